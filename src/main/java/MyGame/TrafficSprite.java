/*
 * Traffic car spawned like a pickup but starting a full screen above the top and living three
 * times as long; sprite must be assigned before spawn.
 */
package MyGame;

import javax.microedition.lcdui.game.Sprite;

public final class TrafficSprite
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
    
    public TrafficSprite( GameCanvas game )
    {
        this.game = game;
    }

	public final void spawn()
	{

        sprite.setVisible( true );
		
        y = -GameUtils.screenHeight;
        lifetime = 15000 / GameUtils.tickRate;
        timer = lifetime;
        frame = 0;
		
		// Lanes 0 to 2 map to the left, centre and right lane centres, offset by half the sprite
		// width; any other value leaves x unchanged.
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
