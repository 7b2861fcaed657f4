/*
 * A three-level boss controller: the constructor and reset() load the per-level position, 20
 * lives, sprite size and frame tables, and update(targetX, targetY) runs one tick of a state
 * machine keyed first on levelId and then on action. paint() draws the boss, its projectiles and a
 * health bar, keyed on GameScreen2.stage instead. The two halves depend on each other: paint()
 * calls animate(), and many update() transitions wait for currentFrame() to reach a table's last
 * entry. In stages 3 and 5, paint() also runs part of the death sequence and bomb landing.
 * Projectiles are Enemy objects in the bullets Vector. A landed bomb becomes a PickupItem in the
 * shared TextResources.pickups list, and every add here clears that list first, so this class
 * leaves at most one entry in it.
 */
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Boss for levelIds 1, 2 and 3. The numeric `action` values mean different things per level, so
 * each level's branch of update() must be read on its own. Vertical positions carry a +16 that
 * paint() removes again through scrollY on stages other than 1.
 */
public final class Boss extends Body {
    /**
     * Shared image holder, supplying bossSprite, bossHpBar and the bulletImages used to build
     * pickups.
     */
    private ImageManager assets = ImageManager.getInstance();
    /**
     * Frame tables passed to setFrames(). Several checks index the last element to detect that an
     * animation has finished. Level 3 leaves hitFrames null.
     */
    private int[] idleFrames, hitFrames;
    public int[] walkFrames;
    private int[] fallFrames, jumpFrames;
    /**
     * Throw sequence of level 1's action 4: 1 means throw now, 3 waits for the ball to leave the
     * screen, 2 marks the mid-run throw, and 0 means the boss is running again.
     */
    private int jumpPhase = 0;
    private int levelId;
    /**
     * Level 1: set once the mid-run throw has happened, so that throw fires once per run; cleared
     * when the run ends at the left edge.
     */
    private boolean hasBounced = false;
    /**
     * Level 1's thrown projectile, created once off-screen and repositioned for each throw. It is
     * null on the other levels, and paint() stage 1 draws it unconditionally.
     */
    Enemy ball;
    /**
     * Projectiles owned by the boss. update() adds and aims them, and updateShots() and paint()
     * remove those that land or fall below y 320 plus offsets.
     */
    Vector bullets = new Vector();
    /**
     * Spawn counter kept apart from bullets.size(), used to cap spawns per attack. Level 1 and the
     * level 3 volley only reset it, while paint() stage 5 decrements it as bombs leave the list.
     */
    private int bulletCount;
    private Random random = new Random();
    /**
     * Vertical speed whose meaning depends on the level: the bob speed in updateShots() for level
     * 1, the firing-hop speed for level 2.
     */
    private int yOffset;
    /**
     * Level 2: fall speed of up to 6, where 0 means standing on ground. Level 3: the vertical step
     * used during swoops and dives.
     */
    private int stepCount;
    /**
     * Tick counter: spaces level 1's bomb drops and times level 3's volley and its 105-tick attack
     * cycle.
     */
    private int timer = 0;
    /**
     * Paint tick for stages 3 and 5, wrapped below 100, that drives blinking and the death delay.
     */
    int frameTick = 0;
    /**
     * Level 2: shots fired since the boss last started a pass, 0 to 3. After the third, the boss
     * moves instead of firing.
     */
    private int attackCount = 0;
    /**
     * Level 2 dash variant: 0 runs off the left edge first, 2 runs off the right edge first.
     */
    private int subState = 0;
    /**
     * While set, paint() stages 3 and 5 hide the boss or swap its frame on every third frameTick.
     * Level 1 instead uses it to switch to jumpFrames when walkFrames ends.
     */
    public boolean blinking = false;
    private boolean firing = false;
    private boolean attacking = false;
    /**
     * Scratch aim vector for throws and aimed bullets, overwritten on every aim.
     */
    private int velX, velY;

    /**
     * homeY is 2 above the spawn y, so level 1's climb in action 1 ends 2 pixels above the spot
     * where action 0 pins the boss.
     */
    private int homeX, homeY;

