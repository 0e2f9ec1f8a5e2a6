/*
 * Main menu canvas advanced by repeated tick calls; the static currentScreen decides what paint
 * draws and how input acts: -1 intro, 0 menu, 1 to 4 about, controls, sound and exit. On the menu
 * a column of icons sits at the left, while the selected entry's label and large icon slide in
 * from the right edge after every selection change. loadImages must run before showScreen or
 * painting, since both read the scaled images.
 */
package MyGame;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdManager;

public final class MenuCanvas extends Canvas {
	public midMain midlet;
	private AboutScreen aboutScreen;
	private ControlsInput controlsScreen;
	//declare selected item in the menu
	
	private int selectedItem = 0;
	//number of items drawn in the menu list
	
	private int itemCount = 6;
	//assign x coordinate for selected item
	private int itemX;
	
	/**
	 * Intro ticks; tick switches to the menu once this reaches 3000 / GameUtils.tickRate.
	 */
	private int introTicks;
	//whether the select key last went down on this canvas, so that its release may activate
	private boolean selectPressed;
	//declare image array for menu list
	
	private Image itemImages[] = new Image[itemCount + 1];
	//declare background image
	
	private Image backgroundImage;
	
	/**
	 * Large icons drawn under the label; index itemCount is the sound-off variant.
	 */
	private Image selectedImages[] = new Image[itemCount + 1];
	
	/**
	 * Drawn over each unselected list icon to dim it.
	 */
	private Image fadeImage;
	
	//declare menu items name in the array
	private static String[] menuLabels = {
	"PLAY", "CONTROLS", "SOUND", "ABOUT", "EXIT", "FACEBOOK", "MORE FUN"
	
	};
	
	/**
	 * Read by paint, tick and the input handlers; ControlsInput writes 0 here to return to the
	 * menu.
	 */
	public static int currentScreen = -1;
	
	public static int tickRate = 0;
	
	/**
	 * Stores the canvas size in GameUtils first; midMain derives the margin from it right after
	 * construction.
	 */
	public MenuCanvas( midMain midlet )
	{
		this.midlet = midlet;
		setFullScreenMode(true);
		
        GameUtils.screenWidth = getWidth();
		GameUtils.screenHeight = getHeight();
		aboutScreen = new AboutScreen(this);
		controlsScreen = new ControlsInput(this);
	}

	/**
	 * sizeOk turns false only when both sides differ from the stored size, e.g. 240x320 turned to
	 * 320x240; paint shows the rotation prompt while it is false.
	 */
	protected final void sizeChanged(int w, int h)
	{
		if ( ( w != GameUtils.screenWidth ) && ( h != GameUtils.screenHeight ) ) {
			GameUtils.sizeOk = false;
		}else{
			GameUtils.sizeOk = true;
		}
	}
	
	/**
	  * Loads the required images into memory.
	  */
	public final void loadImages()
	{
		try
		{
			int menuItemSize;
			/*
			 * Item size follows the shorter side of the screen
			 */
			if( GameUtils.screenHeight > GameUtils.screenWidth ){
				menuItemSize = GameUtils.screenWidth;
			}else{
				menuItemSize = GameUtils.screenHeight;
			}
			// Loads square0 to square6: the first itemCount are list entries, the last replaces
			// entry 2 while sound is off. On a 240x320 screen list icons are 240/6 = 40 px and
			// large icons 120 px.
			for( int i = 0; i <= itemCount; i++ )
			{
				itemImages[ i ] = GameUtils.scaleImage( Image.createImage( "/page2/square" + i + ".png" ),menuItemSize / itemCount ,menuItemSize / itemCount );
				selectedImages[ i ] = GameUtils.scaleImage( Image.createImage( "/page2/square" + i + ".png" ), (int) ( menuItemSize * 0.5 ),(int) ( menuItemSize * 0.5 ) );
			}
			fadeImage = GameUtils.scaleImage(Image.createImage("/reusable/fade.png"),menuItemSize / itemCount ,menuItemSize / itemCount);
			
			backgroundImage = GameUtils.scaleImage(Image.createImage( "/page1/game.png" ),GameUtils.screenWidth, GameUtils.screenHeight );
			
		}
		catch( IOException e )
		{
			// Loading stops at the first failure; images not yet reached stay null.
			e.printStackTrace();
		}
	}

