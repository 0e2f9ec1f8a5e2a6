/*
 * Lane switching: moveLeft and moveRight keep PlayScene.laneIndex within 0 to 2 and shift offsetX
 * a quarter screen width the opposite way, e.g. 60 px on a 240 px screen.
 */
package MyGame;

import javax.microedition.lcdui.Image;

public final class SlideControl
{
    public GameCanvas game;
    
    // the road's three frames: update shows the next one every frameInterval ticks
    public Image roadImage1;
    public Image roadImage2;
    public Image roadImage3;

    public int offsetX;
    public int startX;
    public int frame;
    public int frameTick;
    public int frameInterval;

    public SlideControl(GameCanvas game)
    {
        this.game = game;
    }

	public final void moveLeft()
	{
		if( PlayScene.laneIndex > 0) {
			PlayScene.laneIndex--;
			offsetX +=  GameUtils.screenWidth / 4;
		}
	}

	public final void moveRight()
	{
		if( PlayScene.laneIndex < 2 ) {
			PlayScene.laneIndex++;
			offsetX -=  GameUtils.screenWidth / 4;
		}
	}

}
