/*
 * Full-screen canvas that paints black with a centred loading message; midMain.Display sets its
 * static displayArg and screenState before showing it.
 */
package MyGame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class LoadingCanvas extends Canvas
{
	midMain midlet;
	public static int displayArg;
	public static int screenState;
	int offset;
	public LoadingCanvas(midMain midlet)
	{
		offset = 10;
		this.midlet = midlet;
		setFullScreenMode(true);
		screenState = GameUtils.currentState;
	}


	public final void paint( Graphics g )
	{
		g.setColor( 0x000000 );
		g.fillRect( 0, 0, GameUtils.screenWidth, GameUtils.screenHeight );
		g.setColor( 0xffffff );
		g.setFont(GameUtils.loadingFont);
		// Centres the text by subtracting its measured width and the font height from the screen
		// size.
		g.drawString( "Loading Assets..", ( GameUtils.screenWidth - GameUtils.loadingFont.stringWidth( "Loading Assets.." ) ) / 2, ( GameUtils.screenHeight - GameUtils.loadingFont.getHeight() ) / 2, 0 );
	}
}
