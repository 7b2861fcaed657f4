import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Jobs 12 and 15: the last boss's win banner, name entry and the ranking that stores it. */
public class NameEntryTest {
    @Test
    public void theWinnerEntersANameThatTheRankingStoresInOrder() throws Exception {
        Object game = Phone.playStage(5);
        Object store = Phone.get("KeyState.rankScreen");
        Phone.call(store, "openStore");
        Phone.call(store, "saveRecord", "|AAA/500|BBB/50", 2);
        Phone.call(store, "closeStore");
        Object boss = Phone.get(game, "player");
        Phone.set(boss, "lives", 1);
        Phone.launchBox(Phone.integer(boss, "posX") + 4, Phone.integer(boss, "posY") + 4);
        Phone.waitFor(() -> Phone.integer("GameScreen2.state") == 17, 10000);
        assertEquals(0, Phone.integer("GameScreen2.stage"));
        int score = Phone.integer("GameScreen2.score");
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
        Phone.waitFor(() -> (Boolean) Phone.get(store, "inserted"), 3000);
        String ranking = Phone.onEventThread(() -> {
            Phone.call(store, "openStore");
            RecordStore records = (RecordStore) Phone.get(store, "store");
            return new DataInputStream(new ByteArrayInputStream(records.getRecord(2))).readUTF();
        });
        assertEquals("|AAA/500|BG/" + score + "|BBB/50", ranking);
        Phone.key(Phone.FIRE);
        assertEquals("MenuScreen", Phone.screen().getClass().getName());
    }
}
