import javax.microedition.lcdui.Graphics;

/**
 * One page of the game shown by the main canvas. Screens that take no part in the loop keep the
 * empty paint and handleKey.
 */
public class Screen {
    // The canvas that shows the current screen
    static MainCanvas game;

    /**
     * Called on every frame of the canvas loop.
     */
    public void paint(Graphics g) {
    }

    /**
     * Called for each key press, after KeyState.pressed is updated.
     */
    public void handleKey(int keyCode) {
    }
}
