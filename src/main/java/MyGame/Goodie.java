package MyGame;

import javax.microedition.lcdui.game.Sprite;

public final class Goodie {
	
	// game canvas
	public GameCanvas game;
	
	// sprites
	public Sprite sprite;
	
	public int lane;
	public int timer;
	public int x;
	public int y;
	public int frame;

	// sheet layout: columns by rows frames
	public int columns = 8;
	public int rows = 1;
	
	public int speed = 1;
	public int fallSpeed = 8;
	
	public Goodie(GameCanvas canvas) {
		this.game = canvas;
	}
	
	public final void spawn()
	{
		// The sprite must be assigned before reset.
		sprite.setVisible(true);
		
		// Starts half a screen above the top, e.g. -160 for a 320-high screen.
		y = -GameUtils.screenHeight / 2;
		frame = 0;
		timer = 0;
		
		// random lane
		lane = GameUtils.randomBetween(0, 3);
		
		// Centres the sprite on the lane. Any other lane value leaves x unchanged.
		if (lane == 0)
			x = PlayScene.leftLaneX - (sprite.getWidth() / 2);
		else if (lane == 1)
			x = PlayScene.centerLaneX - (sprite.getWidth() / 2);
		else if (lane == 2)
			x = PlayScene.rightLaneX - (sprite.getWidth() / 2);
	}

}
