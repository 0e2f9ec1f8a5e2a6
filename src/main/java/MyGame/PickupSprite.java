/*
 * Pickup placed on one of three lanes with a countdown; sprite must be assigned before spawn,
 * which shows it and resets its position, timer and frame.
 */
package MyGame;

import javax.microedition.lcdui.game.Sprite;

public final class PickupSprite
{
    public GameCanvas game;

    public Sprite sprite;

   	public int rows = 1;

   	public int columns = 8;

   	public int x;
    public int y;

    public int timer;
    public int lifetime;

    public int frame;

    public int lane;
    
    public PickupSprite( GameCanvas game )
    {
        this.game = game;
    }

	public final void spawn()
	{
		
        sprite.setVisible( true );
		
        // Starts three quarters of a screen above the top; lifetime is 5000 / tickRate ticks, e.g.
        // 100 at 50.
        y = -3 * GameUtils.screenHeight / 4;
        lifetime = 5000 / GameUtils.tickRate;
        timer = lifetime;
        frame = 0;
		
		lane = GameUtils.randomBetween( 0, 3 );
		
		if( lane == 0 ) {
			
			x = PlayScene.leftLaneX - sprite.getWidth() / 2;
		} else if( lane == 1 ) {
			
			x = PlayScene.centerLaneX - sprite.getWidth() / 2;
		} else if( lane == 2 ) {
			
			x = PlayScene.rightLaneX - sprite.getWidth() / 2;
		}
	}

}
