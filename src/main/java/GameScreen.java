/*
 * Runs a play session as a state machine keyed on the static state2: paint draws one frame for the
 * current state, and handleKey turns soft-key codes into state changes. In states -1 and 0, paint
 * also advances the game: it polls KeyState.pressed, scrolls the map, updates enemies, projectiles
 * and the boss, and tests each stage's end condition. The other states draw the pause menu, shop,
 * help pages, music option, purchase screen, ranking and name entry. The constructor unpacks a
 * saved int array and calls loadLevel. resetLevel restarts the current stage, and leaveLevel tears
 * the session down before a MenuScreen takes over. saveState writes progress as a delimited
 * string.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Stage, score, bonus, scroll position, timeLeft, boss, controller and the overlay fields (state,
 * phase, running, overlayTimer) are inherited from GameScreen2. This class reads and writes them
 * on every frame and key press.
 */
public final class GameScreen extends GameScreen2 {
    /**
     * Static, so every GameScreen shares this one shop. Its item counts survive when a new
     * GameScreen is built from saved data.
     */
    private static ShopScreen shopScreen = new ShopScreen();
    private StoryScreen storyScreen = new StoryScreen();
    /**
     * Shared by the automatic prompts raised in paint and by the shop's purchase key. initItem
     * picks which offer it shows.
     */
    private SmsPurchaseScreen smsScreen = new SmsPurchaseScreen();
    private Player hero = new Player();
    /**
     * Enemy objects fired by shooting enemies. Each is removed in paint once its lives reach 0.
     */
    private Vector projectiles = new Vector();

    /**
     * Counts frames between presses of the action keys (indices 8 and 10). A press is only
     * accepted when the count is above 6, so holding the key repeats at most every 7 frames.
     */
    private int jumpTimer = 0;
    private int frameCounter2 = 0;
    private boolean jumping = false;
    private boolean levelComplete = false;
    private int scrollOffset = 0;

    /**
     * True while the loading animation covers the screen. Play input is ignored and music stays
     * off until it clears, which happens on the 52nd painted frame: introTimer is checked before
     * it is incremented, so the check first passes when the value is 51.
     */
    private boolean introPlaying = true;
    private int introTimer = 0;
    /**
     * Static, and reset to -1 by the constructor. paint treats -1 like 0 and turns it into 0 once
     * the intro is over.
     */
    public static int state2 = -1;
    private int hintBlinkCounter = 0;
    private int menuIndex = 0;
    /**
     * Set when the last boss falls. The next -5 key then saves and opens name entry.
     */
    private boolean messagePending = false;
    /**
     * While true, the hero floats under a balloon image with a blinking prompt. Rightward
     * scrolling and moveForward are suppressed until -5 dismisses it.
     */
    private boolean showHint = false;
    private int hintPhase = 0;

    /**
     * Takes state2's value at construction. It records which state to return to when the purchase
     * screen closes: 0 for play, 2 for the shop, and 10 for the automatic prompt raised at the
     * start of play.
     */
    private int previousState = state2;

    /**
     * Eight values copied from data[10..17] and written back by saveState. stats[0] below 5
     * triggers a purchase prompt once the intro ends, and the array is passed to every
     * smsScreen.initItem call.
     */
    public static int[] stats = new int[8];
    /**
     * On the name-entry keyboard, letters sit in five columns 53 px apart, with rows 13 px apart.
     */
    private int keyboardSpacingX = 53;
    private int rowHeight = 13;
    private int keyX = 0;
    /**
     * Starts at five rows (65 px). paint advances it while drawing the letter grid and sets it
     * back to 65 after each frame.
     */
    private int keyY;
    private char currentChar;
    /**
     * Width of a wide glyph in the game font, measured once in the constructor. It positions the
     * name-entry labels and sizes the selection box.
     */
    private int wideCharWidth;
    /**
     * Width of 'A', used to place the blinking cursor after the typed letters on the assumption
     * that each letter is about this wide.
     */
    private int asciiCharWidth;
    /**
     * Index 0..25 of the highlighted letter. The letter is the character selectedLetter + 65, so 0
     * is 'A' and 25 is 'Z'.
     */
    private int selectedLetter = 0;
    private StringBuffer nameBuffer = new StringBuffer("");
    /**
     * Kept equal to nameBuffer's length by the append and delete keys. The append key allows at
     * most 10 letters.
     */
    private int nameLength = 0;

    /**
     * Expects a saved-state array of at least 18 ints: [1] stage, [2] score, [3] bonus, [4..9] the
     * six shop item counts, [10..17] the stats. Index 0 is not read here.
     */
    GameScreen(int[] data) {
        keyY = rowHeight * 5;
        wideCharWidth = TextResources.font.charWidth('\u82f1');
        asciiCharWidth = TextResources.font.charWidth('A');

        state2 = -1;
        stage = data[1];
        score = data[2];
        bonus = data[3];

        for(int i = 0; i < 6; i++) {
            shopScreen.itemCounts[i] = data[i + 4];
        }
        for(int i = 0; i < 8; i++) {
            stats[i] = data[i + 10];
        }
        // Loads the saved stage's assets last, after stage holds its value, because loadLevel
        // indexes assets.mapDataPaths and the stage-specific switch with it.
        loadLevel(stage);
    }

    /**
     * Restarts the current stage without reloading images or the tile map. It only refills the
     * pickup and enemy lists, resets the timer and boss, and puts the hero and view back at the
     * start.
     */
    private void resetLevel() {
        // The controller is cleared first and rebuilt at the end. paint calls controller methods
        // every frame, so any path out of here must leave it non-null.
        controller = null;
        TextResources.pickups.removeAllElements();
        TextResources.enemies.removeAllElements();
        TextResources.loadEntries(assets.mapDataPaths[stage][1], 0);
        TextResources.loadEntries(assets.mapDataPaths[stage][2], 1);

        // Time limits per stage are 100, 300, 180, 300, 230 and 300, as in loadLevel. The odd
        // stages also reset the existing boss instead of creating a new one.
        switch (stage) {
            case 0:
                timeLeft = 100;
                break;
            case 1:
                timeLeft = 300;
                boss.reset();
                break;
            case 2:
                timeLeft = 180;
                break;
            case 3:
                timeLeft = 300;
                boss.reset();
                break;
            case 4:
                timeLeft = 230;
                break;
            case 5:
                timeLeft = 300;
                boss.reset();
        }

        hero.reset(25, 100);
        messageTimer = -1;
        scrollX = 0;
        // Boss stages (odd numbers) use 0, stage 4 uses -48 and the other even stages -80, the
        // same values loadLevel sets. For example, stage 2 gives 2 % 2 == 0, not 4, so -80.
        scrollY = stage % 2 == 1 ? 0 : stage == 4 ? -48 : -80;
        // A fresh transition replays its animation. Until isAnimDone returns true, paint draws it
        // and ignores movement keys.
        controller = new TransitionCanvas();
    }

