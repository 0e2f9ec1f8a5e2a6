package MyGame;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The brake pad at the bottom of the race: frame 0 released, frame 1 braking.
 */
public final class Brake
{
	public Image image;
	public Sprite sprite;

	// brake sheet layout
	public int cols = 2;
	/**
	 * There is one row of two frames: released and braking.
	 */
	public int rows = 1;

	public int x;
	public int y;

	/**
	 * Set only once the strip has been held for interval ticks. Lifting the strip clears it.
	 */
	public boolean braking;
	/** Ticks the brake strip must be held before braking starts. */
	public int interval;
	public int timer;

	public Brake(GameCanvas game)
	{
	}
}
