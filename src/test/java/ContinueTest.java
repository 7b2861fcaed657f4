/*
 * Uses one clock (item 0) from the item menu and checks that the save starts with the lowered
 * count. It then sets score and bonus, quits through the fifth menu entry, and continues from the
 * menu. Stage, score, bonus, item count and stats[0] must all come back as they were when saved.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 4 and 16: item use and quitting save record 1; continue brings the game back. */
public class ContinueTest {
    @Test
    public void aSavedGameComesBackAsItWasSaved() {
        Phone.newGamePaid();
        Phone.frames(5);
        int[] counts = (int[]) Phone.get("ShopScreen.itemCounts");
        int clocks = counts[0];
        // F2 opens the item menu and fire uses its first entry.
        Phone.key(Phone.SOFT2);
        Phone.key(Phone.FIRE);
        assertEquals(clocks - 1, counts[0]);
        assertTrue(Phone.save().startsWith("1^0^0^0^" + (clocks - 1) + "^"));

        Phone.set("GameScreen2.score", 120);
        Phone.set("GameScreen2.bonus", 30);
        Phone.key(Phone.SOFT1);
        for (int i = 0; i < 4; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        Phone.waitFor(() -> Phone.screen().getClass().getName().equals("MenuScreen"), 5000);
        Object menu = Phone.screen();
        assertEquals(0, Phone.integer(menu, "selection"));
        // Changed only in memory after saving, so the asserts below pass only if continue reads
        // the saved record back.
        counts[0] = 9;
        Phone.set("GameScreen2.score", 0);
        Phone.key(Phone.FIRE);
        Phone.waitFor(() -> Phone.screen().getClass().getName().equals("GameScreen"), 5000);
        assertEquals(0, Phone.integer("GameScreen2.stage"));
        assertEquals(120, Phone.integer("GameScreen2.score"));
        assertEquals(30, Phone.integer("GameScreen2.bonus"));
        assertEquals(clocks - 1, counts[0]);
        assertEquals(5, ((int[]) Phone.get("GameScreen.stats"))[0]);
        // Waits for the intro to end, then a few frames for state2 to settle at 0.
        Phone.waitFor(() -> !((Boolean) Phone.get(Phone.screen(), "introPlaying")).booleanValue(), 10000);
        Phone.frames(3);
        assertEquals(0, Phone.integer("GameScreen.state2"));
    }
}