    /**
     * Places the boss for one level and picks its first action: 0 for levels 1 and 3, 7 (the
     * walk-in) for level 2. Any other levelId sets no fields here.
     */
    Boss(int levelId) {
        this.levelId = levelId;
        switch (this.levelId) {
            case 3:
                this.posX = 240 - GameScreen2.screenOffset;
                this.posY = 126 + GameScreen2.screenOffset + 16;
                this.homeX = this.posX;
                this.homeY = this.posY - 2;
                this.ball = null;
                // Every level starts with 20 lives, and the health bar shows 10 pixels per life.
                this.lives = 20;
                this.width = 48;
                this.height = 41;
                this.frameTick = 0;
                this.blinking = false;
                this.bulletCount = 0;
                this.yOffset = 0;
                this.stepCount = 0;
                this.idleFrames = new int[]{0, 0, 1, 1, 2, 2, 1, 1};
                this.hitFrames = null;
                this.walkFrames = new int[]{5};
                this.fallFrames = new int[]{3, 4, 3, 4, 3, 4};
                this.jumpFrames = new int[]{0, 0, 1, 1, 1, 2, 2, 1, 1};
                // Level 3 starts walking left 2 pixels per tick, and action 0 stops it at x 196
                // minus screenOffset.
                this.speedX = -2;
                this.speedY = 0;
                this.direction = 0;
                this.action = 0;
                break;
            case 1:
                this.posX = 166 - GameScreen2.screenOffset;
                this.posY = 90 + GameScreen2.screenOffset + 16;
                this.homeX = this.posX;
                this.homeY = this.posY - 2;
                this.lives = 20;
                this.width = 90;
                this.height = 96;
                this.velX = 0;
                this.velY = 0;
                // Created off-screen at (-200, -200) and left there until the first throw moves
                // it.
                this.ball = new Enemy(-200, -200, 7, 0);
                this.bulletCount = 0;
                this.yOffset = 0;
                this.idleFrames = new int[]{0, 0, 1, 1, 3, 3, 6};
                this.hitFrames = new int[]{3, 3, 1, 1, 0, 0};
                this.walkFrames = new int[]{2, 2, 2, 2, 3, 3, 3, 2, 2, 2, 2, 3, 3, 3, 5};
                this.fallFrames = new int[]{6, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6};
                this.jumpFrames = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 5, 5, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 3, 3, 6};
                this.speedX = 0;
                this.speedY = 0;
                this.direction = 0;
                this.action = 0;
                break;
            case 2:
                this.lives = 20;
                this.width = 32;
                this.height = 57;
                this.posX = 280 - GameScreen2.screenOffset;
                // Ground line is 320 - 57 - 48 = 215 plus offsets, the same value action 0 tests
                // before a dash. The x of 280 starts the boss 40 pixels past the 240 edge, and
                // action 7 walks it in.
                this.posY = (320 - this.height) - 48 + GameScreen2.screenOffset + 16;
                this.homeX = this.posX;
                this.homeY = this.posY - 2;
                this.velX = 0;
                this.velY = 0;
                this.ball = null;
                this.bulletCount = 0;
                this.subState = 0;
                this.idleFrames = new int[]{0, 0, 1, 1, 2, 2, 3, 3, 4, 4};
                this.hitFrames = new int[]{2};
                this.walkFrames = new int[]{0, 0, 1, 1, 2, 2, 3, 3, 4, 4};
                this.fallFrames = new int[]{0, 0, 1, 1, 2, 2, 3, 3, 4, 4};
                this.jumpFrames = new int[]{0, 0, 1, 1, 2, 2, 3, 3, 4, 4};
                this.speedX = 0;
                this.speedY = 0;
                this.firing = false;
                this.timer = 0;
                this.attacking = false;
                this.yOffset = -5;
                this.stepCount = 0;
                this.frameTick = 0;
                this.attackCount = 0;
                this.direction = 0;
                // Action 7 is the entry walk, which hands over to action 0 once the boss is fully
                // inside the right edge.
                this.action = 7;
                break;
        }
        // Every level starts on idleFrames. Level 1's action 0 waits for this table to finish
        // before the first dive.
        setFrames(this.idleFrames);
    }

    /**
     * Restores the per-level start state and empties bullets. The frame tables, level 1's ball,
     * and jumpPhase and hasBounced keep the values they already hold.
     */
    public final void reset() {
        switch (this.levelId) {
            case 3:
                this.lives = 20;
                this.posX = 240 - GameScreen2.screenOffset;
                this.posY = 126 + GameScreen2.screenOffset + 16;
                this.homeX = this.posX;
                this.homeY = this.posY - 2;
                this.ball = null;
                this.frameTick = 0;
                this.blinking = false;
                this.bulletCount = 0;
                this.yOffset = 0;
                this.stepCount = 0;
                this.speedX = -2;
                this.speedY = 0;
                this.direction = 0;
                this.action = 0;
                this.bullets.removeAllElements();
                break;
            case 1:
                this.lives = 20;
                this.posX = 166 - GameScreen2.screenOffset;
                this.posY = 90 + GameScreen2.screenOffset + 16;
                this.homeX = this.posX;
                this.homeY = this.posY - 2;
                this.velX = 0;
                this.velY = 0;
                this.bulletCount = 0;
                this.yOffset = 0;
                this.speedX = 0;
                this.speedY = 0;
                this.direction = 0;
                this.action = 0;
                this.bullets.removeAllElements();
                break;
            case 2:
                this.lives = 20;
                this.posX = 280 - GameScreen2.screenOffset;
                this.posY = (320 - this.height) - 48 + GameScreen2.screenOffset + 16;
                this.homeX = this.posX;
                this.homeY = this.posY - 2;
                this.velX = 0;
                this.velY = 0;
                this.ball = null;
                this.bulletCount = 0;
                this.subState = 0;
                this.speedX = 0;
                this.speedY = 0;
                this.firing = false;
                this.timer = 0;
                this.attacking = false;
                this.yOffset = -5;
                this.stepCount = 0;
                this.frameTick = 0;
                this.attackCount = 0;
                this.direction = 0;
                this.action = 7;
                this.bullets.removeAllElements();
                break;
        }
        // Restarts the idle animation, so level 1 again waits a full idle cycle before diving.
        setFrames(this.idleFrames);
    }

    /**
     * One game tick. Each branch only adjusts speedX and speedY, positions, frames and
     * projectiles. The single move(speedX, speedY) at the end applies the chosen velocity, so a
     * branch that zeroes speed stops the boss this tick. targetX and targetY are the point that
     * projectiles aim at.
     */
    public final void update(int targetX, int targetY) {
        switch (this.levelId) {
            case 1:
                // Several checks compare the last entry of a frame table with currentFrame(). They
                // only fire because paint() advances the animation with animate() each frame.
                if (this.blinking && this.walkFrames[this.walkFrames.length - 1] == currentFrame()) {
                    setFrames(this.jumpFrames);
                    this.blinking = false;
                }
                // Death countdown: once lives reach 0 they keep falling by 1 per tick while the
                // boss is frozen. From 0, lives reach -15 on the 15th tick, which awards 100
                // points and starts hitFrames, and pass -20 on the 21st tick, which switches to
                // action 2.
                if (this.lives <= 0) {
                    this.lives--;
                    this.speedY = 0;
                    this.speedX = 0;
                    this.blinking = true;
                    if (this.lives == -15) {
                        setFrames(this.hitFrames);
                        GameScreen2.score += 100;
                    }
                    if (this.lives < -20) {
                        this.action = 2;
                    }
                }
                switch (this.action) {
                    case 0:
                        // Pins the boss to its spawn point until idleFrames shows its last frame.
                        this.posX = this.homeX;
                        this.posY = this.homeY + 2;
                        if (this.idleFrames[this.idleFrames.length - 1] == currentFrame()) {
                            setFrames(this.jumpFrames);
                            this.action = 1;
                            this.speedX = 0;
                            this.speedY = 3;
                        }
                        break;
                    case 1:
                        // Dives at 3 per tick down to y 172 plus offsets, then climbs at 3 back up
                        // to homeY.
                        if (this.posY >= 172 + GameScreen2.screenOffset + 16) {
                            this.speedY = -3;
                            this.speedX = 0;
                        }
                        if (this.posY <= this.homeY) {
                            // nextInt() % 2 is -1, 0 or 1, so the shifted value chooses the ball
                            // run 0 about a quarter of the time, rising bob 1 about half the time
                            // and sinking bob 2 about a quarter of the time.
                            switch ((this.random.nextInt() % 2) + 1) {
                                case 0:
                                    this.action = 4;
                                    // Picks a speed that covers about homeX - 25 in 30 ticks. For
                                    // homeX 166 this is -(141 / 30) = -4 per tick.
                                    this.speedX = -(this.homeX - 25) / 30;
                                    this.speedY = 3;
                                    this.jumpPhase = 1;
                                    setFrames(this.fallFrames);
                                    this.hasBounced = false;
                                    break;
                                case 1:
                                    this.action = 5;
                                    this.speedX = -3;
                                    this.speedY = 0;
                                    this.timer = 0;
                                    // The bob is seeded only when its speed is 0, so a pass that
                                    // starts mid-bob keeps its current speed. -10 starts the boss
                                    // rising and 10 starts it sinking.
                                    if (this.yOffset == 0) {
                                        this.yOffset = -10;
                                    }
                                    this.jumpPhase = 0;
                                    break;
                                case 2:
                                    this.speedX = -3;
                                    this.speedY = 0;
                                    this.timer = 0;
                                    if (this.yOffset == 0) {
                                        this.yOffset = 10;
                                    }
                                    this.action = 6;
                                    this.jumpPhase = 0;
                                    break;
                            }
                            // Each pass starts with no bombs counted, which reopens the drop
                            // limits in updateShots().
                            this.bulletCount = 0;
                        }
                        break;
                    case 2:
                        // Final death state: once hitFrames ends, the boss is parked far above the
                        // screen and stays still.
                        if (this.hitFrames[this.hitFrames.length - 1] == currentFrame()) {
                            this.posX = 200;
                            this.posY = -300;
                            this.speedX = 0;
                            this.speedY = 0;
                        }
                        break;
                    case 4:
                        // While the ball is in flight the boss waits. It resumes only when the
                        // ball passes x -width-10 or x 250, drops to y 320, or rises to a y no
                        // greater than its own height (screen offsets aside). The ball's motion is
                        // then cleared.
                        if (this.jumpPhase == 3) {
                            this.speedX = 0;
                            this.speedY = 0;
                            if (this.ball.posX <= (-this.ball.width) - 10 || this.ball.posX >= 250 - GameScreen2.screenOffset || this.ball.posY >= 320 + GameScreen2.screenOffset + 16 || this.ball.posY <= this.ball.height) {
                                this.jumpPhase = 0;
                                this.ball.setOffset(0, 0);
                                setFrames(this.jumpFrames);
                                this.speedX = -(this.homeX - 25) / 30;
                                this.speedY = 3;
                            }
                        } else if (this.posX <= (this.homeX - 25) / 2 && !this.hasBounced) {
                            setFrames(this.fallFrames);
                            this.jumpPhase = 2;
                            this.hasBounced = true;
                            this.speedX = 0;
                            this.speedY = 0;
                        }
                        // Throw the ball towards the target
                        if (this.jumpPhase == 1 || this.jumpPhase == 2) {
                            this.ball.setPosition((this.posX + this.width) - 26, this.posY + 5);
                            // Aims from the hand point toward the target in 20 steps, with integer
                            // division truncating toward zero. For example, a hand at x 150 and a
                            // target at 50 give -(100 / 20) = -5 per tick.
                            this.velX = -((((this.posX + this.width) - 26) - targetX) / 20);
                            this.velY = (targetY - (this.posY + 5)) / 20;
                            // A target too close for any step sends the ball straight down at 3. A
                            // pair with both components inside -1..1 is doubled, so (1, 0) becomes
                            // (2, 0).
                            if (this.velX == 0 && this.velY == 0) {
                                this.velX = 0;
                                this.velY = 3;
                            } else if (this.velX > -2 && this.velX < 2 && this.velY > -2 && this.velY < 2) {
                                this.velX <<= 1;
                                this.velY <<= 1;
                            }
                            this.ball.setOffset(this.velX, this.velY);
                            // Moving to phase 3 makes this aiming block run once per throw.
                            this.jumpPhase = 3;
                        }
                        // Reaching the left edge ends the run and plays hitFrames under action 7.
                        if (this.posX <= 0) {
                            this.speedX = 0;
                            this.speedY = 0;
                            this.action = 7;
                            setFrames(this.hitFrames);
                            this.hasBounced = false;
                        }
                        break;
                    case 5:
                        updateShots(targetX);
                        break;
                    case 6:
                        updateShots(targetX);
                        break;
                    case 7:
                        // After hitFrames ends, the boss is hidden above the screen and drifts up
                        // 1 per tick. Action 8 then restarts from action 0, which snaps it home.
                        if (this.hitFrames[this.hitFrames.length - 1] == currentFrame()) {
                            this.posX = 200;
                            this.posY = -300;
                            this.speedX = 0;
                            this.speedY = -1;
                            this.action = 8;
                        }
                        break;
                    case 8:
                        // Starting from y -300 at 1 per tick, this takes about 20 ticks.
                        if (this.posY <= -320) {
                            this.action = 0;
                            setFrames(this.idleFrames);
                            this.speedX = 0;
                            this.speedY = 0;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (this.action) {
                    case 0:
                        // Level 2 fires only while grounded (stepCount 0) and not already in a
                        // hop.
                        if (!this.firing && this.stepCount == 0) {
                            if (this.attackCount < 3) {
                                this.firing = true;
                                this.yOffset = -6;
                                // The muzzle is a quarter of the width in and 20 pixels above the
                                // feet.
                                Enemy bullet = new Enemy(this.posX + (this.width / 4), (this.posY + this.height) - 20, 10, 0);
                                // Each successive shot is slower: 12, 9, then 6 when facing left,
                                // and 12, 7, 6 when facing right.
                                switch (this.attackCount) {
                                    case 0:
                                        if (this.direction == 0) {
                                            bullet.speedX = -12;
                                        } else {
                                            bullet.speedX = 12;
                                        }
                                        break;
                                    case 1:
                                        if (this.direction == 0) {
                                            bullet.speedX = -9;
                                        } else {
                                            bullet.speedX = 7;
                                        }
                                        break;
                                    case 2:
                                        if (this.direction == 0) {
                                            bullet.speedX = -6;
                                        } else {
                                            bullet.speedX = 6;
                                        }
                                        break;
                                }
                                this.bullets.addElement(bullet);
                                this.bulletCount++;
                                this.attackCount++;
                                setFrames(this.hitFrames);
                            } else {
                                // nextInt() % 3 ranges over -2..2. Only -1, about one sixth of the
                                // time, starts a dash, and only from the ground line. Every other
                                // value jump-walks across at 5 under action 5. Direction 0 moves
                                // left and 2 moves right.
                                switch (this.random.nextInt() % 3) {
                                    case -1:
                                        if (this.posY >= (320 - this.height) - 48 + GameScreen2.screenOffset + 16) {
                                            if (this.direction == 0) {
                                                this.speedX = -6;
                                                this.speedY = 0;
                                                this.attackCount = 0;
                                                this.action = 4;
                                                this.subState = 0;
                                            } else if (this.direction == 2) {
                                                this.speedX = 6;
                                                this.speedY = 0;
                                                this.attackCount = 0;
                                                this.action = 4;
                                                this.subState = 2;
                                            }
                                            setFrames(this.jumpFrames);
                                        }
                                        break;
                                    default:
                                        if (this.direction == 0) {
                                            this.speedX = -5;
                                        } else if (this.direction == 2) {
                                            this.speedX = 5;
                                        }
                                        this.action = 5;
                                        setFrames(this.jumpFrames);
                                        break;
                                }
                            }
                        }
                        // Firing hop: yOffset was set to -6 and rises by 1 before each move, so
                        // the boss rises 5+4+3+2+1 = 15 pixels, pauses one tick at 0, then hands
                        // over to gravity with stepCount 1. The break keeps gravity off during the
                        // hop.
                        if (this.firing) {
                            if (this.yOffset >= 0) {
                                this.yOffset = -5;
                                this.stepCount = 1;
                                this.firing = false;
                            } else {
                                this.yOffset++;
                                move(0, this.yOffset);
                            }
                            break;
                        }
                        // Gravity: fall speed grows by 1 up to 6. Each pixel is moved separately
                        // after a solidity test, so the boss stops at the first solid contact
                        // instead of sinking into the floor.
                        if (this.stepCount < 6) {
                            this.stepCount++;
                        }
                        for (int i = 0; i < this.stepCount; i++) {
                            if (GameScreen2.isSolid(this, ImageManager.mapSizes[GameScreen.getLevel()][0], ImageManager.mapSizes[GameScreen.getLevel()][1])) {
                                this.stepCount = 0;
                                setFrames(this.jumpFrames);
                                break;
                            } else {
                                setFrames(this.hitFrames);
                                move(0, 1);
                            }
                        }
                        break;
                    case 4:
                        switch (this.subState) {
                            case 0:
                                // Once x falls below -height, the boss turns and runs right at 6
                                // until it reaches the right edge. It then resumes firing facing
                                // left.
                                if (this.posX < (-this.height)) {
                                    this.speedX = 6;
                                    this.speedY = 0;
                                    this.direction = 2;
                                }
                                if (this.direction == 2 && this.posX >= (240 - this.width) - GameScreen2.screenOffset) {
                                    this.direction = 0;
                                    this.speedX = 0;
                                    this.speedY = 0;
                                    this.posX = (240 - this.width) - GameScreen2.screenOffset;
                                    this.action = 0;
                                }
                                break;
                            case 2:
                                // Mirror case: past the right edge the boss turns and runs left to
                                // x 0, then resumes facing right.
                                if (this.posX > 240 - GameScreen2.screenOffset) {
                                    this.speedX = -6;
                                    this.speedY = 0;
                                    this.direction = 0;
                                }
                                if (this.direction == 0 && this.posX <= 0) {
                                    this.direction = 2;
                                    this.speedX = 0;
                                    this.posX = 0;
                                    this.speedY = 0;
                                    this.action = 0;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 5:
                        // Jumps at most once per pass, with a 1-in-2 chance on each tick the
                        // centre lies in a 7-pixel window 50 left of screen centre. The second
                        // test is the mirror case, 50 right of centre.
                        if (this.direction == 0 && this.random.nextInt() % 2 == 0 && !this.attacking && this.posX + (this.width / 2) >= ((240 - GameScreen2.screenOffset) / 2) - 3 - 50 && this.posX + (this.width / 2) <= ((240 - GameScreen2.screenOffset) / 2) + 3 - 50) {
                            this.attacking = true;
                            setFrames(this.hitFrames);
                        }
                        if (this.direction == 2 && this.random.nextInt() % 2 == 0 && !this.attacking && this.posX + (this.width / 2) >= ((240 - GameScreen2.screenOffset) / 2) - 3 + 50 && this.posX + (this.width / 2) <= ((240 - GameScreen2.screenOffset) / 2) + 3 + 50) {
                            this.attacking = true;
                            setFrames(this.hitFrames);
                        }
                        // Between jumps the same pixel-by-pixel gravity runs, with spread as the
                        // fall speed capped at 10.
                        if (!this.attacking) {
                            if (this.spread < 10) {
                                this.spread++;
                            }
                            for (int i = 0; i < this.spread; i++) {
                                if (GameScreen2.isSolid(this, ImageManager.mapSizes[GameScreen.getLevel()][0], ImageManager.mapSizes[GameScreen.getLevel()][1])) {
                                    this.spread = 0;
                                    break;
                                } else {
                                    move(0, 1);
                                }
                            }
                        } else if (this.vel < 0) {
                            this.vel += 2;
                            move(0, this.vel);
                        } else {
                            this.vel = -18;
                            setFrames(this.jumpFrames);
                            this.attacking = false;
                        }
                        // Reaching the far edge ends the pass: the boss is clamped, faces back,
                        // its shot count resets and it returns to firing.
                        switch (this.direction) {
                            case 0:
                                if (this.posX <= 0) {
                                    this.speedX = 0;
                                    this.posX = 0;
                                    this.speedY = 0;
                                    this.attackCount = 0;
                                    this.direction = 2;
                                    this.action = 0;
                                }
                                break;
                            case 2:
                                if (this.posX >= (240 - this.width) - GameScreen2.screenOffset) {
                                    this.speedX = 0;
                                    this.speedY = 0;
                                    this.attackCount = 0;
                                    this.posX = (240 - this.width) - GameScreen2.screenOffset;
                                    this.direction = 0;
                                    this.action = 0;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 7:
                        // Walks in at 1 per tick. From 280 - screenOffset to 208 - screenOffset
                        // with width 32 takes 72 ticks for any screenOffset.
                        if (this.posX > (240 - GameScreen2.screenOffset) - this.width) {
                            this.speedX = -1;
                            this.speedY = 0;
                            break;
                        }
                        // Arrived: sets up action 0 with zeroed counters, so the first shot fires
                        // on the next tick.
                        this.speedX = 0;
                        this.speedY = 0;
                        setFrames(this.hitFrames);
                        this.action = 0;
                        this.direction = 0;
                        this.yOffset = -6;
                        this.stepCount = 0;
                        this.bulletCount = 0;
                        this.timer = 0;
                        this.firing = false;
                        this.attackCount = 0;
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                switch (this.action) {
                    case 0:
                        // From the start at 240 this is 44 pixels, or 22 ticks of walking. Each
                        // later return to action 0 leaves x at or below this mark, so the next
                        // volley starts at once.
                        if (this.posX <= 196 - GameScreen2.screenOffset) {
                            this.speedX = 0;
                            this.speedY = 0;
                            this.action = 3;
                            this.bulletCount = 0;
                            this.bullets.removeAllElements();
                            // The first bomb starts above the screen at y -16, on the side of the
                            // boss nearer the screen centre.
                            Enemy bullet = new Enemy(this.posX - 16, -16, 9, 0);
                            if (this.posX > (240 - GameScreen2.screenOffset) / 2) {
                                bullet.setPosition(this.posX - 16, -16);
                            } else {
                                bullet.setPosition(this.posX + this.width, -16);
                            }
                            bullet.setOffset(0, 4);
                            this.bullets.addElement(bullet);
                            this.bulletCount++;
                            this.timer = 1;
                        }
                        break;
                    case 3:
                        Enumeration enumeration = this.bullets.elements();
                        while (enumeration.hasMoreElements()) {
                            Enemy bullet = (Enemy) enumeration.nextElement();
                            // Timer starts at 1 and the test requires a value below 50, so a
                            // second bomb is added only at timer 40. The count check keeps it to
                            // one bomb even though the test sits inside the per-bullet loop.
                            if (this.timer % 40 == 0 && this.bulletCount < 2 && this.timer < 50) {
                                Enemy newBullet = new Enemy(this.posX - 16, -16, 9, 0);
                                if (this.posX > (240 - GameScreen2.screenOffset) / 2) {
                                    newBullet.setPosition(this.posX - 17, -16);
                                } else {
                                    newBullet.setPosition((this.posX + this.width) + 1, -16);
                                }
                                newBullet.setOffset(0, 4);
                                this.bullets.addElement(newBullet);
                                this.bulletCount++;
                            }
                            // Aim a falling bullet at the target once it reaches the boss's height
                            if (bullet.posY >= this.posY && bullet.posY <= this.posY + 4) {
                                // Aims in 20 steps with the same zero and small-vector rules as
                                // level 1's throw. The band the bullet must be in is 5 pixels
                                // tall.
                                this.velX = (targetX - bullet.posX) / 20;
                                this.velY = (targetY - bullet.posY) / 20;
                                if (this.velX == 0 && this.velY == 0) {
                                    this.velX = 0;
                                    this.velY = 3;
                                } else if (this.velX > -2 && this.velX < 2 && this.velY > -2 && this.velY < 2) {
                                    this.velX <<= 1;
                                    this.velY <<= 1;
                                }
                                bullet.setOffset(this.velX, this.velY);
                            }
                        }
                        // Each volley lasts until timer reaches 105, then one of two moves is
                        // chosen.
                        this.timer++;
                        if (this.timer >= 105) {
                            this.timer = 1;
                            // nextInt() % 3 gives -2..2. The negative values, about a third of the
                            // time, pick the swoop of action 4, and 0..2 pick the dive of action
                            // 5. Either way the boss turns away from the edge it stands at and is
                            // reset to the base y 126.
                            switch (this.random.nextInt() % 3) {
                                case -2:
                                case -1:
                                    this.action = 4;
                                    // stepCount 12 seeds the swoop's downward step.
                                    if (this.posX < 4) {
                                        this.speedX = 4;
                                        this.speedY = 0;
                                        this.stepCount = 12;
                                        this.direction = 2;
                                    }
                                    if (this.posX + this.width > (240 - this.width) - 4 - GameScreen2.screenOffset) {
                                        this.direction = 0;
                                        this.speedX = -4;
                                        this.speedY = 0;
                                        this.stepCount = 12;
                                    }
                                    this.posY = 126 + GameScreen2.screenOffset + 16;
                                    break;
                                case 0:
                                case 1:
                                case 2:
                                    this.action = 5;
                                    if (this.posX < 4) {
                                        this.speedX = 4;
                                        this.speedY = 0;
                                        this.stepCount = 0;
                                        this.direction = 2;
                                    }
                                    if (this.posX + this.width > (240 - this.width) - 4 - GameScreen2.screenOffset) {
                                        this.direction = 0;
                                        this.speedX = -4;
                                        this.speedY = 0;
                                        this.stepCount = 0;
                                    }
                                    this.posY = 126 + GameScreen2.screenOffset + 16;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 4:
                        // Swoop heading left: while x is above (240 - width - screenOffset) / 2,
                        // stepCount counts down from 12, dropping the boss 11+10+...+0 = 66 pixels
                        // unless y 230 cuts it short. Within 48 pixels of the left edge stepCount
                        // goes negative and lifts the boss again.
                        if (this.direction == 0) {
                            if (this.posX > (240 - this.width - GameScreen2.screenOffset) / 2 && this.stepCount > 0) {
                                this.stepCount--;
                                if (this.posY >= 230 + GameScreen2.screenOffset) {
                                    this.stepCount = 0;
                                }
                                move(0, this.stepCount);
                            }
                            if (this.posX <= 48 && this.posX >= 4) {
                                this.stepCount--;
                                move(0, this.stepCount);
                            }
                            // Snaps to the left edge and base height, so the next action 0 starts
                            // a volley from a known spot.
                            if (this.posX <= 4) {
                                this.posX = 0;
                                this.posY = 126 + GameScreen2.screenOffset + 16;
                                this.stepCount = 0;
                                this.speedX = 0;
                                this.direction = 2;
                                this.action = 0;
                            }
                            break;
                        }
                        // Heading right, the boss drops over the first 48 pixels and lifts over
                        // the 48 pixels before the right edge.
                        if (this.direction == 2) {
                            if (this.posX <= 48 && this.posX >= 4) {
                                this.stepCount--;
                                if (this.posY >= 230 + GameScreen2.screenOffset) {
                                    this.stepCount = 0;
                                }
                                move(0, this.stepCount);
                            }
                            if (this.posX >= (240 - this.width) - 48 - GameScreen2.screenOffset && this.posX < (240 - this.width) - 4 - GameScreen2.screenOffset) {
                                this.stepCount--;
                                move(0, this.stepCount);
                            }
                            if (this.posX > (240 - this.width) - 4 - GameScreen2.screenOffset) {
                                this.posY = 126 + GameScreen2.screenOffset + 16;
                                this.stepCount = 0;
                                this.speedX = 0;
                                this.direction = 0;
                                this.action = 0;
                            }
                        }
                        break;
                    case 5:
                        if (this.direction == 0) {
                            // Dive: fall speed grows by 1 per tick until y 230 plus offsets, while
                            // speedX still carries the boss sideways. It then snaps to the floor
                            // and runs under action 6.
                            if (this.posY < 230 + GameScreen2.screenOffset + 16) {
                                this.stepCount++;
                                move(0, this.stepCount);
                                break;
                            }
                            this.speedX = -4;
                            this.speedY = 0;
                            this.stepCount = 0;
                            this.posY = 230 + GameScreen2.screenOffset + 16;
                            this.action = 6;
                            setFrames(this.fallFrames);
                            break;
                        }
                        if (this.direction == 2) {
                            if (this.posY < 230 + GameScreen2.screenOffset + 16) {
                                this.stepCount++;
                                move(0, this.stepCount);
                            } else {
                                this.speedX = 4;
                                this.speedY = 0;
                                this.stepCount = 0;
                                this.posY = 230 + GameScreen2.screenOffset + 16;
                                this.action = 6;
                                setFrames(this.fallFrames);
                            }
                        }
                        break;
                    case 6:
                        // At the far wall the boss climbs at 4 per tick back to the base y,
                        // switching from the fall frames (3 and 4) to jumpFrames. It then faces
                        // the other way and returns to action 0.
                        if (this.direction == 0) {
                            if (this.posX < 4 && this.posY > 126 + GameScreen2.screenOffset + 16) {
                                this.speedX = 0;
                                this.speedY = -4;
                                if (currentFrame() == 3 || currentFrame() == 4) {
                                    setFrames(this.jumpFrames);
                                }
                            } else if (this.posX < 4 && this.posY <= 126 + GameScreen2.screenOffset + 16) {
                                this.speedX = 0;
                                this.speedY = 0;
                                this.posX = 0;
                                this.posY = 126 + GameScreen2.screenOffset + 16;
                                this.direction = 2;
                                this.action = 0;
                            }
                        } else if (this.direction == 2) {
                            if (this.posX > (240 - this.width) - 4 - GameScreen2.screenOffset && this.posY > 126 + GameScreen2.screenOffset + 16) {
                                this.speedX = 0;
                                this.speedY = -4;
                                if (currentFrame() == 3 || currentFrame() == 4) {
                                    setFrames(this.jumpFrames);
                                }
                            } else if (this.posX > (240 - this.width) - 4 - GameScreen2.screenOffset && this.posY <= 126 + GameScreen2.screenOffset + 16) {
                                this.speedX = 0;
                                this.speedY = 0;
                                this.posX = (240 - this.width) - GameScreen2.screenOffset;
                                this.posY = 126 + GameScreen2.screenOffset + 16;
                                this.direction = 0;
                                this.action = 0;
                            }
                        }
                        // Knock away any pickup the boss runs into
                        Enumeration enumeration2 = TextResources.pickups.elements();
                        while (enumeration2.hasMoreElements()) {
                            PickupItem item = (PickupItem) enumeration2.nextElement();
                            // Tests the boss box against the 16 by 16 pickup box shrunk by 4 on
                            // each side.
                            if (this.posX + this.width > item.getX() + 4 && this.posY + this.height > item.getY() + 4 && (item.getX() + 16) - 4 > this.posX && (item.getY() + 16) - 4 > this.posY) {
                                item.collect(true);
                                item.move(0, 16);
                                // The whole shared list is cleared, not just this item.
                                TextResources.pickups.removeAllElements();
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        move(this.speedX, this.speedY);
    }

    // Bobbing flight that drops bombs near the target; a landed bomb turns into a pickup
    private void updateShots(int targetX) {
        // Bob: the speed grows by 1 per tick like gravity. Once the boss is at or below y 180 plus
        // offsets with a non-negative speed, it is kicked up with -15.
        if (this.yOffset < 0) {
            this.yOffset++;
        } else if (this.posY < 180 + GameScreen2.screenOffset + 16) {
            this.yOffset++;
        } else {
            this.yOffset = -15;
        }
        // Reaching the left edge ends the run under action 7, as in the ball run.
        if (this.posX <= 0) {
            this.speedX = 0;
            this.speedY = 0;
            this.action = 7;
            setFrames(this.hitFrames);
            this.hasBounced = false;
        }
        this.timer++;
        if (this.posX < targetX + 20 && this.posX > targetX + 18 && this.bulletCount < 3) {
            this.timer = 0;
            Enemy bullet = new Enemy(this.posX, this.posY + 32, 8, 0);
            bullet.setOffset(0, 4);
            this.bullets.addElement(bullet);
            this.bulletCount++;
        }
        if (this.timer > 15 && this.bulletCount < 2) {
            this.timer = 0;
            Enemy bullet = new Enemy(this.posX, this.posY + 32, 8, 0);
            bullet.setOffset(0, 4);
            this.bullets.addElement(bullet);
            this.bulletCount++;
        }
        Enumeration enumeration = this.bullets.elements();
        while (enumeration.hasMoreElements()) {
            Enemy bullet = (Enemy) enumeration.nextElement();
            // A bomb passing y 238 to 244 lands at 240 and turns into a pickup, but only while no
            // pickup exists. Only one pickup is ever in TextResources.pickups.
            if (bullet.posY >= 238 + GameScreen2.screenOffset + 16 && bullet.posY <= 244 + GameScreen2.screenOffset + 16) {
                // isFirst stays true only if no bullet in the list is already in phase 1. Landing
                // needs that and an empty pickup list.
                boolean isFirst = true;
                Enumeration enumeration2 = this.bullets.elements();
                while (true) {
                    if (!enumeration2.hasMoreElements()) {
                        break;
                    } else if (((Enemy) enumeration2.nextElement()).phase == 1) {
                        isFirst = false;
                        break;
                    }
                }
                if (TextResources.pickups.size() <= 0 && isFirst) {
                    bullet.setPosition(bullet.posX, 240 + GameScreen2.screenOffset + 16);
                    bullet.setOffset(0, 0);
                    bullet.phase = 1;
                    TextResources.pickups.removeAllElements();
                    TextResources.pickups.addElement(new PickupItem(bullet.posX, bullet.posY, 0, 0, this.assets.bulletImages[8]));
                    this.bullets.removeElement(bullet);
                }
            }
            // Bombs that miss the landing band are dropped once they fall below y 320 plus
            // offsets.
            if (bullet.posY > 320 + GameScreen2.screenOffset + 16) {
                this.bullets.removeElement(bullet);
            }
        }
        // Applies the bob on top of the move(speedX, speedY) that update() makes at the end.
        move(0, this.yOffset);
    }

    /**
     * Draws by GameScreen2.stage, not levelId, after writing the shared GameScreen2.scrollX and
     * scrollY. The single animate() call per paint is what advances the frame tables that update()
     * checks.
     */
    public final void paint(Graphics g) {
        GameScreen2.scrollX = 0;
        if (GameScreen2.stage != 1) {
            GameScreen2.scrollY = -16;
        } else {
            GameScreen2.scrollY = 0;
        }
        animate();
        switch (GameScreen2.stage) {
            case 1:
                // direction doubles as the drawRegion transform: 0 draws the frame as is, and 2
                // (Sprite.TRANS_MIRROR) draws it mirrored.
                g.drawRegion(this.assets.bossSprite, currentFrame() * this.width, 0, this.width, this.height, this.direction, this.posX + GameScreen2.scrollX, this.posY + GameScreen2.scrollY, 0);
                this.ball.drawFrame(g, GameScreen2.scrollX);
                Enumeration enumeration = this.bullets.elements();
                while (enumeration.hasMoreElements()) {
                    Enemy bullet = (Enemy) enumeration.nextElement();
                    bullet.drawFrame(g, GameScreen2.scrollX);
                }
                break;
            case 3:
                // frameTick counts up from 0. On reaching 100 it is set to 1 and then incremented,
                // so after the first wrap it runs 2..100.
                if (this.frameTick >= 100) {
                    this.frameTick = 1;
                }
                this.frameTick++;
                // On this stage death runs here: lives drop by 1 per paint, reaching -1 awards 100
                // points and starts hitFrames, and action becomes 2 on a frameTick divisible by
                // 19.
                if (this.lives <= 0) {
                    this.speedX = 0;
                    this.speedY = 0;
                    this.firing = false;
                    this.lives--;
                    if (this.lives == -1) {
                        GameScreen2.score += 100;
                        setFrames(this.hitFrames);
                    }
                    this.blinking = true;
                    if (this.frameTick % 19 == 0) {
                        this.action = 2;
                    }
                }
                // Blinking ends on the next frameTick divisible by 20. While it lasts, the boss is
                // skipped on every third tick, which makes it flicker.
                if (this.blinking && this.frameTick % 20 == 0) {
                    this.blinking = false;
                }
                if (!this.blinking || this.frameTick % 3 != 0) {
                    g.drawRegion(this.assets.bossSprite, currentFrame() * this.width, 0, this.width, this.height, this.direction, this.posX + GameScreen2.scrollX, this.posY + GameScreen2.scrollY, 0);
                }
                Enumeration enumeration2 = this.bullets.elements();
                while (enumeration2.hasMoreElements()) {
                    Enemy bullet = (Enemy) enumeration2.nextElement();
                    // A phase 1 bomb becomes the pickup with bulletImages[10] when the pickup list
                    // is empty. Otherwise it is marked phase 3 and falls 10 per paint. && binds
                    // tighter than ||, so any phase 3 bullet keeps falling.
                    if (bullet.phase == 1 && TextResources.pickups.size() <= 0) {
                        TextResources.pickups.removeAllElements();
                        TextResources.pickups.addElement(new PickupItem(bullet.posX, bullet.posY, 0, 0, this.assets.bulletImages[10]));
                        this.bullets.removeElement(bullet);
                    } else if (TextResources.pickups.size() > 0 && bullet.phase == 1 || bullet.phase == 3) {
                        bullet.phase = 3;
                        bullet.move(bullet.speedX, 10);
                    }
                    bullet.drawFrame(g, GameScreen2.scrollX);
                }
                break;
            case 5:
                if (this.frameTick >= 100) {
                    this.frameTick = 1;
                }
                this.frameTick++;
                // Same death handling as stage 3, but it starts jumpFrames, and blinking swaps in
                // sheet column 5 instead of hiding the boss.
                if (this.lives <= 0) {
                    this.speedX = 0;
                    this.speedY = 0;
                    this.lives--;
                    if (this.lives == -1) {
                        GameScreen2.score += 100;
                        setFrames(this.jumpFrames);
                    }
                    this.blinking = true;
                    if (this.frameTick % 19 == 0) {
                        this.action = 2;
                    }
                }
                if (this.blinking && this.frameTick % 20 == 0) {
                    this.blinking = false;
                }
                if (this.blinking && this.frameTick % 3 == 0) {
                    g.drawRegion(this.assets.bossSprite, 5 * this.width, 0, this.width, this.height, this.direction, this.posX + GameScreen2.scrollX, this.posY + GameScreen2.scrollY, 0);
                } else {
                    g.drawRegion(this.assets.bossSprite, currentFrame() * this.width, 0, this.width, this.height, this.direction, this.posX + GameScreen2.scrollX, this.posY + GameScreen2.scrollY, 0);
                }
                Enumeration enumeration3 = this.bullets.elements();
                while (enumeration3.hasMoreElements()) {
                    Enemy bullet = (Enemy) enumeration3.nextElement();
                    // Landing band y 254..260: the bomb snaps to 256 and becomes the pickup with
                    // bulletImages[9]. This happens only when no pickup exists, no bullet is
                    // already in phase 1, and the bomb lies strictly between 0 and 240 - width -
                    // screenOffset.
                    if (bullet.posY >= 254 + GameScreen2.screenOffset + 16 && bullet.posY <= 260 + GameScreen2.screenOffset + 16) {
                        boolean isFirst = true;
                        Enumeration enumeration4 = this.bullets.elements();
                        while (true) {
                            if (!enumeration4.hasMoreElements()) {
                                break;
                            } else if (((Enemy) enumeration4.nextElement()).phase == 1) {
                                isFirst = false;
                                break;
                            }
                        }
                        if (TextResources.pickups.size() <= 0 && isFirst && bullet.posX > 0 && bullet.posX < (240 - bullet.width) - GameScreen2.screenOffset) {
                            bullet.setPosition(bullet.posX, 256 + GameScreen2.screenOffset + 16);
                            bullet.setOffset(0, 0);
                            bullet.phase = 1;
                            TextResources.pickups.removeAllElements();
                            TextResources.pickups.addElement(new PickupItem(bullet.posX, bullet.posY, 0, 0, this.assets.bulletImages[9]));
                            // bulletCount is decreased for each bomb leaving the list, so on this
                            // stage it tracks bombs still in flight.
                            this.bulletCount--;
                            this.bullets.removeElement(bullet);
                        }
                    }
                    if (bullet.posY > 320 + GameScreen2.screenOffset + 16) {
                        this.bulletCount--;
                        this.bullets.removeElement(bullet);
                    }
                    bullet.drawFrame(g, GameScreen2.scrollX);
                }
                break;
            default:
                break;
        }
        // Health bar, clipped to the remaining health
        g.setClip(100 + ((20 - this.lives) * 10), 200, (this.lives * 10) + 15, 14);
        // Drawn with its right edge at 320 - 5 = 315 to match the clip, so the visible part is the
        // bar's right end.
        g.drawImage(this.assets.bossHpBar, (320 - this.assets.bossHpBar.getWidth()) - 5, 200, 0);
        // Restores a 320 by 240 clip for later drawing.
        g.setClip(0, 0, 320, 240);
    }
}
