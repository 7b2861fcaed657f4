/*
 * Models one moving object whose size, speed, lives and spawn offset depend on its type code. Each
 * frame the caller runs drawFrame. It first moves the object by its type's rule, then tests it
 * against the field: it sets lives to 0, or for a type 0 below the field it flips it to move up.
 * Last, it draws the object's image. The bounds test and the drawing read the shared GameScreen2
 * stage, scrollY and screenOffset, so those must be current before drawFrame runs.
 */
import javax.microedition.lcdui.Graphics;

public final class Enemy extends Body {

    private ImageManager assets = ImageManager.getInstance();
    /**
     * Set once a type 0 object leaves below the field; from then on it moves each frame and is
     * drawn with scrollY added.
     */
    boolean flipped = false;
    /**
     * Used only by type 10: true during the short rise that comes before its fall.
     */
    private boolean waiting = false;
    public int type = 0;
    /**
     * Types 8, 9 and 10 move only while phase is 0; type 10 sets it to 1 when it lands.
     */
    public int phase = 0;
    public boolean visible = false;

    /**
     * Each type fixes its own size, speed and lives, then shifts the spawn point from the given
     * coordinates. Types not listed keep zero size and speed.
     */
    Enemy(int x, int y, int type, int direction) {
        this.type = type;
        this.posX = x;
        this.posY = y;
        this.direction = direction;
        switch (this.type) {
            case 0:
                this.width = 16;
                this.height = 16;
                this.speedX = 0;
                this.speedY = 0;
                this.lives = 1;
                // Example: type 0 spawned at (100, 200) starts at (122, 184).
                this.posX += this.width + 6;
                this.posY -= this.height;
                this.flipped = false;
                this.visible = false;
                break;
            case 1:
                this.width = 6;
                this.height = 20;
                this.speedX = 0;
                this.speedY = 4;
                this.lives = 1;
                this.posX += this.width;
                this.posY += this.height;
                break;
            case 2:
                this.width = 28;
                this.height = 8;
                this.lives = 1;
                // Direction 0 sends it left at 8 px per frame, starting 14 px left of x; any other
                // value sends it right, starting 27 px right of x. Both start 8 px below y.
                if (this.direction == 0) {
                    this.speedX = -8;
                    this.speedY = 0;
                    this.posX -= this.width / 2;
                    this.posY += this.height;
                    break;
                } else {
                    this.speedX = 8;
                    this.speedY = 0;
                    this.posX += 27;
                    this.posY += this.height;
                    break;
                }
            case 5:
                this.width = 10;
                this.height = 10;
                this.speedX = 0;
                this.speedY = 4;
                this.lives = 1;
                this.posX += this.width;
                this.posY += this.height;
                break;
            case 7:
                this.width = 16;
                this.height = 16;
                // Direction is also the drawRegion transform, so type 7 starts unmirrored and
                // drawFrame toggles it.
                this.direction = 0;
                this.speedX = 0;
                this.speedY = 0;
                this.lives = 2;
                break;
            case 8:
                this.width = 16;
                this.height = 16;
                this.direction = 0;
                this.speedX = 0;
                this.speedY = 0;
                this.phase = 0;
                this.lives = 2;
                break;
            case 9:
                this.width = 16;
                this.height = 16;
                this.direction = 0;
                this.speedX = 0;
                this.speedY = 4;
                this.phase = 0;
                this.lives = 2;
                break;
            case 10:
                this.width = 16;
                this.height = 16;
                this.direction = 0;
                this.speedX = 0;
                this.speedY = 0;
                this.phase = 0;
                // vel -7 with waiting true makes drawFrame lift it before the fall starts.
                this.vel = -7;
                this.waiting = true;
                this.lives = 2;
        }
    }

    /**
     * A flipped type 0 with direction 0 to 3, and type 8 in phase 0, rewrite their speed every
     * frame, replacing a value set here.
     */
    public final void setOffset(int speedX, int speedY) {
        this.speedX = speedX;
        this.speedY = speedY;
    }

