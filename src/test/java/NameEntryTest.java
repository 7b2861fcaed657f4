/*
 * Plays stage 5 from a continued save and seeds ranking record 2 with two entries. It forces one
 * boss move on the event thread to check its height, then sets the boss to one life and launches a
 * box at it to win the stage. After the win it types a name, submits it and reads record 2 back to
 * check where the entry was placed. The helpers placed and ranking call drawEntries directly on a
 * full board and on a short board.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Jobs 12 and 15: the last boss's win banner, name entry and the ranking that stores it. */
public class NameEntryTest {
    @Test
    public void theWinnerEntersANameThatTheRankingStoresInOrder() throws Exception {
        Object game = Phone.playStage(5);
        Object store = Phone.get("KeyState.rankScreen");
        Phone.call(store, "openStore");
        // Each entry is "|name/score". The scores 500 and 50 bracket the win score, so the new
        // entry must land between them.
        Phone.call(store, "saveRecord", "|AAA/500|BBB/50", 2);
        Phone.call(store, "closeStore");
        Object boss = Phone.get(game, "boss");
        // The boss's height before the forced move, which the hop must start from.
        int perch = Phone.integer(boss, "posY");
        // the next move picked is a hop (seeded): it starts at the height the boss stands at
        int[] hop = Phone.onEventThread(() -> {
            // With action 3, timer 104 and a Random seeded with 0, this single update picks action
            // 4. The whole setup runs between frames, so no frame sees it half done.
            Phone.set(boss, "action", 3);
            Phone.set(boss, "timer", 104);
            Phone.set(boss, "random", new java.util.Random(0));
            Phone.call(boss, "update", 0, 0);
            int[] actionAndY = {Phone.integer(boss, "action"), Phone.integer(boss, "posY")};
            Phone.call(boss, "reset");
            return actionAndY;
        });
        assertEquals(4, hop[0]);
        assertEquals(perch, hop[1]);
        // With one life left, the launched box ends the fight.
        Phone.set(boss, "lives", 1);
        Phone.launchBox(Phone.integer(boss, "posX") + 4, Phone.integer(boss, "posY") + 4);
        Phone.waitFor(() -> Phone.integer("GameScreen2.state") == 17, 10000);
        assertEquals(0, Phone.integer("GameScreen2.stage"));
        int score = Phone.integer("GameScreen2.score");
        // This range is what lets the expected board put BG between AAA/500 and BBB/50.
        assertTrue(score > 50 && score < 500);

        Phone.key(Phone.FIRE);
        assertEquals(8, Phone.integer("GameScreen.state2"));
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.SOFT2);
        assertEquals("BG", Phone.get(game, "nameBuffer").toString());
        Phone.key(Phone.SOFT1);
        // Record 2 is read only once the ranking screen reports the entry as inserted; reading it
        // earlier would find the seeded board.
        Phone.waitFor(() -> (Boolean) Phone.get(store, "inserted"), 3000);
        String ranking = Phone.onEventThread(() -> ranking(store));
        assertEquals("|AAA/500|BG/" + score + "|BBB/50", ranking);
        Phone.key(Phone.FIRE);
        assertEquals("MenuScreen", Phone.screen().getClass().getName());

        // a full board keeps ten, the new entry among them; a short one takes a low score last
        assertEquals("|A/100|B/90|C/80|D/70|E/60|K/55|F/50|G/40|H/30|I/20",
                placed(store, "|A/100|B/90|C/80|D/70|E/60|F/50|G/40|H/30|I/20|J/10", "K", 55));
        assertEquals("|A/100|K/5", placed(store, "|A/100", "K", 5));
    }

    /**
     * Reads record 2 straight from the open RecordStore as one UTF string. Callers run it on the
     * event thread.
     */
    private static String ranking(Object store) throws Exception {
        Phone.call(store, "openStore");
        RecordStore records = (RecordStore) Phone.get(store, "store");
        return new DataInputStream(new ByteArrayInputStream(records.getRecord(2))).readUTF();
    }

    /** Record 2 after the ranking screen has placed the name and score on the stored board. */
    private static String placed(Object store, String board, String name, int score) {
        return Phone.onEventThread(() -> {
            Phone.call(store, "openStore");
            Phone.call(store, "saveRecord", board, 2);
            // The flag is cleared because the earlier wait shows it is set once an entry has been
            // placed.
            Phone.set(store, "inserted", false);
            // drawEntries paints, so it needs a Graphics, taken from a throwaway 320x240 image.
            Phone.call(store, "drawEntries", name, score, Image.createImage(320, 240).getGraphics());
            return ranking(store);
        });
    }
}
