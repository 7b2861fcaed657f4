/*
 * Keeps a two-record leaderboard in the MIDP record store and draws it on a 320-pixel-wide screen.
 * The constructor opens the store, seeds it only if it is empty, and closes it again. openStore
 * must therefore be called before drawRanking, drawEntries or loadSaveData, or their record calls
 * fail and are only printed. drawEntries reads the ranking, draws up to ten rows, splices a new
 * score in by value, and writes the rebuilt list back through saveRecord.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Leaderboard screen backed by a record store: record 1 holds the save read by loadSaveData,
 * record 2 holds the ranking as "|name/score" entries.
 */
public final class RankScreen extends Screen {
	private RecordStore store;

	/**
	 * Width of one CJK glyph. Subtracting half a label's glyph width from 160 centres the label,
	 * as with the five-glyph title.
	 */
	private int cellWidth;

	/**
	 * Set once a new score has been placed. This class never clears it, and while it is true every
	 * drawEntries call rewrites record 2.
	 */
	boolean inserted;

	private String namePrefix;

	RankScreen() {
		this.store = null;
		this.cellWidth = TextResources.font.charWidth('英');
		this.inserted = false;
		this.namePrefix = "";
		this.openStore();
		// Index 0 matches neither update branch, so this only seeds an empty store and never
		// overwrites existing records.
		this.saveRecord("0^0^0^0^1^1^0^1^1^1^0&^0&^0&^0&^0&^0&^0&^0&^", 0);
		this.closeStore();
	}

	public final void drawRanking(final Graphics g) {
		TextResources.clearScreen(g);
		g.setFont(TextResources.font);
		g.setColor(255, 0, 0);
		g.drawString("英雄排行榜", 160 - this.cellWidth * 5 / 2, 10, 0);
		g.drawString("名次", 5, 36, 0);
		g.drawString("玩家", 160 - this.cellWidth, 36, 0);
		g.drawString("分数", 267 - this.cellWidth, 36, 0);
		g.drawString("返回主菜单", 160 - this.cellWidth * 5 / 2, 220, 0);
		this.drawEntries("0", 0, g);
	}

