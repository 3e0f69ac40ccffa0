package com.ralmelor.tov;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

import java.awt.Rectangle;

/**
 * The main game screen.
 */
public class HomeScreen implements Screen {

    /**
     * Receives single key presses. Render swaps the input processor between this and notesUI, so
     * while notes are open keyDown here gets nothing and only keys polled in render still act.
     */
    InputHandler inputhandler;

    // Array to store rectangles
    private Rectangle[] rectangles;

    // Objects used
    Animation<TextureRegion> playerAnimation; // Must declare frame type
    // (TextureRegion)
    Animation<TextureRegion> fireAnimation;
    /**
     * One four-frame loop at 0.25 s per frame, shared by all six candle flame sprites, so every
     * lit candle flickers in step with the others.
     */
    Animation<TextureRegion> candleAnimation;
    /**
     * Seven frames at 0.02 s each, about 0.14 s in all, played once per forward page turn. The
     * first frame is a 1x1 region, so the flip starts blank, and each drawn image is held for two
     * frames.
     */
    Animation<TextureRegion> pagerightAnim;
    /**
     * The backward turn uses the three flip-left images with the same timing and the same blank
     * first frame.
     */
    Animation<TextureRegion> pageleftAnim;

    /**
     * Stage holding only the notes TextArea; it becomes the input processor while notes are open,
     * so typed characters go into the text area instead of InputHandler.
     */
    private Stage notesUI;
    /**
     * Scratch layout reused to measure text before panels and centred labels are drawn; every
     * setText replaces the previous measurement, so a width must be read before the next call.
     */
    private GlyphLayout layout;

    // A variable for tracking elapsed time for the animation
    float stateTime;

    /**
     * Shared game object supplying the sprite batch, the fonts and the settings that hold keys,
     * volumes, screen size and saved data.
     */
    final SevenSages game;

    /**
     * Both cameras are set up the same way and centred on the 1024x1024 room; camera draws the
     * light map and lit room, camera2 the unlit overlay pass.
     */
    OrthographicCamera camera; // Game world camera
    OrthographicCamera camera2;

    /**
     * The looping story tracks fade through musicFade; lightningSound and unlock are Music objects
     * but are played as one-off effects.
     */
    private Music rain, grandfathersbooks, paintingMusic, uncovered, truth,
            catherine, unlock, lightningSound; // Music objects
    /**
     * Each sound plays at fxVolume/100, sometimes scaled further, e.g. page turns at 0.3 of that.
     */
    private Sound beep, doorSound, error, flameout, page, openbook, lightup,
            crumple, click, saveSound; // Sound objects

    private Texture homeImage, homeOverImage, objectsImage, spriteSheet, uiElements,
            lightningflash, paintingTexture; // Texture objects

    private Sprite homeBG, homeOver, black, black2, fire, book1, book2,
            pageflip1, pageflip2, papers, pointer, keyPointer, windowflash, dKey,
            keyHint, f1Key, f2Key, f3Key, f4Key, f5Key, f6Key, painting, seventhBook,
            panelcorner1, panelcorner2, panelcorner3, panelcorner4, paneltop,
            panelbottom, panelleft, panelright, panelcenter, thought,
            speech, speech2; // Sprite objects

    /**
     * Holds 22 frames cut side by side, 7x12 px each; the lantern toggle and the loaders re-cut
     * them from the lantern row. Going by render's walk cycles, frames 0-4 face down, 5-9 up,
     * 10-15 right and 16-21 left, with the last frames of each group used for running.
     */
    private TextureRegion[] playerFrames; // A 1D array used to extract frames
    // from sprite sheet
    private TextureRegion[] pageflipFrames;

    private int numSprites; // Number of sprites used
    private int numRect; // Number of rectangles used
    private int player; // Player number for movement
    private int direction; // Direction the player is facing
    private int atCandle; // Specifies which candle is in focus
    private int atShelf; // Specifies which shelf is in focus
    private int door1; // Specifies which door is in focus
    private int door2; // Specifies which door is in focus
    private int keyid; // Specifies which key is in focus
    private int dialogueLength; // Number of lines in the dialogue script
    private int pointerFocus; // Specifies which book is being selected
    private int bookToTransfer; // Specifies which book to transfer
    private int shelfSlot; // Specifies which shelf slot is in focus
    private int showBook; // Specifies which book is being highlighted
    private int keypointerFocus; // Specifies which button on the lock is being
    // selected
    private int numFlashes; // Number of times lightning flashes
    private int animDirect; // Specifies which animation to focus on
    private int sceneStep; // Specifies the step of a scene in progress
    private int whichText; // Keeps track of which interaction hint should
    // be displayed
    private int pageturn; // Animation speed of page turning
    private int notesCurrentPage; // Keeps track of the current page in the
    // Notes
    private int notesTotalPages; // Keeps track of the total page numbers in
    // Notes
    private int yesNoFocus; // Specifies if the yes or no button is in focus
    /**
     * secPlayed mirrors the whole seconds of stateTime; render rolls full minutes into minPlayed
     * and full hours into hoursPlayed, and these three go into every save.
     */
    private int minPlayed, hoursPlayed, secPlayed; // Time played for
    // current slot
    private int thoughts; // Stores the number of hint dialogue to use
    /**
     * 0 when no key is being captured; otherwise the key-config entry number 2 to 15 whose key the
     * next press replaces.
     */
    private int configuring; // Number representing the key being configured
    private int lightenlarge1, lightenlarge2, lightenlarge3; // Shelf
    // highlighting to help player know where to place/take books from
    private int charNum; // Used for revealing characters at a time
    /**
     * Slots 1 and 2 are used and index 0 stays 0. Values are book ids into text.bookText, and
     * several checks treat 0 as an empty slot.
     */
    private int[] bookSlot; // Stores which book is being held
    /**
     * Index 0 belongs to slot 1, 1 to slot 2 and 2 to the journal; each holds the left page of the
     * open spread (the right page is one more), starting at 2 and stepping by 2.
     */
    private int[] currentPage; // Stores current pages for books
    /**
     * locks[i] is the book id that lock i guards: lock 0 guards book 62 and locks 1 to 7 guard
     * books 1 to 7.
     */
    private int[] locks; // To store page numbers by slot
    /**
     * shelfContents[shelf][slot] holds book ids for shelves 1 to 15 with four slots each, shelf 15
     * being the desk; row 0 is not used by the shelf bands.
     */
    private int[][] shelfContents; // To store values for shelf contents
    /**
     * keySetTo[lock][position] is the glyph index 0 to 26 the player has dialed at each password
     * position.
     */
    private int[][] keySetTo; // To store key values for shelf slots
    private Sprite[] sprites; // To set up the colored rectangles
    private Sprite[] candlelight; // Animation array for candles
    private Sprite[] bookIllus; // Array for book illustrations
    private Sprite[] coverColor; // Sprite array for storing book cover colors
    /**
     * passKey[position][glyph]: a separate sprite per position and glyph, so each position can be
     * placed on its own while the same glyph shows at several positions.
     */
    private Sprite[][] passKey; // Array to store lock keys
    private float x, y; // Specifies the position of the player for movement
    private float timeholder, lightningflicker, lightningtimer, flashqueue; // Used
    // for
    // timing
    private float passkeyX; // Used to set up lock keys
    /**
     * Alpha of the black sheet for fades: starts at 1, the room fades in to 0, and the ending
     * raises it back to 1.
     */
    private float darkness; // Sets darkness level for candles
    private float waitTimer; // Used to set up timing for wait scene
    private float originalX; // Used to return a character to a more reliable
    // position after a one time use
    private float rainVolume, textY, textX;
    private float pagetime, timeConstant, musicFade, scriptTimer, pauseTimer,
            seventhAlpha; // Timers to be used for animations
    private float slowScrollSpeed; // Used to set up slow scroll of text
    /**
     * Pointer x of each password position, refilled every frame the lock is drawn and read by
     * left/right navigation.
     */
    private float[] lockNav; // Lock navigation values
    private boolean leftright, stopped, stopmovement, showingnotes,
            showingLock, viewingText, inventoryPressed,
            buttonpressed, stoppress, paused, lanternon, showInventory,
            exittext, invalidNotes, wrongPassword, unlocked, showShelf,
            tooDark, panelShowing, transferringBook, lightning,
            cutscene, animRun, animSlow, invalid, tryLock, playerRunning,
            lock1, lock2, notesHint, deleteConfirm, showMenu, quitConfirm,
            slowScroll, conflict, bookSwitched, maxNotes, saveMenu, loadMenu,
            overwriteConfirm, loadConfirm, settingsMenu, ending, changeMusic,
            configureKeys, settingsChanged, setGamma; // Flags used in game
    // various operations
    private boolean setMusicVolume, setFxVolume, fadeMusic, playingMusic,
            seventh1st, blink, showPainting, wifeCutscene, pausing, wifeLock,
            wifeJournal, lockSolved, musicQueued, promoScene, hint,
            lightOscillate = true;
    /**
     * Indices 1 to 6 are the candles; index 0 is not used.
     */
    private boolean[] candlelit; // Boolean array for storing candlelight status
    /**
     * In the shown code the flags only ever become true: stepping into a doorway opens that door
     * for good.
     */
    private boolean[] dooropen; // Boolean array for storing door open/close
    // status
    private boolean[] checkpoint; // Boolean array for storing checkpoints
    // reached
    private StringBuffer dialogue, finalText1, finalText2; // Used to display
    // text on screen
    // one character at
    // a time
    private char[] script, seventh; // Character arrays for storing script text
    private Vector2 movement; // Vector for setting player movement speed
    /**
     * inventoryMenu holds the two slot rows, menuMenu the seven menu rows 40 px apart, configMenu
     * the sixteen key-config entries; yesNoNav is repositioned for each prompt.
     */
    private Vector2[] inventoryMenu, yesNoNav, menuMenu, configMenu; // Storing
    // controls
    private Text text;
    /**
     * Up to 20 pages; notesCurrentPage and notesTotalPages are 1-based, so page n is
     * notePages[n-1].
     */
    private String[] notePages; // String used to display page numbers in left
    // corner

    private TextField.TextFieldStyle notestyle;
    /**
     * Supplies the cursor and selection drawables for the notes text style.
     */
    private Skin noteskin;

    /**
     * Text of the current notes page; it is copied back into notePages on every page change,
     * delete or close.
     */
    private TextArea textarea;
    TextArea.TextAreaListener textarealistener;

    /**
     * light is the soft glow stamped once per light source, light2 the large glow behind an open
     * book, flash a room-wide tint for lightning.
     */
    private Texture light, light2, flash;
    /**
     * Offscreen light map, created by resize at window size; render uses it on every frame, so
     * resize has to run before the first render.
     */
    private FrameBuffer fbo;

    /**
     * Lighting shader: samples the light map from texture unit 1 and mixes in ambientColor at
     * ambientIntensity.
     */
    private ShaderProgram finalShader;
    /**
     * Plain shader used to draw light shapes and the overlay pass.
     */
    private ShaderProgram defaultShader;

    /**
     * Alpha part of the ambient uniform; replaced by the saved gamma when a preferences file
     * exists and pushed again each frame while the settings menu is open.
     */
    public float ambientIntensity = 0.8f;
    private Vector3 ambientColor;
    /**
     * Phase of the light flicker, advanced zSpeed radians per second of raw delta and wrapped back
     * below PI2.
     */
    public float zAngle;
    public static final float zSpeed = 15;
    public static final float PI2 = 2.0f * (float) Math.PI;

    private String vertexShader;
    private String finalPixelShader;
    private String defaultPixelShader;

	
	
	/**
	 * Builds every sprite, sound, shader, menu layout and flag, then restores state from settings.
	 * loadStateData runs near the end because it needs sprites[player], playerFrames, notePages
	 * and text to exist, and a requested slot load runs after it so slot data wins. The intro
	 * cutscene starts only while checkpoint 0 is false.
	 */
	public HomeScreen (final SevenSages gam) {
		game = gam;

		// Uses the saved gamma only when a preferences file exists; otherwise the field keeps 0.8.
		if(game.settings.pref.exists()){
			ambientIntensity = game.settings.gamma;
		}


		camera = new OrthographicCamera();
		// Each camera spans the configured screen size; both are centred on the room further down.
		camera.setToOrtho(false, game.settings.screenWidth, game.settings.screenHeight);
		camera2 = new OrthographicCamera();
		camera2.setToOrtho(false, game.settings.screenWidth, game.settings.screenHeight);

		stateTime = 0;
		// Starting frame scale before render measures frame times; 0.03333 is the value for a 30
		// fps frame.
		timeConstant = 0.03333f;
		minPlayed = 0;
		hoursPlayed = 0;
		inputhandler = new InputHandler(); 
		// Single presses go to InputHandler from the first frame.
		Gdx.input.setInputProcessor(inputhandler);

		
		game.font2.getData().setScale(4f);
		// Seconds per character while slowScroll is on in the ending; step 17 lowers it to 0.075.
		slowScrollSpeed = 0.09f;
		
		// initialize sprite arrays and their indices ------------------------------------------------------------
		numSprites = 11;
		// Number of collision rectangles filled by positionObjects and tested each frame.
		numRect = 45;

		// Sprite 0 is the player, 1 to 3 the shelves, 4 to 8 furniture and 9 and 10 the doors; the
		// Y-sort in render reorders the array, so player, door1 and door2 follow where those
		// sprites end up.
		player = 0;
		pointerFocus = 0;
		// Yes/no prompts count 1 as Yes and 2 as No; most start on Yes.
		yesNoFocus = 1;
		animDirect = 0;
		sceneStep = 0;
		waitTimer = 0;
		pauseTimer = 0;
		thoughts = 0;
		yesNoNav = new Vector2[2];
		yesNoNav[0] = new Vector2(); yesNoNav[1] = new Vector2();
		charNum = 0;
		dialogue = new StringBuffer(""); // initialize blank dialogue string
		finalText1 = new StringBuffer("");
		finalText2 = new StringBuffer("");
		// Placeholder until speak loads a script.
		script = new char[1];

		// Eleven checkpoints, indices 0 to 10; loadStateData replaces the array with the saved
		// one.
		checkpoint = new boolean[11];
		for(int i = 0; i < 10; i++)
			checkpoint[i] = false;

		// Dim bluish ambient light, applied wherever no light shape reaches.
		ambientColor = new Vector3(0.3f, 0.3f, 0.45f);
		FileHandle vertexhandle = Gdx.files.internal("data/vertexShader.glsl");
		FileHandle pixelhandle = Gdx.files.internal("data/pixelShader.glsl");
		FileHandle defaulthandle = Gdx.files.internal("data/defaultPixelShader.glsl");
		vertexShader = vertexhandle.readString();
		finalPixelShader = pixelhandle.readString();
		defaultPixelShader = defaulthandle.readString();

		// With pedantic off, setting a uniform a shader does not declare does not throw.
		ShaderProgram.pedantic = false;
		defaultShader = new ShaderProgram(vertexShader, defaultPixelShader);
		finalShader = new ShaderProgram(vertexShader, finalPixelShader);

		//the final shader reads the light map from texture unit 1 and applies the ambient color
		finalShader.begin();
		// The sampler u_lightmap reads texture unit 1, where render binds the framebuffer texture.
		finalShader.setUniformi("u_lightmap", 1);
		finalShader.setUniformf("ambientColor", ambientColor.x, ambientColor.y, ambientColor.z, ambientIntensity);
		finalShader.end();

		light = Assets.manager.get("data/light.png");
		light2 = Assets.manager.get("data/light2.png");

		// Light square sizes per unit of flicker factor: fireplace 90, candles and lantern 60,
		// open book 400. E.g. a factor of 4.75 gives a 427.5 px square of fireplace glow.
		lightenlarge1 = 90;
		lightenlarge2 = 60;
		lightenlarge3 = 400;

		// initialize sound effects and music-----------------------------------------------------------------------
		rainVolume = 0;
		// Rain starts silent and render raises rainVolume by 0.4*timeConstant a frame, reaching
		// full after about 2.6 s at 60 fps.
		rain = Assets.manager.get("audio/Storm.ogg", Music.class);
		rain.setVolume(0);
		rain.setLooping(true);
		rain.play();
		musicFade = 0f;
		// The story tracks loop; only the journal-scene track plays once.
		grandfathersbooks = Assets.manager.get("audio/Grandfather's Books.ogg", Music.class);
		grandfathersbooks.setVolume(1); grandfathersbooks.setLooping(true);
		paintingMusic = Assets.manager.get("audio/Peering Into The Past.ogg", Music.class);
		paintingMusic.setVolume(0);paintingMusic.setLooping(true); 
		uncovered = Assets.manager.get("audio/Uncovered.ogg", Music.class);
		uncovered.setVolume(0); uncovered.setLooping(true);
		truth = Assets.manager.get("audio/Truth.ogg", Music.class);
		truth.setVolume(0); truth.setLooping(true);
		catherine = Assets.manager.get("audio/Catherine's Dream.mp3", Music.class);
		catherine.setVolume(1); catherine.setLooping(false);

		beep = Assets.manager.get("audio/beep1.wav", Sound.class);
		doorSound = Assets.manager.get("audio/dooropen.wav", Sound.class);
		error = Assets.manager.get("audio/error1.wav", Sound.class);
		flameout =Assets.manager.get("audio/flame.wav", Sound.class);
		lightningSound = Assets.manager.get("audio/lightning.ogg", Music.class);
		page = Assets.manager.get("audio/page.wav", Sound.class);
		openbook = Assets.manager.get("audio/openbook.wav", Sound.class);
		lightup = Assets.manager.get("audio/match2.wav", Sound.class);
		crumple = Assets.manager.get("audio/crumple.wav", Sound.class);
		unlock = Assets.manager.get("audio/lock.ogg", Music.class);
		click = Assets.manager.get("audio/click.wav", Sound.class);
		saveSound = Assets.manager.get("audio/save.wav", Sound.class);
		
		// flash tints the light map during lightning; lightningflash is the window overlay drawn
		// unlit on top.
		flash = Assets.manager.get("data/lightning.png", Texture.class);
		lightningflash = Assets.manager.get("images/lightning.png", Texture.class);
		numFlashes = 0;
		lightning = false;
		// First strike after 10 s; later strikes come 120 to 480 s apart.
		flashqueue = 10;

//		get images from Assets manager ----------------------------------------------------------------------------------------------------
		homeImage = Assets.manager.get("images/AedusHome.png"); //source of background
		homeOverImage = Assets.manager.get("images/AedusHomeOVER.png"); //source of foreground
		objectsImage = Assets.manager.get("images/indoorobjects.png"); 
		spriteSheet = Assets.manager.get("images/spriteSheet.png");
		uiElements = Assets.manager.get("images/uielements.png");
		paintingTexture = Assets.manager.get("images/painting.png");

		// create TextureRegions from spriteSheet----------------------------------------------------------------------------------------------------
		playerFrames = new TextureRegion[22]; 
		// Each frame is 7 px wide, so frame i starts at x 7*i in the row at y 36.
		for(int i = 0; i < 22; i++){
			playerFrames[i] = new TextureRegion(spriteSheet, 0+7*i, 36, 7, 12);

		}

		TextureRegion shelf1 = new TextureRegion(objectsImage, 0, 0, 41, 15);
		TextureRegion shelf2 = new TextureRegion(objectsImage, 0, 15, 41, 15);
		TextureRegion chairback = new TextureRegion(objectsImage, 41, 0,5,8);

		//initialize sprite backgrounds -----------------------------------------------------------------------------------------------------
		homeBG = new Sprite(homeImage);
		// Background and foreground are both 1024x1024; homeOver is drawn after the Y-sorted
		// sprites, so parts of the room cover the player.
		homeBG.setPosition(0, 0);
		homeBG.setSize(1024, 1024);
		
		homeOver = new Sprite(homeOverImage);
		homeOver.setPosition(0,  0);
		homeOver.setSize(1024, 1024);

		sprites = new Sprite[numSprites];

		black = new Sprite(Assets.manager.get("images/black.png", Texture.class));
		// Twice the screen size from -512,-512 so it covers the view; its alpha serves the
		// fade-in, dimming behind books and menus, and the pause cover.
		black.setSize(game.settings.screenWidth*2, game.settings.screenHeight*2);
		black.setPosition(-512, -512);

		// Second black sheet for the ending cover, so its fade does not disturb black's alpha.
		black2 = new Sprite(Assets.manager.get("images/black.png", Texture.class));
		black2.setSize(game.settings.screenWidth*2, game.settings.screenHeight*2);
		black2.setPosition(-512, -512);
		// The room starts fully dark; render fades it in after 2 s.
		darkness = 1;
		
		windowflash = new Sprite(lightningflash);
		windowflash.setPosition(0, 0);
		windowflash.setSize(1024, 1024);
		
		painting = new Sprite(paintingTexture);
		painting.setSize(1024, 1024);
		painting.setPosition(0,  0);

		// The player sprite is 28x48, four times the 7x12 frames.
		sprites[player] = new Sprite(); //initialize player
		sprites[player].setSize(28, 48);

		// Objects are drawn at four times their sheet size, e.g. a 41x15 shelf becomes 164x60.
		sprites[1] = new Sprite(shelf1);
		sprites[1].setSize(164, 60);
		sprites[1].setPosition(548, 940-352);
		sprites[2] = new Sprite(shelf2);
		sprites[2].setSize(164, 60);
		sprites[2].setPosition(548, 940-432);
		sprites[3] = new Sprite(shelf1);
		sprites[3].setSize(164, 60);
		sprites[3].setPosition(548, 940-512);

		sprites[4] = new Sprite(chairback);
		sprites[4].setSize(20, 32);
		sprites[4].setPosition(228, 940-392);

		sprites[5] = new Sprite(new TextureRegion(objectsImage, 46, 0,5,5));
		sprites[5].setSize(20, 20);
		sprites[5].setPosition(228, 940-316);

		sprites[6] = new Sprite(chairback);
		sprites[6].setSize(20, 32);
		sprites[6].setPosition(764, 940-284);

		sprites[7] = new Sprite(new TextureRegion(objectsImage, 51, 0, 17, 7));
		sprites[7].setSize(68, 28);
		sprites[7].setPosition(236, 344); 

		sprites[8] = new Sprite(new TextureRegion(objectsImage, 51, 0, 17, 7));
		sprites[8].setSize(68, 28);
		sprites[8].setPosition(236, 300); 

		// Sprite indices of the two doors, changed by the Y-sort as it swaps them.
		door1 = 9; door2 = 10;
		sprites[door1] = new Sprite(new TextureRegion(objectsImage, 41, 12, 9, 13));
		sprites[door1].setSize(36, 52);
		sprites[door1].setPosition(444, 440);
		sprites[door2] = new Sprite(new TextureRegion(objectsImage, 41, 12, 9, 13));
		sprites[door2].setSize(36, 52);
		sprites[door2].setPosition(748, 300);

		// initialize UI --------------------------------------------------------------------------------
		keyHint = new Sprite(Assets.manager.get("images/keylegend.png", Texture.class));
		// Control legend shown on the pause screen when the default keys are bound.
		keyHint.setPosition(208, 70);

		dKey = new Sprite(new TextureRegion(uiElements, 14, 22, 7, 8));
		dKey.setSize(28, 32);
		dKey.setPosition(610, 940-524);
		dKey.setAlpha(.8f);
		f1Key = new Sprite(new TextureRegion(uiElements, 49, 22, 11, 9));
		f1Key.setSize(33, 27);
		f2Key = new Sprite(new TextureRegion(uiElements, 60, 22, 11, 9));
		f2Key.setSize(33, 27);
		f3Key = new Sprite(new TextureRegion(uiElements, 71, 22, 11, 9));
		f3Key.setSize(33, 27);
		f4Key = new Sprite(new TextureRegion(uiElements, 82, 22, 11, 9));
		f4Key.setSize(33, 27);
		f5Key = new Sprite(new TextureRegion(uiElements, 93, 22, 11, 9));
		f5Key.setSize(33, 27);
		f6Key = new Sprite(new TextureRegion(uiElements, 104, 22, 11, 9));
		f6Key.setSize(33, 27);

		passkeyX = 0;
		//passcode key sprites: 10 sets of 27 keys, cut from three rows of the UI sheet
		passKey = new Sprite[10][27];  
		// Each glyph is 13x15 on the sheet, scaled four times to 52x60; after both loops glyphs
		// 0-8 come from the row at y 51, 9-17 from y 66 and 18-26 from y 81.
		for(int i = 0; i < 10; i++){
			for(int j = 0; j <= 9; j++){
				passKey[i][j] = new Sprite(new TextureRegion(uiElements, 0+13*j, 51, 13, 15));
				passKey[i][j].setSize(52, 60);
			}
			for(int j = 9; j < 18; j++){
				passKey[i][j] = new Sprite(new TextureRegion(uiElements, 0+13*(j-9), 66, 13, 15));
				passKey[i][j].setSize(52, 60);
			}
			for(int j = 18; j < 27; j++){
				passKey[i][j] = new Sprite(new TextureRegion(uiElements, 0+13*(j-18), 81, 13, 15));
				passKey[i][j].setSize(52, 60);
			}
		}

		// Arrow above the selected password position.
		keyPointer = new Sprite(new TextureRegion(uiElements, 13, 37, 5, 3));
		keyPointer.setSize(20, 12);

		keypointerFocus = 0;

		showingLock = false;


		showingLock = false; 
		// Room for up to seven positions, matching keySetTo's second size.
		lockNav = new float[7];
		keySetTo = new int[8][7];
		for(int i = 0; i < 8; i++){
			for(int j = 0; j < 7; j++){
				keySetTo[i][j] = 0; //set all to 0
			}
		}
		lock1 = false; lock2 = false;

		// Lock ids are indices into this array; a book shows a lock while its id is listed here
		// and that lock is unsolved.
		locks = new int[8];
		locks[0] = 62; locks[1] = 1;
		locks[2] = 2; locks[3] = 3; locks[4] = 4;
		locks[5] = 5; locks[6] = 6; locks[7] = 7;

		// Nine-slice panel parts: 3x3 corners scaled to 12x12, and 1-pixel edges and centre that
		// showPanel and speak stretch to each panel's size.
		panelcorner1 = new Sprite(new TextureRegion(uiElements, 0, 30, 3, 3));
		panelcorner1.setSize(12, 12);
		panelcorner1.setAlpha(.85f);
		panelcorner2 = new Sprite(new TextureRegion(uiElements, 10, 30, 3, 3));
		panelcorner2.setSize(12, 12);
		panelcorner2.setAlpha(.85f);
		panelcorner3 = new Sprite(new TextureRegion(uiElements, 0, 41, 3, 3));
		panelcorner3.setSize(12, 12);
		panelcorner3.setAlpha(.85f);
		panelcorner4 = new Sprite(new TextureRegion(uiElements, 10, 41, 3, 3));
		panelcorner4.setSize(12, 12);
		panelcorner4.setAlpha(.85f);
		paneltop = new Sprite(new TextureRegion(uiElements, 3, 30, 1, 3));
		paneltop.setAlpha(.85f);
		panelbottom = new Sprite(new TextureRegion(uiElements, 3, 41, 1, 3));
		panelbottom.setAlpha(.85f);
		panelleft = new Sprite(new TextureRegion(uiElements, 0, 33, 3, 1));
		panelleft.setAlpha(.85f);
		panelright = new Sprite(new TextureRegion(uiElements, 10, 33, 3, 1));
		panelright.setAlpha(.85f);
		panelcenter = new Sprite(new TextureRegion(uiElements, 2, 31, 1, 1));
		panelcenter.setAlpha(.85f);

		// thought is the bubble tail used by showPanel; speech (flipped) is the tail for speak and
		// speech2 the tail for speak2.
		thought = new Sprite(new TextureRegion(uiElements, 0, 44, 9, 7));
		thought.setSize(36, 28);
		thought.setAlpha(0.85f);
		speech = new Sprite(new TextureRegion(uiElements, 17, 43, 5, 8));
		speech.setSize(20, 32);
		speech.flip(false, true);
		speech.setAlpha(0.85f);
		speech2 = new Sprite(new TextureRegion(uiElements, 17, 43, 5, 8));
		speech2.setSize(20, 32);
		speech2.setAlpha(0.85f);

		// Shared pointer for menus and yes/no prompts, repositioned by whichever one is active.
		pointer = new Sprite(new TextureRegion(uiElements, 13, 30, 5, 7));
		pointer.setPosition(615, 940-774);
		pointer.setSize(15, 21);


		// Books start one screen height below the view; showText lifts them to -14 while a book is
		// open and exitText drops them again.
		textY = -14 - game.settings.screenHeight;
		textX = 0;
		seventhBook = new Sprite(Assets.manager.get("images/seventh.png", Texture.class));
		seventhBook.setPosition(0, -14);

		book1 = new Sprite(Assets.manager.get("images/Book.png", Texture.class));
		book1.setPosition(textX, textY);
		book2 = new Sprite(Assets.manager.get("images/Book.png", Texture.class));
		// The slot-2 book sits one screen width right of slot 1 and the notes one width left, so
		// changing textX slides between the three.
		book2.setPosition(textX+game.settings.screenWidth, textY);
		papers = new Sprite(Assets.manager.get("images/Notes.png", Texture.class));
		whichText = 0;

		viewingText = false;
		pageturn = 0;	
		coverColor = new Sprite[6]; //0=black, 1=purple, 2=gold, 3=blue, 4=red, 5=green
		coverColor[0] = new Sprite(Assets.manager.get("images/coverBlack.png", Texture.class)); 
		coverColor[0].setPosition(textX, textY);
		coverColor[1] = new Sprite(Assets.manager.get("images/coverPurple.png", Texture.class)); 
		coverColor[1].setPosition(textX, textY);
		coverColor[2] = new Sprite(Assets.manager.get("images/coverGold.png", Texture.class)); 
		coverColor[2].setPosition(textX, textY);
		coverColor[3] = new Sprite(Assets.manager.get("images/coverBlue.png", Texture.class)); 
		coverColor[3].setPosition(textX, textY);
		coverColor[4] = new Sprite(Assets.manager.get("images/coverRed.png", Texture.class)); 
		coverColor[4].setPosition(textX, textY);
		coverColor[5] = new Sprite(Assets.manager.get("images/coverGreen.png", Texture.class)); 
		coverColor[5].setPosition(textX, textY);

		// Illustrations overlaid on certain spreads: 0 on book 15 page 6, 1 on book 33 page 10, 2
		// on book 59 page 2; 3 shows only in the promo scene.
		bookIllus = new Sprite[4];
		bookIllus[0] = new Sprite(Assets.manager.get("images/getsaphnotes.png", Texture.class));
		bookIllus[0].setPosition(textX, textY);
		bookIllus[1] = new Sprite(Assets.manager.get("images/alchemynotes.png", Texture.class));
		bookIllus[1].setPosition(textX, textY);
		bookIllus[2] = new Sprite(Assets.manager.get("images/translationnotes.png", Texture.class));
		bookIllus[2].setPosition(textX, textY);
		bookIllus[3] = new Sprite(Assets.manager.get("images/doodle.png", Texture.class));
		bookIllus[3].setPosition(0, 0);
		pageflip1 = new Sprite();
		pageflip1.setSize(1024, 1024);
		pageflip1.setPosition(textX, textY);
		pageflip2 = new Sprite();
		pageflip2.setSize(1024, 1024);
		pageflip2.setPosition(textX+game.settings.screenWidth, textY);


		// Frame 0 is a 1x1 region, which makes the first animation frame effectively blank.
		pageflipFrames = new TextureRegion[7];
		pageflipFrames[0] = new TextureRegion(Assets.manager.get("images/flipright1.png", Texture.class), 0, 0, 1, 1);
		pageflipFrames[1] = new TextureRegion(Assets.manager.get("images/flipright1.png", Texture.class), 0, 0, 1024, 1024);
		pageflipFrames[2] = new TextureRegion(Assets.manager.get("images/flipright2.png", Texture.class), 0, 0, 1024, 1024);
		pageflipFrames[3] = new TextureRegion(Assets.manager.get("images/flipright3.png", Texture.class), 0, 0, 1024, 1024);
		pageflipFrames[4] = new TextureRegion(Assets.manager.get("images/flipleft1.png", Texture.class), 0, 0, 1024, 1024);
		pageflipFrames[5] = new TextureRegion(Assets.manager.get("images/flipleft2.png", Texture.class), 0, 0, 1024, 1024);
		pageflipFrames[6] = new TextureRegion(Assets.manager.get("images/flipleft3.png", Texture.class), 0, 0, 1024, 1024);

		pagerightAnim = new Animation<TextureRegion>(.02f, new TextureRegion[]{
				pageflipFrames[0], pageflipFrames[1], pageflipFrames[1], pageflipFrames[2],
				pageflipFrames[2], pageflipFrames[3], pageflipFrames[3]
		});
		pageleftAnim = new Animation<TextureRegion>(.02f, new TextureRegion[]{
				pageflipFrames[0],
				pageflipFrames[4], pageflipFrames[4], pageflipFrames[5],
				pageflipFrames[5], pageflipFrames[6], pageflipFrames[6]
		});
		pagetime = 0;

		fire = new Sprite();
		fire.setSize(20, 12);
		fire.setPosition(232, 940-244);
		// Fire loops once a second: a zero-size blank frame, then the two flame frames.
		fireAnimation = new Animation<TextureRegion>(.25f, new TextureRegion[]{
				new TextureRegion(objectsImage, 0, 0, 0, 0),
				new TextureRegion(objectsImage, 41, 8,5,3), 
				new TextureRegion(objectsImage, 46, 8,5,3), 
				new TextureRegion(objectsImage, 41, 8,5,3)
		});

		// Index 0 is left empty so indices 1 to 6 match candlelit.
		candlelight = new Sprite[7]; //parallel to candlelit array 
		candlelight[1] = new Sprite();
		candlelight[1].setSize(4,  4);
		candlelight[1].setPosition(416, 940-208);
		candlelight[2] = new Sprite();
		candlelight[2].setSize(4,  4);
		candlelight[2].setPosition(312, 940-372);
		candlelight[3] = new Sprite();
		candlelight[3].setSize(4,  4);
		candlelight[3].setPosition(208, 940-324);
		candlelight[4] = new Sprite();
		candlelight[4].setSize(4,  4);
		candlelight[4].setPosition(308, 940-472);
		candlelight[5] = new Sprite();
		candlelight[5].setSize(4,  4);
		candlelight[5].setPosition(632, 940-612);
		candlelight[6] = new Sprite();
		candlelight[6].setSize(4,  4);
		candlelight[6].setPosition(804, 940-224);

		// Each flame frame is a single pixel of the objects sheet, drawn at 4x4.
		candleAnimation = new Animation<TextureRegion>(.25f, new TextureRegion[]{
				new TextureRegion(objectsImage, 41, 11,1,1), 
				new TextureRegion(objectsImage, 42, 11,1,1), 
				new TextureRegion(objectsImage, 43, 11,1,1), 
				new TextureRegion(objectsImage, 42, 11,1,1)
		}); 


		// essential stuff ------------------------------------------------------------------------------------------------------------------------
		rectangles = new Rectangle[numRect];
		// Needs the rectangles array allocated just above.
		positionObjects(); //put all objects in place

		// Per-frame step, rebuilt from keys or cutscene direction and then scaled by speed and
		// collision.
		movement = new Vector2(0, 0);  // initiate movement vector to a zero vector




		// Centre both cameras on the 1024x1024 room.
		camera.position.set(512f, 512f, 0f);
		camera2.position.set(512f, 512f, 0f);

		// Start position before loadStateData replaces it.
		x = 368; y = 668;
		sprites[player].setPosition(x, y); 
		direction = 1;
		stopped = false;




		// Pointer rows for slots 1 and 2 in the books panel while a book is being placed.
		inventoryMenu = new Vector2[2];
		inventoryMenu[0] = new Vector2(216, 940-322);
		inventoryMenu[1] = new Vector2(216, 940-410);


		// Rows at y 650, 610 down to 410; x is moved from 390 to 420 while the save or load list
		// shows.
		menuMenu = new Vector2[7];
		for(int i = 0; i < 7; i++)
			menuMenu[i] = new Vector2(390, 940-320+30-40*i);

		// Entry n sits at configMenu[n-1]: 1 Back, 2-8 the left column of keys, 9-15 the right
		// column, 16 Reset to default at the top right.
		configMenu = new Vector2[16];
		configMenu[0] = new Vector2(180, 940-190);
		configMenu[1] = new Vector2(180, 940-274);
		configMenu[2] = new Vector2(180, 940-324);
		configMenu[3] = new Vector2(180, 940-374);
		configMenu[4] = new Vector2(180, 940-424);
		configMenu[5] = new Vector2(180, 940-524);
		configMenu[6] = new Vector2(180, 940-574);
		configMenu[7] = new Vector2(180, 940-624);
		configMenu[8] = new Vector2(540, 940-274);
		configMenu[9] = new Vector2(540, 940-324);
		configMenu[10] = new Vector2(540, 940-374);
		configMenu[11] = new Vector2(540, 940-424);
		configMenu[12] = new Vector2(540, 940-524);
		configMenu[13] = new Vector2(540, 940-574);
		configMenu[14] = new Vector2(540, 940-624);
		configMenu[15] = new Vector2(540, 940-190);


		showShelf = false;
		shelfContents = new int[16][4]; //16 shelves, 4 slots
		int startofshelfbooks = 1;

		// Default layout, replaced by loadStateData: books 1 to 60 fill shelves 1 to 15 four at a
		// time, so shelf 1 holds 1-4 and shelf 15, the desk, holds 57-60.
		for(int i = 1; i <= 15; i++)
			for(int j = 0; j < 4; j++){
				shelfContents[i][j] = startofshelfbooks;
				startofshelfbooks+=1;
			}

		
		// Both slots start empty.
		bookSlot = new int[3];
		for(int i = 0; i < 3; i++){
			bookSlot[i] = 0;
		}
		showBook = 0;

		text = new Text();

		// Each view opens on the spread of pages 2 and 3.
		currentPage = new int[3];
		currentPage[0] = 2;
		currentPage[1] = 2;
		currentPage[2] = 2;
		
		notesCurrentPage = 1;
		notesTotalPages = 1;
		// Only page 1 exists at first.
		notePages = new String[20];
		notePages[0] = "";
		
		// The ending cover starts opaque and fades out at ending step 2.
		seventhAlpha = 1;

		dialogueLength = 0; //keep running total of length of displayed text on current screen
		
		// Scales reset here because other screens share these fonts.
		layout = new GlyphLayout();
		game.glyph1.getData().setScale(1, 1);
		game.writing1.getData().setScale(1, 1);
		game.writing1.setColor(new Color(0.29411766f, 0.27450982f, 0.25490198f, 1));
		game.writingbig.getData().setScale(1);
		game.writingbig.setColor(new Color(0.29411766f, 0.27450982f, 0.25490198f, 1));

		game.font2.getData().setScale(3f);
		game.font2grey.getData().setScale(3f);
		game.font2darkgrey.getData().setScale(3f);
		game.font2white.getData().setScale(3f);
		game.font2fourwhite.getData().setScale(4f);
		
		//create usable text area: relative to book, so define this after book location
		
		notesUI = new Stage();
		// Skin only registers the cursor and selection images for the notes text field.
		noteskin = new Skin();
		noteskin.add("cursor", Assets.manager.get("images/textcursor.png"));
		noteskin.add("selection", Assets.manager.get("images/selection.png"));
		notestyle = new TextField.TextFieldStyle();
		notestyle.font = game.writing1;
		notestyle.fontColor = new Color(0.24705882f, 0.23137255f, 0.2f, 1f);
		notestyle.cursor = noteskin.newDrawable("cursor");
		notestyle.selection = noteskin.getDrawable("selection");
		// Its position is set again in showText on every frame the book strip draws.
		textarea = new TextArea("", notestyle);
		textarea.setPosition(textX-game.settings.screenWidth+284, textY+21+170+240);
		textarea.setHeight(560);
		textarea.setWidth(455);
		notesUI.addActor(textarea);
		notesUI.setKeyboardFocus(textarea);
		
		
		
		//initialize bunches of switches--------------------------------------------------------------------------------------------
		stopmovement = false;
		// Every interaction flag starts off.
		showingnotes = false;
		timeholder = 0;
		buttonpressed = false;
		stoppress = false;
		tooDark = false;
		paused = false;
		candlelit = new boolean[7];
		for(int i = 0; i<= 6; i++)
			candlelit[i] = false;
		dooropen = new boolean[2];
		dooropen[0] = false; dooropen[1] = false;
		showInventory = false;
		panelShowing = false;
		playerRunning = false;
		notesHint = false;
		deleteConfirm = false;
		showMenu = false;
		quitConfirm = false;
		maxNotes = false;
		overwriteConfirm = false;
		settingsMenu = false;
		settingsChanged = false;
		setGamma = false;
		setMusicVolume = false;
		setFxVolume = false;
		fadeMusic = false;
		
		playingMusic = false;
		showPainting = false;
		wifeCutscene = false;
		pausing = false;
		wifeLock = false;
		lockSolved = false;
		wifeJournal = false;
		musicQueued = false;
		cutscene = false;
		configureKeys = false;
		bookSwitched = false;
		inventoryPressed = false;
		wrongPassword = false;
		tryLock = false;
		unlocked = false;


		// Always restores the state kept in settings; this replaces the player position, notes,
		// bookSlot, shelfContents, candlelit, the lantern and checkpoint set above. A slot load
		// then overrides it when the screen was opened from Load Game, and the flag is cleared so
		// it applies once.
		loadStateData();


		if(game.settings.loadedGame){ //if loaded from load game
			loadGameData();
			game.settings.loadedGame = false;
		}



		// A new game opens on the intro cutscene.
		if(!checkpoint[0]){ //if this is the first time playing, start first cutscene
			cutscene = true;
		}

		
		
	}


