/**
 * State shared by all screens: the keys held down, the one RankScreen (record store and
 * leaderboard) and the exit request from the main menu.
 */
public final class KeyState {
    // 0 up, 1 down, 2 left, 3 right, 4 key 2, 5 key 8, 6 key 4, 7 key 6, 8 fire, 10 key 5, 11 key 3
    public static boolean[] pressed = new boolean[12];
    /**
     * Created when KeyState loads and shared by every screen.
     */
    public static RankScreen rankScreen = new RankScreen();
    /**
     * MainCanvas's loop reads this flag and calls MainMIDlet.exit once it turns true.
     */
    public static boolean exitRequested = false;

    private KeyState() {
    }
}
