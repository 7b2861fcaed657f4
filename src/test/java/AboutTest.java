/*
 * Opens the about page, the fourth menu entry after three downs, and checks it keeps state 3.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 7: the about page and back. */
public class AboutTest {
    @Test
    public void aboutOpensAndF2GoesBack() {
        Object menu = Phone.toMenu();
        for (int i = 0; i < 3; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        assertEquals(3, Phone.integer(menu, "state"));
        // A second fire must not leave the page; only F2 returns to state 1.
        Phone.key(Phone.FIRE);
        assertEquals(3, Phone.integer(menu, "state"));
        Phone.key(Phone.SOFT2);
        assertEquals(1, Phone.integer(menu, "state"));
    }
}
