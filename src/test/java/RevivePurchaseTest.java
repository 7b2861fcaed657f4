import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 10: the revive purchase after the hero is lost. */
public class RevivePurchaseTest {
    @Test
    public void theRevivePurchaseBringsTheHeroBack() {
        Object game = Phone.newGamePaid();
        Object hero = Phone.get(game, "hero");
        // the last heart lost, as a hit does it
        Phone.betweenFrames(() -> {
            Phone.set(hero, "lives", 0);
            Phone.set(hero, "state", 1);
        });
        // The purchase screen opens only after the loss plays out, so the timeout is 15 s.
        Phone.waitFor(() -> Phone.integer("GameScreen.state2") == 5, 15000);
        Object sms = Phone.get(game, "smsScreen");
        // sms stage 2 is the revive offer, not the activation one.
        assertEquals(2, Phone.integer(sms, "stage"));
        Phone.pay(game);
        Phone.key(Phone.SOFT2);
        assertEquals(0, Phone.integer("GameScreen.state2"));
        assertEquals(3, Phone.integer(hero, "lives"));
        // The hero comes back at x 160 with 3 lives and the hint shown.
        assertEquals(160, Phone.integer(hero, "posX"));
        assertEquals(Boolean.TRUE, Phone.get(game, "showHint"));
    }
}
