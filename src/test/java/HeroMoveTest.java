import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** Job 11: the hero walks and scrolls the view, jumps, lifts and throws boxes, drops through, crouches. */
public class HeroMoveTest {
    private static Object game;
    private static Object hero;

    private static int mapX() {
        // Screen x minus scrollX gives the map x.
        return Phone.integer(hero, "posX") - Phone.integer("GameScreen2.scrollX");
    }

    private static int mapBottom() {
        // Adding the 24 px height gives the map y of the feet.
        return Phone.integer(hero, "posY") - Phone.integer("GameScreen2.scrollY") + 24;
    }


    /** Setup: puts the hero's feet at map (x, bottom), the view scrolled to show it at screen x 100. */
    private static void stand(int x, int bottom) {
        Phone.betweenFrames(() -> {
            Phone.set("GameScreen2.scrollX", 100 - x);
            Phone.set(hero, "posX", 100);
            Phone.set(hero, "posY", bottom - 24 - 80);
        });
    }

    /** Walks right until a box stops the hero, then fire lifts it: the box leaves the map. */
    private static Object walkToBoxAndLift() {
        Vector<?> rects = (Vector<?>) Phone.get("TextResources.pickups");
        int count = rects.size();
        Phone.press(Phone.RIGHT);
        Phone.waitFor(() -> !(Boolean) Phone.get(hero, "canMove"), 10000);
        Phone.release(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.waitFor(() -> (Boolean) Phone.get(hero, "hurt"), 2000);
        // Lifting moves the box out of pickups into Player.bullets, not yet flipped.
        assertEquals(count - 1, rects.size());
        Vector<?> bullets = (Vector<?>) Phone.get("Player.bullets");
        assertEquals(1, bullets.size());
        assertEquals(Boolean.FALSE, Phone.get(bullets.get(0), "flipped"));
        Phone.waitFor(() -> Phone.integer(game, "jumpTimer") > 6, 2000);
        return bullets.get(0);
    }

    @Test
    public void theHeroMovesAsTheKeysSay() {
        game = Phone.newGamePaid();
        hero = Phone.get(game, "hero");
        // The enemies are cleared between frames so that none touches the hero.
        Phone.betweenFrames(() -> ((Vector<?>) Phone.get("TextResources.enemies")).clear()); // setup: no enemies
        // The ground's top is at map 272.
        Phone.waitFor(() -> mapBottom() == 272, 5000);
        int ground = Phone.integer(hero, "posY");

        // a jump rises and lands back on the ground
        Phone.press(Phone.UP);
        // The hero must rise more than 40 px for the jump to count.
        Phone.waitFor(() -> Phone.integer(hero, "posY") < ground - 40, 3000);
        Phone.release(Phone.UP);
        Phone.waitFor(() -> Phone.integer(hero, "posY") == ground, 6000);

        // walking right the box at map x 200 stops the hero; fire lifts it, fire again throws it
        Object box = walkToBoxAndLift();
        // The hero's 20 px box ends at 201, one pixel past the box's left side at 200.
        assertEquals(181, mapX());
        int boxX = Phone.integer(box, "posX");
        Phone.key(Phone.FIRE);
        // flipped marks the box as thrown; it must fly more than 32 px.
        Phone.waitFor(() -> (Boolean) Phone.get(box, "flipped") && Phone.integer(box, "posX") > boxX + 32, 3000);
        assertEquals(Boolean.FALSE, Phone.get(hero, "hurt"));

        // on past the box's place: past screen x 160 the view scrolls, the hero stays on the ground
        Phone.press(Phone.RIGHT);
        Phone.waitFor(() -> mapX() >= 260, 5000);
        Phone.release(Phone.RIGHT);
        // The hero is held near screen x 160, so the view has scrolled by more than 60.
        assertTrue(Phone.integer("GameScreen2.scrollX") < -60);
        assertTrue(Phone.integer(hero, "posX") <= 165);
        assertEquals(ground, Phone.integer(hero, "posY"));
        assertEquals(272, mapBottom());

        // on the drop-through floor (row 13, columns 60-67) down drops the hero to the ground
        stand(1040, 208);
        Phone.frames(4);
        assertEquals(208, mapBottom());
        Phone.key(Phone.DOWN);
        Phone.waitFor(() -> mapBottom() == 272, 3000);

        // key 3 crouches
        Phone.press('3');
        // Action 4 is the crouch.
        Phone.waitFor(() -> Phone.integer(hero, "action") == 4, 2000);
        Phone.release('3');

        // with up held, fire throws the box at map x 1300 upward
        stand(1260, 272);
        Object box2 = walkToBoxAndLift();
        Phone.press(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.release(Phone.UP);
        // Direction 1 on a thrown box means up.
        Phone.waitFor(() -> (Boolean) Phone.get(box2, "flipped") && Phone.integer(box2, "direction") == 1, 2000);
        int boxY = Phone.integer(box2, "posY");
        Phone.waitFor(() -> Phone.integer(box2, "posY") < boxY - 24, 2000);
    }
}
