/*
 * Controls the player sprite. reset seeds its size, lives, flags and frame tables, and paint both
 * advances a state machine and draws one 20×24 cell of npcImage. moveForward and fall move it
 * vertically: the first steps down one pixel at a time against GameScreen2.isSolid and
 * checkPickups, the second rises with a shrinking velocity. The static bullets vector is shared by
 * all instances and cleared on each reset. The frame arrays exist only after reset, so reset must
 * run before paint.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Player extends Body {

    private ImageManager assets = ImageManager.getInstance();
    public int[] fallFrames;
    public int[] idleFrames;
    public int[] hitFrames;
    public int[] runFrames;
    public int[] jumpFrames;
    public int[] danceFrames;
    public int[] shootFrames;
    public int[] deathFrames;
    private int[] landFrames;
    public boolean alive = true;
    public boolean canMove = true;
    public boolean canJump = true;
    /**
     * 0 normal, 1 one-frame switch, 2 rising drift, 3 waiting for contact, 4 chosen when lives are
     * 0, 5 health countdown.
     */
    public int state = 0;
    public boolean hurt = false;
    public boolean invincible = false;
    private int animFrame = 0;
    public boolean shielded = false;
    public int facing;
    /**
     * Advanced by tick, cleared by resetCounter or reset.
     */
    private int counter = 0;
    public static Vector bullets = new Vector();
    public int savedFacing;
    /**
     * Blink timer for state 5.
     */
    private int drawTicks = 0;
    public int health = 0;
    /**
     * Pace timer for the state-5 health countdown.
     */
    private int deadTicks = 0;
    public boolean dying = false;

    Player() {
        this.assets.loadNpcImage();
    }

    public final void tick() {
        ++this.counter;
    }

    public final void resetCounter() {
        this.counter = 0;
    }

    public final int getCounter() {
        return this.counter;
    }

    public final int getScreenX() {
        return this.posX - GameScreen2.scrollX;
    }

    public final int getScreenY() {
        return this.posY - GameScreen2.scrollY;
    }

    // The hero's posX/posY are screen positions; tile and pickup tests need its map position.
    public final int getX() {
        return this.getScreenX();
    }

    public final int getY() {
        return this.getScreenY();
    }

    public final int getAnimFrame() {
        return this.animFrame;
    }

    /**
     * Cycles 0 to 5, then back to 0.
     */
    public final void advanceAnimFrame() {
        ++this.animFrame;
        if (this.animFrame > 5) {
            this.animFrame = 0;
        }

    }

    /**
     * From 0, spread climbs 2, 4 … 14 on successive calls, so the drop speeds up to 14 px per
     * call.
     */
    public final void moveForward() {

        if (this.spread < 14) {
            this.spread += 2;
        }

        // In state 4 it moves diagonally with no collision test; for spread 6 it moves 8 right and
        // 6 down.
        if (this.state == 4) {
            this.move(14 - this.spread, this.spread);
            return;
        }

        // Each pixel is tested before moving, so it stops as soon as contact is reported; spread
        // is zeroed so the next call starts slow.
        for (int step = 0; step < this.spread; ++step) {
            if (GameScreen2.isSolid(this, ImageManager.mapSizes[GameScreen.getLevel()][0], ImageManager.mapSizes[GameScreen.getLevel()][1]) || GameScreen2.checkPickups(this, 1)) {
                this.spread = 0;
                return;
            }

            this.move(0, 1);
        }

    }

    public final boolean isOnGround() {
        return this.onGround;
    }

    public final void fall() {
        // getScreenY() > -scrollY reduces to posY > 0. From -18 it rises 16, 14 … 2 px, 72 in all.
        // Once vel reaches 0 or posY reaches 0, the next call sets vel back to -18 and clears
        // onGround.
        if (this.vel < 0 && this.getScreenY() > -GameScreen2.scrollY) {
            this.vel += 2;
            this.move(0, this.vel);

        } else {
            this.onGround = false;
            this.vel = -18;
        }
    }

    public final void reset(int x, int y) {
        this.lives = 3;
        this.posX = x;
        this.posY = y;
        this.width = 20;
        this.height = 24;
        this.alive = true;
        this.canMove = true;
        this.canJump = true;
        this.state = 0;
        this.hurt = false;
        this.invincible = false;
        this.animFrame = 0;
        this.shielded = false;
        this.counter = 0;
        this.health = 0;
        this.drawTicks = 0;
        bullets.removeAllElements();
        this.fallFrames = new int[]{2, 3, 4};
        this.idleFrames = new int[]{0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        this.hitFrames = new int[]{6};
        this.runFrames = new int[]{5};
        this.jumpFrames = new int[]{13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 14, 14, 14};
        this.danceFrames = new int[]{7};
        this.shootFrames = new int[]{8, 9, 10};
        this.deathFrames = new int[]{11};
        this.landFrames = new int[]{12, 12, 12, 14, 14, 14};
        this.action = 0;
        this.facing = 0;
        this.setFrames(this.idleFrames);

    }

    public final void paint(Graphics graphics) {
        if (this.state == 5) {
            ++this.drawTicks;
            graphics.drawImage(this.assets.clothesImage, this.posX - 10, this.posY - 35, 0);
            // Health shows as tens then ones in 14-px digit cells; health 37 cuts cells at x 42
            // and 98.
            graphics.drawRegion(this.assets.smallNumberImage, this.health / 10 * 14, 0, 14, 14, 0, this.posX + 10, this.posY - 25, 0);
            graphics.drawRegion(this.assets.smallNumberImage, this.health % 10 * 14, 0, 14, 14, 0, this.posX + 24, this.posY - 25, 0);
            // Above 198 this extra tick doubles the countdown pace below.
            if (this.health > 198) {
                ++this.deadTicks;
            }
        }

        // State 1 is a one-frame switch into 2 or 4, depending on lives. The landing animation
        // starts only if pose 8 is not already set.
        switch (this.state) {
            case 1:
                if (this.lives > 0) {
                    this.state = 2;
                } else {
                    this.state = 4;
                }

                if (this.action != 8) {
                    this.setFrames(this.landFrames);
                    this.setAction(8);
                }
                break;
            case 2:
                // From vel -18, fall lifts it 16, 14, 12, 10 and 8 px; after the fifth frame vel
                // is -8 and state 3 begins. It drifts 2 px left per frame while posX is positive.
                this.fall();
                if (this.posX > 0) {
                    this.move(-2, 0);
                }

                this.animate();
                if (this.vel >= -8) {
                    this.state = 3;
                    if (!this.onGround) {
                        // Re-arms vel so a later fall call starts a fresh rise.
                        this.vel = -18;
                    }
                }
                break;
            case 3:
                // Holds until contact, then returns to state 0.
                if (GameScreen2.isSolid(this, ImageManager.mapSizes[GameScreen.getLevel()][0], ImageManager.mapSizes[GameScreen.getLevel()][1]) || GameScreen2.checkPickups(this, 1)) {
                    this.state = 0;
                }
                break;
            case 4:
                this.direction = 0;
                this.animate();
                break;
            case 5:
                ++this.deadTicks;
                // One health point drops every 13 frames, faster above 198; at 0 the state returns
                // to 0.
                if (this.health > 0) {
                    if (this.deadTicks > 12) {
                        --this.health;
                        this.deadTicks = 0;
                    }
                } else {
                    this.health = 0;
                    this.state = 0;
                }
        }

        // In state 5 it is drawn on drawTicks 1–4 and hidden on the 5th, which also resets the
        // timer: a 4-on, 1-off blink.
        if (this.state != 5) {
            graphics.drawRegion(this.assets.npcImage, this.currentFrame() * 20, 0, 20, 24, this.direction, this.posX, this.posY, 0);
        } else if (this.drawTicks < 5) {
            graphics.drawRegion(this.assets.npcImage, this.currentFrame() * 20, 0, 20, 24, this.direction, this.posX, this.posY, 0);
        } else {
            this.drawTicks = 0;
        }

    }

    public final void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }
}
