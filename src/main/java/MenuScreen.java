/*
 * Runs the front-end menu as a state machine: -1 shows a logo, 0 asks about music, 1 is the main
 * list, 2 pages help through a StoryScreen, 3 shows a text page and 4 shows the ranking. The
 * constructor opens the store through KeyState.rankScreen and splits the saved string into values
 * and the per-record arrays. It also prebuilds saveString, a reset save that a new game writes
 * back. paint draws the current state and advances its timers. handleKey moves between states and
 * starts a GameScreen, either from the loaded values or from defaultValues.
 */
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends Screen {
    private ImageManager assets = ImageManager.getInstance();
    /**
     * Frame counter for the logo in state -1.
     */
    private int timer = 0;
    /**
     * Screen state: -1 logo, 0 music prompt, 1 main menu, 2 help, 3 text page, 4 ranking.
     */
    private int state = -1;
    private StoryScreen subScreen;
    /**
     * Static and rewritten by every constructor run, so all instances share the last new-game
     * values.
     */
    private static int[] defaultValues = new int[]{0, 0, 0, 0, 1, 1, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * 0–9 come from the '^' section, 10–17 from the first field of each record.
     */
    private int[] values = new int[18];
    /**
     * Lowest selectable menu item.
     */
    private int lowerBound;
    public static int[] scores = new int[8];
    public static String[] playerNames = new String[8];
    public static String[] labels = new String[8];
    public static String[] scoresStr = new String[8];
    public static int[] scores2 = new int[8];
    private String saveData = "";
    /**
     * Static; cleared and rebuilt on each constructor run.
     */
    private static String saveString = "0,0,0,0,";
    /**
     * Drives the pointer bob on the main menu.
     */
    private int animTick = 0;
    /**
     * Main-menu item, kept between lowerBound and 6; also the row of menuItemImage drawn.
     */
    private int selection;

    MenuScreen(int state) {

        this.state = state;
        this.assets.loadMenuImages();

        KeyState.rankScreen.openStore();

        saveString = "";
        this.saveData = KeyState.rankScreen.loadSaveData();
        int valueIndex = 0;
        int start = 0;
        int field = 0;
        int scoreIndex = 0;
        int nameIndex = 0;
        int labelIndex = 0;
        int separators = 0;
        int scoreStrIndex = 0;
        int score2Index = 0;

        // The first ten values are '^'-separated; the rest carry '&'-separated record fields
        for (int pos = 0; pos < this.saveData.length(); ++pos) {
            // Each separator branch also does pos++, so with the loop's ++pos the character right
            // after a separator is never tested; each field must be at least one character long.
            // An empty save leaves every value at 0 and the record arrays at their defaults.
            if (separators <= 9) {
                if (this.saveData.charAt(pos) == '^') {
                    // Example: "3^" stores values[0] = 3. A non-numeric field makes
                    // Integer.parseInt throw NumberFormatException out of the constructor.
                    this.values[valueIndex] = Integer.parseInt(this.saveData.substring(start, pos));
                    pos++;
                    start = pos;
                    valueIndex++;
                    separators++;
                }
            } else {
                // A record reads value&score&label&name&scoreText&score2&^; field counts the '&'s
                // to pick the target array. The record arrays hold at most eight records.
                if (this.saveData.charAt(pos) == '&') {
                    switch (field) {
                        case 0:
                            this.values[valueIndex] = Integer.parseInt(this.saveData.substring(start, pos));
                            valueIndex++;
                            break;
                        case 1:
                            scores[scoreIndex] = Integer.parseInt(this.saveData.substring(start, pos));
                            scoreIndex++;
                            break;
                        case 2:
                            labels[labelIndex++] = this.saveData.substring(start, pos);
                            break;
                        case 3:
                            playerNames[nameIndex++] = this.saveData.substring(start, pos);
                            break;
                        case 4:
                            scoresStr[scoreStrIndex++] = this.saveData.substring(start, pos);
                            break;
                        case 5:
                            scores2[score2Index++] = Integer.parseInt(this.saveData.substring(start, pos));
                    }

                    ++field;
                    // After an '&' the next character is read at once, so the data must not end on
                    // '&'. A record's closing '^' is caught just below and resets field to 0.
                    pos++;
                    start = pos;
                }

                if (this.saveData.charAt(pos) == '^') {
                    field = 0;
                    pos++;
                    start = pos;
                }
            }
        }

        // Item 0 is offered only when values[0] is 1; otherwise the menu starts at item 1 and
        // cannot go above it.
        if (this.values[0] == 1) {
            this.lowerBound = 0;
            this.selection = 0;
        } else {
            this.lowerBound = 1;
            this.selection = 1;
        }

        // Builds the new-game save in the form saveState writes. The first four values are
        // forced to 0, values 4–9 are copied, and values 10–17 each carry their record's five
        // fields. The record arrays have eight slots, matching indexes 10 to 17.
        for (int index = 0; index < 18; ++index) {
            if (index < 4) {
                defaultValues[index] = 0;
                saveString = saveString + defaultValues[index] + "^";
            } else if (index <= 9) {
                defaultValues[index] = this.values[index];

                saveString = saveString + defaultValues[index] + "^";

            } else {
                defaultValues[index] = this.values[index];

                saveString = saveString + defaultValues[index];
                // Missing records leave null labels and names, which string concatenation writes
                // as "null".
                saveString = saveString + "&" + scores[index - 10] + "&" + labels[index - 10] + "&" + playerNames[index - 10] + "&" + scoresStr[index - 10] + "&" + scores2[index - 10] + "&";
                saveString = saveString + "^";
            }
        }

        KeyState.rankScreen.closeStore();
    }

    public final void paint(Graphics graphics) {

        TextResources.clearScreen(graphics);
        switch (this.state) {
            case -1:
                graphics.setColor(16777215);
                graphics.fillRect(0, 0, 320, 240);
                // The logo shows for 30 frames before the screen moves to state 0.
                if (this.timer < 30) {
                    // Centers the logo on the 320×240 screen.
                    graphics.drawImage(this.assets.logoImage, 160 - this.assets.logoImage.getWidth() / 2, 120 - this.assets.logoImage.getHeight() / 2, 0);
                } else {
                    this.state = 0;
                    this.timer = 0;
                }

                ++this.timer;
                break;
            case 0:
                graphics.drawImage(this.assets.musicButton, 160 - this.assets.musicButton.getWidth() / 2, 50, 0);
                // Two 22×22 cuts of chooseImage are drawn at the bottom corners, x 0 and 298, y
                // 218.
                graphics.drawRegion(this.assets.chooseImage, 0, 0, 22, 22, 0, 0, 218, 0);
                graphics.drawRegion(this.assets.chooseImage, 20, 0, 22, 22, 0, 298, 218, 0);
                break;
            case 1:
                graphics.drawImage(this.assets.menuBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
                int itemWidth = this.assets.menuItemImage.getWidth();
                int itemHeight = this.assets.menuItemImage.getHeight();
                int itemX = 160 - itemWidth / 2;
                // animTick 1–9 puts the arrows at 135 and 190, and 10–21 at 130 and 195. It wraps
                // after 21, so the arrows bob every 21 frames.
                ++this.animTick;
                if (this.animTick < 10) {
                    // The up arrow shows only when a higher item exists, the down arrow only below
                    // item 6.
                    if (this.selection > this.lowerBound) {
                        graphics.drawImage(this.assets.pointerImage, itemX + 35, 135, 0);
                    }

                    if (this.selection < 6) {
                        // Transform 3 rotates the pointer 180 degrees so it points the other way.
                        graphics.drawRegion(this.assets.pointerImage, 0, 0, 20, 20, 3, itemX + 35, 190, 0);
                    }
                } else {
                    if (this.selection > this.lowerBound) {
                        graphics.drawImage(this.assets.pointerImage, itemX + 35, 130, 0);
                    }

                    if (this.selection < 6) {
                        graphics.drawRegion(this.assets.pointerImage, 0, 0, 20, 20, 3, itemX + 35, 195, 0);
                    }

                    if (this.animTick > 20) {
                        this.animTick = 0;
                    }
                }

                // menuItemImage stacks seven equal rows and selection picks one; for a 140-high
                // image, selection 2 starts at y 40.
                graphics.drawRegion(this.assets.menuItemImage, 0, this.selection * (itemHeight / 7), itemWidth, itemHeight / 7, 0, itemX, 160, 0);
                break;
            case 2:

                this.subScreen.drawPage(graphics);
                break;
            case 3:
                graphics.setFont(TextResources.font);
                graphics.setColor(16777215);
                graphics.drawString("客服电话：020-12345678", 20, 50 + TextResources.font.getHeight() + 10, 0);
                // The back label is right-aligned by the width of two wide characters, 5 px in
                // from that point.
                int backX = 320 - 2 * TextResources.font.charWidth('你');
                graphics.drawString("返回", backX - 5, 240 - TextResources.font.getHeight() - 2, 0);
                break;
            case 4:

                // The store was opened when item 5 was chosen and is closed when leaving with -5.
                KeyState.rankScreen.drawRanking(graphics);

        }

    }

    public final void handleKey(int key) {
        switch (this.state) {
            case 0:
                // Either key goes on to the main menu; -6 turns music on and -7 turns it off.
                switch (key) {
                    case -7:
                        this.state = 1;
                        TextResources.musicOn = false;
                        break;
                    case -6:
                        this.state = 1;
                        TextResources.musicOn = true;
                }
                break;
            case 1:
                switch (key) {
                    case -5:
                        switch (this.selection) {
                            case 0:
                                // Menu images are freed before the game screen is built.
                                this.assets.releaseMenuImages();
                                System.gc();
                                // Starts from the values loaded out of the save.
                                this.game.setScreen(new GameScreen(this.values));
                                break;
                            case 1:
                                this.assets.releaseMenuImages();
                                // Writes the prebuilt reset save first, so the stored state
                                // matches the defaultValues the game receives.
                                KeyState.rankScreen.openStore();
                                KeyState.rankScreen.saveRecord(saveString, 1);
                                KeyState.rankScreen.closeStore();
                                System.gc();
                                this.game.setScreen(new GameScreen(defaultValues));
                                break;
                            case 2:
                                this.state = 0;
                                break;
                            case 3:
                                // A new StoryScreen is made on every visit.
                                this.subScreen = new StoryScreen();
                                this.assets.loadHelpImages();
                                this.state = 2;
                                break;
                            case 4:
                                this.state = 3;
                                break;
                            case 5:
                                this.state = 4;
                                // Opened here for the ranking view; -5 in state 4 closes it.
                                KeyState.rankScreen.openStore();
                                break;
                            case 6:
                                KeyState.exitRequested = true;
                            default:
                                break;
                        }
                        break;
                    case -2:
                        // -2 moves toward item 6 and -1 toward lowerBound; neither wraps.
                        if (this.selection < 6) {
                            ++this.selection;
                        }
                        break;
                    case -1:
                        if (this.selection > this.lowerBound) {
                            --this.selection;
                        }
                }
                break;
            case 2:
                switch (key) {
                    case -7:
                        this.state = 1;
                        break;
                    case -4:
                        // After navigate picks a section, the page is set back to 1.
                        this.subScreen.navigate(0);
                        this.subScreen.currentPage = 1;
                        break;
                    case -3:
                        this.subScreen.navigate(1);
                        this.subScreen.currentPage = 1;
                        break;
                    case -2:
                        // No range check on currentPage is made here.
                        ++this.subScreen.currentPage;
                        break;
                    case -1:
                        --this.subScreen.currentPage;
                    default:
                        break;
                }
                break;
            case 3:
                switch (key) {
                    case -7:
                        this.state = 1;
                        // Only -7 leaves the text page; other keys are ignored.
                        return;
                    default:
                        return;
                }
            case 4:
                switch (key) {
                    case -5:
                        this.state = 1;
                        KeyState.rankScreen.closeStore();
                        return;
                    default:
                        return;
                }
        }

    }
}
