/*
 * Starts the app and checks that its first screen, MenuScreen, moves from state -1 to state 0
 * within 10 s; soft key 1 there then gives state 1 with music switched on.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void logoThenSoundQuestionThenMenu() {
        Phone.start();
        Object menu = Phone.screen();
        assertEquals("MenuScreen", menu.getClass().getName());
        assertEquals(-1, Phone.integer(menu, "state"));
        Phone.waitFor(() -> Phone.integer(menu, "state") == 0, 10000);
        Phone.screenshot("/tmp/t_sound.png");
        Phone.key(Phone.SOFT1);
        assertEquals(1, Phone.integer(menu, "state"));
        assertEquals(Boolean.TRUE, Phone.get("TextResources.musicOn"));
    }
}
