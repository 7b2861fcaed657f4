import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 11: stage 0's exit without a key shows the no-key banner; with a key it saves and loads stage 1. */
public class StageExitTest {
    @Test
    public void theExitNeedsAKey() {
        Object game = Phone.newGamePaid();
        Object hero = Phone.get(game, "hero");
        int[] items = (int[]) Phone.get("ShopScreen.itemCounts");
        // items[2] counts keys, and a paid new game starts with none.
        assertEquals(0, items[2]);
        // Waits for the hero to land, at 272 - 24 - 80 = 168, because the setup below expects him
        // on the ground.
        Phone.waitFor(() -> Phone.integer(hero, "posY") == 272 - 24 - 80, 5000);

        // setup, with the play loop stopped: the hero on the ground about 30 px before the exit, the
        // view scrolled to its end
        Phone.betweenFrames(() -> {
            Phone.set("GameScreen2.scrollX", -2076);
            Phone.set(hero, "posX", 262);
        });

        // without a key: the no-key banner stops play; F2 resumes 20 px back
        Phone.press(Phone.RIGHT);
        Phone.waitFor(() -> Phone.integer("GameScreen2.state") == 7, 3000);
        Phone.release(Phone.RIGHT);
        assertEquals(Boolean.FALSE, Phone.get(game, "running"));
        int x = Phone.integer(hero, "posX");
        // Past 290 shows the hero walked from 262 into the exit before the banner stopped play.
        assertTrue(x > 290);
        Phone.key(Phone.SOFT2);
        assertEquals(0, Phone.integer("GameScreen2.state"));
        assertEquals(Boolean.TRUE, Phone.get(game, "running"));
        assertEquals(x - 20, Phone.integer(hero, "posX"));
        assertEquals(0, Phone.integer("GameScreen2.stage"));

        // with a key: the exit saves and loads stage 1
        items[2] = 1;
        Phone.press(Phone.RIGHT);
        Phone.waitFor(() -> Phone.integer("GameScreen2.stage") == 1, 3000);
        Phone.release(Phone.RIGHT);
        String save = Phone.save();
        assertTrue(save, save.startsWith("1^1^"));
        assertEquals(Boolean.TRUE, Phone.get(game, "introPlaying"));
        // Stage 1 opens with an intro, and it is given up to 10 s to finish.
        Phone.waitFor(() -> !(Boolean) Phone.get(game, "introPlaying"), 10000);
        assertEquals(1, Phone.integer("GameScreen2.stage"));
        assertEquals(0, Phone.integer("GameScreen2.scrollY"));
    }
}
