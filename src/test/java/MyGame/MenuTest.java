/*
 * Exercises the main menu list through MenuCanvas's own keyPressed, keyReleased, pointerReleased,
 * paint and sizeChanged methods. It reads the canvas's private selection and image fields by
 * reflection. Before each test the shared emulator MIDlet is sent back to the menu list and the
 * thumbnail column's geometry is recomputed, so each tap can aim at a row.
 */
package MyGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The main menu list, driven through the menu canvas's own key and pointer handlers. */
public class MenuTest {
    private midMain midlet;
    private MenuCanvas menu;
    private int thumb;
    private int top;

    @Before
    public void showTheList() throws Exception {
        midlet = Emulator.start();
        Emulator.toMenuList();
        menu = midlet.menuCanvas;
        // thumb is a sixth of the shorter screen side and top is where row 0 starts. On a 240 by
        // 320 screen, thumb is 40 and top is 160 - 120 = 40.
        thumb = Math.min(GameUtils.screenWidth, GameUtils.screenHeight) / 6;
        top = GameUtils.screenHeight / 2 - 3 * thumb;
    }

    private int selected() throws Exception {
        return ((Integer) Emulator.get(menu, "selectedItem")).intValue();
    }

    private void select(int item) throws Exception {
        // Taps half a thumbnail in from the left, at the middle of row item. With thumb 40 and top
        // 40, item 3 is tapped at (20, 180); the assertion checks that the tap selected it.
        menu.pointerReleased(thumb / 2, top + item * thumb + thumb / 2);
        assertEquals(item, selected());
    }

    /** Taps the middle of the preview under the label, where the item is activated. */
    private void tapPreview() throws Exception {
        int itemX = ((Integer) Emulator.get(menu, "itemX")).intValue();
        Image preview = ((Image[]) Emulator.get(menu, "selectedImages"))[0];
        // Skips two margins and the label image, then goes half the preview's height further down,
        // to land in the preview's middle.
        menu.pointerReleased(itemX, GameUtils.margin * 2 + GameUtils.labelImage.getHeight() + preview.getHeight() / 2);
    }

    private Image paint() {
        Image screen = Image.createImage(GameUtils.screenWidth, GameUtils.screenHeight);
        menu.paint(screen.getGraphics());
        return screen;
    }

    private void waitForUrl(String url) throws Exception {
        Emulator.waitFor("a request to open " + url, () -> {
            // Scans a snapshot array, so messages the emulator adds meanwhile do not disturb the
            // loop; null messages are skipped.
            for (String message : Emulator.log.toArray(new String[0]))
                if (message != null && message.endsWith(url))
                    return true;
            return false;
        });
    }

    @Test
    public void playStartsTheRaceAndFreesEveryMenuImage() throws Exception {
        // The selection is item 0 here, as theSelectionWrapsAtBothEnds also expects, so a -5 press
        // and release activates PLAY.
        menu.keyPressed(-5);
        menu.keyReleased(-5);
        Emulator.waitFor("the race", () -> GameUtils.currentState == GameUtils.SCREEN_GAME && Emulator.current() == midlet.gameWorld);
        assertEquals(GameCanvas.raceState, GameCanvas.state);
        // Once the race is loaded, every thumbnail slot and selected-image slot 6 must have been
        // released.
        Image[] slots = (Image[]) Emulator.get(menu, "itemImages");
        for (int i = 0; i < slots.length; i++)
            assertNull("slot " + i, slots[i]);
        assertNull(((Image[]) Emulator.get(menu, "selectedImages"))[6]);
    }

    @Test
    public void controlsRunTheTrialCheckShowTheTextAndAKeyReleaseReturns() throws Exception {
        select(1);
        menu.keyPressed(-5);
        menu.keyReleased(-5);
        // Controls is shown as menu screen 2 inside the same canvas, not as a new Displayable;
        // yellow pixels prove its text was painted.
        assertEquals(2, MenuCanvas.currentScreen);
        assertSame(menu, Emulator.current());
        assertTrue(Emulator.count(paint(), 0xffff00) > 0);
        // A -2 key release leaves the text screen.
        menu.keyReleased(-2);
        assertEquals(0, MenuCanvas.currentScreen);
    }