    /**
     * Called once per frame. Order: play time and frame scale, movement with collision, polled
     * keys for menu, books and notes, the book-strip slide, proximity bands, music, the password
     * check, lightning, the Y-sort, then the light-map, lit-room and overlay passes. Changes
     * InputHandler made since the last frame are read here.
     */
    @Override
    public void render(float delta) {
        camera.update();
        camera2.update();

        // Play time counts only while unpaused; stateTime also drives every animation and gates
        // the menu and pause keys.
        if (!paused) {
            stateTime += Gdx.graphics.getDeltaTime();
            secPlayed = (int) stateTime;
        }
        // Each full minute moves into minPlayed and stateTime restarts, e.g. 60.02 s becomes one
        // more minute and 0.
        if (stateTime >= 60) {
            minPlayed++;
            stateTime = 0;
        }
        if (minPlayed >= 60) {
            hoursPlayed++;
            minPlayed = 0;
        }

        // Establish time constant
        if (Gdx.graphics.getDeltaTime() >= .01 && Gdx.graphics.getDeltaTime() <= .025) {
            // Movement and fades scale by timeConstant instead of the raw delta: deltas of 10-25
            // ms use 0.016, 25-40 ms use 0.0333, and any other delta keeps the last value, so the
            // step per frame stays steady under small jitter.
            timeConstant = .016f;
        } else if (Gdx.graphics.getDeltaTime() > .025 && Gdx.graphics.getDeltaTime() <= .04) {
            timeConstant = .0333f;
        }

        // Movement runs only while no panel, notes view or pause holds the player still.
        if (!stopmovement && !showingnotes && !paused) {
            // Standing animation
            if (direction == 1) {
                // Idle frame for the facing direction (1 down, 2 left, 3 up, 4 right); replaced
                // below if a key or the cutscene moves the player.
                playerAnimation = new Animation<TextureRegion>(2f, playerFrames[0]);
            } else if (direction == 2) {
                playerAnimation = new Animation<TextureRegion>(2f, playerFrames[16]);
            } else if (direction == 3) {
                playerAnimation = new Animation<TextureRegion>(2f, playerFrames[5]);
            } else if (direction == 4) {
                playerAnimation = new Animation<TextureRegion>(2f, playerFrames[10]);
            }
            // Rebuilt from zero each frame so no motion carries over.
            movement.set(0, 0); // Reset the vector

            // Cutscenes steer through animDirect with 0.7 units per frame before scaling, a little
            // slower than the 1 unit of keys; animRun and animSlow choose the gait.
            if (cutscene) {
                introCutscene();
                if (animDirect == 2) {
                    if (animRun) {
                        playerAnimation = new Animation<TextureRegion>(.18f, playerFrames[19], playerFrames[20], playerFrames[21], playerFrames[20]);
                    } else if (animSlow) {
                        playerAnimation = new Animation<TextureRegion>(.4f, playerFrames[17], playerFrames[16], playerFrames[18], playerFrames[16]);
                    } else {
                        playerAnimation = new Animation<TextureRegion>(.3f, playerFrames[17], playerFrames[16], playerFrames[18], playerFrames[16]);
                    }
                    movement.x -= .7f;
                    direction = 2;
                } else if (animDirect == 4) {
                    if (animRun) {
                        playerAnimation = new Animation<TextureRegion>(.18f, playerFrames[13], playerFrames[14], playerFrames[15], playerFrames[14]);
                    } else if (animSlow) {
                        playerAnimation = new Animation<TextureRegion>(.4f, playerFrames[11], playerFrames[10], playerFrames[12], playerFrames[10]);
                    } else {
                        playerAnimation = new Animation<TextureRegion>(.3f, playerFrames[11], playerFrames[10], playerFrames[12], playerFrames[10]);
                    }
                    movement.x += .7f;
                    direction = 4;
                } else if (animDirect == 3) {
                    if (animRun) {
                        playerAnimation = new Animation<TextureRegion>(.18f, playerFrames[8], playerFrames[5], playerFrames[9], playerFrames[5]);
                    } else if (animSlow) {
                        playerAnimation = new Animation<TextureRegion>(.4f, playerFrames[6], playerFrames[5], playerFrames[7], playerFrames[5]);
                    } else {
                        playerAnimation = new Animation<TextureRegion>(.3f, playerFrames[6], playerFrames[5], playerFrames[7], playerFrames[5]);
                    }
                    movement.y += .7f;
                    direction = 3;
                } else if (animDirect == 1) {
                    if (animRun) {
                        playerAnimation = new Animation<TextureRegion>(.18f, playerFrames[3], playerFrames[0], playerFrames[4], playerFrames[0]);
                    } else if (animSlow) {
                        playerAnimation = new Animation<TextureRegion>(.4f, playerFrames[1], playerFrames[0], playerFrames[2], playerFrames[0]);
                    } else {
                        playerAnimation = new Animation<TextureRegion>(.3f, playerFrames[1], playerFrames[0], playerFrames[2], playerFrames[0]);
                    }
                    movement.y -= .7f;
                    direction = 1;
                }
            }
            // Left wins when left and right are both held.
            if (!cutscene) {
                // Update vector to move in the desired direction
                if (Gdx.input.isKeyPressed(game.settings.keyLeft)) {
                    if (Gdx.input.isKeyPressed(game.settings.keyRun)) {
                        playerAnimation = new Animation<TextureRegion>(.18f, playerFrames[19], playerFrames[20], playerFrames[21], playerFrames[20]);
                    } else {
                        playerAnimation = new Animation<TextureRegion>(.24f, playerFrames[17], playerFrames[16], playerFrames[18], playerFrames[16]);
                    }
                    direction = 2;
                    movement.x -= 1;
                } else if (Gdx.input.isKeyPressed(game.settings.keyRight)) {
                    if (Gdx.input.isKeyPressed(game.settings.keyRun)) {
                        playerAnimation = new Animation<TextureRegion>(.18f, playerFrames[13], playerFrames[14], playerFrames[15], playerFrames[14]);
                    } else {
                        playerAnimation = new Animation<TextureRegion>(.24f, playerFrames[11], playerFrames[10], playerFrames[12], playerFrames[10]);
                    }
                    direction = 4;
                    movement.x += 1;
                }

                // leftright is true when the last frame moved or was blocked sideways, so vertical
                // keys are ignored then and the player never moves diagonally.
                if (Gdx.input.isKeyPressed(game.settings.keyUp) && !leftright) {
                    if (Gdx.input.isKeyPressed(game.settings.keyRun)) {
                        playerAnimation = new Animation<TextureRegion>(.18f, playerFrames[8], playerFrames[5], playerFrames[9], playerFrames[5]);
                    } else {
                        playerAnimation = new Animation<TextureRegion>(.24f, playerFrames[6], playerFrames[5], playerFrames[7], playerFrames[5]);
                    }
                    direction = 3;
                    movement.y += 1;
                } else if (Gdx.input.isKeyPressed(game.settings.keyDown) && !leftright) {
                    if (Gdx.input.isKeyPressed(game.settings.keyRun)) {
                        playerAnimation = new Animation<TextureRegion>(.18f, playerFrames[3], playerFrames[0], playerFrames[4], playerFrames[0]);
                    } else {
                        playerAnimation = new Animation<TextureRegion>(.24f, playerFrames[1], playerFrames[0], playerFrames[2], playerFrames[0]);
                    }
                    direction = 1;
                    movement.y -= 1;
                }
            }

            // Speed per frame is 180, 32 or 65 times timeConstant: at 0.016 that is 2.88 px
            // running, 0.51 px slow and 1.04 px walking.
            playerRunning = false;
            // Running means the run key outside cutscenes, or animRun inside one.
            if (Gdx.input.isKeyPressed(game.settings.keyRun) && !cutscene || animRun) {
                playerRunning = true;
                movement.x *= 180 * timeConstant;
                movement.y *= 180 * timeConstant;
            } else if (animSlow) {
                movement.x *= 32 * timeConstant;
                movement.y *= 32 * timeConstant;
            } else {
                movement.x *= 65 * timeConstant;
                movement.y *= 65 * timeConstant;
            }

            // Collision uses a 20x16 box at the feet (x+4, y). For each rectangle the step is
            // halved while the moved box still overlaps, up to 30 times, then zeroed if it still
            // overlaps; x and y are tested apart so the player slides along walls. E.g. a 2.88 px
            // step toward a wall 1 px away overlaps, halves to 1.44, still overlaps, halves to
            // 0.72 and fits; touching edges do not count as overlap.
            for (int l = 0; l < numRect; l++) {
                for (int r = 0; r < 30; r++) {
                    if (rectangles[l].intersects(x + 4 + movement.x, y, 20, 16)) {
                        movement.x /= 2;
                        stopped = true;
                    }
                }
                if (rectangles[l].intersects(x + 4 + movement.x, y, 20, 16)) {
                    movement.x = 0;
                    stopped = true;
                }

                for (int r = 0; r < 30; r++) {
                    if (rectangles[l].intersects(x + 4, y + movement.y, 20, 16)) {
                        movement.y /= 2;
                        stopped = true;
                    }
                }
                if (rectangles[l].intersects(x + 4, y + movement.y, 20, 16)) {
                    movement.y = 0;
                    stopped = true;
                }
            }

            // A blocked frame counts as sideways motion too, so pushing into a wall sideways still
            // holds back vertical keys.
            if (movement.x == 0 && !stopped) {
                leftright = false;
            } else {
                leftright = true;
            }

            // If player is not moving, reset animation
            stopAnimation();
            // stopAnimation has already swapped in the idle frame if the player was blocked; clear
            // the flag for the next frame.
            stopped = false;

            // The sprite follows the position after collision trimming.
            x += movement.x;
            y += movement.y;
            sprites[player].setPosition(x, y);
            // Set the sprite's image to the appropriate animation frame
            sprites[player].setRegion(playerAnimation.getKeyFrame(stateTime, true));
        }

        // timeholder counts time since the last debounced action; pressCheck reads it to allow one
        // action per press or one per 0.3 s while held.
        if (buttonpressed) {
            timeholder += Gdx.graphics.getDeltaTime();
        }
        // Menu key: closes the notes first if they are open, otherwise toggles the menu; the 2 s
        // guard keeps it closed while the room fades in.
        if (Gdx.input.isKeyPressed(game.settings.keyMenu) && !cutscene && !ending && !configureKeys && configuring == 0) {
            pressCheck();
            buttonpressed = true;

            if (!stoppress) {
                // whichText 3 means the notes are on screen: store the page, hand input back to
                // InputHandler and start the strip's exit.
                if (whichText == 3) {
                    notePages[notesCurrentPage - 1] = textarea.getText();
                    showingnotes = false;
                    Gdx.input.setInputProcessor(inputhandler);
                    openbook.play(game.settings.fxVolume / 100f);
                    exittext = true;
                    deleteConfirm = false;
                    whichText = 0;
                    black.setAlpha(0);
                    showBook = 0;
                    stopmovement = false;
                } else {
                    // Opening pauses the game, dims the room and puts the pointer on Return to
                    // Game.
                    if (!showMenu && stateTime > 2) {
                        showMenu = true;
                        paused = true;
                        black.setAlpha(.5f);
                        pointer.setPosition(menuMenu[0].x, menuMenu[0].y);
                        pointerFocus = 1;
                    } else if (showMenu) {
                        // The save and load lists move rows 1-5 to x 420; they go back to 390
                        // before closing.
                        if (saveMenu || loadMenu) {
                            menuMenu[1].x = 390;
                            menuMenu[2].x = 390;
                            menuMenu[3].x = 390;
                            menuMenu[4].x = 390;
                            menuMenu[5].x = 390;
                        }

                        showMenu = false;
                        saveMenu = false;
                        loadMenu = false;
                        settingsMenu = false;
                        quitConfirm = false;
                        overwriteConfirm = false;
                        loadConfirm = false;

                        // Settings are written once when the menu closes rather than on every
                        // change.
                        if (settingsChanged) {
                            game.settings.setSettings();
                            settingsChanged = false;
                        }

                        paused = false;
                        black.setAlpha(0);
                    }

                    // The menu key also closes a books or shelf panel left open.
                    if (showInventory || showShelf) {
                        showInventory = false;
                        showShelf = false;
                        stopmovement = false;
                        panelShowing = false;
                    }
                }
            }
        }

        // showInventory is cleared every frame and set again only while the books key is held, so
        // the panel shows just while held; a pending swap or transfer keeps it open.
        if (!bookSwitched && !transferringBook) {
            showInventory = false;
        }
        // The books panel needs no open book, shelf, notes, pause, scene or message.
        if (Gdx.input.isKeyPressed(game.settings.keyBooks) && !paused && !showingnotes && !showShelf && showBook == 0 && !cutscene && dialogueLength == 0) {
            showInventory = true;
            panelShowing = true;
            inventoryPressed = true;
        }
        // After the key is let go, free panelShowing which opening the panel had set.
        if (inventoryPressed && !showInventory) {
            panelShowing = false;
            inventoryPressed = false;
        }

        // Notes open only from the desk band facing up, and only with light: the lantern, a lit
        // candle whose area holds the player, or the fireplace corner, which counts with no
        // condition.
        if (Gdx.input.isKeyPressed(game.settings.keyNotes) && !paused && !cutscene && !showShelf && !transferringBook) {
            pressCheck();
            buttonpressed = true;

            if (!stoppress) {
                // Same band as shelf 15; a running player gets 5 px more below since one run step
                // can pass the 3 px band.
                if (x >= 720 && x <= 776 && (y >= 657 || (y >= 652 && playerRunning)) && y <= 660 && direction == 3) {
                    if (lanternon
                            || (candlelit[1] && x >= 368 && x <= 460 && y >= 644 && y <= 676)
                            || (candlelit[2] && x >= 252 && x <= 356 && y >= 524 && y <= 594)
                            || (candlelit[3] && x >= 192 && x <= 272 && y >= 524 && y <= 612)
                            || (candlelit[4] && x >= 248 && x <= 348 && y >= 380 && y <= 416)
                            || (candlelit[5] && x >= 568 && x <= 672 && y >= 248 && y <= 284)
                            || (candlelit[6] && x >= 720 && x <= 808 && y >= 604 && y <= 660)
                            || (x >= 192 && x <= 307 && y >= 600 && y <= 676)) {
                        if (!showingnotes) {
                            showingnotes = true;
                            // The page sound plays only when opening from the room, not when
                            // coming from an open book.
                            if (whichText == 0) {
                                page.play(.3f * game.settings.fxVolume / 100f);
                            }

                            // Showing the notes also sends the book strip sliding toward them.
                            whichText = 3;
                            if (notePages[notesCurrentPage - 1] != null) {
                                textarea.setText(notePages[notesCurrentPage - 1]);
                            }

                            // Typing now goes to the notes text area and InputHandler stops
                            // receiving keys.
                            Gdx.input.setInputProcessor(notesUI);
                        } else if (showingnotes) {
                            // Closing the notes returns to the book that was open before, if any;
                            // otherwise the strip exits.
                            if (showBook > 0) {
                                whichText = showBook;
                            } else {
                                whichText = 0;
                                exittext = true;
                            }

                            // Current text is stored before the view closes so edits are kept.
                            notePages[notesCurrentPage - 1] = textarea.getText();
                            showingnotes = false;
                            Gdx.input.setInputProcessor(inputhandler);
                        }
                    } else if (tooDark) {
                        // Without light the key toggles the too-dark message on and off.
                        tooDark = false;
                        dialogueLength = 0;
                        stopmovement = false;
                        panelShowing = false;
                    } else {
                        tooDark = true;
                        stopmovement = true;
                        dialogueLength = 1;
                    }
                } else if (notesHint) {
                    // Away from the desk the key toggles a hint message instead.
                    notesHint = false;
                    dialogueLength = 0;
                    stopmovement = false;
                    panelShowing = false;
                } else if (whichText == 0) {
                    notesHint = true;
                    stopmovement = true;
                    dialogueLength = 1;
                }
            }
        }

        // View previous, next, or new page for notes
        if (showingnotes) {
            // F1-F4 are polled here because notesUI holds the input processor while notes are
            // open.
            if (Gdx.input.isKeyPressed(Input.Keys.F1)) {
                pressCheck();
                buttonpressed = true;

                if (!stoppress) {
                    // Current text is stored before every page change so edits are not lost.
                    notePages[notesCurrentPage - 1] = textarea.getText();

                    // Stays on page 1 at the start; the text area is reloaded either way.
                    if (notesCurrentPage > 1) {
                        notesCurrentPage = notesCurrentPage - 1;
                        page.play(.3f * game.settings.fxVolume / 100f);
                    }
                    textarea.setText(notePages[notesCurrentPage - 1]);
                }
            }
            if (Gdx.input.isKeyPressed(Input.Keys.F2)) {
                pressCheck();
                buttonpressed = true;

                if (!stoppress) {
                    notePages[notesCurrentPage - 1] = textarea.getText();

                    if (notesCurrentPage + 1 <= notesTotalPages) {
                        notesCurrentPage = notesCurrentPage + 1;
                        page.play(.3f * game.settings.fxVolume / 100f);
                    }
                    textarea.setText(notePages[notesCurrentPage - 1]);
                }
            }
            // New pages are appended after the last one, not after the current page.
            if (Gdx.input.isKeyPressed(Input.Keys.F3)) {
                pressCheck();
                buttonpressed = true;

                if (!stoppress) {
                    // At 20 pages a message shows instead and input returns to InputHandler so the
                    // OK key can reach it.
                    if (notesTotalPages < 20) {
                        notePages[notesCurrentPage - 1] = textarea.getText();
                        notesTotalPages++;
                        notesCurrentPage = notesTotalPages;
                        notePages[notesCurrentPage - 1] = "";
                        textarea.setText(notePages[notesCurrentPage - 1]);
                    } else {
                        maxNotes = true;
                        Gdx.input.setInputProcessor(inputhandler);
                    }
                }
            }
            // ENTER or the examine key dismisses the limit message and hands input back to the
            // text area.
            if (maxNotes && (Gdx.input.isKeyPressed(game.settings.keyExamine) || Gdx.input.isKeyPressed(Input.Keys.ENTER))) {
                pressCheck();
                buttonpressed = true;

                if (!stoppress) {
                    maxNotes = false;
                    Gdx.input.setInputProcessor(notesUI);
                }
            }
            // Deleting asks first; yesNoSelect handles the answer and returns input to the notes.
            if (Gdx.input.isKeyPressed(Input.Keys.F4)) {
                pressCheck();
                buttonpressed = true;

                if (!stoppress) {
                    deleteConfirm = true;
                    Gdx.input.setInputProcessor(inputhandler);
                }
            }
        }

        // Slides the book strip: textX 0 shows slot 1, -screenWidth slot 2 and +screenWidth the
        // notes. If the strip is still off-screen (textY below -14) it jumps there; otherwise it
        // moves 9000*timeConstant a frame, about 144 px at 60 fps, and clamps at the target.
        // viewingText turns true on arrival, which allows page turning.
        viewingText = false;
        if (whichText == 3) {
            if (textY < -14) {
                textX = game.settings.screenWidth;
                viewingText = true;
            } else {
                textX += 9000 * timeConstant; // Determines animation speed

                if (textX >= game.settings.centerX && textX < game.settings.screenWidth) {
                    showingLock = false;
                    showingLock = false;
                }

                if (textX >= game.settings.screenWidth) {
                    textX = game.settings.screenWidth;
                    viewingText = true;
                }
            }
        } else if (whichText == 2 && bookSlot[2] != 0) {
            // Arriving from off-screen, decide at once whether slot 2 shows its lock.
            if (textY < -14) {
                textX = -game.settings.screenWidth;
                showBook = 2;
                showingLock = false;
                // A book shows its lock while its id is listed in locks and that lock is unsolved.
                for (int i = 0; i < 8; i++) {
                    if (bookSlot[2] == locks[i] && !text.keySolved[i]) {
                        showingLock = true;
                        break;
                    }
                }
                viewingText = true;
            } else {
                textX -= 9000 * timeConstant;

                // On a slide the lock choice is made again once the strip passes halfway, so the
                // right lock panel shows before arrival.
                if (textX <= -game.settings.centerX && textX > -game.settings.screenWidth) {
                    showingLock = false;
                    for (int i = 0; i < 8; i++) {
                        if (bookSlot[2] == locks[i] && !text.keySolved[i]) {
                            showingLock = true;
                            break;
                        }
                    }
                }

                if (textX <= -game.settings.screenWidth) {
                    textX = -game.settings.screenWidth;
                    viewingText = true;
                    showBook = 2;
                }
            }
        } else if (whichText == 1 && bookSlot[1] != 0) {
            // Slot 1 is reached either from slot 2 (moving right) or from the notes (moving left);
            // showBook 2 tells which way to slide.
            if (textY < -14) {
                textX = 0;
                showBook = 1;
                showingLock = false;
                for (int i = 0; i < 8; i++) {
                    if (bookSlot[1] == locks[i] && !text.keySolved[i]) {
                        showingLock = true;
                        break;
                    }
                }
                viewingText = true;
            } else if (showBook == 2) {
                textX += 9000 * timeConstant;

                if (textX > -game.settings.centerX && textX < 0) {
                    showingLock = false;
                    for (int i = 0; i < 8; i++) {
                        if (bookSlot[1] == locks[i] && !text.keySolved[i]) {
                            showingLock = true;
                            break;
                        }
                    }
                }

                if (textX > 0) {
                    textX = 0;
                    showBook = 1;
                    viewingText = true;
                }
            } else {
                textX -= 9000 * timeConstant;

                if (textX < game.settings.centerX && textX > 0) {
                    showingLock = false;
                    for (int i = 0; i < 8; i++) {
                        if (bookSlot[1] == locks[i] && !text.keySolved[i]) {
                            showingLock = true;
                            break;
                        }
                    }
                }

                if (textX < 0) {
                    textX = 0;
                    showBook = 1;
                    viewingText = true;
                }
            }
        }

        // Rain rises to full unless a scene or a story track is holding it lower.
        if (!wifeCutscene && !musicQueued && !promoScene && !ending) {
            rainVolume += .4f * timeConstant;
            if (rainVolume >= 1) {
                rainVolume = 1;
            }
            rain.setVolume(rainVolume * (game.settings.fxVolume / 100f));
        }

        // atCandle and atShelf are worked out anew every frame from position and facing; 0 means
        // nothing in reach.
        atCandle = 0;
        // Interaction bands are a few pixels deep. The edge the player comes from is widened by
        // 5 px while running, since a 2.88 px run step could otherwise pass the band without
        // stopping inside it.
        if (x >= 396 && x <= 416 && (y >= 673 || (y >= 668 && playerRunning)) && y <= 678 && direction == 3) {
            atCandle = 1;
        } else if (x >= 292 && x <= 312 && y >= 550 && (y <= 555 || (y <= 560 && playerRunning)) && direction == 1) {
            atCandle = 2;
        } else if (x >= 190 && x <= 208 && y >= 602 && (y <= 607 || (y <= 612 && playerRunning)) && direction == 1) {
            atCandle = 3;
        } else if (x >= 190 && x <= 208 && (y >= 553 || (y >= 548 && playerRunning)) && y <= 560 && direction == 3) {
            atCandle = 3;
        } else if (x >= 288 && x <= 308 && (y >= 409 || (y >= 404 && playerRunning)) && y <= 416 && direction == 3) {
            atCandle = 4;
        } else if (x >= 612 && x <= 632 && (y >= 269 || (y >= 264 && playerRunning)) && y <= 276 && direction == 3) {
            atCandle = 5;
        } else if (x >= 784 && x <= 804 && (y >= 657 || (y >= 652 && playerRunning)) && y <= 664 && direction == 3) {
            atCandle = 6;
        }

        // Shelf bands: columns 40 px apart starting at x 540, rows at y 669, 577, 497 and 417; the
        // top row has only shelves 1 and 2, and 15 is the desk.
        atShelf = 0;
        if (x >= 540 && x <= 572 && (y >= 669 || (y >= 664 && playerRunning)) && y <= 673 && direction == 3) {
            atShelf = 1;
        } else if (x >= 580 && x <= 612 && (y >= 669 || (y >= 664 && playerRunning)) && y <= 673 && direction == 3) {
            atShelf = 2;
        } else if (x >= 540 && x <= 572 && (y >= 577 || (y >= 572 && playerRunning)) && y <= 581 && direction == 3) {
            atShelf = 3;
        } else if (x >= 580 && x <= 612 && (y >= 577 || (y >= 572 && playerRunning)) && y <= 581 && direction == 3) {
            atShelf = 4;
        } else if (x >= 620 && x <= 652 && (y >= 577 || (y >= 572 && playerRunning)) && y <= 581 && direction == 3) {
            atShelf = 5;
        } else if (x >= 660 && x <= 692 && (y >= 577 || (y >= 572 && playerRunning)) && y <= 581 && direction == 3) {
            atShelf = 6;
        } else if (x >= 540 && x <= 572 && (y >= 497 || (y >= 492 && playerRunning)) && y <= 501 && direction == 3) {
            atShelf = 7;
        } else if (x >= 580 && x <= 612 && (y >= 497 || (y >= 492 && playerRunning)) && y <= 501 && direction == 3) {
            atShelf = 8;
        } else if (x >= 620 && x <= 652 && (y >= 497 || (y >= 492 && playerRunning)) && y <= 501 && direction == 3) {
            atShelf = 9;
        } else if (x >= 660 && x <= 692 && (y >= 497 || (y >= 492 && playerRunning)) && y <= 501 && direction == 3) {
            atShelf = 10;
        } else if (x >= 540 && x <= 572 && (y >= 417 || (y >= 412 && playerRunning)) && y <= 421 && direction == 3) {
            atShelf = 11;
        } else if (x >= 580 && x <= 612 && (y >= 417 || (y >= 412 && playerRunning)) && y <= 421 && direction == 3) {
            atShelf = 12;
        } else if (x >= 620 && x <= 652 && (y >= 417 || (y >= 412 && playerRunning)) && y <= 421 && direction == 3) {
            atShelf = 13;
        } else if (x >= 660 && x <= 692 && (y >= 417 || (y >= 412 && playerRunning)) && y <= 421 && direction == 3) {
            atShelf = 14;
        } else if (x >= 720 && x <= 776 && (y >= 657 || (y >= 652 && playerRunning)) && y <= 660 && direction == 3) {
            atShelf = 15;
        }

        // Check when player is at any given door
        if (x >= 440 && x <= 456 && y >= 423 && y <= 444 && (direction == 3 || direction == 1)) {
            // Entering a doorway while facing up or down opens that door for good, with the sound
            // only the first time.
            if (!dooropen[0]) {
                doorSound.play(.6f * (game.settings.fxVolume / 100f));
            }
            dooropen[0] = true;
        }
        // Same for the second doorway.
        if (x >= 744 && x <= 760 && y >= 280 && y <= 304 && (direction == 3 || direction == 1)) {
            if (!dooropen[1]) {
                doorSound.play(.6f * (game.settings.fxVolume / 100f));
            }
            dooropen[1] = true;
        }

        // Switch music
        if (!checkpoint[8] && ((bookSlot[1] == 57 && whichText == 1) || (bookSlot[2] == 57 && whichText == 2))) {
            // Opening book 57 lowers the rain toward 60% and every second checks the music:
            // another track is faded first, then this one starts at full volume and checkpoint 8
            // keeps the block from running again.
            if (!musicQueued) {
                waitTimer = 0;
            }

            // musicQueued holds the rain low instead of letting it rise at the top of render.
            musicQueued = true;
            rainVolume -= .5f * timeConstant;

            if (rainVolume <= .6f) {
                rainVolume = .6f;
            }
            rain.setVolume(rainVolume * (game.settings.fxVolume / 100f));
            lightningSound.setVolume(rainVolume * (game.settings.fxVolume / 100f));

            // Checked once a second; waitTimer restarts on each check.
            waitTimer += Gdx.graphics.getDeltaTime();
            if (waitTimer > 1) {
                if (playingMusic && !grandfathersbooks.isPlaying()) {
                    fadeMusic = true;
                } else if (!playingMusic) {
                    musicFade = 1;
                    grandfathersbooks.setVolume(musicFade * (game.settings.musicVolume / 100f));
                    grandfathersbooks.play();
                    checkpoint[8] = true;
                }

                playingMusic = true;
                waitTimer = 0;
            }
        }

        // An unlocked book 1 to 6 in view plays its track, fading in at 0.5 per second once any
        // other track has faded out.
        if ((bookSlot[1] > 0 && bookSlot[1] < 7 && whichText == 1 && !lock1)
                || (bookSlot[2] > 0 && bookSlot[2] < 7 && whichText == 2 && !lock2)) {
            musicQueued = true;
            rainVolume -= .5f * timeConstant;

            if (rainVolume <= .6f) {
                rainVolume = .6f;
            }
            rain.setVolume(rainVolume * (game.settings.fxVolume / 100f));
            lightningSound.setVolume(rainVolume * (game.settings.fxVolume / 100f));

            // A different track still playing is faded out first; this one starts on a later frame
            // after musicFade reaches 0.
            if (playingMusic && !uncovered.isPlaying()) {
                fadeMusic = true;
            } else if (!playingMusic) {
                uncovered.play();
                playingMusic = true;
            }

            if (!fadeMusic) {
                musicFade += .5f * Gdx.graphics.getDeltaTime();
                if (musicFade >= 1) {
                    musicFade = 1;
                }
            }
            uncovered.setVolume(musicFade * (game.settings.musicVolume / 100f));
        }

        // Seventh Revealed
        if ((ending && sceneStep > 0) || (bookSlot[1] == 7 && whichText == 1 && !lock1) || (bookSlot[2] == 7 && whichText == 2 && !lock2)) {
            // Book 7 unlocked, or the ending under way, brings in its track; rain sinks toward 40%
            // until step 20 takes over.
            musicQueued = true;

            if (sceneStep < 20) {
                rainVolume -= .5f * timeConstant;

                if (rainVolume <= .4f) {
                    rainVolume = .4f;
                }
                rain.setVolume(rainVolume * (game.settings.fxVolume / 100f));
            }
            lightningSound.setVolume(rainVolume * (game.settings.fxVolume / 100f));

            // Fade music in or out
            if (playingMusic && !truth.isPlaying()) {
                // Once the ending reaches step 23 this track is not restarted after a fade.
                fadeMusic = true;
            } else if (!playingMusic && sceneStep < 23) {
                truth.play();
                playingMusic = true;
            }

            if (!fadeMusic) {
                musicFade += .5f * Gdx.graphics.getDeltaTime();
                if (musicFade >= 1) {
                    musicFade = 1;
                }
            }
            truth.setVolume(musicFade * (game.settings.musicVolume / 100f));
        }

        // Play Dontus Painting theme
        if (showPainting) {
            // Showing the painting lowers the rain and brings in its theme; changeMusic makes any
            // other track fade at the faster rate.
            musicQueued = true;
            rainVolume -= .5f * timeConstant;

            if (rainVolume <= .6f) {
                rainVolume = .6f;
            }
            rain.setVolume(rainVolume * (game.settings.fxVolume / 100f));
            lightningSound.setVolume(rainVolume * (game.settings.fxVolume / 100f));

            if (playingMusic && !paintingMusic.isPlaying()) {
                fadeMusic = true;
                changeMusic = true;
            } else if (!playingMusic) {
                paintingMusic.play();
                playingMusic = true;
            }
            playingMusic = true;

            if (!fadeMusic) {
                musicFade += .5f * Gdx.graphics.getDeltaTime();
                if (musicFade >= 1) {
                    musicFade = 1;
                }
            }
        }

        // Music transition
        if (fadeMusic) {
            // musicFade is one multiplier shared by all tracks. Fade-out per second: 0.6 while the
            // painting theme plays or waits, 0.07 in the ending (about 14 s from full), 0.4
            // otherwise.
            if (paintingMusic.isPlaying() || changeMusic) {
                musicFade -= .6f * Gdx.graphics.getDeltaTime(); // Faster fade out when another music is played
            } else if (ending) {
                musicFade -= .07f * Gdx.graphics.getDeltaTime(); // Slower fade out at the ending
            } else {
                musicFade -= .4f * Gdx.graphics.getDeltaTime();
            }
            // At 0 the first playing track in this order stops and the queue clears, so the block
            // that wants music can start its track.
            if (musicFade <= 0) {
                playingMusic = false;

                if (grandfathersbooks.isPlaying()) {
                    grandfathersbooks.stop();
                } else if (paintingMusic.isPlaying()) {
                    paintingMusic.stop();
                } else if (uncovered.isPlaying()) {
                    uncovered.stop();
                } else if (truth.isPlaying()) {
                    truth.stop();
                }

                fadeMusic = false;
                musicFade = 0;
                musicQueued = false;
            }
        }
        // Applies musicFade to one track, the first playing in the same order.
        if (grandfathersbooks.isPlaying()) { // If any music is playing, adjust the volume according to fading
            grandfathersbooks.setVolume(musicFade * (game.settings.musicVolume / 100f));
        } else if (paintingMusic.isPlaying()) {
            paintingMusic.setVolume(musicFade * (game.settings.musicVolume / 100f));
        } else if (uncovered.isPlaying()) {
            uncovered.setVolume(musicFade * (game.settings.musicVolume / 100f));
        } else if (truth.isPlaying()) {
            truth.setVolume(musicFade * (game.settings.musicVolume / 100f));
        }

        // Check the entered password against the lock's key
        if (tryLock) {
            // keySolved is set first and cleared at the first mismatched position. E.g. with key
            // length 5 and position 2 wrong, the loop stops at i=2, the lock stays shut, the error
            // plays, and the shake starts from the current passkeyX.
            if (!text.keySolved[keyid]) {
                text.keySolved[keyid] = true;
                for (int i = 0; i < text.keyLength[keyid]; i++) {
                    if (keySetTo[keyid][i] != text.lockKeys[keyid][i]) {
                        text.keySolved[keyid] = false;
                        wrongPassword = true;
                        error.play(game.settings.fxVolume / 100f);
                        tryLock = false;
                        originalX = passkeyX;
                        break;
                    }
                }
            } else {
                // Solved: the unlock sound starts once within the first 0.4 s, and after 1.5 s the
                // lock closes and the outcome is chosen.
                lockSolved = true;
                waitTimer += Gdx.graphics.getDeltaTime();

                if (!unlock.isPlaying() && waitTimer < .4) {
                    unlock.setVolume(game.settings.fxVolume / 100f);
                    unlock.play();
                    unlocked = true;
                }

                if (waitTimer > 1.5f) {
                    waitTimer = 0;

                    // Book 7 keeps its lock flag and panel; the ending takes over the screen
                    // instead.
                    if (whichText == 1 && bookSlot[1] != 7) {
                        lock1 = false;
                        showingLock = false;
                    } else if (whichText == 2 && bookSlot[2] != 7) {
                        lock2 = false;
                        showingLock = false;
                    }

                    lockSolved = false;
                    // Journal password solved: step the player back, close the lock and ask
                    // whether to read it, with No preselected.
                    if (wifeLock) {
                        x = 224;
                        sprites[player].setPosition(x, y);
                        wifeLock = false;
                        showingLock = false;
                        thoughts = 21;
                        yesNoFocus = 2;
                    } else if (whichText == 1 && bookSlot[1] == 7) { // Start the ending for The Seventh
                        ending = true;
                        checkpoint[7] = true;
                    } else if (whichText == 2 && bookSlot[2] == 7) {
                        ending = true;
                        checkpoint[7] = true;
                    } else {
                        openbook.play(game.settings.fxVolume / 100f);
                        checkpoint[keyid] = true;
                    }
                    tryLock = false;
                    unlocked = false;
                }
            }
        }

        // Lightning: once lightningtimer passes flashqueue a strike starts and a new interval is
        // drawn.
        if (!wifeCutscene) { // Make lightning strike on a random interval
            lightningtimer += Gdx.graphics.getDeltaTime();
            if (lightningtimer > flashqueue) {
                lightning = true;
                lightningSound.setVolume(game.settings.fxVolume / 100f);

                // In the ending the thunder sound stays silent after step 1.
                if (!ending || sceneStep <= 1) {
                    lightningSound.play();
                }
                flashqueue = MathUtils.random(120, 480);    // Assign a random number to the queue
                lightningtimer = 0;
            }

            // lightningflicker counts 0.2 s cycles; the flash shows in the first 0.1 s of each,
            // and after five cycles, about 1 s, the strike ends.
            lightningflicker += Gdx.graphics.getDeltaTime();
            if (lightning) {
                if (lightningflicker > .2f) {
                    lightningflicker = 0;
                    numFlashes++;
                }
                if (numFlashes == 5) {
                    lightning = false;
                    numFlashes = 0;
                }
            }
        }

        // Candle and fire frames hold still while paused since stateTime stops too.
        if (!paused) { // Switch sprite images to create animation frames
            fire.setRegion(fireAnimation.getKeyFrame(stateTime, true));
            candlelight[1].setRegion(candleAnimation.getKeyFrame(stateTime, true));
            candlelight[2].setRegion(candleAnimation.getKeyFrame(stateTime, true));
            candlelight[3].setRegion(candleAnimation.getKeyFrame(stateTime, true));
            candlelight[4].setRegion(candleAnimation.getKeyFrame(stateTime, true));
            candlelight[5].setRegion(candleAnimation.getKeyFrame(stateTime, true));
            candlelight[6].setRegion(candleAnimation.getKeyFrame(stateTime, true));
        }

        // Sort all sprites by Y position to determine what is in front of or behind them
        int index;
        // Selection sort by descending y: sprites higher up are drawn first and so appear behind.
        // Swapping moves the player and doors, so their indices are followed through each swap.
        // E.g. the player at y 668 is drawn before a shelf at y 588 and ends up behind it.
        for (int i = 0; i < numSprites - 1; i++) {
            index = i;
            for (int j = i + 1; j < numSprites; j++) {
                if (sprites[j].getY() > sprites[index].getY()) {
                    index = j;
                }
            }
            if (index != i) {
                Sprite tmp = sprites[i];
                sprites[i] = sprites[index];
                sprites[index] = tmp;

                if (index == player) {
                    player = i;
                } else if (i == player) {
                    player = index;
                }

                if (index == door1) {
                    door1 = i;
                } else if (i == door1) {
                    door1 = index;
                }

                if (index == door2) {
                    door2 = i;
                } else if (i == door2) {
                    door2 = index;
                }
            }
        }

        // Light shapes are drawn into the framebuffer, which the final shader then uses to light the scene
        float dt = Gdx.graphics.getRawDeltaTime(); // use smooth raw delta to avoid jitter
        // The angle grows 15 rad/s, so the sine flicker repeats about every 0.42 s.
        zAngle += dt * zSpeed;
        while (zAngle > PI2) { // keep angle bounded
            zAngle -= PI2;
        }
        // While oscillating, each light scales by 4.75 ± 0.25 from the sine plus up to 0.2 at
        // random, about 4.5 to 5.2; paused uses fixed factors. Each light is then a square of
        // factor times size, centred on its source.
        float largelight = lightOscillate ? 4.75f + 0.25f * (float) Math.sin(zAngle) + 0.2f * MathUtils.random() : 4.0f;
        float smalllight = lightOscillate ? 4.75f + 0.25f * (float) Math.sin(zAngle) + 0.2f * MathUtils.random() : 2.5f;
        float largestlight = lightOscillate ? 4.75f + 0.25f * (float) Math.sin(zAngle) + 0.2f * MathUtils.random() : 300.0f;

        // Part 1: Draw light shapes to framebuffer texture
        fbo.begin();

        // Light shapes are placed with the room camera so they line up with the sprites.
        game.batch.setProjectionMatrix(camera.combined);
        game.batch.setShader(defaultShader);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); // Clear the fbo
        game.batch.begin();

