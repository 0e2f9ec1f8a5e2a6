package MyGame;

import javax.microedition.lcdui.Graphics;

/**
 * The game-over screen, drawn over the race's last frame: it shows the race's score, and a key or
 * a tap returns to the main menu list.
 */
public final class OverScreen
{
	private GameCanvas canvas;

	public OverScreen(GameCanvas canvas)
	{
		this.canvas = canvas;
	}

	/** A new race starts with its own score. */
	public final void reset()
	{
		Hud.score = 0;
	}

	public final void paint(Graphics g)
	{
		g.setColor(0xffffff);
		g.setFont(GameUtils.font);
		// The screen is not cleared first, so the text is drawn over the race's last frame.
		g.drawString("SCORE " + Hud.score, GameUtils.screenWidth / 2, GameUtils.screenHeight / 4, Graphics.HCENTER | Graphics.TOP);
		g.setFont(GameUtils.textFont);
		g.drawString("PRESS ANY KEY", GameUtils.screenWidth / 2, 3 * GameUtils.screenHeight / 4, Graphics.HCENTER | Graphics.TOP);
	}

	public final void handleKey(int key)
	{
		// Any key leaves, whatever its code.
		canvas.midlet.Display(0, 0);
	}

	public final void handlePointerReleased(int x, int y)
	{
		canvas.midlet.Display(0, 0);
	}

	public final void update()
	{
	}
}
