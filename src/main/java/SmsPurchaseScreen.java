/*
 * Drives a paid text-message purchase. initItem loads an item's message count, number, body and
 * price, either from SmsCatalog.find when nothing has been sent for that item yet or from values
 * saved in MenuScreen, and builds the price notice. drawScreen shows the notice or a status for
 * the current state, and setState(1) arms sendPending so the next draw starts a single SmsSender
 * thread. handleSendResult sends one message, moves the state to retry, next message or success,
 * and stores progress in GameScreen.stats and MenuScreen before calling GameScreen.saveState.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsPurchaseScreen extends Screen {
	private SmsCatalog messageTable;
	private SmsItem result;
	/**
	 * Item number from 1 to 8, set by initItem. stage - 1 indexes GameScreen.stats and the
	 * MenuScreen arrays.
	 */
	private int stage;
	/**
	 * 0 shows the notice, 1 means sending, 2 offers a retry and 3 reports success. State 4 draws
	 * no body and hides the back label.
	 */
	private int state;
	protected int page;
	private int sentIndex;
	private int sentCount;
	private String hintText;
	private String orderCode;
	private String orderNote;
	private String channel;
	private String smsNumber;
	private String smsBody;
	private int totalCount;
	private int unitPrice;
	private String statusText;
	private boolean fromServer;
	/**
	 * When true, totalCount includes one extra message that the price notice does not charge for.
	 */
	private boolean freeFirst;
	private boolean sendPending;

	public SmsPurchaseScreen() {
		this.messageTable = new SmsCatalog();
		this.result = new SmsItem();
		this.stage = 0;
		this.state = 0;
		this.page = 1;
		this.sentIndex = 0;
		this.sentCount = 0;
		this.sendPending = false;
		this.orderCode = null;
		this.orderNote = null;
		this.freeFirst = false;
		this.fromServer = true;
		// totalCount is still 0 here, and drawScreen rebuilds this text before each use.
		this.statusText = "您已发送" + this.sentCount + "条，还需发送" + this.totalCount
				+ "条。";
	}

	public final void drawScreen(final Graphics g) {
		this.statusText = "您已发送" + this.sentCount + "条，还需发送"
				+ (this.totalCount - this.sentCount) + "条。";
		if (this.freeFirst) {
			this.statusText = String.valueOf(new StringBuffer().append(
					this.statusText).append("第一条免费短信是用来接收免费游戏信息。"));
		}
		if (this.state == 0) {
			this.drawPagedText(String.valueOf(new StringBuffer().append(
					this.hintText).append(this.smsBody).append("\n").append(
					this.statusText)), 20, 20, 280, 200, g);
			g.drawString("点播", 0, 240 - TextResources.font.getHeight(), 0);
		} else if (this.state == 1) {
			// setColor keeps only the low 24 bits, so -256 is yellow and -1 is white.
			g.setColor(-256);
			g.setFont(TextResources.font);
			g.drawString("发送中......",
					160 - TextResources.font.charWidth('你') * 6 / 2,
					120 - TextResources.font.getHeight() / 2, 0);
			// Clearing the flag before starting the thread means repeated draws in state 1 start
			// only one sender.
			if (this.sendPending) {
				this.sendPending = false;
				new SmsSender(this).start();
			}
		} else if (this.state == 2) {
			this.drawPagedText("发送失败，是否重新发送？", 20, 20, 280, 200, g);
			g.drawString("重试", 0, 240 - TextResources.font.getHeight(), 0);
		} else if (this.state == 3) {
			this.drawPagedText("恭喜您发送成功！请返回继续游戏。", 20, 20,
					280, 200, g);
		}
		g.setColor(-1);
		g.setFont(TextResources.font);
		if (this.state != 1 && this.state != 4) {
			g.drawString(
					"返回",
					320 - (TextResources.font.charWidth('你') << 1),
					240 - TextResources.font.getHeight(), 0);
		}
	}

	public final void setState(final int state) {
		this.state = state;
		if (this.state == 1) {
			this.sendPending = true;
		}
	}

	public final int getState() {
		return this.state;
	}

	/**
	 * isStart holds each item's sent count. A non-zero count resumes with the number, body and
	 * price that handleSendResult saved, instead of querying SmsCatalog again.
	 */
	public final void initItem(final int item, final int[] isStart,
			final int channel) {
		this.page = 1;
		this.freeFirst = false;
		this.fromServer = true;
		this.stage = item;
		this.sentCount = isStart[item - 1];
		if (this.sentCount != 0) {
			this.fromServer = false;
		}
		if (this.fromServer) {
			this.result = SmsCatalog.find("557", "033", null, "000",
					Integer.toString(channel));
			this.totalCount = this.result.getTotalCount();
			this.orderCode = this.result.getOrderCode();
			this.orderNote = this.result.getOrderNote();
			this.channel = this.result.getChannel();
			this.smsNumber = this.result.getSmsNumber();
			this.smsBody = this.result.getSmsBody();
			this.unitPrice = this.result.getUnitPrice();
		} else {
			this.orderCode = null;
			this.orderNote = null;
			this.totalCount = MenuScreen.scores[item - 1];
			this.channel = MenuScreen.labels[item - 1];
			this.smsNumber = MenuScreen.scoresStr[item - 1];
			this.smsBody = MenuScreen.playerNames[item - 1];
			this.unitPrice = MenuScreen.scores2[item - 1];
			if (this.unitPrice == 1) {
				this.freeFirst = true;
			}
		}
		// Trace: the catalog gives 3 messages at 2 each plus an order code, so totalCount becomes
		// 4 and the notice reads 3 messages, 6 in total.
		if (this.orderCode != null && this.fromServer) {
			this.freeFirst = true;
			++this.totalCount;
		}
		this.sentIndex = 0;
		switch (item) {
		case 1: {
			this.hintText = "点击“点播”，激活游戏，永久畅玩。";
			break;
		}
		case 2: {
			this.hintText = "点击“点播”，立即原地复活。";
			break;
		}
		case 3: {
			this.hintText = "点击“点播”，您将立即获得10颗红心。";
			break;
		}
		case 4: {
			this.hintText = "点击“点播”，您将立即获得3片钥匙。";
			break;
		}
		case 5: {
			this.hintText = "点击“点播”，您将立即获得5个无敌。";
			break;
		}
		case 6: {
			this.hintText = "点击“点播”，您将立即获得5个晕眩。";
			break;
		}
		case 7: {
			this.hintText = "点击“点播”，您将立即获得5个时钟。";
			break;
		}
		case 8: {
			this.hintText = "点击“点播”，您将立即获得5颗子弹。";
			break;
		}
		}
		if (this.freeFirst) {
			this.hintText = String.valueOf(new StringBuffer()
					.append(this.hintText).append("需发送")
					.append(this.totalCount - 1).append("条短信，")
					.append(this.unitPrice).append("元/条，合计")
					.append((this.totalCount - 1) * this.unitPrice)
					.append("元(不含通讯费)，返回则不扣费，客服电话4000000000。\n"));
		} else {
			this.hintText = String.valueOf(new StringBuffer()
					.append(this.hintText).append("需发送")
					.append(this.totalCount).append("条短信，")
					.append(this.unitPrice).append("元/条，合计")
					.append(this.totalCount * this.unitPrice)
					.append("元(不含通讯费)，返回则不扣费，客服电话4000000000。\n"));
		}
	}

	/**
	 * Returns 1 only when the message is sent and the connection closed. Every caught exception
	 * leaves 0.
	 */
	private static byte sendSms(final String smsnumber, final String smsbody) {
		int sent = 0;
		try {
			final String cmd = "sms://" + smsnumber;
			final MessageConnection conn = (MessageConnection) Connector
					.open(cmd);
			final TextMessage msg = (TextMessage) conn.newMessage("text");
			msg.setPayloadText(smsbody);
			conn.send(msg);
			conn.close();
			sent = 1;
		} catch (SecurityException e) {
			sent = 0;
		} catch (IOException e2) {
		} catch (Exception ex) {
			sent = 0;
		}
		return (byte) sent;
	}

	private void drawPagedText(final String text, final int x, final int y,
			final int w, final int h, final Graphics g) {
		final int textLen = text.length();
		final int cellWidth = TextResources.font.charWidth('啊');
		final int cellHeight = TextResources.font.getHeight() + 2;
		// Each cell holds one CJK glyph. For example, a 16-pixel glyph and an 18-pixel line give
		// 17 glyphs per line and 11 lines per page, so a 400-character text gives 23 lines and 3
		// pages.
		final int textPerLine = 280 / cellWidth;
		int n = textLen / textPerLine;
		final int linesPerPage = 200 / cellHeight;
		int dx = 20;
		int dy = 20;
		int pageNums = n / linesPerPage + 1;
		// Page numbers wrap: a page past the last goes to 1, and 0 or below goes to the last page.
		if (this.page > pageNums) {
			this.page = 1;
		} else if (this.page <= 0) {
			this.page = pageNums;
		}
		int curLine = 0;
		int index = 0;
		pageNums = textLen / (textPerLine * linesPerPage);
		int i = 0;
		int countPage = 0;
		boolean appendColor = false;
		while (i < textLen) {
			// '&' switches the following glyphs to blue and '%' switches them back to yellow. Both
			// markers are skipped, not drawn.
			if (text.charAt(i) == '&') {
				appendColor = true;
				++i;
			} else if (text.charAt(i) == '%') {
				appendColor = false;
				++i;
			} else if (text.charAt(i) == '\n') {
				// Lines are counted on every page, but glyphs are drawn and the pen advanced only
				// on the selected page.
				if (countPage == this.page - 1) {
					dy += cellHeight;
				}
				++curLine;
				dx = 20;
				index = 0;
				++i;
			} else {
				if (countPage == this.page - 1) {
					g.setFont(TextResources.font);
					if (appendColor) {
						g.setColor(-16776961);
					} else {
						g.setColor(-256);
					}
					g.drawString(String.valueOf(text.charAt(i)), dx, dy, 0);
					dx += TextResources.font.charWidth('你');
				}
				n= ++index;
				if (n >= textPerLine) {
					++curLine;
					dy += cellHeight;
					dx = 20;
					index = 0;
				}
				// A full page resets the pen to the top-left, so the next page's glyphs land in
				// the same area.
				if (curLine == linesPerPage) {
					++countPage;
					curLine = 0;
					dx = 20;
					dy = 20;
				}
				++i;
			}
		}
		g.setColor(-1);
		g.setFont(TextResources.font);
		g.drawString(new StringBuffer().append(this.page).append("/")
				.append(pageNums + 1).toString(), 160 - cellWidth * 3 / 2, 236
				- cellHeight, 0);
	}

	static boolean isFreeFirst(final SmsPurchaseScreen screen) {
		return screen.freeFirst;
	}

	static int getSentIndex(final SmsPurchaseScreen screen) {
		return screen.sentIndex;
	}

	static String getOrderCode(final SmsPurchaseScreen screen) {
		return screen.orderCode;
	}

	static String getOrderNote(final SmsPurchaseScreen screen) {
		return screen.orderNote;
	}

	static void handleSendResult(final SmsPurchaseScreen screen,
			final String smsnumber, final String smsBody) {
		byte sent;
		// 0 means failure and shows the retry prompt. 1 counts the message and returns to the
		// notice for the next one.
		switch (sent = sendSms(smsnumber, smsBody)) {
		case 0: {
			screen.setState(2);
			break;
		}
		case 1: {
			screen.setState(0);
			final SmsPurchaseScreen smsPurchaseScreen = screen;
			++smsPurchaseScreen.sentCount;
			GameScreen.stats[screen.stage - 1] = screen.sentCount;
			// Trace with totalCount 2: the first success stores 1 and stays in state 0. The second
			// stores 2, then sets GameScreen.stats to 5 for item 1 or to 0 otherwise, and shows
			// success.
			if (GameScreen.stats[screen.stage - 1] >= screen.totalCount) {
				if (screen.stage == 1) {
					GameScreen.stats[0] = 5;
				} else {
					GameScreen.stats[screen.stage - 1] = 0;
				}
				screen.setState(3);
			}
			// Saving the message parameters lets initItem resume with the same number, body and
			// price.
			MenuScreen.scores[screen.stage - 1] = screen.totalCount;
			MenuScreen.labels[screen.stage - 1] = screen.channel;
			MenuScreen.playerNames[screen.stage - 1] = screen.smsBody;
			MenuScreen.scoresStr[screen.stage - 1] = screen.smsNumber;
			MenuScreen.scores2[screen.stage - 1] = screen.unitPrice;
			GameScreen.saveState("1^");
			break;
		}
		}
		// Cleared on both outcomes; only setState(1) sets it again.
		screen.sendPending = false;
	}

	static int nextSentIndex(final SmsPurchaseScreen screen) {
		// Returns the current index, then advances it; initItem resets it to 0.
		return screen.sentIndex++;
	}

	static String getChannel(final SmsPurchaseScreen screen) {
		return screen.channel;
	}

	static String getSmsNumber(final SmsPurchaseScreen screen) {
		return screen.smsNumber;
	}
}
