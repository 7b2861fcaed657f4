import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

/** Job 11: a hit costs a heart; no hearts, time's up or a fall leads to the revive purchase, refused: game over. */
public class LossTest {
    private static Object game;
    private static Object hero;

    private static int hero(String field) {
        return Phone.integer(hero, field);
    }


    /** The revive purchase opens; F2 refuses it and the game-over banner shows; F1 retries the stage. */
    private static void refuseReviveAndRetry() {
        Phone.waitFor(() -> Phone.integer("GameScreen.state2") == 5, 10000);
        // The purchase opened at stage 2 is the revive.
        assertEquals(2, Phone.integer(Phone.get(game, "smsScreen"), "stage"));
        Phone.key(Phone.SOFT2);
        // State 12 shows the game-over banner.
        Phone.waitFor(() -> Phone.integer("GameScreen2.state") == 12, 2000);
        Phone.waitFor(() -> !(Boolean) Phone.get(game, "running"), 2000);
        Phone.key(Phone.SOFT1);
        // A retry refills 3 hearts and puts the hero back on the ground.
        assertEquals(3, hero("lives"));
        Phone.waitFor(() -> hero("posY") == 272 - 24 - 80, 5000);
    }

    @Test
    public void losingEveryHeartTheTimeOrTheGroundEndsTheGame() {
        game = Phone.newGamePaid();
        hero = Phone.get(game, "hero");
        Object enemy = ((Vector<?>) Phone.get("TextResources.enemies")).get(0);
        Phone.waitFor(() -> hero("posY") == 272 - 24 - 80, 5000);

        // setup: an enemy set just right of the hero walks into it: one heart lost, knocked back
        int x = hero("posX");
        Phone.betweenFrames(() -> {
            // Placed 24 px to the right and facing left, the enemy walks into the hero.
            Phone.set(enemy, "posX", x + 24);
            Phone.set(enemy, "posY", 252);
            Phone.set(enemy, "facing", 0);
        });
        Phone.waitFor(() -> hero("lives") == 2, 3000);
        // State 2 is the knock-back, which pushes the hero left.
        Phone.waitFor(() -> hero("state") == 2, 1000);
        Phone.waitFor(() -> hero("posX") < x, 1000);
        // Moving the enemy away avoids a second hit.
        Phone.betweenFrames(() -> Phone.set(enemy, "posX", 400));
        Phone.waitFor(() -> hero("state") == 0, 3000);

        // the last heart: the hero falls away (state 4)
        Phone.betweenFrames(() -> {
            // Placed 10 px away it touches at once, taking the last heart.
            Phone.set(hero, "lives", 1);
            Phone.set(enemy, "posX", hero("posX") + 10);
        });
        Phone.waitFor(() -> hero("state") == 4, 3000);
        assertEquals(0, hero("lives"));
        // Below screen y 240 the hero has fallen out of view.
        Phone.waitFor(() -> hero("posY") > 240, 3000);
        refuseReviveAndRetry();

        // time running out does the same
        Phone.set("GameScreen2.timeLeft", 1);
        Phone.waitFor(() -> hero("state") == 4, 10000);
        assertEquals(0, hero("lives"));
        refuseReviveAndRetry();

        // and so does walking into the gap at columns 40-41
        Phone.betweenFrames(() -> {
            // This puts the hero at map x 600, just left of the gap at 640-671.
            Phone.set("GameScreen2.scrollX", -500);
            Phone.set(hero, "posX", 100);
        });
        Phone.press(Phone.RIGHT);
        Phone.waitFor(() -> hero("posY") > 272 - 24 - 80, 3000);
        Phone.release(Phone.RIGHT);
        Phone.waitFor(() -> hero("lives") == 0, 3000);
        refuseReviveAndRetry();
    }
}
