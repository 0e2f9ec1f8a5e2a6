package MyGame;

/**
 * The game's one loop: loads the screen that midMain.Display asked for while the state is loading,
 * otherwise ticks the current canvas, sleeping GameUtils.tickRate ms between ticks.
 */
public final class GameLoop implements Runnable
{
	private MenuCanvas menuCanvas;
	private GameCanvas gameWorld;
	private LoadingCanvas loadingCanvas;

	public GameLoop( MenuCanvas menuCanvas, GameCanvas gameWorld, LoadingCanvas loadingCanvas )
	{
		this.menuCanvas = menuCanvas;
		// All three fields are set before the thread starts, because run reads them at once.
		this.gameWorld = gameWorld;
		this.loadingCanvas = loadingCanvas;
		new Thread( this ).start();
	}

	public final void run()
	{
		while( true )
		{
			try
			{
				if( GameUtils.currentState == GameUtils.SCREEN_LOADING )
				{
					// midMain.Display frees the images after it sets the state: the load waits
					// until it is done.
					synchronized( loadingCanvas.midlet )
					{
						// Screen state 0 is the menu: its images are reloaded, then the screen in
						// displayArg is shown.
						if( LoadingCanvas.screenState == 0 )
						{
							menuCanvas.loadImages();
							menuCanvas.showScreen( LoadingCanvas.displayArg );
						}
						else if( LoadingCanvas.screenState == GameUtils.SCREEN_GAME )
						{
							gameWorld.loadImages();
							gameWorld.start();
							// The state changes only after loading and start are done, so the race
							// is never ticked half-loaded.
							GameUtils.currentState = GameUtils.SCREEN_GAME;
						}
					}
				}
				else if( GameUtils.currentState == 0 )
				{
					menuCanvas.tick();
				}
				else if( GameUtils.currentState == GameUtils.SCREEN_GAME )
				{
					gameWorld.tick();
				}
				// The sleep also runs while loading and in states that the loop does not tick.
				Thread.sleep( GameUtils.tickRate );
			}
			catch( Exception e )
			{
				// A failed tick is printed; the loop goes on with the next one.
				e.printStackTrace();
			}
		}
	}
}
