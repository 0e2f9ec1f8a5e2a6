package MyGame;

/**
 * Menu image slots: the six thumbnails and the sound-off image.
 */
public final class Assets
{
	/**
	 * Six thumbnails plus the one sound-off image make seven slots.
	 */
	public static int count = 7;
}