    @Test
    public void aboutIsActivatedByATapOnThePreviewShowsItsTextAndATapReturns() throws Exception {
        select(3);
        tapPreview();
        // About is menu screen 1, also inside the menu canvas.
        assertEquals(1, MenuCanvas.currentScreen);
        assertSame(menu, Emulator.current());
        assertTrue(Emulator.count(paint(), 0xffff00) > 0);
        // A tap near the bottom middle of the screen returns from the text.
        menu.pointerReleased(GameUtils.screenWidth / 2, GameUtils.screenHeight - 2);
        assertEquals(0, MenuCanvas.currentScreen);
    }

    @Test
    public void soundOffShowsTheSoundOffImageAndPlaysNothingUntilItIsOnAgain() throws Exception {
        select(2);
        menu.keyPressed(-5);
        menu.keyReleased(-5);
        assertFalse(GameUtils.soundOn);
        // The first pixel of the sound-off image must appear at the middle of thumbnail row 2.
        int soundOff = Emulator.colourAt(Image.createImage("/page2/square6.png"), 0, 0);
        assertEquals(soundOff, Emulator.colourAt(paint(), thumb / 2, top + 2 * thumb + thumb / 2));
        // TestAudio.clips grows for each clip the emulator opens, so an unchanged size proves that
        // play(2) did nothing while the sound was off.
        int clips = TestAudio.clips.size();
        midlet.sound.play(2);
        assertEquals(clips, TestAudio.clips.size());

        menu.keyPressed(-5);
        menu.keyReleased(-5);
        assertTrue(GameUtils.soundOn);
        midlet.sound.play(2);
        assertEquals(clips + 1, TestAudio.clips.size());
        // With the sound on again, one clip is added, and its entry records a start.
        assertTrue(TestAudio.clips.lastElement().contains("start"));
    }

    @Test
    public void facebookAsksTheHostToOpenThePage() throws Exception {
        select(5);
        menu.keyPressed(-5);
        menu.keyReleased(-5);
        // Waits until a log message ends with the page URL; the menu canvas must stay current.
        waitForUrl("https://www.facebook.com/pages/Sample-Studio/000000000000000");
        assertSame(menu, Emulator.current());
    }

    @Test
    public void moreFunAndATapOnTheBannerOpenTheAdvertisement() throws Exception {
        // adUrl is read from the MIDlet by reflection, so the test does not repeat its value.
        String adUrl = (String) Emulator.get(midlet, "adUrl");
        // From item 0, -1 wraps round to the last item, 6.
        menu.keyPressed(-1);
        assertEquals(6, selected());
        menu.keyPressed(-5);
        menu.keyReleased(-5);
        waitForUrl(adUrl);
        Emulator.log.clear();
        // Just right of the thumbnail column and just above the banner's bottom edge; with the
        // banner starting at the screen top, this tap lands on it.
        menu.pointerReleased(thumb + 2, GameUtils.defaultBanner.getHeight() - 2);
        waitForUrl(adUrl);
    }

    @Test
    public void aWrongRotationShowsTheMessageAndBlocksKeysAndTaps() throws Exception {
        // Swapping width and height imitates a wrong rotation. The finally block restores the real
        // size, so later tests see sizeOk again.
        menu.sizeChanged(GameUtils.screenHeight, GameUtils.screenWidth);
        try {
            Image screen = paint();
            // A black corner with some white text pixels is the rotation message.
            assertEquals(0, Emulator.colourAt(screen, 0, 0));
            assertTrue(Emulator.count(screen, 0xffffff) > 0);
            menu.keyPressed(-2);
            menu.pointerReleased(thumb / 2, top + 3 * thumb + thumb / 2);
            menu.keyPressed(-5);
            menu.keyReleased(-5);
            // The key press, the tap on row 3 and the select press each left the selection and the
            // displayed canvas as they were.
            assertEquals(0, selected());
            assertSame(menu, Emulator.current());
        } finally {
            menu.sizeChanged(GameUtils.screenWidth, GameUtils.screenHeight);
        }
        assertTrue(GameUtils.sizeOk);
        // With the rotation restored, input works again: -2 moves from item 0 to item 1.
        menu.keyPressed(-2);
        assertEquals(1, selected());
    }

    @Test
    public void theSelectionWrapsAtBothEnds() throws Exception {
        menu.keyPressed(-1);
        assertEquals(6, selected());
        menu.keyPressed(-2);
        assertEquals(0, selected());
    }

    @Test
    public void aTapBetweenTwoThumbnailsSelectsNothing() throws Exception {
        select(3);
        // top + thumb is the edge where row 0 ends and row 1 begins; the selection must stay at 3.
        menu.pointerReleased(thumb / 2, top + thumb);
        assertEquals(3, selected());
    }
}
