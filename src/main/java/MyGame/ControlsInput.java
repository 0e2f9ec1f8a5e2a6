/*
 * Returns from the controls screen by resetting MenuCanvas.currentScreen to the menu.
 */
package MyGame;

public final class ControlsInput
{
	
	public ControlsInput(MenuCanvas menuCanvas)
	{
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
