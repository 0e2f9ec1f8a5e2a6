package MyGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.AdManager;

public class StartTest {
    @Test
    public void theStartGoesThroughTheLoadingScreenAndTheIntroToTheMenuList() throws Exception {
        // Taken before the start, so the elapsed time covers the loading screen and the intro.
        long started = System.currentTimeMillis();
        midMain midlet = Emulator.start();
        // the intro holds for about 3 s before the list
        assertEquals(true, System.currentTimeMillis() - started >= 2500);
        assertNull(AdManager.adBanner);
        assertNotNull(GameUtils.defaultBanner);

        Image screen = Image.createImage(GameUtils.screenWidth, GameUtils.screenHeight);
        midlet.menuCanvas.paint(screen.getGraphics());
        // A sixth of the shorter side: a 240 by 320 screen gives thumbnails of 40 pixels.
        int thumb = Math.min(GameUtils.screenWidth, GameUtils.screenHeight) / 6;
        // Three thumbnails above the middle: 160 - 120 = 40 on that screen.
        int top = GameUtils.screenHeight / 2 - 3 * thumb;
        // the selected first thumbnail shows its own colour, the others the fade
        assertEquals(Emulator.colourAt(GameUtils.scaleImage(Image.createImage("/page2/square0.png"), 1, 1), 0, 0),
                Emulator.colourAt(screen, thumb / 2, top + thumb / 2));
        assertEquals(Emulator.colourAt(Image.createImage("/reusable/fade.png"), 0, 0),
                Emulator.colourAt(screen, thumb / 2, top + thumb + thumb / 2));
        // the default banner stands right of the list at the top
        assertEquals(Emulator.colourAt(GameUtils.defaultBanner, 0, 0), Emulator.colourAt(screen, thumb + 2, 2));
    }
}
