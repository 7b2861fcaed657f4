/*
 * Starts a paid game, scrolls the map by holding RIGHT, then opens the pause menu with SOFT1. The
 * cursor starts at index 0. Resume is reached at index 1 and keeps the scroll, help at index 2
 * opens state2 3 and SOFT2 returns to the pause menu, and restart at index 0 resets the scroll,
 * the hero's x and the time.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Job 13: the pause menu's entries (sound and save-and-quit are in SoundTest and ContinueTest). */
public class PauseTest {
    @Test
    public void restartResumeAndHelp() {
        Object game = Phone.newGamePaid();
        Phone.press(Phone.RIGHT);
        Phone.waitFor(() -> Phone.integer("GameScreen2.scrollX") < 0, 10000);
        Phone.release(Phone.RIGHT);
        Phone.key(Phone.SOFT1);
        assertEquals(1, Phone.integer("GameScreen.state2"));
        // UP from index 0 lands on 4, and the two DOWNs that follow bring the cursor to resume.
        Phone.key(Phone.UP);
        assertEquals(4, Phone.integer(game, "menuIndex"));
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertEquals(0, Phone.integer("GameScreen.state2"));
        assertTrue(Phone.integer("GameScreen2.scrollX") < 0);

        Phone.key(Phone.SOFT1);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertEquals(3, Phone.integer("GameScreen.state2"));
        Phone.key(Phone.SOFT2);
        assertEquals(1, Phone.integer("GameScreen.state2"));

        // The cursor is still on help (2), so two UPs select restart.
        Phone.key(Phone.UP);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        assertEquals(0, Phone.integer("GameScreen.state2"));
        assertEquals(0, Phone.integer("GameScreen2.scrollX"));
        assertEquals(25, Phone.integer(Phone.get(game, "hero"), "posX"));
        assertEquals(100, Phone.integer("GameScreen2.timeLeft"));

        // the restart's transition grows a square from each 16-pixel cell's centre
        int[] pixels = Phone.onEventThread(() -> {
            Image image = Image.createImage(320, 240);
            Phone.call(Phone.type("TransitionCanvas").getDeclaredConstructor().newInstance(), "paint", image.getGraphics());
            int[] rgb = new int[2];
            // Samples (8,8), the centre of the first 16-pixel cell, and (8,20), 4 pixels from the
            // next cell's centre at y 24. The mask drops the alpha byte.
            image.getRGB(rgb, 0, 1, 8, 8, 1, 1);
            image.getRGB(rgb, 1, 1, 8, 20, 1, 1);
            return rgb;
        });
        assertEquals(0, pixels[0] & 0xFFFFFF);
        assertEquals(0xFFFFFF, pixels[1] & 0xFFFFFF);
    }
}
