import static org.junit.Assert.assertEquals;

import java.lang.reflect.Constructor;
import java.util.Vector;

import org.junit.Test;

/** Job 11: walking into each pickup on stage 0 gives its effect. */
public class PickupTest {
    private static Object game;
    private static Object hero;


    /** Setup: stands the hero on the ground 28 px left of the item at map x itemX; then it walks into it. */
    private static void walkInto(int itemX, Phone.Check collected) {
        Phone.waitFor(() -> state() == 0, 6000); // the last banner is gone
        Phone.betweenFrames(() -> {
            // Scrolling by 128 - itemX puts the item at screen x 128. With the hero at 100, that
            // leaves the 28 px gap.
            Phone.set("GameScreen2.scrollX", 128 - itemX);
            Phone.set(hero, "posX", 100);
            Phone.set(hero, "posY", 272 - 24 - 80);
        });
        Phone.press(Phone.RIGHT);
        Phone.waitFor(collected, 3000);
        Phone.release(Phone.RIGHT);
    }

    private static int state() {
        return Phone.integer("GameScreen2.state");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachPickupGivesItsEffect() throws Exception {
        game = Phone.newGamePaid();
        hero = Phone.get(game, "hero");
        Phone.betweenFrames(() -> ((Vector<?>) Phone.get("TextResources.enemies")).clear()); // setup: no enemies
        // This is the live array, so later reads see the counts the game changes.
        int[] items = (int[]) Phone.get("ShopScreen.itemCounts");

        int score = Phone.integer("GameScreen2.score");
        // The item at map x 300 adds exactly 5 to the score.
        walkInto(300, () -> Phone.integer("GameScreen2.score") != score);
        assertEquals(score + 5, Phone.integer("GameScreen2.score"));

        int time = Phone.integer("GameScreen2.timeLeft");
        walkInto(500, () -> state() == 8);
        // A delta of 1 allows for the timer ticking during the walk.
        assertEquals(time + 20, Phone.integer("GameScreen2.timeLeft"), 1);

        walkInto(900, () -> state() == 9);
        assertEquals(5, Phone.integer(hero, "state"));
        assertEquals(10, Phone.integer(hero, "health"));

        // setup: one heart lost, and a second heart at map x 1140 to show the cap of 3
        Vector<Object> rects = (Vector<Object>) Phone.get("TextResources.pickups");
        Object heart = null;
        // Keeps the last pickup of kind 6. toArray gives a copy to loop over instead of the live
        // Vector.
        for (Object r : rects.toArray()) {
            heart = Phone.integer(r, "kind") == 6 ? r : heart;
        }
        Constructor<?> make = heart.getClass().getDeclaredConstructors()[0];
        make.setAccessible(true);
        Object heart2 = make.newInstance(1140, 250, 99, 6, Phone.get(heart, "image"));
        Phone.betweenFrames(() -> rects.addElement(heart2));
        Phone.set(hero, "lives", 2);
        walkInto(1100, () -> state() == 10);
        assertEquals(3, Phone.integer(hero, "lives"));
        // The extra heart is still collected at the cap of 3, but lives stay at 3.
        walkInto(1140, () -> !rects.contains(heart2));
        assertEquals(3, Phone.integer(hero, "lives"));

        int clocks = items[0];
        walkInto(1500, () -> state() == 11);
        // items[0] counts clocks and items[2] counts keys.
        assertEquals(clocks + 1, items[0]);

        int keys = items[2];
        walkInto(1800, () -> state() == 4);
        assertEquals(keys + 1, items[2]);
    }
}
