/*
 * Runs a libGDX application that hosts the engine. create() measures the screen and builds the
 * sprite batch, the two draw queues and the adapters (images, input, resources, math, strings)
 * that the engine reads, then starts the named game. Each render() call first fits the viewport
 * and camera to the current window size, and for a tall game it may paint a frame picture around
 * it. It then polls input and updates the engine, which either ends the game or fills the queues.
 * The queues are drawn into an offscreen buffer at the game's own resolution, and that buffer is
 * then copied to the screen, turned when the screen is rotated.
 */
package com.syrarix.android.gdx;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.AdapterCollection;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.Image2DFactory;
import com.syrarix.engine.adapters.InputAdapter;
import com.syrarix.engine.adapters.Resources;
import com.syrarix.engine.adapters.StringFunctionAdapter;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.games.GameStart;

public class GameMain implements ApplicationListener {
    private AdsInterface adsInterface;

    protected OrthographicCamera camera;

    private FacebookInterface facebookInterface;

    protected BitmapFont font;
    private Image2D framePicture;
    private EngineCallback gameCallback;
    /**
     * Current window size in pixels, set in create() and by resize(), and read every frame when
     * the game is fitted to the window.
     */
    private int h;
    protected ImagesToDraw imagesToDraw;
    protected ImagesToDraw imagesToDrawAdditive;
    private ResourceImpl resources;
    private float scaleX;
    private float scaleY;
    protected SpriteBatch spriteBatch;
    /**
     * Lower-left corner of the centred game viewport in screen pixels, recomputed each frame from
     * the window size and the scaled game size.
     */
    protected float sx;
    protected float sy;
    /**
     * True after setScreenRotation gets a nonzero angle; render() then draws the offscreen picture
     * turned by a quarter, and tateDegrees picks the direction.
     */
    private boolean tate;
    private int tateDegrees;
    private int w;
    protected Engine engine = null;
    protected boolean pressStartScreen = false;
    /**
     * Cleared by setWallPaper with any value but 0; only then is the frame picture left out for a
     * tall game.
     */
    private boolean wallPaperOn = true;
    private boolean debugPrinting = false;
    public boolean mobileGame = false;

    private float m_fboScaler = 1.5f;
    private boolean m_fboEnabled = true;
    /**
     * Created by the first drawn frame at originalWidth x originalHeight and reused after that;
     * dispose() frees it.
     */
    private FrameBuffer m_fbo = null;
    private TextureRegion m_fboRegion = null;
    private QuitGameListener quitGameListener = null;

    private int platform;
    protected InAppPurchase inAppPurchase;
    protected FeedbackToNative feedback;
    protected String game;
    /**
     * gameWidth and gameHeight start as the game's own resolution but are overwritten with the
     * scaled viewport size, while originalWidth and originalHeight keep the unscaled values that
     * the camera and offscreen buffer use.
     */
    protected int gameWidth, gameHeight;
    protected int originalWidth, originalHeight;
    /**
     * When false, the screen scale is floored to a whole number so every game pixel covers the
     * same number of screen pixels.
     */
    protected boolean unevenPixels;
    private String resourceDir;
    private ControllerAndInputHandling controllerInputHandling;
    private boolean portrait;

    private boolean windowedPcGame;

    /**
     * The constructors differ only in optional settings: portrait and windowedPcGame stay false
     * unless given, and deviceName, when given, goes to the controller handling in place of an
     * empty name.
     */
    public GameMain(String game, int platform, String resourceDir, InAppPurchase inAppPurchase, FeedbackToNative feedback, int gameWidth, int gameHeight, boolean unevenPixels) {
        this.platform = platform;
        this.inAppPurchase = inAppPurchase;
        this.feedback = feedback;
        this.game = game;
        this.gameWidth = gameWidth;
        this.gameHeight = gameHeight;
        this.originalWidth = gameWidth;
        this.originalHeight = gameHeight;
        this.unevenPixels = unevenPixels;
        this.resourceDir = resourceDir;
        this.controllerInputHandling = new ControllerAndInputHandling("", debugPrinting);
    }