    public final void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    /**
     * offset shifts the horizontal draw position and the horizontal bounds only; it is not added
     * to movement.
     */
    public final void drawFrame(Graphics graphics, int offset) {
        // The labeled block lets a landing type 10 jump straight to drawing and skip the bounds
        // test.
        checkBounds:
        {
            switch (this.type) {
                case 0:
                    if (this.flipped) {
                        // Direction picks both the velocity and the drawRegion transform;
                        // directions 0 and 3 both move right.
                        switch (this.direction) {
                            case 0:
                                this.speedX = 8;
                                this.speedY = 0;
                                break;
                            case 1:
                                this.speedX = 0;
                                this.speedY = -8;
                                break;
                            case 2:
                                this.speedX = -8;
                                this.speedY = 0;
                                break;
                            case 3:
                                this.speedX = 8;
                                this.speedY = 0;
                        }

                        this.move(this.speedX, this.speedY);
                    }
                    break;
                case 1:
                    this.move(this.speedX, this.speedY);
                    break;
                case 2:
                    // Mode 5 is set outside this class. It turns type 2 into a slow 2 px fall once
                    // and drops lives to 0, so this runs only once.
                    if (this.lives == 5) {
                        this.speedX = 0;
                        this.speedY = 2;
                        this.lives = 0;
                    }

                    this.move(this.speedX, this.speedY);
                    break;
                case 5:
                    this.move(this.speedX, this.speedY);
                    break;
                case 7:
                    // Toggling the transform between 0 and 2 (mirror) flips the sprite every
                    // frame; it moves only if setOffset gave it a speed.
                    if (this.direction == 0) {
                        this.direction = 2;
                    } else {
                        this.direction = 0;
                    }
                    this.move(this.speedX, this.speedY);
                    break;
                case 8:
                    switch (this.phase) {
                        case 0:
                            this.speedX = 0;
                            this.speedY = 4;
                            this.move(this.speedX, this.speedY);
                            break;
                    }
                    break;
                case 9:
                    switch (this.phase) {
                        case 0:
                            this.move(this.speedX, this.speedY);
                            break;
                    }
                    break;
                case 10:
                    switch (this.phase) {
                        case 0:
                            // Rise: vel becomes -6, -5 … 0 over seven frames, lifting it 21 px in
                            // all; the eighth frame resets vel and starts the fall.
                            if (this.waiting) {
                                if (this.vel < 0) {
                                    ++this.vel;
                                    this.move(0, this.vel);
                                } else {
                                    this.vel = -7;
                                    this.waiting = false;
                                }
                            } else {
                                // Fall speed grows by 1 px per frame up to 10, and the drop is
                                // taken one pixel at a time so the ground line at 256 +
                                // screenOffset + 16 is met exactly.
                                if (this.spread < 10) {
                                    ++this.spread;
                                }

                                for (int step = 0; step < this.spread; ++step) {
                                    if (this.posY >= 256 + GameScreen2.screenOffset + 16) {
                                        this.spread = 0;
                                        this.phase = 1;
                                        // Reached the ground: skip the bounds check this frame
                                        break checkBounds;
                                    }

                                    this.move(0, 1);
                                }
                            }
                            // The set velocity is added on top of the rise or fall; it is 0 unless
                            // setOffset changed it.
                            this.move(this.speedX, this.speedY);
                            break;
                    }
                    break;
            }

            // Stages 1, 3 and 5 use the second test: left edge offset - width, right edge 240 -
            // screenOffset, floor 320 + screenOffset + 16. Other stages use this test, with 320
            // for both the right edge and the floor.
            if (GameScreen2.stage != 1 && GameScreen2.stage != 3 && GameScreen2.stage != 5) {
                // Because && binds tighter than ||, type 7 is excused only from the bottom test;
                // the sides and top still apply. Example at offset 0: a 16-wide object at posX -17
                // is out.
                if (this.posX < -offset - this.width || this.posX + offset > 320 || this.posY < -2 * this.height + GameScreen2.scrollY || this.posY > 320 && this.type != 7) {
                    // Leaving below the field flips the enemy to direction 1, so a type 0 enemy
                    // starts moving upward. Any other exit sets lives 0. The check after it forces
                    // lives 0 for every type except 0, even when flipped.
                    if (this.posY > 320 - this.height) {
                        this.flipped = true;
                        this.direction = 1;
                    } else {
                        this.lives = 0;
                    }

                    if (this.type != 0) {
                        this.lives = 0;
                    }
                }
            } else if (this.posX < offset - this.width || this.posX + offset > 240 - GameScreen2.screenOffset || this.posY < -2 * this.height + GameScreen2.scrollY || this.posY > 320 + GameScreen2.screenOffset + 16 && this.type != 7) {
                // Same outcome as the other branch: only a type 0 below 320 - height survives,
                // flipped to move up.
                if (this.posY > 320 - this.height) {
                    this.flipped = true;
                    this.direction = 1;
                } else {
                    this.lives = 0;
                }

                if (this.type != 0) {
                    this.lives = 0;
                }
            }
        }

        // Type 0 takes a per-stage image on stages 1, 3 and 5 and image 0 elsewhere.
        if (this.type == 0) {
            if (this.flipped) {
                switch (GameScreen2.stage) {
                    case 1:
                        // Once flipped it is drawn with scrollY added; before that it is drawn at
                        // plain posY.
                        graphics.drawRegion(this.assets.bulletImages[8], 0, 0, this.width, this.height, this.direction, offset + this.posX, this.posY + GameScreen2.scrollY, 0);
                        break;
                    case 3:
                        graphics.drawRegion(this.assets.bulletImages[10], 0, 0, this.width, this.height, this.direction, offset + this.posX, this.posY + GameScreen2.scrollY, 0);
                        break;
                    case 5:
                        graphics.drawRegion(this.assets.bulletImages[9], 0, 0, this.width, this.height, this.direction, offset + this.posX, this.posY + GameScreen2.scrollY, 0);
                        break;
                    default:
                        graphics.drawRegion(this.assets.bulletImages[this.type], 0, 0, this.width, this.height, this.direction, offset + this.posX, this.posY + GameScreen2.scrollY, 0);
                }
            } else {
                switch (GameScreen2.stage) {
                    case 1:
                        graphics.drawRegion(this.assets.bulletImages[8], 0, 0, this.width, this.height, this.direction, offset + this.posX, this.posY, 0);
                        break;
                    case 3:
                        graphics.drawRegion(this.assets.bulletImages[10], 0, 0, this.width, this.height, this.direction, offset + this.posX, this.posY, 0);
                        break;
                    case 5:
                        graphics.drawRegion(this.assets.bulletImages[9], 0, 0, this.width, this.height, this.direction, offset + this.posX, this.posY, 0);
                        break;
                    default:
                        graphics.drawRegion(this.assets.bulletImages[this.type], 0, 0, this.width, this.height, this.direction, offset + this.posX, this.posY, 0);
                }
            }
        } else {
            // Other types draw image number equal to their type, cutting a width × height region
            // from its top-left.
            graphics.drawRegion(this.assets.bulletImages[this.type], 0, 0, this.width, this.height, this.direction, offset + this.posX, this.posY + GameScreen2.scrollY, 0);
        }

    }
}
