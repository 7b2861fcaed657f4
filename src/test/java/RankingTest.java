/*
 * From the main menu, four DOWNs and FIRE open the ranking (state 4); after three frames FIRE
 * returns to the menu (state 1).
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 8: the stored leaderboard (record 2) and Enter back. */
public class RankingTest {
    @Test
    public void rankingShowsTheStoreAndEnterGoesBack() {
        Object menu = Phone.toMenu();
        for (int i = 0; i < 4; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        assertEquals(4, Phone.integer(menu, "state"));
        Phone.frames(3);
        Phone.key(Phone.FIRE);
        assertEquals(1, Phone.integer(menu, "state"));
    }
}
