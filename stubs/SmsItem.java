/**
 * STAND-IN for one entry of the SMS billing catalog (see SmsCatalog): plain values.
 */
public final class SmsItem {
    private String smsNumber;
    private String smsBody;
    private String orderCode;
    private String orderNote;
    private String channel;
    private int totalCount;
    private int unitPrice;

    public SmsItem() {
    }

    SmsItem(String smsNumber, String smsBody, String orderCode, String orderNote, String channel, int totalCount, int unitPrice) {
        this.smsNumber = smsNumber;
        this.smsBody = smsBody;
        this.orderCode = orderCode;
        this.orderNote = orderNote;
        this.channel = channel;
        this.totalCount = totalCount;
        this.unitPrice = unitPrice;
    }

    public int getTotalCount() { return this.totalCount; }
    public String getOrderCode() { return this.orderCode; }
    public String getOrderNote() { return this.orderNote; }
    public String getChannel() { return this.channel; }
    public String getSmsNumber() { return this.smsNumber; }
    public String getSmsBody() { return this.smsBody; }
    public int getUnitPrice() { return this.unitPrice; }
}
