package MyGame;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The constructor stores only the canvas, so sprites and images stay null until they are assigned.
 */
public final class PlayerCar {

	// sprites
	public Sprite playerSprite;
	public Sprite enemySprite;
	public Sprite coinSprite;
	public Sprite bulletSprite;

	
	// images
	
	public Image fontImage;
	
	public Image backgroundImage;
	public Image logoImage;
	public Image buttonImage;
	public Image iconImage;

	// canvas reference
	public GameCanvas canvas;

	// race sprites and sheets: the car, hit and die sheets hold one frame a lane (0 to 2), two by
	// two, as many rows as columns: MicroEmulator 2.0.4's pixel-level collision finds a frame with
	// the sheet's row count, so it reads outside a sheet that has more columns than rows
	public Image image;
	public Sprite sprite;
	public Image hitImage;
	public Sprite hitSprite;
	public Image dieImage;
	public Sprite dieSprite;
	public Image smokeImage;
	public Sprite smokeSprite;
	public Image finishImage;
	public int columns = 2;
	public int rows = 2;
	public int smokeColumns = 2;
	public int smokeRows = 2;
	public int[] frameSequence = { 0, 1, 2, 3 };

	// position and bob: step is the climb per tick, period the ticks of one bob
	public int x;
	public int y;
	public int step;
	public int counter;
	public int period = 10;
	/** 0 after steering left, 1 after steering right, 2 neutral. */
	public static int steer;

	// damage stages: each shows its overlay sheet on the car
	public boolean hitStage;
	public boolean dieStage;
	public int hits;

	// smoke animation and finish message timers
	public int frameTick;
	public int frameInterval;
	public int finishTick;
	public int finishInterval;
	public boolean showFinish;
	
	// player speed
	public int playerSpeed = 1;
	
	// player attributes
	public int level;
	public int lives;
	public int maxLives = 3;
	public int startLevel = 1;
	public int maxLevel = 4;
	public int score;
	/**
	 * Static, so one high score is shared by every instance and outlives each new PlayerCar.
	 */
	public static int highScore;
	public int combo;
	public int tileSize = 8;
	
	public int timeLeft;
	
	public boolean paused;
	public boolean gameOver;
	
	// lane order
	public int[] laneOrder = { 0, 1, 2, 3 };
	
	// spawn counter
	public int spawnCount;
	
	// elapsed frames for spawning
	public int elapsedFrames;
	
	// sound settings
	public boolean soundOn;
	
	// positioning offsets
	public int offsetX;
	public int offsetY;
	
	

	// player car referencing the canvas
	public PlayerCar(GameCanvas canvas) {
		this.canvas = canvas;
	}

	
}
