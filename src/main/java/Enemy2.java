import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Map enemy built from one enemy-list record. posX/posY are map pixels (top-left of the 20x20
 * box); the screen position adds GameScreen2.scrollX and GameScreen2.scrollY. Types 1 to 6 walk
 * along their ground row, types 1, 2 and 5 also shoot, and type 7 is the standing switch.
 */
public final class Enemy2 {

    /** Walking speed in px per frame. */
    private static final int SPEED = 1;
    /** Frames between two shots. */
    private static final int RELOAD = 36;
    /** Frames the dying enemy is knocked away before it is removed. */
    private static final int DIE_FRAMES = 10;
    /** Frames the deflect flash (effect 3) lasts. */
    private static final int FLASH_FRAMES = 6;

    private ImageManager assets = ImageManager.getInstance();
    public int posX, posY;
    public int width = 20;
    public int height = 20;
    public int type;
    public int spawnX, spawnY;
    /** 0 = moving left, 2 = moving right. */
    public int facing = 0;
    /** Shield side for type 4: 1 facing left, 2 facing right. */
    public int dir = 1;
    /** Set outside: 8 = killed by a box, 3 = the shield deflected a box. */
    public int effect = 0;
    /** Set outside on a kill: true knocks the enemy to the right, false to the left. */
    public boolean knockedRight = false;
    /** Hits left on the switch (type 7); GameScreen2 counts it down. */
    public int lives = 3;
    /** 0 normal, 5 firing this frame, 8 dying, 7 to be removed. */
    public int phase = 0;
    /** Direction handed to the shot: 0 flies left, 1 flies right. */
    public int variant = 0;
    public boolean shooting = false;
    /** Cleared by the shop's stun, restored through awake. */
    public boolean active = true;
    public boolean awake = false;
    /**
     * Starts at 0, so a shooter fires on the first frame the hero is in reach.
     */
    private int reload = 0;
    private int animTick = 0;
    private int dieTimer = 0;
    private int flashTimer = 0;

    Enemy2(int x, int y, int type) {
        this.posX = x;
        this.posY = y;
        this.spawnX = x;
        this.spawnY = y;
        this.type = type;
        // The switch never turns, so it is drawn unmirrored.
        if (this.type == 7) {
            this.facing = 2;
            this.dir = 2;
        }
    }

    public final int getX() {
        return this.posX;
    }

    public final int getY() {
        return this.posY;
    }

    /**
     * One frame of logic. heroX/heroY are the hero's map position (top-left of its 20x24 box).
     */
    public final void update(int scrollX, int heroX, int heroY) {
        // A shot lives for exactly one frame of phase 5: GameScreen has spawned it by now.
        if (this.shooting) {
            this.shooting = false;
            this.phase = 0;
        }
        if (this.type == 7) {
            // The switch is never killed, even by a box held low in pose 8.
            this.effect = 0;
            return;
        }
        // A removed enemy does nothing here and waits for the caller to drop it from the list.
        if (this.phase == 7) {
            return;
        }
        if (this.phase == 8) {
            // Knocked away up and to the side the box pushed it, then removed.
            this.posX += this.knockedRight ? 4 : -4;
            this.posY -= 3;
            // With DIE_FRAMES 10 the enemy drifts 40 px sideways and 30 px up before it is
            // removed.
            if (--this.dieTimer <= 0) {
                this.phase = 7;
            }
            return;
        }
        // This check comes before the stun test, so a stunned enemy can still be killed.
        if (this.effect == 8) {
            this.phase = 8;
            this.dieTimer = DIE_FRAMES;
            return;
        }
        if (this.effect == 3 && ++this.flashTimer >= FLASH_FRAMES) {
            this.effect = 0;
            this.flashTimer = 0;
        }
        // The wake-up happens before the stun test, so the enemy walks again in this same frame.
        if (this.awake) {
            this.active = true;
            this.awake = false;
        }
        // Stunned: no walking and no shooting, contact still hurts.
        if (!this.active) {
            return;
        }

        int step = this.facing == 0 ? -SPEED : SPEED;
        if (this.blocked(step)) {
            // A blocked enemy only turns this frame, and animTick stays, so its frame does not
            // change.
            this.facing = this.facing == 0 ? 2 : 0;
        } else {
            this.posX += step;
            ++this.animTick;
        }

        // The reload counts down only while the enemy is active, so a stun pauses it.
        if (this.reload > 0) {
            --this.reload;
        } else if (this.type == 1 || this.type == 2 || this.type == 5) {
            // Both boxes are 20 wide, so comparing left sides compares centres.
            int dx = heroX - this.posX;
            // This compares centres: the hero is 24 tall (+12) and the enemy 20 (+10). Hero y 248
            // and enemy y 252 give dy 260 - 262 = -2.
            int dy = (heroY + 12) - (this.posY + 10);
            boolean inReach;
            if (this.type == 2) {
                inReach = Math.abs(dx) <= 140 && Math.abs(dy) <= 24;
            } else {
                // Types 1 and 5 drop their shot straight down.
                inReach = Math.abs(dx) <= 60;
            }
            if (inReach) {
                // A hero straight above (dx 0) counts as being to the right.
                this.variant = dx < 0 ? 0 : 1;
                if (this.type == 2) {
                    // Only type 2 turns to face the hero; types 1 and 5 keep their walking
                    // direction.
                    this.facing = this.variant == 0 ? 0 : 2;
                }
                this.phase = 5;
                this.shooting = true;
                this.reload = RELOAD;
            }
        }
        // dir is derived after any turn above, so the shield side always matches facing.
        this.dir = this.facing == 0 ? 1 : 2;
    }

    /**
     * True when a step of dx would leave the map, walk off an edge (no solid tile below the
     * leading edge) or into a wall (solid tile ahead at body height).
     */
    private boolean blocked(int dx) {
        int mapWidth = ImageManager.mapSizes[GameScreen2.stage][0];
        int mapHeight = ImageManager.mapSizes[GameScreen2.stage][1];
        int oldX = this.posX;
        int oldY = this.posY;
        boolean turn;
        this.posX += dx;
        // isEnemySolid has no bounds check, so every tile it reads must be inside the map.
        if (this.posX < 0 || this.posX + this.width >= mapWidth * 16 || this.posY < 0
                || (this.posY + this.height) / 16 >= mapHeight) {
            turn = true;
        } else {
            turn = !GameScreen2.isEnemySolid(this, mapWidth);
            // One tile row up, the same test reads the tile beside the body.
            this.posY -= 16;
            turn = turn || GameScreen2.isEnemySolid(this, mapWidth);
        }
        // Only a probe: the position is restored whatever the result.
        this.posX = oldX;
        this.posY = oldY;
        return turn;
    }

    /**
     * Draws one of the two 20x20 frames of enemyImages[type], mirrored when facing left. The frame
     * only changes while walking; dying and deflect flashes blink every other frame.
     */
    public final void drawFrame(Graphics graphics, int offset) {
        if (this.phase == 7) {
            return;
        }
        if ((this.phase == 8 && (this.dieTimer & 1) == 1) || (this.effect == 3 && (this.flashTimer & 1) == 1)) {
            return;
        }
        // The frame switches every 4 walking steps: animTick 0-3 shows frame 0, 4-7 shows frame 1.
        int frame = (this.animTick / 4) & 1;
        int transform = this.facing == 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
        // x uses the offset the caller passes, while y reads GameScreen2.scrollY directly.
        graphics.drawRegion(this.assets.enemyImages[this.type], frame * 20, 0, 20, 20, transform, this.posX + offset, this.posY + GameScreen2.scrollY, 0);
    }
}