    /**
     * Frees images, lists and music at the end of a session. It then sets hero and controller to
     * null, and paint and handleKey dereference both without a check. Each caller in this class
     * changes the game screen right after calling it.
     */
    private void leaveLevel() {
        assets.releaseBulletImages();
        assets.releaseEnemyImages();
        assets.releaseMapImages();
        TextResources.pickups.removeAllElements();
        TextResources.enemies.removeAllElements();
        assets.releaseNpcImage();
        messagePending = false;

        if(TextResources.musicOn) {
            assets.musicPlayer.stop();
            assets.stopMusic();
        }

        hero = null;
        controller = null;
    }

    /**
     * Loads a stage from scratch. It stops music and frees the previous stage's images, restarts
     * the intro animation, loads the bullet images plus either a map and enemy image set (even
     * stages) or the boss images and a new Boss (odd stages), then loads the tile map, pickups and
     * enemies and places the hero.
     */
    private void loadLevel(int level) {
        assets.stopMusic();
        assets.releaseBulletImages();
        assets.releaseEnemyImages();
        assets.releaseMapImages();
        TextResources.pickups.removeAllElements();
        TextResources.enemies.removeAllElements();

        controller = null;
        scrollX = 0;
        scrollY = -80;
        // Restarting the intro also keeps the music stopped and ignores input until the loading
        // animation has run its 52 frames.
        introPlaying = true;
        introTimer = 0;
        scrollOffset = 0;

        assets.loadBulletImages();
        controller = new TransitionCanvas();

        // Even levels are scrolling maps with their own map image set. Odd levels are boss arenas
        // that create Boss((level + 1) / 2), so level 1 gives Boss(1), level 3 gives Boss(2) and
        // level 5 gives Boss(3).
        switch (level) {
            case 0:
                timeLeft = 100;
                assets.loadMapImages();
                assets.loadEnemyImages();
                break;
            case 1:
                scrollX = 0;
                scrollY = 0;
                assets.loadBossImages();
                boss = new Boss(1);
                timeLeft = 300;
                break;
            case 2:
                scrollX = 0;
                scrollY = -80;
                timeLeft = 180;
                assets.loadMap2Images();
                assets.loadEnemyImages();
                break;
            case 3:
                scrollX = 0;
                scrollY = 0;
                timeLeft = 300;
                assets.loadBossImages();
                boss = new Boss(2);
                break;
            case 4:
                scrollX = 0;
                scrollY = -48;
                timeLeft = 230;
                assets.loadMap3Images();
                assets.loadEnemyImages();
                break;
            case 5:
                scrollX = 0;
                scrollY = 0;
                timeLeft = 300;
                assets.loadBossImages();
                boss = new Boss(3);
        }

        // mapDataPaths[level] holds three paths: [0] the tile map, [1] the list loaded into pickups,
        // [2] the list loaded into enemies.
        loadTiles(assets.mapDataPaths[level][0]);
        TextResources.loadEntries(assets.mapDataPaths[level][1], 0);
        TextResources.loadEntries(assets.mapDataPaths[level][2], 1);
        // Every stage starts the hero at (25, 100), the same point resetLevel uses.
        hero.reset(25, 100);
        assets.playMenuMusic();

        if(TextResources.musicOn) {
            assets.playMenuMusic();
        }
        // Cleared last so the levelComplete check in paint does not advance the stage a second
        // time after this load.
        levelComplete = false;
    }

    /**
     * stage is a static field inherited from GameScreen2, so this works without an instance.
     */
    public static int getLevel() {
        return stage;
    }

