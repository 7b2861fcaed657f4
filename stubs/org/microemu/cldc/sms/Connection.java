package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * STAND-IN for the SMS billing: what "sms://" opens in MicroEmulator (it takes the place of
 * microemu-jsr-120's class of the same name, which opens nothing). Every message is refused, as
 * unpaid, unless a test calls setAccepting(true); accepted messages are counted.
 */
public class Connection implements MessageConnection, ClosedConnection {
    private static boolean accepting = false;
    private static int sentCount = 0;
    private String address;

    public static synchronized void setAccepting(boolean accept) {
        accepting = accept;
    }

    public static synchronized int getSentCount() {
        return sentCount;
    }

    public javax.microedition.io.Connection open(String name) throws IOException {
        this.address = name;
        return this;
    }

    public Message newMessage(String type) {
        return newMessage(type, this.address);
    }

    public Message newMessage(String type, String address) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException(type);
        }
        return new Text(address);
    }

    /**
     * Always one segment here, whatever the payload length, unlike JSR 120, where the count
     * follows the size of the message.
     */
    public int numberOfSegments(Message message) {
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("receiving is not supported");
    }

    public void send(Message message) throws IOException {
        synchronized (Connection.class) {
            if (!accepting) {
                throw new IOException("message refused: unpaid");
            }
            sentCount++;
        }
    }

    /**
     * The listener is dropped, so nothing is ever notified, unlike JSR 120, which registers it for
     * incoming messages.
     */
    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
    }

    private static final class Text implements TextMessage {
        private String address;
        private String payload;

        Text(String address) {
            this.address = address;
        }

        public String getPayloadText() { return this.payload; }
        public void setPayloadText(String text) { this.payload = text; }
        public String getAddress() { return this.address; }
        public void setAddress(String address) { this.address = address; }
        public Date getTimestamp() { return null; }
    }
}
