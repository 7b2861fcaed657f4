import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: it shows the main canvas with the logo screen first.
 */
public final class MainMIDlet extends MIDlet {
    private MainCanvas canvas;

    protected void startApp() {
        // startApp runs again after a pause; this check keeps one canvas and one loop thread.
        if (this.canvas == null) {
            this.canvas = new MainCanvas(this);
            this.canvas.setScreen(new MenuScreen(-1));
            Display.getDisplay(this).setCurrent(this.canvas);
            new Thread(this.canvas).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // This only raises the flag; the canvas loop sees it and leaves.
        KeyState.exitRequested = true;
    }

    final void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
