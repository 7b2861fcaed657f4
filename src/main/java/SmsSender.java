/**
 * Sends one purchase message for the SMS purchase screen, off the paint thread. While the first
 * message is free (it carries the catalog's order code), it goes first; then each paid message
 * carries the channel to the service number.
 */
public final class SmsSender extends Thread {
    private SmsPurchaseScreen screen;

    /**
     * Each message needs its own SmsSender, because a thread can be started only once.
     */
    SmsSender(SmsPurchaseScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        // The free message goes out only at index 0 and only when an order code exists; otherwise
        // the paid number and channel are used.
        if (SmsPurchaseScreen.isFreeFirst(this.screen) && SmsPurchaseScreen.getSentIndex(this.screen) == 0
                && SmsPurchaseScreen.getOrderCode(this.screen) != null) {
            SmsPurchaseScreen.handleSendResult(this.screen, SmsPurchaseScreen.getOrderCode(this.screen),
                    SmsPurchaseScreen.getOrderNote(this.screen));
        } else {
            SmsPurchaseScreen.handleSendResult(this.screen, SmsPurchaseScreen.getSmsNumber(this.screen),
                    SmsPurchaseScreen.getChannel(this.screen));
        }
        // Only a message that went through moves on to the next one.
        if (this.screen.getState() != 2) {
            SmsPurchaseScreen.nextSentIndex(this.screen);
        }
    }
}
