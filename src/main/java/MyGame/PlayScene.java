/*
 * Runs one race screen of a three-lane driving game. It scales every image to the screen size,
 * resets the race, advances the world each tick, draws each frame and turns keys and touches into
 * steering, braking and pausing. The calls must come in this order: loadImages, then resetGame
 * (which measures the loaded images), then a loop of update and paint. After releaseImages,
 * loadImages must run again before any of them. The static state starts in the help state, and the
 * first press, drag or resumeGame call switches it to playing; only then does update move
 * anything. Collisions with pickups and enemies, damage and the game-over trigger all run inside
 * drawGame, so they happen on paint and not on update.
 */
package MyGame;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PlayScene
{
    /**
     * Every actor gets this canvas, and the scene reaches the midlet through it for sound and for
     * full().
     */
    private GameCanvas canvas;
    /**
     * Holds the three road frames and their animation counters; steering input calls its moveLeft
     * and moveRight.
     */
    private SlideControl backgroundLayer;
    private PlayerCar player;
    /**
     * Lane 0, 1 or 2. It picks the player sprite frame and the horizontal shift of the car and of
     * every falling object in drawGame. resetGame sets it to 1.
     */
    public static int laneIndex;
    public Brake brake;
    /**
     * A falling sprite that, when the car touches it, clears one damage stage.
     */
    private TrafficSprite tool;
    /**
     * Holds the fuel level, the fuel warning timer and the HUD strip images; score and highScore
     * are statics on Hud.
     */
    private Hud hud;
    private PickupSprite fuel;
    private Goodie goodie;
    /**
     * Measured in resetGame from the first road image. The side width is a tenth of the road and a
     * lane is a third of that. Example: a 240 wide screen gives a 360 road, a 36 side width and a
     * 12 lane width.
     */
    private static int roadWidth;
    private static int sideWidth;
    private static int laneWidth;
    /**
     * The road centre in screen coordinates, plus or minus one lane width. Example: offsetX -60
     * and road 360 give centre 120, left 108 and right 132.
     */
    public static int leftLaneX;
    public static int centerLaneX;
    public static int rightLaneX;
    private Image leftSideImage;
    private Image rightSideImage;
    /**
     * Public and also used as a layout measure: update keeps the car above its top edge when steer
     * is 2, and the drag handler tests against its size.
     */
    public Image pauseImage;
    /**
     * One sheet of enemyCols by enemyRows frames; each enemy cuts its own Sprite from it.
     */
    public Image enemyImage;
    private Image helpImage;
    private Image gameOverImage;
    /**
     * The centre point for the game-over image, set in resetGame to the screen centre.
     */
    private int gameOverX;
    private int gameOverY;
    /**
     * The grid of the enemy sheet. loadImages multiplies the frame size by these counts, and the
     * Sprite divides them back out, so both must match the art.
     */
    public int enemyRows = 5;
    public int enemyCols = 8;
    /**
     * Declared before enemies, so its value sizes the array when the fields are initialised.
     */
    private int enemyCount = 2;
    private Enemy[] enemies = new Enemy[enemyCount];
    /**
     * The scene sub-states are static ints, not constants. The help state shows the help overlay
     * and waits for the first input before anything moves.
     */
    private static int STATE_HELP = 0;
    /**
     * The state is static, so it is shared by every PlayScene instance and survives a new one
     * being built.
     */
    private static int STATE_PLAYING = 1;
    private static int state;
    /**
     * Counts ticks after the race stops running, before the canvas switches to its over state.
     */
    private int idleTicks;
    
    /**
     * Builds each actor with the canvas but loads no images, so every sprite stays null until
     * loadImages runs.
     */
    public PlayScene(GameCanvas c)
    {
        this.canvas = c;
        this.backgroundLayer = new SlideControl(this.canvas);
        this.player = new PlayerCar(this.canvas);
        this.brake = new Brake(this.canvas);
        this.tool = new TrafficSprite(this.canvas);
        this.hud = new Hud(this.canvas);
        this.fuel = new PickupSprite(this.canvas);
        this.goodie = new Goodie(this.canvas);
        for (int i = 0; i < this.enemyCount; i++) 
        {
            this.enemies[i] = new Enemy(this.canvas);
        }
    }

    /**
     * Loads and scales each image in its own try block, so a missing file is printed and the rest
     * still load. Each Sprite is built right after its sheet, with the frame size taken as the
     * sheet size divided by the actor's column and row counts.
     */
    public final void loadImages()
    {
        try 
        {
            // The help overlay is full screen width and half that tall; drawGame anchors it at the
            // bottom right corner.
            this.helpImage = GameUtils.scaleImage(Image.createImage("/page3/play/help.png"), GameUtils.screenWidth, GameUtils.screenWidth/2);
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        try 
        {
            // In landscape, sizes come from the height, and in portrait from the width, so the art
            // scales by the shorter side. Example: on 320x240 the pause button is 30 pixels
            // square.
            if(GameUtils.screenHeight < GameUtils.screenWidth)
            {
                this.pauseImage = GameUtils.scaleImage(Image.createImage("/page3/play/pause.png"), (int)(0.125 * GameUtils.screenHeight), (int)(0.125 * GameUtils.screenHeight));
            }
            else
            {
                // On a 240 wide portrait screen this factor, just under one sixth, gives 39.99…,
                // which the cast truncates to 39.
                this.pauseImage = GameUtils.scaleImage(Image.createImage("/page3/play/pause.png"), (int)(0.16666666666666663 * GameUtils.screenWidth), (int)(0.16666666666666663 * GameUtils.screenWidth));
            }
            
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        try 
        {
            // The side strips are a tenth of the screen width wide and as tall as the screen is
            // wide; drawGame centres them vertically on the screen's edges.
            this.leftSideImage = GameUtils.scaleImage(Image.createImage("/page3/play/leftside.png"), GameUtils.screenWidth/10, GameUtils.screenWidth);
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        try 
        {
            this.rightSideImage = GameUtils.scaleImage(Image.createImage("/page3/play/rightside.png"), GameUtils.screenWidth/10, GameUtils.screenWidth);
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        try 
        {
            if(GameUtils.screenHeight < GameUtils.screenWidth)
            {
                // The cast comes before the multiply, so each frame is a whole number of pixels
                // and the Sprite division gets it back exactly. Example: a 240x320 portrait screen
                // gives 80 pixel frames and a 640x400 sheet.
                this.enemyImage = GameUtils.scaleImage(Image.createImage("/page3/play/enemy.png"), (int)(0.25 * GameUtils.screenHeight)*this.enemyCols, (int)(0.25 * GameUtils.screenHeight)*this.enemyRows);
            }
            else
            {
                this.enemyImage = GameUtils.scaleImage(Image.createImage("/page3/play/enemy.png"), (int)((1.0/3.0) * GameUtils.screenWidth)*this.enemyCols, (int)((1.0/3.0) * GameUtils.screenWidth)*this.enemyRows);
            }
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        try 
        {
            if(GameUtils.screenHeight < GameUtils.screenWidth)
            {
                // A square game-over image: 0.46875 of the height in landscape, or 0.625 of the
                // width in portrait.
                this.gameOverImage = GameUtils.scaleImage(Image.createImage("/page3/play/gameover.png"), (int)(0.46875 * GameUtils.screenHeight), (int)(0.46875 * GameUtils.screenHeight));
            }
            else
            {
                this.gameOverImage = GameUtils.scaleImage(Image.createImage("/page3/play/gameover.png"), (int)(0.625 * GameUtils.screenWidth), (int)(0.625 * GameUtils.screenWidth));
            }
            
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        SlideControl slide = this.backgroundLayer;
        try 
        {
            // The road frames are one and a half screens wide so that offsetX can slide them
            // sideways; resetGame starts them at minus a quarter screen, which centres them.
            slide.roadImage1 = GameUtils.scaleImage(Image.createImage("/page3/play/bg1.png"), 3*GameUtils.screenWidth/2, GameUtils.screenHeight);
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        try 
        {
            slide.roadImage2 = GameUtils.scaleImage(Image.createImage("/page3/play/bg2.png"), 3*GameUtils.screenWidth/2, GameUtils.screenHeight);
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        try 
        {
            slide.roadImage3 = GameUtils.scaleImage(Image.createImage("/page3/play/bg3.png"), 3*GameUtils.screenWidth/2, GameUtils.screenHeight);
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        PlayerCar car = this.player;
        try 
        {
            // Each player frame is a third of the screen wide and two thirds tall, times the sheet
            // grid. Example: a 240 wide screen gives 80x160 frames. drawGame picks the frame by
            // laneIndex.
            car.image = GameUtils.scaleImage(Image.createImage("/page3/play/player.png"), (GameUtils.screenWidth/3)*car.columns, ((2*GameUtils.screenWidth)/3)*car.rows);
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        // Built straight after the image, because the frame size comes from the loaded sheet's
        // dimensions.
        car.sprite = new Sprite(car.image, car.image.getWidth() / car.columns, car.image.getHeight() / car.rows);
        try 
        {
            car.hitImage = GameUtils.scaleImage(Image.createImage("/page3/play/playerhit.png"), (GameUtils.screenWidth/3)*car.columns, ((2*GameUtils.screenWidth)/3)*car.rows);
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        car.hitSprite = new Sprite(car.hitImage, car.hitImage.getWidth() / car.columns, car.hitImage.getHeight() / car.rows);
        try 
        {
            car.dieImage = GameUtils.scaleImage(Image.createImage("/page3/play/playerdie.png"), (GameUtils.screenWidth/3)*car.columns, ((2*GameUtils.screenWidth)/3)*car.rows);
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        car.dieSprite = new Sprite(car.dieImage, car.dieImage.getWidth() / car.columns, car.dieImage.getHeight() / car.rows);
        try 
        {
            car.smokeImage = GameUtils.scaleImage(Image.createImage("/page3/play/smoke.png"), (GameUtils.screenWidth/3)*car.smokeColumns, ((2*GameUtils.screenWidth)/3)*car.smokeRows);
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        car.smokeSprite = new Sprite(car.smokeImage, car.smokeImage.getWidth() / car.smokeColumns, car.smokeImage.getHeight() / car.smokeRows);
        // Replaces the default frame order, so the nextFrame calls in update step through
        // car.frameSequence.
        car.smokeSprite.setFrameSequence(car.frameSequence);
        try 
        {
            // The damage banner, three quarters of the width by a sixth of it, shown while
            // car.showFinish is set.
            car.finishImage = GameUtils.scaleImage(Image.createImage("/page3/play/playerfinish.png"), 3*GameUtils.screenWidth/4, GameUtils.screenWidth/6);
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        Brake br = this.brake;
        try 
        {
            if(GameUtils.screenHeight < GameUtils.screenWidth)
            {
                // The brake has two frames: 0 is drawn when released and 1 while braking. In
                // portrait a frame is a third of the width wide and a sixth of it tall.
                br.image = GameUtils.scaleImage(Image.createImage("/page3/play/brake.png"), (int)(0.125 * GameUtils.screenHeight)*br.cols, (int)(0.125 * GameUtils.screenHeight)*br.rows);
            }
            else
            {
                br.image = GameUtils.scaleImage(Image.createImage("/page3/play/brake.png"), (int)((1.0/3.0) * GameUtils.screenWidth)*br.cols, (int)(0.1666666666666667 * GameUtils.screenWidth)*br.rows);
            }
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        br.sprite = new Sprite(br.image, br.image.getWidth() / br.cols, br.image.getHeight() / br.rows);
        TrafficSprite ts = this.tool;
        Image toolSheet = null;
        try 
        {
            if(GameUtils.screenHeight < GameUtils.screenWidth)
            {
                // The tool, fuel and goodie sheets are cut into columns by rows frames. The sheet
                // is local because only the sprite is kept.
                toolSheet = GameUtils.scaleImage(Image.createImage("/page3/play/tool.png"), (int)(0.25 * GameUtils.screenHeight)*ts.columns, (int)(0.25 * GameUtils.screenHeight)*ts.rows);
            }
            else
            {
                toolSheet = GameUtils.scaleImage(Image.createImage("/page3/play/tool.png"), (int)((1.0/3.0) * GameUtils.screenWidth)*ts.columns, (int)((1.0/3.0) * GameUtils.screenWidth)*ts.rows);
            }
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        // Only the Sprite keeps the sheet, which is why releaseImages has no tool image field to
        // clear.
        ts.sprite = new Sprite(toolSheet, toolSheet.getWidth() / ts.columns, toolSheet.getHeight() / ts.rows);
        Hud h = this.hud;
        try 
        {
            // Both HUD strips span the screen width and are a sixth of it tall. drawGame lays the
            // black strip, the red fuel fill and then this bar over each other at the top.
            h.barImage = GameUtils.scaleImage(Image.createImage("/page3/play/bar.png"), GameUtils.screenWidth, GameUtils.screenWidth/6);
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        try 
        {
            h.blackImage = GameUtils.scaleImage(Image.createImage("/page3/play/black.png"), GameUtils.screenWidth, GameUtils.screenWidth/6);
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        try 
        {
            // The low fuel banner, shown for flashDuration ticks when fuel drops to 3.
            h.finishImage = GameUtils.scaleImage(Image.createImage("/page3/play/fuelfinish.png"), 3*GameUtils.screenWidth/4, GameUtils.screenWidth/6);
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        PickupSprite f = this.fuel;
        Image fuelImage = null;
        try 
        {
            if(GameUtils.screenHeight < GameUtils.screenWidth)
            {
                fuelImage = GameUtils.scaleImage(Image.createImage("/page3/play/fuel.png"), (int)(0.25 * GameUtils.screenHeight)*f.columns, (int)(0.25 * GameUtils.screenHeight)*f.rows);
            }
            else
            {
                fuelImage = GameUtils.scaleImage(Image.createImage("/page3/play/fuel.png"), (int)((1.0/3.0) * GameUtils.screenWidth)*f.columns, (int)((1.0/3.0) * GameUtils.screenWidth)*f.rows);
            }
            
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        f.sprite = new Sprite(fuelImage, fuelImage.getWidth() / f.columns, fuelImage.getHeight() / f.rows);
        Goodie g = this.goodie;
        Image goodieImage = null;
        try 
        {
            if(GameUtils.screenHeight < GameUtils.screenWidth)
            {
                goodieImage = GameUtils.scaleImage(Image.createImage("/page3/play/goodie.png"), (int)(0.25 * GameUtils.screenHeight)*g.columns, (int)(0.25 * GameUtils.screenHeight)*g.rows);
            }
            else
            {
                goodieImage = GameUtils.scaleImage(Image.createImage("/page3/play/goodie.png"), (int)((1.0/3.0) * GameUtils.screenWidth)*g.columns, (int)((1.0/3.0) * GameUtils.screenWidth)*g.rows);
            }
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
        }
        g.sprite = new Sprite(goodieImage, goodieImage.getWidth() / g.columns, goodieImage.getHeight() / g.rows);
        // The enemies share the single enemyImage sheet, but each gets its own Sprite, so its
        // frame and position stay independent.
        for (int i = 0; i < this.enemyCount; i++) 
        {
            Enemy e = this.enemies[i];
            // Every enemy shares the single enemyImage sheet.
            e.sprite = new Sprite(this.enemyImage, this.enemyImage.getWidth() / this.enemyCols, this.enemyImage.getHeight() / this.enemyRows);
        }
    }

    /**
     * Drops references to most images and sprites so they can be reclaimed. The help, side strip,
     * game-over, car finish, black strip and fuel finish images are kept. Anything that touches a
     * cleared sprite needs loadImages to run again first.
     */
    public final void releaseImages()
    {
        this.pauseImage = null;
        this.enemyImage = null;
        SlideControl slide = this.backgroundLayer;
        slide.roadImage1 = null;
        slide.roadImage2 = null;
        slide.roadImage3 = null;
        PlayerCar car = this.player;
        car.image = null;
        car.sprite = null;
        car.hitImage = null;
        car.hitSprite = null;
        car.dieImage = null;
        car.dieSprite = null;
        car.smokeImage = null;
        car.smokeSprite = null;
        Brake br = this.brake;
        br.image = null;
        br.sprite = null;
        TrafficSprite ts = this.tool;
        ts.sprite = null;
        Hud h = this.hud;
        h.barImage = null;
        PickupSprite f = this.fuel;
        f.sprite = null;
        Goodie g = this.goodie;
        g.sprite = null;
        for (int i = 0; i < this.enemyCount; i++) 
        {
            Enemy e = this.enemies[i];
            e.sprite = null;
        }
    }

    /**
     * Starts a new race in the help state. It needs loaded images, because it measures the road
     * and sprites. It also starts looping music id 1.
     */
    public final void resetGame()
    {
        // Starting in the help state freezes update and shows the help overlay until the first
        // input.
        state = STATE_HELP;
        this.idleTicks = 0;
        SlideControl slide = this.backgroundLayer;
        slide.frame = 0;
        // A minus quarter screen offset centres the road, which is one and a half screens wide.
        // Example: on a 240 screen the road spans -60 to 300.
        slide.offsetX = -GameUtils.screenWidth / 4;
        slide.startX = 0;
        slide.frameTick = 0;
        // The number of update ticks per background frame, counted in tick lengths so the frame
        // rate holds across devices.
        slide.frameInterval = 300 / GameUtils.tickRate;
        laneIndex = 1;
        // Reads the loaded road image, so resetGame throws if loadImages has not run.
        roadWidth = this.backgroundLayer.roadImage1.getWidth();
        sideWidth = (int)(roadWidth * 0.1);
        laneWidth = sideWidth / 3;
        leftLaneX = slide.offsetX + roadWidth / 2 - laneWidth;
        centerLaneX = slide.offsetX + roadWidth / 2;
        rightLaneX = slide.offsetX + roadWidth / 2 + laneWidth;
        this.gameOverX = GameUtils.screenWidth / 2;
        this.gameOverY = GameUtils.screenHeight / 2;
        PlayerCar car = this.player;
        // Centres the car horizontally with its bottom on the screen's bottom edge. Example:
        // 240x320 with an 80x160 frame puts it at 80,160.
        car.x = GameUtils.screenWidth / 2 - car.sprite.getWidth() / 2;
        car.y = GameUtils.screenHeight - car.sprite.getHeight();
        // Steer 2 is the starting value. In update it adds a climb that lifts the car until it
        // clears the pause button; input changes it to 0 or 1.
        PlayerCar.steer = 2;
        // The climb per tick used with steer 2: a sixteenth of the car height, 10 pixels for a 160
        // high frame.
        car.step = car.sprite.getHeight() / 16;
        car.counter = 0;
        car.hitStage = false;
        car.dieStage = false;
        car.hits = 0;
        car.sprite.setVisible(true);
        car.frameTick = 0;
        // All the tick limits are millisecond figures divided by the tick length, so they stay in
        // step with the frame rate set elsewhere.
        car.frameInterval = 300 / GameUtils.tickRate;
        car.finishInterval = 2000 / GameUtils.tickRate;
        // Starting finishTick at the interval means the banner timer has already run out. Update
        // compares with ==, so it fires again only after a hit resets finishTick to 0.
        car.finishTick = car.finishInterval;
        car.showFinish = false;
        Brake br = this.brake;
        br.x = GameUtils.screenWidth / 2 - br.sprite.getWidth() / 2;
        br.y = GameUtils.screenHeight - br.sprite.getHeight();
        br.braking = false;
        // With 50 ms ticks this is 20 ticks: a press must be held that long before braking starts.
        br.interval = 1000 / GameUtils.tickRate;
        // Setting the timer to the interval means no brake is pending. Update increments it past
        // the interval, and the == test cannot fire again until a press sets it to 0.
        br.timer = br.interval;
        this.tool.spawn();
        Hud h = this.hud;
        // A full tank of 10 units loses one unit every tickLimit ticks. With 50 ms ticks that is
        // 200 ticks, so 100 seconds of driving without braking or pickups.
        h.fuel = 10;
        h.maxFuel = 10;
        h.tickCount = 0;
        h.tickLimit = 10000 / GameUtils.tickRate;
        h.flashDuration = 2000 / GameUtils.tickRate;
        // The warning timer also starts expired, so the low fuel banner stays hidden until fuel
        // reaches 3.
        h.flashTicks = h.flashDuration;
        h.showFinish = false;
        this.fuel.spawn();
        this.goodie.spawn();
        for (int i = 0; i < this.enemyCount; i++) 
        {
            Enemy e = this.enemies[i];
            e.index = i;
            // back above the screen in a random lane, falling
            e.respawn();
            // frameCount splits the screen height into eight bands for the enemy animation in
            // update, matching its cap of frame 7.
            e.frameCount = 8;
        }
        // Music 1 is stopped again on pause, on exit to menu and at game over.
        this.canvas.midlet.sound.play(1);
    }

    /**
     * When running is false the race is over. The last frame is still drawn, with the game-over
     * image centred.
     */
    public final void paint(Graphics g) 
    {
        if (GameCanvas.running) 
        {
            this.drawGame(g);
        } 
        else 
        {
            // drawGame also runs after the race has stopped, so the last scene stays visible and
            // its collision checks keep running under the game-over image.
            this.drawGame(g);
            g.drawImage(this.gameOverImage, this.gameOverX, this.gameOverY, Graphics.HCENTER|Graphics.VCENTER);
        }
    }

    /**
     * Draws back to front: road, side strips, car and its damage overlays, brake, tool, fuel,
     * goodie, enemies, HUD, pause button, then the help overlay. Between the pause button and the
     * help overlay it runs every collision check against the positions just painted.
     */
    private void drawGame(Graphics g)
    {
        SlideControl slide = this.backgroundLayer;
        // frame selects which of the three background frames animates the road. update cycles it
        // through 0, 1 and 2.
        if (slide.frame == 0)
        {
            // Exactly one road frame is drawn per paint, and a frame value outside 0 to 2 draws no
            // road at all.
            g.drawImage(slide.roadImage1, slide.offsetX, 0, Graphics.LEFT|Graphics.TOP);
        } 
        else if (slide.frame == 1)
        {
            g.drawImage(slide.roadImage2, slide.offsetX, 0, Graphics.LEFT|Graphics.TOP);
        }
        else if (slide.frame == 2)
        {
            g.drawImage(slide.roadImage3, slide.offsetX, 0, Graphics.LEFT|Graphics.TOP);
        }
        g.drawImage(this.leftSideImage, 0, GameUtils.screenHeight / 2 - this.leftSideImage.getHeight() / 2, Graphics.LEFT|Graphics.TOP);
        // The RIGHT anchor at the screen width puts the right strip flush against the right edge.
        g.drawImage(this.rightSideImage, GameUtils.screenWidth, GameUtils.screenHeight / 2 - this.rightSideImage.getHeight() / 2, Graphics.RIGHT|Graphics.TOP);
        PlayerCar car = this.player;
        // The player sheet holds one frame per lane, so the frame index is laneIndex.
        car.sprite.setFrame(laneIndex);
        if (laneIndex == 0) 
        {
            // In lane 0 the car moves left by a quarter screen minus half its width. Example: a
            // 240 screen with an 80 wide car draws x=60, lane 1 draws 80, and lane 2 draws 100.
            car.sprite.setPosition(car.x - GameUtils.screenWidth / 4 + car.sprite.getWidth() / 2, car.y);
            car.sprite.paint(g);
        } 
        else if (laneIndex == 1) 
        {
            car.sprite.setPosition(car.x, car.y);
            car.sprite.paint(g);
        } 
        else if (laneIndex == 2) 
        {
            car.sprite.setPosition(car.x + GameUtils.screenWidth / 4 - car.sprite.getWidth() / 2, car.y);
            car.sprite.paint(g);
        }
        // hitStage and dieStage show the hit and die overlays on top of the car. These flags are
        // damage stages, as the collision code below shows.
        if (car.hitStage) 
        {
            // The overlays are placed using the base sprite's width, so they line up exactly over
            // the car frame.
            car.hitSprite.setFrame(laneIndex);
            if (laneIndex == 0)
            {
                car.hitSprite.setPosition(car.x - GameUtils.screenWidth / 4 + car.sprite.getWidth() / 2, car.y);
                car.hitSprite.paint(g);
            } 
            else if (laneIndex == 1) 
            {
                car.hitSprite.setPosition(car.x, car.y);
                car.hitSprite.paint(g);
            } 
            else if (laneIndex == 2) 
            {
                car.hitSprite.setPosition(car.x + GameUtils.screenWidth / 4 - car.sprite.getWidth() / 2, car.y);
                car.hitSprite.paint(g);
            }
        }
        if (car.dieStage)
        {
            car.dieSprite.setFrame(laneIndex);
            if (laneIndex == 0)
            {
                car.dieSprite.setPosition(car.x - GameUtils.screenWidth / 4 + car.sprite.getWidth() / 2, car.y);
                car.dieSprite.paint(g);
                // The smoke sprite is shared by every lane, so its transform is set on each paint:
                // mirrored in lane 2, plain otherwise. Its top sits seven eighths of its own
                // height above the car.
                car.smokeSprite.setTransform(Sprite.TRANS_NONE);
                car.smokeSprite.setPosition(car.x - GameUtils.screenWidth / 4, car.y - 3 * car.smokeSprite.getHeight() / 4 - car.smokeSprite.getHeight() / 8);
                car.smokeSprite.paint(g);
            }
            else if (laneIndex == 1) 
            {
                car.dieSprite.setPosition(car.x, car.y);
                car.dieSprite.paint(g);
                car.smokeSprite.setTransform(Sprite.TRANS_NONE);
                car.smokeSprite.setPosition(car.x - car.smokeSprite.getWidth() / 8, car.y - 3 * car.smokeSprite.getHeight() / 4 - car.smokeSprite.getHeight() / 8);
                car.smokeSprite.paint(g);
            }
            else if (laneIndex == 2) 
            {
                car.dieSprite.setPosition(car.x + GameUtils.screenWidth / 4 - car.sprite.getWidth() / 2, car.y);
                car.dieSprite.paint(g);
                car.smokeSprite.setTransform(Sprite.TRANS_MIRROR);
                car.smokeSprite.setPosition(car.x + GameUtils.screenWidth / 4, car.y - 3 * car.smokeSprite.getHeight() / 4 - car.smokeSprite.getHeight() / 8);
                car.smokeSprite.paint(g);
            }
        }
        if (car.showFinish)
        {
            g.drawImage(car.finishImage, GameUtils.screenWidth/2, GameUtils.screenHeight/4, Graphics.HCENTER|Graphics.VCENTER);
        }
        Brake br = this.brake;
        // Frame 0 shows the released pedal and frame 1 the pressed one.
        if (!br.braking) 
        {
            br.sprite.setFrame(0);
            br.sprite.setPosition(br.x, br.y);
            br.sprite.paint(g);
        } 
        else
        {
            br.sprite.setFrame(1);
            br.sprite.setPosition(br.x, br.y);
            br.sprite.paint(g);
        }
        TrafficSprite ts = this.tool;
        // Falling objects shift the opposite way to the car. In lane 0 they move a quarter screen
        // right, so the road seems to move under the car rather than the car across it.
        if (laneIndex == 0) 
        {
            ts.sprite.setFrame(ts.frame);
            ts.sprite.setPosition(ts.x + GameUtils.screenWidth / 4, ts.y);
            ts.sprite.paint(g);
        } 
        else if (laneIndex == 1) 
        {
            ts.sprite.setFrame(ts.frame);
            ts.sprite.setPosition(ts.x, ts.y);
            ts.sprite.paint(g);
        } 
        else if (laneIndex == 2) 
        {
            ts.sprite.setFrame(ts.frame);
            ts.sprite.setPosition(ts.x - GameUtils.screenWidth / 4, ts.y);
            ts.sprite.paint(g);
        }
        PickupSprite f = this.fuel;
        if (laneIndex == 0) 
        {
            f.sprite.setFrame(f.frame);
            f.sprite.setPosition(f.x + GameUtils.screenWidth / 4, f.y);
            f.sprite.paint(g);
        } 
        else if (laneIndex == 1) 
        {
            f.sprite.setFrame(f.frame);
            f.sprite.setPosition(f.x, f.y);
            f.sprite.paint(g);
        } 
        else if (laneIndex == 2) 
        {
            f.sprite.setFrame(f.frame);
            f.sprite.setPosition(f.x - GameUtils.screenWidth / 4, f.y);
            f.sprite.paint(g);
        }
        Goodie go = this.goodie;
        if (laneIndex == 0) 
        {
            go.sprite.setFrame(go.frame);
            go.sprite.setPosition(go.x + GameUtils.screenWidth / 4, go.y);
            go.sprite.paint(g);
        } 
        else if (laneIndex == 1) 
        {
            go.sprite.setFrame(go.frame);
            go.sprite.setPosition(go.x, go.y);
            go.sprite.paint(g);
        } 
        else if (laneIndex == 2) 
        {
            go.sprite.setFrame(go.frame);
            go.sprite.setPosition(go.x - GameUtils.screenWidth / 4, go.y);
            go.sprite.paint(g);
        }
        for (int i = 0; i < this.enemyCount; i++) 
        {
            Enemy e = this.enemies[i];
            if (laneIndex == 0) 
            {
                // frames[row][frame] maps the animation step to a cell of the enemy sheet.
                e.sprite.setFrame(e.frames[e.row][e.frame]);
                e.sprite.setPosition(e.x + GameUtils.screenWidth / 4, e.y);
                e.sprite.paint(g);
            } 
            else if (laneIndex == 1) 
            {
                e.sprite.setFrame(e.frames[e.row][e.frame]);
                e.sprite.setPosition(e.x, e.y);
                e.sprite.paint(g);
            } 
            else if (laneIndex == 2) 
            {
                e.sprite.setFrame(e.frames[e.row][e.frame]);
                e.sprite.setPosition(e.x - GameUtils.screenWidth / 4, e.y);
                e.sprite.paint(g);
            }
        }
        Hud h = this.hud;
        g.drawImage(h.blackImage, 0, 0, Graphics.LEFT|Graphics.TOP);
        // The fuel bar height is an eighth of the screen width, and its fill is proportional to
        // fuel out of maxFuel. Example: 7 of 10 on a 240 screen fills 168px.
        g.drawRect(0, 0, GameUtils.screenWidth, GameUtils.screenWidth/8);
        // Red is set after the outline so the fill alone is red. The product is taken before the
        // divide, so a partial tank is not rounded down to an empty bar.
        g.setColor(255, 0, 0);
        g.fillRect(0, 0, (h.fuel*GameUtils.screenWidth) / h.maxFuel, GameUtils.screenWidth/8);
        g.drawImage(h.barImage, 0, 0, Graphics.LEFT|Graphics.TOP);
        // White is left set for the score text drawn next, at the top right corner.
        g.setColor(255,255,255);
        g.setFont(GameUtils.font);
        g.drawString(Hud.score+"", GameUtils.screenWidth, 0, Graphics.RIGHT|Graphics.TOP);
        if (h.showFinish)
        {
            g.drawImage(h.finishImage, GameUtils.screenWidth/2, GameUtils.screenHeight/4, Graphics.HCENTER|Graphics.VCENTER);
        }
        // The pause button sits at the bottom left, the same corner that handlePointerReleased
        // tests with edgeMargin.
        g.drawImage(this.pauseImage, 0, GameUtils.screenHeight - this.pauseImage.getHeight(), Graphics.LEFT|Graphics.TOP);
        // Collisions test opaque pixels. In MIDP an invisible sprite never collides, so hiding the
        // tool stops it from counting again on later frames. The else-if chain applies at most one
        // tool effect per paint. On the plain car the tool is just taken; in the hit stage it
        // restores the car with hits 0; in the die stage it drops back to the hit stage with hits
        // 1.
        if (this.player.sprite.collidesWith(this.tool.sprite, true)) 
        {
            this.tool.sprite.setVisible(false);
            this.canvas.midlet.sound.play(5);
        } 
        else if (this.player.hitSprite.collidesWith(this.tool.sprite, true) && this.player.hitStage) 
        {
            this.tool.sprite.setVisible(false);
            this.canvas.midlet.sound.play(5);
            this.player.sprite.setVisible(true);
            this.player.hitStage = false;
            this.player.hits = 0;
        } 
        else if (this.player.dieSprite.collidesWith(this.tool.sprite, true) && this.player.dieStage)
        {
            this.player.showFinish = false;
            this.canvas.midlet.sound.play(5);
            this.tool.sprite.setVisible(false);
            this.player.hitStage = true;
            this.player.dieStage = false;
            this.player.hits = 1;
        }
        // Fuel adds one unit, up to maxFuel.
        if (this.player.sprite.collidesWith(this.fuel.sprite, true) || (this.player.hitSprite.collidesWith(this.fuel.sprite, true) && this.player.hitStage) || (this.player.dieSprite.collidesWith(this.fuel.sprite, true) && this.player.dieStage))
        {
            // The overlay sprites never change visibility, so each overlay test is paired with its
            // stage flag. The base sprite is hidden in the damage stages and cannot collide then.
            this.fuel.sprite.setVisible(false);
            this.canvas.midlet.sound.play(4);
            if (this.hud.fuel < this.hud.maxFuel) 
            {
                this.hud.fuel++;
            }
        }
        if (this.player.sprite.collidesWith(this.goodie.sprite, true) || (this.player.hitSprite.collidesWith(this.goodie.sprite, true) && this.player.hitStage) || (this.player.dieSprite.collidesWith(this.goodie.sprite, true) && this.player.dieStage))
        {
            this.goodie.sprite.setVisible(false);
            this.canvas.midlet.sound.play(2);
            // Each goodie adds 5 points. When that beats the stored best, the record store entry
            // is rewritten straight away.
            Hud.score += 5;
            if (Hud.score > Hud.highScore) 
            {
                Hud.highScore = Hud.score;
                RecordStoreHelper.saveEntry("highScore", Hud.highScore+"");
            }
        }
        for (int i = 0; i < this.enemyCount; i++)
        {
            if (this.enemies[i].sprite.collidesWith(this.player.sprite, true) && !this.enemies[i].hit) 
            {
                // Damage goes up one stage per enemy. A plain car hides, enters the hit stage and
                // reaches 1 hit. In the hit stage it enters the die stage with the banner, at 2
                // hits. In the die stage it reaches 3 hits and ends the race. The hit flag keeps
                // one enemy from counting twice, and modeRise sends it back up the screen.
                this.enemies[i].hit = true;
                this.enemies[i].mode = this.enemies[i].modeRise;
                this.canvas.midlet.sound.play(3);
                this.player.sprite.setVisible(false);
                this.player.hitStage = true;
                this.player.hits++;
            }
            else if (this.enemies[i].sprite.collidesWith(this.player.hitSprite, true) && this.player.hitStage && !this.enemies[i].hit)
            {
                this.enemies[i].hit = true;
                this.player.showFinish = true;
                this.player.finishTick = 0;
                this.enemies[i].mode = this.enemies[i].modeRise;
                this.canvas.midlet.sound.play(3);
                this.player.hitStage = false;
                this.player.dieStage = true;
                this.player.hits++;
            } 
            else if (this.enemies[i].sprite.collidesWith(this.player.dieSprite, true) && this.player.dieStage && !this.enemies[i].hit) 
            {
                this.enemies[i].hit = true;
                this.enemies[i].mode = this.enemies[i].modeRise;
                this.player.dieStage = false;
                this.canvas.midlet.sound.play(3);
                this.player.hits++;
                if (this.player.hits >= 3) 
                {
                    GameCanvas.running = false;
                    this.canvas.midlet.sound.stop(1);
                }
            }
        }
        if (state == STATE_HELP) 
        {
            // Drawn last, so the help overlay covers the bottom right until the state leaves help.
            g.drawImage(this.helpImage, GameUtils.screenWidth, GameUtils.screenHeight, Graphics.BOTTOM|Graphics.RIGHT);
        }
    }

    /**
     * Acts only while the race runs and the state is playing; in the help state resumeGame handles
     * keys. Key -3 steers with moveLeft and steer 0, and -4 with moveRight and steer 1. -7 leaves
     * through exitToMenu, and the other codes do nothing.
     */
    public final void handleKey(int key)
    {
        if (GameCanvas.running && state == STATE_PLAYING) 
        {
            switch (key)
            {
                case -7: // right soft key
                    exitToMenu();
                    break;
                case -6: // left soft key
                    break;
                case -4:
                    this.backgroundLayer.moveRight();
                    PlayerCar.steer = 1;
                    break;
                case -3:
                    this.backgroundLayer.moveLeft();
                    PlayerCar.steer = 0;
                    break;
                case -2:
                    break;
                case -1:
                    break;
                default:
                    break;
            }
        } 
    }
    
    
    /**
     * Any key leaves the help state while the race is running. key itself is not read.
     */
    public final void resumeGame(final int key)
    {
        if (GameCanvas.running && state != STATE_PLAYING) 
        {
            state = STATE_PLAYING;
        } 
    }
    
    
    /**
     * In the help state any press starts play, whether or not the race is running. While playing,
     * every point outside the bottom left edgeMargin square can reach the brake test.
     */
    public final void handlePointerPressed(final int x, final int y)
    {
        if (state == STATE_PLAYING)
        {
            if ((x >= GameUtils.edgeMargin || y <= GameUtils.screenHeight - GameUtils.edgeMargin) && GameCanvas.running)
            {
                // pressing the brake area along the bottom starts the brake timer
                // The brake strip is the bottom fifth of the screen, between the corner margin and
                // the right tenth. Pressing it restarts the brake countdown rather than braking at
                // once.
                if (x > GameUtils.edgeMargin && x < GameUtils.screenWidth - GameUtils.screenWidth / 10 && y > GameUtils.screenHeight - GameUtils.screenHeight / 5 && y < GameUtils.screenHeight)
                {
                    // Restarting the countdown from 0 means braking begins only after
                    // brake.interval ticks if the finger stays down. Releasing earlier in the
                    // strip cancels it.
                    this.brake.timer = 0;
                }
            }
        } 
        else 
        {
            state = STATE_PLAYING;
        }
    }
    
    
    /**
     * Steering happens on release, not on press. A release in the bottom left corner square
     * pauses, with the same three steps as exitToMenu.
     */
    public final void handlePointerReleased(final int x, final int y)
    {
        if (state == STATE_PLAYING) 
        {
            if (x < GameUtils.edgeMargin && y > GameUtils.screenHeight - GameUtils.edgeMargin && GameCanvas.running)
            {
                GameCanvas.state = GameCanvas.pauseState;
                this.canvas.midlet.sound.stop(1);
                this.canvas.midlet.full();
            }
            else
            {
                if (x >= GameUtils.edgeMargin || y <= GameUtils.screenHeight - GameUtils.edgeMargin) 
                {
                    if (GameCanvas.running) 
                    {
                        // The left tenth of the screen, between the top quarter and the bottom
                        // fifth, steers left; the matching right tenth steers right.
                        if (x > 0 && x < GameUtils.screenWidth / 10 && y > GameUtils.screenHeight / 4 && y < GameUtils.screenHeight - GameUtils.screenHeight / 5) 
                        {
                            this.backgroundLayer.moveLeft();
                            PlayerCar.steer = 0;
                        }
                        if (x > GameUtils.screenWidth - GameUtils.screenWidth / 10 && x < GameUtils.screenWidth && y > GameUtils.screenHeight / 4 && y < GameUtils.screenHeight - GameUtils.screenHeight / 5) 
                        {
                            this.backgroundLayer.moveRight();
                            PlayerCar.steer = 1;
                        }
                        Brake br = this.brake;
                        if (x > GameUtils.edgeMargin && x < GameUtils.screenWidth - GameUtils.screenWidth / 10 && y > GameUtils.screenHeight - GameUtils.screenHeight / 5 && y < GameUtils.screenHeight)
                        {
                            // Resetting the timer to the interval cancels both braking and any
                            // pending countdown. A release outside the strip leaves braking as it
                            // was.
                            br.timer = br.interval;
                            br.braking = false;
                        }
                    }
                }
            }
            
        } 
        else 
        {
            state = STATE_PLAYING;
        }
    }
    
    
    /**
     * While playing, a drag changes nothing whichever branch it takes; in the help state it starts
     * play, like a press.
     */
    public final void handlePointerDragged(final int x, final int y)
    {
        if (state == STATE_PLAYING)
        {
            if ((x <= GameUtils.screenWidth - this.pauseImage.getWidth() || x >= GameUtils.screenWidth || y <= GameUtils.screenHeight - 2 * this.pauseImage.getHeight() || !GameCanvas.running)
                    && (x <= GameUtils.screenWidth - this.pauseImage.getWidth() || x >= GameUtils.screenWidth || y <= GameUtils.screenHeight - this.pauseImage.getHeight()) && GameCanvas.running)
            {
                return;
            }
        } 
        else
        {
            state = STATE_PLAYING;
        }
    }
    
    
    /**
     * Puts the canvas in its pause state, stops music 1 and calls the midlet's full().
     */
    public final void exitToMenu()
    {
        GameCanvas.state = GameCanvas.pauseState;
        this.canvas.midlet.sound.stop(1);
        this.canvas.midlet.full();
    }
    
    
    /**
     * Nothing moves in the help state. While the race runs, each actor advances once per tick.
     * After it stops, the method counts idle ticks and then hands the canvas to its over state.
     */
    public final void update()
    {
        if (state == STATE_PLAYING) 
        {
            if (GameCanvas.running)
            {   
                SlideControl slide = this.backgroundLayer;
                // Braking freezes the road animation, the car's bobbing, every falling object and
                // the fuel drain. The smoke, the damage banner timer and the brake timer keep
                // ticking.
                if (!this.brake.braking)
                {
                    ++slide.frameTick;
                    // The road advances one frame every frameInterval ticks and wraps after frame
                    // 2. Example: with 50 ms ticks that is 6 ticks per frame and 18 per cycle.
                    if (slide.frameTick == slide.frameInterval)
                    {
                        ++slide.frame;
                        slide.frameTick = 0;
                    }
                    if (slide.frame == 3) 
                    {
                        slide.frame = 0;
                    }
                }
                PlayerCar car = this.player;
                if (!this.brake.braking) 
                {
                    // Steer 0 and 1 give the same bob: the car rises a 80th of its height per tick
                    // for the first half of the period, then sinks for the rest. Example: a 160
                    // high car moves 2 pixels a tick.
                    if (PlayerCar.steer == 0) 
                    {
                        ++car.counter;
                        if (car.counter <= car.period / 2)
                        {
                            car.y -= car.sprite.getHeight() / 80;
                        } 
                        else
                        {
                            car.y += car.sprite.getHeight() / 80;
                            if (car.counter >= car.period)
                            {
                                car.counter = 0;
                            }
                        }
                    } 
                    else if (PlayerCar.steer == 1) 
                    {
                        ++car.counter;
                        if (car.counter <= car.period / 2) 
                        {
                            car.y -= car.sprite.getHeight() / 80;
                        } 
                        else
                        {
                            car.y += car.sprite.getHeight() / 80;
                            if (car.counter >= car.period) 
                            {
                                car.counter = 0;
                            }
                        }
                    } 
                    else if (PlayerCar.steer == 2) 
                    {
                        ++car.counter;
                        // Lifts the car by step until its bottom clears the pause button. Example:
                        // on a 240x320 screen, a 160 high car at y=160 and a 39 pixel button give
                        // four lifts of 10, from 160 to 120, leaving the bob aside.
                        if (car.y + car.sprite.getHeight() > GameUtils.screenHeight - this.pauseImage.getHeight())
                        {
                            car.y -= car.step;
                        }
                        if (car.counter <= car.period / 2) 
                        {
                            car.y -= car.sprite.getHeight() / 80;
                        }
                        else
                        {
                            car.y += car.sprite.getHeight() / 80;
                            if (car.counter >= car.period)
                            {
                                car.counter = 0;
                            }
                        }
                    }
                }
                // The smoke advances one frame of its sequence every frameInterval ticks, even
                // while braking.
                ++car.frameTick;
                if (car.frameTick == car.frameInterval)
                {
                    car.smokeSprite.nextFrame();
                    car.frameTick = 0;
                }
                ++car.finishTick;
                // The == test clears the damage banner once, exactly finishInterval ticks after a
                // hit reset finishTick to 0.
                if (car.finishTick == car.finishInterval) 
                {
                    car.showFinish = false;
                }
                Brake br = this.brake;
                ++br.timer;
                // Braking turns on when the countdown started by a press reaches the interval.
                // Because the test is ==, a timer already past the interval never turns it on.
                if (br.timer == br.interval)
                {
                    br.braking = true;
                }
                TrafficSprite ts = this.tool;
                if (!this.brake.braking)
                {
                    // The tool always falls a twentieth of its height per tick, and once on screen
                    // it falls another twentieth, so it moves twice as fast when visible. Example:
                    // an 80 high frame moves 4 pixels a tick above the screen and 8 on it.
                    ts.y += ts.sprite.getHeight() / 20;
                    ++ts.timer;
                    // When the timer reaches lifetime the tool respawns. The timer keeps counting,
                    // and once the tool has fallen past the bottom it resets to 0, so the next
                    // spawn comes another lifetime later.
                    if (ts.timer == ts.lifetime)
                    {
                        ts.spawn();
                    }
                    if (ts.y >= GameUtils.screenHeight && ts.timer > ts.lifetime) 
                    {
                        ts.timer = 0;
                    }
                    if (ts.y < 0) 
                    {
                        ts.sprite.setFrame(0);
                        ts.frame = 0;
                    }
                    // The frame rises by at most one per tick as the tool crosses each band of the
                    // screen height. The bands are the height divided by the sheet's frame count,
                    // and the frame is capped at 7. Example: 320 high with 8 frames gives 40 pixel
                    // bands.
                    if (ts.y > GameUtils.screenHeight / ts.sprite.getRawFrameCount() * (ts.frame + 1) && ts.frame < 7) 
                    {
                        ++ts.frame;
                    }
                    if (ts.y > 0)
                    {
                        // Lane 0 drifts left and lane 2 right by a fortieth of the height per
                        // tick, so objects spread outward as they come closer.
                        if (ts.lane == 0)
                        {
                            ts.x -= ts.sprite.getHeight() / 40;
                            ts.y += ts.sprite.getHeight() / 20;
                        }
                        else if (ts.lane == 1) 
                        {
                            ts.y += ts.sprite.getHeight() / 20;
                        }
                        else if (ts.lane == 2) 
                        {
                            ts.x += ts.sprite.getHeight() / 40;
                            ts.y += ts.sprite.getHeight() / 20;
                        }
                    }
                }
                Hud h = this.hud;
                if (!this.brake.braking)
                {
                    ++h.tickCount;
                    // One fuel unit goes every tickLimit ticks while fuel is above zero. At 3 the
                    // warning banner starts, and at 0 the race stops along with the music.
                    // Example: with 50 ms ticks the warning comes after 70 seconds and the tank is
                    // empty after 100.
                    if (h.tickCount == h.tickLimit && h.fuel > 0)
                    {
                        --h.fuel;
                        h.tickCount = 0;
                        if (h.fuel == 3) 
                        {
                            h.showFinish = true;
                            h.flashTicks = 0;
                        }
                        if (h.fuel <= 0)
                        {
                            GameCanvas.running = false;
                            this.canvas.midlet.sound.stop(1);
                        }
                    }
                    ++h.flashTicks;
                    // The == test clears the low fuel banner once, flashDuration ticks after it
                    // was shown.
                    if (h.flashTicks == h.flashDuration)
                    {
                        h.showFinish = false;
                    }
                }
                PickupSprite f = this.fuel;
                if (!this.brake.braking)
                {
                    f.y += f.sprite.getHeight() / 20;
                    ++f.timer;
                    // Fuel respawns on the same lifetime cycle as the tool.
                    if (f.timer == f.lifetime)
                    {
                        f.spawn();
                    }
                    if (f.y >= GameUtils.screenHeight && f.timer > f.lifetime)
                    {
                        f.timer = 0;
                    }
                    if (f.y < 0) 
                    {
                        f.sprite.setFrame(0);
                        f.frame = 0;
                    }
                    if (f.y > GameUtils.screenHeight / f.sprite.getRawFrameCount() * (f.frame + 1) && f.frame < 7)
                    {
                        ++f.frame;
                    }
                    if (f.y > 0)
                    {
                        if (f.lane == 0) 
                        {
                            f.x -= f.sprite.getHeight() / 40;
                            f.y += f.sprite.getHeight() / 20;
                        } 
                        else if (f.lane == 1) 
                        {
                            f.y += f.sprite.getHeight() / 20;
                        } 
                        else if (f.lane == 2)
                        {
                            f.x += f.sprite.getHeight() / 40;
                            f.y += f.sprite.getHeight() / 20;
                        }
                    }
                }
                Goodie go = this.goodie;
                if (!this.brake.braking)
                {
                    go.y += go.sprite.getHeight() / 20;
                    // The goodie has no timer. It respawns only after falling to twice the screen
                    // height, so a full screen of empty fall passes between appearances.
                    if (go.y >= 2 * GameUtils.screenHeight) 
                    {
                        go.spawn();
                    }
                    if (go.y < 0)
                    {
                        go.sprite.setFrame(0);
                        go.frame = 0;
                    }
                    if (go.y > GameUtils.screenHeight / go.sprite.getRawFrameCount() * (go.frame + 1) && go.frame < 7) 
                    {
                        ++go.frame;
                    }
                    if (go.y > 0) 
                    {
                        if (go.lane == 0)
                        {
                            go.x -= go.sprite.getHeight() / 40;
                            go.y += go.sprite.getHeight() / 20;
                        } 
                        else if (go.lane == 1) 
                        {
                            go.y += go.sprite.getHeight() / 20;
                        } 
                        else if (go.lane == 2)
                        {
                            go.x += go.sprite.getHeight() / 40;
                            go.y += go.sprite.getHeight() / 20;
                        }
                    }
                }
                for (int i = 0; i < this.enemyCount; i++) 
                {
                    Enemy e = this.enemies[i];
                    if (!this.brake.braking) 
                    {
                        // Enemies fall a twentieth of their height each tick in both modes. A
                        // rising enemy therefore climbs by a sixth minus a twentieth. Example: an
                        // 80 high frame climbs 13 and falls 4, a net 9 pixels per tick.
                        e.y += e.sprite.getHeight() / 20;
                        if (e.y >= GameUtils.screenHeight)
                        {
                            e.respawn();
                        }
                        if (e.y < 0)
                        {
                            e.sprite.setFrame(0);
                            e.frame = 0;
                        }
                        if (e.mode == e.modeFall) 
                        {
                            // While falling, the frame steps through frameCount bands of the
                            // screen, up to 7. Enemies drift sideways by a thirtieth of their
                            // height, faster than the pickups' fortieth.
                            if (e.y > GameUtils.screenHeight / e.frameCount * (e.frame + 1) && e.frame < 7)
                            {
                                ++e.frame;
                            }
                            if (e.y > 0)
                            {
                                if (e.lane == 0) 
                                {
                                    e.x -= e.sprite.getHeight() / 30;
                                    e.y += e.sprite.getHeight() / 20;
                                } 
                                else if (e.lane == 1)
                                {
                                    e.y += e.sprite.getHeight() / 20;
                                } 
                                else if (e.lane == 2) 
                                {
                                    e.x += e.sprite.getHeight() / 30;
                                    e.y += e.sprite.getHeight() / 20;
                                }
                            }
                        } 
                        else if (e.mode == e.modeRise) 
                        {
                            if (e.lane == 0) 
                            {
                                e.x += e.sprite.getHeight() / 30;
                                e.y -= e.sprite.getHeight() / 6;
                            } 
                            else if (e.lane == 1) 
                            {
                                e.y -= e.sprite.getHeight() / 6;
                            } 
                            else if (e.lane == 2) 
                            {
                                e.x -= e.sprite.getHeight() / 30;
                                e.y -= e.sprite.getHeight() / 6;
                            }
                            // Rising plays the frames back down over bands half as tall. Example:
                            // a 320 high screen and a frameCount of 8 give 20 pixel bands, so
                            // frame 3 drops to 2 once y is under 80.
                            if (e.y < GameUtils.screenHeight / (2 * e.frameCount) * (e.frame + 1) && e.frame > 0)
                            {
                                --e.frame;
                            }
                            // A rising enemy respawns once it is a quarter screen above the top.
                            // By then the y < 0 branch has already reset its frame to 0.
                            if (e.y <= -GameUtils.screenHeight / 4)
                            {
                                e.respawn();
                            }
                        }
                    }
                }
            }
            else
            {
                // The game-over image stays up for about 2000 ms of ticks. Then idleTicks is
                // cleared for the next race, the canvas moves to its over state and the midlet's
                // full() is called.
                int idleLimit = 2000 / GameUtils.tickRate;
                if (this.idleTicks >= idleLimit) 
                {
                    this.idleTicks = 0;
                    GameCanvas.state = GameCanvas.overState;
                    this.canvas.midlet.full();
                }
                else
                {
                    this.idleTicks++;
                }
            }
        } 
    }
}
