import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays one sound resource through MMAPI. A phone without a sound device (or a bad file) leaves
 * it silent instead of stopping the game.
 */
public final class MusicPlayer {
    private Player player;

    MusicPlayer(String path, String mime, boolean loop) {
        try {
            // A missing resource gives a null stream; createPlayer then throws, and the catch
            // leaves the player silent.
            InputStream input = getClass().getResourceAsStream(path);
            this.player = Manager.createPlayer(input, mime);
            this.player.realize();
            if (loop) {
                // A loop count of -1 repeats the sound forever.
                this.player.setLoopCount(-1);
            }
        } catch (Exception e) {
            this.player = null;
        }
    }

    public final void play() {
        try {
            // Calling play while the sound is already playing does not restart it.
            if (this.player != null && this.player.getState() != Player.STARTED) {
                this.player.start();
            }
        } catch (Exception e) {
            // After any failure the player is dropped for good, and later calls do nothing.
            this.player = null;
        }
    }

    public final void stop() {
        try {
            if (this.player != null && this.player.getState() == Player.STARTED) {
                this.player.stop();
            }
        } catch (Exception e) {
            this.player = null;
        }
    }
}
