import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 10: a shop item bought by SMS. */
public class ShopPurchaseTest {
    @Test
    public void aShopPurchaseAddsTheItem() {
        Object game = Phone.newGamePaid();
        // SOFT2 opens the shop. Down selects item 1, the hearts, of which paying adds 10.
        Phone.key(Phone.SOFT2);
        Phone.key(Phone.DOWN);
        int hearts = ((int[]) Phone.get("ShopScreen.itemCounts"))[1];
        Phone.key(Phone.SOFT1);
        assertEquals(5, Phone.integer("GameScreen.state2"));
        Phone.pay(game);
        Phone.key(Phone.SOFT2);
        assertEquals(2, Phone.integer("GameScreen.state2"));
        assertEquals(hearts + 10, ((int[]) Phone.get("ShopScreen.itemCounts"))[1]);
        // the purchase is saved in the form the menu reads back
        String[] save = Phone.save().split("\\^");
        // Save field 0 reads "1" once paid. Field 5 holds the heart count the menu reads back.
        assertEquals("1", save[0]);
        assertEquals(String.valueOf(hearts + 10), save[5]);
    }
}
