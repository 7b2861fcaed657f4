/*
 * Plays stage 3 and waits until the boss has left action 7 and its first bomb has landed as the
 * only pickup. A box launched just inside the boss takes one life and sets blinking. With lives
 * forced to 1, a second box ends the stage with state 13, action 2 and running false. F1 then
 * moves to stage 4 and uses up item 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** Job 12 on stage 3: the boss's bombs land as boxes, thrown boxes hurt it, beaten it ends the stage. */
public class BossTest {
    @Test
    public void bombsLandAsBoxesAndThrownBoxesBeatTheBoss() {
        Object game = Phone.playStage(3);
        Object boss = Phone.get(game, "boss");
        Phone.waitFor(() -> Phone.integer(boss, "action") != 7, 10000);
        Phone.waitFor(() -> ((Vector<?>) Phone.get("TextResources.pickups")).size() == 1, 15000);

        Phone.launchBox(Phone.integer(boss, "posX") + 4, Phone.integer(boss, "posY") + 4);
        Phone.waitFor(() -> Phone.integer(boss, "lives") == 19, 2000);
        assertEquals(Boolean.TRUE, Phone.get(boss, "blinking"));

        // One life left, so the next hit ends the fight instead of nineteen more throws.
        Phone.set(boss, "lives", 1);
        Phone.launchBox(Phone.integer(boss, "posX") + 4, Phone.integer(boss, "posY") + 4);
        Phone.waitFor(() -> Phone.integer("GameScreen2.state") == 13, 10000);
        assertEquals(2, Phone.integer(boss, "action"));
        assertEquals(Boolean.FALSE, Phone.get(game, "running"));
        int[] counts = (int[]) Phone.get("ShopScreen.itemCounts");
        counts[2] = 1;
        Phone.key(Phone.SOFT1);
        Phone.waitFor(() -> Phone.integer("GameScreen2.stage") == 4, 5000);
        assertEquals(0, counts[2]);
        assertTrue(((Vector<?>) Phone.get("TextResources.enemies")).size() > 0);
    }
}
