package MyGame;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;
import org.microemu.log.LoggingEvent;

/** Test helper: starts midMain in MicroEmulator without a window, as the program is run, and waits on it. */
final class Emulator {
    static midMain midlet;
    /** Messages that the emulator logged, such as the URLs that the MIDlet asked it to open. */
    static final Vector<String> log = new Vector<String>();

    private Emulator() {
    }

    /** Starts the MIDlet once in this JVM and waits for the main menu list. */
    static synchronized midMain start() throws Exception {
        if (midlet == null) {
            // Set before the emulator starts, so that every sound the MIDlet plays goes through
            // TestAudio, where the tests count it.
            System.setProperty("javax.sound.sampled.Clip", TestAudio.class.getName());
            // The appender is added before the MIDlet starts, so that no logged message is missed.
            Logger.addAppender(new LoggerAppender() {
                public void append(LoggingEvent event) {
                    log.add(event.getMessage());
                }
            });
            // The system class loader gives the MIDlet the same classes as the tests. This is why
            // the cast below works and why the tests see the MIDlet's statics.
            Headless.main(new String[] { "--usesystemclassloader", "MyGame.midMain" });
            midlet = (midMain) MIDletBridge.getCurrentMIDlet();
            // The MIDlet starts only once per JVM, and later tests reuse it. Each test therefore
            // first brings it back to a known screen.
            waitFor("the menu list", () -> MenuCanvas.currentScreen == 0 && current() == midlet.menuCanvas);
        }
        return midlet;
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Asks for the main menu list (as the race's menu does) and waits for it. */
    static void toMenuList() throws Exception {
        midlet.Display(0, 0);
        waitFor("the menu list", () -> GameUtils.currentState == 0 && current() == midlet.menuCanvas);
    }

    /**
     * Starts a race as the menu's PLAY does and waits until it is shown under its help; then the
     * game loop is left idle (a state it does not tick), so that the test ticks the race itself, and
     * the road is cleared.
     */
    static GameCanvas startRace() throws Exception {
        midlet.Display(GameUtils.SCREEN_GAME, GameCanvas.startMode);
        waitFor("the race", () -> GameUtils.currentState == GameUtils.SCREEN_GAME && current() == midlet.gameWorld);
        // -1 matches no state that the loop ticks, so from here on only the test moves the race.
        GameUtils.currentState = -1;
        // Three ticks of sleep let any tick already under way finish before the road is changed.
        Thread.sleep(3 * GameUtils.tickRate);
        // every road object far above the screen, out of the car's way until a test places it
        PlayScene scene = midlet.gameWorld.playScene;
        // Ten screen heights above the top, far beyond anything one tick moves.
        int away = -10 * GameUtils.screenHeight;
        ((TrafficSprite) get(scene, "tool")).y = away;
        ((PickupSprite) get(scene, "fuel")).y = away;
        ((Goodie) get(scene, "goodie")).y = away;
        Enemy[] enemies = (Enemy[]) get(scene, "enemies");
        for (int i = 0; i < enemies.length; i++)
            enemies[i].y = away;
        return midlet.gameWorld;
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(String what, Condition condition) throws Exception {
        // The wait gives up after 15 seconds and checks every 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        // The fields read here are private, so they need this access.
        field.setAccessible(true);
        return field.get(owner);
    }

    /** How many pixels of the image are of the colour. */
    static int count(Image image, int colour) {
        int found = 0;
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if (colourAt(image, x, y) == colour)
                    found++;
        return found;
    }

    static int colourAt(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        // The mask drops the alpha, so colours compare as 0xRRGGBB.
        return pixel[0] & 0xffffff;
    }
}
