/*
 * Keeps one pickup's position, group, kind and collected flag, and draws it as a 16x16 cell cut
 * from the top row of a shared sprite sheet. Its screen position is the stored position shifted by
 * the caller's horizontal offset and by GameScreen2.scrollY, and each move call drops it by one
 * 16-pixel cell.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Falling pickup sprite. Items with the same group belong to one block; kind selects a 16x16
 * frame from the sheet.
 */
public final class PickupItem {
	private int posX;
	private int posY;
	private int group;
	private int kind;
	private boolean collected;
	private Image image;

	PickupItem(final int x, final int y, final int group, final int kind,
			final Image image) {
		this.collected = false;
		this.posX = x;
		this.posY = y;
		this.group = group;
		this.image = image;
		this.kind = kind;
	}

	public final int getX() {
		return this.posX;
	}

	public final int getY() {
		return this.posY;
	}

	/**
	 * Once set, collected is never cleared anywhere in this class.
	 */
	public final void collect(final boolean collected) {
		this.collected = true;
	}

	public final boolean isCollected() {
		return this.collected;
	}

	public final int getGroup() {
		return this.group;
	}

	public final int getKind() {
		return this.kind;
	}

	public final void move(final int dx, final int dy) {
		this.posX += 0;
		this.posY += 16;
	}

	/**
	 * Kind picks the cell's x offset in the sheet: 0→0, 1→16, 3→32, 4 and 7→48, 5→64, 6→80. Any
	 * other kind, such as 2, draws nothing.
	 */
	public final void draw(final Graphics g, final int vx) {
		switch (this.kind) {
		case 0: {
			g.drawRegion(this.image, 0, 0, 16, 16, 0, this.posX + vx,
					this.posY + GameScreen2.scrollY, 0);
			break;
		}
		case 1: {
			g.drawRegion(this.image, 16, 0, 16, 16, 0, this.posX + vx,
					this.posY + GameScreen2.scrollY, 0);
			break;
		}
		case 3: {
			g.drawRegion(this.image, 32, 0, 16, 16, 0, this.posX + vx,
					this.posY + GameScreen2.scrollY, 0);
			break;
		}
		case 5: {
			g.drawRegion(this.image, 64, 0, 16, 16, 0, this.posX + vx,
					this.posY + GameScreen2.scrollY, 0);
			break;
		}
		case 6: {
			g.drawRegion(this.image, 80, 0, 16, 16, 0, this.posX + vx,
					this.posY + GameScreen2.scrollY, 0);
			break;
		}
		case 4:
		case 7: {
			g.drawRegion(this.image, 48, 0, 16, 16, 0, this.posX + vx,
					this.posY + GameScreen2.scrollY, 0);
			break;
		}
		}
	}
}
