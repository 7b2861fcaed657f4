import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 11 on stage 4: its exit, on the raised platforms at the right end, is reached by play. */
public class RaisedExitTest {
    @Test
    public void jumpingUpToTheExitWithAKeyLoadsTheLastBoss() {
        Object game = Phone.playStage(4);
        Object hero = Phone.get(game, "hero");
        ((int[]) Phone.get("ShopScreen.itemCounts"))[2] = 1;
        // a restart from the pause menu keeps the stage's own height
        Phone.waitFor(() -> (Boolean) Phone.call(Phone.get(game, "controller"), "isAnimDone"), 5000);
        // Pause, then FIRE on entry 0, restart.
        Phone.key(Phone.SOFT1);
        assertEquals(1, Phone.integer("GameScreen.state2"));
        Phone.key(Phone.FIRE);
        assertEquals(-48, Phone.integer("GameScreen2.scrollY"));
        // set up near the end of the map, on the ground
        Phone.betweenFrames(() -> Phone.set("GameScreen2.scrollX", -2000));
        Phone.frames(10);
        // Holding right and up walks and jumps up the raised platforms until stage 5 loads. The 30
        // s timeout allows for the climb.
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.UP);
        Phone.waitFor(() -> Phone.integer("GameScreen2.stage") == 5, 30000);
        Phone.release(Phone.UP);
        Phone.release(Phone.RIGHT);
        assertEquals("Boss", Phone.get(game, "boss").getClass().getName());
    }
}
