/*
 * Opens a paid game, checks the shop cursor and that SOFT2 closes the shop, then uses each of six
 * items in turn. use opens the shop, moves down to the item's index and fires. Each use is judged
 * by GameScreen2.state and by its effect on the time, the hero, the enemies or the thrown boxes.
 * The counts array is the live static array, so changes show without reading it again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Vector;

import org.junit.Test;

/** Job 14: the shop's items: each use has its effect or its "can't use" banner. */
public class ShopTest {
    private static void use(int index) {
        Phone.key(Phone.SOFT2);
        assertEquals(2, Phone.integer("GameScreen.state2"));
        for (int i = 0; i < index; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        // using an item also leaves the shop
        assertEquals(0, Phone.integer("GameScreen.state2"));
    }

    @Test
    public void eachItemHasItsEffectOrItsBanner() {
        Object game = Phone.newGamePaid();
        Object hero = Phone.get(game, "hero");
        int[] counts = (int[]) Phone.get("ShopScreen.itemCounts");
        Object shop = Phone.get("GameScreen.shopScreen");
        Phone.key(Phone.SOFT2);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.UP);
        // DOWN, DOWN, UP from the first item leaves the cursor on item 1.
        assertEquals(1, Phone.integer(shop, "selected"));
        Phone.key(Phone.SOFT2);
        assertEquals(0, Phone.integer("GameScreen.state2"));

        int time = Phone.integer("GameScreen2.timeLeft");
        use(0);
        assertEquals(1, Phone.integer("GameScreen2.state"));
        // A delta of 1 lets the timer tick once during the key frames.
        assertEquals(time + 100, Phone.integer("GameScreen2.timeLeft"), 1);

        int hearts = counts[1];
        use(1);
        // With lives not lowered yet, the heart shows banner state 15 and costs nothing. After
        // lives are set to 1, it fills them to 3 and costs one.
        assertEquals(15, Phone.integer("GameScreen2.state"));
        assertEquals(hearts, counts[1]);
        Phone.set(hero, "lives", 1);
        use(1);
        assertEquals(2, Phone.integer("GameScreen2.state"));
        assertEquals(3, Phone.integer(hero, "lives"));
        assertEquals(hearts - 1, counts[1]);

        use(2);
        assertEquals(3, Phone.integer("GameScreen2.state"));

        use(3);
        assertEquals(5, Phone.integer("GameScreen2.state"));
        assertEquals(5, Phone.integer(hero, "state"));
        assertEquals(20, Phone.integer(hero, "health"), 1);

        use(4);
        assertEquals(6, Phone.integer("GameScreen2.state"));
        // Every enemy in the list is inactive after item 4.
        for (Object enemy : (Vector<?>) Phone.get("TextResources.enemies")) {
            assertFalse((Boolean) Phone.get(enemy, "active"));
        }

        Phone.frames(25);
        use(5);
        assertEquals(14, Phone.integer("GameScreen2.state"));
        // Item 5 adds exactly one thrown box and uses up the last of its count.
        assertEquals(1, ((Vector<?>) Phone.get("Player.bullets")).size());
        assertEquals(0, counts[5]);
    }
}