        // Room lights show only while no book or notes cover the room or while a lock panel shows,
        // and not during the journal or past step 1 of the ending.
        if (((whichText == 0 && !exittext) || showingLock) && !paused && !wifeJournal && (!ending || sceneStep <= 1)) {
            // Draw the light around the fireplace, candles and lantern
            game.batch.draw(light, 232 - largelight * .5f * lightenlarge1, 696 - largelight * .5f * lightenlarge1, largelight * lightenlarge1, largelight * lightenlarge1);

            // Candle lights sit on the same points as the candle sprites, e.g. candle 1 at (416,
            // 732).
            if (candlelit[1]) {
                game.batch.draw(light, 416 - smalllight * .5f * lightenlarge2, 732 - smalllight * .5f * lightenlarge2, smalllight * lightenlarge2, smalllight * lightenlarge2);
            }
            if (candlelit[2]) {
                game.batch.draw(light, 312 - smalllight * .5f * lightenlarge2, 568 - smalllight * .5f * lightenlarge2, smalllight * lightenlarge2, smalllight * lightenlarge2);
            }
            if (candlelit[3]) {
                game.batch.draw(light, 208 - smalllight * .5f * lightenlarge2, 616 - smalllight * .5f * lightenlarge2, smalllight * lightenlarge2, smalllight * lightenlarge2);
            }
            if (candlelit[4]) {
                game.batch.draw(light, 308 - smalllight * .5f * lightenlarge2, 468 - smalllight * .5f * lightenlarge2, smalllight * lightenlarge2, smalllight * lightenlarge2);
            }
            if (candlelit[5]) {
                game.batch.draw(light, 632 - smalllight * .5f * lightenlarge2, 312 - smalllight * .5f * lightenlarge2, smalllight * lightenlarge2, smalllight * lightenlarge2);
            }
            if (candlelit[6]) {
                game.batch.draw(light, 804 - smalllight * .5f * lightenlarge2, 716 - smalllight * .5f * lightenlarge2, smalllight * lightenlarge2, smalllight * lightenlarge2);
            }
            // The lantern light follows the player, 12 px right and 20 px up from the sprite
            // corner.
            if (lanternon) {
                game.batch.draw(light, x + 12 - smalllight * .5f * lightenlarge2, y + 20 - smalllight * .5f * lightenlarge2, smalllight * lightenlarge2, smalllight * lightenlarge2);
            }

            // Lightning lights up the whole room
            if (lightning && lightningflicker < .1f) {
                game.batch.draw(flash, 0, 0, 1024, 1024);
            }
        }

        // The book light shows only while a book, notes, journal or ending page is open; its
        // paused factor of 300 gives a 120000 px square over the whole view.
        if ((whichText != 0 || exittext || wifeJournal || (ending && sceneStep > 1)) && !showingLock) {
            // Light the open book
            game.batch.draw(light2, 512 - largestlight * .5f * lightenlarge3, 650 - largestlight * .5f * lightenlarge3, largestlight * lightenlarge3, largestlight * lightenlarge3);
        }

        // Closing the framebuffer returns drawing to the screen for the lit pass.
        game.batch.end();
        fbo.end();

        // Part 2: Draw the scene with the light map
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.batch.setProjectionMatrix(camera.combined); // Reset the matrix
        game.batch.setShader(finalShader);               // Draw the scene with the lighting shader
        game.batch.begin();

        // While settings are open the gamma being edited goes to the shader every frame, so
        // changes show at once.
        if (settingsMenu) {
            ambientIntensity = game.settings.gamma; // Set the gamma to the saved setting
            finalShader.setUniformf("ambientColor", ambientColor.x, ambientColor.y, ambientColor.z, ambientIntensity);
        }

