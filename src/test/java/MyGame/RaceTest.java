/*
 * Drives a race through GameCanvas and PlayScene: key and pointer handlers steer, brake and start
 * the race, scene.update ticks the road, and a paint onto an off-screen image both draws the frame
 * and finds the collisions. The scene's private objects are fetched by reflection after
 * Emulator.startRace has parked every road object far above the screen, so each test places only
 * what it needs. Results are read from fields, from pixels compared with the first pixel of the
 * game's images, from TestAudio's record of started sounds, and from the record store.
 */
package MyGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/**
 * The race, driven through GameCanvas as the program joins it: its key and pointer handlers, the
 * scene's ticks, and paints onto an off-screen image (the collisions are found while painting).
 */
public class RaceTest {
    private midMain midlet;
    private GameCanvas game;
    private PlayScene scene;
    private PlayerCar car;
    private TrafficSprite tool;
    private PickupSprite fuel;
    private Goodie goodie;
    private Hud hud;
    private Enemy[] enemies;
    private int w;
    private int h;

    @Before
    public void startARace() throws Exception {
        midlet = Emulator.start();
        Emulator.toMenuList();
        game = Emulator.startRace();
        scene = game.playScene;
        car = (PlayerCar) Emulator.get(scene, "player");
        tool = (TrafficSprite) Emulator.get(scene, "tool");
        fuel = (PickupSprite) Emulator.get(scene, "fuel");
        goodie = (Goodie) Emulator.get(scene, "goodie");
        hud = (Hud) Emulator.get(scene, "hud");
        enemies = (Enemy[]) Emulator.get(scene, "enemies");
        w = GameUtils.screenWidth;
        h = GameUtils.screenHeight;
    }

    private int sceneState() throws Exception {
        // Scene state 0 is the help shown before the start and 1 the running road, as the first
        // test checks.
        return ((Integer) Emulator.get(scene, "state")).intValue();
    }

