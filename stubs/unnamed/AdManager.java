/*
 * Stand-in for the trial and ad service, which cannot be had here. There is no ad server, so no
 * banner ever arrives and adBanner stays null: the game takes its own path.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AdManager
{
	public static Image adBanner;

	private MIDlet midlet;

	public AdManager( MIDlet midlet, String key )
	{
		this.midlet = midlet;
	}

	/** Shows the banner, where one is set, and then goes back to the current screen. */
	public void show()
	{
		if( adBanner != null )
		{
			Display.getDisplay( midlet ).setCurrent( new Alert( null, null, adBanner, null ) );
		}
	}
}