        // Bind the light map and the light texture
        fbo.getColorBufferTexture().bind(1);
        // Binding unit 0 last leaves unit 0 active for the batch's own texture binds.
        light.bind(0);

        // Draw order decides overlap: floor, fire and candles 1 and 4-6, the sorted sprites, the
        // foreground, then candles 2 and 3 in front of it.
        homeBG.draw(game.batch);
        fire.draw(game.batch);
        if (candlelit[1]) {
            candlelight[1].draw(game.batch);
        }
        if (candlelit[4]) {
            candlelight[4].draw(game.batch);
        }
        if (candlelit[5]) {
            candlelight[5].draw(game.batch);
        }
        if (candlelit[6]) {
            candlelight[6].draw(game.batch);
        }

        // Open doors are skipped instead of being removed from the array.
        for (int i = 0; i < numSprites; i++) { // Draw sprites in order by their y value, so objects get layered correctly
            if (i == door1) {
                if (!dooropen[0]) {
                    sprites[i].draw(game.batch);
                }
            } else if (i == door2) {
                if (!dooropen[1]) {
                    sprites[i].draw(game.batch);
                }
            } else {
                sprites[i].draw(game.batch);
            }
        }

        // Drawn after the sprites so parts of the room hide the player.
        homeOver.draw(game.batch);
        if (candlelit[2]) {
            candlelight[2].draw(game.batch);
        }
        if (candlelit[3]) {
            candlelight[3].draw(game.batch);
        }

        // endingScene draws its black fade inside this lit pass.
        if (ending) {
            endingScene();
        }

        // From step 2 the last book shows: its cover fades through seventhAlpha and the scrolled
        // text fills both pages.
        if (ending && sceneStep > 1) {
            seventhBook.draw(game.batch);

            // Keeps the page-flip sprite on the ending book.
            pageflip1.setPosition(0, -14);

            // Big first letter on the first page; cleared when the next page turn finishes.
            if (seventh1st) {
                game.writingbig.draw(game.batch, "F", 117, 672);
            }

            // Left and right page buffers filled by scroll.
            game.writing1.draw(game.batch, finalText1, 110, 709);
            game.writing1.draw(game.batch, finalText2, 556, 709);

            // black2 covers the ending book until seventhAlpha falls.
            black2.setAlpha(seventhAlpha);
            // Draw fading black transition texture
            black2.draw(game.batch);
        }

        // Wife's journal
        if (wifeJournal) {
            // Journal view: dim the room and show book 61 with the purple cover.
            black.setAlpha(.7f);
            black.draw(game.batch);

            book1.setPosition(0, -14);
            book1.draw(game.batch);

            pageflip1.setPosition(0, -14);

            // currentPage[2] is the journal's left page.
            game.writing1.draw(game.batch, text.bookText[61][currentPage[2]], 110, 709, 366, text.alignment[61], true);
            game.writing1.draw(game.batch, text.bookText[61][currentPage[2] + 1], 556, 709, 366, text.alignment[61], true);

            coverColor[1].setPosition(0, -14);
            coverColor[1].draw(game.batch);
        }

        // Dims the room unless a lock panel shows, then draws the book strip.
        if ((whichText != 0 || exittext) && !ending) {
            if (!showingLock) {
                black.setAlpha(.7f);    // Adjust so the texture still shows the background
                black.draw(game.batch);
            }
            showText();
        }

        // Draw flipping page animation if the page is being turned for book slot 1
        if (((whichText == 1 && viewingText) || wifeJournal || ending) && pageturn == 1 && !showingLock) {
            // Page turn: pageturn 1 is forward and 2 back; the flip plays once over pagetime and
            // then resets pageturn, which holds further turns until it ends.
            pagetime += Gdx.graphics.getDeltaTime();
            pageflip1.setRegion(pagerightAnim.getKeyFrame(pagetime, false));
            pageflip1.draw(game.batch);

            // The end of the flip also drops the ending's first-page letter.
            if (pagerightAnim.isAnimationFinished(pagetime)) {
                pageturn = 0;
                pagetime = 0;
                seventh1st = false;
            }

            // In the ending every forward flip empties both page buffers for the next script.
            if (ending) {
                finalText1 = new StringBuffer("");
                finalText2 = new StringBuffer("");
            }
        } else if (((whichText == 1 && viewingText) || wifeJournal) && pageturn == 2 && !showingLock) {
            pagetime += Gdx.graphics.getDeltaTime();
            pageflip1.setRegion(pageleftAnim.getKeyFrame(pagetime, false));
            pageflip1.draw(game.batch);

            if (pageleftAnim.isAnimationFinished(pagetime)) {
                pageturn = 0;
                pagetime = 0;
            }
        }

        // Draw flipping page animation if the page is being turned for book slot 2
        if (whichText == 2 && viewingText && pageturn == 1 && !showingLock) {
            // Same flips for slot 2 on its own page-flip sprite.
            pagetime += Gdx.graphics.getDeltaTime();
            pageflip2.setRegion(pagerightAnim.getKeyFrame(pagetime, false));
            pageflip2.draw(game.batch);

            if (pagerightAnim.isAnimationFinished(pagetime)) {
                pageturn = 0;
                pagetime = 0;
            }
        } else if (whichText == 2 && viewingText && pageturn == 2 && !showingLock) {
            pagetime += Gdx.graphics.getDeltaTime();
            pageflip2.setRegion(pageleftAnim.getKeyFrame(pagetime, false));
            pageflip2.draw(game.batch);

            if (pageleftAnim.isAnimationFinished(pagetime)) {
                pageturn = 0;
                pagetime = 0;
            }
        }
        // Promo scene: the doodle shows for half a second at 11 s into step 31.
        if (promoScene && sceneStep == 31) {
            if (waitTimer >= 11 && waitTimer < 11.5f) {
                bookIllus[3].draw(game.batch);
            }
        }

        // exitText drops the strip back below the screen.
        if (exittext) {
            exitText();
        }
        // The overlay pass below uses the default shader, so panels are not shaded.
        game.batch.end();


        // Part 3
        game.batch.setProjectionMatrix(camera2.combined); // Reset the matrix
        // Panels, menus and text from here on are not lit.
        game.batch.setShader(defaultShader); // Draw the rest of the objects with default shader
        game.batch.begin();

        // The window flash shows only in the open room.
        if (lightning && lightningflicker < .1f && !paused && whichText == 0 && !exittext && !wifeJournal && !ending) {
            windowflash.draw(game.batch); // MUST DRAW ABOVE TINT
        }
        // Facing left at the stair band shows a refusal, unless another message already shows.
        if (x >= 299 && x <= 304 && y >= 298 && y <= 320 && direction == 2 && !paused && !panelShowing && showBook == 0 && !tooDark && !notesHint) {
            this.showPanel(x, y, 0, 0, 2, "I don't need to go downstairs.");
        } else if (tooDark && !paused) {
            this.showPanel(x, y, 0, 0, 2, "It's too dark to see.");
        } else if (notesHint && !paused && !showInventory) {
            this.showPanel(x, y, 0, 0, 2, "My notes are at my desk.");
        }

        // Any remark holds the player still and takes one press of examine or cancel to dismiss.
        if (thoughts > 0) {
            stopmovement = true;
            dialogueLength = 1;
        }
        // Remarks are hidden under the pause screen but stay pending.
        if (!paused) {
            if (thoughts == 1) {
                this.showPanel(x, y, 0, 0, 2, "Nice and warm...");
            } else if (thoughts == 2) {
                this.showPanel(x, y, 0, 0, 2, "It's my wife's stuff.");
            } else if (thoughts == 3) {
                this.showPanel(x, y, 0, 0, 2, "I should let her sleep.");
            } else if (thoughts == 4) {
                this.showPanel(x, y, 0, 0, 2, "I don't need anything from the closet.");
            } else if (thoughts == 5 && !wifeLock && !wifeJournal) {
                this.layout.setText(game.font2, "It's my wife's journal. Should I");
                // Panel width is measured from part of the text so the rest wraps under it; the
                // pointer for Yes sits at x-128 and No at x+16 from the player.
                this.showPanel(x, y, this.layout.width, 0, 2, "It's my wife's journal. Should I guess the password?\n~~~~~~Yes\t\tNo");
                yesNoNav[0].set(x - 128, y + 98);
                yesNoNav[1].set(x + 16, y + 98);
                pointer.setPosition(yesNoNav[yesNoFocus - 1].x, yesNoNav[yesNoFocus - 1].y);
                pointer.draw(game.batch);
            } else if (thoughts == 6) {
                this.layout.setText(game.font2, "There's some interesting stuff");
                this.showPanel(x, y, this.layout.width, 0, 2, "There's some interesting stuff on this table.");
            } else if (thoughts == 7) {
                this.showPanel(x, y, 0, 0, 2, "I built this shelf last year.");
            } else if (thoughts == 8) {
                this.showPanel(x, y, 0, 0, 2, "Pretty flower...");
            } else if (thoughts == 9) {
                this.showPanel(x, y, 0, 0, 2, "Just a bunch of stuff...");
            } else if (thoughts == 10) {
                this.showPanel(x, y, 0, 0, 2, "It's a portait of my grandfather.");
            } else if (thoughts == 11) {
                this.showPanel(x, y, 0, 0, 2, "Just a plant.");
            } else if (thoughts == 12) {
                this.showPanel(x, y, 0, 0, 2, "Such elegant details in these paintings!");
            } else if (thoughts == 13) {
                this.layout.setText(game.font2, "I pity anyone who has never laid their");
                this.showPanel(x, y, this.layout.width, 0, 2, "I pity anyone who has never laid eyes on such fine art as this!");
            } else if (thoughts == 14) {
                this.layout.setText(game.font2, "I see my father's features");
                this.showPanel(x, y, this.layout.width, 0, 2, "I see my father's features creeping in a little.");
            } else if (thoughts == 15) {
                this.showPanel(x, y, 0, 0, 2, "Just a plant.");
            } else if (thoughts == 16 && !showPainting) {
                this.layout.setText(game.font2, "A modern recreation of the self portrait");
                this.showPanel(x, y, this.layout.width, 0, 2, "An artist's rendition of the Sage Dontus. Take a closer look?\n~~~~~~~~~~~Yes\t\tNo");
                yesNoNav[0].set(x - 120, y + 98);
                yesNoNav[1].set(x + 24, y + 98);
                pointer.setPosition(yesNoNav[yesNoFocus - 1].x, yesNoNav[yesNoFocus - 1].y);
                pointer.draw(game.batch);
            } else if (thoughts == 17) {
                this.showPanel(x, y, 0, 0, 2, "A bunch of souvenirs from my travels.");
            } else if (thoughts == 18) {
                this.showPanel(x, y, 400, 0, 2, "I can die happy having had the chance to marvel at such a beautiful masterpiece.");
            } else if (thoughts == 19) {
                this.showPanel(x, y, 0, 0, 2, "Wow, what's this?! Oh. Just a plant.");
            } else if (thoughts == 20) {
                this.showPanel(x, y, 0, 0, 2, "It's storming pretty bad out there...");
            } else if (thoughts == 21 && !wifeLock && !wifeJournal) {
                this.layout.setText(game.font2, "Her password is 'trust'....");
                this.showPanel(x, y, this.layout.width, 0, 2, "Her password is 'trust'.... Should I still look?\n~~~~~~Yes\t\tNo");
                yesNoNav[0].set(x - 98, y + 98);
                yesNoNav[1].set(x + 44, y + 98);
                pointer.setPosition(yesNoNav[yesNoFocus - 1].x, yesNoNav[yesNoFocus - 1].y);
                pointer.draw(game.batch);
            } else if (thoughts == 22) {
                this.showPanel(x, y, 0, 0, 2, "I won't look.");
            }
        }

        // First line of the intro, shown for sceneStep 1.
        if (cutscene && !wifeCutscene && !promoScene && sceneStep == 1) {
            if (!paused) {
                this.showPanel(x, y, 0, 0, 2, "I can't sleep...");
            }
        }

        if (!paused) {
            // The journal scene runs only unpaused since its typing counts frame time.
            if (wifeCutscene) {
                wifeCutscene();
            }
        }

        // Page-limit message with a single OK pointer.
        if (maxNotes) {
            this.showPanel(512, 420, 0, 86, 0, "Maximum pages reached!");

            layout.setText(game.font2, "OK");
            game.font2.draw(game.batch, "OK", 512 - layout.width / 2 - 8, 494);
            pointer.setPosition(464, 524);
            pointer.draw(game.batch);
        }

        // Delete confirmation over the dimmed notes.
        if (deleteConfirm) {    // Dim the screen behind the confirm panel
            black.setAlpha(.5f);
            black.draw(game.batch);

            yesNoNav[0].set(382, 524);
            yesNoNav[1].set(526, 524);
            showPanel(512, 420, 300, 86, 0, "");

            layout.setText(game.font2, "Delete Page?");
            game.font2.draw(game.batch, "Delete Page?", 512 - layout.width / 2 - 8, 542);

            layout.setText(game.font2, "Yes\t\tNo");
            game.font2.draw(game.batch, "Yes\t\tNo", 512 - layout.width / 2 - 8, 494);

            pointer.setPosition(yesNoNav[yesNoFocus - 1].x, yesNoNav[yesNoFocus - 1].y);
            pointer.draw(game.batch);
        }

        // Books panel: each slot has a title row and a second row 36 px lower; slots are 88 px
        // apart (72 from j plus 16 from m).
        if (showInventory && !paused) {
            showPanel(522, 384, 596, 216, 0, "");

            layout.setText(game.font2, "Books Equipped");
            game.font2white.draw(game.batch, "Books Equipped", 512 - layout.width / 2, 640);

            int j = 0;
            int m = 0;
            for (int i = 1; i <= 2; i++) {
                // A title containing this marker stands for an empty slot.
                if (text.bookText[bookSlot[i]][0].contains("noBookEmptyNone")) { // If book slot is empty
                    game.font2grey.draw(game.batch, "Slot " + i + "  :", 252, 588 - (36 * j) - (16 * m));
                    layout.setText(game.font2, "Empty");
                    game.font2grey.draw(game.batch, "Empty", 512 - layout.width / 2, 588 - (36 * j) - (16 * m));
                } else {
                    game.font2grey.draw(game.batch, "Slot " + i + "  :", 252, 588 - (36 * j) - (16 * m));
                    game.font2.draw(game.batch, text.bookText[bookSlot[i]][0], 352, 588 - (36 * j) - (16 * m));
                    game.font2.draw(game.batch, text.bookText[bookSlot[i]][1], 400, 588 - (36 * (j + 1)) - (16 * m));
                }

                j += 2;
                m++;
            }

            // The pointer bobs right at 28 px/s from 216 and snaps back at 228, one sweep about
            // every 0.43 s.
            if (transferringBook) {
                pointer.setPosition(inventoryMenu[pointerFocus - 1].x, inventoryMenu[pointerFocus - 1].y);

                inventoryMenu[pointerFocus - 1].x += 28 * Gdx.graphics.getDeltaTime();
                if (inventoryMenu[pointerFocus - 1].x >= 228) {
                    inventoryMenu[pointerFocus - 1].x = 216;
                }
                pointer.draw(game.batch);
            }
            // After a swap the panel stays 0.7 s to show the result, then everything closes.
            if (bookSwitched) {
                waitTimer += Gdx.graphics.getDeltaTime();

                if (waitTimer >= .7f) {
                    waitTimer = 0;

                    showInventory = false;
                    stopmovement = false;
                    panelShowing = false;
                    bookSwitched = false;
                }
            }
        }

        // The shelf panel is as wide as the widest title or second line plus 64.
        if (showShelf && !paused) {
            float widest = 0;
            for (int i = 0; i < 4; i++) {
                if (!text.bookText[shelfContents[atShelf][i]][0].contains("noBookEmptyNone")) {
                    layout.setText(game.font2, text.bookText[shelfContents[atShelf][i]][0]);
                    if (widest < layout.width) {
                        widest = layout.width;
                    }

                    layout.setText(game.font2, text.bookText[shelfContents[atShelf][i]][1]);
                    if (widest < layout.width) {
                        widest = layout.width;
                    }
                }
            }
            showPanel(522, 204, widest + 64, 396, 0, "");

            // Shelf 15 is labelled as the desk.
            if (atShelf == 15) {
                layout.setText(game.font2, "Desk");
                game.font2white.draw(game.batch, "Desk", 512 - layout.width / 2, 640);
            } else {
                layout.setText(game.font2, "Book Shelf");
                game.font2white.draw(game.batch, "Book Shelf", 512 - layout.width / 2, 640);
            }

            int j = 0;
            int m = 0;
            // The selected slot draws in the bright font, the others in grey; there is no pointer.
            for (int i = 0; i < 4; i++) {
                if (text.bookText[shelfContents[atShelf][i]][0].contains("noBookEmptyNone")) { // If book slot is empty
                    if (pointerFocus == i + 1) {
                        layout.setText(game.font2, "(Empty Slot)");
                        game.font2.draw(game.batch, "(Empty Slot)", 512 - layout.width / 2, 588 - (36 * j) - (16 * m));
                    } else {
                        layout.setText(game.font2, "(Empty Slot)");
                        game.font2grey.draw(game.batch, "(Empty Slot)", 512 - layout.width / 2, 588 - (36 * j) - (16 * m));
                    }
                } else if (pointerFocus == i + 1) {
                    layout.setText(game.font2, text.bookText[shelfContents[atShelf][i]][0]);
                    game.font2.draw(game.batch, text.bookText[shelfContents[atShelf][i]][0], 512 - layout.width / 2, 588 - (36 * j) - (16 * m));
                    layout.setText(game.font2, text.bookText[shelfContents[atShelf][i]][1]);
                    game.font2.draw(game.batch, text.bookText[shelfContents[atShelf][i]][1], 512 - layout.width / 2, 588 - (36 * (j + 1)) - (16 * m));
                } else {
                    layout.setText(game.font2, text.bookText[shelfContents[atShelf][i]][0]);
                    game.font2grey.draw(game.batch, text.bookText[shelfContents[atShelf][i]][0], 512 - layout.width / 2, 588 - (36 * j) - (16 * m));
                    layout.setText(game.font2, text.bookText[shelfContents[atShelf][i]][1]);
                    game.font2grey.draw(game.batch, text.bookText[shelfContents[atShelf][i]][1], 512 - layout.width / 2, 588 - (36 * (j + 1)) - (16 * m));
                }

                j += 2;
                m++;
            }
        }

        // Books draw their lock through showLock; the journal lock is centred on screen and uses
        // lock 0.
        if (showingLock) {
            if (whichText == 1) {
                this.showLock(1);
            } else if (whichText == 2) {
                this.showLock(2);
            } else if (wifeLock) {
                // Center the password keys
                if (!wrongPassword) {
                    // E.g. key length 5 gives 512 - 120 = 392, keys at 392, 444, 496 and on; the
                    // pointer sits 16 px into each 52 px key, centring the 20 px arrow.
                    passkeyX = 512 - (text.keyLength[keyid] * 48) / 2;
                }
                game.font2white.draw(game.batch, "Enter Password", 428, 400);

                for (int i = 0; i < text.keyLength[0]; i++) {
                    passKey[i][keySetTo[0][i]].setPosition(passkeyX + i * 52, 480);
                    passKey[i][keySetTo[0][i]].draw(game.batch);
                    lockNav[i] = passkeyX + 16 + 52 * i;
                }
                keyPointer.setPosition(lockNav[keypointerFocus], 554);

            }
            // The pointer hides while keys shake.
            if (!wrongPassword) {
                keyPointer.draw(game.batch);
            }

            // The try-key prompt names whatever key examine is bound to.
            if (unlocked) {
                game.font2grey.draw(game.batch, "Unlocked!", 466, 160);
            } else if (!ending) {
                // Show which key tries the password
                game.font2grey.draw(game.batch, "Press '" + Input.Keys.toString(game.settings.keyExamine) + "' to try password", 370, 160);

                if (!hint) {
                    game.font2grey.draw(game.batch, "Press 'H' for a hint", 370, 120);
                }
            }

            // Shake the password keys left and right after a wrong guess
            if (wrongPassword) {
                // Six legs at 500 px/s, each to 10 px left or right of originalX, the last ending
                // exactly on it. sceneStep counts the legs, so it must be 0 when a wrong guess
                // starts, and it is back at 0 after.
                float shakeSpeed = 500;

                if (sceneStep == 0) {
                    passkeyX -= shakeSpeed * Gdx.graphics.getDeltaTime();
                    if (passkeyX <= originalX - 10) {
                        passkeyX = originalX - 10;
                        sceneStep++;
                    }
                    for (int i = 0; i < text.keyLength[0]; i++) {
                        passKey[i][keySetTo[0][i]].setPosition(passkeyX + i * 52, 480);
                    }
                } else if (sceneStep == 1) {
                    passkeyX += shakeSpeed * Gdx.graphics.getDeltaTime();
                    if (passkeyX >= originalX + 10) {
                        passkeyX = originalX + 10;
                        sceneStep++;
                    }
                    for (int i = 0; i < text.keyLength[0]; i++) {
                        passKey[i][keySetTo[0][i]].setPosition(passkeyX + i * 52, 480);
                    }
                }
                if (sceneStep == 2) {
                    passkeyX -= shakeSpeed * Gdx.graphics.getDeltaTime();
                    if (passkeyX <= originalX - 10) {
                        passkeyX = originalX - 10;
                        sceneStep++;
                    }
                    for (int i = 0; i < text.keyLength[0]; i++) {
                        passKey[i][keySetTo[0][i]].setPosition(passkeyX + i * 52, 480);
                    }
                } else if (sceneStep == 3) {
                    passkeyX += shakeSpeed * Gdx.graphics.getDeltaTime();
                    if (passkeyX >= originalX + 10) {
                        passkeyX = originalX + 10;
                        sceneStep++;
                    }
                    for (int i = 0; i < text.keyLength[0]; i++) {
                        passKey[i][keySetTo[0][i]].setPosition(passkeyX + i * 52, 480);
                    }
                }
                if (sceneStep == 4) {
                    passkeyX -= shakeSpeed * Gdx.graphics.getDeltaTime();
                    if (passkeyX <= originalX - 10) {
                        passkeyX = originalX - 10;
                        sceneStep++;
                    }
                    for (int i = 0; i < text.keyLength[0]; i++) {
                        passKey[i][keySetTo[0][i]].setPosition(passkeyX + i * 52, 480);
                    }
                } else if (sceneStep == 5) {
                    passkeyX += shakeSpeed * Gdx.graphics.getDeltaTime();
                    if (passkeyX >= originalX) {
                        passkeyX = originalX;
                        sceneStep = 0;

                        wrongPassword = false;
                    }
                    for (int i = 0; i < text.keyLength[0]; i++) {
                        passKey[i][keySetTo[0][i]].setPosition(passkeyX + i * 52, 480);
                    }
                }
            }
        }

        // Painting view over a dark cover.
        if (showPainting && !paused) {
            black.setAlpha(.8f);
            black.draw(game.batch);
            painting.draw(game.batch);
        }

        if (promoScene) {   // Draw to fade to black at end of scene
            if (sceneStep >= 61) {
                black.draw(game.batch);
            }
        }