    public GameMain(String game, int platform, String resourceDir, InAppPurchase inAppPurchase, FeedbackToNative feedback, int gameWidth, int gameHeight, boolean unevenPixels, boolean portrait) {
        this.portrait = portrait;
        this.platform = platform;
        this.inAppPurchase = inAppPurchase;
        this.feedback = feedback;
        this.game = game;
        this.gameWidth = gameWidth;
        this.gameHeight = gameHeight;
        this.originalWidth = gameWidth;
        this.originalHeight = gameHeight;
        this.unevenPixels = unevenPixels;
        this.resourceDir = resourceDir;
        this.controllerInputHandling = new ControllerAndInputHandling("", debugPrinting);
    }

    public GameMain(String game, int platform, String resourceDir, InAppPurchase inAppPurchase, FeedbackToNative feedback, int gameWidth, int gameHeight, boolean unevenPixels, boolean portrait, boolean windowedPcGame) {
        this.windowedPcGame = windowedPcGame;
        this.portrait = portrait;
        this.platform = platform;
        this.inAppPurchase = inAppPurchase;
        this.feedback = feedback;
        this.game = game;
        this.gameWidth = gameWidth;
        this.gameHeight = gameHeight;
        this.originalWidth = gameWidth;
        this.originalHeight = gameHeight;
        this.unevenPixels = unevenPixels;
        this.resourceDir = resourceDir;
        this.controllerInputHandling = new ControllerAndInputHandling("", debugPrinting);
    }

    public GameMain(String game, int platform, String deviceName, String resourceDir, InAppPurchase inAppPurchase, FeedbackToNative feedback, int gameWidth, int gameHeight, boolean unevenPixels) {
        this.platform = platform;
        this.inAppPurchase = inAppPurchase;
        this.feedback = feedback;
        this.game = game;
        this.gameWidth = gameWidth;
        this.gameHeight = gameHeight;
        this.originalWidth = gameWidth;
        this.originalHeight = gameHeight;
        this.unevenPixels = unevenPixels;
        this.resourceDir = resourceDir;
        this.controllerInputHandling = new ControllerAndInputHandling(deviceName, debugPrinting);
    }

    /**
     * Must be called before create(), because create() passes these two to the resource adapter.
     */
    public void setFacebookAndAdsInterface(FacebookInterface facebookInterface, AdsInterface adsInterface) {
        this.facebookInterface = facebookInterface;
        this.adsInterface = adsInterface;
    }

