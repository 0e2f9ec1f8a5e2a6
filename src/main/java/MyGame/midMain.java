/*
 * MIDlet that creates the trial check on startApp and, as its AppListener, builds the menu, game
 * and loading canvases and switches between them. Screen changes go through Display, which always
 * passes via the loading canvas, while full records the displayable for the current screen so
 * resumeMainApp can hand it back to the trial manager.
 */
package MyGame;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AdManager;
import unnamed.AppListener;
import unnamed.TrialManager;

public class  midMain extends MIDlet implements AppListener
{
	MenuCanvas menuCanvas;
    GameCanvas gameWorld;
    private LoadingCanvas loadingCanvas;
    public App sound;
    private AdManager adManager;
    private TrialManager trialManager;
    private String adKey = "YOUR_AD_ZONE_ID", trialKey = "YOUR_TRIAL_ZONE_ID";
    private String adUrl = "http://java.apps.opera.com/sk_us/catalog.php?vendor_id=YOUR_VENDOR_ID";
    private Displayable pendingScreen;
    
    private int screenId = 0;
    
	public midMain()
	{
		adKey.length();
		trialKey.length();
	}
	
	public void beginApp(){}

	public void startApp()
	{
		trialManager = new TrialManager(this, trialKey );
	}


	public void pauseApp()
	{
    }


	public void destroyApp( boolean unconditional )
	{
		menuCanvas = null;
        notifyDestroyed();
    }

	public void constructorMainApp()
	{
		adManager = new AdManager( this, adKey );
		
		// MenuCanvas must be built first: its constructor stores the screen size that the margin
		// below is computed from.
		menuCanvas = new MenuCanvas( this );
		GameUtils.margin = (int) ( GameUtils.screenHeight * 0.1 );
		GameUtils.init();
		gameWorld = new GameCanvas( this );
		sound = new App( this );
		loadingCanvas = new LoadingCanvas(this);
		new GameLoop( menuCanvas, gameWorld, loadingCanvas );
	}

	public void startMainApp()
	{
		// The first screen is screenId 0, the menu, with arg -1.
		Display(screenId, -1);
	}
	
	public void resumeMainApp()
	{
		trialManager.resume(pendingScreen);
	}
	
	public void Advertisement()
	{
		// Shows the ad manager when a banner is loaded, else opens the catalog page; open failures
		// are ignored.
		if( AdManager.adBanner != null )
		{
			adManager.show();
		}
		else
		{
			try
			{
				platformRequest( adUrl );
			}catch( Exception err ) {}
		}
	}

    public synchronized void Display(int screenId, int arg){

		// Records the target in screenId and LoadingCanvas, sets the loading state and a tick rate
		// of 100, shows the loading canvas, then frees both canvases' images.
		this.screenId = screenId;
		// show the loading screen, then free the menu and game images
		GameUtils.currentState = GameUtils.SCREEN_LOADING;
		LoadingCanvas.displayArg = arg;
		LoadingCanvas.screenState = this.screenId;
		loadingCanvas.offset = 10;
		GameUtils.tickRate = 100;
		Display.getDisplay(this).setCurrent(loadingCanvas);
		menuCanvas.releaseImages();
	    gameWorld.releaseImages();
		loadingCanvas.offset = GameUtils.screenWidth / 4;
	}
	 
	public void full(){
		if( GameUtils.sizeOk)
		{
			if( screenId == 0 ) {
				pendingScreen = menuCanvas;
			} else if( screenId == GameUtils.SCREEN_GAME ) {
				pendingScreen = gameWorld;
			} else if( screenId == GameUtils.SCREEN_LOADING ) {
	
				pendingScreen = loadingCanvas;
			}
			trialManager.check();
		}
	}

	public void exitApp(){
		
		trialManager.close();
		
	}
	
	

}