	/**
	 * loadImages must run again before the menu is painted.
	 */
	public final void releaseImages()
	{
		for( int index = 0; index < Assets.count; index += 1 )
		{
			itemImages[ index ] = null;
			selectedImages[ index ] = null;
		}
		fadeImage = null;
		backgroundImage = null;
	}
	
	
	/**
	 * itemX starts half a large icon past the right edge so the label slides in; clearing
	 * selectPressed stops a select release left from the previous screen from activating an entry.
	 */
	public final void showScreen(int screenType){
		
		GameUtils.currentState = 0;
		currentScreen = screenType;
		selectedItem = 0;
		selectPressed = false;
		itemX = GameUtils.screenWidth + selectedImages[0].getWidth() / 2;
		GameUtils.tickRate = 50;
		Display.getDisplay(midlet ).setCurrent(this);
	}

	protected final void paint ( Graphics g )
	{
		if( GameUtils.sizeOk){
			
			g.setColor(0x000000);
			g.fillRect(0, 0, getWidth(), getHeight());
			
			g.drawImage(backgroundImage, GameUtils.screenWidth / 2, GameUtils.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
			
			if(currentScreen >= 0){
				
				g.drawImage(GameUtils.titleImage, GameUtils.screenWidth / 2, GameUtils.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
			}
			if(currentScreen == 0){
				//draw ad image
		
				if(AdManager.adBanner != null){
					if(selectedItem != itemCount){
						g.drawImage(AdManager.adBanner, itemImages[0].getWidth(), 0, Graphics.LEFT | Graphics.TOP);
						
					}else{
					
						g.drawImage(AdManager.adBanner, itemImages[0].getWidth(), GameUtils.screenHeight / 2, Graphics.LEFT | Graphics.VCENTER );
					}
				}else{
					
					if(selectedItem != itemCount){
						g.drawImage(GameUtils.defaultBanner, itemImages[0].getWidth(), 0, Graphics.LEFT | Graphics.TOP);
						
					}else{
					
						g.drawImage(GameUtils.defaultBanner, itemImages[0].getWidth(), GameUtils.screenHeight / 2, Graphics.LEFT | Graphics.VCENTER );
					}
				}
				

				
				//set color
				
				g.setColor( 0xffffff );
				//calculate menu height
				int menuStartY = ( itemCount / 2 ) * itemImages[ 0 ].getHeight();
				
				if( itemCount % 2 != 0 )
				{
					menuStartY = menuStartY + itemImages[ 0 ].getHeight() / 2;
				}
				
				// Centres the list: with 6 rows of 40 px on a 320 px screen the first row starts
				// at 160 - 120 = 40; an odd count adds half a row.
				menuStartY = GameUtils.screenHeight / 2 - menuStartY;
				
				for( int i = 0; i < itemCount; i++ )
				{
					// Entry 2 (SOUND) shows the sound-off icon while sound is disabled.
					if(i == 2 && ! GameUtils.soundOn){
						g.drawImage( itemImages[ itemCount ], 0, menuStartY, Graphics.LEFT | Graphics.TOP );
					}else{
						
						g.drawImage( itemImages[ i ], 0, menuStartY, Graphics.LEFT | Graphics.TOP );
					}
					if(selectedItem != i){
						
						g.drawImage(fadeImage, 0, menuStartY, Graphics.LEFT | Graphics.TOP  );
					}
					menuStartY += itemImages[ 0 ].getHeight();
				}
				
				if( selectedItem != itemCount )
				{
					if(selectedItem == 2 && ! GameUtils.soundOn){
						g.drawImage( selectedImages[ itemCount ], itemX, GameUtils.margin * 2 + GameUtils.labelImage.getHeight(), Graphics.HCENTER | Graphics.TOP );
					
					}else{
						
						g.drawImage( selectedImages[ selectedItem ], itemX, GameUtils.margin * 2 + GameUtils.labelImage.getHeight(), Graphics.HCENTER | Graphics.TOP );
					}
				}
				// Label bar at twice the margin from the top, large icon right below it, both
				// centred on itemX.
				g.drawImage(GameUtils.labelImage, itemX, GameUtils.margin * 2 , Graphics.HCENTER | Graphics.TOP);
				g.setColor(0xffffff);
				g.setFont(GameUtils.menuFont);
				
				g.drawString(menuLabels[selectedItem], itemX - GameUtils.menuFont.stringWidth(menuLabels[selectedItem]) / 2, (GameUtils.margin * 2) + GameUtils.labelImage.getHeight() / 2 - GameUtils.menuFont.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
	
			}else if(currentScreen == ABOUT_STATE){
				
				aboutScreen.drawLabel(g);
	
			}else if(currentScreen == CONTROLS_STATE){
				
				// Heading in yellow, then white lines, each centred and one font height below the
				// last.
				g.setColor( 0xffff00 );
				g.setFont( GameUtils.menuFont );
				int lineY = 0;
				String line = "Controls";
				g.drawString( line, ( GameUtils.screenWidth - GameUtils.menuFont.stringWidth( line ) ) / 2, lineY, 0 );
				lineY += GameUtils.menuFont.getHeight();
				g.setColor( 0xffffff );
				line = "A) Touch Left And Right,";
				g.drawString( line, ( GameUtils.screenWidth - GameUtils.menuFont.stringWidth( line ) ) / 2, lineY, 0 );
				lineY += GameUtils.menuFont.getHeight();
				line = "Of Screen To Move.";
				g.drawString( line, ( GameUtils.screenWidth - GameUtils.menuFont.stringWidth( line ) ) / 2, lineY, 0 );
				lineY += GameUtils.menuFont.getHeight();
				line = "B) For Keypad Press Left";
				g.drawString( line, ( GameUtils.screenWidth - GameUtils.menuFont.stringWidth( line ) ) / 2, lineY, 0 );
				lineY += GameUtils.menuFont.getHeight();
				line = "And Right To Move.";
				g.drawString( line, ( GameUtils.screenWidth - GameUtils.menuFont.stringWidth( line ) ) / 2, lineY, 0 );
				lineY += GameUtils.menuFont.getHeight();
				line = "C) Collect Fuel Pump, Tools,";
				g.drawString( line, ( GameUtils.screenWidth - GameUtils.menuFont.stringWidth( line ) ) / 2, lineY, 0 );
				lineY += GameUtils.menuFont.getHeight();
				line = "And Goodies On The Road.";
				g.drawString( line, ( GameUtils.screenWidth - GameUtils.menuFont.stringWidth( line ) ) / 2, lineY, 0 );
				lineY += GameUtils.menuFont.getHeight();
				line = "D) Don't Bump into Traffic.";
				g.drawString( line, ( GameUtils.screenWidth - GameUtils.menuFont.stringWidth( line ) ) / 2, lineY, 0 );
				
			}else if(currentScreen == SOUND_STATE){
				
			}else if(currentScreen == EXIT_STATE){
			}
		}else{
			// Centred with width and height swapped, i.e. for the other orientation.
			g.setColor(0x000000);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0xffffff);
			g.setFont(GameUtils.rotationFont);
			g.drawString( "PLEASE CHANGE ROTATION", ( GameUtils.screenHeight - GameUtils.rotationFont.stringWidth( "PLEASE CHANGE ROTATION" ) ) / 2, ( GameUtils.screenWidth - GameUtils.rotationFont.getHeight() ) / 2, 0 );
		
		}
    }

	/**
	 * currentScreen values for sub-screens; the menu (0) and intro (-1) appear as literals.
	 */
	private static int ABOUT_STATE = 1;
	
	private static int CONTROLS_STATE = 2;
	
	private static int SOUND_STATE = 3;
	
	private static int EXIT_STATE = 4;
	
	protected final void keyPressed(int keyCode)
	{
		
		// Recorded on every press, on any screen, so keyReleased activates only when the select
		// press also landed here.
		selectPressed = keyCode == -5;
		if( GameUtils.sizeOk && currentScreen == 0)
		{
			// raw key codes: -1 up, -2 down
			switch( keyCode )
			{
				case -1:
					moveSelection( 0 ,itemCount, -1 );
					return;
				case -2:
					moveSelection( itemCount, 0, 1 );
					return;
			}
			
		}
	}
	
	/**
	 * On the controls or about screen any key release returns to the menu.
	 */
	protected final void keyReleased(int keyCode)
	{
		if( GameUtils.sizeOk)
		{
			if(currentScreen == 0){
				
				// raw key code -5 is the select key
				switch( keyCode )
				{
					
					case -5:
					
						if( selectPressed )
							activateSelected();
						
						return;
				}
			}else if(currentScreen == CONTROLS_STATE){
				
				controlsScreen.exitToMenu();
				
			}else if(currentScreen == ABOUT_STATE){
				
				aboutScreen.exitToMenu();
				
			}
		}
	}

	/**
	 * Acts on selectedItem in menuLabels order; entries 1 and 3 call midlet.full, which records
	 * the current screen and runs the trial check, before switching state.
	 */
	private void activateSelected()
	{
		if( selectedItem == 0 )
		{
			// midlet.Display switches to the loading canvas and releases this canvas's images.
			midlet.Display(GameUtils.SCREEN_GAME, GameCanvas.startMode);
		}
		else if( selectedItem == 1 )
		{
			midlet.full();
			currentScreen = CONTROLS_STATE;
		}
		else if( selectedItem == 2 )
		{
			GameUtils.toggleSound();
		}
		else if( selectedItem == 3 )
		{
			midlet.full();
			currentScreen = ABOUT_STATE;
		}
		else if( selectedItem == 4 )
		{
			midlet.exitApp();
		}
		else if( selectedItem == 5 )
		{
			try{
				midlet.platformRequest( "https://www.facebook.com/pages/Sample-Studio/000000000000000" );
			}catch( Exception err ) {}
		}else if( selectedItem == 6 )
		{
			midlet.Advertisement();
		}
	}


	protected final void pointerPressed(int x, int y)
	{

	}

	/**
	 * On the menu a tap is tested against the icon column, then the large icon, then the banner
	 * area.
	 */
	protected final void pointerReleased( int x, int y )
	{
		if( GameUtils.sizeOk)
		{
			if(currentScreen == 0){
				
				int menuStartY = ( itemCount / 2 ) * itemImages[ 0 ].getHeight();
				
				if( itemCount % 2 != 0 )
				{
					menuStartY = menuStartY + itemImages[ 0 ].getHeight() / 2;
				}
				
				menuStartY = GameUtils.screenHeight / 2 - menuStartY;
				
				for( int i = 0; i < itemCount; i++ )
				{
					// Strict bounds: a tap exactly on a row border selects nothing. Selecting
					// pushes itemX off screen, so the same tap cannot also hit the large icon.
					if( ( x < itemImages[ 0 ].getWidth() )
						&& ( menuStartY < y ) && ( menuStartY + itemImages[ 0 ].getHeight() > y ) )
					{
						selectedItem = i;
						itemX = GameUtils.screenWidth + selectedImages[ 0 ].getWidth() / 2;
					}
					
					menuStartY += itemImages[ 0 ].getHeight();
				}
				
				if(x > itemX - selectedImages[ 0 ].getWidth() / 2 
				&& x < itemX + selectedImages[ 0 ].getWidth() / 2 
				&& y > GameUtils.margin * 2 + GameUtils.labelImage.getHeight() 
				&& y < GameUtils.margin * 2 + GameUtils.labelImage.getHeight() + selectedImages[ 0 ].getHeight()){
					
					activateSelected();
				}else if(AdManager.adBanner != null){
					if(x > itemImages[ 0 ].getWidth() && y < AdManager.adBanner.getHeight()){
						
						midlet.Advertisement();
					}
				}else{
					if(x > itemImages[ 0 ].getWidth() && y < GameUtils.defaultBanner.getHeight()){
						
						midlet.Advertisement();
					}
				}
				
			}else if(currentScreen == ABOUT_STATE){
				
				aboutScreen.backToMenu();
				
			}else if(currentScreen == CONTROLS_STATE){
				
				controlsScreen.backToMenu();
			}
		}
	}


	protected final void pointerDragged(int x, int y)
	{

	}


	/**
	 * At limit, jumps to newValue, else adds change; up from 0 (limit 0, newValue 6) lands on 6.
	 * Then restarts the slide-in.
	 */
	private void moveSelection( int limit, int newValue, int change )
	{
		if( this.selectedItem == limit )
			this.selectedItem = newValue;
		else
			this.selectedItem += change;
		itemX = GameUtils.screenWidth + selectedImages[ 0 ].getWidth() / 2;
	}


	/**
	 * serviceRepaints makes the frame paint before tick returns.
	 */
	public final void tick ()
	{
		if( GameUtils.sizeOk)
		{
			if(currentScreen == -1){
	
				// E.g. 60 ticks at a tickRate of 50.
				if(introTicks >= 3000 / GameUtils.tickRate){
				
					currentScreen = 0;
				}else{
					
					introTicks += 1;
				}
			}else if(currentScreen == 0){
				
				// Slides 2% of screen width per tick toward the middle of the area right of the
				// column: on a 240 px screen with 40 px icons, from 300 to 140 in 40 steps of 4
				// px.
				if( itemX > itemImages[ 0 ].getWidth() + ( GameUtils.screenWidth - itemImages[ 0 ].getWidth() ) / 2 )
				{
					itemX -= (int) ( 0.02 * GameUtils.screenWidth );
					
				}
			}else if(currentScreen == ABOUT_STATE){
				
				if( itemX > itemImages[ 0 ].getWidth() + ( GameUtils.screenWidth - itemImages[ 0 ].getWidth() ) / 2 )
				{
					itemX -= (int) ( 0.02 * GameUtils.screenWidth );
					
				}
			}else if(currentScreen == CONTROLS_STATE){
				
				if( itemX > itemImages[ 0 ].getWidth() + ( GameUtils.screenWidth - itemImages[ 0 ].getWidth() ) / 2 )
				{
					itemX -= (int) ( 0.02 * GameUtils.screenWidth );
					
				}
			}
		}
		repaint();
		serviceRepaints();
	}
}