	public final void openStore() {
		try {
			this.store = RecordStore.openRecordStore("GiGa_Rms_13", true);
			if (this.store != null) {
				System.out.println("RecordStore GiGa_Rms is OK !");
			}
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
	}

	public final void closeStore() {
		if (store != null) {
			try {
				this.store.closeRecordStore();
			} catch (RecordStoreNotOpenException ex) {
				ex.printStackTrace();
			} catch (RecordStoreException ex2) {
				ex2.printStackTrace();
			}
		}
	}

	public final void saveRecord(final String string, final int index) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeUTF(String.valueOf(new StringBuffer().append(this.namePrefix).append(string)));
			final byte[] array = baos.toByteArray();
			// On an empty store both records are added whatever the index. The first gets the full
			// string, and the second gets only the two-byte writeUTF length prefix, so readUTF
			// hits EOF on it and the ranking starts out empty. Otherwise only index 1 or 2
			// replaces a record.
			if (this.store.getNumRecords() == 0) {
				this.store.addRecord(array, 0, array.length);
				this.store.addRecord(array, 0, 2);
			} else if (index == 1) {
				this.store.setRecord(1, array, 0, array.length);
			} else if (index == 2) {
				this.store.setRecord(2, array, 0, array.length);
			}
			dos.close();
			baos.close();
		} catch (RecordStoreNotOpenException ex2) {
			ex2.printStackTrace();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		} catch (IOException ex3) {
			ex3.printStackTrace();
		}
	}

	public final void drawEntries(final String string, final int value,
			final Graphics g) {
		String utf = "";
		final StringBuffer stringBuffer = new StringBuffer();
		try {
			final byte[] record = this.store.getRecord(2);
			final ByteArrayInputStream bais = new ByteArrayInputStream(record);
			final DataInputStream dis = new DataInputStream(bais);
			try {
				// The seeded ranking record holds only a length prefix, so EOF here is expected
				// and leaves utf empty.
				utf = dis.readUTF();
			} catch (EOFException ex7) {
			}
			dis.close();
			bais.close();
		} catch (IOException ex6) {
			ex6.printStackTrace();
		} catch (RecordStoreNotOpenException ex5) {
			ex5.printStackTrace();
		} catch (InvalidRecordIDException ex4) {
			ex4.printStackTrace();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
		// entries are stored as "|name/score" one after another
		final char[] charArray = utf.toCharArray();
		int n = 0;
		// A stored string of three characters or fewer, paired with a positive value, counts as an
		// empty board: the new entry becomes the whole ranking at rank 1.
		if (charArray.length > 3 || value <= 0) {
			int entryStart = 0;
			int i = 0;
			while (i < charArray.length) {
				g.setColor(255, 255, 255);
				if (charArray[i] == '|') {
					entryStart = i;
				} else if (charArray[i] == '/') {
					// Each '/' closes a name, so n counts the entries seen. The digits after it,
					// up to the next '|', give that entry's score.
					++n;
					int entryScore = 0;
					for (int j = i + 1; j < charArray.length
							&& charArray[j] != '|'; ++j) {
						entryScore = entryScore * 10 + (charArray[j] - '0');
					}
					// Trace: stored "|A/50|B/20", value 30, name "C". A keeps rank 1, C is drawn
					// and stored at rank 2 ahead of B, and B moves to rank 3, giving
					// "|A/50|C/30|B/20".
					if (!this.inserted && value > 0 && value > entryScore) {
						this.inserted = true;
						stringBuffer.append("|");
						stringBuffer.append(string);
						stringBuffer.append("/");
						stringBuffer.append(Integer.toString(value));
						g.setFont(TextResources.font);
						g.setColor(255, 255, 255);
						g.drawString(Integer.toString(n), 5, 36 + 20 * n, 0);
						g.drawString(string, 320 / 3, 36 + 20 * n, 0);
						g.drawString(Integer.toString(value), 428 / 2, 36 + 20 * n,
								0);
						// The stored entries from here on move down one rank.
						++n;
					}
					// Entries past rank ten are neither drawn nor copied, so the rewritten list
					// holds at most ten.
					if (n <= 10) {
						final StringBuffer stringBuffer2 = new StringBuffer();
						stringBuffer.append("|");
						for (int k = entryStart + 1; k < charArray.length
								&& charArray[k] != '|'; ++k) {
							// The character before the next '|' or the end of the string is the
							// score's last digit, and reaching it draws the score. An earlier '/'
							// draws the rank and name. Rows sit at y = 36 + 20 * rank, with names
							// at x 106 and scores at x 214.
							if (k + 1 != charArray.length
									&& charArray[k + 1] != '|') {
								if (charArray[k] == '/') {
									g.drawString(Integer.toString(n), 5,
											36 + 20 * n, 0);
									g.drawString(stringBuffer2.toString(),
											320 / 3, 36 + 20 * n, 0);
									stringBuffer2.delete(0,
											stringBuffer2.length());
								} else {
									stringBuffer2.append(charArray[k]);
								}
							} else {
								stringBuffer2.append(charArray[k]);
								g.drawString(stringBuffer2.toString(),
										428 / 2, 36 + 20 * n, 0);
								stringBuffer2.delete(0,
										stringBuffer2.length());
							}
							stringBuffer.append(charArray[k]);
							// Jumping i to the entry's last character makes the outer loop resume
							// at the next '|'.
							i = k;
						}
					}
				}
				++i;
			}
			// A score below every stored one goes at the end while the board has room.
			if (!this.inserted && value > 0 && n < 10) {
				this.inserted = true;
				stringBuffer.append("|" + string + "/" + Integer.toString(value));
			}
		} else {
			this.inserted = true;
			stringBuffer.append("|");
			stringBuffer.append(string);
			stringBuffer.append("/");
			stringBuffer.append(Integer.toString(value));
			g.setFont(TextResources.font);
			g.setColor(255, 255, 255);
			g.drawString(Integer.toString(1), 5, 56, 0);
			g.drawString(string, 320 / 3, 56, 0);
			g.drawString(Integer.toString(value), 428 / 2, 56, 0);
		}
		if (this.inserted) {
			this.saveRecord(stringBuffer.toString(), 2);
		}
		System.gc();
	}

	/**
	 * Returns record 1 as text, or an empty string if the store is closed, the record is missing
	 * or the read fails.
	 */
	public final String loadSaveData() {
		String utf = "";
		try {
			final byte[] record = this.store.getRecord(1);
			final ByteArrayInputStream bais = new ByteArrayInputStream(record);
			final DataInputStream dis = new DataInputStream(bais);
			utf = dis.readUTF();
			dis.close();
			bais.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (RecordStoreNotOpenException ex3) {
			ex3.printStackTrace();
		} catch (InvalidRecordIDException ex2) {
			ex2.printStackTrace();
		} catch (RecordStoreException ex4) {
			ex4.printStackTrace();
		}
		return utf;
	}
}
