import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the real MIDlet headless as MicroEmulator does (its MIDlet class loader,
 * 320x240, record stores in memory), presses keys through MicroEmulator's display and reads or
 * sets the game's static state by reflection in that class loader. The game runs its logic while
 * it paints, on MicroEmulator's event thread, so the helper counts frames by the paints MicroEmulator
 * reports and runs setup on that thread between two frames.
 */
final class Phone {
    /**
     * Key codes sent through MicroEmulator's display: the arrows, fire and the two soft keys.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -6, SOFT2 = -7;

    /**
     * Guards framesDrawn. frames() waits on it and the repaint listener notifies it.
     */
    private static final Object FRAME_LOCK = new Object();
    private static long framesDrawn;

    private Phone() {
    }

    /** Starts the MIDlet and waits until the given screen class is current. */
    static void start() {
        // Opens a 320x240 device running the MainMIDlet class. The wait below covers the time
        // before the MIDlet shows a screen.
        Headless.main(new String[] {"--resizableDevice", "320", "240", "MainMIDlet"});
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != null && screen() != null, 10000);
        // Repaints before this listener is added are not counted. framesDrawn only ever grows.
        emulatorContext().getDisplayComponent().addDisplayRepaintListener(image -> {
            synchronized (FRAME_LOCK) {
                framesDrawn++;
                FRAME_LOCK.notifyAll();
            }
        });
    }

    /** Starts the MIDlet and answers the sound question with "off": the main menu. */
    static Object toMenu() {
        start();
        Object menu = screen();
        // State 0 is the sound question. SOFT2 answers "off".
        waitFor(() -> integer(menu, "state") == 0, 10000);
        key(SOFT2);
        return menu;
    }

    /** From the main menu, with no save: new game, waiting for the activation purchase. */
    static Object newGame() {
        key(FIRE);
        waitFor(() -> screen().getClass().getName().equals("GameScreen"), 5000);
        waitFor(() -> integer("GameScreen.state2") == 5, 10000);
        return screen();
    }

    /** Starts, opens a new game and pays the activation purchase: play on stage 0. */
    static Object newGamePaid() {
        toMenu();
        Object game = newGame();
        pay(game);
        key(SOFT2);
        return game;
    }

    /** Sends the open SMS purchase's messages, accepted, until it succeeds. */
    static void pay(Object game) {
        // Messages are accepted only while this is on. It is switched off again so that sends in
        // other steps aren't accepted.
        org.microemu.cldc.sms.Connection.setAccepting(true);
        Object sms = get(game, "smsScreen");
        // Up to ten tries, stopping at sms state 3. The loop doesn't fail if state 3 is never
        // reached.
        for (int i = 0; i < 10 && integer(sms, "state") != 3; i++) {
            key(SOFT1);
            sent(sms);
        }
        org.microemu.cldc.sms.Connection.setAccepting(false);
    }

    /** Pays the activation, saves and quits, then continues the save on the given stage. */
    static Object playStage(int stage) {
        newGamePaid();
        // Pause, then four downs to save-and-quit, entry 4.
        key(SOFT1);
        for (int i = 0; i < 4; i++) {
            key(DOWN);
        }
        key(FIRE);
        waitFor(() -> screen().getClass().getName().equals("MenuScreen"), 5000);
        Object menu = screen();
        ((int[]) get(menu, "values"))[1] = stage;
        // Up from new game to continue, entry 0.
        key(UP);
        key(FIRE);
        waitFor(() -> screen().getClass().getName().equals("GameScreen"), 5000);
        waitFor(() -> !((Boolean) get(screen(), "introPlaying")).booleanValue(), 10000);
        return screen();
    }

    /** Waits until the purchase's message has its result and its sender has saved it. */
    static void sent(Object sms) {
        // Both conditions are needed: the state changes before the SmsSender thread has saved the
        // result.
        waitFor(() -> integer(sms, "state") != 1 && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().equals("SmsSender")), 5000);
    }

    /** Record 1, the save, as the game stores it, read between frames. */
    static String save() {
        // The store is opened, read and closed on the event thread, so no frame uses it in the
        // meantime.
        return onEventThread(() -> {
            Object store = get("KeyState.rankScreen");
            call(store, "openStore");
            String save = (String) call(store, "loadSaveData");
            call(store, "closeStore");
            return save;
        });
    }

    /** Test setup done between two frames, so no frame sees it half done. */
    static void betweenFrames(Runnable setup) {
        onEventThread(Executors.callable(setup));
    }

    /** Runs the task on MicroEmulator's event thread, after every key event posted before it. */
    static <T> T onEventThread(Callable<T> task) {
        try {
            return onEventThread(task, 10000);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static <T> T onEventThread(Callable<T> task, long millis) throws Exception {
        FutureTask<T> done = new FutureTask<>(task);
        // callSerially queues the task behind events already posted. get throws TimeoutException
        // after millis.
        display().getDisplay().callSerially(done);
        return done.get(millis, TimeUnit.MILLISECONDS);
    }

    /** Puts a thrown box (an Enemy of type 0, launched) at the given position. */
    @SuppressWarnings("unchecked")
    static void launchBox(int x, int y) {
        try {
            java.lang.reflect.Constructor<?> make = type("Enemy").getDeclaredConstructor(int.class, int.class, int.class, int.class);
            make.setAccessible(true);
            Object box = make.newInstance(x - 22, y + 16, 0, 0);
            set(box, "flipped", true);
            // Added on the event thread, so no frame's pass over the bullets sees it half added.
            betweenFrames(() -> ((java.util.Vector<Object>) get("Player.bullets")).addElement(box));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static MIDlet midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases a key, with two frames of the game between them. */
    static void key(int code) {
        press(code);
        release(code);
    }

    /** Returns once the game has handled the press and drawn two frames. */
    static void press(int code) {
        display().keyPressed(code);
        // Flushes the event queue so the press is handled before frames are counted.
        onEventThread(() -> null);
        frames(2);
    }

    /** Returns once the game has handled the release and drawn a frame. */
    static void release(int code) {
        display().keyReleased(code);
        onEventThread(() -> null);
        frames(1);
    }

    /** Waits until the game has drawn n more frames, or its canvas is no longer shown. */
    static void frames(int n) {
        long end = System.currentTimeMillis() + 10000;
        synchronized (FRAME_LOCK) {
            // The target is counted from now, so frames already drawn don't count.
            long target = framesDrawn + n;
            // Stops early once a screen other than a Canvas is shown, because no more game paints
            // would come.
            while (framesDrawn < target && canvasShown()) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new AssertionError("no frame drawn");
                }
                try {
                    // Waits at most 100 ms at a time, so canvasShown and the deadline are
                    // rechecked even without a notify.
                    FRAME_LOCK.wait(Math.min(left, 100));
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    private static boolean canvasShown() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        return access != null && access.getDisplayAccess() != null
                && access.getDisplayAccess().getCurrent() instanceof Canvas;
    }

    interface Check {
        boolean ok() throws Exception;
    }

    /** Waits until the check holds between two frames, polling it on the event thread. */
    static void waitFor(Check check, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            try {
                // Each poll gets one second on the event thread. An exception or a timeout counts
                // as "not yet".
                if (onEventThread(check::ok, 1000)) {
                    return;
                }
            } catch (Exception e) {
                // not there yet
            }
            // The deadline is checked only after a failed poll, so the check always runs at least
            // once.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Class<?> type(String name) {
        try {
            // Game classes must come from the MIDlet's class loader. The test's own loader would
            // give separate classes with separate statics.
            return Class.forName(name, true, midlet().getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField sees one class only, so superclasses are searched too. The first match,
        // from the subclass up, wins.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Reads a static field ("Class.field") or a field of an object. */
    static Object get(String staticField) {
        // The name is split at the first dot, so only classes in the default package work.
        int dot = staticField.indexOf('.');
        try {
            return field(type(staticField.substring(0, dot)), staticField.substring(dot + 1)).get(null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Object get(Object target, String name) {
        try {
            return field(target.getClass(), name).get(target);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void set(String staticField, Object value) {
        int dot = staticField.indexOf('.');
        try {
            field(type(staticField.substring(0, dot)), staticField.substring(dot + 1)).set(null, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target.getClass(), name).set(target, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Object call(Object target, String name, Object... args) {
        try {
            for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    // Methods are matched by name and argument count only. The first one found,
                    // from the subclass up, is called.
                    if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no method " + name);
    }

    /** The screen the main canvas shows now. */
    static Object screen() {
        // Screen.game is null until the main canvas exists. After that, its current field is the
        // screen shown.
        Object canvas = get("Screen.game");
        return canvas == null ? null : get(canvas, "current");
    }

    static int integer(Object target, String name) {
        // Only Integer fields work here. The static form below also accepts byte fields.
        return ((Integer) get(target, name)).intValue();
    }

    static int integer(String staticField) {
        Object v = get(staticField);
        return v instanceof Byte ? ((Byte) v).intValue() : ((Integer) v).intValue();
    }

    private static EmulatorContext emulatorContext() {
        // Reads MicroEmulator's private emulatorContext field by reflection.
        return (EmulatorContext) get(MIDletBridge.getMicroEmulator(), "emulatorContext");
    }

    /** Saves what the phone shows to a PNG file. */
    static void screenshot(String path) {
        try {
            Object image = emulatorContext().getDisplayComponent().getDisplayImage();
            // img is the BufferedImage behind MicroEmulator's display image.
            ImageIO.write((BufferedImage) get(image, "img"), "png", new File(path));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
