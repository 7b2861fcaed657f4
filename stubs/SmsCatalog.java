/**
 * STAND-IN for the SMS billing catalog, which is not rebuilt here. find builds the item from its
 * own arguments: the service number is the service and game codes, the message body is the fee
 * code and the channel, and the channel is also the number of messages the item takes.
 */
public final class SmsCatalog {
    public SmsCatalog() {
    }

    public static SmsItem find(String serviceCode, String gameCode, String orderCode, String feeCode, String channel) {
        return new SmsItem(serviceCode + gameCode, feeCode + channel, orderCode, null, channel,
                Integer.parseInt(channel), 2);
    }
}
