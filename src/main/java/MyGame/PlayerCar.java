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
