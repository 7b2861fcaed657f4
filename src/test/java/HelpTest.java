import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 6: help's three tabs and their pages, F2 back. */
public class HelpTest {
    @Test
    public void tabsWrapAndPagesTurn() {
        Object menu = Phone.toMenu();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertEquals(2, Phone.integer(menu, "state"));
        Object help = Phone.get(menu, "subScreen");
        Phone.key(Phone.RIGHT);
        assertEquals(1, Phone.integer(help, "pageIndex"));
        // the keys tab has two pages; a page past the last is clamped when the next frame draws it
        Phone.key(Phone.DOWN);
        assertEquals(2, Phone.integer(help, "currentPage"));
        Phone.key(Phone.UP);
        Phone.key(Phone.UP);
        // The test waits here because the clamp happens when a frame draws, not on the key.
        Phone.waitFor(() -> Phone.integer(help, "currentPage") == 1, 2000);
        Phone.key(Phone.LEFT);
        // With three tabs, two lefts from tab 1 wrap round to tab 2.
        Phone.key(Phone.LEFT);
        assertEquals(2, Phone.integer(help, "pageIndex"));
        Phone.key(Phone.SOFT2);
        assertEquals(1, Phone.integer(menu, "state"));
    }
}
