package MyGame;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's sounds: one MMAPI player for each id from 1 to 5, on "/sound/<id>.wav"; 1 is the race
 * music and loops. Nothing plays while GameUtils.soundOn is off. A player that cannot be made or
 * started (a machine without an audio device) is skipped and the game goes on.
 */
public final class App
{
	/**
	 * Indexed by the sound id itself, so slot 0 is never used and ids 1 to 5 fill the rest.
	 */
	private Player[] players = new Player[ 6 ];

	public App( midMain midlet )
	{
	}

	public final void play( int id )
	{
		if( GameUtils.soundOn )
		{
			try
			{
				// A player that has been closed (some hosts close it when it stops) is made anew;
				// where the host reports CLOSED for a player that still plays, it is closed first.
				if( players[ id ] == null || players[ id ].getState() == Player.CLOSED )
				{
					if( players[ id ] != null )
					{
						players[ id ].close();
					}
					players[ id ] = Manager.createPlayer( getClass().getResourceAsStream( "/sound/" + id + ".wav" ), "audio/x-wav" );
					if( id == 1 )
					{
						// A loop count of -1 repeats the music until it is stopped. It is set only
						// when the player is made, and a reused player keeps it.
						players[ id ].setLoopCount( -1 );
					}
				}
				// On a stopped player this resumes from its media time: where pause left it, or at
				// 0 after stop.
				players[ id ].start();
			}
			catch( Exception e ) {}
		}
	}

	/** Stops the sound and rewinds it, so that it starts over when played again. */
	public final void stop( int id )
	{
		// The rewind comes after the stop, so that the start position is not changed while the
		// sound is playing.
		pause( id );
		if( players[ id ] != null )
		{
			try
			{
				players[ id ].setMediaTime( 0 );
			}
			catch( Exception e ) {}
		}
	}

	/** Stops the sound where it is, so that it goes on from there when played again. */
	public final void pause( int id )
	{
		if( players[ id ] != null )
		{
			try
			{
				players[ id ].stop();
			}
			catch( Exception e ) {}
		}
	}
}
