package MyGame;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Shared screen size, state, timing, fonts and images, and the image and random helpers.
 */
public final class GameUtils
{
	// screen size, measured by MenuCanvas
	public static int screenWidth;
	public static int screenHeight;
	public static int margin;
	/** Side of the bottom-left corner square that holds the pause icon. */
	public static int edgeMargin;

	// states: the menu is 0
	public static final int SCREEN_GAME = 1;
	public static final int SCREEN_LOADING = 2;
	public static int currentState;

	/** Milliseconds the game loop sleeps between ticks. */
	public static int tickRate = 100;

	public static boolean sizeOk = true;
	public static boolean orientationOk = true;
	public static boolean soundOn = true;

	public static int activeMode;
	public static int defaultMode;
	public static int countdown;

	// fonts
	public static Font font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM );
	public static Font loadingFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM );
	public static Font menuFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL );
	public static Font textFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
	public static Font rotationFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL );

	// shared images
	public static Image titleImage;
	public static Image defaultBanner;
	public static Image labelImage;

	private static Random randomGenerator = new Random();

	private GameUtils()
	{
	}

	/**
	 * Loads the shared images for the measured screen size; margin must be set first.
	 */
	public static void init()
	{
		// The corner square is the pause icon's size: an eighth of the height in landscape, a
		// sixth of the width in portrait.
		if( screenHeight < screenWidth ) {
			// For example, a 320x240 landscape screen gives 240 / 8 = 30, and a 240x320 portrait
			// screen gives 240 / 6 = 40.
			edgeMargin = screenHeight / 8;
		} else {
			edgeMargin = screenWidth / 6;
		}
		try
		{
			// All three images are scaled to the margin's height, so margin must be set and must
			// be positive beforehand.
			titleImage = scaleImage( Image.createImage( "/page1/title.png" ), screenWidth / 2, margin );
			labelImage = scaleImage( Image.createImage( "/reusable/label.png" ), screenWidth / 2, margin );
			defaultBanner = scaleImage( Image.createImage( "/reusable/banner.png" ), screenWidth - screenWidth / 6, margin );
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Resizes the pixels of source to width by height, nearest neighbour, keeping the alpha.
	 */
	public static Image scaleImage( Image source, int width, int height )
	{
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		int[] sourcePixels = new int[ sourceWidth * sourceHeight ];
		source.getRGB( sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight );
		int[] pixels = new int[ width * height ];
		for( int y = 0; y < height; y++ )
		{
			// The row index rounds down: scaling 100 rows to 50 reads source row 2 * y, e.g. y =
			// 10 reads row 20.
			int sourceRow = ( y * sourceHeight / height ) * sourceWidth;
			for( int x = 0; x < width; x++ )
			{
				// Columns map the same way, so each pixel is copied from the nearest source pixel
				// to its left.
				pixels[ y * width + x ] = sourcePixels[ sourceRow + x * sourceWidth / width ];
			}
		}
		// true keeps the alpha channel of the copied pixels.
		return Image.createRGBImage( pixels, width, height, true );
	}

	public static void toggleSound()
	{
		soundOn = !soundOn;
	}

	/**
	 * A random int from min up to, not including, max.
	 */
	public static int randomBetween( int min, int max )
	{
		// max must be greater than min, since nextInt throws on a bound of 0 or less. For example,
		// (3, 5) gives 3 or 4.
		return min + randomGenerator.nextInt( max - min );
	}
}