    private Image paint() {
        Image screen = Image.createImage(w, h);
        game.paint(screen.getGraphics());
        return screen;
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++)
            scene.update();
    }

    @Test
    public void playShowsTheRaceUnderItsHelpWithMusicAndTheFirstKeyReleaseStartsIt() throws Exception {
        assertSame(game, Emulator.current());
        assertEquals(GameCanvas.raceState, GameCanvas.state);
        assertTrue(GameCanvas.running);
        assertEquals(0, sceneState());
        assertTrue(TestAudio.musicPlaying());
        int help = Emulator.colourAt(Image.createImage("/page3/play/help.png"), 0, 0);
        // Before the first key release, the help image covers the bottom-right corner.
        assertEquals(help, Emulator.colourAt(paint(), w - 2, h - 2));

        // The first -5 release starts the road: the scene goes to state 1, and the tool falls on
        // the next tick.
        game.keyReleased(-5);
        assertEquals(1, sceneState());
        int toolY = tool.y;
        ticks(1);
        assertTrue(tool.y > toolY);
        Image screen = paint();
        // Once the race runs, the pause icon is drawn in the bottom-left corner.
        assertEquals(Emulator.colourAt(Image.createImage("/page3/play/pause.png"), 0, 0), Emulator.colourAt(screen, 1, h - 2));
    }

    @Test
    public void keysAndSideTapsSteerBetweenTheThreeLanesAndTheRoadShiftsWithTheCar() throws Exception {
        game.keyReleased(-5);
        // The car starts in the centre lane, and two -3 presses end in lane 0, the leftmost.
        assertEquals(1, PlayScene.laneIndex);
        game.keyPressed(-3);
        game.keyPressed(-3);
        assertEquals(0, PlayScene.laneIndex);
        tool.y = 0;
        paint();
        assertEquals(0, car.sprite.getFrame());
        // In lane 0 the road is drawn shifted: the tool appears w/4 right of its x, and the car
        // sprite sits at car.x - w/4 plus half its width. On a 240-wide screen the shift is 60.
        assertEquals(tool.x + w / 4, tool.sprite.getX());
        assertEquals(car.x - w / 4 + car.sprite.getWidth() / 2, car.sprite.getX());

        // A tap near the right edge moves one lane right, and the two -4 presses end in lane 2.
        // There the tool is drawn w/4 left of its x and the car shows frame 2.
        game.pointerReleased(w - w / 20, h / 2);
        game.keyPressed(-4);
        game.keyPressed(-4);
        assertEquals(2, PlayScene.laneIndex);
        paint();
        assertEquals(2, car.sprite.getFrame());
        assertEquals(tool.x - w / 4, tool.sprite.getX());
        // A tap near the left edge moves one lane back, to the centre.
        game.pointerReleased(w / 20, h / 2);
        assertEquals(1, PlayScene.laneIndex);
    }

    @Test
    public void holdingTheBrakeStripThroughItsIntervalFreezesTheRoadUntilItIsLifted() throws Exception {
        game.keyReleased(-5);
        Brake brake = scene.brake;
        // Pressing the bottom strip arms the brake with its timer at 0. Braking starts only after
        // interval ticks, checked one tick short and then at interval.
        game.pointerPressed(w / 2, h - h / 10);
        assertEquals(0, brake.timer);
        ticks(brake.interval - 1);
        assertFalse(brake.braking);
        ticks(1);
        assertTrue(brake.braking);
        // While braking, the tool, fuel and enemy stay put, and the fuel drain counter does not
        // advance.
        int toolY = tool.y, fuelY = fuel.y, enemyY = enemies[0].y, drain = hud.tickCount;
        ticks(5);
        assertEquals(toolY, tool.y);
        assertEquals(fuelY, fuel.y);
        assertEquals(enemyY, enemies[0].y);
        assertEquals(drain, hud.tickCount);

        // Lifting the finger ends braking and sets the timer back to interval.
        game.pointerReleased(w / 2, h - h / 10);
        assertFalse(brake.braking);
        assertEquals(brake.interval, brake.timer);
        ticks(1);
        assertTrue(tool.y > toolY);
        // The next tick moves the road again and counts one drain tick.
        assertEquals(drain + 1, hud.tickCount);
    }

    @Test
    public void roadObjectsFallGrowWithDepthAndRespawnAboveTheScreen() throws Exception {
        game.keyReleased(-5);
        tool.y = 0;
        tool.frame = 0;
        // The tool's frame grows as it falls, reaching frame 3 or more by mid-screen.
        while (tool.y < h / 2)
            ticks(1);
        assertTrue(tool.frame >= 3);

        // From y = 2h - 1 one tick carries the goodie far enough to respawn, at -h/2 with frame 0;
        // on a 320-high screen that is -160.
        goodie.y = 2 * h - 1;
        ticks(1);
        assertEquals(-h / 2, goodie.y);
        assertEquals(0, goodie.frame);

        Enemy enemy = enemies[1];
        // A rising, hit enemy near the bottom respawns after one tick: above the screen, falling,
        // unhit and centred on its lane. Its row matches its lane: rows 0 to 2 in the centre, 3
        // and 4 at the sides.
        enemy.y = h - 1;
        enemy.mode = enemy.modeRise;
        enemy.hit = true;
        ticks(1);
        assertTrue(enemy.y < 0);
        assertEquals(enemy.modeFall, enemy.mode);
        assertFalse(enemy.hit);
        int[] laneX = { PlayScene.leftLaneX, PlayScene.centerLaneX, PlayScene.rightLaneX };
        assertEquals(laneX[enemy.lane] - enemy.sprite.getWidth() / 2, enemy.x);
        assertTrue(enemy.lane == 1 ? enemy.row < 3 : enemy.row >= 3);
    }

    @Test
    public void aGoodieScoresFiveAndANewHighScoreIsSavedAtOnce() throws Exception {
        game.keyReleased(-5);
        // Setting highScore to the current score makes any gain a new high score.
        Hud.highScore = Hud.score;
        int score = Hud.score;
        // Collisions are found while painting, so putting the goodie on the car and painting is
        // what scores it.
        goodie.x = car.x;
        goodie.y = car.y;
        goodie.frame = 0;
        paint();
        assertEquals(score + 5, Hud.score);
        assertEquals(Hud.score, Hud.highScore);
        assertFalse(goodie.sprite.isVisible());
        assertEquals(2, TestAudio.lastSoundStarted());

        // The store must hold exactly one record, "#highScore#" followed by the new high score,
        // written as soon as the goodie scored.
        RecordStore store = RecordStore.openRecordStore("save", false);
        String saved = "";
        for (int id = 1; id <= store.getNumRecords(); id++)
            saved += new String(store.getRecord(id)) + ";";
        store.closeRecordStore();
        assertEquals("#highScore#" + Hud.highScore + ";", saved);
    }

    @Test
    public void fuelAddsOneUnitUpToTen() throws Exception {
        game.keyReleased(-5);
        // Starting from 9, both pickups leave the fuel at 10: the first adds one unit, and the
        // second finds the tank full.
        hud.fuel = 9;
        for (int i = 0; i < 2; i++) {
            fuel.sprite.setVisible(true);
            fuel.x = car.x;
            fuel.y = car.y;
            fuel.frame = 0;
            paint();
            assertEquals(10, hud.fuel);
        }
        assertEquals(4, TestAudio.lastSoundStarted());
    }

    /** Puts an enemy (centre lane, first row) onto the car and paints. */
    private void enemyHits(Enemy enemy) {
        // Centre lane and row 0 give a known sprite frame. Moving the enemy far away after the
        // paint keeps it from hitting again on a later paint.
        enemy.lane = 1;
        enemy.row = 0;
        enemy.frame = 0;
        enemy.hit = false;
        enemy.x = car.x;
        enemy.y = car.y;
        paint();
        enemy.y = -10 * h;
    }

    private void toolHits() {
        tool.sprite.setVisible(true);
        tool.x = car.x;
        tool.y = car.y;
        tool.frame = 0;
        paint();
        // Moved away like the enemy, so later paints do not mend the car again.
        tool.y = -10 * h;
    }

    @Test
    public void enemyHitsDamageTheCarInStagesToolsMendItAndTheThirdHitEndsTheRace() throws Exception {
        game.keyReleased(-5);
        // A tool hit on an undamaged car leaves its state alone but hides the tool and plays sound
        // 5.
        toolHits();
        assertFalse(tool.sprite.isVisible());
        assertFalse(car.hitStage);
        assertEquals(5, TestAudio.lastSoundStarted());

        // Each enemy hit adds one to hits and each tool takes one away: 1 is hitStage, 2 is
        // dieStage, 3 stops the race. The trace here runs 0, 1, 0, 2, 1, 2, 3.
        enemyHits(enemies[0]);
        assertTrue(car.hitStage);
        assertEquals(1, car.hits);
        assertEquals(enemies[0].modeRise, enemies[0].mode);
        assertEquals(3, TestAudio.lastSoundStarted());
        toolHits();
        assertFalse(car.hitStage);
        assertEquals(0, car.hits);
        assertTrue(car.sprite.isVisible());

        enemyHits(enemies[0]);
        enemyHits(enemies[1]);
        assertTrue(car.dieStage);
        assertEquals(2, car.hits);
        toolHits();
        assertTrue(car.hitStage);
        assertFalse(car.dieStage);
        assertEquals(1, car.hits);

        enemyHits(enemies[0]);
        assertTrue(car.dieStage);
        assertTrue(GameCanvas.running);
        enemyHits(enemies[1]);
        assertEquals(3, car.hits);
        assertFalse(GameCanvas.running);
        assertFalse(TestAudio.musicPlaying());
    }

    @Test
    public void fuelDrainsEveryTickLimitFlashesAtThreeAndTheRaceEndsEmptyThenGoesToGameOver() throws Exception {
        game.keyReleased(-5);
        hud.fuel = 4;
        // tickLimit - 1 ticks leave the fuel at 4; the next tick drains one unit.
        ticks(hud.tickLimit - 1);
        assertEquals(4, hud.fuel);
        // the gauge's red fill shows through bar.png, four tenths of the top strip wide
        int fourthUnit = 4 * w / 10 - 1;
        // With 4 units the red fill reaches the pixel at 4w/10 - 1, which is 95 on a 240-wide
        // screen. After the drain the fill stops short of it.
        assertEquals(0xff0000, Emulator.colourAt(paint(), fourthUnit, 1));
        ticks(1);
        assertEquals(3, hud.fuel);
        Image drained = paint();
        assertEquals(0xff0000, Emulator.colourAt(drained, 0, 1));
        assertFalse(0xff0000 == Emulator.colourAt(drained, fourthUnit, 1));
        // At 3 units the low-fuel message shows, and it clears after flashDuration ticks.
        assertTrue(hud.showFinish);
        ticks(hud.flashDuration);
        assertFalse(hud.showFinish);

        // From one unit with a fresh counter, tickLimit ticks empty the tank and stop the race,
        // and the gameover image is drawn at the centre.
        hud.fuel = 1;
        hud.tickCount = 0;
        ticks(hud.tickLimit);
        assertEquals(0, hud.fuel);
        assertFalse(GameCanvas.running);
        int gameOver = Emulator.colourAt(Image.createImage("/page3/play/gameover.png"), 0, 0);
        assertEquals(gameOver, Emulator.colourAt(paint(), w / 2, h / 2));

        // The race waits 2000 ms of ticks before the game-over screen, which is 20 ticks at 100
        // ms. One more tick switches the canvas state, and the race canvas stays current.
        ticks(2000 / GameUtils.tickRate);
        assertEquals(GameCanvas.raceState, GameCanvas.state);
        ticks(1);
        assertEquals(GameCanvas.overState, GameCanvas.state);
        assertSame(game, Emulator.current());
    }
}
