/*
 * Paints the about text from the screen top, one text-font height per line, each line centred on
 * its own width. Both exit methods return to the menu list by setting MenuCanvas.currentScreen to
 * 0.
 */
package MyGame;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the about text and handles leaving it; both key and touch return to the menu list.
 */
public final class AboutScreen
{
	private static String[] lines = { "About", "A Three Lane Road Race.", "Fuel Drains As You Drive,",
			"Each Goodie Scores 5,", "Tools Mend The Car,", "And The Third Hit", "Ends The Race." };

	public AboutScreen(MenuCanvas menuCanvas)
	{
	}

	public final void drawLabel(Graphics g)
	{
		g.setColor( 0xffff00 );
		g.setFont( GameUtils.textFont );
		int lineY = 0;
		for( int i = 0; i < lines.length; i++ )
		{
			g.drawString( lines[ i ], ( GameUtils.screenWidth - GameUtils.textFont.stringWidth( lines[ i ] ) ) / 2, lineY, 0 );
			lineY += GameUtils.textFont.getHeight();
			// Set after the first draw, so only the heading is yellow and every later line is
			// white.
			g.setColor( 0xffffff );
		}
	}

	public final void exitToMenu()
	{
		MenuCanvas.currentScreen = 0;
	}

	public final void backToMenu()
	{
		MenuCanvas.currentScreen = 0;
	}
}
