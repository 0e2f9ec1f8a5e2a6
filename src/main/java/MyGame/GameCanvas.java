package MyGame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas that sends painting, input and ticks to one of three screens, picked by the
 * static state.
 */
public final class GameCanvas extends Canvas {

	public midMain midlet;
	
	// states
	public static int raceState = 1;
	public static int pauseState = 2;
	public static int overState = 3;
	/**
	 * Holds raceState, pauseState or overState. Any other value paints only the white fill and
	 * ignores all input.
	 */
	public static int state;

	// logic control
	public static int frameDelay = 120;
	/** The argument that the menu's PLAY passes on to the game through midMain.Display. */
	public static int startMode;
	
	// scenes
	
	public PlayScene playScene;
	public GameScreen gameScreen;
	private OverScreen overScreen;
	
	public static boolean running = true;

	public GameCanvas(midMain midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		playScene = new PlayScene(this);
		gameScreen = new GameScreen(this);
		overScreen = new OverScreen(this);
	}

	// resizing
	protected final void sizeChanged(int w, int h) {
		// Matching either stored dimension counts as the right orientation. While it is wrong,
		// input and screen updates are blocked and only the rotation message is drawn.
		if (w == GameUtils.screenWidth || h == GameUtils.screenHeight) {
			 GameUtils.orientationOk = true;
		
		} else {
			GameUtils.orientationOk = false;
			
			if (state == raceState)
				playScene.exitToMenu();
		}
	}

	/**
	 * If the race images throw, the pause menu's are skipped too. The error is printed, not
	 * rethrown.
	 */
	public final void loadImages() {
		try {
			playScene.loadImages();
			gameScreen.loadImages();

		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	public final void releaseImages() {
		playScene.releaseImages();
		gameScreen.releaseImages();
	}

	public final void start() {
		GameUtils.activeMode = GameUtils.defaultMode;
		running = true;
	
		playScene.resetGame();
		gameScreen.reset();
		overScreen.reset();
		
		// State is set only after every screen is reset, and the canvas is shown last, so the
		// first paint sees reset screens.
		state = raceState;
		GameUtils.countdown = 30;
		
		Display.getDisplay(midlet).setCurrent(this);
	}
	
	// drawing
	protected final void paint(Graphics g) {
		
		if (GameUtils.orientationOk) {
			
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
			
			if (state == raceState) {
				
				playScene.paint(g);
				
			} else if (state == pauseState) {
				
				// The race is drawn first as the backdrop. The pause or over screen paints
				// on top of it, so the order matters.
				playScene.paint(g);
				gameScreen.paint(g);
				
			} else if (state == overState) {
				
				playScene.paint(g);
				overScreen.paint(g);
			}
		} else {
			
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
		
			// the message is centred for the rotated screen, so width and height swap
			g.setColor(255, 255, 255);
			g.setFont(GameUtils.font);
			g.drawString("PLEASE CHANGE ROTATION",
					(GameUtils.screenHeight - GameUtils.font
							.stringWidth("PLEASE CHANGE ROTATION")) / 2,
					(GameUtils.screenWidth - GameUtils.font.getHeight()) / 2,
					0);
			
		}
	}

	// key events
	protected final void keyPressed(int keyCode) {
		if (GameUtils.orientationOk) {
		
			if (state == raceState)
				playScene.handleKey(keyCode);
			else if (state == pauseState)
				gameScreen.handleKey(keyCode);
			else if (state == overState)
				overScreen.handleKey(keyCode);
		}
		
	}

	/**
	 * Key releases, pointer presses and drags reach only the race.
	 */
	protected final void keyReleased(int keyCode) {
		if (GameUtils.orientationOk) {
		
			if (state == raceState) {
				playScene.resumeGame(keyCode);
			}
		}
	}

	// touch events
	protected final void pointerPressed(int x, int y) {
		if (GameUtils.orientationOk) {
		
			if (state == raceState)
				playScene.handlePointerPressed(x, y);
		}	
	}

	protected final void pointerReleased(int x, int y) {
		if (GameUtils.orientationOk) {
		
			if (state == raceState)
				playScene.handlePointerReleased(x, y);
			else if (state == pauseState)
				gameScreen.handlePointerReleased(x, y);
			else if (state == overState)
				overScreen.handlePointerReleased(x, y);
		}
	}
	
	public final void pointerDragged(int x, int y) {
		if (GameUtils.orientationOk) {
		
			if (state == raceState)
				playScene.handlePointerDragged(x, y);
		}
	}	
	

	
	protected final void hideNotify() {
		super.hideNotify();
		
		// pause when hidden
		if (state == raceState) {
			// Only the race state is switched here. Hiding while paused or at game over leaves the
			// state unchanged.
			state = pauseState;
			midlet.sound.pause(1);
		}
	}
	
	protected final void showNotify() {
		super.showNotify();
	
	}
	
	public final void tick() {
		
		if (GameUtils.orientationOk) {
			
			if (state == raceState)
				playScene.update();
			else if (state == pauseState)
				gameScreen.update();
			else if (state == overState)
				overScreen.update();
			
		}
		
		
		// serviceRepaints blocks until this paint finishes, so the next tick cannot update while a
		// frame is still drawing.
		repaint();
		serviceRepaints();
	}
	
	
}