    @Override
    public void create() {


        w = Gdx.graphics.getWidth();
        h = Gdx.graphics.getHeight();
        System.out.println("Screen size: " + w + " " + h);

        // Scale from game to screen is at least 1, and a whole number unless unevenPixels; e.g. h
        // 1080 and gameHeight 240 give 4.5, cut to 4.
        scaleY = (float) h / (float) gameHeight;
        if (scaleY < 1) scaleY = 1;
        if (!unevenPixels) scaleY = (int) scaleY;
        scaleX = (float) w / (float) gameWidth;
        if (scaleX < 1) scaleX = 1;

        controllerInputHandling.setScale(scaleX, scaleY);

        // Both sides use the vertical scale, so the aspect ratio is kept: with a scale of 4, a
        // 320x240 game becomes 1280x960, and on a 1920x1080 screen sx is 320 and sy is 60.
        gameWidth *= scaleY;
        gameHeight *= scaleY;
        sx = (w - gameWidth) / 2;
        sy = (h - gameHeight) / 2;

        Gdx.gl.glViewport((int) sx, (int) sy, gameWidth, gameHeight);

        System.out.println("scaleY " + scaleY);
        System.out.println("Screen size glViewport: " + gameWidth + " " + gameHeight);

        // The camera works in unscaled game units with y pointing down, and the viewport does the
        // scaling.
        camera = new OrthographicCamera(originalWidth, originalHeight);
        camera.setToOrtho(true, originalWidth, originalHeight);


        font = new BitmapFont(true);
        spriteBatch = new SpriteBatch();

        // The engine's images queue their sprites here, and the queues are drawn in one pass per
        // frame; the numbers are the sizes given to ImagesToDraw.
        imagesToDraw = new ImagesToDraw(spriteBatch, 1700);
        imagesToDrawAdditive = new ImagesToDraw(spriteBatch, 200);


        controllerInputHandling.create(w, h);

        // Image with zero size whose draw calls do nothing; createNullImage returns it, and it
        // replaces the frame picture when that fails to load.
        final Image2D nullImage = new Image2D() {
            @Override
            public void update() {
            }

            @Override
            public int getWidth() {
                return 0;
            }

            @Override
            public int getHeight() {
                return 0;
            }

            @Override
            public void draw(float x, float y, float z, int w, int h, int srcX, int srcY, int srcW, int srcH, float r, float g, float b, float a) {
            }

            @Override
            public void draw(float x, float y, float z, int srcX, int srcY, int srcW, int srcH, float r, float g, float b, float a) {
            }

            @Override
            public void draw(float x, float y, float z, int srcX, int srcY, int srcW, int srcH, float r, float g, float b, float a, float rot) {
            }

            @Override
            public void draw(float x, float y, float pivotX, float pivotY, float angle, int mirrorX, int mirrorY, float alpha, float scaleX, float scaleY, float z, float r, float g, float b, boolean objectHitOverlayEffect, boolean additive) {
            }

            @Override
            public void draw(float x, float y, float pivotX, float pivotY, float angle, int mirrorX, int mirrorY, float alpha, float scaleX, float scaleY, float z, float r, float g, float b, boolean objectHitOverlayEffect) {
            }
        };

        final Image2DFactory image2DFactory = new Image2DFactory() {
            @Override
            public Image2D createNullImage() {
                return nullImage;
            }

            @Override
            public Image2D create(String resource) {
                // Every call loads a new texture from resourceDir, and the image only queues its
                // draws into the two queues that render() flushes.
                return new Image2DImpl(resourceDir, resource, imagesToDraw, imagesToDrawAdditive, mobileGame);
            }
        };

        final StringFunctionAdapterImpl stringFunctionAdapter = new StringFunctionAdapterImpl();
        final MathAdapterImpl math = new MathAdapterImpl();

        // facebookInterface and adsInterface are read here, so they are null unless
        // setFacebookAndAdsInterface ran first.
        resources = new ResourceImpl(this.inAppPurchase, this.feedback, facebookInterface, adsInterface, this);
        resources.dir = resourceDir + "/";
        final AdapterCollection adapterCollection = new AdapterCollection() {


            @Override
            public StringFunctionAdapter getStringFunctions() {
                return stringFunctionAdapter;
            }

            @Override
            public Resources getResources() {
                return resources;
            }

            @Override
            public com.syrarix.engine.adapters.Math getMath() {

                return math;
            }

            @Override
            public InputAdapter[] getInputs() {
                return controllerInputHandling.inputAdapters;
            }

            @Override
            public InputAdapter getInput(int player) {
                // The player number indexes the array directly, so a number outside it throws.
                return controllerInputHandling.inputAdapters[player];
            }

            @Override
            public Image2DFactory getImage2DFactory() {
                return image2DFactory;
            }
        };

        // wallpaper
        if (originalWidth < originalHeight && !portrait && !windowedPcGame) {
            // The frame picture is loaded only for a game taller than wide that is not marked
            // portrait or windowed, the same test that decides each frame whether it is drawn; if
            // the load fails, the empty image is used.
            try {
                framePicture = image2DFactory.create("frame.png");
            } catch (Exception e) {
                framePicture = nullImage;
            }

        }


        controllerInputHandling.addControllerSupport();


        // GameStart builds the callback for the named game, and the callback is kept so getGame()
        // can return it; the engine is created last, so render() does nothing until this point.
        engine = new Engine(adapterCollection, gameCallback = new GameStart().start(game, platform, "Press Start or (A) on your wiimote", pressStartScreen));
    }

    @Override
    public void dispose() {
        this.engine.quit();
        spriteBatch.dispose();
        font.dispose();
        // The offscreen buffer exists only once a frame has been drawn.
        if (m_fbo != null) m_fbo.dispose();
    }

