import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 2: the main menu's seven entries; continue needs a save that says so. */
public class MenuTest {
    @Test
    public void upAndDownStayWithinTheEntriesAndContinueNeedsASave() {
        Object menu = Phone.toMenu();
        assertEquals(1, Phone.integer(menu, "state"));
        assertEquals(1, Phone.integer(menu, "selection"));
        // Entry 0 is continue. With no save, up from new game (1) stays at 1.
        Phone.key(Phone.UP);
        assertEquals(1, Phone.integer(menu, "selection"));
        // Seven downs overshoot the list. The selection stops at the last entry, 6, and doesn't
        // wrap.
        for (int i = 0; i < 7; i++) {
            Phone.key(Phone.DOWN);
        }
        assertEquals(6, Phone.integer(menu, "selection"));
    }
}
