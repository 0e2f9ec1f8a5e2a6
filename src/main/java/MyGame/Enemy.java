package MyGame;

import javax.microedition.lcdui.game.Sprite;

/**
 * An enemy car: it falls down its lane and, once it has hit the player, rises away.
 */
public final class Enemy
{
	public Sprite sprite;

	public int x;
	public int y;

	public int lane;
	/** Row of the enemy sheet: 0 to 2 for the centre lane, 3 and 4 for the side lanes. */
	public int row;
	public int frame;
	public int frameCount;
	/** Sheet frame of each row and animation frame, for the 8-by-5 enemy sheet. */
	public int[][] frames = new int[ 5 ][ 8 ];

	/**
	 * This enemy's place among the enemies. It decides how high above the screen respawn puts it.
	 */
	public int index;

	/**
	 * The two mode values. mode always holds one of them.
	 */
	public int modeFall = 0;
	public int modeRise = 1;
	public int mode;
	public boolean hit;

	public Enemy(GameCanvas game)
	{
		for( int r = 0; r < frames.length; r++ )
		{
			for( int f = 0; f < frames[ r ].length; f++ )
			{
				// Frames are numbered row by row, e.g. row 3, frame 2 is 3 * 8 + 2 = 26.
				frames[ r ][ f ] = r * frames[ r ].length + f;
			}
		}
	}

	/**
	 * Puts the enemy back above the screen in a random lane, falling again.
	 */
	public final void respawn()
	{
		// A respawned enemy is shown again, even if it was hidden before.
		sprite.setVisible( true );
		// randomBetween has an exclusive upper bound, so lanes are 0 to 2. The lane sets both the
		// x position and which animation rows apply: right-lane enemies use the left-lane rows
		// mirrored, and centre enemies keep whatever transform they already had.
		lane = GameUtils.randomBetween( 0, 3 );
		if( lane == 0 ) {
			x = PlayScene.leftLaneX - sprite.getWidth() / 2;
			sprite.setTransform( Sprite.TRANS_NONE );
			row = GameUtils.randomBetween( 3, 5 );
		} else if( lane == 1 ) {
			x = PlayScene.centerLaneX - sprite.getWidth() / 2;
			row = GameUtils.randomBetween( 0, 3 );
		} else if( lane == 2 ) {
			x = PlayScene.rightLaneX - sprite.getWidth() / 2;
			sprite.setTransform( Sprite.TRANS_MIRROR );
			row = GameUtils.randomBetween( 3, 5 );
		}
		// Enemies are stacked one sprite height apart above the screen, so the two do not enter
		// together.
		y = -sprite.getHeight() - index * sprite.getHeight();
		frame = 0;
		// The enemy falls again and can hit again.
		mode = modeFall;
		hit = false;
	}
}
