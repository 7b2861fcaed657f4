/*
 * Drives the game from its own thread: run repaints the current screen about every 80 ms until
 * KeyState.exitRequested turns true, then asks the MIDlet to exit. Key events update
 * KeyState.pressed first and then reach the current screen's handleKey, so a screen reacting to a
 * press already sees the key held. setScreen must be called before the first paint.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen 320x240 canvas: repaints the current screen about 12 times a second, hands key
 * presses to it and keeps KeyState.pressed up to date.
 */
public final class MainCanvas extends Canvas implements Runnable {
    private MainMIDlet midlet;
    private Screen current;

    MainCanvas(MainMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        Screen.game = this;
    }

    public final void setScreen(Screen screen) {
        this.current = screen;
    }

    public final void run() {
        while (!KeyState.exitRequested) {
            long start = System.currentTimeMillis();
            repaint();
            serviceRepaints();
            // serviceRepaints waits for paint, so painting counts toward the 80 ms: a 30 ms frame
            // sleeps 50 ms, a 90 ms frame gives -10 and sleeps 1 ms.
            long wait = 80 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException e) {
                // An interrupt leaves the loop without calling exit.
                return;
            }
        }
        this.midlet.exit();
    }

    protected final void paint(Graphics g) {
        this.current.paint(g);
    }

    protected final void keyPressed(int keyCode) {
        setPressed(keyCode, true);
        this.current.handleKey(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        setPressed(keyCode, false);
    }

    private static void setPressed(int keyCode, boolean down) {
        int index;
        switch (keyCode) {
            case -1: index = 0; break;
            case -2: index = 1; break;
            case -3: index = 2; break;
            case -4: index = 3; break;
            case KEY_NUM2: index = 4; break;
            case KEY_NUM8: index = 5; break;
            case KEY_NUM4: index = 6; break;
            case KEY_NUM6: index = 7; break;
            case -5: index = 8; break;
            case KEY_NUM5: index = 10; break;
            case KEY_NUM3: index = 11; break;
            // Other keys still reach handleKey but leave the table alone.
            default: return;
        }
        KeyState.pressed[index] = down;
    }
}
