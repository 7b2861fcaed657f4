/*
 * With the SMS connection set to accept, F1 on a new game sends through the purchase screen. After
 * one message it checks state 0, stats[0] at 1, one message sent and the save. After the remaining
 * total-1 sends it checks state 3 and stats[0] at 5, and that F2 returns play to state2 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

/** Job 10: the activation purchase, each accepted message counted and saved. */
public class ActivationPurchaseTest {

    @Test
    public void eachAcceptedMessageIsCountedAndSavedAndTheLastActivates() {
        Phone.toMenu();
        Object game = Phone.newGame();
        Object sms = Phone.get(game, "smsScreen");
        int total = Phone.integer(sms, "totalCount");
        assertTrue(total > 1);
        Connection.setAccepting(true);
        Phone.key(Phone.SOFT1);
        Phone.sent(sms);
        assertEquals(0, Phone.integer(sms, "state"));
        assertEquals(1, ((int[]) Phone.get("GameScreen.stats"))[0]);
        assertEquals(1, Connection.getSentCount());
        // The save is checked right after the first message, not only at the end.
        assertTrue(Phone.save().contains("^1&" + total + "&"));
        for (int i = 1; i < total; i++) {
            Phone.key(Phone.SOFT1);
            Phone.sent(sms);
        }
        assertEquals(3, Phone.integer(sms, "state"));
        assertEquals(5, ((int[]) Phone.get("GameScreen.stats"))[0]);
        Phone.key(Phone.SOFT2);
        Phone.frames(3);
        assertEquals(0, Phone.integer("GameScreen.state2"));
    }
}