    /**
     * Called once per frame. Besides drawing, in states -1 and 0 it runs all of the play logic:
     * input, movement, collisions, stage end tests and the intro animation.
     */
    public final void paint(Graphics g) {
        // Runs every frame, so opening any menu, purchase or name-entry state stops the music on
        // the next paint. It restarts when play resumes.
        if(!introPlaying && TextResources.musicOn && state2 == 0) {
            assets.musicPlayer.play();
        } else {
            assets.musicPlayer.stop();
        }
        // While running is false an overlay holds the game. The whole play block below is skipped,
        // and only the facing restore after it runs.
        if(running) {
            TextResources.clearScreen(g);
        }

        //-- state2: -1=init, 0=playing, 1=pause menu, 2=shop, 3=help, 4=music option, 5=sms purchase, 6=ranking, 8=name entry
        switch (state2) {
            case -1:
            case 0:
                if(running) {
                    // The first frame after the intro turns the initial state -1 into 0.
                    if(!introPlaying && state2 != 0) {
                        state2 = 0;
                    }

                    // After the intro, stats[0] below 5 opens purchase offer 1 with previousState
                    // 10, so closing it returns to play. The rest of this frame is still drawn,
                    // and the next paint shows the purchase screen.
                    if(!introPlaying && (stats[0] < 5)) {
                        previousState = 10;
                        if(state2 != 5) {
                            smsScreen.initItem(1, stats, 4);
                            state2 = 5;
                        }
                    }
                    // Wraps at 30 further down. It selects the animation frame of the stage 4
                    // strip (value % 3) and is the clock that wrap relies on.
                    frameCounter2++;

                    // Stage 1 draws no background image. Stage 3 draws one copy fixed at y 0,
                    // stage 5 two copies side by side following both scroll offsets, and the other
                    // stages 20 copies tiled horizontally.
                    switch (stage) {
                        case 1:
                            break;
                        case 3:
                            g.drawImage(assets.mapBackground, scrollX, 0, Graphics.TOP | Graphics.LEFT);
                            break;
                        case 5:
                            g.drawImage(assets.mapBackground, scrollX, scrollY, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(assets.mapBackground, scrollX + assets.mapBackground.getWidth(), scrollY, Graphics.TOP | Graphics.LEFT);

                            // In the last boss arena, while the boss's action is 0 or 3 and the
                            // hero is inside the screen and free to move, the hero is pushed 3 px
                            // per frame away from the boss's half of the 320-px screen. Either the
                            // hero moves or the map scrolls 3 px the opposite way.
                            if((boss.action == 0 || boss.action == 3) && (hero.getScreenX() >= 4 && hero.getScreenX() <= 320 - hero.width - 4) && !hero.dying && hero.alive && hero.canMove) {
                                if(boss.posX > 160) {
                                    if(hero.getScreenX() < 4 || hero.posX >= 4) {
                                        hero.move(-3, 0);
                                    } else {
                                        scroll(3, 0);
                                    }
                                } else if(hero.getScreenX() > 240 - hero.width - 4 || hero.posX <= 320 - hero.width - 4) {
                                    hero.move(3, 0);
                                } else {
                                    scroll(-3, 0);
                                }
                            }
                            break;
                        default:
                            for(int j = 0; j < 20; j++) {
                                g.drawImage(assets.mapBackground, (j * assets.mapBackground.getWidth()) + GameScreen2.scrollX, scrollY, Graphics.TOP | Graphics.LEFT);
                            }
                            break;
                    }
                    // The map width in tiles, from mapSizes[stage][0], tells drawMap how to lay
                    // the tile array out in rows.
                    drawMap(g, assets.mapImage, ImageManager.mapSizes[stage][0]);
                    // A nonzero animation frame keeps stepping every frame, independently of the
                    // keys read below.
                    if(hero.getAnimFrame() != 0) {
                        hero.advanceAnimFrame();
                    }

                    //-- movement and action keys
                    if(hero.lives != 0 && controller.isAnimDone() && !introPlaying && state != 7) {
                        // Key indices are checked in priority order: 2 or 6 (left), then 3 or 7
                        // (right), then 1 or 5. Key 11 and the no-key case are reached only when
                        // none of these are held.
                        if(!KeyState.pressed[2] && !KeyState.pressed[6]) {
                            if(!KeyState.pressed[3] && !KeyState.pressed[7]) {
                                if(!KeyState.pressed[1] && !KeyState.pressed[5]) {
                                    if(KeyState.pressed[11]) {
                                        if(hero.hurt) {
                                            if(hero.action != 8) {
                                                hero.setFrames(hero.jumpFrames);
                                                hero.setAction(8);
                                            }
                                        } else {
                                            hero.setFrames(hero.idleFrames);
                                            hero.setAction(4);
                                        }

                                        if(KeyState.pressed[1] || KeyState.pressed[5]) {
                                            // tile below the hero
                                            int col = (hero.getScreenX() + 10) / 16;
                                            int row = (hero.getScreenY() + 24) / 16;
                                            int tile = tiles[(row * ImageManager.mapSizes[stage][0]) + col] & 0xff;

                                            if(tile == 2) {
                                                hero.move(0, 2);
                                            }
                                        }
                                    } else if(hero.action != 0) {
                                        // Action 1 faces left (transform 2) and action 2 faces
                                        // right (transform 0). hero.facing holds the same value
                                        // for the rest of this class.
                                        switch (hero.action) {
                                            case 1:
                                                hero.facing = 2;
                                                hero.setDirection(2);
                                                break;
                                            case 2:
                                                hero.facing = 0;
                                                hero.setDirection(0);
                                                break;
                                            default: break;
                                        }

                                        if(hero.hurt) {
                                            hero.setFrames(hero.danceFrames);
                                            hero.setAction(5);
                                        } else if(hero.getAnimFrame() == 0) {
                                            hero.setFrames(hero.runFrames);
                                            hero.setAction(0);
                                        }
                                    }
                                } else {
                                    // The sample point is 10 px into the hero and 24 px down, and
                                    // the row-major index is row * mapWidth + col. For example,
                                    // with the hero at (30, 100) it is col 2, row 7. The & 0xff
                                    // reads the entry as 0..255, and a tile value of 2 lets the
                                    // hero sink 2 px.
                                    int col = (hero.getScreenX() + 10) / 16;
                                    int row = (hero.getScreenY() + 24) / 16;
                                    int tile = tiles[(row * ImageManager.mapSizes[stage][0]) + col] & 0xff;

                                    if(tile == 2) {
                                        hero.move(0, 2);
                                    }
                                }
                            } else {    // go right
                                // The action is set only when it changes, so the frame set is not
                                // restarted on every frame the key is held. A hurt hero uses
                                // action 7 with shootFrames instead of action 2.
                                if(hero.hurt) {
                                    if(hero.action != 7) {
                                        hero.setFrames(hero.shootFrames);
                                        hero.facing = 0;
                                        hero.setDirection(0);
                                        hero.setAction(7);
                                    }
                                } else if(hero.action != 2) {
                                    hero.facing = 0;
                                    hero.setDirection(0);
                                    hero.setFrames(hero.fallFrames);
                                    hero.setAction(2);
                                }

                                // Map pixels are tiles << 4, so tiles are 16 px. For a 100-tile
                                // map (1600 px), the view scrolls 4 px while the hero is past the
                                // screen middle and 324 - scrollX < 1584, that is while scrollX >
                                // -1260. After that the hero itself walks, limited to the map and
                                // the 320-px screen.
                                if(!showHint && hero.getScreenX() + scrollX > 160 && hero.canMove && (320 - scrollX + 4 < (ImageManager.mapSizes[stage][0] << 4) - 16)) {
                                    scroll(-4, 0);
                                } else if(hero.canMove && hero.getScreenX() + 20 < (ImageManager.mapSizes[stage][0] << 4) - hero.width && hero.posX + 20 < 320) {
                                    hero.move(4, 0);
                                }
                            }
                        } else {    // go left
                            if(hero.hurt) {
                                if(hero.action != 6) {
                                    hero.setFrames(hero.shootFrames);
                                    hero.facing = 2;
                                    hero.setDirection(2);
                                    hero.setAction(6);
                                }
                            } else if(hero.action != 1) {
                                hero.setAction(1);
                                hero.setDirection(2);
                                hero.facing = 2;
                                hero.setFrames(hero.fallFrames);
                            }

                            // Boss arenas can scroll back toward scrollX 0, 4 px at a time, while
                            // scrollX is at most -4. Other stages never scroll back, and the hero
                            // only moves left while its x is greater than -scrollX.
                            switch (stage) {
                                case 1:
                                case 3:
                                case 5:
                                    if(!showHint && hero.getScreenX() + scrollX < 160 && hero.alive && hero.getScreenX() >= 4 && scrollX <= -4) {
                                        scroll(4, 0);
                                    } else if(hero.getScreenX() >= 4 && hero.alive) {
                                        hero.move(-4, 0);
                                    }
                                    break;
                                default:
                                    if(hero.getScreenX() > -scrollX && hero.alive) {
                                        hero.move(-4, 0);
                                    }
                            }
                        }

                        // The second test is true unless both down and key 8 are held. Facing is
                        // saved in hero.savedFacing and hero.facing is set to the value 1; the block
                        // after the play code restores the facing from savedFacing.
                        if((KeyState.pressed[0] || KeyState.pressed[4]) && (!KeyState.pressed[1] || !KeyState.pressed[5])) {
                            // The hero is put on the ground if either isSolid or
                            // checkPickups(hero, 1) returns true for its current position.
                            if(isSolid(hero, ImageManager.mapSizes[stage][0], ImageManager.mapSizes[stage][1]) || checkPickups(hero, 1)) {
                                hero.setOnGround(true);
                            }
                            switch (hero.action) {
                                case 1:
                                    hero.facing = 2;
                                    hero.setDirection(2);
                                    break;
                                case 2:
                                    hero.facing = 0;
                                    hero.setDirection(0);
                                    break;
                                default: break;
                            }
                            hero.savedFacing = hero.facing;
                            hero.facing = 1;
                        }

                        // With jumpTimer above 6, a hurt hero leaves the hurt state (shielded,
                        // death frames, not invincible). A hero that is not hurt starts jumping
                        // and becomes invincible. Both reset jumpTimer, which restarts the 7-frame
                        // gap.
                        if((KeyState.pressed[10]) || (KeyState.pressed[8])) {
                            if(hero.hurt && jumpTimer > 6) {
                                jumpTimer = 0;
                                jumping = false;
                                hero.advanceAnimFrame();
                                hero.hurt = false;
                                hero.invincible = false;
                                hero.shielded = true;
                                hero.setFrames(hero.deathFrames);
                            } else if(!hero.hurt && jumpTimer > 6) {
                                jumping = true;
                                jumpTimer = 0;
                                hero.invincible = true;
                            }
                        }
                    }
                    // Runs on every frame of play, whether or not input was read above.
                    checkPickups(hero, 0);
                    // hero.tick runs on each frame the hero is below y 320. The check at the
                    // bottom of the play block opens purchase offer 2 once hero.getCounter()
                    // passes 30.
                    if(hero.getScreenY() > 320) {
                        hero.tick();
                    }

                    // A hurt hero that is not jumping leaves the timer unchanged, so the timer
                    // only advances while jumping is set or the hero is not hurt.
                    if(jumping || !hero.hurt) {
                        jumpTimer++;
                    }
                    // A grounded hero calls fall. Otherwise the hero moves forward, except while
                    // the hint is shown, and falling without a solid tile under it switches it to
                    // action 3 with hitFrames.
                    if(hero.isOnGround()) {
                        hero.fall();
                    } else if(!showHint) {
                        hero.moveForward();
                        if(hero.action != 3 && !isSolid(hero, ImageManager.mapSizes[stage][0], ImageManager.mapSizes[stage][1]) && hero.canJump) {
                            hero.setAction(3);
                            hero.setFrames(hero.hitFrames);
                        }
                    }
                    hero.animate();

                    // Set by an end test further down or by -6 on the state 13 overlay. It moves
                    // to the next stage, saves with the flag "1^" and reloads, so the stage number
                    // in the save already points at the new stage.
                    if(levelComplete) {
                        stage++;
                        saveState("1^");
                        if(TextResources.musicOn) {
                            assets.musicPlayer.stop();
                        }
                        loadLevel(stage);
                    }

                    // Even stages end when the hero reaches the right end of the map inside a
                    // height band. With item 2 owned the stage completes, and without it overlay
                    // state 7 stops play. Boss stages end when boss.action becomes 2. Stage 5 then
                    // sets stage back to 0 and raises state 17 with messagePending for name entry.
                    switch (stage) {
                        case 0:
                            // For a map w tiles wide, this fires once hero.getScreenX() exceeds
                            // 16w - 50 and the hero is lower than y 165.
                            if(hero.getScreenX() + 20 > (ImageManager.mapSizes[stage][0] << 4) - 30 && hero.getScreenY() > 165) {
                                if(ShopScreen.getCount(2) > 0) {
                                    levelComplete = true;
                                } else {
                                    state = 7;
                                    overlayTimer = 0;
                                    assets.prepareStageEnd();
                                    phase = 1;
                                    running = false;
                                }
                            }
                            break;
                        case 1:
                            if(boss.action == 2) {
                                state = 13;
                                overlayTimer = 0;
                                assets.prepareStageEnd();
                                phase = 1;
                                running = false;
                            }
                            break;
                        case 2:
                            if(hero.getScreenX() + 20 > (ImageManager.mapSizes[stage][0] << 4) - 40 && hero.getScreenY() > 120) {
                                if(ShopScreen.getCount(2) > 0) {
                                    levelComplete = true;
                                } else {
                                    state = 7;
                                    overlayTimer = 0;
                                    assets.prepareStageEnd();
                                    phase = 1;
                                    running = false;
                                }
                            }
                            break;
                        case 3:
                            if(boss.action == 2) {
                                state = 13;
                                overlayTimer = 0;
                                assets.prepareStageEnd();
                                phase = 1;
                                running = false;
                            }
                            break;
                        case 4:
                            if(hero.getScreenX() + 20 > (ImageManager.mapSizes[stage][0] << 4) - 40 && hero.getScreenY() > 100 && hero.getScreenY() < 150) {
                                if(ShopScreen.getCount(2) > 0) {
                                    levelComplete = true;
                                } else {
                                    state = 7;
                                    overlayTimer = 0;
                                    assets.prepareStageEnd();
                                    phase = 1;
                                    running = false;
                                }
                            }
                            break;
                        case 5:
                            if(boss.action == 2) {
                                messagePending = true;
                                stage = 0;
                                state = 17;
                                overlayTimer = 0;
                                assets.prepareStageEnd();
                                phase = 1;
                                running = false;
                            }
                    }

                    // Each enemy can spawn shots, collide with the hero, update and draw in the
                    // same pass, and is then possibly removed.
                    for (int k = 0; k < TextResources.enemies.size(); k++) {
                        Enemy2 enemy = (Enemy2)TextResources.enemies.elementAt(k);


                        // Enemies in phase 5 with shooting set each spawn one projectile per
                        // frame. Phase 8 skips collision with the hero, and phase 7 removes the
                        // enemy from the list.
                        if(enemy.phase == 5 && enemy.shooting) {
                            Enemy shot = new Enemy(enemy.posX, enemy.posY, enemy.type, enemy.variant);
                            projectiles.addElement(shot);
                        }

                        if(enemy.phase != 8) {
                            collideEnemy(hero, enemy);
                        }
                        // Enemies get the scroll offset and the hero's coordinates on every
                        // update, and draw relative to the same scrollX.
                        enemy.update(GameScreen2.scrollX, hero.getScreenX(), hero.getScreenY());
                        enemy.drawFrame(g, GameScreen2.scrollX);

                        if(enemy.phase == 7) {
                            // k steps back, so the element that slides into this slot is not skipped.
                            TextResources.enemies.removeElementAt(k--);
                        }
                    }
                    drawActors(g, hero, hero.facing);


                    // Each shot is drawn first, then tested against the hero when the hero is not
                    // in action 8 and its state is 0. Shots of type 2 are also tested against
                    // every hero bullet unless the hero's state is 5.
                    for (int k = 0; k < projectiles.size(); k++) {
                        Enemy shot = (Enemy)projectiles.elementAt(k);

                        shot.drawFrame(g, GameScreen2.scrollX);
                        if(hero.action != 8 && hero.state == 0) {
                            collideProjectile(hero, shot);
                        }

                        if(shot.type == 2) {
                            Enumeration e5 = Player.bullets.elements();
                            while (e5.hasMoreElements()) {
                                Enemy bullet = (Enemy)e5.nextElement();

                                if(hero.state != 5) {
                                    collideActors(bullet, shot);
                                }
                            }
                        }

                        // A used-up shot is moved off-screen before being removed from the list.
                        if(shot.lives == 0) {
                            shot.setPosition(-200, -200);
                            projectiles.removeElementAt(k--);
                        }
                    }

                    hero.paint(g);
                    // Only the boss arenas have a boss. Its update follows the hero's position,
                    // and the two hit checks run after it is painted.
                    if(stage == 1 || stage == 3 || stage == 5) {
                        boss.update(hero.getScreenX(), hero.getScreenY());
                        boss.paint(g);
                        checkPlayerHit(hero);
                        checkEnemyHits(hero);
                    }

                    // mapBackground2 holds three frames side by side, and frameCounter2 % 3 picks
                    // one. Copies are tiled from x = -24 with their bottoms at 320 + scrollY. With
                    // 64-px frames the loop runs for 0..6, drawing 7 copies.
                    if(stage == 4) {
                        for(int row = 0; row <= 320 / (assets.mapBackground2.getWidth() / 3) + 1; row++) {
                            g.drawRegion(assets.mapBackground2, (assets.mapBackground2.getWidth() / 3) * (frameCounter2 % 3), 0, assets.mapBackground2.getWidth() / 3, assets.mapBackground2.getHeight(), 0, (row * (assets.mapBackground2.getWidth() / 3)) - 24, 320 + scrollY - assets.mapBackground2.getHeight(), 0);
                        }
                    }

                    // The hero bobs 2 px per frame between feet at scrollY + 120 and scrollY + 60,
                    // with the balloon image drawn above it. The prompt shows while the counter is
                    // 1..9 and the counter resets after 21, so it is visible 9 of every 21 frames.
                    if(showHint) {
                        if(hero.posY + 24 < scrollY + 120 && hintPhase == 0) {
                            hero.move(0, 2);
                        } else {
                            hintPhase = 1;
                        }

                        if(hero.posY + 24 > scrollY + 60 && hintPhase == 1) {
                            hero.move(0, -2);
                        } else {
                            hintPhase = 0;
                        }
                        g.drawImage(assets.qiqiuImage, hero.posX, hero.posY - assets.qiqiuImage.getHeight(), Graphics.TOP | Graphics.LEFT);

                        g.setColor(-1);
                        g.setFont(TextResources.font);

                        hintBlinkCounter++;
                        if(hintBlinkCounter < 10) {
                            // Centered on the assumption that the prompt is five wide glyphs: x =
                            // 160 minus 2.5 glyph widths.
                            g.drawString("\u6309\u4e2d\u952e\u786e\u5b9a", 160 - (TextResources.font.charWidth('\u4f60') * 5 / 2), 240 - TextResources.font.getHeight() - 20, Graphics.LEFT | Graphics.TOP);
                        }
                        if(hintBlinkCounter > 20) {
                            hintBlinkCounter = 0;
                        }
                    }

                    // Bottom-corner button images for the two soft keys, which handleKey maps to
                    // the menu (-6) and the shop (-7).
                    g.drawImage(assets.menuButtonImage, 0, 240 - assets.menuButtonImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                    g.drawImage(assets.shopButtonImage, 320 - assets.shopButtonImage.getWidth(), 240 - assets.shopButtonImage.getHeight(), Graphics.TOP | Graphics.LEFT);

                    // Keeps frameCounter2 within 0..30. It reaches 30 once, after the stage 4
                    // strip has used it, and is then set to 0.
                    if(frameCounter2 % 30 == 0) {
                        frameCounter2 = 0;
                    }
                    drawHud(g, hero);
                    drawScore(g);
                    drawOverlay(g);

                    // The transition is drawn over the play field until its animation is done, but
                    // never while the intro covers the screen.
                    if(!controller.isAnimDone() && !introPlaying) {
                        controller.paint(g);
                    }

                    // Records the current state so that closing the purchase screen returns here,
                    // then calls hero.tick once more.
                    if(hero.getCounter() > 30) {
                        smsScreen.initItem(2, stats, 2);
                        previousState = state2;
                        state2 = 5;
                        hero.tick();
                    }

                    // The intro clears everything drawn this frame. Two copies of loadImage1 sit
                    // side by side and slide 1 px left per frame inside a 150 x 40 clip, and the
                    // offset returns to 0 after one full image width, so the strip loops.
                    if(introPlaying) {
                        TextResources.clearScreen(g);
                        scrollOffset--;
                        if(-scrollOffset >= assets.loadImage1.getWidth()) {
                            scrollOffset = 0;
                        }

                        int iconX = (320 - assets.loadImage0.getWidth()) / 2;
                        // The clip set here stays on the Graphics object for the rest of this
                        // paint.
                        g.setClip(iconX, 80, 150, 40);
                        g.drawImage(assets.loadImage1, iconX + 5 + scrollOffset, 85, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(assets.loadImage1, iconX + assets.loadImage1.getWidth() + 5 + scrollOffset, 85, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(assets.loadImage0, iconX, 80, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(assets.loadImage, iconX, 80, Graphics.TOP | Graphics.LEFT);
                        if(introTimer > 50) {
                            introPlaying = false;
                            assets.releaseLoadImages();
                        }
                        introTimer++;
                    }
                }
                // Value 1 is the temporary marker set on the key path; the saved facing is put
                // back from savedFacing.
                if(hero.facing == 1) {
                    hero.facing = hero.savedFacing;
                }
                // A hurt hero's action is matched to its restored facing: 7 for facing 0, 6 for
                // facing 2. A hero that is not hurt loses invincibility and shield, and every hero
                // bullet gets flipped set to true. This part runs even while running is false.
                if(hero.hurt) {
                    switch (hero.facing) {
                        case 0:
                            if(hero.action != 7) {
                                hero.setFrames(hero.shootFrames);
                                hero.facing = 0;
                                hero.setDirection(0);
                                hero.setAction(7);
                            }
                            break;
                        case 2:
                            if(hero.action != 6) {
                                hero.setFrames(hero.shootFrames);
                                hero.facing = 2;
                                hero.setDirection(2);
                                hero.setAction(6);
                            }
                    }
                } else {
                    hero.invincible = false;
                    hero.shielded = false;
                    Enumeration e1 = Player.bullets.elements();
                    while (e1.hasMoreElements()) {
                        Enemy bullet = (Enemy)e1.nextElement();
                        bullet.flipped = true;
                    }
                }
                return;
            // Pause menu: the pointer sits at y 70 + 20 * menuIndex, so 70 for the first entry and
            // 150 for the fifth.
            case 1:
                g.drawImage(assets.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(assets.gameMenuImage, 140, 70, Graphics.TOP | Graphics.LEFT);
                g.drawImage(assets.pointerImage, 115, 70 + (menuIndex * 20), Graphics.TOP | Graphics.LEFT);
                return;
            case 2:
                shopScreen.drawShop(g, assets.menuBackground, assets.goodsImage, assets.pointerImage, assets.upImage, assets.buyImage, assets.backImage, assets.miniPointImage);
                return;
            case 3:
                storyScreen.drawPage(g);
                return;
            case 4:
                // Music option screen: two 22 x 22 regions of chooseImage are drawn at the bottom
                // corners (x 0 and 298, y 218). In handleKey, -6 turns music on and -7 turns it
                // off.
                g.drawImage(assets.musicButton, 160 - (assets.musicButton.getWidth() / 2), 50, Graphics.TOP | Graphics.LEFT);
                g.drawRegion(assets.chooseImage, 0, 0, 22, 22, 0, 0, 218, Graphics.TOP | Graphics.LEFT);
                g.drawRegion(assets.chooseImage, 20, 0, 22, 22, 0, 298, 218, Graphics.TOP | Graphics.LEFT);
                return;
            case 5:
                smsScreen.drawScreen(g);
                return;
            case 6:
                // After name entry sets inserted to false, the store is opened and the typed name
                // and score are passed to drawEntries. Once inserted is true, only the ranking is
                // drawn.
                if(!KeyState.rankScreen.inserted) {
                    KeyState.rankScreen.openStore();
                    KeyState.rankScreen.drawEntries(nameBuffer.toString(), score, g);
                } else {
                    KeyState.rankScreen.drawRanking(g);
                }
                return;
            // Name entry. frameCounter2 drives the cursor blink: the underscore appears when the
            // count is a multiple of 10, so 3 of every 30 frames, and only while fewer than 9
            // letters are typed.
            case 8:
                frameCounter2++;
                if(frameCounter2 % 30 == 0) {
                    frameCounter2 = 0;
                }

                TextResources.clearScreen(g);
                g.setFont(TextResources.font);
                g.setColor(255, 255, 255);
                g.drawString("玩家名输入:", (keyboardSpacingX * 3) - (wideCharWidth * 3), rowHeight << 1, Graphics.TOP | Graphics.LEFT);
                g.drawString("提交", 2, 240 - (wideCharWidth << 1), Graphics.TOP | Graphics.LEFT);
                g.drawString("OK", 160 - wideCharWidth, 240 - (wideCharWidth << 1), Graphics.TOP | Graphics.LEFT);
                g.drawString("删除", 320 - (wideCharWidth << 1) - 2, 240 - (wideCharWidth << 1), Graphics.TOP | Graphics.LEFT);

                g.setColor(0, 255, 0);
                g.drawString(nameBuffer.toString(), (keyboardSpacingX * 3) - (wideCharWidth * 3), rowHeight * 3, Graphics.TOP | Graphics.LEFT);

                if(nameLength < 9 && frameCounter2 % 10 == 0) {
                    g.drawString("_", (keyboardSpacingX * 3) - (wideCharWidth * 3) + (nameLength * asciiCharWidth), rowHeight * 3, Graphics.TOP | Graphics.LEFT);
                }
                g.setColor(255, 255, 255);

                // Letters A..Z are drawn five per row. keyY moves down one row at each multiple of
                // 5. For example, 'M' (i = 12) gets three row steps, so keyY = 65 + 39 = 104, and
                // x = (12 % 5 + 1) * 53 = 159. The selected letter gets a red box.
                for(int i = 0; i < 26; i++) {
                    currentChar = (char)(i + 65);

                    if(i % 5 == 0) {
                        keyY += rowHeight;
                    }

                    keyX = (i % 5 + 1) * keyboardSpacingX;
                    g.drawString(currentChar + "", keyX, keyY, Graphics.TOP | Graphics.LEFT);

                    if(selectedLetter == i) {
                        g.setColor(255, 0, 0);
                        g.drawRect(keyX - (wideCharWidth / 2), keyY, wideCharWidth + 1, wideCharWidth + 1);
                        g.setColor(255, 255, 255);
                    }
                }
                // Resetting the cursor position means the next frame lays out the grid from the
                // same starting row again.
                keyX = 0;
                keyY = rowHeight * 5;
                System.gc();
        }
    }

    /**
     * Dispatches on state2 first and then on the key code. Codes -1..-7 are the only ones handled,
     * and any other code does nothing.
     */
    public final void handleKey(int keyCode) {
        switch (state2) {
            case 0:
                switch (keyCode) {
                    // On an overlay: state 7 moves the hero 20 px left and resumes, and states 12
                    // and 13 end the session and return to MenuScreen(1). State 17 passes the
                    // outer test but matches no inner case, so the key does nothing then. With no
                    // overlay, the key opens the shop with its cursor at the top.
                    case -7:
                        if(state == 7 || state == 12 || state == 13 || state == 17) {
                            switch (state) {
                                case 7:
                                    hero.move(-20, 0);
                                    state = 0;
                                    phase = 2;
                                    running = true;
                                    return;
                                case 12:
                                case 13:
                                    running = true;
                                    state = 0;
                                    leaveLevel();
                                    phase = 2;
                                    System.gc();
                                    this.game.setScreen(new MenuScreen(1));
                                    return;
                            }
                        } else {
                            assets.loadGoodsImages();
                            state2 = 2;
                            shopScreen.selected = 0;
                            shopScreen.cursorRow = 0;
                            shopScreen.firstVisible = 0;
                        }
                        return;
                    case -6:
                        // On state 7 or 12 the stage restarts through resetLevel. On state 13
                        // levelComplete is set and one item 2 is used if owned, so the next paint
                        // loads the following stage. With no overlay, the key opens the pause menu
                        // at entry 0.
                        if(state == 7 || state == 12 || state == 13 || state == 17) {
                            switch (state) {
                                case 7:
                                case 12:
                                    resetLevel();
                                    state = 0;
                                    phase = 2;
                                    running = true;
                                    return;
                                case 13:
                                    levelComplete = true;
                                    if(ShopScreen.itemCounts[2] > 0) {
                                        ShopScreen.itemCounts[2]--;
                                    }
                                    state = 0;
                                    phase = 2;
                                    running = true;
                                    return;
                            }
                        } else {
                            assets.loadGameMenuImages();
                            state2 = 1;
                            menuIndex = 0;
                        }
                        return;
                    case -5:
                        // After the last boss, -5 saves with the flag "0^" and opens name entry.
                        // Otherwise it dismisses the balloon hint and frees its image.
                        if(messagePending) {
                            saveState("0^");
                            state2 = 8;
                        }
                        if(showHint) {
                            assets.releaseQiqiuImage();
                            showHint = false;
                            return;
                        }
                        return;
                }

                return;
            case 1:
                switch (keyCode) {
                    // Menu entries wrap around: up from 0 goes to 4 and down from 4 goes to 0.
                    case -1:
                        menuIndex--;
                        if(menuIndex < 0) {
                            menuIndex = 4;
                        }
                        return;
                    case -2:
                        menuIndex++;
                        if(menuIndex > 4) {
                            menuIndex = 0;
                        }
                        return;
                    // Menu images are freed before any choice. Entry 0 restarts the stage, 1
                    // resumes, 2 opens help, 3 opens the music option, and 4 saves with "1^" and
                    // returns to MenuScreen(1).
                    case -5:
                        assets.releaseGameMenuImages();
                        switch (menuIndex) {
                            case 0:
                                System.gc();
                                resetLevel();
                                state2 = 0;
                                return;
                            case 1:
                                state2 = 0;
                                return;
                            case 2:
                                assets.loadHelpImages();
                                state2 = 3;
                                return;
                            case 3:
                                assets.loadOptionImages();
                                state2 = 4;
                                return;
                            case 4:
                                saveState("1^");
                                leaveLevel();
                                System.gc();
                                this.game.setScreen(new MenuScreen(1));
                                return;
                        }
                        return;
                }
                return;
            case 2:
                switch (keyCode) {
                    case -7:
                        state2 = 0;
                        assets.releaseGoodsImages();
                        return;
                    case -6:
                        // Maps the shop slot to a purchase offer (0→7, 1→3, 2→4, 3→5, 4→6, 5→8)
                        // and records state 2, so closing the purchase screen returns to the shop.
                        switch (shopScreen.selected) {
                            case 0:
                                smsScreen.initItem(7, stats, 2);
                                break;
                            case 1:
                                smsScreen.initItem(3, stats, 2);
                                break;
                            case 2:
                                smsScreen.initItem(4, stats, 2);
                                break;
                            case 3:
                                smsScreen.initItem(5, stats, 2);
                                break;
                            case 4:
                                smsScreen.initItem(6, stats, 2);
                                break;
                            case 5:
                                smsScreen.initItem(8, stats, 2);
                                break;
                        }
                        previousState = state2;
                        state2 = 5;
                        return;
                    case -5:
                        // Uses one owned item. state is then set to an overlay code describing the
                        // result: 15 when the item cannot apply now, 16 for item 2, which is not
                        // used up here, and 3 when none is owned.
                        if(ShopScreen.getCount(shopScreen.getSelected()) > 0) {
                            switch (shopScreen.getSelected()) {
                                case 0:
                                    // Item 0 adds 100 to timeLeft, capped at 999. For example, 950
                                    // becomes 1050 and is clamped to 999. During the balloon hint
                                    // it also restores 3 lives and hero state 0.
                                    if(timeLeft < 999) {
                                        state = 1;
                                        timeLeft += 100;
                                        if(timeLeft > 999) {
                                            timeLeft = 999;
                                        }
                                        ShopScreen.setCount(0, ShopScreen.getCount(0) - 1);
                                        if(showHint) {
                                            hero.lives = 3;
                                            hero.state = 0;
                                        }
                                    } else {
                                        state = 15;
                                    }
                                    break;
                                case 1:
                                    if(hero.lives < 3) {
                                        hero.lives = 3;
                                        ShopScreen.setCount(1, ShopScreen.getCount(1) - 1);
                                        state = 2;
                                    } else {
                                        state = 15;
                                    }
                                    break;
                                case 2:
                                    state = 16;
                                    break;
                                case 3:
                                    // Item 3 only applies below 79 health. It adds 20 and sets the
                                    // hero's state to 5, which also stops hero bullets from
                                    // colliding with shots of type 2 in paint.
                                    if(hero.health < 79) {
                                        state = 5;
                                        hero.state = 5;
                                        hero.health += 20;
                                        ShopScreen.setCount(3, ShopScreen.getCount(3) - 1);
                                    } else {
                                        state = 15;
                                    }
                                    break;
                                case 4:
                                    // Item 4 deactivates every enemy currently in the list and
                                    // sets messageTimer to 300.
                                    ShopScreen.setCount(4, ShopScreen.getCount(4) - 1);

                                    Enumeration e = TextResources.enemies.elements();
                                    while (e.hasMoreElements()) {
                                        Enemy2 enemy = (Enemy2)e.nextElement();
                                        enemy.active = false;
                                    }
                                    state = 6;
                                    messageTimer = 300;
                                    break;
                                case 5:
                                    // Item 5 fires a bullet from the hero's position in its facing
                                    // and puts the hero into action 5 with hurt set. It is refused
                                    // while the hero is already in action 5 or 8.
                                    if(hero.action != 5 && hero.action != 8) {
                                        state = 14;
                                        ShopScreen.setCount(5, ShopScreen.getCount(5) - 1);
                                        Enemy bullet = new Enemy(hero.getScreenX(), hero.getScreenY(), 0, hero.facing);
                                        Player.bullets.addElement(bullet);
                                        hero.action = 5;
                                        hero.hurt = true;
                                        break;
                                    }
                                    state = 15;
                            }
                            // Saved after any successful use. Clearing key index 8 means the same
                            // press is not read as an action key by the next paint.
                            saveState("1^");
                            KeyState.pressed[8] = false;
                        } else {
                            state = 3;
                        }
                        // Every use, including a failed one, starts the overlay message and leaves
                        // the shop with its images freed.
                        phase = 1;
                        overlayTimer = 0;
                        shopScreen.navigate(3);
                        // buying also leaves the shop
                        state2 = 0;
                        assets.releaseGoodsImages();
                        return;
                    case -1:
                        shopScreen.navigate(1);
                        return;
                    case -2:
                        shopScreen.navigate(0);
                        return;
                }

                return;
            case 3:
                switch (keyCode) {
                    case -7:
                        assets.releaseHelpImages();
                        assets.loadGameMenuImages();
                        state2 = 1;
                        return;
                    // Left and right switch the story section and restart at page 1. Up and down
                    // change currentPage by one with no limit checked here.
                    case -3:
                        storyScreen.navigate(1);
                        storyScreen.currentPage = 1;
                        return;
                    case -4:
                        storyScreen.navigate(0);
                        storyScreen.currentPage = 1;
                        return;
                    case -1:
                        storyScreen.currentPage--;
                        return;
                    case -2:
                        storyScreen.currentPage++;
                        return;
                }

                return;
            case 4:
                switch (keyCode) {
                    // Both choices return to the pause menu: -7 turns music off and -6 turns it
                    // on. paint starts or stops the player from that flag.
                    case -7:
                        assets.releaseOptionImages();
                        assets.loadGameMenuImages();
                        TextResources.musicOn = false;
                        state2 = 1;
                        return;
                    case -6:
                        assets.releaseOptionImages();
                        assets.loadGameMenuImages();
                        TextResources.musicOn = true;
                        state2 = 1;
                        return;
                }

                return;
            case 5:
                switch (keyCode) {
                    case -7:
                        // The key is ignored while the purchase screen is in state 1 or 4.
                        if(smsScreen.getState() == 1 || smsScreen.getState() == 4) {
                            return;
                        }

                        // In purchase state 3, returning to play respawns the hero at (160, 0)
                        // under the balloon hint, and returning to the shop calls
                        // purchaseSelected. In any other state, play gets overlay 12 with the
                        // hero's counter reset, the shop gets nothing, and the start-of-play
                        // prompt (previousState 10) saves and quits to MenuScreen(1).
                        if(smsScreen.getState() == 3) {
                            if(previousState == 0) {    // came from play: respawn the hero
                                hero.reset(160, 0);
                                showHint = true;
                                assets.loadQiqiuImage();
                            } else if(previousState == 2) {
                                shopScreen.purchaseSelected();
                            }
                        } else {
                            if(previousState == 0) {
                                hero.resetCounter();
                                state = 12;
                                phase = 1;
                            } else if(previousState != 2) {
                                running = true;
                                state = 0;
                                leaveLevel();
                                phase = 2;
                                saveState("1^");
                                System.gc();
                                this.game.setScreen(new MenuScreen(1));
                            }
                        }
                        // The purchase screen goes back to state 0, and 10 is rewritten to 0 so
                        // the final assignment returns to play.
                        smsScreen.setState(0);
                        if(previousState == 10) {
                            previousState = state2 = 0;
                        }

                        state2 = previousState;
                        return;

                    case -6:
                        // Moves the purchase screen into state 1 unless it is already in state 1
                        // or 3.
                        if(smsScreen.getState() == 3 || smsScreen.getState() == 1) {
                            return;
                        }
                        smsScreen.setState(1);
                        return;

                    // Pages change only outside state 1. No bounds are checked here.
                    case -2:
                        if(smsScreen.getState() != 1) {
                            smsScreen.page++;
                        }
                        return;

                    case -1:
                        if(smsScreen.getState() != 1) {
                            smsScreen.page--;
                        }
                        return;
                }

                return;
            case 6:
                // Leaving the ranking closes the store that paint opened and ends the session.
                if(keyCode == -5) {
                    KeyState.rankScreen.closeStore();
                    leaveLevel();
                    System.gc();
                    this.game.setScreen(new MenuScreen(1));
                }
                return;
            case 8:
                switch (keyCode) {
                    case -4:
                        selectedLetter++;
                        if(selectedLetter > 25) {
                            selectedLetter = 0;
                        }
                        return;

                    case -3:
                        selectedLetter--;
                        if(selectedLetter < 0) {
                            selectedLetter = 25;
                        }
                        return;

                    // A vertical step keeps the column when it wraps. 'W' (22) plus 5 gives 27,
                    // which becomes 2 ('C'). 'Z' (25) plus 5 gives 30, which becomes 0, the top of
                    // its column, because subtracting 25 would give 5.
                    case -2:
                        selectedLetter += 5;
                        if(selectedLetter > 25) {
                            if(selectedLetter == 30) {
                                selectedLetter = 0;
                            } else {
                                selectedLetter -= 25;
                            }
                        }
                        return;

                    // The reverse of the step down: 0 minus 5 gives -5, which becomes 25, and 2
                    // minus 5 gives -3, which becomes 22. In both cases the letter stays in its
                    // column.
                    case -1:
                        selectedLetter -= 5;
                        if(selectedLetter < 0) {
                            if(selectedLetter == -5) {
                                selectedLetter = 25;
                            } else {
                                selectedLetter += 25;
                            }
                        }
                        return;

                    case -5:
                        // Appends the highlighted letter, up to 10 letters.
                        if(nameLength < 10) {
                            nameLength++;
                            nameBuffer.append((char)(selectedLetter + 65));
                        }
                        return;

                    case -7:
                        if(nameLength > 0) {
                            nameLength--;
                            nameBuffer.deleteCharAt(nameBuffer.length() - 1);
                        }
                        return;

                    // Submitting marks the entry as not yet inserted, so the next paint in state 6
                    // opens the store and adds the name and score.
                    case -6:
                        state2 = 6;
                        KeyState.rankScreen.inserted = false;
                        break;
                }

                return;
        }
    }

    /**
     * Builds one string. The first ten ^-separated fields are the flag's digit, stage, score,
     * bonus and the six item counts, in the order the constructor reads data[0..9]. Eight groups
     * follow, each holding six &-terminated values and then a ^. With flag "1^", stage 2, score
     * 350 and bonus 0, the string starts "1^2^350^0^".
     */
    public static void saveState(String flag) {
        // The record store is opened only for this save and closed right after record 1 is
        // written. This is the same rankScreen store that the ranking state opens.
        KeyState.rankScreen.openStore();
        String saveData = flag;
        saveData = saveData + Integer.toString(stage);
        saveData = saveData + "^";
        saveData = saveData + Integer.toString(score);
        saveData = saveData + "^";
        saveData = saveData + Integer.toString(bonus);
        saveData = saveData + "^";

        for(int index = 0; index < 6; index++) {
            saveData = saveData + Integer.toString(ShopScreen.itemCounts[index]);
            saveData = saveData + "^";
        }

        for(int i = 0; i < 8; i++) {
            saveData = saveData + Integer.toString(stats[i]);
            saveData = saveData + "&";
            saveData = saveData + Integer.toString(MenuScreen.scores[i]);
            saveData = saveData + "&";
            saveData = saveData + MenuScreen.labels[i];
            saveData = saveData + "&";
            saveData = saveData + MenuScreen.playerNames[i];
            saveData = saveData + "&";
            saveData = saveData + MenuScreen.scoresStr[i];
            saveData = saveData + "&";
            saveData = saveData + Integer.toString(MenuScreen.scores2[i]);
            saveData = saveData + "&";
            saveData = saveData + "^";
        }

        KeyState.rankScreen.saveRecord(saveData, 1);
        KeyState.rankScreen.closeStore();
    }
}
