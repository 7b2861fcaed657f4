import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** Job 11: stage 2's enemies walk and turn, shoot, die by a box, are stunned, deflect, drop a block and hurt. */
public class EnemyTest {
    private static Object game;
    private static Object hero;

    private static int x(Object o) {
        return Phone.integer(o, "posX");
    }


    /** Setup: stands the hero on the ground at map x; then it walks right into a box and lifts it. */
    private static void liftBoxFrom(int mapX) {
        Phone.waitFor(() -> Phone.integer(hero, "state") == 0, 3000);
        Phone.betweenFrames(() -> {
            // Screen x = map x + scrollX, so this scroll shows map x at screen x 100.
            Phone.set("GameScreen2.scrollX", 100 - mapX);
            Phone.set(hero, "posX", 100);
            // The feet sit on the ground at map 272; 24 is the hero's height and 80 the vertical
            // scroll offset.
            Phone.set(hero, "posY", 272 - 24 - 80);
        });
        Phone.press(Phone.RIGHT);
        // canMove turning false marks the hero touching the box.
        Phone.waitFor(() -> !(Boolean) Phone.get(hero, "canMove"), 3000);
        Phone.release(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.waitFor(() -> (Boolean) Phone.get(hero, "hurt"), 2000);
        // A jumpTimer above 6 means the lift has finished, so the next fire throws.
        Phone.waitFor(() -> Phone.integer(game, "jumpTimer") > 6, 2000);
    }

    private static boolean has(Vector<?> list, String field, int value) {
        // toArray takes a copy, so enemies removed by the game thread do not disturb the loop.
        for (Object o : list.toArray()) {
            if (Phone.integer(o, field) == value) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void enemiesFollowTheirRules() {
        game = Phone.playStage(2);
        hero = Phone.get(game, "hero");
        Vector<?> enemies = (Vector<?>) Phone.get("TextResources.enemies");
        Object[] e = enemies.toArray(); // types 1, 3, 4 (shield), 7 (switch), 2, 1 from map x 520 on

        // a walker set 18 px right of the gap at columns 40-41, walking left, turns back at its edge
        Phone.betweenFrames(() -> Phone.set(e[1], "posX", 690));
        Phone.waitFor(() -> Phone.integer(e[1], "facing") == 2, 6000);
        int turn = x(e[1]);
        assertTrue(turn >= 672);
        // More than 3 px past the turn point proves it now walks right.
        Phone.waitFor(() -> x(e[1]) > turn + 3, 2000);

        // a type 1 set within reach shoots; the box thrown at it kills it for 10 points
        liftBoxFrom(160);
        Phone.betweenFrames(() -> {
            // With the hero stopped at map 181, dx is 181 - 240 = -59, inside type 1's 60 px
            // reach; y 252 stands it on the ground at 272.
            Phone.set(e[0], "posX", 240);
            Phone.set(e[0], "posY", 252);
        });
        Phone.waitFor(() -> has((Vector<?>) Phone.get(game, "projectiles"), "type", 1), 2000);
        int score = Phone.integer("GameScreen2.score");
        Phone.key(Phone.FIRE);
        Phone.waitFor(() -> Phone.integer(e[0], "phase") == 8, 3000);
        Phone.waitFor(() -> !enemies.contains(e[0]), 3000);
        assertEquals(score + 10, Phone.integer("GameScreen2.score"));

        // the shop's stun item (4) stops every enemy until its timer ends
        int[] items = (int[]) Phone.get("ShopScreen.itemCounts");
        int stuns = items[4];
        // Four downs in the item menu reach item 4.
        Phone.key(Phone.SOFT2);
        for (int i = 0; i < 4; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        assertEquals(stuns - 1, items[4]);
        assertEquals(Boolean.FALSE, Phone.get(e[2], "active"));
        int stunned = x(e[1]);
        // Six frames without moving show the stun holds.
        Phone.frames(6);
        assertEquals(stunned, x(e[1]));
        // Setting messageTimer to 3 cuts the stun short so that the enemies wake.
        Phone.betweenFrames(() -> Phone.set(game, "messageTimer", 3));
        Phone.waitFor(() -> x(e[1]) != stunned, 3000);
        assertEquals(Boolean.TRUE, Phone.get(e[2], "active"));

        // the shield type 4, walking left, deflects a box thrown into its face and lives on
        liftBoxFrom(860);
        // Walking left, the shield faces the box thrown to the right.
        Phone.betweenFrames(() -> Phone.set(e[2], "posX", 980));
        Phone.key(Phone.FIRE);
        Phone.waitFor(() -> Phone.integer(e[2], "effect") == 3, 3000);
        // Eight frames outlast the 6-frame flash.
        Phone.frames(8);
        assertTrue(enemies.contains(e[2]));
        assertEquals(0, Phone.integer(e[2], "phase"));

        // a box thrown at the switch (type 7) drops a new block 32 px right of it
        Vector<?> rects = (Vector<?>) Phone.get("TextResources.pickups");
        liftBoxFrom(1410);
        Phone.key(Phone.FIRE);
        Phone.waitFor(() -> has(rects, "posX", 1608), 6000);

        // a live enemy walking into the hero costs a heart
        int lives = Phone.integer(hero, "lives");
        // This puts the shield right beside the hero so that it walks into it.
        Phone.betweenFrames(() -> Phone.set(e[2], "posX", 1470));
        Phone.waitFor(() -> Phone.integer(hero, "lives") == lives - 1, 6000);
    }
}
