/*
 * toMenu answers the sound question "off". In the main menu, DOWN and FIRE reopen the question
 * (state 0) and SOFT1 turns music on. In the pause menu, three DOWNs reach the sound entry (state2
 * 4), and SOFT2 turns music off and returns to the pause menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 5: the sound option from the main menu and from the pause menu. */
public class SoundTest {
    @Test
    public void soundIsSetFromTheMenuAndFromThePauseMenu() {
        Object menu = Phone.toMenu();
        assertEquals(Boolean.FALSE, Phone.get("TextResources.musicOn"));
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertEquals(0, Phone.integer(menu, "state"));
        Phone.key(Phone.SOFT1);
        assertEquals(Boolean.TRUE, Phone.get("TextResources.musicOn"));
        assertEquals(1, Phone.integer(menu, "state"));

        // The cursor goes back to the first entry, new game, before newGame presses FIRE.
        Phone.key(Phone.UP);
        Object game = Phone.newGame();
        Phone.pay(game);
        Phone.key(Phone.SOFT2);
        Phone.key(Phone.SOFT1);
        assertEquals(1, Phone.integer("GameScreen.state2"));
        for (int i = 0; i < 3; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        assertEquals(4, Phone.integer("GameScreen.state2"));
        Phone.key(Phone.SOFT2);
        assertEquals(Boolean.FALSE, Phone.get("TextResources.musicOn"));
        assertEquals(1, Phone.integer("GameScreen.state2"));
    }
}