        // Pause screen: cover books, locks, the journal and the menu fully, then show controls
        // unless the menu is open.
        if (paused) {
            // Cover the entire screen with black
            if (showBook > 0 || showingLock || wifeJournal || showMenu) {
                black.draw(game.batch);
            }

            // The key codes compared are the ones Reset to default assigns (arrows, D, S, A, F, W,
            // Q, E, Escape, Tab, Space); only then does the picture legend match, otherwise the
            // bound keys are listed by name.
            if (!showMenu) {
                // Default key layout shows the key hint image, otherwise list the assigned keys
                if (game.settings.keyUp == 19 && game.settings.keyDown == 20 && game.settings.keyLeft == 21 && game.settings.keyRight == 22 && game.settings.keyExamine == 32
                        && game.settings.keyCancel == 47 && game.settings.keyRun == 29 && game.settings.keyLantern == 34 && game.settings.keyBooks == 51
                        && game.settings.keySlot1 == 45 && game.settings.keySlot2 == 33 && game.settings.keyMenu == 111 && game.settings.keyNotes == 61
                        && game.settings.keyPause == 62) {
                    game.font2.getData().setScale(5.0f);
                    game.font2.draw(game.batch, "Paused", 444, 660);
                    game.font2.getData().setScale(3.0f);
                    keyHint.draw(game.batch);
                } else {
                    game.font2.draw(game.batch, "Paused", 444, 720);

                    game.font2.getData().setScale(2.0f);
                    game.font2.draw(game.batch, "Up:", 220, 650);
                    game.font2.draw(game.batch, "Down:", 220, 600);
                    game.font2.draw(game.batch, "Left:", 220, 550);
                    game.font2.draw(game.batch, "Right:", 220, 500);
                    game.font2.draw(game.batch, "Menu:", 220, 400);
                    game.font2.draw(game.batch, "View Notes:", 220, 350);
                    game.font2.draw(game.batch, "Pause:", 220, 300);

                    game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyUp), 350, 650);
                    game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyDown), 350, 600);
                    game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyLeft), 350, 550);
                    game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyRight), 350, 500);
                    game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyMenu), 350, 400);
                    game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyNotes), 350, 350);
                    game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyPause), 350, 300);

                    game.font2.draw(game.batch, "Examine:", 580, 650);
                    game.font2.draw(game.batch, "Cancel:", 580, 600);
                    game.font2.draw(game.batch, "Run:", 580, 550);
                    game.font2.draw(game.batch, "Lantern:", 580, 500);
                    game.font2.draw(game.batch, "Books Equipped:", 580, 400);
                    game.font2.draw(game.batch, "View Book 1:", 580, 350);
                    game.font2.draw(game.batch, "View Book 2:", 580, 300);

                    game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyExamine), 750, 650);
                    game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyCancel), 750, 600);
                    game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyRun), 750, 550);
                    game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyLantern), 750, 500);

                    game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyBooks), 750, 400);
                    game.font2.draw(game.batch, Input.Keys.toString(game.settings.keySlot1), 750, 350);
                    game.font2.draw(game.batch, Input.Keys.toString(game.settings.keySlot2), 750, 300);

                    game.font2.getData().setScale(3.0f);

                    // Before the intro is marked seen, say which key continues.
                    if (!checkpoint[0]) {
                        game.font2.draw(game.batch, "Press  '" + Input.Keys.toString(game.settings.keyPause) + "'  to  continue", 380, 170);
                    }
                }
            }
        }

        // Main menu list; pointerFocus 1 to 6 follows these rows.
        if (showMenu && !quitConfirm && !saveMenu && !loadMenu && !settingsMenu && !configureKeys) {
            showPanel(522, 336, 280, 258, 0, "");

            game.font2white.draw(game.batch, "Return to Game", 422, 620);
            game.font2white.draw(game.batch, "Save Game", 422, 580);
            game.font2white.draw(game.batch, "Load Game", 422, 540);
            game.font2white.draw(game.batch, "Settings", 422, 500);
            game.font2white.draw(game.batch, "Quit to Main Menu", 422, 460);
            game.font2white.draw(game.batch, "Quit to Desktop", 422, 420);

            pointer.draw(game.batch);
        }

        // Quit confirmation for either quit entry.
        if (quitConfirm) {
            yesNoNav[0].set(382, 528);
            yesNoNav[1].set(526, 528);
            showPanel(512, 420, 550, 86, 0, "");

            layout.setText(game.font2, "Unsaved progess will be lost. Quit anyway?");
            game.font2.draw(game.batch, "Unsaved progess will be lost. Quit anyway?", 512 - layout.width / 2 - 8, 542);

            layout.setText(game.font2, "Yes\t\tNo");
            game.font2.draw(game.batch, "Yes\t\tNo", 512 - layout.width / 2 - 8, 498);

            pointer.setPosition(yesNoNav[yesNoFocus - 1].x, yesNoNav[yesNoFocus - 1].y);
            pointer.draw(game.batch);
        }

        // Save list: entry 2 is Back and entries 3-6 are slots 0-3, labelled by
        // settings.timeStamp. A stamp containing "Empty" saves at once; any other asks to
        // overwrite.
        if (saveMenu && !overwriteConfirm) {
            showPanel(522, 336, 280, 258, 0, "");

            layout.setText(game.font2, "Save Game");
            game.font2grey.draw(game.batch, "Save Game", 516 - layout.width / 2, 620);

            layout.setText(game.font2, "Save Game");
            game.font2white.draw(game.batch, "Back", 516 - layout.width / 2, 580);

            layout.setText(game.font2, "Save Game");
            game.font2white.draw(game.batch, game.settings.timeStamp[0], 516 - layout.width / 2, 540);

            layout.setText(game.font2, "Save Game");
            game.font2white.draw(game.batch, game.settings.timeStamp[1], 516 - layout.width / 2, 500);

            layout.setText(game.font2, "Save Game");
            game.font2white.draw(game.batch, game.settings.timeStamp[2], 516 - layout.width / 2, 460);

            layout.setText(game.font2, "Save Game");
            game.font2white.draw(game.batch, game.settings.timeStamp[3], 516 - layout.width / 2, 420);

            pointer.draw(game.batch);
        }

        // Overwrite confirmation for the slot under the pointer.
        if (overwriteConfirm) {
            yesNoNav[0].set(390, 524);
            yesNoNav[1].set(530, 524);
            showPanel(512, 420, 550, 86, 0, "");

            layout.setText(game.font2, "Overwrite existing data?");
            game.font2.draw(game.batch, "Overwrite existing data?", 512 - layout.width / 2 - 8, 542);

            layout.setText(game.font2, "Yes\t\tNo");
            game.font2.draw(game.batch, "Yes\t\tNo", 512 - layout.width / 2 - 8, 494);

            pointer.setPosition(yesNoNav[yesNoFocus - 1].x, yesNoNav[yesNoFocus - 1].y);
            pointer.draw(game.batch);
        }

        // Load list with the same entries; empty slots refuse with an error sound.
        if (loadMenu && !loadConfirm) {
            showPanel(522, 336, 280, 258, 0, "");

            layout.setText(game.font2, "Load Game");
            game.font2grey.draw(game.batch, "Load Game", 516 - layout.width / 2, 620);

            layout.setText(game.font2, "Load Game");
            game.font2white.draw(game.batch, "Back", 516 - layout.width / 2, 580);

            layout.setText(game.font2, "Load Game");
            game.font2white.draw(game.batch, game.settings.timeStamp[0], 516 - layout.width / 2, 540);

            layout.setText(game.font2, "Load Game");
            game.font2white.draw(game.batch, game.settings.timeStamp[1], 516 - layout.width / 2, 500);

            layout.setText(game.font2, "Load Game");
            game.font2white.draw(game.batch, game.settings.timeStamp[2], 516 - layout.width / 2, 460);

            layout.setText(game.font2, "Load Game");
            game.font2white.draw(game.batch, game.settings.timeStamp[3], 516 - layout.width / 2, 420);

            pointer.draw(game.batch);
        }

        // Load confirmation for the slot under the pointer.
        if (loadConfirm) {
            yesNoNav[0].set(388, 528);
            yesNoNav[1].set(532, 528);
            showPanel(512, 420, 550, 86, 0, "");

            layout.setText(game.font2, "Load Game?");
            game.font2.draw(game.batch, "Load Game?", 512 - layout.width / 2 - 8, 542);

            layout.setText(game.font2, "Yes\t\tNo");
            game.font2.draw(game.batch, "Yes\t\tNo", 512 - layout.width / 2 - 8, 498);

            pointer.setPosition(yesNoNav[yesNoFocus - 1].x, yesNoNav[yesNoFocus - 1].y);
            pointer.draw(game.batch);
        }

        // Settings entries 2-7: Back, Fullscreen, Gamma, Music, FX, Key Config; left and right
        // change values.
        if (settingsMenu) {
            showPanel(522, 296, 280, 298, 0, "");

            layout.setText(game.font2, "Settings");
            game.font2grey.draw(game.batch, "Settings", 516 - layout.width / 2, 620);

            game.font2white.draw(game.batch, "Back", 422, 580);
            game.font2white.draw(game.batch, "Fullscreen: " + game.settings.fullscreenOnOff, 422, 540);
            game.font2white.draw(game.batch, "Gamma: " + String.format("%.1f", game.settings.gamma), 422, 500);
            game.font2white.draw(game.batch, "Music Volume: " + game.settings.musicVolume, 422, 460);
            game.font2white.draw(game.batch, "FX Volume: " + game.settings.fxVolume, 422, 420);
            game.font2white.draw(game.batch, "Key Config", 422, 380);

            pointer.draw(game.batch);
        }

        // Key config: the entry being captured hides its current key, so the gap shows which key
        // waits for a press.
        if (configureKeys) {
            game.font2.draw(game.batch, "Back", 220, 720);

            game.font2.getData().setScale(2.0f);
            game.font2.draw(game.batch, "Up:", 220, 650);
            game.font2.draw(game.batch, "Down:", 220, 600);
            game.font2.draw(game.batch, "Left:", 220, 550);
            game.font2.draw(game.batch, "Right:", 220, 500);
            game.font2.draw(game.batch, "Menu:", 220, 400);
            game.font2.draw(game.batch, "View Notes:", 220, 350);
            game.font2.draw(game.batch, "Pause:", 220, 300);

            // Entry numbers match configMenu, e.g. entry 2 is Up.
            if (configuring != 2) {
                game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyUp), 350, 650);
            }
            if (configuring != 3) {
                game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyDown), 350, 600);
            }
            if (configuring != 4) {
                game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyLeft), 350, 550);
            }
            if (configuring != 5) {
                game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyRight), 350, 500);
            }
            if (configuring != 6) {
                game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyMenu), 350, 400);
            }
            if (configuring != 7) {
                game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyNotes), 350, 350);
            }
            if (configuring != 8) {
                game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyPause), 350, 300);
            }

            game.font2.getData().setScale(3.0f);
            game.font2.draw(game.batch, "Reset to default", 580, 720);

            game.font2.getData().setScale(2.0f);
            game.font2.draw(game.batch, "Action:", 580, 650);
            game.font2.draw(game.batch, "Cancel:", 580, 600);
            game.font2.draw(game.batch, "Run:", 580, 550);
            game.font2.draw(game.batch, "Lantern:", 580, 500);
            game.font2.draw(game.batch, "Books Equipped:", 580, 400);
            game.font2.draw(game.batch, "View Book 1:", 580, 350);
            game.font2.draw(game.batch, "View Book 2:", 580, 300);

            if (configuring != 9) {
                game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyExamine), 750, 650);
            }
            if (configuring != 10) {
                game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyCancel), 750, 600);
            }
            if (configuring != 11) {
                game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyRun), 750, 550);
            }
            if (configuring != 12) {
                game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyLantern), 750, 500);
            }
            if (configuring != 13) {
                game.font2.draw(game.batch, Input.Keys.toString(game.settings.keyBooks), 750, 400);
            }
            if (configuring != 14) {
                game.font2.draw(game.batch, Input.Keys.toString(game.settings.keySlot1), 750, 350);
            }
            if (configuring != 15) {
                game.font2.draw(game.batch, Input.Keys.toString(game.settings.keySlot2), 750, 300);
            }

            game.font2.getData().setScale(3.0f);
            // While capturing, the line shows why the last press was refused, or asks for a key.
            if (configuring > 0) {
                if (conflict) {
                    game.font2red.draw(game.batch, "Conflicting keys", 400, 170);
                } else if (invalid) {
                    game.font2red.draw(game.batch, "Invalid key", 420, 170);
                } else if (invalidNotes) {
                    game.font2red.draw(game.batch, "View Notes cannot be assigned to 'typing' keys", 220, 170);
                    game.font2red.draw(game.batch, "(Except for 'TAB')", 390, 130);
                } else {
                    game.font2.draw(game.batch, "Press  a  key", 420, 170);
                }
            } else {
                game.font2.draw(game.batch, "Press  '" + Input.Keys.toString(game.settings.keyExamine) + "'  to  change", 380, 170);
            }

            // While capturing, the pointer blinks every 0.5 s using waitTimer.
            if (configuring > 0) {
                waitTimer += Gdx.graphics.getDeltaTime();

                if (waitTimer >= .5f) {
                    if (blink) {
                        blink = false;
                    } else {
                        blink = true;
                    }
                    waitTimer = 0;
                }
            }
            if (configuring > 0 && blink) {
                pointer.draw(game.batch);
            } else if (configuring == 0) {
                pointer.draw(game.batch);
            }
        }

        // Opening fade-in: after 2 s darkness drops 0.3*timeConstant a frame, about 3.5 s at 60
        // fps.
        if (darkness > 0 && !promoScene && !ending) {
            if (stateTime > 2) {
                darkness -= .3f * timeConstant;
                if (darkness <= 0) darkness = 0;
                black.setAlpha(darkness);
            }
            black.draw(game.batch);
        }

        // Draw fading black transition texture
        if (ending && sceneStep < 2) {
            // Ending steps 0 and 1 fade to black with the same darkness value, drawn over
            // everything.
            black.setAlpha(darkness);
            black.draw(game.batch);
        }
        game.batch.end();
    }

		/**
		 * Handles single key presses. With configuring at 0 every block below runs in order and
		 * each tests its own key and state, so one press can act in more than one block; while a
		 * key is being captured every press goes to the rebinding branch instead.
		 */
		public class InputHandler extends InputAdapter {
			/**
			 * Returns false every time, so the press is never marked as handled.
			 */
			public boolean keyDown(int keycode)
			{
				// Toggle pause menu
				if (configuring == 0) {
					// Pausing needs 3.5 s of stateTime, no menu and no scene; the first unpause
					// marks the intro seen.
					if (keycode == game.settings.keyPause && stateTime > 3.5 && !cutscene
							&& !showMenu && !ending && !bookSwitched) {
						if (!paused) {
							paused = true;
							// Lights stop flickering while paused.
							lightOscillate = false;
							black.setAlpha(0.5f);
						} else if (paused) {
							paused = false;
							lightOscillate = true;
							black.setAlpha(0f);
							if (!checkpoint[0]) checkpoint[0] = true;
						}
					}

					// Toggle lantern
					if (keycode == game.settings.keyLantern && !paused && !showingnotes &&
							!showInventory && !showShelf &&
							showBook == 0 && !cutscene && !bookSwitched && !transferringBook) {
						// The lantern re-cuts the player frames from the lantern row at y 48, or
						// back to y 36, and turns on the light drawn at the player.
						if (!showShelf) {
							if (!lanternon) {
								for (int i = 0; i < 22; i++) {
									playerFrames[i] = new TextureRegion(spriteSheet, 0 + 7 * i, 48, 7, 12);
								}
								lanternon = true;
								lightup.play(game.settings.fxVolume / 100f);
							} else if (lanternon) {
								for (int i = 0; i < 22; i++) {
									playerFrames[i] = new TextureRegion(spriteSheet, 0 + 7 * i, 36, 7, 12);
								}
								lanternon = false;
								flameout.play(game.settings.fxVolume / 100f);
							}
						}
						// Clear dialogue if looking at a dark shelf
						if (tooDark) {
							// Lighting the lantern also clears a too-dark message.
							tooDark = false;
							notesHint = false;
							dialogueLength = 0;
							stopmovement = false;
							panelShowing = false;
						}
					}

					// Check item
					if (keycode == game.settings.keyExamine && (!paused &&
							(!showingnotes || deleteConfirm) &&
							(showBook == 0 || showingLock) || showMenu) && !cutscene && !bookSwitched) {
						// Examine. Outside the shelf and transfer steps, a pending yes/no prompt
						// (delete page, remarks 5, 16 or 21) goes to yesNoSelect; otherwise the
						// first matching case wins: main menu, save, load, settings, key config,
						// dialogue skip, candle, shelf, lock try, then remarks.
						if (!showShelf && !transferringBook) {
							if ((!(deleteConfirm || thoughts == 5 || thoughts == 16 ||
									thoughts == 21) || showMenu) && !quitConfirm && !overwriteConfirm &&
									!loadConfirm) {
								if (showMenu && !quitConfirm && !saveMenu && !loadMenu &&
										!settingsMenu && !configureKeys) {
									// Resuming hands input back to the notes if they were open.
									if (pointerFocus == 1) { // Resume game
										showMenu = false;
										paused = false;
										black.setAlpha(0f);
										if (showingnotes) Gdx.input.setInputProcessor(notesUI);
									} else if (pointerFocus == 2) { // Open save menu
										buttonpressed = true;
										saveMenu = true;
										// Rows 1-5 move to x 420 while the save or load list shows
										// and move back on leaving.
										for (int i = 1; i < 6; i++) {
											menuMenu[i].x = 420;
										}
										pointer.setPosition(menuMenu[1].x, menuMenu[1].y);
										pointerFocus = 2;
									} else if (pointerFocus == 3) { // Open load menu
										loadMenu = true;
										for (int i = 1; i < 6; i++) {
											menuMenu[i].x = 420;
										}
										pointer.setPosition(menuMenu[1].x, menuMenu[1].y);
										pointerFocus = 2;
									} else if (pointerFocus == 4) { // Open settings menu
										settingsMenu = true;
										pointer.setPosition(menuMenu[1].x, menuMenu[1].y);
										pointerFocus = 2;
									} else if (pointerFocus == 5 || pointerFocus == 6) { // Quit
										quitConfirm = true;
										yesNoFocus = 1;
									}
								} else if (saveMenu && !overwriteConfirm) {
									if (pointerFocus == 2) { // Cancel save game
										saveMenu = false;
										pointerFocus = 1;
										pointer.setPosition(menuMenu[pointerFocus - 1].x,
												menuMenu[pointerFocus - 1].y);
										for (int i = 1; i < 6; i++) {
											menuMenu[i].x = 390;
										}
									} else {
										if (pointerFocus > 2) {
											// Entries 3-6 map to save slots 0-3.
											if (game.settings.timeStamp[pointerFocus - 3].contains("Empty")) {
												game.settings.playerSlot = pointerFocus - 3;
												// Saves play time, position, notes, books, shelves,
												// candles, lantern and checkpoints to the chosen
												// slot, writes settings and closes every menu.
												game.settings.saveGame(hoursPlayed, minPlayed, secPlayed, x, y,
														notesTotalPages, notesCurrentPage, notePages, bookSlot,
														shelfContents, candlelit, lanternon, checkpoint);
												game.settings.setSettings();
												saveSound.play(game.settings.fxVolume / 100f);
												if (saveMenu || loadMenu) {
													for (int i = 1; i < 6; i++) {
														menuMenu[i].x = 390;
													}
												}
												showMenu = false;
												saveMenu = false;
												loadMenu = false;
												settingsMenu = false;
												quitConfirm = false;
												overwriteConfirm = false;
												loadConfirm = false;
												if (settingsChanged) {
													game.settings.setSettings();
													settingsChanged = false;
												}
												paused = false;
												black.setAlpha(0f);
											} else {
												// Filled slots ask first; yesNoSelect does the save
												// on Yes.
												overwriteConfirm = true;
												yesNoFocus = 1;
											}
										}
									}
								} else if (loadMenu && !loadConfirm) {
									if (pointerFocus == 2) {
										loadMenu = false;
										pointerFocus = 1;
										pointer.setPosition(menuMenu[pointerFocus - 1].x,
												menuMenu[pointerFocus - 1].y);
										for (int i = 1; i < 6; i++) {
											menuMenu[i].x = 390;
										}
									} else if (pointerFocus > 2) {
										// Empty slots cannot be loaded.
										if (game.settings.timeStamp[pointerFocus - 3].contains("Empty")) {
											error.play(game.settings.fxVolume / 100f);
										} else {
											loadConfirm = true;
											yesNoFocus = 1;
										}
									}
								} else if (settingsMenu) {
									// Back writes settings only if something changed.
									if (pointerFocus == 2) { // exit menu + save settings
										if (settingsChanged) {
											game.settings.setSettings();
											settingsChanged = false;
										}
										settingsMenu = false;
										pointerFocus = 1;
										pointer.setPosition(menuMenu[pointerFocus - 1].x,
												menuMenu[pointerFocus - 1].y);
									}
									if (pointerFocus == 3) { // Fullscreen toggle
										if (game.settings.fullscreen) {
											game.settings.fullscreen = false;
											game.settings.fullscreenOnOff = "OFF";
											// Fullscreen also captures the cursor and windowed
											// releases it.
											game.settings.setWindowed();
											Gdx.input.setCursorCatched(false);
										} else {
											game.settings.fullscreen = true;
											game.settings.fullscreenOnOff = "ON";
											game.settings.setFullScreen();
											Gdx.input.setCursorCatched(true);
										}
										settingsChanged = true;
									}
									// Key Config opens with the pointer on Back.
									if (pointerFocus == 7) { // Opens configkeys menu
										settingsMenu = false;
										configureKeys = true;
										pointerFocus = 1;
										pointer.setPosition(configMenu[pointerFocus - 1].x,
												configMenu[pointerFocus - 1].y);
									}
								} else if (configureKeys) {
									// Back returns to settings with the pointer on its Back row,
									// entry 2.
									if (pointerFocus == 1) { // Exit menu
										configureKeys = false;
										settingsMenu = true;
										pointer.setPosition(menuMenu[pointerFocus].x,
												menuMenu[pointerFocus].y);
										pointerFocus = 2;
									} else if (pointerFocus == 16) { // set default
										// Same keys the pause screen checks for its picture
										// legend.
										game.settings.keyUp = Input.Keys.UP;
										game.settings.keyDown = Input.Keys.DOWN;
										game.settings.keyLeft = Input.Keys.LEFT;
										game.settings.keyRight = Input.Keys.RIGHT;
										game.settings.keyExamine = Input.Keys.D;
										game.settings.keyCancel = Input.Keys.S;
										game.settings.keyRun = Input.Keys.A;
										game.settings.keyLantern = Input.Keys.F;
										game.settings.keyBooks = Input.Keys.W;
										game.settings.keySlot1 = Input.Keys.Q;
										game.settings.keySlot2 = Input.Keys.E;
										game.settings.keyMenu = Input.Keys.ESCAPE;
										game.settings.keyNotes = Input.Keys.TAB;
										game.settings.keyPause = Input.Keys.SPACE;
										settingsChanged = true;
									} else { // configure a key
										// Entries 2-15 name the key to rebind; the next press goes
										// to the capture branch.
										configuring = pointerFocus;
									}
								} else if (dialogueLength > 0) { // Zap through dialogue quickly
									// Each press takes one line off the message; at 0 it closes.
									dialogueLength--;
									if (dialogueLength == 0) {
										tooDark = false;
										notesHint = false;
										// Yes/no remarks keep the player held until answered.
										if (!(thoughts == 5 || thoughts == 16)) {
											stopmovement = false;
											panelShowing = false;
											thoughts = 0;
										}
									}
								} else if (atCandle > 0) { // Turn candle on or off on keypress
									// Toggles the candle in reach with the matching sound.
									for (int i = 1; i <= 6; i++) {
										if (atCandle == i) {
											if (!candlelit[i]) {
												candlelit[i] = true;
												lightup.play(game.settings.fxVolume / 100f);
											} else if (candlelit[i]) {
												candlelit[i] = false;
												flameout.play(game.settings.fxVolume / 100f);
											}
										}
									}
								} else if (atShelf > 0 && !panelShowing && whichText == 0) {
									// A shelf needs the lantern; the desk, shelf 15, also works
									// with candle 6 lit. Either way the player is held until the
									// panel closes.
									if (lanternon || atShelf == 15 && candlelit[6]) {
										showShelf = true;
										pointerFocus = 1;
									} else {
										tooDark = true;
										dialogueLength = 1;
									}
									stopmovement = true;
									panelShowing = true;
								} else if (showingLock && !ending && !wrongPassword) {
									// Try the dialed password; render checks it on the next frame.
									tryLock = true;
								} else if (!paused && !cutscene && thoughts == 0) {
									// Proximity checks for the MC's remarks on nearby objects
									if (x >= 198 && x <= 258 && y >= 664 && y <= 670 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										// Each remark needs a narrow band and a facing, so the
										// player must stand against the object; when bands overlap
										// the later match wins.
										thoughts = 1;
									}
									if (x >= 284 && x <= 308 && y >= 672 && y <= 676 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 2;
									}
									if (x >= 304 && x <= 308 && y >= 654 && y <= 676 && direction == 4 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 3;
									}
									if (x >= 449 && x <= 482 && y >= 668 && y <= 672 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 4;
									}
									if (x >= 220 && x <= 234 && y >= 552 && y <= 556 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint && !wifeJournal &&
											!wifeLock) {
										// The journal spot, reached from below facing up or from
										// above facing down: before any answer it asks to guess
										// the password; after No it says it won't look (22); after
										// Yes it reopens the journal.
										if (!(checkpoint[9] || checkpoint[10])) {
											thoughts = 5;
										} else {
											if (checkpoint[9]) {
												thoughts = 22;
											} else {
												if (checkpoint[10]) {
													wifeJournal = true;
													stopmovement = true;
												}
											}
										}
									}
									if (x >= 220 && x <= 234 && y >= 603 && y <= 608 && direction == 1 &&
											!panelShowing && showBook == 0 && !notesHint && !wifeJournal &&
											!wifeLock) {
										if (!(checkpoint[9] || checkpoint[10])) {
											thoughts = 5;
										} else if (checkpoint[9]) {
											thoughts = 22;
										} else if (checkpoint[10]) {
											wifeJournal = true;
											openbook.play(game.settings.fxVolume / 100f);
											stopmovement = true;
										}
									}
									// Remarks 6 to 20 follow the same pattern for other objects.
									if (x >= 316 && x <= 393 && y >= 552 && y <= 556 && direction == 1 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 6;
									}
									if (x >= 456 && x <= 460 && y >= 554 && y <= 605 && direction == 4 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 7;
									}
									if (x >= 460 && x <= 464 && y >= 373 && y <= 390 && direction == 4 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 8;
									}
									if (x >= 193 && x <= 263 && y >= 404 && y <= 408 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 9;
									}

									if (x >= 309 && x <= 323 && y >= 408 && y <= 412 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 10;
									}
									if (x >= 336 && x <= 352 && y >= 412 && y <= 416 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 11;
									}
									if (x >= 515 && x <= 537 && y >= 280 && y <= 284 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 12;
									}
									if (x >= 552 && x <= 577 && y >= 280 && y <= 284 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 13;
									}
									if (x >= 603 && x <= 612 && y >= 268 && y <= 272 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 14;
									}
									if (x >= 645 && x <= 660 && y >= 272 && y <= 276 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 15;
									}
									// The painting prompt is skipped while the painting already
									// shows.
									if (x >= 676 && x <= 710 && y >= 280 && y <= 284 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint &&
											!showPainting) {
										thoughts = 16;
									}
									if (x >= 710 && x <= 804 && y >= 232 && y <= 236 && direction == 1 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 17;
									}
									if (x >= 788 && x <= 807 && y >= 280 && y <= 284 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 18;
									}
									if (x >= 628 && x <= 641 && y >= 676 && y <= 680 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 19;
									}
									if (x >= 667 && x <= 703 && y >= 672 && y <= 676 && direction == 3 &&
											!panelShowing && showBook == 0 && !notesHint) {
										thoughts = 20;
									}
								}
							} else {
								// Answer for the pending yes/no prompt.
								yesNoSelect();
							}
						} else {
							// With a shelf open or a book picked, shelfActions picks or swaps.
							shelfActions();
						}
					}

					// Read slot 1: needs the strip off-screen or a book fully in view, a book in
					// the slot and light, tested with the same areas as the notes key.
					if (keycode == game.settings.keySlot1 &&
							(viewingText || textY < -14) && !paused && !showingnotes &&
							!showShelf && !cutscene && !exittext && dialogueLength == 0 &&
							!wifeJournal && !bookSwitched && !transferringBook) {
						// Trying to read book in slot 1: check if book is empty and if there is enough light
						if (!text.bookText[bookSlot[1]][0].contains("noBookEmptyNone")) {
							// Without light the key toggles the too-dark message, which also
							// closes the books panel.
							if (!lanternon && !(candlelit[1] && x >= 368 && x <= 460 && y >= 644 && y <= 676) &&
									!(candlelit[2] && x >= 252 && x <= 356 && y >= 524 && y <= 594) &&
									!(candlelit[3] && x >= 192 && x <= 272 && y >= 524 && y <= 612) &&
									!(candlelit[4] && x >= 248 && x <= 348 && y >= 380 && y <= 416) &&
									!(candlelit[5] && x >= 568 && x <= 672 && y >= 248 && y <= 284) &&
									!(candlelit[6] && x >= 720 && x <= 808 && y >= 604 && y <= 660) &&
									!(x >= 192 && x <= 307 && y >= 600 && y <= 676)) {
								// Too dark message
								if (tooDark) {
									tooDark = false;
									dialogueLength = 0;
									stopmovement = false;
									panelShowing = false;
								} else {
									if (bookSlot[1] != 0) {
										tooDark = true;
										stopmovement = true;
										dialogueLength = 1;
										if (showInventory) {
											showInventory = false;
											panelShowing = false;
										}
									}
								}
							} else {
								// Opening slot 1: if its lock is unsolved, setLock picks the lock
								// and the lock panel shows; otherwise the book sound plays when
								// coming from the room.
								if (whichText != 1) {
									lock1 = false;
									for (int i = 0; i < 8; i++) {
										if (bookSlot[1] == locks[i] && !text.keySolved[i]) {
											setLock(bookSlot[1]);
											lock1 = true;
											keypointerFocus = 0;
											break;
										}
									}
									if (!lock1) {
										if (whichText == 0) {
											openbook.play(game.settings.fxVolume / 100f);
										}
									}
									// Setting whichText starts the slide toward slot 1 in render.
									whichText = 1;
									stopmovement = true;
									if (showInventory || showShelf) {
										showInventory = false;
										showShelf = false;
										panelShowing = false;
									}
								} else if (bookSlot[1] == 0) {
									error.play(game.settings.fxVolume / 100f);
								}
							}
						} else {
							error.play(game.settings.fxVolume / 100f);
						}
					}
					// Slot 2 works the same way as slot 1.
					if (keycode == game.settings.keySlot2 &&
							(viewingText || textY < -14) &&
							!paused && !showingnotes && !showShelf && !cutscene && !exittext && dialogueLength == 0 &&
							!wifeJournal && !bookSwitched && !transferringBook) {
						if (!text.bookText[bookSlot[2]][0].contains("noBookEmptyNone")) {
							if (!lanternon && !(candlelit[1] && x >= 368 && x <= 460 && y >= 644 && y <= 676) &&
									!(candlelit[2] && x >= 252 && x <= 356 && y >= 524 && y <= 594) &&
									!(candlelit[3] && x >= 192 && x <= 272 && y >= 524 && y <= 612) &&
									!(candlelit[4] && x >= 248 && x <= 348 && y >= 380 && y <= 416) &&
									!(candlelit[5] && x >= 568 && x <= 672 && y >= 248 && y <= 284) &&
									!(candlelit[6] && x >= 720 && x <= 808 && y >= 604 && y <= 660) &&
									!(x >= 192 && x <= 307 && y >= 600 && y <= 676)) {
								if (tooDark) {
									tooDark = false;
									dialogueLength = 0;
									stopmovement = false;
									panelShowing = false;
								} else {
									if (bookSlot[2] != 0) {
										tooDark = true;
										stopmovement = true;
										dialogueLength = 1;
										if (showInventory) {
											showInventory = false;
											panelShowing = false;
										}
									}
								}
							} else {
								// Opening slot 2 checks its lock the same way.
								if (whichText != 2) {
									lock2 = false;
									for (int i = 0; i < 8; i++) {
										if (bookSlot[2] == locks[i] && !text.keySolved[i]) {
											setLock(bookSlot[2]);
											lock2 = true;
											keypointerFocus = 0;
											break;
										}
									}
									if (!lock2) {
										if (whichText == 0) {
											openbook.play(game.settings.fxVolume / 100f);
										}
									}
									whichText = 2;
									stopmovement = true;
									if (showInventory) {
										showInventory = false;
										panelShowing = false;
									}
								}
							}
						} else {
							error.play(game.settings.fxVolume / 100f);
						}
					}

					// Close book
					if (keycode == game.settings.keyCancel && (!paused || showMenu)
							&& (!showingnotes || deleteConfirm) && !cutscene && !configureKeys && configuring == 0
							&& !bookSwitched) {
						// Cancel closes the innermost open thing, first match wins: dialogue,
						// menu, save list, load list, settings value or settings, shelf, open
						// book, transfer, painting, journal lock, journal. With a confirmation
						// pending it answers No.
						if (((!deleteConfirm && thoughts != 5 && thoughts != 16) || paused) && !quitConfirm
								&& !overwriteConfirm && !loadConfirm) {
							if (dialogueLength > 0 && !showMenu) {
								dialogueLength--;
								if (dialogueLength == 0) {
									tooDark = false;
									notesHint = false;
									if (!(thoughts == 5 || thoughts == 16)) {
										stopmovement = false;
										panelShowing = false;
										thoughts = 0;
									}
								}
							} else if (showMenu && !quitConfirm && !saveMenu && !loadMenu && !settingsMenu) {
								// Closing the menu hands input back to the notes if they were
								// open.
								showMenu = false;
								paused = false;
								black.setAlpha(0f);
								if (showingnotes) Gdx.input.setInputProcessor(notesUI);
							} else if (saveMenu && !overwriteConfirm) {
								saveMenu = false;
								pointerFocus = 1;
								pointer.setPosition(menuMenu[pointerFocus - 1].x,
										menuMenu[pointerFocus - 1].y);
								for (int i = 1; i < 6; i++) {
									menuMenu[i].x = 390;
								}
							} else if (loadMenu && !loadConfirm) {
								loadMenu = false;
								pointerFocus = 1;
								pointer.setPosition(menuMenu[pointerFocus - 1].x,
										menuMenu[pointerFocus - 1].y);
								for (int i = 1; i < 6; i++) {
									menuMenu[i].x = 390;
								}
							} else if (settingsMenu) {
								// A value being edited is let go before the settings menu itself
								// can close.
								if (setGamma) {
									menuMenu[pointerFocus - 1].x = 382;
									setGamma = false;
								} else if (setMusicVolume) {
									menuMenu[pointerFocus - 1].x = 382;
									setMusicVolume = false;
								} else if (setFxVolume) {
									menuMenu[pointerFocus - 1].x = 382;
									setFxVolume = false;
								} else {
									if (settingsChanged) {
										game.settings.setSettings();
										settingsChanged = false;
									}
									settingsMenu = false;
									pointerFocus = 1;
									pointer.setPosition(menuMenu[pointerFocus - 1].x,
											menuMenu[pointerFocus - 1].y);
								}
							} else if (showShelf) {
								// Closing the shelf frees the player.
								showShelf = false;
								stopmovement = false;
								panelShowing = false;
							} else if (showBook > 0) {
								// Closing a book starts the strip's exit; the hint may be taken
								// again next time.
								if (!showingLock) {
									openbook.play(game.settings.fxVolume / 100f);
								}
								exittext = true;
								whichText = 0;
								black.setAlpha(0f);
								showBook = 0;
								stopmovement = false;
								hint = false;
							} else if (transferringBook) {
								// Backing out of a transfer returns to the shelf with the picked
								// slot still selected.
								transferringBook = false;
								showInventory = false;
								showShelf = true;
								pointerFocus = shelfSlot + 1;
								inventoryMenu[0].x = 216;
								inventoryMenu[1].x = 216;
							} else if (showPainting) {
								// Leaving the painting fades its theme.
								stopmovement = false;
								showPainting = false;
								fadeMusic = true;
							} else if (wifeLock) {
								stopmovement = false;
								wifeLock = false;
								keypointerFocus = 0;
								showingLock = false;
								hint = false;
							} else if (wifeJournal){
								stopmovement = false;
								wifeJournal = false;
							}
						} else {
							// Answer "no" to a pending confirmation
							if (!loadConfirm && !overwriteConfirm) {
								// The pointer returns to the list row it came from, or to the top
								// for quit and delete.
								pointer.setPosition(menuMenu[0].x, menuMenu[0].y);
								pointerFocus = 1;
							} else {
								pointer.setPosition(menuMenu[pointerFocus - 1].x,
										menuMenu[pointerFocus - 1].y);
							}
							overwriteConfirm = false;
							loadConfirm = false;
							quitConfirm = false;
							deleteConfirm = false;
							// A pending remark prompt is dropped and the player freed.
							if (thoughts > 0) {
								dialogueLength--;
								stopmovement = false;
								panelShowing = false;
								thoughts = 0;
							}
						}
					}

					// Show the first letter of the lock solution as a hint
					if (keycode == Input.Keys.H && (showBook > 0 || wifeLock) && showingLock &&
							!lockSolved && !paused && !hint) {
						// Sets the first position to a fixed glyph for the locked book or the
						// journal; allowed once per opening and reset when the book closes.
						click.play(game.settings.fxVolume / 100f);
						if (bookSlot[showBook] == 1) {
							keySetTo[keyid][0] = 16;
						} else if (bookSlot[showBook] == 2) {
							keySetTo[keyid][0] = 3;
						} else if (bookSlot[showBook] == 3) {
							keySetTo[keyid][0] = 3;
						} else if (bookSlot[showBook] == 4) {
							keySetTo[keyid][0] = 20;
						} else if (bookSlot[showBook] == 5) {
							keySetTo[keyid][0] = 6;
						} else if (bookSlot[showBook] == 6) {
							keySetTo[keyid][0] = 13;
						} else if (bookSlot[showBook] == 7) {
							keySetTo[keyid][0] = 14;
						} else if (wifeLock) {
							keySetTo[keyid][0] = 20;
						}
						hint = true;
					}

					// Page turns while a book or the journal is in view and no flip is playing.
					if (!paused && (viewingText || wifeJournal)&&
							pageturn == 0 && !showingLock && !deleteConfirm) {
						// Forward two pages when the next left page exists in bookText.
						if (keycode == game.settings.keyRight) { // Turn page
							if (showBook == 1 && text.bookText[bookSlot[1]][currentPage[0] + 2] != null) {
								currentPage[0] = currentPage[0] + 2;
								pageturn = 1;
								page.play(game.settings.fxVolume / 100f * 0.3f);
							} else if (showBook == 2 && text.bookText[bookSlot[2]][currentPage[1] + 2] != null) {
								currentPage[1] = currentPage[1] + 2;
								pageturn = 1;
								page.play(game.settings.fxVolume / 100f * 0.3f);
							} else if (wifeJournal && text.bookText[61][currentPage[2] + 2] != null) {
								currentPage[2] = currentPage[2] + 2;
								pageturn = 1;
								page.play(game.settings.fxVolume / 100f * 0.3f);
							}
						}

						// Back two pages, never below page 2.
						if (keycode == game.settings.keyLeft) { // Turn back page
							if (showBook == 1 && currentPage[0] > 2) {
								currentPage[0] = currentPage[0] - 2;
								pageturn = 2;
								page.play(game.settings.fxVolume / 100f * 0.3f);
							} else if (showBook == 2 && currentPage[1] > 2) {
								currentPage[1] = currentPage[1] - 2;
								pageturn = 2;
								page.play(game.settings.fxVolume / 100f * 0.3f);
							} else if (wifeJournal && currentPage[2] > 2) {
								currentPage[2] = currentPage[2] - 2;
								pageturn = 2;
								page.play(game.settings.fxVolume / 100f * 0.3f);
							}
						}

					} else if (((!deleteConfirm && thoughts != 5 && thoughts != 16 && thoughts != 21) || paused)
							&& !quitConfirm && !overwriteConfirm && !loadConfirm) {
						// In a lock, left and right move over the key length and wrap; up and down
						// step the glyph through 0-26 and wrap, e.g. up on 0 gives 26.
						if (showingLock && !lockSolved && !wrongPassword) {
							if (keycode == game.settings.keyRight && !paused) {
								if (keypointerFocus == text.keyLength[keyid] - 1) {
									keypointerFocus = 0;
								} else {
									keypointerFocus++;
								}
								keyPointer.setPosition(lockNav[keypointerFocus], 554);
							}
							if (keycode == game.settings.keyLeft && !paused) {
								if (keypointerFocus == 0) {
									keypointerFocus = text.keyLength[keyid] - 1;
								} else {
									keypointerFocus--;
								}
								keyPointer.setPosition(lockNav[keypointerFocus], 554);
							}
							if (keycode == game.settings.keyDown && !paused) {
								if (keySetTo[keyid][keypointerFocus] == 26) {
									keySetTo[keyid][keypointerFocus] = 0;
								} else {
									keySetTo[keyid][keypointerFocus]++;
								}
								click.play(game.settings.fxVolume / 100f);
							}
							if (keycode == game.settings.keyUp && !paused) {
								if (keySetTo[keyid][keypointerFocus] == 0) {
									keySetTo[keyid][keypointerFocus] = 26;
								} else {
									keySetTo[keyid][keypointerFocus]--;
								}
								click.play(game.settings.fxVolume / 100f);
							}
						}
					} else {
						// Move between yes and no of a confirmation
						if (keycode == game.settings.keyRight) {
							// Yes and No swap on either arrow.
							if (yesNoFocus == 2) {
								yesNoFocus = 1;
							} else {
								yesNoFocus++;
							}
						}
						if (keycode == game.settings.keyLeft) {
							if (yesNoFocus == 1) {
								yesNoFocus = 2;
							} else {
								yesNoFocus--;
							}
						}
					}

					// Main menu up and down wrap over entries 1-6.
					if (showMenu && !quitConfirm && !saveMenu && !loadMenu &&
							!settingsMenu && !configureKeys) {
						if (keycode == game.settings.keyDown) {
							if (pointerFocus == 6) {
								pointerFocus = 1;
							} else {
								pointerFocus++;
							}
							pointer.setPosition(menuMenu[pointerFocus - 1].x,
									menuMenu[pointerFocus - 1].y);
							beep.play(game.settings.fxVolume / 100f * .6f);
						}
						if (keycode == game.settings.keyUp) {
							if (pointerFocus == 1) {
								pointerFocus = 6;
							} else {
								pointerFocus--;
							}
							pointer.setPosition(menuMenu[pointerFocus - 1].x,
									menuMenu[pointerFocus - 1].y);
							beep.play(game.settings.fxVolume / 100f * .6f);
						}
					} else if ((!saveMenu && !loadMenu) || overwriteConfirm || loadConfirm) {
						// Settings up and down wrap over entries 2-7.
						if (settingsMenu && !setGamma && !setMusicVolume && !setFxVolume) {
							if (keycode == game.settings.keyDown) {
								if (pointerFocus == 7) {
									pointerFocus = 2;
								} else {
									pointerFocus++;
								}
								pointer.setPosition(menuMenu[pointerFocus - 1].x,
										menuMenu[pointerFocus - 1].y);
								beep.play(game.settings.fxVolume / 100f * .6f);
							}
							if (keycode == game.settings.keyUp) {
								if (pointerFocus == 2) {
									pointerFocus = 7;
								} else {
									pointerFocus--;
								}
								pointer.setPosition(menuMenu[pointerFocus - 1].x,
										menuMenu[pointerFocus - 1].y);
								beep.play(game.settings.fxVolume / 100f * .6f);
							}
						} else if (configureKeys) {
							// Navigation through the key configuration entries
							if (keycode == game.settings.keyDown) {
								// Down cycles the left column 1-8 and the right column 16, 9-15;
								// up runs the other way.
								if (pointerFocus != 8) {
									if (pointerFocus == 15) {
										pointerFocus = 16;
									} else {
										if (pointerFocus == 16) {
											pointerFocus = 9;
										} else {
											pointerFocus++;
										}
									}
								} else {
									pointerFocus = 1;
								}
								pointer.setPosition(configMenu[pointerFocus - 1].x,
										configMenu[pointerFocus - 1].y);
								beep.play(game.settings.fxVolume / 100f * .6f);
							}
							if (keycode == game.settings.keyUp) {
								if (pointerFocus != 1) {
									if (pointerFocus == 9) {
										pointerFocus = 16;
									} else {
										if (pointerFocus == 16) {
											pointerFocus = 15;
										} else {
											pointerFocus--;
										}
									}
								} else {
									pointerFocus = 8;
								}
								pointer.setPosition(configMenu[pointerFocus - 1].x,
										configMenu[pointerFocus - 1].y);
								beep.play(game.settings.fxVolume / 100f * .6f);
							}
							// Left and right jump 7 between the columns, with Back (1) and Reset
							// (16) mapped to each other.
							if (keycode == game.settings.keyLeft) {
								if (pointerFocus < 8 && pointerFocus != 1) {
									pointerFocus += 7;
								} else {
									if (pointerFocus == 1) {
										pointerFocus = 16;
									} else {
										if (pointerFocus == 16) {
											pointerFocus = 1;
										} else {
											pointerFocus -= 7;
										}
									}
								}
								pointer.setPosition(configMenu[pointerFocus - 1].x,
										configMenu[pointerFocus - 1].y);
								beep.play(game.settings.fxVolume / 100f * .6f);
							}
							if (keycode == game.settings.keyRight) {
								if (pointerFocus > 8 && pointerFocus != 16) {
									pointerFocus -= 7;
								} else {
									if (pointerFocus == 1) {
										pointerFocus = 16;
									} else {
										if (pointerFocus == 16) {
											pointerFocus = 1;
										} else {
											pointerFocus += 7;
										}
									}
								}
								pointer.setPosition(configMenu[pointerFocus - 1].x,
										configMenu[pointerFocus - 1].y);
								beep.play(game.settings.fxVolume / 100f * .6f);
							}
						} else if (showShelf) {
							// Shelf slots 1-4 wrap.
							if (keycode == game.settings.keyDown && !paused) {
								if (pointerFocus == 4) {
									pointerFocus = 1;
								} else {
									pointerFocus++;
								}
							}
							if (keycode == game.settings.keyUp && !paused) {
								if (pointerFocus == 1) {
									pointerFocus = 4;
								} else {
									pointerFocus--;
								}
							}
						} else if (transferringBook) {
							// Target slots 1 and 2 wrap, and the bobbing pointer restarts at x
							// 216.
							if (keycode == game.settings.keyDown && !paused) {  // move inventory sprite pointer to slot
								if (pointerFocus == 2) {
									pointerFocus = 1;
								} else {
									pointerFocus++;
								}
								inventoryMenu[pointerFocus - 1].x = 216;
								pointer.setPosition(inventoryMenu[pointerFocus -
										1].x, inventoryMenu[pointerFocus - 1].y);
							}
							if (keycode == game.settings.keyUp && !paused) {
								if (pointerFocus == 1) {
									pointerFocus = 2;
								} else {
									pointerFocus--;
								}
								inventoryMenu[pointerFocus - 1].x = 216;
								pointer.setPosition(inventoryMenu[pointerFocus -
										1].x, inventoryMenu[pointerFocus - 1].y);
							}
						}
					} else {
						// Save/load slot selection
						if (keycode == game.settings.keyDown) {
							// Save and load lists wrap over entries 2-6.
							if (pointerFocus == 6) {
								pointerFocus = 2;
							} else {
								pointerFocus++;
							}
							pointer.setPosition(menuMenu[pointerFocus - 1].x,
									menuMenu[pointerFocus - 1].y);
							beep.play(game.settings.fxVolume / 100f * .6f);
						}
						if (keycode == game.settings.keyUp) {
							if (pointerFocus == 2) {
								pointerFocus = 6;
							} else {
								pointerFocus--;
							}
							pointer.setPosition(menuMenu[pointerFocus - 1].x,
									menuMenu[pointerFocus - 1].y);
							beep.play(game.settings.fxVolume / 100f * .6f);
						}
					}
					// Left and right both flip fullscreen; gamma moves in 0.1 steps between 0 and
					// 2, volumes in steps of 5 between 0 and 100.
					if (settingsMenu) {
						if (keycode == game.settings.keyRight) {
							if (pointerFocus == 3) { // Fullscreen toggle
								if (game.settings.fullscreen) {
									game.settings.fullscreen = false;
									game.settings.fullscreenOnOff = "OFF";
									game.settings.setWindowed();
									Gdx.input.setCursorCatched(false);
								} else {
									game.settings.fullscreen = true;
									game.settings.fullscreenOnOff = "ON";
									game.settings.setFullScreen();
									Gdx.input.setCursorCatched(true);
								}
								settingsChanged = true;
							}
							if (pointerFocus == 4) {
								if (game.settings.gamma < 2) game.settings.gamma += 0.1f;
								settingsChanged = true;
							} else if (pointerFocus == 5) {
								if (game.settings.musicVolume < 100) game.settings.musicVolume += 5;
								settingsChanged = true;
							} else if (pointerFocus == 6) {
								if (game.settings.fxVolume < 100) game.settings.fxVolume += 5;
								settingsChanged = true;
							}
						}
						if (keycode == game.settings.keyLeft && settingsMenu) {
							if (pointerFocus == 3) {
								if (game.settings.fullscreen) {
									game.settings.fullscreen = false;
									game.settings.fullscreenOnOff = "OFF";
									game.settings.setWindowed();
									Gdx.input.setCursorCatched(false);
								} else {
									game.settings.fullscreen = true;
									game.settings.fullscreenOnOff = "ON";
									game.settings.setFullScreen();
									Gdx.input.setCursorCatched(true);
								}
								settingsChanged = true;
							}
							if (pointerFocus == 4) {
								if (game.settings.gamma > 0) game.settings.gamma -= 0.1f;
								settingsChanged = true;
							} else if (pointerFocus == 5) {
								if (game.settings.musicVolume > 0) game.settings.musicVolume -= 5;
								settingsChanged = true;
							} else if (pointerFocus == 6) {
								if (game.settings.fxVolume > 0) game.settings.fxVolume -= 5;
								settingsChanged = true;
							}
						}
					}
				} else if (configuring > 0) { // User is configuring a key
					// Messages from the previous attempt clear on each press.
					conflict = false;
					invalid = false;
					invalidNotes = false;
					// F1-F4 are kept for the notes page keys and refused for every entry.
					if (keycode == Input.Keys.F1 || keycode == Input.Keys.F2
							|| keycode == Input.Keys.F3 || keycode == Input.Keys.F4) {
						error.play(game.settings.fxVolume / 100f);
						invalid = true;
					} else {
						// Check for conflicts with other keys; don't save if key is already in use or a notes shortcut
						if ((configuring == 2 || keycode != game.settings.keyUp) && (
								configuring == 3 || keycode != game.settings.keyDown) && (
								configuring == 4 || keycode != game.settings.keyLeft) && (
								configuring == 5 || keycode != game.settings.keyRight) && (
								configuring == 6 || keycode != game.settings.keyMenu) && (
								configuring == 7 || keycode != game.settings.keyNotes) && (
								configuring == 8 || keycode != game.settings.keyPause) && (
								configuring == 9 || keycode != game.settings.keyExamine) && (
								configuring == 10 || keycode != game.settings.keyCancel) && (
								configuring == 11 || keycode != game.settings.keyRun) && (
								configuring == 12 || keycode != game.settings.keyLantern) && (
								configuring == 13 || keycode != game.settings.keyBooks) && (
								configuring == 14 || keycode != game.settings.keySlot1) && (
								configuring == 15 || keycode != game.settings.keySlot2)) {
							// For the notes key (entry 7) only, these keys, which typing notes
							// needs, are refused as well. configuring stays set, so the next press
							// is tried again.
							if (configuring == 7 && (((keycode >= Input.Keys.A && keycode <= Input.Keys.Z) ||
									(keycode >= Input.Keys.NUM_0 && keycode <= Input.Keys.NUM_9) ||
									(keycode >= Input.Keys.NUMPAD_0 && keycode <= Input.Keys.NUMPAD_9)) || keycode == Input.Keys.UP ||
									keycode == Input.Keys.DOWN || keycode == Input.Keys.LEFT || keycode == Input.Keys.RIGHT ||
									keycode == Input.Keys.SHIFT_LEFT || keycode == Input.Keys.SHIFT_RIGHT || keycode == Input.Keys.CONTROL_LEFT ||
									keycode == Input.Keys.CONTROL_RIGHT || keycode == Input.Keys.APOSTROPHE || keycode == Input.Keys.BACKSLASH ||
									keycode == Input.Keys.BACKSPACE || keycode == Input.Keys.COMMA ||
									keycode == Input.Keys.END || keycode == Input.Keys.EQUALS || keycode == Input.Keys.HOME ||
									keycode == Input.Keys.INSERT || keycode == Input.Keys.LEFT_BRACKET || keycode == Input.Keys.RIGHT_BRACKET ||
									keycode == Input.Keys.MINUS || keycode == Input.Keys.PAGE_DOWN || keycode == Input.Keys.PAGE_UP ||
									keycode == Input.Keys.PERIOD || keycode == Input.Keys.SEMICOLON || keycode == Input.Keys.SLASH || keycode == Input.Keys.SPACE)) {
								// The notes key may not be a typing key; configuring stays set for
								// another try.
								error.play(game.settings.fxVolume / 100f);
								invalidNotes = true;
							} else {
								// Entry n writes its setting and ends the capture; the change is
								// saved when settings close.
								switch (configuring) {
									case 2:
										game.settings.keyUp = keycode;
										break;
									case 3:
										game.settings.keyDown = keycode;
										break;
									case 4:
										game.settings.keyLeft = keycode;
										break;
									case 5:
										game.settings.keyRight = keycode;
										break;
									case 6:
										game.settings.keyMenu = keycode;
										break;
									case 7:
										game.settings.keyNotes = keycode;
										break;
									case 8:
										game.settings.keyPause = keycode;
										break;
									case 9:
										game.settings.keyExamine = keycode;
										break;
									case 10:
										game.settings.keyCancel = keycode;
										break;
									case 11:
										game.settings.keyRun = keycode;
										break;
									case 12:
										game.settings.keyLantern = keycode;
										break;
									case 13:
										game.settings.keyBooks = keycode;
										break;
									case 14:
										game.settings.keySlot1 = keycode;
										break;
									case 15:
										game.settings.keySlot2 = keycode;
										break;
								}
								settingsChanged = true;
								configuring = 0;
							}
						} else {
							// A key bound to any other entry is refused; pressing the entry's own
							// key again is accepted.
							conflict = true;
							error.play(game.settings.fxVolume / 100f);
						}
					}
				}
				return false;
			}
		}
	
	/**
	 * Debounce for polled keys. On the first frame of a press buttonpressed is false, so stoppress
	 * stays false and the action runs, then the caller sets buttonpressed. For 0.3 s after that
	 * stoppress blocks repeats; past 0.3 s everything resets and the key acts again, so a held key
	 * repeats about every 0.3 s. timeholder keeps growing after release until the next press
	 * resets it.
	 */
	private void pressCheck() {
		if (buttonpressed) {
    		if (timeholder >= 0 && timeholder < 0.3f) {
    			stoppress = true;
    		}
    		if (timeholder > 0.3f) {
    			stoppress = false;
    			timeholder = 0;
    			buttonpressed = false;
    		}
    	}
	}
	
	/**
	 * Two-step swap. The first press on a shelf slot remembers its book and opens the slot
	 * chooser; the second swaps it with the chosen slot's book, so an empty spot just moves a
	 * book. E.g. shelf slot holding 10 and slot 1 holding 5: the shelf gets 5 and slot 1 gets 10.
	 */
	private void shelfActions() {
		if (showShelf) {		
			// pointerFocus is 1-based; shelf slots are 0-based.
			shelfSlot = pointerFocus - 1;
			bookToTransfer = shelfContents[atShelf][shelfSlot];
			showShelf = false;
			showInventory = true;
			transferringBook = true;
			pointerFocus = 1;
			pointer.setPosition(inventoryMenu[0].x, inventoryMenu[0].y);
		} else if (transferringBook) {
		    // pointerFocus 1 or 2 is the book slot itself, since bookSlot index 0 is unused.
		    shelfContents[atShelf][shelfSlot] = bookSlot[pointerFocus];
			bookSlot[pointerFocus] = bookToTransfer;
			// The new book opens at its first spread; currentPage is offset by one from bookSlot.
			currentPage[pointerFocus - 1] = 2;
			
			transferringBook = false;
			inventoryMenu[0].x = 216;
    		inventoryMenu[1].x = 216;
			openbook.play(game.settings.fxVolume / 100f);
			// render keeps the panel up 0.7 s, then closes it.
			bookSwitched = true;
		}
	}
	
	/**
	 * Acts on the pending confirmation, checked in order delete page, overwrite, load, quit, then
	 * remarks 5, 21 and 16. yesNoFocus 1 is Yes, and each case sets it back to 1.
	 */
	private void yesNoSelect() {
		if (deleteConfirm) {
			if (yesNoFocus == 1) {
				// Deleting shifts later pages down. E.g. on page 2 of 3: page 3 moves to 2, the
				// total becomes 2 and the current page stays 2.
				for (int i = notesCurrentPage; i < notesTotalPages; i++) {
					notePages[i - 1] = notePages[i];
				}
				// A single page is cleared instead of removed, so at least one page remains.
				if (notesTotalPages > 1) {
					notesTotalPages -= 1;
				} else {
					notePages[notesCurrentPage - 1] = "";
				}
				// Deleting the last page steps back one.
				if (notesCurrentPage > notesTotalPages) {
					notesCurrentPage -= 1;
				}
				textarea.setText(notePages[notesCurrentPage - 1]);
				crumple.play(game.settings.fxVolume / 100f);
			}
			// Typing goes back to the notes after either answer.
			Gdx.input.setInputProcessor(notesUI);
			deleteConfirm = false;				
			yesNoFocus = 1;
		} else if (overwriteConfirm) {
			if (yesNoFocus == 1) {
				// Entries 3-6 map to slots 0-3.
				game.settings.playerSlot = pointerFocus - 3;
				game.settings.saveGame(hoursPlayed, minPlayed, secPlayed, x, y, notesTotalPages, notesCurrentPage, notePages, bookSlot, shelfContents, candlelit, lanternon, checkpoint);
				game.settings.setSettings();
				saveSound.play(game.settings.fxVolume / 100f);
				
				//reset menu actions if the save or load menu was opened
				if (saveMenu || loadMenu) {
					menuMenu[1].x = 390;
					menuMenu[2].x = 390;
					menuMenu[3].x = 390;
					menuMenu[4].x = 390;
					menuMenu[5].x = 390;
				}
				
				//close all menus
				showMenu = false;
				saveMenu = false;
				loadMenu = false;
				settingsMenu = false;
				quitConfirm = false;
				overwriteConfirm = false;
				loadConfirm = false;
				
				if (settingsChanged) {
					game.settings.setSettings();
					settingsChanged = false;
				}
				paused = false;
				black.setAlpha(0.0f);
			}
			// Either answer puts the pointer back on the slot row.
			pointer.setPosition(menuMenu[pointerFocus - 1].x, menuMenu[pointerFocus - 1].y);
			overwriteConfirm = false;
			yesNoFocus = 1;
		} else if (loadConfirm) {
			// Loading replaces the current state and closes all menus.
			if (yesNoFocus == 1) {
				game.settings.playerSlot = pointerFocus - 3;
				loadGameData();
				
				//close all menus
				loadConfirm = false;
				loadMenu = false;
				showMenu = false;
				paused = false;
				black.setAlpha(0.0f);
				menuMenu[1].x = 390;
				menuMenu[2].x = 390;
				menuMenu[3].x = 390;
				menuMenu[4].x = 390;
				menuMenu[5].x = 390;
				
			} else {
				loadConfirm = false;
				pointer.setPosition(menuMenu[pointerFocus - 1].x, menuMenu[pointerFocus - 1].y);
			}
			yesNoFocus = 1;
		} else if (quitConfirm) {
			if (yesNoFocus == 1) {				
				// Main-menu quit clears the loaded assets, switches to the blank loading screen
				// and disposes this one; desktop quit exits the app.
				if (pointerFocus == 5) {
					Assets.clear();
					game.setScreen(new BlankLoad(game));
					dispose();
				}
				if (pointerFocus == 6) {
					Gdx.app.exit();
				}
			} else {
				quitConfirm = false;
				pointerFocus = 1;
				pointer.setPosition(menuMenu[0].x, menuMenu[0].y);
			}
			yesNoFocus = 1;
		} else if (thoughts == 5 && !showMenu) {
			// Password prompt: Yes opens lock 0 with the pointer on position 0; No frees the
			// player.
			if (yesNoFocus == 1) {				
				keyid = 0;
				keypointerFocus = 0;
				wifeLock = true;
				showingLock = true;
			} else {
				stopmovement = false;
			}
			dialogueLength -= 1;
			panelShowing = false;
			thoughts = 0;
			yesNoFocus = 1;
		} else if (thoughts == 21 && !showMenu) {
			// Read-or-not prompt after the password: Yes opens the journal and sets checkpoint 10,
			// No starts the journal scene and sets checkpoint 9, and either answer is permanent.
			if (yesNoFocus == 1) {				
				wifeJournal = true;
				openbook.play(game.settings.fxVolume / 100f);
				stopmovement = true;
				checkpoint[10] = true;
			} else {
				// Choosing No hands control to the scene.
				checkpoint[9] = true;
				stopmovement = false;
				cutscene = true;
				wifeCutscene = true;
			}
			dialogueLength -= 1;
			panelShowing = false;
			thoughts = 0;
			yesNoFocus = 1;
		} else if (thoughts == 16 && !showMenu) {
			// Yes keeps the player held while the painting shows.
			if (yesNoFocus == 1) {				
				showPainting = true;
			}
			else {
				stopmovement = false;
			}
			dialogueLength -= 1;
			panelShowing = false;
			thoughts = 0;
			yesNoFocus = 1;
		}
	}
	
	/**
	 * Idle frame for the facing direction when the last step was blocked.
	 */
	private void stopAnimation() {
		if (stopped) {
    		if (direction == 1) {
        		playerAnimation = new Animation<TextureRegion>(0.16f, playerFrames[0]);
        	} else if (direction == 2) {
        		playerAnimation = new Animation<TextureRegion>(0.16f, playerFrames[16]);
        	} else if (direction == 3) {
        		playerAnimation = new Animation<TextureRegion>(0.16f, playerFrames[5]);
        	} else if (direction == 4) {
        		playerAnimation = new Animation<TextureRegion>(0.16f, playerFrames[10]);
        	}
    	}
	}
	
	/**
	 * Reads the chosen slot through settings.loadGame and copies its fields into the screen. Array
	 * fields take the settings arrays themselves, since Java assigns array references. Lock states
	 * are rebuilt from checkpoints, frames match the lantern, and an open book is closed.
	 */
	private void loadGameData() {
		game.settings.loadGame();
		hoursPlayed = game.settings.hoursPlayedT;
		minPlayed = game.settings.minPlayedT;
		// stateTime takes the saved seconds so the clock resumes mid-minute.
		stateTime = game.settings.secPlayedT;
		secPlayed = game.settings.secPlayedT;
		x = game.settings.xT;
		y = game.settings.yT;
		sprites[player].setPosition(x, y);
		direction = 1;		            
		notesTotalPages = game.settings.notesTotalPagesT;
		notesCurrentPage = game.settings.notesCurrentPageT;
		// Null pages become empty strings so the text area always gets a string.
		for (int i = 0; i < notesTotalPages; i++) {
			if (game.settings.notePagesT[i] == null) {
				notePages[i] = "";
			} else {
				notePages[i] = game.settings.notePagesT[i];
			}
		}
		bookSlot = game.settings.bookSlotT;
		shelfContents = game.settings.shelfContentsT;
		candlelit = game.settings.candlelitT;
		lanternon = game.settings.lanternonT;
		if (lanternon) {
			for (int i = 0; i < 22; i++) {
				playerFrames[i] = new TextureRegion(spriteSheet, 0 + (i * 7), 48, 7, 12);
			}
		} else {
			for (int i = 0; i < 22; i++) {
				playerFrames[i] = new TextureRegion(spriteSheet, 0 + (i * 7), 36, 7, 12);
			}
		}
		// Checkpoints 1-7 mark locks 1-7 solved; either journal answer marks lock 0 solved.
		checkpoint = game.settings.checkpointT;
		for (int i = 1; i <= 7; i++) {
			if (checkpoint[i]) {
				text.keySolved[i] = true;
			}
		}
		if (checkpoint[9] || checkpoint[10]) {
			text.keySolved[0] = true;
		}
		// An open book is closed the same way Cancel closes it.
		if (showBook > 0) {
			if (!showingLock) {
				openbook.play(game.settings.fxVolume / 100f);
			}
			exittext = true;
			whichText = 0;
			black.setAlpha(0.0f);
			showBook = 0;
			stopmovement = false;
		}
	}
	
	/**
	 * Same restore as loadGameData without reading a slot or closing books; it clears savedState
	 * afterwards.
	 */
	private void loadStateData() {
		hoursPlayed = game.settings.hoursPlayedT;
		minPlayed = game.settings.minPlayedT;
		stateTime = game.settings.secPlayedT;
		secPlayed = game.settings.secPlayedT;
		x = game.settings.xT;
		y = game.settings.yT;
		sprites[player].setPosition(x, y);
		direction = 1;		            
		notesTotalPages = game.settings.notesTotalPagesT;
		notesCurrentPage = game.settings.notesCurrentPageT;
		for (int i = 0; i < notesTotalPages; i++) {
			if (game.settings.notePagesT[i] == null) {
				notePages[i] = "";
			} else {
				notePages[i] = game.settings.notePagesT[i];
			}
		}
		bookSlot = game.settings.bookSlotT;
		shelfContents = game.settings.shelfContentsT;
		candlelit = game.settings.candlelitT;
		lanternon = game.settings.lanternonT;
		if (lanternon) {
			for (int i = 0; i < 22; i++) {
				playerFrames[i] = new TextureRegion(spriteSheet, 0 + (i * 7), 48, 7, 12);
			}
		} else {
			for (int i = 0; i < 22; i++) {
				playerFrames[i] = new TextureRegion(spriteSheet, 0 + (i * 7), 36, 7, 12);
			}
		}
		checkpoint = game.settings.checkpointT;
		for (int i = 1; i <= 7; i++) {
			if (checkpoint[i]) {
				text.keySolved[i] = true;
			}
		}
		if (checkpoint[9] || checkpoint[10]) {
			text.keySolved[0] = true;
		}
		game.settings.savedState = false;
	}
	
	/**
	 * Collision rectangles in room pixels (x, y from the bottom, width, height), all tested
	 * against the player's foot box every frame.
	 */
	private void positionObjects() {
		// Rectangles 0-9 bound the lower left of the room.
		rectangles[0] = new Rectangle(192, 180, 188, 24);
		rectangles[1] = new Rectangle(172, 200, 24, 308);
		rectangles[2] = new Rectangle(196, 424, 88, 24);
		rectangles[3] = new Rectangle(284, 428, 56, 24);
		rectangles[4] = new Rectangle(192, 432, 180, 92);
		rectangles[5] = new Rectangle(376, 200, 40, 12);
		rectangles[6] = new Rectangle(376, 276, 40, 196);
		rectangles[7] = new Rectangle(196, 300, 24, 52);
		rectangles[8] = new Rectangle(236, 300, 68, 44);
		rectangles[9] = new Rectangle(196, 200, 72, 44);
		
		// 10-20 bound the lower right and the middle walls.
		rectangles[10] = new Rectangle(412, 180, 424, 24);
		rectangles[11] = new Rectangle(716, 204, 116, 28);
		rectangles[12] = new Rectangle(832, 216, 24, 492);
		rectangles[13] = new Rectangle(508, 300, 240, 84);
		rectangles[14] = new Rectangle(604, 288, 44, 12);
		rectangles[15] = new Rectangle(660, 292, 16, 8);
		rectangles[16] = new Rectangle(784, 300, 48, 84);
		rectangles[17] = new Rectangle(488, 332, 20, 60);
		rectangles[18] = new Rectangle(508, 372, 40, 408);
		rectangles[19] = new Rectangle(416, 440, 28, 92);
		rectangles[20] = new Rectangle(480, 440, 28, 92);
		
		// 21-36 bound the upper part along the back wall.
		rectangles[21] = new Rectangle(296, 524, 128, 28);
		rectangles[22] = new Rectangle(196, 572, 80, 32);
		rectangles[23] = new Rectangle(172, 524, 24, 172);
		rectangles[24] = new Rectangle(204, 684, 76, 20);
		rectangles[25] = new Rectangle(292, 692, 36, 12);
		rectangles[26] = new Rectangle(332, 632, 68, 36);
		rectangles[27] = new Rectangle(332, 672, 40, 8);
		rectangles[28] = new Rectangle(332, 684, 68, 20);
		rectangles[29] = new Rectangle(404, 692, 36, 12);
		rectangles[30] = new Rectangle(452, 688, 56, 16);
		rectangles[31] = new Rectangle(484, 556, 24, 56);
		rectangles[32] = new Rectangle(548, 688, 84, 16);
		rectangles[33] = new Rectangle(640, 696, 16, 12);
		rectangles[34] = new Rectangle(676, 692, 44, 12);
		rectangles[35] = new Rectangle(728, 676, 92, 28);
		rectangles[36] = new Rectangle(656, 704, 20, 24);
		
		// 37-39 cover the lower part of the three shelf sprites, starting 8 px above each sprite's
		// bottom, so the player can step close to the shelf face.
		rectangles[37] = new Rectangle(548, 436, 164, 20);
		rectangles[38] = new Rectangle(548, 516, 164, 20);
		rectangles[39] = new Rectangle(548, 596, 164, 20);
		rectangles[40] = new Rectangle(344, 628, 44, 20);
		
		// 41-43 line up in x and width with sprites 4, 5 and 6.
		rectangles[41] = new Rectangle(228, 543, 20, 8);
		rectangles[42] = new Rectangle(228, 624, 20, 4);
		rectangles[43] = new Rectangle(764, 651, 20, 8);
		rectangles[44] = new Rectangle(332, 688, 68, 28);
	}

  /**
   * Draws the book strip: slot 1 at textX, slot 2 one screen right, the notes one screen left,
   * each book only if its slot holds an unlocked book. Page text wraps at 366 px, left pages at
   * +110 and right pages at +556.
   */
  private void showText(){
    // While open the strip stays at y -14; during exit textY is left to exitText.
    if(!exittext){
      textY = -14;
    }

    // Books and flip sprites follow textX every frame, so the slide moves them together.
    book1.setPosition(textX, textY);
    book2.setPosition(textX+game.settings.screenWidth, textY);
    pageflip1.setPosition(textX, textY);
    pageflip2.setPosition(textX+game.settings.screenWidth, textY);

    // Slot 1 spread; a locked book shows only its lock panel.
    if(!text.bookText[bookSlot[1]][0].contains("noBookEmptyNone")&&!lock1){
      book1.draw(game.batch);
      if(bookSlot[1]==58){//book 58: right page in glyph font
        game.writing1.draw(game.batch, text.bookText[bookSlot[1]][currentPage[0]], textX+110, textY+14+709, 366, text.alignment[bookSlot[1]], true);
        game.glyph1.draw(game.batch, text.bookText[bookSlot[1]][currentPage[0]+1], textX+556, textY+14+709, 366, text.alignment[bookSlot[1]], true);
      }else{//main text
        //first page book title
        if(currentPage[0]==3&&text.bookText[bookSlot[1]][2]==""){
          game.writingbig.draw(game.batch, text.bookText[bookSlot[1]][0], textX+110, textY+14+640, 366, 1, true);
        }else if(currentPage[0]+1== 3&&text.bookText[bookSlot[1]][2]==""){
          game.writingbig.draw(game.batch, text.bookText[bookSlot[1]][0], textX+556, textY+14+640, 366, 1, true);
        }
        game.writing1.draw(game.batch, text.bookText[bookSlot[1]][currentPage[0]], textX+110, textY+14+709, 366, text.alignment[bookSlot[1]], true);
        game.writing1.draw(game.batch, text.bookText[bookSlot[1]][currentPage[0]+1], textX+556, textY+14+709, 366, text.alignment[bookSlot[1]], true);
      }
    }
    // Slot 2 spread, one screen to the right.
    if(!text.bookText[bookSlot[2]][0].contains("noBookEmptyNone")&&!lock2){
      book2.draw(game.batch);
      if(bookSlot[2]==58){//book 58: right page in glyph font
        game.writing1.draw(game.batch, text.bookText[bookSlot[2]][currentPage[1]], textX+game.settings.screenWidth+110, textY+14+709, 366, text.alignment[bookSlot[2]], true);
        game.glyph1.draw(game.batch, text.bookText[bookSlot[2]][currentPage[1]+1], textX+game.settings.screenWidth+556, textY+14+709, 366, text.alignment[bookSlot[2]], true);
      }else{//main text
        //first page book title
        if(currentPage[1]==3&&text.bookText[bookSlot[2]][2]==""){
          game.writingbig.draw(game.batch, text.bookText[bookSlot[2]][0], textX+game.settings.screenWidth+110, textY+14+640, 366, 1, true);
        }else if(currentPage[1]+1== 3&&text.bookText[bookSlot[2]][2]==""){
          game.writingbig.draw(game.batch, text.bookText[bookSlot[2]][0], textX+game.settings.screenWidth+556, textY+14+640, 366, 1, true);
        }
        game.writing1.draw(game.batch, text.bookText[bookSlot[2]][currentPage[1]], textX+game.settings.screenWidth+110, textY+14+709, 366, text.alignment[bookSlot[2]], true);
        game.writing1.draw(game.batch, text.bookText[bookSlot[2]][currentPage[1]+1], textX+game.settings.screenWidth+556, textY+14+709, 366, text.alignment[bookSlot[2]], true);
      }
    }

    //books with firstletters need to be printed bigger
    boolean title=false;//odd or even number of @ during calculation
    float firstLetterDisplayNL=0;//line down for paragraph
    float firstLetterDisplayHT=0;//indent if the page holds a ` marker
    // firstLetter '0' means no drop cap. On the book's firstPage the cap's line is found by
    // scanning: each newline moves it 25 px down, text between '@' pairs is skipped as a title,
    // '~', '*' and '_' are skipped, and the first other character ends the scan. E.g. two
    // newlines, an @-enclosed title and another newline give 75 px. The page must reach such a
    // character before its end or charAt throws.
    if(text.firstLetter[bookSlot[1]] != '0' && !lock1 && bookSlot[1]!=0){
      if(currentPage[0]==text.firstPage[bookSlot[1]]){
        title=false;
        for(int i=0;i<200;i++){//scan the first 200 chars of the page
          if(text.bookText[bookSlot[1]][currentPage[0]].charAt(i)=='\n'){
            firstLetterDisplayNL+=25;
          }else if(text.bookText[bookSlot[1]][currentPage[0]].charAt(i)=='@'){
            if(!title){
              title=true;
            }else{
              title=false;
            }
          }else if(title||text.bookText[bookSlot[1]][currentPage[0]].charAt(i)=='~'||text.bookText[bookSlot[1]][currentPage[0]].charAt(i)=='*'||text.bookText[bookSlot[1]][currentPage[0]].charAt(i)=='_'){
            continue;
          }else{
            break;
          }
        }
        // A page with a ` marker shifts the cap 33 px right.
        if(text.bookText[bookSlot[1]][currentPage[0]].contains("`")){
          firstLetterDisplayHT=33;
        }
        // The right-page version uses x +562 instead of +116.
        game.writingbig.draw(game.batch,Character.toString(text.firstLetter[bookSlot[1]]),textX+116+firstLetterDisplayHT,textY+14+723-firstLetterDisplayNL);
      }else if(currentPage[0]+1==text.firstPage[bookSlot[1]]){
        // Same scan when the first page falls on the right.
        title=false;
        for(int i=0;i<200;i++){//scan the first 200 chars of the page
          if(text.bookText[bookSlot[1]][currentPage[0]+1].charAt(i)=='\n'){
            firstLetterDisplayNL+=25;
          }else if(text.bookText[bookSlot[1]][currentPage[0]+1].charAt(i)=='@'){
            if(!title){
              title=true;
            }else{
              title=false;
            }
          }else if(title||text.bookText[bookSlot[1]][currentPage[0]+1].charAt(i)=='~'||text.bookText[bookSlot[1]][currentPage[0]+1].charAt(i)=='*'||text.bookText[bookSlot[1]][currentPage[0]+1].charAt(i)=='_'){
            continue;
          }else{
            break;
          }
        }
        if(text.bookText[bookSlot[1]][currentPage[0]+1].contains("`")){
          firstLetterDisplayHT=33;
        }
        game.writingbig.draw(game.batch,Character.toString(text.firstLetter[bookSlot[1]]),textX+562+firstLetterDisplayHT,textY+14+723-firstLetterDisplayNL);
      }
    }

    // Reset before scanning slot 2.
    title=false;
    firstLetterDisplayNL=0;
    firstLetterDisplayHT=0;
    // The slot 2 version sits one screen right and 1 px higher.
    if(text.firstLetter[bookSlot[2]] != '0' && !lock2 && bookSlot[2]!=0){
      if(currentPage[1]==text.firstPage[bookSlot[2]]){
        title=false;
        firstLetterDisplayNL=0;
        for(int i=0;i<200;i++){//scan the first 200 chars of the page
          if(text.bookText[bookSlot[2]][currentPage[1]].charAt(i)=='\n'){
            firstLetterDisplayNL+=25;
          }else if(text.bookText[bookSlot[2]][currentPage[1]].charAt(i)=='@'){
            if(!title){
              title=true;
            }else{
              title=false;
            }
          }else if(title||text.bookText[bookSlot[2]][currentPage[1]].charAt(i)=='~'||text.bookText[bookSlot[2]][currentPage[1]].charAt(i)=='*'||text.bookText[bookSlot[2]][currentPage[1]].charAt(i)=='_'){
            continue;
          }else{
            break;
          }
        }
        if(text.bookText[bookSlot[2]][currentPage[1]].contains("`")){
          firstLetterDisplayHT=33;
        }
        game.writingbig.draw(game.batch,Character.toString(text.firstLetter[bookSlot[2]]),textX+game.settings.screenWidth+116+firstLetterDisplayHT,textY+14+722-firstLetterDisplayNL);
      }else if(currentPage[1]+1==text.firstPage[bookSlot[2]]){
        title=false;
        firstLetterDisplayNL=0;
        for(int i=0;i<200;i++){//scan the first 200 chars of the page
          if(text.bookText[bookSlot[2]][currentPage[1]+1].charAt(i)=='\n'){
            firstLetterDisplayNL+=25;
          }else if(text.bookText[bookSlot[2]][currentPage[1]+1].charAt(i)=='@'){
            if(!title){
              title=true;
            }else{
              title=false;
            }
          }else if(title||text.bookText[bookSlot[2]][currentPage[1]+1].charAt(i)=='~'||text.bookText[bookSlot[2]][currentPage[1]+1].charAt(i)=='*'||text.bookText[bookSlot[2]][currentPage[1]+1].charAt(i)=='_'){
            continue;
          }else{
            break;
          }
        }
        if(text.bookText[bookSlot[2]][currentPage[1]+1].contains("`")){
          firstLetterDisplayHT=33;
        }
        game.writingbig.draw(game.batch,Character.toString(text.firstLetter[bookSlot[2]]),textX+game.settings.screenWidth+562+firstLetterDisplayHT,textY+14+722-firstLetterDisplayNL);
      }
    }
    //front cover color
    if(text.coverColor[bookSlot[1]]!=7&&!lock1 &&bookSlot[1]!=0){
      // Cover value 7 means no cover; other values index coverColor 0-5.
      coverColor[text.coverColor[bookSlot[1]]].setPosition(textX, textY);
      coverColor[text.coverColor[bookSlot[1]]].draw(game.batch);
    }
    if(text.coverColor[bookSlot[2]]!=7&&!lock2 && bookSlot[2]!=0){
      coverColor[text.coverColor[bookSlot[2]]].setPosition(textX+game.settings.screenWidth, textY);
      coverColor[text.coverColor[bookSlot[2]]].draw(game.batch);
    }

    //reading book 33 illustration
    if(bookSlot[1]==33&&currentPage[0]==10){
      // Illustrations only on the listed spreads, drawn over the text.
      bookIllus[1].setPosition(textX, textY);
      bookIllus[1].draw(game.batch);
    }
    if(bookSlot[2]==33&&currentPage[1]==10){
      bookIllus[1].setPosition(textX+game.settings.screenWidth, textY);
      bookIllus[1].draw(game.batch);
    }
    //reading book 15 illustration
    if(bookSlot[1]==15&&currentPage[0]==6){
      bookIllus[0].setPosition(textX, textY);
      bookIllus[0].draw(game.batch);
    }
    if(bookSlot[2]==15&&currentPage[1]==6){
      bookIllus[0].setPosition(textX+game.settings.screenWidth, textY);
      bookIllus[0].draw(game.batch);
    }
    // reading book 59 illustration
    if(bookSlot[1]==59&&currentPage[0]==2){
      bookIllus[2].setPosition(textX, textY);
      bookIllus[2].draw(game.batch);
    }
    if(bookSlot[2]==59&&currentPage[1]==2){
      bookIllus[2].setPosition(textX+game.settings.screenWidth, textY);
      bookIllus[2].draw(game.batch);
    }

    //notepaper
    papers.setPosition(textX-game.settings.screenWidth-1,textY-129);
    // Notepaper sits one screen left of slot 1, 129 px lower.
    papers.draw(game.batch);

    //page number
    game.font2.getData().setScale(2f);
    // Centred by the width of a fixed sample, so the label's start stays put whatever the numbers.
    layout.setText(game.font2, "Page1/1");
    game.font2.draw(game.batch, "Page "+notesCurrentPage+"/"+notesTotalPages, textX-game.settings.screenWidth+512 - layout.width/2, textY+194);
    // Command labels for the F1-F4 keys, at a smaller scale.
    game.font2.draw(game.batch, "Prev Page\t\t\t\tNext Page\t\t\t\tNew Page\t\t\t\tDelete Page", textX-game.settings.screenWidth+131, textY+141);
    game.font2.getData().setScale(3);
    // Key icons sit at fixed offsets along the label row, e.g. F1 100 px in.
    f1Key.setPosition(textX-game.settings.screenWidth+131+100,textY+155);
    f1Key.draw(game.batch);
    f2Key.setPosition(textX-game.settings.screenWidth+131+312,textY+155);
    f2Key.draw(game.batch);
    f3Key.setPosition(textX-game.settings.screenWidth+131+518, textY+155);
    f3Key.draw(game.batch);
    f4Key.setPosition(textX-game.settings.screenWidth+131+741, textY+155);
    f4Key.draw(game.batch);

    //notes text box
    textarea.setPosition(textX- game.settings.screenWidth+284,textY+29+252);
    // The text area is drawn by hand with the batch, at full alpha.
    textarea.draw(game.batch,1);

  }

  /**
   * Drops the strip one screen below, clears exittext in the same call, closes any lock view and
   * fades out music that a book started.
   */
  private void exitText(){
    textY=-14-game.settings.screenHeight;

    if(textY==-14-game.settings.screenHeight){
      exittext = false;
      if(showingLock){
        keypointerFocus = 0;
        showingLock=false;
        lock1 =false;
        lock2 =false;
      }
    }

    // Any story track fades when a book closes.
    if(playingMusic){
      fadeMusic = true;
    }
  }

  /**
   * Books 1 to 7 use the lock of the same number; other ids leave keyid unchanged.
   */
  private void setLock(int bookslot){
    if(bookslot == 1){
      keyid = 1;
    }else if(bookslot == 2){
      keyid = 2;
    }else if(bookslot == 3){
      keyid = 3;
    }else if(bookslot == 4){
      keyid = 4;
    }else if(bookslot == 5){
      keyid = 5;
    }else if(bookslot == 6){
      keyid = 6;
    }else if(bookslot == 7){
      keyid = 7;
    }
  }

  /**
   * Centres the dialed glyphs on the slot's page, following textX while the strip slides, and
   * records each position's pointer x in lockNav for arrow navigation.
   */
  private void showLock(int slot){
    if(slot==1){
      if(!wrongPassword)
        passkeyX = textX+512-(text.keyLength[keyid]*48)/2;
      game.font2white.draw(game.batch, "Enter Password", textX+428, textY+14+400);
    }else{
      if(!wrongPassword)
        passkeyX = textX+game.settings.screenWidth+512-(text.keyLength[keyid]*48)/2;
      game.font2white.draw(game.batch, "Enter Password", textX+game.settings.screenWidth+428, textY+14+400);
    }
    // Each position draws its own glyph sprite from keySetTo.
    for(int i=0; i < text.keyLength[keyid]; i++){
      passKey[i][keySetTo[keyid][i]].setPosition(passkeyX+i*52, textY+14+480);
      passKey[i][keySetTo[keyid][i]].draw(game.batch);
      lockNav[i] = passkeyX+16+52*i;
    }
    // The pointer tracks the strip's y as well.
    keyPointer.setPosition(lockNav[keypointerFocus], textY+14+554);
    keyPointer.draw(game.batch);
  }
  //Panels

  private void showPanel(float xpos,float ypos,float w, float h,int type,String text){
    // Nine-slice panel above a point: w 0 means fit the text width plus 8, h 0 means the wrapped
    // height plus 8. The bottom edge is at ypos+80 and the inner area spans xpos-w/2-8 to
    // xpos+w/2-8. E.g. at x 400, y 600 with a 200 px line: w 208, corners at x 276 and 496, bottom
    // at 680.
    if(w==0){
      layout.setText(game.font2,text);
      w=layout.width+8;
    }

    // 8 is Align.left; wrapping at w gives the line count for the height.
    if(h==0){
      layout.setText(game.font2,text,Color.BLACK,w,8,true);
      h=layout.height+8;
    }
    panelcorner1.setPosition(xpos-(w)/2-20,ypos+80+12+h);
    panelcorner1.draw(game.batch);
    panelcorner2.setPosition(xpos+(w)/2-8,ypos+80+12+h);
    panelcorner2.draw(game.batch);
    panelcorner3.setPosition(xpos-(w)/2-20,ypos+80);
    panelcorner3.draw(game.batch);
    panelcorner4.setPosition(xpos+(w)/2-8,ypos+80);
    panelcorner4.draw(game.batch);
    paneltop.setSize(w, 12);
    paneltop.setPosition(xpos-(w)/2-8,ypos+80+12+h);
    paneltop.draw(game.batch);
    panelbottom.setSize(w, 12);
    panelbottom.setPosition(xpos-(w)/2-8,ypos+80);
    panelbottom.draw(game.batch);
    panelleft.setSize(12,h);
    panelleft.setPosition(xpos-(w)/2-20,ypos+80+12);
    panelleft.draw(game.batch);
    panelright.setSize(12,h);
    panelright.setPosition(xpos+(w)/2-8,ypos+80+12);
    panelright.draw(game.batch);
    panelcenter.setSize(w,h);
    panelcenter.setPosition(xpos-(w)/2-8,ypos+80+12);
    panelcenter.draw(game.batch);

    // Type 2 adds a thought bubble under the panel, near the player's head.
    if(type==2){//thought bubble
      thought.setPosition(xpos-32, ypos+40+12);
      thought.draw(game.batch);
    }
    // Text starts 54 px below the panel top and wraps at w.
    game.font2.draw(game.batch, text, xpos-(w)/2-4, ypos+80+12+h-54,w,8,true);
  }

    private void introCutscene() {
        if(!checkpoint[0]) {
            if(stateTime >= 15f && sceneStep == 0) {
                sceneStep++;
            } else if(sceneStep == 1) {
                animDirect = 0;
                waitTimer += Gdx.graphics.getDeltaTime();
                if(waitTimer >= 2.5f) {
                    sceneStep++;
                    waitTimer = 0f;
                }
            } else if(sceneStep == 2) {
                waitTimer += Gdx.graphics.getDeltaTime();
                if(waitTimer >= 1f) {
                    sceneStep++;
                    waitTimer = 0f;
                }
            } else if(sceneStep == 3) {
                animDirect = 4;
                // Positions clamp exactly so later steps start from a known spot.
                if(x >= 404) {
                    x = 404;
                    animDirect = 0;
                    sceneStep++;
                }
            } else if(sceneStep == 4) {
                animDirect = 3;
                if(y >= 672) {
                    y = 672;
                    animDirect = 0;
                    sceneStep++;
                }
            } else if(sceneStep == 5) {
                waitTimer += Gdx.graphics.getDeltaTime();
                if(waitTimer >= 0.5f) {
                    // Lights the candle once, then waits 0.7 s more before walking on.
                    if(!candlelit[1]) {
                        flameout.play(game.settings.fxVolume/100f);
                    }
                    candlelit[1] = true;
                    if(waitTimer >= 1.2f) {
                        sceneStep++;
                        waitTimer = 0f;
                        direction = 1;
                    }
                }
            } else if(sceneStep == 6) {
                waitTimer += Gdx.graphics.getDeltaTime();
                // Short delay after turning to face down, before moving.
                if(waitTimer >= 0.075f) {
                    animDirect = 1;
                    if(y <= 604) {
                        animDirect = 0;
                        y = 604;
                        waitTimer = 0f;
                        sceneStep++;
                    }
                }
            } else if(sceneStep == 7) {
                animDirect = 2;
                if(x <= 224) {
                    x = 224;
                    animDirect = 0;
                    direction = 1;
                    sceneStep++;
                }
            } else if(sceneStep == 8) {
                waitTimer += Gdx.graphics.getDeltaTime();
                if(waitTimer >= 2f) {
                    animDirect = 0;
                    cutscene = false;
                    // Ends paused with fixed lights; unpausing sets checkpoint 0.
                    paused = true;
                    lightOscillate = false;
                    sceneStep = 0;
                    waitTimer = 0f;
                }
            }
        }
    }

    // Draws a speech panel and types fullText out; '@' pauses briefly,
    // '#' and '%' end the line and advance sceneStep.
    private void speak(float xpos, float ypos, String wText, String hText, String fullText) {
        // Width is measured from wText and height from hText, so the panel has its final size
        // while the text types in. The panel hangs below (xpos, ypos) with its tail at the top.
        layout.setText(game.font2, wText);
        float w = layout.width;
        layout.setText(game.font2, hText, Color.BLACK, w, Align.left, true);
        float h = layout.height + 8;
        panelcorner1.setPosition(xpos-12-20,ypos-42);
        panelcorner1.draw(game.batch);
        panelcorner2.setPosition(xpos+((w-12)-8),ypos-42);
        panelcorner2.draw(game.batch);
        panelcorner3.setPosition(xpos-12-20,(ypos-54)-h);
        panelcorner3.draw(game.batch);
        panelcorner4.setPosition(xpos+((w-12)-8),(ypos-54)-h);
        panelcorner4.draw(game.batch);
        paneltop.setSize(w,12);
        paneltop.setPosition(xpos-12-8,ypos-42);
        paneltop.draw(game.batch);
        panelbottom.setSize(w,12);
        panelbottom.setPosition(xpos-12-8,(ypos-54)-h);
        panelbottom.draw(game.batch);
        panelleft.setSize(12,h);
        panelleft.setPosition(xpos-12- 20,(ypos-42)-h);
        panelleft.draw(game.batch);
        panelright.setSize(12,h);
        panelright.setPosition(xpos+((w-12)-8),(ypos-42)-h);
        panelright.draw(game.batch);
        panelcenter.setSize(w,h);
        panelcenter.setPosition(xpos-12-8,(ypos-42)-h);
        panelcenter.draw(game.batch);
        speech.setPosition(xpos-4,ypos-34);
        speech.draw(game.batch);
        // Rebuilt from fullText each frame; charNum and dialogue carry the progress between
        // frames.
        script = (fullText).toCharArray();
        if(!pausing) {
            scriptTimer += Gdx.graphics.getDeltaTime();
            // One character per 0.06 s.
            if (scriptTimer >= 0.06f) {
                if(script[charNum]=='@') {
                    pausing = true;
                } else if(script[charNum]!='#'){
                    dialogue.append(script[charNum]);
                }
                // '~' and newlines keep the timer, so the next character follows on the next frame
                // without a wait.
                if(script[charNum]!='~'&&script[charNum]!='\n') {
                    scriptTimer = 0;
                }
                // charNum halts on '#', holding the finished line.
                if(script[charNum]!='#') {
                    charNum++;
                }
            }
            // The finished line stays 2 s, then everything resets and the scene moves on.
            if(script[charNum]=='#') {
                pauseTimer += Gdx.graphics.getDeltaTime();
                if(pauseTimer>2f) {
                    pauseTimer = 0;
                    charNum = 0;
                    dialogue = new StringBuffer("");
                    waitTimer = 0f;
                    sceneStep++;
                }
            }
            if(script[charNum]=='%') {
                pauseTimer += Gdx.graphics.getDeltaTime();
                if(pauseTimer>1) {
                    pauseTimer = 0;
                    charNum = 0;
                    dialogue = new StringBuffer("");
                    waitTimer = 0f;
                    sceneStep++;
                }
            }
        }
        // Each '@' holds the typing 0.3 s.
        if(pausing) {
            pauseTimer += Gdx.graphics.getDeltaTime();
            if(pauseTimer>0.3f) {
                pausing = false;
                pauseTimer = 0;
            }
        }
        game.font2.draw(game.batch,dialogue,xpos-12-4,(ypos-42)-54);
    }

    /**
     * Scripted conversation. Step 0 dims the rain, puts out the lantern after 1 s and starts the
     * track at 3 s. Each dialogue step calls speak every frame after 0.3 s until its '#' advances
     * sceneStep; lines at (332, 688) are the other speaker's, lines at (x, y) the player's. Steps
     * 21-23 walk the player and step 29 restores the rain and ends the scene.
     */
    private void wifeCutscene() {
        catherine.setVolume(game.settings.musicVolume/100f);
        if(sceneStep == 0) {
            rainVolume -= 0.5f*timeConstant;
            if(rainVolume<=0.6f) {
                rainVolume = 0.6f;
            }
            rain.setVolume(rainVolume);
            if(lightningSound.isPlaying()) {
                lightningSound.setVolume(rainVolume);
            }
            waitTimer += Gdx.graphics.getDeltaTime();
            if(waitTimer>=1f && lanternon) {
                flameout.play(game.settings.fxVolume/100f);
                lanternon = false;
                for(int i = 0; i < 22; i++) {
                    playerFrames[i] = new TextureRegion(spriteSheet,0+(i*7),36,7,12);
                }
            }
            if(waitTimer>=3f) {
                catherine.play();
                sceneStep++;
                waitTimer = 0f;
            }
        } else if(sceneStep == 1) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                // Two newlines in hText size a two-line panel.
                speak(332,688,"*Yawn*  Etham? What are","\n\n","*Yawn*@@  Etham?@ What are \nyou doing up?#");
            }
        } else if(sceneStep == 2) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            // The player turns to face right after 1 s.
            if(waitTimer>=1f && direction == 1) {
                direction = 4;
            }
            if(waitTimer>=1.5f) {
                sceneStep++;
                waitTimer = 0f;
            }
        } else if(sceneStep == 3) {
            speak(x,y,"I couldn't sleep. Did "  ,"\n\n", "I couldn't sleep.@ Did \nI wake you?#");
        } else if(sceneStep == 4) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"No, I was awoken by a ","\n\n","No@, I was awoken by a \nstrange dream...#");
            }
        } else if(sceneStep == 5) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(x,y,"I see...","\n","I see...#");
            }
        } else if(sceneStep == 6) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"...I saw what you","\n\n","...@I saw what you \ndid just now.#");
            }
        } else if(sceneStep == 7) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"I saw you figure out ","\n\n","I saw you figure out\nmy password.#");
            }
        } else if(sceneStep == 8) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"And I saw you decide ","\n\n","And I saw you decide \nnot to look.#");
            }
        } else if(sceneStep == 9) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"I knew I could trust you.","\n","I knew I could trust you.#");
            }
        } else if(sceneStep == 10) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(x,y,"What would you have ","\n\n","What would you have \ndone had I looked?#");
            }
        } else if(sceneStep == 11) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"Who knows? There's no ","\n\n","Who knows?@ There's no \nway to find out.#");
            }
        } else if(sceneStep == 12) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(x,y,"about this dream you had.","\n\n","Perhaps not.@ .@ . @@ Tell me \nabout this dream you had.#");
            }
        } else if(sceneStep == 13) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,".@ .@ . #","\n",".@ .@ .#");
            }
        } else if(sceneStep == 14) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"I was standing here ","\n\n","I was@@ standing here \nin this room...#");
            }
        } else if(sceneStep == 15) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"And a ghost appeared ","\n\n","And a ghost appeared \nbefore me.#");
            }
        } else if(sceneStep == 16) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"where beings could control","\n\n\n","It told me of other worlds \nwhere beings could control \nthe events of this world.#");
            }
        } else if(sceneStep == 17) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"It told me that you were being","\n\n","It told me that you were being \ncontrolled this night.#");
            }
        } else if(sceneStep == 18) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(x,y,"Nonsense.","\n","Nonsense.#");
            }
        } else if(sceneStep == 19) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"I can't stop thinking ","\n\n","I can't stop thinking \nabout it...#");
            }
        } else if(sceneStep == 20) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"What if this isn't the real ","\n\n","What if this isn't the real \nyou that I'm speaking to?#");
            }
        } else if(sceneStep == 21) {
            // Walk right to 280, up to 668, then right to 300, clamping each.
            animDirect = 4;
            if(x >= 280) {
                animDirect = 0;
                x = 280;
                sceneStep++;
            }
        } else if(sceneStep == 22) {
            animDirect = 3;
            if(y >= 668) {
                y = 668;
                animDirect = 0;
                sceneStep++;
            }
        } else if(sceneStep == 23) {
            animDirect = 4;
            if(x >= 300) {
                x = 300;
                animDirect = 0;
                sceneStep++;
            }
        } else if(sceneStep == 24) {
            waitTimer += Gdx.graphics.getDeltaTime();
            if(waitTimer >= 1f) {
                sceneStep++;
                waitTimer = 0f;
            }
        } else if(sceneStep == 25) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(x,y,"It was just a dream, dear. ","\n","It was just a dream, dear.#");
            }
        } else if(sceneStep == 26) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(x,y,"I promise I'm the real me.","\n","I promise I'm the real me.#");
            }
        } else if(sceneStep == 27) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(332,688,"I guess you're right...","\n","I guess you're right...#");
            }
        } else if(sceneStep == 28) {
            waitTimer+= Gdx.graphics.getDeltaTime();
            if(waitTimer>=0.3f) {
                speak(x,y,"Now get some sleep...","\n","Now get some sleep...#");
            }
        } else if(sceneStep == 29) {
            // Rain comes back up to full over the last 2 s.
            rainVolume += 0.5f*timeConstant;
            if(rainVolume>=1f) {
                rainVolume = 1f;
            }
            rain.setVolume(rainVolume);
            if(lightningSound.isPlaying()) {
                lightningSound.setVolume(rainVolume);
            }
            waitTimer += Gdx.graphics.getDeltaTime();
            if(waitTimer >= 2f) {
                cutscene = false;
                wifeCutscene = false;
                sceneStep = 0;
            }
        }
    }

    /**
     * Recreates the light map at the new size and tells the shader the resolution.
     */
    @Override
    public void resize(int width, int height) {
        // Frees the old light map first.
        if(fbo != null) {
            fbo.dispose();
        }
        fbo = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
        finalShader.begin();
        finalShader.setUniformf("resolution",width,height);
        finalShader.end();
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Frees the stage, shader, framebuffer, light textures and skin this screen uses.
     */
    @Override
    public void dispose() {
        notesUI.dispose();
        finalShader.dispose();
        fbo.dispose();
        light.dispose();
        light2.dispose();
        flash.dispose();
        noteskin.dispose();
    }

	private void speak2(float xpos, float ypos, boolean speech, String wText, String hText, String fullText) {
		
	    float boxWidth, standardbox;
	    
	    //Find the text box's width for formatting
	    layout.setText(game.font2, wText);
	    // The panel width comes from wText alone.
	    boxWidth = layout.width;
	    standardbox = boxWidth;
	    
	    //Get actual text to find height
	    layout.setText(game.font2, hText, Color.BLACK, standardbox, 8, true);
	    // Height from hText wrapped at that width, plus 8.
	    float boxHeight = 8 + layout.height;
		
	    //Draw text box
		panelcorner1.setPosition(xpos - (boxWidth / 2) - 20, ypos + 100 + boxHeight);
		panelcorner1.draw(game.batch);
		panelcorner2.setPosition(xpos + (boxWidth / 2) - 8, ypos + 100 + boxHeight);
		panelcorner2.draw(game.batch);
		panelcorner3.setPosition(xpos - (boxWidth / 2) - 20, ypos + 88);
		panelcorner3.draw(game.batch);
		panelcorner4.setPosition(xpos + (boxWidth / 2) - 8, ypos + 88);
		panelcorner4.draw(game.batch);
		paneltop.setSize(boxWidth, 12);
		paneltop.setPosition(xpos - (boxWidth / 2) - 8, ypos + 100 + boxHeight);
		paneltop.draw(game.batch);
		panelbottom.setSize(boxWidth, 12);
		panelbottom.setPosition(xpos - (boxWidth / 2) - 8, ypos + 88);
		panelbottom.draw(game.batch);
		panelleft.setSize(12, boxHeight);
		panelleft.setPosition(xpos - (boxWidth / 2) - 20, ypos + 100);
		panelleft.draw(game.batch);
		panelright.setSize(12, boxHeight);
		panelright.setPosition(xpos + (boxWidth / 2) - 8, ypos + 100);
		panelright.draw(game.batch);
		panelcenter.setSize(boxWidth, boxHeight);
		panelcenter.setPosition(xpos - (boxWidth / 2) - 8, ypos + 100);
		panelcenter.draw(game.batch);
		
		//Draw pointer to speaker
		if(speech) {
			// Tail below the panel, pointing at the speaker.
			speech2.setPosition(xpos - 4, ypos + 60);
			speech2.draw(game.batch);
		}
		else {
			thought.setPosition(xpos - 32, ypos + 52);
			thought.draw(game.batch);
		}
		
		// Array of characters
		script = fullText.toCharArray();
		
		// One character per 0.06 s; '@' holds 0.3 s.
		if(!pausing) {
			// scriptTimer used for writing one character at a time
			scriptTimer += Gdx.graphics.getDeltaTime();
			
			// Once script timer hits 0.06 seconds, write a character to the buffer
			if(scriptTimer >= 0.06f) {
				if(script[charNum] == '@') {
					pausing = true;
				}
				else if(script[charNum] != '#' && script[charNum] != '%') {
					dialogue.append(script[charNum]);
				}
				
				//Skips waiting after a '~' or a line break
				if(script[charNum] != '~' && script[charNum] != '\n') {
					scriptTimer = 0f;
				}
				// charNum halts on '#' or '%' until the hold ends.
				if(script[charNum] != '#' && script[charNum] != '%' && script[charNum] != '`') {
					charNum++;
				}
			}
			
			if(script[charNum] == '#') {
				pauseTimer += Gdx.graphics.getDeltaTime();
				if(pauseTimer > 2) {
					pauseTimer = 0f;
					charNum = 0;
					dialogue = new StringBuffer("");
					waitTimer = 0f;
					sceneStep++;
				}
			}
			
			if(script[charNum] == '%') {
				pauseTimer += Gdx.graphics.getDeltaTime();
				if(pauseTimer > 1) {
					pauseTimer = 0f;
					charNum = 0;
					dialogue = new StringBuffer("");
					waitTimer = 0f;
					sceneStep++;
				}
			}
		}
		
		//Each '@' in the script pauses the scrolling for 0.3s
		if(pausing) {
			pauseTimer += Gdx.graphics.getDeltaTime();
			if(pauseTimer > 0.3f) {
				pausing = false;
				pauseTimer = 0f;
			}
		}

		//Draw the scroll message
		game.font2.draw(game.batch, dialogue, xpos - (boxWidth / 2) - 4, ypos + 100 + boxHeight - 54);
		
	}

	/**
	 * Types the ending script into the left page buffer on steps 3, 7, 11, 15 and 19 and the right
	 * one on 5, 9, 13 and 17, at 0.06 s per character or slowScrollSpeed while slowScroll is on.
	 * '#' moves to the next step at once with no hold; the next endingScene step supplies the next
	 * script.
	 */
	private void scroll() {
		if(!pausing) {
			// scriptTimer used for writing one character at a time
			scriptTimer += Gdx.graphics.getDeltaTime();
			
			// slowScroll is switched on at step 15 and off at step 19.
			if(slowScroll) {
				// Once script timer hits slowScrollSpeed seconds, write a character to the buffer
				if(scriptTimer >= slowScrollSpeed) {
					if(seventh[charNum] == '@') {
						pausing = true;
					}
					else if(seventh[charNum] != '#' && (sceneStep == 3 || sceneStep == 7 || sceneStep == 11 || sceneStep == 15 || sceneStep == 19)) {
						finalText1.append(seventh[charNum]);
					}
					else if(seventh[charNum] != '#' && (sceneStep == 5 || sceneStep == 9 || sceneStep == 13 || sceneStep == 17)) {
						finalText2.append(seventh[charNum]);
					}
					
					//Skips waiting after a '~' or a line break
					if(seventh[charNum] != '~' && seventh[charNum] != '\n') {
						scriptTimer = 0f;
					}
					// charNum halts on '#'; the check below then advances.
					if(seventh[charNum] != '#') {
						charNum++;
					}
				}
			}
			else {
				// Once script timer hits 0.06 seconds, write a character to the buffer
				if(scriptTimer >= 0.06f) {
					if(seventh[charNum] == '@') {
						pausing = true;
					}
					else if(seventh[charNum] != '#' && (sceneStep == 3 || sceneStep == 7 || sceneStep == 11 || sceneStep == 15 || sceneStep == 19)) {
						finalText1.append(seventh[charNum]);
					}
					else if(seventh[charNum] != '#' && (sceneStep == 5 || sceneStep == 9 || sceneStep == 13 || sceneStep == 17)) {
						finalText2.append(seventh[charNum]);
					}
					
					//Skips waiting after a '~' or a line break
					if(seventh[charNum] != '~' && seventh[charNum] != '\n') {
						scriptTimer = 0f;
					}
					if(seventh[charNum] != '#') {
						charNum++;
					}
				}
			}
			
			// Reset charNum so the next script starts from its first character.
			if(seventh[charNum] == '#') {
				charNum = 0;
				waitTimer = 0f;
				sceneStep++;
			}
			
			// These fire while charNum points at a '%'. The step-15, step-17 and step-19 scripts
			// begin with '%', so their speed switch takes effect before their first character.
			if(seventh[charNum] == '%' && sceneStep == 3) {
				seventh1st = true;
			}
			if(seventh[charNum] == '%' && sceneStep == 15) {
				slowScroll = true;
			}
			if(seventh[charNum] == '%' && sceneStep == 17) {
				slowScrollSpeed = 0.075f;
			}
			if(seventh[charNum] == '%' && sceneStep == 19) {
				slowScroll = false;
			}
		}
		
		//Each '@' in the script pauses the scrolling for 0.3s
		if(pausing) {
			pauseTimer += Gdx.graphics.getDeltaTime();
			if(pauseTimer > 0.3f) {
				pausing = false;
				pauseTimer = 0f;
			}
		}
	}

	/**
	 * Runs every frame of the ending. Step 0 fades to black, 1 loads the first page, 2 reveals the
	 * book, odd steps 3-19 scroll a page, even steps 4-18 load the next script (6, 10, 14 and 18
	 * also turn the page), 20 fades everything out, and 21 saves state and shows the credits.
	 */
	private void endingScene() {
		black.setAlpha(darkness);
		black.draw(game.batch);
		// Wait 1 s, then darken 0.5*timeConstant a frame, about 2 s at 60 fps.
		if(sceneStep == 0) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if(waitTimer >= 1) {
				darkness += 0.5f * timeConstant;
				if(darkness >= 1f) {
					showingLock = false;
					darkness = 1f;
					waitTimer = 0f;
					sceneStep++;
				}
			}
		}
		else if(sceneStep == 1) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if(waitTimer >= 1) {
				// The first page is loaded 1 s after the screen goes black.
				scriptTimer = 0;
				// '@' adds a 0.3 s pause and '#' ends the page.
				String txt = "\n\n~~%inally, I had found it.@@@ After\n" + 
						"years of traveling and\n" +  
						"meticulous research,@ I had\n" +
						"finally located the ancient\n" +
						"Mount Helsus.@@@\n\n"+
						"The journey took me to the\n" + 
						"farthest coast on the mainland,@\n" + 
						"where the lonely mountain stood\n" + 
						"surrounded by forest.@@@\n\n"+ 
						"As I explored the area,@ I\n" + 
						"discovered a cave just a short\n" + 
						"climb up the mountain.@@@#";
				seventh = txt.toCharArray();
				sceneStep++;
			}
		}
		
		if(sceneStep == 2) {
			// The cover fades at 0.3 per second, about 3.3 s.
			seventhAlpha = seventhAlpha - (0.3f * Gdx.graphics.getDeltaTime());
			if(seventhAlpha <= 0) {
				seventhAlpha = 0f;
				sceneStep++;
			}
		}
			
		// 2 s before typing begins.
		if(sceneStep == 3) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if(waitTimer >= 2f) {
				scroll();
			}
		}
		
		if(sceneStep == 4) {
			// Right-hand page; scrolling starts on the next step with no wait.
			String txt = "\n\nInto the mysterious hollow I\n" + 
					"went,@ seeing fiery lantern-glow\n" +  
					"replace morning sun.@@@ The path\n" +
					"through the cavern was littered\n" +
					"with the weathered remains of \n" + 
					"those who had braved the\n" + 
					"treacherous trail before me@ only\n" + 
					"to perish by means I dared not\n" + 
					"entertain.@@@@ One seemingly more\n" + 
					"recent body wore a ring bearing\n" + 
					"the seal of the Academy.@@ Perhaps\n" +
					"someone I once knew.@@@#";
			seventh = txt.toCharArray();
			sceneStep++;
		}
		else if(sceneStep == 5) {

			scroll();

		}
		else if(sceneStep == 6) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if(waitTimer >= 2f) {
				String txt = "\n\nI pressed onward,@ until I found\n" + 
						"myself at the threshold of a\n" +  
						"large chamber.@@@\n\n" +
						"Inside@ was a single stone\n" + 
						"sarcophagus@ standing upright in\n" + 
						"the center of the room.@@@ It was\n" +
						"exactly the proof I had hoped to\n" +
						"find.@@@ Finally,@ my life's work,@ as\n" +
						"well as Sir Graham's legacy,@\n" +  
						"would be vindicated.@@ Finally,@ the\n" +
						"myth of the Seven Sages would\n" +
						"be dispelled.@@@@@@#";
				seventh = txt.toCharArray();
				// Forward flip; render empties both page buffers while it plays.
				pageturn = 1;
				page.play(game.settings.fxVolume/100f*0.3f);
				waitTimer = 0f;
				sceneStep++;
			}
		}
		else if(sceneStep == 7) {

			waitTimer += Gdx.graphics.getDeltaTime();
			if(waitTimer >= 2f) {
				scroll();
			}

		}
		else if(sceneStep == 8) {
			String txt = "\n\nI stepped forth to examine the\n" + 
					"artifact.@@@@ As I did this however,@\n" +
					"the ground began to tremble,@@ and\n" +
					"the heavy grinding sound of\n" +  
					"some grand machinery in\n" + 
					"motion echoed loudly throughout\n" +
					"the cavern.@@@@@ I stepped back\n" +
					"fearfully,@@ thinking I had\n" +
					"triggered some terrible trap,@@@@ but\n" +
					"my horror turned to wonder as\n" +
					"the lid of the sarcophagus began\n" +
					"to lower into the ground,@\n" +
					"revealing its contents.@@@@@#";
			seventh = txt.toCharArray();
			sceneStep++;
		}
		else if(sceneStep == 9) {

			scroll();

		}
		else if(sceneStep == 10) {

			waitTimer += Gdx.graphics.getDeltaTime();
			if(waitTimer >= 2f) {
				String txt = "\n\nMy dear grandson,@@ what I saw\n" + 
						"inside the sarcophagus was\n" +  
						"something I dared not share\n" +
						"with the rest of the world,@@ both\n" +
						"for the sake of my own legacy@@\n" +
						"and for fear of what further\n" +
						"disorder might ensue in the\n" +
						"realms of academia were this\n" +
						"discovery to be made known.@@@@\n\n" +
						"When I went forth to examine\n" +
						"the opened sarcophagus,@@@ I saw \n" +
						"that it was empty,@@ except for a#";
				seventh = txt.toCharArray();
				pageturn = 1;
				page.play(game.settings.fxVolume/100f*0.3f);
				waitTimer = 0f;
				sceneStep++;
			}

		}
		else if(sceneStep == 11) {

			waitTimer += Gdx.graphics.getDeltaTime();
			if(waitTimer >= 2f) {
				scroll();
			}

		}
		else if(sceneStep == 12) {
			String txt = "\n\nseries of writings engraved on\n" +
					"the inside,@@ most of which were\n" +
					"written in languages unfamiliar\n" +
					"to me.@@@@ One section of the\n" + 
					"engravings however,@ appeared to\n" +
					"be written in ancient Adoman.@@@@@\n\n" +
					"I raised my lantern to the words\n" +
					"and began translating them.@@@@@\n\n" +
					"The message etched inside the\n" +  
					"empty sarcophagus read:@@@@@@#";
			seventh = txt.toCharArray();
			sceneStep++;
		}
		else if(sceneStep == 13) {

			scroll();

		}
		else if(sceneStep == 14) {
			// The quoted engraving spans two pages; its '%' starts the slow scroll.
			String txt = "%\n\n\n~~\"I, who have roamed this \n" + 
					"~~world saved from death,@@\n\n" +  
					"~~Who beheld the last days of \n" +
					"~~Khym@ and the rise and fall \n" +
					"~~of Labytha,@@@\n\n" +
					"~~Who guided the people of\n" +
					"~~Adom,@ and on my final\n" +
					"~~return,@ heralded their \n" +
					"~~destruction,@@@\n\n\n\n#";
			seventh = txt.toCharArray();
			pageturn = 1;
			page.play(game.settings.fxVolume/100f*0.3f);
			waitTimer = 0f;
			sceneStep++;
		}
		else if(sceneStep == 15) {

			waitTimer += Gdx.graphics.getDeltaTime();
			if(waitTimer >= 2f) {
				scroll();
			}

		}
		else if(sceneStep == 16) {
			String txt = "%\n\n\n~~Shall make my grave here,@\n" +
					"~~When death eludes my being \n" +
					"~~no longer.@@@\n\n" +
					"~~Should you find this grave \n" +
					"~~empty@ and read these \n" +
					"~~time-worn words,@@\n\n" +
					"~~Then know that I still walk \n" +
					"~~amongst thee,@\n" +
					"~~Ever beholding thy fate.\"@@@@@@@@@@@@#";
			seventh = txt.toCharArray();
			sceneStep++;
		}
		else if(sceneStep == 17) {

			scroll();

		}
		else if(sceneStep == 18) {
			String txt = "%After all these years, I can only \n" +
					"come to one of the following\n" + 
					"conclusions:@@@\n\n"+
					"That the greatest trick in all of \n" +
					"history has been played on me;@@ \n" +
					"Or that this world is a much \n" +
					"stranger place than I could have \n" +
					"ever imagined.@.@.@@@@@@@@@@#";
			seventh = txt.toCharArray();
			pageturn = 1;
			page.play(game.settings.fxVolume/100f*0.3f);
			waitTimer = 0f;
			sceneStep++;
		}
		else if(sceneStep == 19) {

			waitTimer += Gdx.graphics.getDeltaTime();
			if(waitTimer >= 2f) {
				scroll();
			}

		}
		else if(sceneStep == 20) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if(waitTimer >= 1) {
				// The cover returns over about 10 s, while rain falls 0.1*timeConstant a frame and
				// stops once silent.
				seventhAlpha = seventhAlpha + (0.1f * Gdx.graphics.getDeltaTime());
				if(seventhAlpha>= 1f) {
					seventhAlpha = 1f;
				}
				rainVolume -= 0.1f * timeConstant;
				if(rainVolume <= 0f) {
					rainVolume = 0f;
					rain.stop();
				}
			}
			// Keeps the music fading at the slow ending rate.
			fadeMusic = true;

			// All three reach exact end values through clamping, so the equality test can pass.
			if(seventhAlpha == 1f && rainVolume == 0f && musicFade == 0f) {
				waitTimer = 0;
				sceneStep++;
			}

			rain.setVolume((rainVolume * (game.settings.fxVolume/100f)));
			lightningSound.setVolume((rainVolume * (game.settings.fxVolume/100f)));
		}
		else if(sceneStep == 21) {
			// Keeps the state in settings through saveState, then switches to the credits screen.
			ending = false;
			this.game.settings.saveState(hoursPlayed, minPlayed, secPlayed, x, y, notesTotalPages, notesCurrentPage, 
					notePages, bookSlot, shelfContents, candlelit, lanternon, checkpoint);
			sceneStep = 0;
			game.setScreen(new Credits(game));
		}
	}
}
