package MyGame;

import javax.microedition.lcdui.game.Sprite;

public final class Goodie {
	
	// game canvas
	public GameCanvas canvas;
	
	// sprites
	public Sprite sprite;
	
	public int lane;
	public int timer;
	public int posX;
	public int posY;
	
	public int speed = 1;
	public int fallSpeed = 8;
	
	public Goodie(GameCanvas canvas) {
		this.canvas = canvas;
	}
	
	public final void reset()
	{
		// The sprite must be assigned before reset.
		sprite.setVisible(true);
		
		// Starts half a screen above the top, e.g. -160 for a 320-high screen.
		posY = -GameUtils.screenHeight / 2;
		timer = 0;
		
		// random lane
		lane = GameUtils.random(0, 3);
		
		// Centres the sprite on the lane. Any other lane value leaves posX unchanged.
		if (lane == 0)
			posX = PlayScene.leftLaneX - (sprite.getWidth() / 2);
		else if (lane == 1)
			posX = PlayScene.centerLaneX - (sprite.getWidth() / 2);
		else if (lane == 2)
			posX = PlayScene.rightLaneX - (sprite.getWidth() / 2);
	}

}