    @Override
    public void render() {
        // Nothing runs until create() has started the engine.
        if (engine == null) return;

        // Runs before the update, so the viewport and camera match the current window and the
        // frame picture is already painted behind the game.
        fixTateNonTateSetupRenderToTexture();

        controllerInputHandling.checkButtons();


        // Update the game; a true result or a quit request ends it
        if (engine.update() || controllerInputHandling.getShouldQuit()) {
            // With a listener, the game hands control back: music stops and the quit flag is
            // cleared so the next frame does not quit again. Without a listener, the whole
            // application exits.
            if (quitGameListener != null) {
                engine.musicCollection.stopAll();
                quitGameListener.gameQuit();
                controllerInputHandling.clearShouldQuit();
            } else Gdx.app.exit();
        } else {
            // The queues are emptied before engine.draw() refills them, so each frame shows only
            // what the engine drew in it.
            controllerInputHandling.clearStartButtons();
            imagesToDraw.clear();
            imagesToDrawAdditive.clear();

            engine.draw();

            // The offscreen buffer uses the unscaled size, so the game is drawn pixel for pixel
            // and is only enlarged when copied to the screen.
            float width = originalWidth, height = originalHeight;

            //Create new FBO if necessary
            if (m_fbo == null) {
                m_fbo = new FrameBuffer(Pixmap.Format.RGB888, (int) (width), (int) (height), false);
                Texture tx = m_fbo.getColorBufferTexture();
                // Linear filtering smooths the enlarged picture on mobile, while nearest filtering
                // keeps hard pixel edges.
                if (mobileGame) {
                    tx.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                } else {
                    tx.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
                }
                m_fboRegion = new TextureRegion(tx);
            }

            m_fbo.begin();

            // This clear blanks only the offscreen buffer, not the frame picture already painted
            // on the screen.
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            // Set the projection matrix for the SpriteBatch and begin drawing
            spriteBatch.setProjectionMatrix(camera.combined);
            spriteBatch.enableBlending();
            spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            spriteBatch.begin();
            this.imagesToDraw.draw();
            spriteBatch.end();
            // The additive queue is drawn after the normal one with source-plus-destination
            // blending, so its sprites brighten what lies under them.
            spriteBatch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE);
            spriteBatch.begin();
            this.imagesToDrawAdditive.draw();
            spriteBatch.end();
            this.spriteBatch.disableBlending();

            if (m_fbo != null) {
                // Ending the buffer sends drawing back to the screen, where the camera and
                // viewport set earlier scale the copy into the centred game area.
                m_fbo.end();
                spriteBatch.begin();
                spriteBatch.setColor(1, 1, 1, 1);
                if (tate) {
                    // Width and height are swapped in the draw call and the region turns about its
                    // corner: at 270 degrees it is turned by 90 and shifted right by width, and
                    // for any other angle it is turned by 270 and shifted down by height.
                    if (tateDegrees == 270) {
                        spriteBatch.draw(m_fboRegion, width, 0, 0, 0, height, width, 1, 1, 90);
                    } else {
                        spriteBatch.draw(m_fboRegion, 0, height, 0, 0, height, width, 1, 1, 270);
                    }
                } else {
                    if (width < height && !portrait && !windowedPcGame) {
                        // For a game taller than wide, the copy is scaled horizontally by xscale
                        // and offset to centre it; e.g. width 192 gives xscale 0.3 and x = (192 -
                        // 57.6) / 2 = 67.2.
                        float xscale = (width / 1280) * 2;
                        spriteBatch.draw(m_fboRegion, (192 - 192 * xscale) / 2, 0, 0, 0, width, height, xscale, 1, 0);
                    } else
                        spriteBatch.draw(m_fboRegion, 0, 0, 0, 0, width, height, 1, 1, 0);
                }
                spriteBatch.end();
            }
        }
    }

    /**
     * Fits the game to the window every frame: it recomputes the scale and centred offsets from w
     * and h and sets the viewport and camera. For a tall game with the wallpaper on, it first
     * paints the frame picture over the whole window in a 1280x720 camera space.
     */
    private void fixTateNonTateSetupRenderToTexture() {
        float scale = fixScale(w, h);
        gameWidth = (int) (originalWidth * scale);
        gameHeight = (int) (originalHeight * scale);

        sx = (w - gameWidth) / 2;
        sy = (h - gameHeight) / 2;

        if (tate) {
            Gdx.gl.glViewport((int) sx, (int) sy, gameWidth, gameHeight);
            camera.setToOrtho(true, originalWidth, originalHeight);
        } else {
            if (originalWidth < originalHeight && wallPaperOn && !portrait && !windowedPcGame) {
                // The full window and the fixed camera size are used only for the frame picture;
                // afterwards the viewport and camera go back to the centred game area.
                Gdx.gl.glViewport(0, 0, w, h);
                camera.setToOrtho(true, 1280, 720);

                camera.update();

                // Set the projection matrix for the SpriteBatch and begin drawing
                spriteBatch.setProjectionMatrix(camera.combined);
                spriteBatch.begin();
                // The queue is emptied so that only the frame picture is flushed here; render()
                // clears it again before the engine draws.
                imagesToDraw.clear();
                if (debugPrinting) {
                    spriteBatch.enableBlending();
                    spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                }
                // The negative pivot moves the origin: for a 1280x720 picture Image2DImpl gets an
                // origin of 640 - 640 = 0, so the picture's corner lands at 0,0.
                framePicture.draw(0, 0, -1280f / 2f, -720f / 2f, 0f, 1, 1, 1f, 1f, 1f, 1f, 1f, 1f, 1f, false);

                imagesToDraw.draw();
                if (debugPrinting) {
                    // Debug text lists up to four controller names and the last input read by the
                    // controller handling.
                    for (int c = 0; c < 4; c++)
                        if (controllerInputHandling.controllers[c] != null)
                            font.draw(spriteBatch, controllerInputHandling.controllers[c].getName(), 64, 64 + c * 16);
                    font.draw(spriteBatch, controllerInputHandling.getLastController(), 64, 144);
                    font.draw(spriteBatch, "Button: " + controllerInputHandling.getLastButton(), 64, 160);
                    font.draw(spriteBatch, "Axis: " + controllerInputHandling.getLastAxis(), 64, 176);
                    font.draw(spriteBatch, "Axis value: " + controllerInputHandling.getLastAxisValue(), 64, 192);
                    font.draw(spriteBatch, "Pov dir: " + controllerInputHandling.getLastPovDir(), 64, 208);
                    font.draw(spriteBatch, "Keycode: " + controllerInputHandling.getLastKeycode(), 64, 224);

                }

                spriteBatch.end();
            }
            Gdx.gl.glViewport((int) sx, (int) sy, gameWidth, gameHeight);
            camera.setToOrtho(true, originalWidth, originalHeight);
        }

        camera.update();
    }

    /**
     * Takes the scale from the height, or from the width when the game is wider than tall, keeps
     * it at least 1 and floors it unless unevenPixels; e.g. a 320x240 game in a 1366-wide window
     * gives 4.27, floored to 4.
     */
    private float fixScale(float w, float h) {
        float scale = h / originalHeight;
        if (originalWidth > originalHeight) scale = w / originalWidth;

        if (scale < 1)
            scale = 1;

        if (!unevenPixels) {
            scale = (int) scale;
        }
        return scale;
    }

    @Override
    public void resize(int width, int height) {
        // Each frame fits the game to the screen's size (fixTateNonTateSetupRenderToTexture).
        w = width;
        h = height;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    public void changeScreenSize(boolean fullscreen) {
    }

    /**
     * Any nonzero angle turns on rotated drawing; render() treats 270 one way and every other
     * nonzero value the other way.
     */
    public void setScreenRotation(float rotation) {
        this.tateDegrees = (int) rotation;
        this.tate = true;
        if (tateDegrees == 0) tate = false;
    }

    public void setWallPaper(int num) {
        this.wallPaperOn = num == 0;
    }

    public EngineCallback getGame() {
        return gameCallback;
    }

    /**
     * With a listener set, a quit in render() calls it instead of exiting the application.
     */
    public void setQuitListener(QuitGameListener quitGameListener) {
        this.quitGameListener = quitGameListener;
    }
}
