import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 12 on stage 1: the boss is hurt only while it attacks; beaten, F2 leads to the menu. */
public class FirstBossTest {
    @Test
    public void theBossIsHitOnlyWhileAttacking() {
        Object game = Phone.playStage(1);
        Object boss = Phone.get(game, "boss");
        assertEquals(20, Phone.integer(boss, "lives"));
        // setup: the boss back at its spawn (action 0) at once, as a retry puts it; waiting for
        // its round to come back there leaves the hero to its attacks, which can take every heart
        Phone.betweenFrames(() -> Phone.call(boss, "reset"));
        Phone.waitFor(() -> Phone.integer(boss, "action") == 0, 2000);
        // While the boss is at action 0 a box 30 and 20 px inside it does no damage.
        Phone.launchBox(Phone.integer(boss, "posX") + 30, Phone.integer(boss, "posY") + 20);
        // Three frames give the box time to reach the boss.
        Phone.frames(3);
        assertEquals(20, Phone.integer(boss, "lives"));

        // Actions above 2 are its attacks, the only time it can be hurt.
        Phone.waitFor(() -> Phone.integer(boss, "action") > 2, 20000);
        // With 1 life left, one hit beats it.
        Phone.set(boss, "lives", 1);
        Phone.launchBox(Phone.integer(boss, "posX") + 30, Phone.integer(boss, "posY") + 20);
        Phone.waitFor(() -> Phone.integer(boss, "lives") <= 0, 2000);
        Phone.waitFor(() -> Phone.integer("GameScreen2.state") == 13, 10000);
        // Beating the boss scores at least 100 points.
        assertTrue(Phone.integer("GameScreen2.score") >= 100);
        // After the win, F2 goes straight to the menu.
        Phone.key(Phone.SOFT2);
        assertEquals("MenuScreen", Phone.screen().getClass().getName());
    }
}
