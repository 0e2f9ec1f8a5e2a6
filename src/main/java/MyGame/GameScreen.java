package MyGame;

import javax.microedition.lcdui.Graphics;

/**
 * The in-race menu, drawn over the frozen race while the canvas is in its pauseState: RESUME goes
 * back to the race, MAIN MENU leaves for the main menu list.
 */
public final class GameScreen
{
	private GameCanvas canvas;
	private static String[] labels = { "RESUME", "MAIN MENU" };
	private int selectedItem;

	public GameScreen(GameCanvas canvas)
	{
		this.canvas = canvas;
	}

	// the menu is text only: no images to load or release
	public final void loadImages()
	{
	}

	public final void releaseImages()
	{
	}

	public final void reset()
	{
		selectedItem = 0;
	}

	/** Each item is two font heights tall. */
	private int itemHeight()
	{
		return 2 * GameUtils.menuFont.getHeight();
	}

	/** Top of the first item: the two items stand centred on the screen. */
	private int top()
	{
		// For example, with a 320-pixel screen and a 15-pixel font: items are 30 tall, and the top
		// is 160 - 30 = 130, so the items span 130 to 190.
		return GameUtils.screenHeight / 2 - itemHeight();
	}

	public final void paint(Graphics g)
	{
		int itemHeight = itemHeight();
		g.setColor(0x000000);
		g.fillRect(0, top(), GameUtils.screenWidth, labels.length * itemHeight);
		g.setFont(GameUtils.menuFont);
		for (int i = 0; i < labels.length; i++)
		{
			g.setColor(i == selectedItem ? 0xffff00 : 0xffffff);
			// The text sits a quarter of an item below the item's top.
			g.drawString(labels[i], GameUtils.screenWidth / 2, top() + i * itemHeight + itemHeight / 4, Graphics.HCENTER | Graphics.TOP);
		}
	}

	/** -1 and -2 move the selection, -5 activates it. */
	public final void handleKey(int key)
	{
		if (key == -1 || key == -2)
		{
			// With only two items, both keys swap the selection between 0 and 1.
			selectedItem = 1 - selectedItem;
		}
		else if (key == -5)
		{
			activate(selectedItem);
		}
	}

	public final void handlePointerReleased(int x, int y)
	{
		int item = y - top();
		// Taps above or below the two items are ignored. A negative offset fails the first test.
		if (item >= 0 && item < labels.length * itemHeight())
		{
			// The integer division gives 0 for the upper item and 1 for the lower one.
			activate(item / itemHeight());
		}
	}

	private void activate(int item)
	{
		if (item == 0)
		{
			// play(1) resumes the paused music player from where it stopped.
			GameCanvas.state = GameCanvas.raceState;
			canvas.midlet.sound.play(1);
		}
		else
		{
			// This asks for the main menu list, as the game-over screen does.
			canvas.midlet.Display(0, 0);
		}
	}

	public final void update()
	{
	}
}
