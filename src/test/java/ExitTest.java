/*
 * Picks the sixth menu entry and checks that fire sets KeyState.exitRequested at once and that a
 * different MIDlet instance follows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

/** Job 9: menu entry 6 ends the MIDlet. */
public class ExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone.toMenu();
        for (int i = 0; i < 5; i++) {
            Phone.key(Phone.DOWN);
        }
        // Taken before the key press for comparison afterwards.
        MIDlet game = Phone.midlet();
        Class<?> keys = Phone.type("KeyState");
        Phone.key(Phone.FIRE);
        assertEquals(Boolean.TRUE, keys.getField("exitRequested").get(null));
        Phone.waitFor(() -> Phone.midlet() != game, 3000);
        assertNotSame(game, Phone.midlet());
    }
}
