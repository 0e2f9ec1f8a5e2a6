package MyGame;

import javax.microedition.lcdui.Image;

/**
 * The race's fuel bar, score and low-fuel message.
 */
public final class Hud
{
	public Image barImage;
	public Image blackImage;
	public Image finishImage;

	public int fuel;
	public int maxFuel;

	// fuel drain timer
	public int tickCount;
	public int tickLimit;

	// low-fuel message timer
	public int flashDuration;
	public int flashTicks;
	public boolean showFinish;

	/**
	 * Static, so both outlive a race. OverScreen.reset sets score back to 0 for the next race.
	 */
	public static int score;
	public static int highScore;

	public Hud(GameCanvas game)
	{
	}
}
