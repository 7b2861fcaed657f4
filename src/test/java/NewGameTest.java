import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 3: a new game writes the reset save and is locked behind the unpaid activation. */
public class NewGameTest {
    @Test
    public void newGameStaysLockedUntilPaidAndF2LeavesToTheMenu() {
        Phone.toMenu();
        Phone.key(Phone.FIRE);
        Phone.waitFor(() -> Phone.screen().getClass().getName().equals("GameScreen"), 5000);
        Object game = Phone.screen();
        assertEquals(0, Phone.integer("GameScreen2.stage"));
        assertEquals(Boolean.TRUE, Phone.get(game, "introPlaying"));
        // the first four values reset, values 4-9 of the seeded save kept, then the records
        assertTrue(Phone.save().startsWith("0^0^0^0^1^1^0^1^1^1^0&"));

        // State 5 is the activation purchase screen.
        Phone.waitFor(() -> Phone.integer("GameScreen.state2") == 5, 10000);
        Object sms = Phone.get(game, "smsScreen");
        // Without the accepting switch that Phone.pay turns on, the send ends in sms state 2 and
        // play stays locked on state 5.
        Phone.key(Phone.SOFT1);
        Phone.waitFor(() -> Phone.integer(sms, "state") == 2, 3000);
        Phone.frames(10);
        assertEquals(5, Phone.integer("GameScreen.state2"));
        assertEquals(0, ((int[]) Phone.get("GameScreen.stats"))[0]);
        // SOFT2 on the purchase screen leaves to the main menu.
        Phone.key(Phone.SOFT2);
        assertEquals("MenuScreen", Phone.screen().getClass().getName());
    }
}
