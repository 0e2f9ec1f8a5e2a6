/*
 * Drives the in-race menu and the game-over screen through GameCanvas's key, pointer, hideNotify,
 * sizeChanged and paint methods. Before each test a race is started with the game loop idled, and
 * a -5 release gets past the race's start. Pixel counts of an off-screen paint show what was
 * drawn, and TestAudio tells whether the race music is playing.
 */
package MyGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The in-race menu and the game-over screen, through the race canvas's own handlers. */
public class PauseTest {
    private midMain midlet;
    private GameCanvas game;
    private int w;
    private int h;

    @Before
    public void playARace() throws Exception {
        midlet = Emulator.start();
        Emulator.toMenuList();
        game = Emulator.startRace();
        game.keyReleased(-5);
        w = GameUtils.screenWidth;
        h = GameUtils.screenHeight;
    }

    private int count(int colour) {
        Image screen = Image.createImage(w, h);
        game.paint(screen.getGraphics());
        return Emulator.count(screen, colour);
    }

    /** The middle of item 0 (RESUME) or 1 (MAIN MENU) of the in-race menu. */
    private int itemY(int item) {
        int itemHeight = 2 * GameUtils.menuFont.getHeight();
        // Mirrors GameScreen's layout: items are two menu-font heights tall and the pair is
        // centred. With a 15-pixel font on a 320-high screen, item 1's middle is 160 - 30 + 30 +
        // 15 = 175.
        return h / 2 - itemHeight + item * itemHeight + itemHeight / 2;
    }

    @Test
    public void theRightSoftKeyPausesAfterTheTrialCheckAndResumeGoesBackWithTheMusic() throws Exception {
        // Key -7 pauses: the music must stop and the yellow selected item must be painted.
        game.keyPressed(-7);
        assertEquals(GameCanvas.pauseState, GameCanvas.state);
        assertSame(game, Emulator.current());
        assertFalse(TestAudio.musicPlaying());
        assertTrue(count(0xffff00) > 0);
        int toolY = ((TrafficSprite) Emulator.get(game.playScene, "tool")).y;
        // A tick while paused must leave the tool where it was.
        game.tick();
        assertEquals(toolY, ((TrafficSprite) Emulator.get(game.playScene, "tool")).y);

        // -5 activates the selected item, RESUME, which also restarts the music.
        game.keyPressed(-5);
        assertEquals(GameCanvas.raceState, GameCanvas.state);
        assertTrue(TestAudio.musicPlaying());
    }

    @Test
    public void hidingTheRaceCanvasPausesItAndATapOnResumeGoesBack() throws Exception {
        // Hiding the canvas pauses the race just as -7 does.
        game.hideNotify();
        assertEquals(GameCanvas.pauseState, GameCanvas.state);
        assertFalse(TestAudio.musicPlaying());
        game.pointerReleased(w / 2, itemY(0));
        assertEquals(GameCanvas.raceState, GameCanvas.state);
        assertTrue(TestAudio.musicPlaying());
    }

    @Test
    public void aTapOnThePauseIconPausesAndMainMenuLeavesForTheMenuList() throws Exception {
        // (1, h - 2) lies in the bottom-left corner square that holds the pause icon.
        game.pointerReleased(1, h - 2);
        assertEquals(GameCanvas.pauseState, GameCanvas.state);
        assertSame(game, Emulator.current());
        game.pointerReleased(w / 2, itemY(1));
        Emulator.waitFor("the menu list", () -> MenuCanvas.currentScreen == 0 && Emulator.current() == midlet.menuCanvas);
    }

    @Test
    public void gameOverShowsTheScoreOverTheLastFrameAndTheSelectKeyReturnsToTheMenuListToStay() throws Exception {
        Hud hud = (Hud) Emulator.get(game.playScene, "hud");
        // With one fuel unit and the drain counter one tick short of its limit, the first update
        // empties the tank. At the 100 ms tickRate the loop runs 22 updates: one to drain, 20 for
        // the 2000 ms wait, and one more to switch to game over.
        hud.fuel = 1;
        hud.tickCount = hud.tickLimit - 1;
        for (int i = 0; i <= 1 + 2000 / GameUtils.tickRate; i++)
            game.playScene.update();
        assertEquals(GameCanvas.overState, GameCanvas.state);
        assertTrue(count(0xffffff) > 0);
        game.keyPressed(-5);
        Emulator.waitFor("the menu list", () -> MenuCanvas.currentScreen == 0 && Emulator.current() == midlet.menuCanvas);
        // A stray -5 release that reaches the new menu must not activate an item; the state stays
        // at the menu, 0.
        midlet.menuCanvas.keyReleased(-5);
        assertEquals(0, GameUtils.currentState);
        assertSame(midlet.menuCanvas, Emulator.current());
    }

    @Test
    public void aWrongRotationPausesTheRaceShowsTheMessageAndBlocksInput() throws Exception {
        // Swapped sizes imitate a wrong rotation: the race pauses, and more than half of the
        // screen paints black under the white message.
        game.sizeChanged(h, w);
        try {
            assertEquals(GameCanvas.pauseState, GameCanvas.state);
            assertTrue(count(0xffffff) > 0);
            assertTrue(count(0) > w * h / 2);
            game.keyPressed(-5);
            game.pointerReleased(w / 2, itemY(0));
            // Neither the select key nor a tap on RESUME left the pause state.
            assertEquals(GameCanvas.pauseState, GameCanvas.state);
        } finally {
            game.sizeChanged(w, h);
        }
        // Once the size is restored, -5 resumes the race.
        game.keyPressed(-5);
        assertEquals(GameCanvas.raceState, GameCanvas.state);
    }
}
