/*
 * Stand-in for the trial and ad service, which cannot be had here. It holds no key and nothing in
 * it marks the copy as paid: the application always goes on as the unpaid trial.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class TrialManager
{
	private MIDlet midlet;
	private AppListener listener;

	public TrialManager( AppListener listener, String key )
	{
		this.listener = listener;
		this.midlet = (MIDlet) listener;
		listener.constructorMainApp();
		listener.startMainApp();
	}

	/** The trial check: the unpaid trial goes on, so it comes straight back to the application. */
	public void check()
	{
		listener.resumeMainApp();
	}

	public void resume( Displayable screen )
	{
		Display.getDisplay( midlet ).setCurrent( screen );
	}

	public void close()
	{
		midlet.notifyDestroyed();
	}
}
