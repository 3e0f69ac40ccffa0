/*
 * Runs the single room of the game as a libGDX Screen. The constructor loads shaders, sounds,
 * textures and any saved data. render, called once per frame, advances the clocks, moves the
 * player with polled arrow keys and rectangle collision, updates the book, notes, shelf, lock and
 * music state, and then draws. Drawing takes three passes: the lights go into the frame buffer
 * fbo, the room and books are drawn with finalShader reading that buffer on texture unit 1 as a
 * light map, and panels and menus are drawn last without lighting. The inner InputHandler turns
 * single key presses into changes of the same flags and indices that render reads, while Escape,
 * Tab and F1 to F4 are polled in render and debounced by pressCheck. The scripted sequences
 * introCutscene, wifeCutscene, promoScene and endingScene share sceneStep, waitTimer and charNum,
 * and type their text through speak, speak2 and scroll; fbo exists only after resize has run.
 */
package com.ralmelor.tov;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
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
 * Keeps every piece of scene state in fields of one object. The booleans work as overlapping
 * modes, and most branches in render and keyDown test several of them together before acting, so a
 * new mode usually has to be added to those guard conditions as well.
 */
public class HomeScreenX implements Screen {

    /**
     * Shared game object; the settings, the fonts and the sprite batch used by every draw call are
     * all reached through it.
     */
    final SevenSages game;

    /**
     * Written at the end of each movement frame: true when that frame had horizontal movement or
     * hit a rectangle. While it is true, the Up and Down keys are ignored on the next frame, so a
     * held Left or Right always wins over a vertical key and the player never moves diagonally.
     */
    private boolean leftright;

    /**
     * Raised by any collision test in the movement loop. stopAnimation reads it to swap in a
     * standing frame, and it is cleared again before the position is updated.
     */
    private boolean stopped;

    /**
     * Stage holding the journal text area. While the notes are open it replaces inputhandler as
     * the input processor, so typed keys reach the text area and keyDown is not called. The keys
     * polled in render (Tab, Escape, F1 to F4) keep working either way.
     */
    private Stage notesUI;

    /**
     * While true, render skips the whole movement and animation block, so the player sprite keeps
     * its last position and frame.
     */
    private boolean stopmovement;

    /**
     * True while the journal notes are open for editing; it enables the F1 to F4 page keys and
     * blocks most keyDown actions.
     */
    private boolean showingnotes;

    /**
     * True while a password lock is drawn in place of book pages. On every frame it is set, render
     * compares the chosen characters in keySetTo with text.lockKeys for keyid.
     */
    private boolean showingLock;

    /**
     * Recomputed every frame; true only once the open book or notes have finished sliding into
     * place. Page turning and the Q and E keys need it.
     */
    private boolean viewingText;

    /**
     * Set by scroll when the ending text reaches a '$' marker. It switches the ending music from
     * the truth track to the shrine track and changes the fade rate.
     */
    private boolean truthSwitch;

    private boolean debug;

    /**
     * Debounce pair for keys polled in render. buttonpressed is raised after a polled key acts,
     * and stoppress, set by pressCheck, blocks repeats for 0.3 s. One pair is shared by all polled
     * keys.
     */
    private boolean buttonpressed;
    private boolean stoppress;

    /**
     * Stops the play clock, player movement and the fire and candle animations; the pause key and
     * the main menu both set it.
     */
    private boolean paused;
    /**
     * Carried light. Besides lighting the area around the player, it selects which sprite-sheet
     * row the player frames come from: row 48 with the light, row 36 without.
     */
    private boolean lanternon;

    private boolean showInventory;
    /**
     * Raised when a book or the notes close. The next render calls exitText, which moves the book
     * view back below the screen and clears this flag.
     */
    private boolean exittext;

    private boolean bookTransferred;
    /**
     * Set when Q or E is pressed for a slot holding a book with id 2 to 7 while that slot's book
     * is not already open. render then shows the 'It's locked...' line, and the next D, S, Q or E
     * press clears it.
     */
    private boolean demo;

    /**
     * Shows the four-row list for the shelf spot or desk in atShelf; D on a row starts a book swap
     * through shelfActions.
     */
    private boolean showShelf;

    /**
     * Shows the 'too dark' line. It is raised when a book, the notes or a shelf is used with no
     * light in range, and cleared by the next D, S, F, Tab, Q or E press that handles it.
     */
    private boolean tooDark;

    /**
     * True while a modal panel (shelf, inventory, dialogue) is up. The examine triggers and the
     * shelf trigger test it so a second panel cannot open over the first.
     */
    private boolean panelShowing;

    /**
     * Second half of a shelf swap: a shelf row has been picked and stored in bookToTransfer, and
     * the inventory is shown so a carried slot can be picked to receive it.
     */
    private boolean transferringBook;

    /**
     * True during a lightning flash; render counts five 0.2-second flicker periods and then clears
     * it.
     */
    private boolean lightning;

    /**
     * While true, the arrow keys are ignored and the player moves by the animDirect a script sets.
     * The L key and the end of each script clear it.
     */
    private boolean cutscene;

    /**
     * Speed flags for scripted walking: animRun uses the running speed and frames, animSlow halves
     * the walking speed and slows the frame rate.
     */
    private boolean animRun;

    private boolean animSlow;

    /**
     * True on frames where A is held or a script runs. The trigger zones for candles, shelves and
     * the desk then accept a position 5 units further out, since a running step is large enough to
     * pass a narrow zone between frames.
     */
    private boolean playerRunning;

    /**
     * True while the book in slot 1 (lock1) or slot 2 (lock2) still shows its lock; showText hides
     * that book's pages, cover and capital while it is set.
     */
    private boolean lock1;
    private boolean lock2;

    /**
     * Shows 'My notes are at my desk.' after Tab away from the desk; the next Tab, D, S or F
     * clears it.
     */
    private boolean notesHint;

    /**
     * Dialog modes. Each appears in the guards of keyDown and render; the confirm modes send D to
     * yesNoSelect and Left and Right to yesNoFocus.
     */
    private boolean deleteConfirm;
    private boolean showMenu;
    private boolean quitConfirm;
    private boolean slowScroll;
    /**
     * Set when a new notes page is asked for at the 20-page limit. Input returns to inputhandler
     * until D or Enter dismisses the notice.
     */
    private boolean maxNotes;
    /**
     * saveMenu and loadMenu show the four slot rows. While either is open the menu rows are
     * shifted right to x 420, and they must be moved back to 390 when it closes.
     */
    private boolean saveMenu;
    private boolean loadMenu;
    private boolean overwriteConfirm;
    private boolean loadConfirm;
    private boolean settingsMenu;
    private boolean ending;

    /**
     * Set when the painting view asks another track to fade out; it selects the faster 0.6 per
     * second fade.
     */
    private boolean changeMusic;
    /**
     * Marks settings edited in the settings menu; setSettings is called once when the menu is left
     * rather than on each key.
     */
    private boolean settingsChanged;
    /**
     * Sub-modes of the settings list. While any is true, Up and Down no longer move the pointer,
     * and S leaves that mode before it closes the list.
     */
    private boolean setGamma;
    private boolean setMusicVolume;
    private boolean setFxVolume;
    /**
     * True while the current track fades to silence. When musicFade reaches zero the playing track
     * is stopped, playingMusic and musicQueued clear, and the track requested next can start.
     */
    private boolean fadeMusic;

    /**
     * A track started by this screen is playing or fading; a new track request waits until this is
     * false.
     */
    private boolean playingMusic;

    /**
     * Raised when the ending text reaches '%' on its first page; the large letter is drawn at the
     * page start until the next page turn clears the flag.
     */
    private boolean seventh1st;

    /**
     * Shows the painting over a dark overlay and requests the painting music until S closes it.
     */
    private boolean showPainting;

    /**
     * Makes render call wifeCutscene each frame. It is set together with cutscene when No is
     * chosen at the second journal prompt and cleared when that sequence ends.
     */
    private boolean wifeCutscene;

    /**
     * True while speak, speak2 or scroll hold on an '@' marker; they count 0.3 s of pauseTimer
     * before typing resumes.
     */
    private boolean pausing;

    /**
     * Password lock shown over the room for key set 0 rather than inside a book; solving it leads
     * to the second journal prompt.
     */
    private boolean wifeLock;

    /**
     * Shows the journal book, text row 61, over the room; the arrow keys turn its pages through
     * currentPage[2].
     */
    private boolean wifeJournal;

    /**
     * True from the frame the lock matches until the 1.5-second unlock delay ends; keyDown stops
     * changing characters while it is set.
     */
    private boolean lockSolved;

    /**
     * True once any track has been requested; while it is set, the rain no longer climbs back
     * toward full volume.
     */
    private boolean musicQueued;

    /**
     * Makes render call promoScene each frame while set, and keeps the rain ramp and the opening
     * fade from running.
     */
    private boolean promoScene;

    /**
     * When true, light sizes pulse with zAngle and a random jitter; pausing sets it false so fixed
     * sizes are drawn.
     */
    private boolean lightOscillate = true;

    /**
     * camera draws the room and the light map; camera2 draws the overlay panels and menus. Both
     * span the screen and sit at the same centre.
     */
    OrthographicCamera camera, camera2;
    /**
     * Seconds within the current minute of play. It also drives the animations, so each rollover
     * at 60 s restarts their cycles.
     */
    float stateTime;
    private ShaderProgram finalShader;

    private ShaderProgram defaultShader;
    /**
     * Colour of unlit areas, sent with ambientIntensity as the fourth component of the shader's
     * ambientColor uniform.
     */
    private Vector3 ambientColor;
    public float ambientIntensity = 0.8f;

    /**
     * Phase of the light pulse, advanced 15 radians per second and kept within one turn.
     */
    public float zAngle;
    public static final float zSpeed = 15;
    public static final float PI2 = (float) (Math.PI * 2);

    private String vertexShader;
    private String finalPixelShader;
    private String defaultPixelShader;

    /**
     * Candle states; index 0 is never used, and indices 1 to 6 match candlelight and the candle
     * zones in render.
     */
    private boolean[] candlelit;
    /**
     * Door states. A door stays open once the player has stood in its doorway, and an open door's
     * sprite is no longer drawn.
     */
    private boolean[] dooropen;
    /**
     * Progress flags saved with the game. Index 0 marks the intro as seen, 1 to 7 mark solved
     * locks by key id, 7 also starts the ending, 8 marks that the first music trigger has fired,
     * and 9 and 10 record the No and Yes answers at the second journal prompt.
     */
    private boolean[] checkpoint;

    /**
     * Lengths of sprites and rectangles; the depth sort, the draw loop and the collision loop all
     * run over exactly these counts.
     */
    private int numSprites;
    private int numRect;

    /**
     * Current index of the player sprite in sprites. The depth sort in render moves sprites
     * around, so this index, door1 and door2 are updated with every swap.
     */
    private int player;
    /**
     * Facing: 1 down, 2 left, 3 up, 4 right, as set by the arrow keys in render. Trigger zones and
     * standing frames depend on it.
     */
    private int direction;
    /**
     * Recomputed every frame from position and facing, 0 when not at a candle or shelf. atShelf
     * values 1 to 14 are the bookshelf spots and 15 is the desk.
     */
    private int atCandle;
    private int atShelf;
    private int door1;
    private int door2;
    /**
     * Key set the lock uses: 0 for the journal lock, 1 to 7 from setLock. It indexes keySetTo,
     * text.keyLength, text.lockKeys and text.keySolved.
     */
    private int keyid;
    /**
     * Number of D or S presses left before the current speech panel closes. 0 means no panel, and
     * several keys refuse to act while it is nonzero.
     */
    private int dialogueLength;
    /**
     * 1-based row under the pointer in whichever list is open: menu rows 1 to 6, save and load
     * rows 2 to 6, shelf rows 1 to 4, inventory rows 1 and 2.
     */
    private int pointerFocus;
    private int bookToTransfer;
    private int shelfSlot;

    /**
     * Which carried book is open once its slide has finished: 1 or 2, or 0 for none.
     */
    private int showBook;

    /**
     * Position in the password row that Up and Down change.
     */
    private int keypointerFocus;

    private int numFlashes;

    /**
     * Scripted movement direction read by render while cutscene is set: 1 moves down, 2 left, 3
     * up, 4 right, 0 stands still.
     */
    private int animDirect;

    /**
     * Step counter shared by all scripted sequences. Each sequence resets it to 0 when it ends, so
     * only one may run at a time.
     */
    private int sceneStep;

    /**
     * What the text view shows: 0 nothing, 1 the book in slot 1, 2 the book in slot 2, 3 the
     * notes.
     */
    private int whichText;
    private int pageturn;
    /**
     * Notes paging: the current page is 1-based, and the total is capped at 20, the length of
     * notePages.
     */
    private int notesCurrentPage;
    private int notesTotalPages;
    /**
     * Highlighted answer in a yes/no dialog: 1 Yes, 2 No.
     */
    private int yesNoFocus;
    /**
     * Played time saved with the game; seconds are taken from stateTime, which rolls into minutes
     * at 60.
     */
    private int minPlayed;
    private int hoursPlayed;
    private int secPlayed;


    /**
     * Which examine line is shown, 1 to 22. Any nonzero value locks movement and sets
     * dialogueLength to 1 in render.
     */
    private int thoughts;

    private int fadeStep;

    /**
     * Base sizes of the light textures, each multiplied by the pulse factor: the fire, the candles
     * and lantern, and the reading light.
     */
    private int lightenlarge1;
    private int lightenlarge2;
    private int lightenlarge3;

    /**
     * Index of the next character to type in script or seventh; it is reset to 0 when a passage
     * ends.
     */
    private int charNum;

    /**
     * Carried books by id in slots 1 and 2, with index 0 unused; 0 is the blank value for an empty
     * slot.
     */
    private int[] bookSlot;
    /**
     * Left-hand page index for the book in slot 1, the book in slot 2 and the journal. It is
     * always even and starts at 2, and the right-hand page is the next index.
     */
    private int[] currentPage;

    /**
     * Book ids that carry a lock, indexed like text.keySolved: a carried book is locked while its
     * id equals locks[i] and keySolved[i] is false.
     */
    private int[] locks;

    /**
     * Books on each shelf spot, [atShelf][row] giving a book id. Spot 0 is unused and spot 15 is
     * the desk.
     */
    private int[][] shelfContents;
    /**
     * Chosen character, 0 to 26, at each password position, for each key set.
     */
    private int[][] keySetTo;

    /**
     * Collision boxes from positionObjects, in java.awt.Rectangle integer coordinates.
     */
    private Rectangle[] rectangles;

    private Sprite[] sprites;
    private Sprite[] candlelight;
    private Sprite[] bookIllus;
    private Sprite[] coverColor;
    /**
     * Password glyph sprites as [position][character], 10 positions by 27 characters, so each
     * position is drawn with its own sprite.
     */
    private Sprite[][] passKey;

    /**
     * Player position in screen units. The sprite is placed here, and all trigger zones compare
     * against it.
     */
    private float x, y;
    /**
     * Seconds since a polled key last acted; pressCheck compares it with 0.3.
     */
    private float timeholder;

    private float lightningflicker;
    private float lightningtimer;
    private float flashqueue;
    private float passkeyX;
    /**
     * Alpha of the black overlay during fades; 1 is fully black.
     */
    private float darkness;
    /**
     * General timer shared by the cutscenes, the first music trigger and the unlock delay; each
     * user resets it when it finishes a step.
     */
    private float waitTimer;

    /**
     * Rain level from 0 to 1, multiplied by the effects volume when applied.
     */
    private float rainVolume;

    /**
     * textX slides the row of views: book 1 sits at textX, book 2 one screen width to the right
     * and the notes one screen width to the left. So textX 0 shows book 1, -screenWidth shows book
     * 2 and +screenWidth shows the notes. timeConstant is the per-frame time step used for speeds.
     */
    private float textY, textX, pagetime, timeConstant, musicFade, scriptTimer, pauseTimer, seventhAlpha;

    /**
     * X position of the pointer under each password character, filled while the lock is drawn.
     */
    private float[] lockNav;

    private Music rain, grandfathersbooks, paintingMusic, uncovered, truth, catherine, unlock, lightningSound, shrine;

    private Sound beep, doorSound, error, flameout, page, openbook, lightup, crumple, click, saveSound;

    private Texture homeImage, homeOverImage, objectsImage, spriteSheet, uiElements,
            lightningflash, paintingTexture;

    private Sprite homeBG, homeOver, black, black2, fire, book1, book2, pageflip1, pageflip2, papers, pointer, keyPointer,
            windowflash, dKey, keyHint, f1Key, f2Key, f3Key, f4Key, f5Key, f6Key, painting, seventhBook,
            panelcorner1, panelcorner2, panelcorner3, panelcorner4, paneltop, panelbottom, panelleft, panelright, panelcenter,
            thought, speech, speech2;

    private TextureRegion[] playerFrames, pageflipFrames;

    /**
     * Text typed so far: dialogue for speech panels, finalText1 and finalText2 for the left and
     * right ending pages.
     */
    private StringBuffer dialogue, finalText1, finalText2;

    /**
     * Characters being typed: script by speak and speak2, seventh by scroll.
     */
    private char[] script, seventh;

    private Vector2 movement;
    private Vector2[] inventoryMenu, yesNoNav, menuMenu;

    Animation<TextureRegion> playerAnimation, fireAnimation, candleAnimation, pagerightAnim, pageleftAnim;

    private Text text;

    /**
     * Notes text per page, at most 20 pages.
     */
    private String[] notePages;

    private TextField.TextFieldStyle notestyle;
    private Skin noteskin;
    private TextArea textarea;
    TextArea.TextAreaListener textarealistener;

    private Texture light, light2, flash;

    /**
     * Off-screen light map, created and recreated in resize.
     */
    private FrameBuffer fbo;

    InputHandler inputhandler;

	

		/**Constructor. Initializes the screen.
		 * @param gam the game instance
		 */
	public HomeScreenX(final SevenSages gam) {
		
		// Gamma is taken from the saved settings only when settings.pref exists; otherwise the 0.8
		// default stays.
		this.game = gam; //grab a copy of the game object
		if (game.settings.pref.exists()) ambientIntensity = game.settings.gamma; //load gamma
				
		
		//spawn the camera with normalized coordinates
		camera = new OrthographicCamera();
		// Both cameras span the screen size with y pointing up; their positions are set once the
		// scene is built.
		camera.setToOrtho(false, game.settings.screenWidth, game.settings.screenHeight);
		camera2 = new OrthographicCamera();
		camera2.setToOrtho(false, game.settings.screenWidth, game.settings.screenHeight);
		stateTime = 0f;
		// Start with a 30 fps step; render picks the step again from each frame's delta.
		timeConstant = 0.03333f;
		
		//timer / screen state
		minPlayed = 0; //total minutes played
		hoursPlayed = 0; //total hours played
			
		inputhandler = new InputHandler(); //input listener
		// Key presses go to InputHandler.keyDown; render swaps in notesUI while the notes are
		// open.
		Gdx.input.setInputProcessor(inputhandler);
		
		// font2 is scaled again further down to 3 times the base, so this value does not last.
		game.font2.getData().setScale(game.settings.screenWidth / 1440f * 4f);

		
		// These counts must match the entries filled in below and in positionObjects.
		numSprites = 11;
		numRect = 45;
		
		//Code relating to Sprites and Visible Objects//
		
		player = 0; //player index #
		pointerFocus = 0;
		// Yes/no dialogs start on Yes.
		yesNoFocus = 1;
		animDirect = 0; //0 = front, 1 = right, 2 = left, 3 = back
		sceneStep = 0; 
		waitTimer = 0;
		pauseTimer = 0;
		thoughts = 0;
		yesNoNav = new Vector2[2];
		yesNoNav[0] = new Vector2();
		yesNoNav[1] = new Vector2();
		charNum = 0;
		
		dialogue = new StringBuffer("");
		finalText1 = new StringBuffer("");
		finalText2 = new StringBuffer("");
		// One-element placeholder, so script is never null before speak first replaces it.
		script = new char[1];
		
		//checkpoint
		
		checkpoint = new boolean[11]; //is any value checked - checkpoint system
		// The loop clears indices 0 to 9; index 10 is already false by Java's array default.
		for (int i = 0; i < 10; i++) checkpoint[i] = false;
		
		//shader stuff
		
		ambientColor = new Vector3(.3f, .3f, .45f);

		
		// Shader sources are read from the internal data folder once, at construction.
		FileHandle vertexhandle = Gdx.files.internal("data/vertexShader.glsl");
		FileHandle pixelhandle = Gdx.files.internal("data/pixelShader.glsl");
		FileHandle defaulthandle = Gdx.files.internal("data/defaultPixelShader.glsl");
		vertexShader = vertexhandle.readString();
		finalPixelShader = pixelhandle.readString();
		defaultPixelShader = defaulthandle.readString();
		
		// With pedantic off, setting a uniform the shader does not declare is ignored instead of
		// raising an error.
		ShaderProgram.pedantic = false;
		defaultShader = new ShaderProgram(vertexShader, defaultPixelShader);
		finalShader = new ShaderProgram(vertexShader, finalPixelShader);

		// u_lightmap samples unit 1, where render binds the fbo colour texture. The ambient colour
		// is set once here and again only while the settings menu is open.
		finalShader.begin();
		finalShader.setUniformi("u_lightmap", 1);
		finalShader.setUniformf("ambientColor", ambientColor.x, ambientColor.y, ambientColor.z, ambientIntensity); //ambient shade
		finalShader.end();
		
		// light is the round light drawn for the fire, the candles and the lantern; light2 is the
		// large reading light drawn while text is open.
		light = Assets.manager.get("data/light.png"); //torchlight comes from left
		light2 = Assets.manager.get("data/light2.png"); //torchlight comes from behind
		// Base light sizes for the fire, each candle or the lantern, and the reading light; render
		// multiplies them by a pulse factor near 4.75.
		lightenlarge1 = 90;
		lightenlarge2 = 60;
		lightenlarge3 = 400;
		
		
		//load audio//
		
		rainVolume = 0f;
		// Rain starts silent and looping; render raises it by about 0.4 per second until it
		// reaches 1.
		rain = Assets.manager.get("audio/Storm.ogg", Music.class);
		rain.setVolume(0f);
		rain.setLooping(true);
		rain.play();
		musicFade = 0;
		
		grandfathersbooks = Assets.manager.get("audio/Grandfather's Books.ogg", Music.class);
		grandfathersbooks.setVolume(1f);
		grandfathersbooks.setLooping(true);
		
		paintingMusic = Assets.manager.get("audio/Peering Into The Past.ogg", Music.class);
		paintingMusic.setVolume(0);
		paintingMusic.setLooping(true);
		
		uncovered = Assets.manager.get("audio/Uncovered.ogg", Music.class);
		uncovered.setVolume(0);
		uncovered.setLooping(true);
		
		truth = Assets.manager.get("audio/Truth.ogg", Music.class);
		truth.setVolume(0);
		truth.setLooping(true);
		
		// The shrine track plays once; its volume comes from the music setting here and from
		// musicFade in render.
		shrine = Assets.manager.get("audio/The Shrine.wav", Music.class);
		shrine.setVolume(game.settings.musicVolume / 100f);
		shrine.setLooping(false);
		
		// Music started by wifeCutscene, which also resets its volume to the music setting every
		// frame of that scene.
		catherine = Assets.manager.get("audio/Catherine's Dream.mp3", Music.class);
		catherine.setVolume(1);
		catherine.setLooping(false);
		
		beep = Assets.manager.get("audio/beep1.wav", Sound.class);
		doorSound = Assets.manager.get("audio/dooropen.wav", Sound.class);
		error = Assets.manager.get("audio/error1.wav", Sound.class);
		flameout = Assets.manager.get("audio/flame.wav", Sound.class);
		// The lightning and lock sounds are Music rather than Sound, so render can ask isPlaying
		// and change their volume while they play.
		lightningSound = Assets.manager.get("audio/lightning.ogg", Music.class);
		page = Assets.manager.get("audio/page.wav", Sound.class);
		openbook = Assets.manager.get("audio/openbook.wav", Sound.class);
		lightup = Assets.manager.get("audio/match2.wav", Sound.class);		
		crumple = Assets.manager.get("audio/crumple.wav", Sound.class);
		unlock = Assets.manager.get("audio/lock.ogg", Music.class);
		click = Assets.manager.get("audio/click.wav", Sound.class);
		saveSound = Assets.manager.get("audio/save.wav", Sound.class);
		
		flash = Assets.manager.get("data/lightning.png", Texture.class); //flash texture
		lightningflash = Assets.manager.get("images/lightning.png", Texture.class); //flash sprite texture
		// The first flash comes after 7 seconds; later gaps are drawn at random from 30 to 120
		// seconds.
		numFlashes = 0; //how many times to flash
		lightning = false;
		flashqueue = 7; //time until next flash
		
		homeImage = Assets.manager.get("images/AedusHome.png"); 
		homeOverImage = Assets.manager.get("images/AedusHomeOVER.png");
		objectsImage = Assets.manager.get("images/indoorobjects.png");
		spriteSheet = Assets.manager.get("images/spriteSheet.png");
		
		uiElements = Assets.manager.get("images/uielements.png");
		paintingTexture = Assets.manager.get("images/painting.png");
		
		
		// 22 frames of 7 by 12 pixels from the row at y 36. render uses 0, 5, 10 and 16 as the
		// standing frames facing down, up, right and left, and the walking and running frames for
		// each direction follow them.
		playerFrames = new TextureRegion[22]; //player animation frames
		for (int i = 0; i < 22; i++) {
			playerFrames[i] = new TextureRegion(spriteSheet, 7 * i, 36, 7, 12);
		}					
		
		// Shelf and chair regions are cut from the objects sheet once and reused by several
		// sprites below.
		TextureRegion shelf1 = new TextureRegion(objectsImage, 0, 0, 41, 15);
		TextureRegion shelf2 = new TextureRegion(objectsImage, 0, 15, 41, 15);
		
		TextureRegion chairback = new TextureRegion(objectsImage, 41, 0, 5, 8);
		
		homeBG = new Sprite(homeImage);
		homeBG.setPosition(0, 0);
		homeBG.setSize(game.settings.x(1024f), game.settings.y(1024f));
	
		homeOver = new Sprite(homeOverImage);
		homeOver.setPosition(0, 0);
		homeOver.setSize(game.settings.x(1024f), game.settings.y(1024f)); 
		
		// Depth-sorted scene sprites: 0 the player, 1 to 3 shelves, 4 to 8 furniture, 9 and 10 the
		// doors. These are starting indices only; render reorders the array each frame.
		sprites = new Sprite[numSprites]; //room objects
		
		// Two black sheets twice the screen width, shifted left. black dims the room under menus,
		// books and fades; black2 covers the ending book until seventhAlpha fades it.
		black = new Sprite(Assets.manager.get("images/black.png", Texture.class)); //used for WestRoom effect
		black.setSize(game.settings.screenWidth * 2, game.settings.screenHeight);
		black.setPosition(game.settings.x(-512f), 0f);
		black2 = new Sprite(Assets.manager.get("images/black.png", Texture.class)); //used for fading screen
		black2.setSize(game.settings.screenWidth * 2, game.settings.screenHeight);
		black2.setPosition(game.settings.x(-512f), 0f);
		// Start fully black; render fades this to 0 once stateTime passes 2 seconds.
		darkness = 1.0f;
		
		windowflash = new Sprite(lightningflash);
		windowflash.setPosition(0f, 0f);
		windowflash.setSize(game.settings.x(1024f), game.settings.y(1024f));
		
		painting = new Sprite(paintingTexture);
		painting.setSize(game.settings.x(1024), game.settings.y(1024));
		painting.setPosition(0, 0);
		
		// The player sprite has no region yet; render assigns a key frame on its first moving
		// frame.
		sprites[player] = new Sprite(); //player sprite
		sprites[player].setSize(game.settings.x(28f), game.settings.y(48f));
		sprites[1] = new Sprite(shelf1);
		sprites[1].setSize(game.settings.x(164f), game.settings.y(60f));
		sprites[1].setPosition(game.settings.x(548f), game.settings.y(588f));
		sprites[2] = new Sprite(shelf2);
		sprites[2].setSize(game.settings.x(164f), game.settings.y(60f));
		sprites[2].setPosition(game.settings.x(548f), game.settings.y(508f));
		sprites[3] = new Sprite(shelf1);
		sprites[3].setSize(game.settings.x(164f), game.settings.y(60f));
		sprites[3].setPosition(game.settings.x(548f), game.settings.y(428f));
		sprites[4] = new Sprite(chairback);
		sprites[4].setSize(game.settings.x(20f), game.settings.y(32f));
		sprites[4].setPosition(game.settings.x(228), game.settings.y(548f));
		sprites[5] = new Sprite(new TextureRegion(objectsImage, 46, 0, 5, 5));//chairseat in the background, just a shadow
		sprites[5].setSize(game.settings.x(20f), game.settings.y(20f));
		sprites[5].setPosition(game.settings.x(228), game.settings.y(624f));
		sprites[6] = new Sprite(chairback);
		sprites[6].setSize(game.settings.x(20f), game.settings.y(32f));
		sprites[6].setPosition(game.settings.x(764), game.settings.y(656f));
		sprites[7] = new Sprite(new TextureRegion(objectsImage, 51, 0, 17, 7));
		sprites[7].setSize(game.settings.x(68f), game.settings.y(28f));
		sprites[7].setPosition(game.settings.x(236f), game.settings.y(344f));
		sprites[8] = new Sprite(new TextureRegion(objectsImage, 51, 0, 17, 7));
		sprites[8].setSize(game.settings.x(68f), game.settings.y(28f));
		sprites[8].setPosition(game.settings.x(236f), game.settings.y(300f));
		
		//Doors//
		
		door1 = 9;
		// door1 and door2 follow the door sprites through the depth sort.
		door2 = 10;
		sprites[door1] = new Sprite(new TextureRegion(objectsImage, 41, 12, 9, 13)); 
		sprites[door1].setSize(game.settings.x(36f), game.settings.y(52f));
		sprites[door1].setPosition(game.settings.x(444), game.settings.y(440f));
		sprites[door2] = new Sprite(new TextureRegion(objectsImage, 41, 12, 9, 13)); 
		sprites[door2].setSize(game.settings.x(36f), game.settings.y(52f));
		sprites[door2].setPosition(game.settings.x(748), game.settings.y(300f));
		
		//Key Legend//
		
		keyHint = new Sprite(Assets.manager.get("images/keylegend.png", Texture.class));
		keyHint.setPosition(game.settings.x(208f), game.settings.y(70f));
		
		dKey = new Sprite(new TextureRegion(uiElements, 14, 22, 7, 8));
		dKey.setSize(game.settings.x(28f), game.settings.y(32f));
		dKey.setPosition(game.settings.x(610f), game.settings.y(416f));
		dKey.setAlpha(0.8f);
		
		f1Key = new Sprite(new TextureRegion(uiElements, 49, 22, 11, 9));
		f1Key.setSize(game.settings.x(33f), game.settings.y(27f));
		
		f2Key = new Sprite(new TextureRegion(uiElements, 60, 22, 11, 9));
		f2Key.setSize(game.settings.x(33f), game.settings.y(27f));
		
		f3Key = new Sprite(new TextureRegion(uiElements, 71, 22, 11, 9));
		f3Key.setSize(game.settings.x(33f), game.settings.y(27f));
		
		f4Key = new Sprite(new TextureRegion(uiElements, 82, 22, 11, 9));
		f4Key.setSize(game.settings.x(33f), game.settings.y(27f));
		
		f5Key = new Sprite(new TextureRegion(uiElements, 93, 22, 11, 9));
		f5Key.setSize(game.settings.x(33f), game.settings.y(27f));
		
		f6Key = new Sprite(new TextureRegion(uiElements, 104, 22, 11, 9));
		f6Key.setSize(game.settings.x(33f), game.settings.y(27f));
		
		// For each of the 10 password positions, 27 glyphs are cut from three strip rows of the UI
		// sheet. The first loop also fills index 9, which the second loop then replaces, so
		// indices 0 to 8, 9 to 17 and 18 to 26 come from the rows at y 51, 66 and 81.
		passkeyX = 0;
		passKey = new Sprite[10][27];
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j <= 9; j++) {
				passKey[i][j] = new Sprite(new TextureRegion(uiElements, 0 + 13 * j, 51, 13, 15));
				passKey[i][j].setSize(game.settings.x(52f),  game.settings.y(60f));
			}
			for (int j = 9; j < 18; j++) {
				passKey[i][j] = new Sprite(new TextureRegion(uiElements, 0 + 13 * (j - 9), 66, 13, 15));
				passKey[i][j].setSize(game.settings.x(52f),  game.settings.y(60f));
			}
			for (int j = 18; j < 27; j++) {
				passKey[i][j] = new Sprite(new TextureRegion(uiElements, 0 + 13 * (j - 18), 81, 13, 15));
				passKey[i][j].setSize(game.settings.x(52f),  game.settings.y(60f));
			}
		}
		keyPointer = new Sprite(new TextureRegion(uiElements, 13, 37, 5, 3));
		keyPointer.setSize(game.settings.x(20f),  game.settings.y(12f));
		keypointerFocus = 0;
		showingLock = false;
		showingLock = false;
		// One x per password position, so a key may be at most seven characters long.
		lockNav = new float[7];
		
		// Every key set starts with all positions at character 0.
		keySetTo = new int[8][7]; //we have 8 keys to a set, and up to seven keys to alter
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 7; j++) {
				keySetTo[i][j] = 0; //default setting: zero
			}
		}
		lock1 = false;
		lock2 = false;
		// render and the Q and E handlers compare a book id with each entry. Entries 1 to 7 equal
		// their index, so books 1 to 7 are tied to the key set with the same number; entry 0 ties
		// another id to key set 0.
		locks = new int[8];
		locks[0] = 62;
		locks[1] = 1;
		locks[2] = 2;
		locks[3] = 3;
		locks[4] = 4;
		locks[5] = 5;
		locks[6] = 6;
		locks[7] = 7;
		
		//textbox
		
		panelcorner1 = new Sprite(new TextureRegion(uiElements, 0, 30, 3, 3));
		// Nine-slice pieces of the panel frame at 85% opacity; showPanel, speak and speak2 resize
		// and place them on every call.
		panelcorner1.setSize(game.settings.x(12f),  game.settings.y(12f));
		panelcorner1.setAlpha(0.85f);
		panelcorner2 = new Sprite(new TextureRegion(uiElements, 10, 30, 3, 3));
		panelcorner2.setSize(game.settings.x(12f),  game.settings.y(12f));
		panelcorner2.setAlpha(0.85f);
		panelcorner3 = new Sprite(new TextureRegion(uiElements, 0, 41, 3, 3));
		panelcorner3.setSize(game.settings.x(12f),  game.settings.y(12f));
		panelcorner3.setAlpha(0.85f);
		panelcorner4 = new Sprite(new TextureRegion(uiElements, 10, 41, 3, 3));
		panelcorner4.setSize(game.settings.x(12f),  game.settings.y(12f));
		panelcorner4.setAlpha(0.85f);
		paneltop = new Sprite(new TextureRegion(uiElements, 3, 30, 1, 3));
		paneltop.setAlpha(0.85f);
		panelbottom = new Sprite(new TextureRegion(uiElements, 3, 41, 1, 3));
		panelbottom.setAlpha(0.85f);
		panelleft = new Sprite(new TextureRegion(uiElements, 0, 33, 3, 1));
		panelleft.setAlpha(0.85f);
		panelright = new Sprite(new TextureRegion(uiElements, 10, 33, 3, 1));
		panelright.setAlpha(0.85f);
		panelcenter = new Sprite(new TextureRegion(uiElements, 2, 31, 1, 1));
		panelcenter.setAlpha(0.85f);
		
		// Small bubble pointing at the player, drawn under type 2 panels and the thought variant
		// of speak2.
		thought = new Sprite(new TextureRegion(uiElements, 0, 44, 9, 7));
		thought.setSize(game.settings.x(36f),  game.settings.y(28f));
		thought.setAlpha(0.85f);
		
		speech = new Sprite(new TextureRegion(uiElements, 17, 43, 5, 8));
		speech.setSize(game.settings.x(20f),  game.settings.y(32f));
		// speech is flipped vertically for speak's panels, which hang below their anchor; speech2
		// stays upright for speak2's panels, which sit above it.
		speech.flip(false, true);
		speech.setAlpha(0.85f);
		
		speech2 = new Sprite(new TextureRegion(uiElements, 17, 43, 5, 8));
		speech2.setSize(game.settings.x(20f),  game.settings.y(32f));
		speech2.setAlpha(0.85f);
		
		//options menu pointer
		
		pointer = new Sprite(new TextureRegion(uiElements, 13, 30, 5, 7));
		// One pointer sprite is shared by every menu and dialog; each caller moves it before
		// drawing.
		pointer.setPosition(game.settings.x(615f), game.settings.y(166f));
		pointer.setSize(game.settings.x(15f), game.settings.y(21f));
		
		// textY starts one screen below its rest value of -14. showText puts it at rest while text
		// is shown and exitText sends it back down, and the slide code in render tests it to tell
		// a fresh open from a switch between views.
		textY = -14 - game.settings.screenHeight; //start below the screen
		textX = 0;
		seventhBook = new Sprite(Assets.manager.get("images/seventh.png", Texture.class));
		seventhBook.setPosition(0, -14);
		book1 = new Sprite(Assets.manager.get("images/Book.png", Texture.class));
		book1.setPosition(game.settings.x(textX), game.settings.y(textY)); //base book image
		book2 = new Sprite(Assets.manager.get("images/Book.png", Texture.class));
		// The three views sit side by side: book 2 one screen to the right of book 1, the notes
		// one screen to the left.
		book2.setPosition(game.settings.x(textX + game.settings.screenWidth), game.settings.y(textY)); //second base book image, for scrolling
		papers = new Sprite(Assets.manager.get("images/Notes.png", Texture.class));
		papers.setPosition(game.settings.x(textX - game.settings.screenWidth - 1), game.settings.y(textY + 21)); //loose papers
		whichText = 0; //which text is currently showing, if any
		viewingText = false;
		pageturn = 0; // turning a page 0 = no, 1 = left, 2 = right
		
		//Book Images and Text//
		//book colors
		coverColor = new Sprite[6];
		// Cover overlays, picked by text.coverColor for a book id; the value 7 means no cover.
		coverColor[0] = new Sprite(Assets.manager.get("images/coverBlack.png", Texture.class));
		coverColor[0].setPosition(game.settings.x(textX), game.settings.y(textY));
		coverColor[1] = new Sprite(Assets.manager.get("images/coverPurple.png", Texture.class));
		coverColor[1].setPosition(game.settings.x(textX), game.settings.y(textY));
		coverColor[2] = new Sprite(Assets.manager.get("images/coverGold.png", Texture.class));
		coverColor[2].setPosition(game.settings.x(textX), game.settings.y(textY));
		coverColor[3] = new Sprite(Assets.manager.get("images/coverBlue.png", Texture.class));
		coverColor[3].setPosition(game.settings.x(textX), game.settings.y(textY));
		coverColor[4] = new Sprite(Assets.manager.get("images/coverRed.png", Texture.class));
		coverColor[4].setPosition(game.settings.x(textX), game.settings.y(textY));
		coverColor[5] = new Sprite(Assets.manager.get("images/coverGreen.png", Texture.class));
		coverColor[5].setPosition(game.settings.x(textX), game.settings.y(textY));
		//book images
		bookIllus = new Sprite[4];
		// Illustrations drawn over particular pages in showText; index 3 is drawn during the promo
		// notes step.
		bookIllus[0] = new Sprite(Assets.manager.get("images/getsaphnotes.png", Texture.class));
		bookIllus[0].setPosition(game.settings.x(textX), game.settings.y(textY));
		bookIllus[1] = new Sprite(Assets.manager.get("images/alchemynotes.png", Texture.class));
		bookIllus[1].setPosition(game.settings.x(textX), game.settings.y(textY));
		bookIllus[2] = new Sprite(Assets.manager.get("images/translationnotes.png", Texture.class));
		bookIllus[2].setPosition(game.settings.x(textX), game.settings.y(textY));
		bookIllus[3] = new Sprite(Assets.manager.get("images/doodle.png", Texture.class));
		bookIllus[3].setPosition(0, 0);
		
		pageflip1 = new Sprite();
		pageflip1.setSize(game.settings.x(1024), game.settings.y(1024));
		pageflip1.setPosition(game.settings.x(textX), game.settings.y(textY));
		pageflip2 = new Sprite();
		pageflip2.setSize(game.settings.x(1024), game.settings.y(1024));
		pageflip2.setPosition(game.settings.x(textX) + game.settings.screenWidth, game.settings.y(textY));
		pageflipFrames = new TextureRegion[7];
		// Frame 0 is a 1 by 1 region, a nearly empty first frame that delays each flip slightly.
		pageflipFrames[0] = new TextureRegion(Assets.manager.get("images/flipright1.png", Texture.class), 0, 0, 1, 1);  //small delay
		pageflipFrames[1] = new TextureRegion(Assets.manager.get("images/flipright1.png", Texture.class), 0, 0, 1024, 1024);
		pageflipFrames[2] = new TextureRegion(Assets.manager.get("images/flipright2.png", Texture.class), 0, 0, 1024, 1024);
		pageflipFrames[3] = new TextureRegion(Assets.manager.get("images/flipright3.png", Texture.class), 0, 0, 1024, 1024);
		pageflipFrames[4] = new TextureRegion(Assets.manager.get("images/flipleft1.png", Texture.class), 0, 0, 1024, 1024);
		pageflipFrames[5] = new TextureRegion(Assets.manager.get("images/flipleft2.png", Texture.class), 0, 0, 1024, 1024);
		pageflipFrames[6] = new TextureRegion(Assets.manager.get("images/flipleft3.png", Texture.class), 0, 0, 1024, 1024);
		
		// Seven frames at 0.02 s make each flip last 0.14 s; each page image is listed twice so it
		// holds for two frame times.
		pagerightAnim = new Animation<TextureRegion>(0.02f, pageflipFrames[0], pageflipFrames[1], pageflipFrames[1], pageflipFrames[2], pageflipFrames[2], pageflipFrames[3], pageflipFrames[3]);
		pageleftAnim = new Animation<TextureRegion>(0.02f, pageflipFrames[0], pageflipFrames[4], pageflipFrames[4], pageflipFrames[5], pageflipFrames[5], pageflipFrames[6], pageflipFrames[6]);
		
		pagetime = 0;
		
		//Fire//
		
		fire = new Sprite();
		fire.setSize(game.settings.x(20f),  game.settings.y(12f));
		fire.setPosition(game.settings.x(232f),  game.settings.y(696f));
		// Four frames at 0.25 s; the first is an empty region, so the flame blinks out for a
		// quarter second in each second.
		fireAnimation = new Animation<TextureRegion>(0.25f, new TextureRegion(objectsImage, 0, 0, 0, 0), new TextureRegion(objectsImage, 41, 8, 5, 3), new TextureRegion(objectsImage, 46, 8, 5, 3), new TextureRegion(objectsImage, 41, 8, 5, 3));
				
		//Candlelight and Candles//
		
		candlelight = new Sprite[7];
		// Index 0 stays null; every loop over candles uses 1 to 6.
		candlelight[1] = new Sprite();
		candlelight[1].setSize(game.settings.x(4f), game.settings.y(4f));
		candlelight[1].setPosition(game.settings.x(416f),  game.settings.y(732f));
		candlelight[2] = new Sprite();
		candlelight[2].setSize(game.settings.x(4f), game.settings.y(4f));
		candlelight[2].setPosition(game.settings.x(312f),  game.settings.y(568f));
		candlelight[3] = new Sprite();
		candlelight[3].setSize(game.settings.x(4f), game.settings.y(4f));
		candlelight[3].setPosition(game.settings.x(208f),  game.settings.y(616f));
		candlelight[4] = new Sprite();
		candlelight[4].setSize(game.settings.x(4f), game.settings.y(4f));
		candlelight[4].setPosition(game.settings.x(308f),  game.settings.y(468f));
		candlelight[5] = new Sprite();
		candlelight[5].setSize(game.settings.x(4f), game.settings.y(4f));
		candlelight[5].setPosition(game.settings.x(632f),  game.settings.y(328f));
		candlelight[6] = new Sprite();
		candlelight[6].setSize(game.settings.x(4f), game.settings.y(4f));
		candlelight[6].setPosition(game.settings.x(804f),  game.settings.y(716f));
		//candlelight[1-6] stands for each candle
		candleAnimation = new Animation<TextureRegion>(0.25f, new TextureRegion(objectsImage, 41, 11, 1, 1), new TextureRegion(objectsImage, 42, 11, 1, 1), new TextureRegion(objectsImage, 43, 11, 1, 1), new TextureRegion(objectsImage, 42, 11, 1, 1));
		
//END SPRITE ZONE//
		
		rectangles = new Rectangle[numRect]; //collision sprites and triggers
		
		// Must run after rectangles is allocated and before render's collision loop reads it.
		positionObjects(); //Spawn objects and Put them in their place

//END COLLISION ZONE//
		
		movement = new Vector2(0, 0); //start with standing still
		
		// Both cameras look at the centre of the 1024-unit room image.
		camera.position.set(game.settings.x(512f), game.settings.y(512f), 0); //spawn cameras
		camera2.position.set(game.settings.x(512f), game.settings.y(512f), 0);
		
	//starting point
		
		x = game.settings.x(368);
		// Start position and facing for the intro cutscene, which walks the player from here.
		y = game.settings.y(667.50f);
		sprites[player].setPosition(game.settings.x(x), game.settings.y(y)); //position the player sprite
		direction = 1;

		//inventory menu
		
		stopped = false; //is the player paused
		
			// Pointer spots for the two inventory slots during a transfer.
			inventoryMenu = new Vector2[2]; //only two items - at first
			inventoryMenu[0] = new Vector2(game.settings.x(216f), game.settings.y(618f)); //first item
			inventoryMenu[1] = new Vector2(game.settings.x(216f), game.settings.y(530f)); //second item
			
			menuMenu = new Vector2[6]; //six menu entries
			// Rows are 40 units apart: row i sits at y 650 - 40i, so i = 2 gives 570. The x is raw
			// here; the menu code later writes scaled x values.
			for (int i = 0; i < 6; i++) menuMenu[i] = new Vector2(390f, (620 - 40 * i) + 30); //one entry per row
			
		showShelf = false; //should we show the shelf
		// Spots 1 to 15 are filled with ids 1 to 60 in order, four per spot: spot i, row j holds
		// 4(i - 1) + j + 1. So spot 1 holds 1 to 4 and the desk, spot 15, holds 57 to 60, while
		// spot 0 stays empty.
		shelfContents = new int[16][4]; //16 boxes, each containing 4 part numbers
		int startofshelfbooks = 1;
		for (int i = 1; i <= 15; i++) {
			for (int j = 0; j < 4; j++) {
				shelfContents[i][j] = startofshelfbooks;
				startofshelfbooks++;
			}
		}
		// Only slots 1 and 2 are used; slot 0 stays 0.
		bookSlot = new int[3]; //three shelves (three slots)
		for (int i = 0; i < 3; i++) {
			bookSlot[i] = 0; //make all slots blank
		}
		showBook = 0; //do we show the book sprite

		//Book Content//
		
		text = new Text();
		// Each book opens on page index 2, since indices 0 and 1 of a text row are its two title
		// lines, shown in the inventory and on shelves.
		currentPage = new int[3];
		currentPage[0] = 2;
		currentPage[1] = 2;
		currentPage[2] = 2; //show the second page of each text
		
		notesCurrentPage = 1; //what page are we currently viewing
		notesTotalPages = 1; //how many pages exist
		// Only page 1 exists at first; the other entries stay null until a page is added or
		// loaded.
		notePages = new String[20];
		notePages[0] = ""; //first page starts blank
		
		seventhAlpha = 1f;
		
		dialogueLength = 0;
		// Fonts are scaled from a 1440-pixel-wide reference, so text keeps its size relative to
		// the window.
		game.glyph1.getData().setScale(game.settings.screenWidth / 1440f);
		game.writing1.getData().setScale(game.settings.screenWidth / 1440f);
		game.writing1.setColor(new Color(0.29411765f, 0.27450980f, 0.25490196f, 1f));
		game.writingbig.getData().setScale(game.settings.screenWidth / 1440f * 1.0f);
		game.writingbig.setColor(new Color(0.29411765f, 0.27450980f, 0.25490196f, 1f));
		
		game.font2.getData().setScale(game.settings.screenWidth / 1440f * 3f);
		game.font2grey.getData().setScale(game.settings.screenWidth / 1440f * 3f);
		game.font2darkgrey.getData().setScale(game.settings.screenWidth / 1440f * 3f);
		game.font2white.getData().setScale(game.settings.screenWidth / 1440f * 3f);
		game.font2fourwhite.getData().setScale(game.settings.screenWidth / 1440f * 4f);
		
		
		// Journal editor: a TextArea in its own Stage, with the cursor and selection textures
		// wrapped as drawables by a Skin.
		notesUI = new Stage(); //used for text input in the journal
		noteskin = new Skin(); //skin used by text box
		noteskin.add("cursor", Assets.manager.get("images/textcursor.png")); //load cursor and selection box textures
		noteskin.add("selection", Assets.manager.get("images/selection.png"));
		
		notestyle = new TextField.TextFieldStyle(); //fontcolor is #3f3b33ff
		notestyle.font = game.writing1;
		notestyle.fontColor = new Color(0.24705882f, 0.23137255f, 0.2f, 1f);//** screen gamma might alter this color!
		notestyle.cursor = noteskin.newDrawable("cursor");
		notestyle.selection = noteskin.getDrawable("selection");

		
		// The area is placed on the notes sheet, one screen to the left; showText moves it with
		// textX every frame.
		textarea = new TextArea("", notestyle);
		textarea.setPosition(game.settings.x(textX - game.settings.screenWidth + 284f), game.settings.y(textY + 21 + 170 + 240));
		textarea.setHeight(560f);
		textarea.setWidth(game.settings.x(455f));
		notesUI.addActor(textarea);
		// The area holds keyboard focus for as long as notesUI is the input processor.
		notesUI.setKeyboardFocus(textarea);//set our text area as the keyboard's focus
		
		//booleans
		
		stopmovement = false; //is the player in control still
		showingnotes = false; //are we in the notes app
		timeholder = 0;
		buttonpressed = false;
		stoppress = false;
		tooDark = false; //show or hide the black west room overlay
		paused = false;
		
		candlelit = new boolean[7]; //have we used flame to light the candles (1-6) - at first they're all unlit
		for (int i = 0; i <= 6; i++) {
			candlelit[i] = false;
		}
		
		dooropen = new boolean[2]; //have we opened either door yet
		dooropen[0] = false;
		dooropen[1] = false;
		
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
		
		// A loaded slot is read through loadGameData, while loadedState copies values settings
		// already holds; either can replace the defaults set above.
		if (game.settings.loadedGame) {
			loadGameData();
		}
		
		if (game.settings.loadedState) {
			loadStateData();
		}
		
		// The intro plays only when checkpoint 0 is still unset after any load.
		if (!checkpoint[0]) cutscene = true; //this is the start of the game! show the opening cutscene
		
	} //END INITIALIZE

	
	
	
	/**
	 * Runs one frame: clocks, player movement and collision, polled keys, the book slide, trigger
	 * zones, music, the lock check, lightning and the depth sort, then three draw passes (light
	 * map, lit room and books, unlit overlay).
	 */
	@Override
	public void render(float delta) {
		camera.update();
		camera2.update();
		// The play clock stops while paused; secPlayed is its whole-second part.
		if(!paused){
		stateTime += Gdx.graphics.getDeltaTime();
		secPlayed = (int) stateTime;
		}	
		// At 60 s the seconds roll into minutes and stateTime restarts at 0, which also restarts
		// every animation driven by it.
		if(stateTime>=60){
			minPlayed++;
			stateTime=0;
		}
		if(minPlayed>=60){
			hoursPlayed++;
			minPlayed=0;
		}
		// Frame deltas from 10 to 25 ms use a 60 fps step and 25 to 40 ms a 30 fps step; any other
		// delta keeps the last value. Speeds multiply this step, so 64 × 0.016 ≈ 1 unit per frame
		// at 60 fps and 64 × 0.0333 ≈ 2.1 at 30 fps, both near 64 units per second.
		if((Gdx.graphics.getDeltaTime()>=.01) && (Gdx.graphics.getDeltaTime()<=.025)){
			timeConstant=.016f;
		}else{
			if((Gdx.graphics.getDeltaTime()>.025) && (Gdx.graphics.getDeltaTime()<=.04)){
				timeConstant=.0333f;
			}
		}
		// Movement is skipped entirely while a panel locks the player, the notes are open or the
		// game is paused.
		if(!stopmovement && !showingnotes && !paused){
		// Default to a one-frame standing animation for the facing; the key and script branches
		// below replace it when the player moves.
		if(direction==1){
			playerAnimation = new Animation<TextureRegion>(2f, playerFrames[0]);
		}else if(direction==2){
			playerAnimation = new Animation<TextureRegion>(2f, playerFrames[16]);				
				   }else if(direction == 3){
			playerAnimation = new Animation<TextureRegion>(2f, playerFrames[5]);
					}else if(direction==4){
				playerAnimation = new Animation<TextureRegion>(2f, playerFrames[10]);		   
					}
		// Movement is rebuilt from zero every frame as a unit direction, scaled by speed further
		// down.
		movement.set(0f,0f);
		if(cutscene){
			// The intro script runs first, so its animDirect change takes effect in this frame's
			// movement.
			introCutscene();
			if(animDirect==2){
				if(animRun){
					playerAnimation = new Animation<TextureRegion>(0.18f, playerFrames[19],playerFrames[20],playerFrames[21],playerFrames[20]);
				}else if(animSlow){
					playerAnimation = new Animation<TextureRegion>(0.4f, playerFrames[17],playerFrames[16],playerFrames[18],playerFrames[16]);				
				}else{
					playerAnimation = new Animation<TextureRegion>(0.3f, playerFrames[17],playerFrames[16],playerFrames[18],playerFrames[16]);
				}
				// Scripted steps use 0.7 of a unit, so scripted walking runs at 70% of the
				// keyboard speed.
				movement.x-=.7f;
				direction=2;
			}else if(animDirect==4){
				if(animRun){
					playerAnimation = new Animation<TextureRegion>(0.18f, playerFrames[13],playerFrames[14],playerFrames[15],playerFrames[14]);
				}else if(animSlow){
					playerAnimation = new Animation<TextureRegion>(0.4f, playerFrames[11],playerFrames[10],playerFrames[12],playerFrames[10]);				
				}else{
					playerAnimation = new Animation<TextureRegion>(0.3f, playerFrames[11],playerFrames[10],playerFrames[12],playerFrames[10]);
				}
				movement.x+=0.7f;
				direction=4;
			}else if(animDirect==3){
				if(animRun){
					playerAnimation = new Animation<TextureRegion>(0.18f, playerFrames[8],playerFrames[5],playerFrames[9],playerFrames[5]);
				}else if(animSlow){
					playerAnimation = new Animation<TextureRegion>(0.4f, playerFrames[6],playerFrames[5],playerFrames[7],playerFrames[5]);				
				}else{
					playerAnimation = new Animation<TextureRegion>(0.3f, playerFrames[6],playerFrames[5],playerFrames[7],playerFrames[5]);
				}
				movement.y+=0.7f;
				direction=3;
			}else if(animDirect==1){
				if(animRun){
					playerAnimation = new Animation<TextureRegion>(0.18f, playerFrames[3],playerFrames[0],playerFrames[4],playerFrames[0]);
				}else if(animSlow){
					playerAnimation = new Animation<TextureRegion>(0.4f, playerFrames[1],playerFrames[0],playerFrames[2],playerFrames[0]);				
				}else{
					playerAnimation = new Animation<TextureRegion>(0.3f, playerFrames[1],playerFrames[0],playerFrames[2],playerFrames[0]);
				}
				movement.y-=.7f;
				direction=1;
			}
		}
		if(!cutscene){
		// Left is checked before Right, so holding both moves left. With A held, the running
		// frames play faster.
		if(Gdx.input.isKeyPressed(Keys.LEFT)){
			if(Gdx.input.isKeyPressed(Keys.A)){
				playerAnimation = new Animation<TextureRegion>(0.18f, playerFrames[19],playerFrames[20],playerFrames[21],playerFrames[20]);
			}else{
				playerAnimation = new Animation<TextureRegion>(0.24f, playerFrames[17],playerFrames[16],playerFrames[18],playerFrames[16]);
			}
		    direction=2;
		    movement.x-=1f;
		    
		}else if(Gdx.input.isKeyPressed(Keys.RIGHT)){
		    if(Gdx.input.isKeyPressed(Keys.A)){
				playerAnimation = new Animation<TextureRegion>(0.18f, playerFrames[13],playerFrames[14],playerFrames[15],playerFrames[14]);
			}else{
				playerAnimation = new Animation<TextureRegion>(0.24f, playerFrames[11],playerFrames[10],playerFrames[12],playerFrames[10]);		
			}
		    direction=4;
		    movement.x+=1f;
		}
		}
		if(!cutscene){	
		// Vertical keys act only when the previous frame had no horizontal movement and no
		// collision, which keeps movement to one axis.
		if(Gdx.input.isKeyPressed(Keys.UP) && leftright==false){
		    if(Gdx.input.isKeyPressed(Keys.A)){
				playerAnimation = new Animation<TextureRegion>(0.18f, playerFrames[8],playerFrames[5],playerFrames[9],playerFrames[5]);
			}else{
				playerAnimation = new Animation<TextureRegion>(0.24f, playerFrames[6],playerFrames[5],playerFrames[7],playerFrames[5]);
			}
		    direction=3;
		    movement.y+=1f;
		}else if(Gdx.input.isKeyPressed(Keys.DOWN) && leftright==false){
			if(Gdx.input.isKeyPressed(Keys.A)){
				playerAnimation = new Animation<TextureRegion>(0.18f, playerFrames[3],playerFrames[0],playerFrames[4],playerFrames[0]);
			}else{
				playerAnimation = new Animation<TextureRegion>(0.24f, playerFrames[1],playerFrames[0],playerFrames[2],playerFrames[0]);			
			}
		    direction=1;
		    movement.y-=1f;
		}
		}
		// Running uses 180 per second, scripted slow walking 32 and normal walking 64, each times
		// the frame step. Example: running at 60 fps gives 180 × 0.016 = 2.88 units per frame
		// before scaling.
		playerRunning = false;
		if((Gdx.input.isKeyPressed(Keys.A) && !cutscene) || animRun){
			playerRunning = true;
			movement.x *= game.settings.x(180*timeConstant);
			movement.y *= game.settings.y(180*timeConstant);
		}else{
			if(animSlow){
				movement.x *= game.settings.x(32*timeConstant);
				movement.y *= game.settings.y(32*timeConstant);
			}else{
				movement.x *= game.settings.x(64*timeConstant);
				movement.y *= game.settings.y(64*timeConstant);
			}
		}
		// Each rectangle is tested against the player's foot box (x + 4, y, 20 by 16) moved by the
		// proposed step, first along x and then along y. A hit halves the step and the test
		// repeats; after eight halvings along x, or nine along y, a remaining hit zeroes that
		// axis. Example: a 2.88 step that still overlaps at 1.44 but clears at 0.72 ends at 0.72.
		for(int l=0;l<numRect;l++)
		{
			if(rectangles[l].intersects(x+game.settings.x(4)+movement.x,y,game.settings.x(20),game.settings.y(16)))
			{
				movement.x /= 2f;
				stopped=true;
			}
			// This test only marks the hit; it does not shrink the step.
			if(rectangles[l].intersects(x+game.settings.x(4)+movement.x,y,game.settings.x(20),game.settings.y(16)))
			{				
				stopped=true;
			}
			if(rectangles[l].intersects(x+game.settings.x(4)+movement.x,y,game.settings.x(20),game.settings.y(16)))
			{
				movement.x /= 2f;				
				stopped=true;
			}
			if(rectangles[l].intersects(x+game.settings.x(4)+movement.x,y,game.settings.x(20),game.settings.y(16)))
			{
				movement.x /= 2f;				
				stopped=true;
			}
			if(rectangles[l].intersects(x+game.settings.x(4)+movement.x,y,game.settings.x(20),game.settings.y(16)))
			{
				movement.x /= 2f;				
				stopped=true;
			}
			if(rectangles[l].intersects(x+game.settings.x(4)+movement.x,y,game.settings.x(20),game.settings.y(16)))
			{
				movement.x /= 2f;				
				stopped=true;
			}
			if(rectangles[l].intersects(x+game.settings.x(4)+movement.x,y,game.settings.x(20),game.settings.y(16)))
			{
				movement.x /= 2f;				
				stopped=true;
			}
			if(rectangles[l].intersects(x+game.settings.x(4)+movement.x,y,game.settings.x(20),game.settings.y(16)))
			{
				movement.x /= 2f;				
				stopped=true;
			}
			if(rectangles[l].intersects(x+game.settings.x(4)+movement.x,y,game.settings.x(20),game.settings.y(16)))
			{
				movement.x /= 2f;				
				stopped=true;
			}
			// A hit that survives all halvings stops horizontal motion for this frame.
			if(rectangles[l].intersects(x+game.settings.x(4)+movement.x,y,game.settings.x(20),game.settings.y(16)))
			{
				movement.x = 0;				
				stopped=true;
			}
			if(rectangles[l].intersects(x+game.settings.x(4),y+movement.y,game.settings.x(20),game.settings.y(16)))
			{
				movement.y /= 2f;				
				stopped=true;
			}
			if(rectangles[l].intersects(x+game.settings.x(4),y+movement.y,game.settings.x(20),game.settings.y(16)))
			{
				movement.y /= 2f;
				stopped=true;
			}
			if(rectangles[l].intersects(x+game.settings.x(4),y+movement.y,game.settings.x(20),game.settings.y(16)))
			{
				movement.y /= 2f;
				stopped=true;
			}
			if(rectangles[l].intersects(x+game.settings.x(4),y+movement.y,game.settings.x(20),game.settings.y(16)))
			{
				movement.y /= 2f;
				stopped=true;
			}
			
			if(rectangles[l].intersects(x+game.settings.x(4),y+movement.y,game.settings.x(20),game.settings.y(16)))
			{
				movement.y /= 2f;
				stopped=true;
			}
			if(rectangles[l].intersects(x+game.settings.x(4),y+movement.y,game.settings.x(20),game.settings.y(16)))
			{
				movement.y /= 2f;
				stopped=true;
			}
			if(rectangles[l].intersects(x+game.settings.x(4),y+movement.y,game.settings.x(20),game.settings.y(16)))
			{
				movement.y /= 2f;
				stopped=true;
			}
			if(rectangles[l].intersects(x+game.settings.x(4),y+movement.y,game.settings.x(20),game.settings.y(16)))
			{
				movement.y /= 2f;
				stopped=true;
			}
			if(rectangles[l].intersects(x+game.settings.x(4),y+movement.y,game.settings.x(20),game.settings.y(16)))
			{
				movement.y /= 2f;
				stopped=true;
			}
			if(rectangles[l].intersects(x+game.settings.x(4),y+movement.y,game.settings.x(20),game.settings.y(16)))
			{
				movement.y = 0;
				stopped=true;
			}
		}
		// leftright records whether this frame moved or was blocked horizontally, for the next
		// frame's vertical-key test.
		if(movement.x==0 && stopped == false){
			leftright=false;
		}else{
			leftright=true;
		}
		// Must run before stopped is cleared, so a blocked player shows a standing frame.
		stopAnimation();
		stopped=false;
		x+= movement.x;
		y+= movement.y;		
		sprites[player].setPosition(x,y);
		// Frames come from stateTime, so the walk cycle stops with the play clock.
		sprites[player].setRegion(playerAnimation.getKeyFrame(stateTime, true));
		}
		// timeholder counts only while a polled key is latched; pressCheck resets both.
		if(buttonpressed){
			timeholder+= Gdx.graphics.getDeltaTime();
		}
		// Escape is polled, so pressCheck and the shared latch keep it from firing every frame it
		// is held.
		if(Gdx.input.isKeyPressed(Keys.ESCAPE) && !cutscene){
			pressCheck();
			buttonpressed=true;
			if(stoppress==false){   
			//depending on what is currently pulled up, escape will close it, unless user is reading/writing lore notes, then it will save and close page
				if(whichText==3){
					// With the notes open, Escape saves the page text, closes the notes and hands
					// input back to inputhandler.
					notePages[notesCurrentPage-1]=textarea.getText();
					showingnotes=false;	
					Gdx.input.setInputProcessor(inputhandler);
					openbook.play(game.settings.fxVolume/100f);
					exittext=true;
					deleteConfirm=false;
					whichText=0;
					black.setAlpha(0f);
					showBook=0;
					stopmovement=false;
				}else{
					// The menu opens only once stateTime exceeds 2, which holds it back during the
					// first two seconds of each play minute as well as at start.
					if(showMenu == false && stateTime>2f){ 
						showMenu = true;
						paused=true;
						black.setAlpha(0.5f);
						pointer.setPosition(menuMenu[0].x,menuMenu[0].y);
						pointerFocus=1;
					}else if(showMenu == true){
						// The save and load menus moved rows 1 to 5 right; they are put back
						// before closing.
						if(saveMenu || loadMenu){
							menuMenu[1].x = game.settings.x(390);
							menuMenu[2].x = game.settings.x(390);
							menuMenu[3].x = game.settings.x(390);
							menuMenu[4].x = game.settings.x(390);
							menuMenu[5].x = game.settings.x(390);							
						}
						showMenu = false;
						saveMenu = false;
						loadMenu = false;
						settingsMenu = false;
						quitConfirm = false;
						overwriteConfirm = false;
						loadConfirm = false;
						// Pending settings are written once, as the menu closes.
						if(settingsChanged){
							game.settings.setSettings();
							settingsChanged=false;
						}
						paused=false;
						black.setAlpha(0f);
					}
					// Escape also closes the inventory and shelf panels, independently of the menu
					// branch above.
					if(showInventory || showShelf){
						showInventory=false;
						showShelf=false;
						stopmovement=false;
						panelShowing=false;
					}
				}
			}
		}
		// Tab opens, switches or closes the notes; it is polled and debounced like Escape.
		if(Gdx.input.isKeyPressed(Keys.TAB) && (paused==false) && !cutscene){
			pressCheck();
			buttonpressed=true;
			if(stoppress==false){
				// The desk zone: x 720 to 776, y 657 to 660 (652 when running), facing up.
				if((x>=game.settings.x(720)) && (x<=game.settings.x(776)) && ((y>=game.settings.y(657) || (y>=game.settings.y(652) && playerRunning)) && (y<=game.settings.y(660))) && direction==3){
					// the notes can only be read with the lantern or near a light source
					if(lanternon==false && !(candlelit[1] && (x>=game.settings.x(368)) && (x<=game.settings.x(460)) && (y>=game.settings.y(644)) && (y<=game.settings.y(676))) && !(candlelit[2] && (x>=game.settings.x(252)) && (x<=game.settings.x(356)) && (y>=game.settings.y(524)) && (y<=game.settings.y(594))) && !(candlelit[3] && (x>=game.settings.x(192)) && (x<=game.settings.x(272)) && (y>=game.settings.y(524)) && (y<=game.settings.y(612))) && !(candlelit[4] && (x>=game.settings.x(248)) && (x<=game.settings.x(348)) && (y>=game.settings.y(380)) && (y<=game.settings.y(416))) && !(candlelit[5] && (x>=game.settings.x(568)) && (x<=game.settings.x(672)) && (y>=game.settings.y(248)) && (y<=game.settings.y(284))) && !(candlelit[6] && (x>=game.settings.x(720)) && (x<=game.settings.x(808)) && (y>=game.settings.y(604)) && (y<=game.settings.y(660))) && !((x>=game.settings.x(192)) && (x<=game.settings.x(307)) && (y>=game.settings.y(600)) && (y<=game.settings.y(676)))){
						if(tooDark){
							tooDark=false;
							dialogueLength=0;
							stopmovement=false;
							panelShowing=false;
						}else{
							tooDark=true;
							stopmovement=true;
							dialogueLength=1;
						}
					}else if(showingnotes==false){
						// Opening the notes plays the page sound only when no book was open, loads
						// the current page and gives notesUI the keyboard.
						showingnotes=true;
						if(whichText==0){
							page.play(0.3f*game.settings.fxVolume/100f);
						}
						whichText = 3;
						if(notePages[notesCurrentPage-1] != null){
							textarea.setText(notePages[notesCurrentPage-1]);
						}
						Gdx.input.setInputProcessor(notesUI);
					}else if(showingnotes){
						if(showBook>0){
							whichText = showBook;
						}else{
							whichText=0;
							exittext = true;
						}
						notePages[notesCurrentPage-1]=textarea.getText();
						showingnotes=false;	
						Gdx.input.setInputProcessor(inputhandler);
					}
				}else if(notesHint==true){
					notesHint=false;
					dialogueLength=0;
					stopmovement=false;
					panelShowing=false;
				}else if(whichText==0){
					notesHint=true;
					stopmovement=true;
					dialogueLength=1;
				}
			}	
		}
		// The page keys work only while the notes are open, and each saves the visible text before
		// changing page so edits are kept.
		if(showingnotes){
			if(Gdx.input.isKeyPressed(Keys.F1)){
				pressCheck();
				buttonpressed=true;
				if(stoppress==false){		
					notePages[notesCurrentPage-1]=textarea.getText();
						// On page 1 the page stays, but its text is reloaded.
						if(notesCurrentPage>1){
							notesCurrentPage--;
							page.play(0.3f*game.settings.fxVolume/100f);
						}
						textarea.setText(notePages[notesCurrentPage-1]);
				}
			}
			if(Gdx.input.isKeyPressed(Keys.F2)){
				pressCheck();
				buttonpressed=true;
				if(stoppress==false){
					notePages[notesCurrentPage-1]=textarea.getText();
					if((notesCurrentPage+1)<=notesTotalPages){
						notesCurrentPage++;
						page.play(0.3f*game.settings.fxVolume/100f);
					}
					textarea.setText(notePages[notesCurrentPage-1]);
				}
			}
			if(Gdx.input.isKeyPressed(Keys.F3)){
				pressCheck();
				buttonpressed=true;
				if(stoppress==false){	
					// New pages are appended at the end and shown at once; the limit is the 20
					// entries of notePages.
					if(notesTotalPages<20){
						notePages[notesCurrentPage-1]=textarea.getText();
						notesTotalPages++;
						notesCurrentPage=notesTotalPages;
						notePages[notesCurrentPage-1]="";
						textarea.setText(notePages[notesCurrentPage-1]);
					}else{
						// Input leaves the text area while the limit notice is up, so D or Enter
						// is not typed into the page.
						maxNotes = true;
						Gdx.input.setInputProcessor(inputhandler);
					} 
				}
			}
			if(maxNotes && (Gdx.input.isKeyPressed(Keys.D) || Gdx.input.isKeyPressed(Keys.ENTER))){
				pressCheck();
				buttonpressed=true;
				if(stoppress==false){
					maxNotes = false;
					Gdx.input.setInputProcessor(notesUI);
				}
			}
			if(Gdx.input.isKeyPressed(Keys.F4)){
				pressCheck();
				buttonpressed=true;
				if(stoppress==false){
					// Delete needs confirmation; input goes back to inputhandler so D, S and the
					// arrow keys reach the dialog.
					deleteConfirm=true;
					Gdx.input.setInputProcessor(inputhandler);
				}
			}
		}
		// Slides the row of views toward the target for whichText and sets viewingText once it
		// arrives. The slide moves x(9000) × step per frame, about 144 layout units at 60 fps, so
		// a full screen takes about seven frames.
		viewingText=false;
		if(whichText==3){
			// While textY is still below its rest value the view was just opened, so it jumps to
			// the target without sliding.
			if(textY<game.settings.y(-14)){
				textX=game.settings.screenWidth;
				viewingText=true;
			}else{
				textX += game.settings.x(9000)*timeConstant;
				if(textX >= game.settings.centerX && textX < game.settings.screenWidth){
					showingLock=false;
					showingLock=false;
				}
				if(textX >= game.settings.screenWidth){
					textX=game.settings.screenWidth;
					viewingText=true;
			}
			}
		}else if(whichText==2 && bookSlot[2]!=0){
			// The slot 2 target is -screenWidth. The lock state is recomputed once the book is on
			// screen or past halfway, so the lock appears as the book arrives.
			if(textY<game.settings.y(-14)){
				textX=-game.settings.screenWidth;
				showBook=2;
				showingLock=false;
				for(int i=0;i<8;i++){
					// A book is locked while its id matches an entry of locks whose key is still
					// unsolved.
					if(bookSlot[2] == locks[i] && text.keySolved[i]==false){
						showingLock = true;
						break;
					}
				}				
				viewingText=true;
			}else{
				textX -= game.settings.x(9000)*timeConstant;			
				if(textX <= -game.settings.centerX && textX > -game.settings.screenWidth){
					showingLock=false;
					for(int i=0;i<8;i++){
						if(bookSlot[2] == locks[i] && text.keySolved[i]==false){
							showingLock = true;
							break;
						}
					}
				}
				if(textX <= -game.settings.screenWidth){
					textX=-game.settings.screenWidth;
					viewingText=true;
					showBook=2;
				}
			}
		}else if(whichText==1 && bookSlot[1]!=0){
			if(textY<game.settings.y(-14)){
				textX=0;
				showBook=1;
				showingLock=false;
				for(int i=0;i<8;i++){
					if(bookSlot[1] == locks[i] && text.keySolved[i]==false){
						showingLock = true;
						break;
					}
				}
				viewingText=true;
			}else if(showBook==2){
				textX += game.settings.x(9000)*timeConstant;
				if(textX > -game.settings.centerX && textX < 0){ 
					showingLock=false;
					for(int i=0;i<8;i++){
						if(bookSlot[1] == locks[i] && text.keySolved[i]==false){
							showingLock = true;
							break;
						}
					}
				}
				if(textX > 0){
					textX=0;
					showBook=1;
					viewingText=true;
				}
			}else{	
				textX -= game.settings.x(9000)*timeConstant;
				if(textX < game.settings.centerX && textX > 0){
					showingLock=false;
					for(int i=0;i<8;i++){
						if(bookSlot[1] == locks[i] && text.keySolved[i]==false){
							showingLock = true;
							break;
						}
					}
				}
				if(textX < 0){
					textX=0;
					showBook=1;
					viewingText=true;
				}
			}
		}
		// Rain climbs back to full at about 0.4 per second only while no track, cutscene or promo
		// scene holds it down.
		if(!wifeCutscene && !musicQueued && !promoScene){
		rainVolume+=0.4f*timeConstant;
		if(rainVolume>=1f){
			rainVolume=1f;
		}
		rain.setVolume(rainVolume*(game.settings.fxVolume/100f));
		}
		// Candle zones: each is a small box in front of a candle with a required facing, widened
		// by 5 units when running. Candle 3 can be reached from either side, so it has two zones.
		atCandle=0;
		if((x>=game.settings.x(396)) && (x<=game.settings.x(416)) && ((y>=game.settings.y(673) || (y>=game.settings.y(668) && playerRunning)) && (y<=game.settings.y(678))) && direction==3){
			atCandle=1;
		}else if((x>=game.settings.x(292)) && (x<=game.settings.x(312)) && (y>=game.settings.y(550)) && ((y<=game.settings.y(555)) || (y<=game.settings.y(560) && playerRunning)) && direction==1){
			atCandle=2;
		}else if((x>=game.settings.x(190)) && (x<=game.settings.x(208)) && (y>=game.settings.y(602)) && ((y<=game.settings.y(607)) || (y<=game.settings.y(612) && playerRunning)) && direction==1){
			atCandle=3;
		}else if((x>=game.settings.x(190)) && (x<=game.settings.x(208)) && ((y>=game.settings.y(553) || (y>=game.settings.y(548) && playerRunning)) && (y<=game.settings.y(560))) && direction==3){
			atCandle=3;
		}else if((x>=game.settings.x(288)) && (x<=game.settings.x(308)) && ((y>=game.settings.y(409) || (y>=game.settings.y(404) && playerRunning)) && (y<=game.settings.y(416))) && direction==3){
			atCandle=4;
		}else if((x>=game.settings.x(612)) && (x<=game.settings.x(632)) && ((y>=game.settings.y(269) || (y>=game.settings.y(264) && playerRunning)) && (y<=game.settings.y(276))) && direction==3){
			atCandle=5;
		}else if((x>=game.settings.x(784)) && (x<=game.settings.x(804)) && ((y>=game.settings.y(657) || (y>=game.settings.y(652) && playerRunning)) && (y<=game.settings.y(664))) && direction==3){
			atCandle=6;
		}
		// Shelf spots: four columns starting at x 540, 580, 620 and 660, each 32 wide, on rows at
		// y 669, 577, 497 and 417; the top row has only the first two columns. Spot 15 is the same
		// desk zone Tab uses.
		atShelf=0;
		if((x>=game.settings.x(540)) && (x<=game.settings.x(572)) && ((y>=game.settings.y(669) || (y>=game.settings.y(664) && playerRunning)) && (y<=game.settings.y(673))) && direction==3){
			atShelf=1;
		}else if((x>=game.settings.x(580)) && (x<=game.settings.x(612)) && ((y>=game.settings.y(669) || (y>=game.settings.y(664) && playerRunning)) && (y<=game.settings.y(673))) && direction==3){
			atShelf=2;
		}else if((x>=game.settings.x(540)) && (x<=game.settings.x(572)) && ((y>=game.settings.y(577) || (y>=game.settings.y(572) && playerRunning)) && (y<=game.settings.y(581))) && direction==3){
			atShelf=3;
		}else if((x>=game.settings.x(580)) && (x<=game.settings.x(612)) && ((y>=game.settings.y(577) || (y>=game.settings.y(572) && playerRunning)) && (y<=game.settings.y(581))) && direction==3){
			atShelf=4;
		}else if((x>=game.settings.x(620)) && (x<=game.settings.x(652)) && ((y>=game.settings.y(577) || (y>=game.settings.y(572) && playerRunning)) && (y<=game.settings.y(581))) && direction==3){
			atShelf=5;
		}else if((x>=game.settings.x(660)) && (x<=game.settings.x(692)) && ((y>=game.settings.y(577) || (y>=game.settings.y(572) && playerRunning)) && (y<=game.settings.y(581))) && direction==3){
			atShelf=6;
		}else if((x>=game.settings.x(540)) && (x<=game.settings.x(572)) && ((y>=game.settings.y(497) || (y>=game.settings.y(492) && playerRunning)) && (y<=game.settings.y(501))) && direction==3){
			atShelf=7;
		}else if((x>=game.settings.x(580)) && (x<=game.settings.x(612)) && ((y>=game.settings.y(497) || (y>=game.settings.y(492) && playerRunning)) && (y<=game.settings.y(501))) && direction==3){
			atShelf=8;
		}else if((x>=game.settings.x(620)) && (x<=game.settings.x(652)) && ((y>=game.settings.y(497) || (y>=game.settings.y(492) && playerRunning)) && (y<=game.settings.y(501))) && direction==3){
			atShelf=9;
		}else if((x>=game.settings.x(660)) && (x<=game.settings.x(692)) && ((y>=game.settings.y(497) || (y>=game.settings.y(492) && playerRunning)) && (y<=game.settings.y(501))) && direction==3){
			atShelf=10;
		}else if((x>=game.settings.x(540)) && (x<=game.settings.x(572)) && ((y>=game.settings.y(417) || (y>=game.settings.y(412) && playerRunning)) && (y<=game.settings.y(421))) && direction==3){
			atShelf=11;
		}else if((x>=game.settings.x(580)) && (x<=game.settings.x(612)) && ((y>=game.settings.y(417) || (y>=game.settings.y(412) && playerRunning)) && (y<=game.settings.y(421))) && direction==3){
			atShelf=12;
		}else if((x>=game.settings.x(620)) && (x<=game.settings.x(652)) && ((y>=game.settings.y(417) || (y>=game.settings.y(412) && playerRunning)) && (y<=game.settings.y(421))) && direction==3){
			atShelf=13;
		}else if((x>=game.settings.x(660)) && (x<=game.settings.x(692)) && ((y>=game.settings.y(417) || (y>=game.settings.y(412) && playerRunning)) && (y<=game.settings.y(421))) && direction==3){
			atShelf=14;
		}else if((x>=game.settings.x(720)) && (x<=game.settings.x(776)) && ((y>=game.settings.y(657) || (y>=game.settings.y(652) && playerRunning)) && (y<=game.settings.y(660))) && direction==3){
			atShelf=15;
		}
		// Standing in a doorway facing up or down opens the door for good; the sound plays only on
		// the first frame.
		if((x>=game.settings.x(440)) && (x<=game.settings.x(456)) && (y >= game.settings.y(423)) && (y <= game.settings.y(444)) && (direction == 3 || direction == 1)){
			if(dooropen[0]==false){
				doorSound.play(0.6f*(game.settings.fxVolume/100f));
			}
			dooropen[0]=true;
		}
		if((x>=game.settings.x(744)) && (x<=game.settings.x(760)) && (y >= game.settings.y(280)) && (y <= game.settings.y(304)) && (direction == 3 || direction == 1)){
			if(dooropen[1]==false){
				doorSound.play(0.6f*(game.settings.fxVolume/100f));
			}
			dooropen[1]=true;
		}
		// checkpoint[8] makes this trigger fire only once. The first queued frame zeroes
		// waitTimer. After one second the track starts at full volume, or a fade-out is requested
		// if another track is playing and the track starts once it is done. Rain is ducked to 0.6
		// meanwhile.
		if(checkpoint[8]==false && ((bookSlot[1]==57 && whichText ==1) || (bookSlot[2]==57 && whichText ==2))){
			if(!musicQueued){
				waitTimer=0;
			}
			musicQueued = true;
			rainVolume-=0.5f*timeConstant;
			if(rainVolume<=0.6f){
				rainVolume=0.6f;
			}
			rain.setVolume(rainVolume*(game.settings.fxVolume/100f));
			lightningSound.setVolume(rainVolume*(game.settings.fxVolume/100f));
			waitTimer+=Gdx.graphics.getDeltaTime();
			if(waitTimer>1){
				if(playingMusic && !grandfathersbooks.isPlaying()){
					fadeMusic=true;
				}else{
					if(!playingMusic){
						musicFade=1f;
						grandfathersbooks.setVolume(musicFade*(game.settings.musicVolume/100f));
						grandfathersbooks.play();
						checkpoint[8]=true;
					}
				}
				playingMusic = true;
				waitTimer=0;
			}
		}
		// Opening an unlocked book with id 1 to 6 requests the uncovered track: it starts if
		// nothing plays, or the current track fades out first, and it then fades in at 0.5 per
		// second, full after 2 seconds. Each && pair binds before ||, giving one test per slot.
		if(bookSlot[1]>0 && bookSlot[1]<7 && whichText ==1 && !lock1 || bookSlot[2]>0 && bookSlot[2]<7 && whichText ==2 && !lock2){
			musicQueued = true;
			rainVolume-=0.5f*timeConstant;
			if(rainVolume<=0.6f){
				rainVolume=0.6f;
			}
			rain.setVolume(rainVolume*(game.settings.fxVolume/100f));
			lightningSound.setVolume(rainVolume*(game.settings.fxVolume/100f));
				if(playingMusic && !uncovered.isPlaying()){
					fadeMusic=true;
				}else if(!playingMusic){
					uncovered.play();
					playingMusic = true;
				}
				if(!fadeMusic){
					musicFade+=0.5f*Gdx.graphics.getDeltaTime();
					if(musicFade>=1f){
						musicFade=1f;
					}
				}
				uncovered.setVolume(musicFade*(game.settings.musicVolume/100f));
		}
		// The truth track plays for an unlocked book 7, and during ending steps 2 to 7 until
		// scroll sets truthSwitch; rain is held down to 0.4 here.
		if((ending && sceneStep > 1 && sceneStep < 8 && !truthSwitch) || ((bookSlot[1] == 7 && whichText ==1) && !lock1) || (bookSlot[2]== 7 && whichText ==2 && !lock2)){
			musicQueued = true;
			rainVolume-=0.5f*timeConstant;
			if(rainVolume<=0.4f){
				rainVolume=0.4f;
			}
			rain.setVolume(rainVolume*(game.settings.fxVolume/100f));
			lightningSound.setVolume(rainVolume*(game.settings.fxVolume/100f));
				if(playingMusic && !truth.isPlaying()){
					fadeMusic=true;
				}else if(!playingMusic){
					truth.play();
					playingMusic = true;
				}
				if(!fadeMusic){
					musicFade+=0.5f*Gdx.graphics.getDeltaTime();
					if(musicFade>=1f){
						musicFade=1f;
					}
				}
				truth.setVolume(musicFade*(game.settings.musicVolume/100f));
		}
		// After truthSwitch, ending steps 7 to 14 play the shrine track, started at full fade
		// volume once the previous track has faded.
		if(ending && sceneStep >= 7 && sceneStep < 15 && truthSwitch){
			musicQueued = true;
			if(playingMusic && !shrine.isPlaying()){
				fadeMusic=true;
			}else if(!playingMusic){
				musicFade=1f;
				shrine.play();
				playingMusic = true;
			}
			shrine.setVolume(musicFade*(game.settings.musicVolume/100f));
		}
		// The painting view requests its own track the same way; changeMusic makes the outgoing
		// fade run at the faster rate.
		if(showPainting){
			musicQueued = true;
			rainVolume-=0.5f*timeConstant;
			if(rainVolume<=0.6f){
				rainVolume=0.6f;
			}
			rain.setVolume(rainVolume*(game.settings.fxVolume/100f));
			lightningSound.setVolume(rainVolume*(game.settings.fxVolume/100f));
				if(playingMusic && !paintingMusic.isPlaying()){
					fadeMusic=true;
					changeMusic = true;
				}else if(!playingMusic){
					paintingMusic.play();
					playingMusic = true;
				}
				playingMusic = true;
				if(!fadeMusic){
					musicFade+=0.5f*Gdx.graphics.getDeltaTime();
					if(musicFade>=1f){
						musicFade=1f;
					}
				}
		}
		// The fade runs at 0.4 per second, or at 0.6 when the painting track is playing or
		// changeMusic is set without truthSwitch; from 1 at 0.4 it takes 2.5 seconds. At zero, the
		// first playing track of the four, checked in this order, is stopped.
		if(fadeMusic){
			if(!paintingMusic.isPlaying() && (!changeMusic || truthSwitch)){
				musicFade-=0.4f*Gdx.graphics.getDeltaTime();
			}else{
				musicFade-=0.6f*Gdx.graphics.getDeltaTime();
			}
				if(musicFade<=0f){
					playingMusic=false;
					if(grandfathersbooks.isPlaying()){
						grandfathersbooks.stop();
					}else if(paintingMusic.isPlaying()){
						paintingMusic.stop();
					}else if(uncovered.isPlaying()){
						uncovered.stop();
					}else if(truth.isPlaying()){
						truth.stop();
					}					
					fadeMusic=false;
					musicFade=0f;
					musicQueued = false;
			}
		}
		// Applies musicFade and the music setting to the first playing track every frame, so
		// setting changes take effect at once.
		if(grandfathersbooks.isPlaying()){
			grandfathersbooks.setVolume(musicFade*(game.settings.musicVolume/100f));
		}else if(paintingMusic.isPlaying()){
			paintingMusic.setVolume(musicFade*(game.settings.musicVolume/100f));
		}else if(uncovered.isPlaying()){
			uncovered.setVolume(musicFade*(game.settings.musicVolume/100f));
		}else if(truth.isPlaying()){
			truth.setVolume(musicFade*(game.settings.musicVolume/100f));
		}
		// Lock check: the key is assumed solved, then any position that differs from text.lockKeys
		// for keyid marks it unsolved again. Only the first keyLength positions are compared.
		if(showingLock){
			if(text.keySolved[keyid]==false){
				text.keySolved[keyid]=true;
				for(int i=0;i<text.keyLength[keyid];i++){
					if((keySetTo[keyid][i] != text.lockKeys[keyid][i])){
						text.keySolved[keyid]=false;
						break;
					}
				}
			}else{
				// Once solved, the unlock sound plays if it is not already playing within the
				// first 0.4 s, and after 1.5 s the lock is released and the outcome chosen.
				lockSolved=true;
				waitTimer+= Gdx.graphics.getDeltaTime();
				if((unlock.isPlaying()==false) && (waitTimer < 0.4)){
					unlock.setVolume((game.settings.fxVolume/100f));
					unlock.play();
				}
				if(waitTimer>1.5f){
					// For book 7 the lock flags stay set; solving it starts the ending instead of
					// revealing pages.
					if(whichText ==1 && bookSlot[1]!=7){
						lock1 = false;
						showingLock = false;
						waitTimer=0;
					}else if(whichText ==2 && bookSlot[2]!=7){
						lock2 = false;
						showingLock = false;
						waitTimer=0;
					}
					lockSolved=false;
					// The journal lock leads to the second journal prompt with No preselected,
					// book 7 starts the ending, and any other book records checkpoint[keyid] and
					// plays the open sound.
					if(wifeLock){
						wifeLock=false;
						thoughts=21;
						yesNoFocus=2;
					}else if(whichText ==1 && bookSlot[1]==7){
						ending=true;
						checkpoint[7]=true;
					}else if(whichText ==2 && bookSlot[2]==7){
						ending=true;
						checkpoint[7]=true;
					}else{
						openbook.play(game.settings.fxVolume/100f);
						checkpoint[keyid]=true;
					}
				}
			}
		}
		// Lightning is scheduled only outside the wife cutscene. Each flash lasts five 0.2-second
		// periods, about one second, and is bright during the first 0.1 s of each period.
		if(!wifeCutscene){
			lightningtimer+= Gdx.graphics.getDeltaTime();
			if(lightningtimer > flashqueue){
				lightning=true;
				lightningSound.setVolume(game.settings.fxVolume/100f);
				// The thunder sound stays silent once the ending has moved past its first steps.
				if(!ending || sceneStep<=1){
					lightningSound.play();
				}
				flashqueue=MathUtils.random(30, 120);
				lightningtimer=0;
			}
			lightningflicker+=Gdx.graphics.getDeltaTime();
			if(lightning){
				if(lightningflicker>0.2f){
					lightningflicker=0;
					numFlashes++;
				}
				if(numFlashes==5){
					lightning=false;
					numFlashes=0;
				}
			}
		}
		// Fire and candle frames follow stateTime and are left unchanged while paused.
		if(!paused){
			fire.setRegion(fireAnimation.getKeyFrame(stateTime, true));
			candlelight[1].setRegion(candleAnimation.getKeyFrame(stateTime, true));
			candlelight[2].setRegion(candleAnimation.getKeyFrame(stateTime, true));
			candlelight[3].setRegion(candleAnimation.getKeyFrame(stateTime, true));
			candlelight[4].setRegion(candleAnimation.getKeyFrame(stateTime, true));
			candlelight[5].setRegion(candleAnimation.getKeyFrame(stateTime, true));
			candlelight[6].setRegion(candleAnimation.getKeyFrame(stateTime, true));
		}
		// sort sprites by descending y so nearer ones are drawn last, keeping the tracked indices in step
		for(int i = 0; i < numSprites-1; i++) {
			// Selection sort: each pass picks the highest remaining y and swaps it to position i.
			// A swap exchanges two entries, so a tracked index at either end moves to the other
			// end. Example: a shelf at y 588 swapped with the player at index 0 leaves the player
			// at the shelf's old index.
			int index = i;
			for(int j = i+1; j < numSprites; j++) {
				if (sprites[j].getY() > sprites[index].getY()) {
					index = j;
				}
			 }
			 if (index != i) {
				 Sprite tmp = sprites[i];
				 sprites[i] = sprites[index]; 
				 sprites[index] = tmp;
				 if(index==player){
				 player = i;
				 }else if(i == player){
				 player = index;
				 }
				 if(index==door1){
					 door1 = i;
					 }else if(i == door1){
					 door1 = index;
					 }
				 if(index==door2){
					 door2 = i;
					 }else if(i == door2){
					 door2 = index;
					 }
			 }
		}		
		 float dt = Gdx.graphics.getRawDeltaTime();
		 // The pulse phase advances with raw frame time and is wrapped by subtracting whole turns.
		 zAngle += dt * zSpeed;
	        // Using a wrap technique, we can reset to 0 once we reach a cycle
	        while(zAngle > PI2){
	            zAngle -= PI2;
	        }

	        // Create a nice smooth oscillating light "pulsating" flicker effect
	        float largelight = lightOscillate ? 4.75f + 0.25f * (float)Math.sin(zAngle) + 0.2f * MathUtils.random() : 4f;
	        // Unpaused, each size factor is 4.75 ± 0.25 from the sine plus up to 0.2 of random
	        // jitter, so 4.5 to 5.2; a candle light with base 60 is then 270 to 312 units wide.
	        // Paused, fixed factors are used instead.
	        float smalllight = lightOscillate ? 4.75f + 0.25f * (float)Math.sin(zAngle) + 0.2f * MathUtils.random() : 2.5f;
	        float largestlight = lightOscillate ? 4.75f + 0.25f * (float)Math.sin(zAngle) + 0.2f * MathUtils.random() : 300f;
	        // First pass: the lights are drawn with the default shader into fbo, cleared first, to
	        // form the light map.
	        fbo.begin();
	        game.batch.setProjectionMatrix(camera.combined);
	        game.batch.setShader(defaultShader);
	        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	        game.batch.begin();
			// Room lights draw only when no text view is open (or a lock is shown), the game is
			// not paused, the journal is closed and the ending has not passed its first steps.
			if(((whichText ==0 && exittext==false) || showingLock) && !paused && !wifeJournal && (!ending || sceneStep <=1)){
        	// Each light is centred on its source by subtracting half its size; the fire's source
        	// is at (232, 696).
        	game.batch.draw(light, game.settings.x(232 - largelight*0.5f*lightenlarge1), game.settings.y(696 - largelight*0.5f*lightenlarge1), game.settings.x(largelight*lightenlarge1), game.settings.y(largelight*lightenlarge1));
        	if(candlelit[1]){
        	game.batch.draw(light, game.settings.x(416 - smalllight*0.5f*lightenlarge2), game.settings.y(732 - smalllight*0.5f*lightenlarge2), game.settings.x(smalllight*lightenlarge2), game.settings.y(smalllight*lightenlarge2));
			}
			if(candlelit[2]){
        	game.batch.draw(light, game.settings.x(312 - smalllight*0.5f*lightenlarge2), game.settings.y(568 - smalllight*0.5f*lightenlarge2), game.settings.x(smalllight*lightenlarge2), game.settings.y(smalllight*lightenlarge2));
        	}
			if(candlelit[3]){
        	game.batch.draw(light, game.settings.x(208 - smalllight*0.5f*lightenlarge2), game.settings.y(616 - smalllight*0.5f*lightenlarge2), game.settings.x(smalllight*lightenlarge2), game.settings.y(smalllight*lightenlarge2));
        	}
			if(candlelit[4]){
        	game.batch.draw(light, game.settings.x(308 - smalllight*0.5f*lightenlarge2), game.settings.y(468 - smalllight*0.5f*lightenlarge2), game.settings.x(smalllight*lightenlarge2), game.settings.y(smalllight*lightenlarge2));
        	}
			if(candlelit[5]){
        	game.batch.draw(light, game.settings.x(632 - smalllight*0.5f*lightenlarge2), game.settings.y(312 - smalllight*0.5f*lightenlarge2), game.settings.x(smalllight*lightenlarge2), game.settings.y(smalllight*lightenlarge2));
        	}
			if(candlelit[6]){
        	game.batch.draw(light, game.settings.x(804 - smalllight*0.5f*lightenlarge2), game.settings.y(716 - smalllight*0.5f*lightenlarge2), game.settings.x(smalllight*lightenlarge2), game.settings.y(smalllight*lightenlarge2));
        	}
			if(lanternon){
        	// The lantern light is centred 12 units right of and 20 above the player position.
        	game.batch.draw(light, x + game.settings.x(12) - game.settings.x(smalllight*0.5f*lightenlarge2), y + game.settings.y(20) - game.settings.y(smalllight*0.5f*lightenlarge2), game.settings.x(smalllight*lightenlarge2), game.settings.y(smalllight*lightenlarge2));					
			}
			// During the bright half of a lightning period, the flash fills the whole light map.
			if(lightning && lightningflicker<0.1f){
	        	game.batch.draw(flash, 0, 0, game.settings.x(1024), game.settings.y(1024));
	        }	
			}
			// While reading, the room lights are replaced by one large light centred at (512,
			// 650).
			if((whichText != 0 || exittext==true || wifeJournal || (ending && sceneStep>1)) && !showingLock){
	        	game.batch.draw(light2, game.settings.x(512 - largestlight*0.5f*lightenlarge3), game.settings.y(650 - largestlight*0.5f*lightenlarge3), game.settings.x(largestlight*lightenlarge3), game.settings.y(largestlight*lightenlarge3));
			}
			game.batch.end();
		fbo.end();
		// Second pass: the room is drawn with finalShader, which combines each texture with the
		// light map on unit 1.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);    
        game.batch.setProjectionMatrix(camera.combined);
        game.batch.setShader(finalShader);
        game.batch.begin();
	          // While the settings are open, the gamma setting is sent to the shader every frame
	          // so changes show at once.
	          if(settingsMenu){
	        	  ambientIntensity=game.settings.gamma;
	        	  finalShader.setUniformf("ambientColor", ambientColor.x, ambientColor.y, ambientColor.z, ambientIntensity); // Update ambient lighting by intensity
	          }
	        // Binding unit 0 last leaves unit 0 active, so the batch's own textures bind there and
	        // the light map stays on unit 1.
	        fbo.getColorBufferTexture().bind(1);
	        light.bind(0);
	        
		// Draw order: room, fire, candles 1, 4, 5 and 6, the sorted sprites with closed doors
		// only, the overlay image, then candles 2 and 3, which sit in front of the overlay.
		homeBG.draw(game.batch);
		fire.draw(game.batch);
		if(candlelit[1]){
        	candlelight[1].draw(game.batch);
		}
		if(candlelit[4]){
        	candlelight[4].draw(game.batch);
		}
		if(candlelit[5]){
        	candlelight[5].draw(game.batch);
		}
		if(candlelit[6]){
        	candlelight[6].draw(game.batch);
		}
		for(int k = 0; k < numSprites; k++){
			if(k==door1){
				if(!dooropen[0]){
					sprites[k].draw(game.batch);
				}
			}else if(k==door2){
				if(!dooropen[1]){
					sprites[k].draw(game.batch);
				}
			}else{
				sprites[k].draw(game.batch);
			}
		}
		homeOver.draw(game.batch);
		if(candlelit[2]){
        	candlelight[2].draw(game.batch);
		}
		if(candlelit[3]){
        	candlelight[3].draw(game.batch);
		}
		// The ending draws its black fade inside the lit pass; from step 2 it also draws the
		// ending book, the typed text and the black2 cover faded by seventhAlpha.
		if(ending){
			endingScene();
		}
		if(ending && sceneStep > 1){
			seventhBook.draw(game.batch);
			pageflip1.setPosition(0, game.settings.y(-14));
			if(seventh1st){
				game.writingbig.draw(game.batch, "F", game.settings.x(117), game.settings.y(672));
			}
			game.writing1.draw(game.batch, finalText1, game.settings.x(110), game.settings.y(709));
			game.writing1.draw(game.batch, finalText2, game.settings.x(556), game.settings.y(709));
			black2.setAlpha(seventhAlpha);
			black2.draw(game.batch);
		}
		// The journal shows text row 61 at currentPage[2] and the page after it, with cover 1
		// drawn over them.
		if(wifeJournal == true){
			black.setAlpha(0.7f);
			black.draw(game.batch);
			book1.setPosition(0, game.settings.y(-14));
			book1.draw(game.batch);
			pageflip1.setPosition(0, game.settings.y(-14));
			game.writing1.draw(game.batch, text.bookText[61][currentPage[2]], game.settings.x(110), game.settings.y(709), game.settings.x(366), text.alignment[61], true);
			game.writing1.draw(game.batch, text.bookText[61][currentPage[2]+1], game.settings.x(556), game.settings.y(709), game.settings.x(366), text.alignment[61], true);
			coverColor[1].setPosition(0, game.settings.y(-14));
			coverColor[1].draw(game.batch);
		}
		// Any open or closing text view dims the room unless a lock is showing; showText then
		// draws all three views at their textX offsets.
		if(!(whichText ==0 && exittext==false) && !ending){
			if(!showingLock){
					black.setAlpha(0.7f);
					black.draw(game.batch);
			}
			showText();
	}
		// Page flips for book 1, the journal and the ending use pageflip1; a flip plays until its
		// animation ends, then pageturn and pagetime reset.
		if((whichText ==1 && viewingText) || wifeJournal || ending){
			if(pageturn ==1){
				if(!showingLock){
					pagetime += Gdx.graphics.getDeltaTime();
					pageflip1.setRegion(pagerightAnim.getKeyFrame(pagetime, false));	
					pageflip1.draw(game.batch);
					if(pagerightAnim.isAnimationFinished(pagetime)){
						pageturn =0;
						pagetime=0;
						seventh1st=false;
					}
					// In the ending the page text is cleared while the flip plays, so the next
					// passage types onto a blank page.
					if(ending){
						finalText1 = new StringBuffer("");
						finalText2 = new StringBuffer("");
					}
				}
			}else if(pageturn ==2 && ((whichText ==1 && viewingText) || wifeJournal)){
				if(!showingLock){
					pagetime += Gdx.graphics.getDeltaTime();
					pageflip1.setRegion(pageleftAnim.getKeyFrame(pagetime, false));	
					pageflip1.draw(game.batch);
					if(pageleftAnim.isAnimationFinished(pagetime)){
						pageturn =0;
						pagetime=0;
				}
				}
			}
		}
		// Book 2 flips use pageflip2, which sits one screen to the right.
		if((whichText ==2 && viewingText)){
			if(pageturn ==1){
				if(!showingLock){
					pagetime += Gdx.graphics.getDeltaTime();
					pageflip2.setRegion(pagerightAnim.getKeyFrame(pagetime, false));	
					pageflip2.draw(game.batch);
					if(pagerightAnim.isAnimationFinished(pagetime)){
						pageturn =0;
						pagetime=0;
					}
				}
			}else if(pageturn ==2){
				if(!showingLock){
					pagetime += Gdx.graphics.getDeltaTime();
					pageflip2.setRegion(pageleftAnim.getKeyFrame(pagetime, false));	
					pageflip2.draw(game.batch);
					if(pageleftAnim.isAnimationFinished(pagetime)){
						pageturn =0;
						pagetime=0;
				}
				}
			}
		}
		// Promo step 31 shows the doodle between 11 and 11.5 seconds.
		if(promoScene && sceneStep==31 && waitTimer >=11 && waitTimer < 11.5f){
			bookIllus[3].draw(game.batch);
		}
		if(exittext==true){
		exitText();
		}
		// Third pass: overlays drawn with camera2 and the default shader, unaffected by the light
		// map.
		game.batch.end();
		game.batch.setProjectionMatrix(camera2.combined);
		game.batch.setShader(defaultShader);
		game.batch.begin();
		if(lightning && lightningflicker<0.1f && !paused && whichText ==0 && !exittext && !wifeJournal && !ending){
    	windowflash.draw(game.batch);
    	}
		// One-line prompts in priority order: the spot at x 299 to 304, y 298 to 320 facing left,
		// then the too-dark line, then the desk hint.
		if(x>=game.settings.x(299) && x<=game.settings.x(304) && y>=game.settings.y(298) && y<=game.settings.y(320) && direction==2 && !paused && !panelShowing && showBook==0 && !tooDark && !notesHint){
			showPanel(x,y,0,0,2, "I don't need to go downstairs.");
		}else if(tooDark && !paused){
			showPanel(x,y,0,0,2, "It's too dark to see.");
		}else if(notesHint && !paused && !showInventory){
			showPanel(x,y,0,0,2, "My notes are at my desk.");
		}
		// Any examine line freezes movement and needs one D or S press to close.
		if(thoughts>0){
			stopmovement=true;
			dialogueLength=1;
		}
		if(!paused){
		if(thoughts ==1){
			showPanel(x,y,0,0,2, "Nice and warm...");
		}else if(thoughts ==2){
			showPanel(x,y,0,0,2, "It's my wife's stuff.");
		}else if(thoughts ==3){
			showPanel(x,y,0,0,2, "I should let her sleep.");
		}else if(thoughts ==4){
			showPanel(x,y,0,0,2, "I don't need anything from the closet.");
		}else if(thoughts ==5 && !wifeLock && !wifeJournal){
			// The panel width is measured from the opening words, so the rest wraps; the pointer
			// sits under Yes or No, placed relative to the player.
			showPanel(x,y,new GlyphLayout(game.font2, "It's my wife's journal. Should I").width,0,2, "It's my wife's journal. Should I guess the password?\n~~~~~~Yes\t\tNo");
			yesNoNav[0].set(x-game.settings.x(128), y + game.settings.y(98));
			yesNoNav[1].set(x+game.settings.x(16), y + game.settings.y(98));
			pointer.setPosition(yesNoNav[yesNoFocus-1].x,yesNoNav[yesNoFocus-1].y); 
			pointer.draw(game.batch);
		}else if(thoughts ==6){
			showPanel(x,y,new GlyphLayout(game.font2, "There's some interesting stuff").width,0,2, "There's some interesting stuff on this table.");
		}else if(thoughts ==7){
			showPanel(x,y,0,0,2, "I built this shelf last year.");
		}else if(thoughts ==8){	
			showPanel(x,y,0,0,2, "Pretty flower...");
		}else if(thoughts ==9){
			showPanel(x,y,0,0,2, "Just a bunch of stuff...");
		}else if(thoughts ==10){
			showPanel(x,y,0,0,2, "It's a portait of my grandfather.");
		}else if(thoughts ==11){	
			showPanel(x,y,0,0,2, "Just a plant.");
		}else if(thoughts ==12){
			showPanel(x,y,0,0,2, "Such elegant details in these paintings!");
		}else if(thoughts ==13){
			showPanel(x,y,new GlyphLayout(game.font2, "I pity anyone who has never laid their").width,0,2, "I pity anyone who has never laid eyes on such fine art as this!");
		}else if(thoughts ==14){
			showPanel(x,y,new GlyphLayout(game.font2, "I see my father's features").width,0,2, "I see my father's features creeping in a little.");
		}else if(thoughts ==15){
			showPanel(x,y,0,0,2, "Just a plant.");
		}else if(thoughts ==16 && !showPainting){
			showPanel(x,y,new GlyphLayout(game.font2, "A modern recreation of the self portrait").width,0,2, "It's a modern portrait of Ovis the Artist. Take a closer look?\n~~~~~~~~~~~Yes\t\tNo");
			yesNoNav[0].set(x-game.settings.x(120), y + game.settings.y(98));
			yesNoNav[1].set(x+game.settings.x(24), y + game.settings.y(98));
			pointer.setPosition(yesNoNav[yesNoFocus-1].x,yesNoNav[yesNoFocus-1].y); 
			pointer.draw(game.batch);
		}else if(thoughts ==17){	
			showPanel(x,y,0,0,2, "A bunch of souvenirs from my travels.");
		}else if(thoughts ==18){
			showPanel(x,y,game.settings.x(400),0,2, "I can die happy having had the chance to marvel at such a beautiful masterpiece.");
		}else if(thoughts ==19){	
			showPanel(x,y,0,0,2, "Wow, what's this?! Oh. Just a plant.");
		}else if(thoughts ==20){
			showPanel(x,y,0,0,2, "It's storming pretty bad out there...");
		}else if(thoughts ==21 && !wifeLock && !wifeJournal){
			showPanel(x,y,new GlyphLayout(game.font2, "Her password is 'trust'....").width,0,2, "Her password is 'trust'.... Should I still look?\n~~~~~~Yes\t\tNo");
			yesNoNav[0].set(x-game.settings.x(98), y + game.settings.y(98));
			yesNoNav[1].set(x+game.settings.x(44), y + game.settings.x(98));
			pointer.setPosition(yesNoNav[yesNoFocus-1].x,yesNoNav[yesNoFocus-1].y); 
			pointer.draw(game.batch);
		}else if(thoughts ==22){	
			showPanel(x,y,0,0,2, "I won't look.");
		}else if(demo && whichText==0){	
			showPanel(x,y,0,0,2, "It's locked...");
		}
		}
		// The intro's thought line shows during its first pause step.
		if(cutscene && !wifeCutscene && !promoScene && sceneStep ==1 && !paused){
			showPanel(x,y,0,0,2, "I can't sleep...");
		}
		// The scripted scenes run here, after movement, so their animDirect changes apply on the
		// next frame's movement.
		if(!paused && wifeCutscene){
			wifeCutscene();
		}
		if(!paused && promoScene){
			promoScene();
		}
		if(maxNotes){		
			showPanel(game.settings.x(512),game.settings.y(420),0,game.settings.y(86),0, "Maximum pages reached!");
			game.font2.draw(game.batch, "OK", game.settings.x(512-new GlyphLayout(game.font2, "OK").width/2 - 8), game.settings.y(494));
			pointer.setPosition(game.settings.x(464),game.settings.y(524)); 
			pointer.draw(game.batch);
		}
		// Delete dialog centred on the screen, with the pointer at the Yes or No slot.
		if(deleteConfirm){
			black.setAlpha(0.5f);
			black.draw(game.batch);
			yesNoNav[0].set(game.settings.x(382),game.settings.y(524));
			yesNoNav[1].set(game.settings.x(526),game.settings.y(524));
			showPanel(game.settings.x(512),game.settings.y(420),game.settings.x(300),game.settings.y(86),0, "");
			game.font2.draw(game.batch, "Delete Page?", game.settings.x(512-new GlyphLayout(game.font2, "Delete Page?").width/2 - 8), game.settings.y(542));
			game.font2.draw(game.batch, "Yes\t\tNo", game.settings.x(512-new GlyphLayout(game.font2, "Yes\t\tNo").width/2 - 8), game.settings.y(494));
			pointer.setPosition(yesNoNav[yesNoFocus-1].x,yesNoNav[yesNoFocus-1].y); 
			pointer.draw(game.batch);
		}
		// Inventory rows: slot i sits at y 588 - 36j - 16m with j = 0, 2 and m = 0, 1, so slot 1's
		// lines are at 588 and 552 and slot 2's at 500 and 464. A slot whose title contains the
		// empty marker shows 'Empty'.
		if(showInventory && !paused){
			showPanel(game.settings.x(522),game.settings.y(384),game.settings.x(596),game.settings.y(216),0, "");
			game.font2white.draw(game.batch, "Books Equipped", 512 - new GlyphLayout(game.font2, "Books Equipped").width / 2f, game.settings.x(640));
			int j=0;
			int m=0;
			for(int i=1;i<=2;i++){
				if( text.bookText[bookSlot[i]][0].contains("noBookEmptyNone")){
					game.font2grey.draw(game.batch, "Slot "+i+"  :", game.settings.x(252), game.settings.x(588-36*j-16*m));
					game.font2grey.draw(game.batch, "Empty", game.settings.x(512 - new GlyphLayout(game.font2, "Empty").width / 2f), game.settings.y(588-36*j-16*m));
				}else{
					game.font2grey.draw(game.batch, "Slot "+i+"  :", game.settings.x(252), game.settings.y(588-36*j-16*m));
					game.font2.draw(game.batch, text.bookText[bookSlot[i]][0], game.settings.x(352), game.settings.y(588-36*j-16*m));
					game.font2.draw(game.batch, text.bookText[bookSlot[i]][1], game.settings.x(400), game.settings.y(588-36*(j+1)-16*m));
				}
				j+=2;
				m+=1;
			}
			// During a transfer the pointer drifts right at 28 units per second and snaps back at
			// 228, a small bobbing cue.
			if(transferringBook){
			pointer.setPosition(inventoryMenu[pointerFocus-1].x,inventoryMenu[pointerFocus-1].y);
			inventoryMenu[pointerFocus-1].x +=game.settings.x(28)*Gdx.graphics.getDeltaTime();
			if(inventoryMenu[pointerFocus-1].x>=game.settings.x(228)){
				inventoryMenu[pointerFocus-1].x=game.settings.x(216);
			}
			pointer.draw(game.batch);

			}else if(!text.bookText[bookSlot[1]][0].contains("noBookEmptyNone") || !text.bookText[bookSlot[2]][0].contains("noBookEmptyNone")){
				
				// The swap hint shows when at least one slot holds a book.
				game.font2white.draw(game.batch, "switch slots",
									game.settings.x(654), game.settings.y(394));	
				dKey.draw(game.batch);
			}
		}
		if(showShelf && !paused){
			// The panel width comes from the widest title line among the four books on this spot,
			// plus 64.
			float widest=0;
			for(int i=0;i<4;i++){
				if(!text.bookText[shelfContents[atShelf][i]][0].contains("noBookEmptyNone")){
					if(widest<new GlyphLayout(game.font2, text.bookText[shelfContents[atShelf][i]][0]).width){
					widest=new GlyphLayout(game.font2, text.bookText[shelfContents[atShelf][i]][0]).width;}
					if(widest<new GlyphLayout(game.font2, text.bookText[shelfContents[atShelf][i]][1]).width){
						widest=new GlyphLayout(game.font2, text.bookText[shelfContents[atShelf][i]][1]).width;
					}
				}
			}
			showPanel(game.settings.x(522),game.settings.y(204),game.settings.x(widest+64),game.settings.y(396),0, "");
			if(atShelf==15){
				game.font2white.draw(game.batch, "Desk", game.settings.x(512 - new GlyphLayout(game.font2, "Desk").width / 2f), game.settings.y(640));
			}else{
				game.font2white.draw(game.batch, "Book Shelf", game.settings.x(512 - new GlyphLayout(game.font2, "Book Shelf").width / 2f), game.settings.y(640));
			}
			int j=0;
			int m=0;
			// Rows use the same spacing as the inventory; the row under the pointer is drawn in
			// the bright font and the rest in grey.
			for(int i=0;i<4;i++){
				if( text.bookText[shelfContents[atShelf][i]][0].contains("noBookEmptyNone")){
					if(pointerFocus==i+1){
					game.font2.draw(game.batch, "(Empty Slot)", game.settings.x(512 - new GlyphLayout(game.font2, "(Empty Slot)").width / 2f), game.settings.y(588-36*j-16*m));				
					}else{
					game.font2grey.draw(game.batch, "(Empty Slot)", game.settings.x(512 - new GlyphLayout(game.font2, "(Empty Slot)").width / 2f), game.settings.y(588-36*j-16*m));
					}
				}else{
					if(pointerFocus==i+1){
					game.font2.draw(game.batch, text.bookText[shelfContents[atShelf][i]][0], game.settings.x(512 - new GlyphLayout(game.font2, text.bookText[shelfContents[atShelf][i]][0]).width / 2f), game.settings.y(588-36*j-16*m));
					game.font2.draw(game.batch, text.bookText[shelfContents[atShelf][i]][1], game.settings.x(512 - new GlyphLayout(game.font2, text.bookText[shelfContents[atShelf][i]][1]).width / 2f), game.settings.y(588-36*(j+1)-16*m));					
					}else{
					game.font2grey.draw(game.batch, text.bookText[shelfContents[atShelf][i]][0], game.settings.x(512 - new GlyphLayout(game.font2, text.bookText[shelfContents[atShelf][i]][0]).width / 2f), game.settings.y(588-36*j-16*m));
					game.font2grey.draw(game.batch, text.bookText[shelfContents[atShelf][i]][1], game.settings.x(512 - new GlyphLayout(game.font2, text.bookText[shelfContents[atShelf][i]][1]).width / 2f), game.settings.y(588-36*(j+1)-16*m));
					}
				}
				j+=2;
				m+=1;
			}
		}
		if(showingLock){
			if(whichText==1){
				showLock(1);
			}else if(whichText==2){
				showLock(2);
			}else if(wifeLock){
				// The journal lock is drawn over the dimmed room, centred using an estimate of 48
				// units per character, with glyphs 52 apart.
				black.setAlpha(0.5f);
				black.draw(game.batch);
				passkeyX=(0 + game.settings.x(512 - text.keyLength[keyid]*48/2));
				game.font2white.draw(game.batch, "Enter Password", 0 + game.settings.x(428), game.settings.x(400));
				for(int i=0;i<text.keyLength[0];i++){
					passKey[i][keySetTo[0][i]].setPosition(passkeyX + i*game.settings.x(52), game.settings.y(480));
					passKey[i][keySetTo[0][i]].draw(game.batch);
					lockNav[i]=passkeyX + game.settings.x(16) + game.settings.x(52)*i;
				}
			keyPointer.setPosition(lockNav[keypointerFocus], game.settings.x(554));
			keyPointer.draw(game.batch);
			}			
		}
		if(showPainting && !paused){
			black.setAlpha(0.8f);
			black.draw(game.batch);
			painting.draw(game.batch);
		}
		if(promoScene && sceneStep >= 61){
			black.draw(game.batch);
		}
		// The Paused label uses a 5× font scale and restores 3× afterwards, since font2 is shared.
		if(paused){
			if(showBook>0 || showingLock || wifeJournal || showMenu){
				black.draw(game.batch);
			}
			if(showMenu==false){
			game.font2.getData().setScale(game.settings.screenWidth/1440f*5);
			game.font2.draw(game.batch, "Paused", game.settings.x(444), game.settings.y(660));
			game.font2.getData().setScale(game.settings.screenWidth/1440f*3);
			keyHint.draw(game.batch);
			}
		}
		// Main menu rows, 40 apart; the pointer follows menuMenu for pointerFocus 1 to 6.
		if(showMenu && !quitConfirm && !saveMenu && !loadMenu && !settingsMenu){
			showPanel(game.settings.x(522),game.settings.y(336),game.settings.x(280),game.settings.y(258),0, "");				
		game.font2white.draw(game.batch, "Return to Game",
								game.settings.x(422), game.settings.y(620));	
		game.font2white.draw(game.batch, "Save Game",
				game.settings.x(422), game.settings.y(580));	
		game.font2white.draw(game.batch, "Load Game",
				game.settings.x(422), game.settings.y(540));	
		game.font2white.draw(game.batch, "Settings",
				game.settings.x(422), game.settings.y(500));	
		game.font2white.draw(game.batch, "Quit to Main Menu",
				game.settings.x(422), game.settings.y(460));	
		game.font2white.draw(game.batch, "Quit to Desktop",
				game.settings.x(422), game.settings.y(420));	
		pointer.draw(game.batch);
		}
		if(quitConfirm){
		yesNoNav[0].set(game.settings.x(382),game.settings.y(528));
		yesNoNav[1].set(game.settings.x(526),game.settings.y(528));
		showPanel(game.settings.x(512),game.settings.y(420),game.settings.x(550),game.settings.y(86),0, "");				
		game.font2.draw(game.batch, "Unsaved progess will be lost. Quit anyway?",
				game.settings.x(512-new GlyphLayout(game.font2, "Unsaved progess will be lost. Quit anyway?").width/2 - 8), game.settings.y(542));	
		game.font2.draw(game.batch, "Yes\t\tNo",
				game.settings.x(512-new GlyphLayout(game.font2, "Yes\t\tNo").width/2 - 8), game.settings.y(498));	
		pointer.setPosition(yesNoNav[yesNoFocus-1].x,yesNoNav[yesNoFocus-1].y); 
			pointer.draw(game.batch);
		}
		// The save slots show the four timeStamp strings; rows 3 to 6 map to slots 0 to 3 by
		// pointerFocus - 3.
		if(saveMenu && !overwriteConfirm){
		showPanel(game.settings.x(522),game.settings.y(336),game.settings.x(280),game.settings.y(258),0, "");				
		game.font2grey.draw(game.batch, "Save Game",
				game.settings.x(516-new GlyphLayout(game.font2, "Save Game").width/2f), game.settings.y(620));	
		game.font2white.draw(game.batch, "Back",
				game.settings.x(516-new GlyphLayout(game.font2, "Save Game").width/2f), game.settings.y(580));	
		game.font2white.draw(game.batch, game.settings.timeStamp[0], game.settings.x(516-new GlyphLayout(game.font2, "Save Game").width/2f), game.settings.y(540));	
		game.font2white.draw(game.batch, game.settings.timeStamp[1], game.settings.x(516-new GlyphLayout(game.font2, "Save Game").width/2f), game.settings.y(500));	
		game.font2white.draw(game.batch, game.settings.timeStamp[2], game.settings.x(516-new GlyphLayout(game.font2, "Save Game").width/2f), game.settings.y(460));	
		game.font2white.draw(game.batch, game.settings.timeStamp[3], game.settings.x(516-new GlyphLayout(game.font2, "Save Game").width/2f), game.settings.y(420));	
		pointer.draw(game.batch);
		}
		if(overwriteConfirm){
		yesNoNav[0].set(game.settings.x(390),game.settings.y(524));
		yesNoNav[1].set(game.settings.x(530),game.settings.y(524));
		showPanel(game.settings.x(512),game.settings.y(420),game.settings.x(550),game.settings.y(86),0, "");				
		game.font2.draw(game.batch, "Overwrite existing data?",
				game.settings.x(512-new GlyphLayout(game.font2, "Overwrite existing data?").width/2 - 8), game.settings.y(542));	
		game.font2.draw(game.batch, "Yes\t\tNo",
				game.settings.x(512-new GlyphLayout(game.font2, "Yes\t\tNo").width/2 - 8), game.settings.y(494));	
		pointer.setPosition(yesNoNav[yesNoFocus-1].x,yesNoNav[yesNoFocus-1].y); 
			pointer.draw(game.batch);
		}
		if(loadMenu && !loadConfirm){
		showPanel(game.settings.x(522),game.settings.y(336),game.settings.x(280),game.settings.y(258),0, "");				
		game.font2grey.draw(game.batch, "Load Game",
				game.settings.x(516-new GlyphLayout(game.font2, "Load Game").width/2f), game.settings.y(620));	
		game.font2white.draw(game.batch, "Back",
				game.settings.x(516-new GlyphLayout(game.font2, "Load Game").width/2f), game.settings.y(580));	
		game.font2white.draw(game.batch, game.settings.timeStamp[0], game.settings.x(516-new GlyphLayout(game.font2, "Load Game").width/2f), game.settings.y(540));	
		game.font2white.draw(game.batch, game.settings.timeStamp[1], game.settings.x(516-new GlyphLayout(game.font2, "Load Game").width/2f), game.settings.y(500));	
		game.font2white.draw(game.batch, game.settings.timeStamp[2], game.settings.x(516-new GlyphLayout(game.font2, "Load Game").width/2f), game.settings.y(460));	
		game.font2white.draw(game.batch, game.settings.timeStamp[3], game.settings.x(516-new GlyphLayout(game.font2, "Load Game").width/2f), game.settings.y(420));	
		pointer.draw(game.batch);
		}
		if(loadConfirm){
		yesNoNav[0].set(game.settings.x(388),game.settings.y(528));
		yesNoNav[1].set(game.settings.x(532),game.settings.y(528));
		showPanel(game.settings.x(512),game.settings.y(420),game.settings.x(550),game.settings.y(86),0, "");				
		game.font2.draw(game.batch, "Load Game?",
				game.settings.x(512-new GlyphLayout(game.font2, "Load Game?").width/2 - 8), game.settings.y(542));	
		game.font2.draw(game.batch, "Yes\t\tNo",
				game.settings.x(512-new GlyphLayout(game.font2, "Yes\t\tNo").width/2 - 8), game.settings.y(498));	
		pointer.setPosition(yesNoNav[yesNoFocus-1].x,yesNoNav[yesNoFocus-1].y); 
			pointer.draw(game.batch);
		}
		// Settings rows: 2 back, 3 fullscreen, 4 gamma, 5 music volume, 6 effects volume.
		if(settingsMenu){
		showPanel(game.settings.x(522),game.settings.y(336),game.settings.x(280),game.settings.y(258),0, "");				
		game.font2grey.draw(game.batch, "Settings",
				game.settings.x(516-new GlyphLayout(game.font2, "Settings").width/2f), game.settings.y(620));	
		game.font2white.draw(game.batch, "Back",
				game.settings.x(422), game.settings.y(580));	
		game.font2white.draw(game.batch, "Fullscreen: "+game.settings.fullscreenOnOff,
				game.settings.x(422), game.settings.y(540));	
		game.font2white.draw(game.batch, "Gamma: "+String.format("%.1f", game.settings.gamma),
				game.settings.x(422), game.settings.y(500));	
		game.font2white.draw(game.batch, "Music Volume: "+game.settings.musicVolume,
				game.settings.x(422), game.settings.y(460));	
		game.font2white.draw(game.batch, "FX Volume: "+game.settings.fxVolume,
				game.settings.x(422), game.settings.y(420));	
		pointer.draw(game.batch);
		}
		// Opening fade: once stateTime passes 2, darkness drops by 0.3 per second, so the screen
		// clears in about 3.3 seconds.
		if(darkness>0 && !promoScene && !ending){
			if(stateTime>2){
				darkness-=0.3f*timeConstant;
				if(darkness<=0){
					darkness=0;
				}
				black.setAlpha(darkness);
			}
			black.draw(game.batch);
		}
		// The ending's early steps draw the fade over the overlays as well.
		if(ending && sceneStep<2){
			black.setAlpha(darkness);
			black.draw(game.batch);
		}
		game.batch.end();
		// Holding L skips the intro and marks it as seen.
		if(Gdx.input.isKeyPressed(Keys.L)){
			cutscene=false;
			checkpoint[0]=true;
		}
	}

	// Keyboard input for menus, books, shelves, candles, the lock and the settings
	public class InputHandler extends InputAdapter {
		/**
		 * Handles one key per call. Each key has its own if-block, tested in order, so later
		 * blocks in the same call see the state earlier blocks changed. Always returns false.
		 */
		@Override
		public boolean keyDown(int keycode) {

			// Pause
			if (keycode == Keys.SPACE && stateTime > 3.5 && !cutscene && !showMenu) {
				// Space toggles pause only after 3.5 s of the current play minute and outside
				// cutscenes and the menu; pausing also freezes the light pulse.
				if (paused == false) {
					paused = true;
					lightOscillate = false;
					black.setAlpha(0.5f);
				} else if (paused == true) {
					paused = false;
					lightOscillate = true;
					black.setAlpha(0.0f);
				}
			}

			// Show player X/Y
			if (keycode == Keys.P && !showingnotes) {
				// P prints the player position to standard output.
				System.out.println(sprites[player].getX() + " - " + sprites[player].getY());
			}

			// Toggle Lantern
			if (keycode == Keys.F && !paused && !showingnotes && showBook == 0 && !cutscene) {
				// The lantern swaps the player frames between the lit row (y 48) and the dark row
				// (y 36); it is not toggled while the shelf panel is open.
				if (!showShelf) {
					if (lanternon == false) {
						for (int i = 0; i < 22; i++) {
							playerFrames[i] = new TextureRegion(spriteSheet, (0 + i * 7), 48, 7, 12);
						}
						lanternon = true;
						lightup.play(game.settings.fxVolume / 100.0F);
					} else if (lanternon == true) {
						for (int i = 0; i < 22; i++) {
							playerFrames[i] = new TextureRegion(spriteSheet, (0 + i * 7), 36, 7, 12);
						}
						lanternon = false;
						flameout.play(game.settings.fxVolume / 100.0F);
					}
				} // end if shelf
				// Pressing F also dismisses the too-dark line, whatever the lantern state.
				if (tooDark) {
					tooDark = false;
					notesHint = false;
					dialogueLength = 0;
					stopmovement = false;
					panelShowing = false;
				}
			} // end lantern

			// Toggle Inventory
			if (keycode == Keys.W && !paused && !showingnotes && !showShelf && showBook == 0 && !cutscene
					&& dialogueLength == 0 && !demo) {
				// W opens or closes the inventory only when no other panel, text view or dialogue
				// is active.
				if (showInventory == false) {
					showInventory = true;
					stopmovement = true;
					panelShowing = true;
				} else if (showInventory == true) {
					showInventory = false;
					stopmovement = false;
					panelShowing = false;
				}
			}

			// Interact key
			if (keycode == Keys.D && ((!paused && (!showingnotes || deleteConfirm) && showBook == 0) || showMenu)
					&& !cutscene) {

				if (demo) {
					demo = false;
				}
				// D dispatch in priority order: a pending confirmation, the menus, advancing
				// dialogue, candles, shelves, the inventory swap, then the examine triggers.
				// During a shelf pick or a transfer, D goes to shelfActions instead.
				if (!showShelf && !transferringBook) {
					if (((deleteConfirm || thoughts == 5 || thoughts == 16 || thoughts == 21) && !showMenu) || quitConfirm
							|| overwriteConfirm || loadConfirm) {
						// Confirmation menus
						yesNoSelect();
					} else {
						// Menu selection
						if (showMenu && !quitConfirm && !saveMenu && !loadMenu && !settingsMenu) {
							// Continue: if the notes were open under the menu, the text area gets
							// the keyboard back.
							if (pointerFocus == 1) {
								// Continue
								showMenu = false;
								paused = false;
								black.setAlpha(0.0f);
								if (showingnotes) {
									Gdx.input.setInputProcessor(notesUI);
								}
							} else if (pointerFocus == 2) {
								// Save Menu
								buttonpressed = true;
								// Rows shift right to make room for the slot list; row 2 is Back.
								saveMenu = true;
								menuMenu[1].x = game.settings.x(420);
								menuMenu[2].x = game.settings.x(420);
								menuMenu[3].x = game.settings.x(420);
								menuMenu[4].x = game.settings.x(420);
								menuMenu[5].x = game.settings.x(420);
								pointer.setPosition(menuMenu[1].x, menuMenu[1].y);
								pointerFocus = 2;
							} else if (pointerFocus == 3) {
								// Load Menu
								loadMenu = true;
								menuMenu[1].x = game.settings.x(420);
								menuMenu[2].x = game.settings.x(420);
								menuMenu[3].x = game.settings.x(420);
								menuMenu[4].x = game.settings.x(420);
								menuMenu[5].x = game.settings.x(420);
								pointer.setPosition(menuMenu[1].x, menuMenu[1].y);
								pointerFocus = 2;
							} else if (pointerFocus == 4) {
								// Settings Menu
								settingsMenu = true;
								pointer.setPosition(menuMenu[1].x, menuMenu[1].y);
								pointerFocus = 2;
							} else if (pointerFocus == 5 || pointerFocus == 6) {
								// Quit
								quitConfirm = true;
								// Both quit rows share one confirmation; yesNoSelect reads
								// pointerFocus to tell the main menu from the desktop.
								yesNoFocus = 1;
							}
						} else if (saveMenu && !overwriteConfirm) {
							// Save game slots
							if (pointerFocus == 2) {
								saveMenu = false;
								pointerFocus = 1;
								pointer.setPosition(menuMenu[0].x, menuMenu[0].y);
								menuMenu[1].x = game.settings.x(390);
								menuMenu[2].x = game.settings.x(390);
								menuMenu[3].x = game.settings.x(390);
								menuMenu[4].x = game.settings.x(390);
								menuMenu[5].x = game.settings.x(390);
							} else if (pointerFocus > 2) {
								// A slot whose timeStamp contains 'Empty' is saved to directly;
								// any other asks before overwriting.
								if (!game.settings.timeStamp[pointerFocus - 3].contains("Empty")) {
									// A save is already in this slot, confirm overwrite
									overwriteConfirm = true;
									yesNoFocus = 1;
								} else {
									// Slot is empty, save the current game to it
									game.settings.playerSlot = pointerFocus - 3;
									// Saves time, position, notes, books, shelves, candles,
									// lantern and checkpoints, then writes the settings and closes
									// the menu.
									game.settings.saveGame(hoursPlayed, minPlayed, secPlayed, x, y, notesTotalPages,
											notesCurrentPage, notePages, bookSlot, shelfContents, candlelit, lanternon,
											checkpoint);
									game.settings.setSettings();
									saveSound.play(game.settings.fxVolume / 100.0F);
									if (saveMenu || loadMenu) {
										menuMenu[1].x = game.settings.x(390);
										menuMenu[2].x = game.settings.x(390);
										menuMenu[3].x = game.settings.x(390);
										menuMenu[4].x = game.settings.x(390);
										menuMenu[5].x = game.settings.x(390);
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
									black.setAlpha(0.0f);
								}
							}
						} else if (loadMenu && !loadConfirm) {
							// Load Game Menu
							if (pointerFocus == 2) {
								loadMenu = false;
								pointerFocus = 1;
								pointer.setPosition(menuMenu[0].x, menuMenu[0].y);
								menuMenu[1].x = game.settings.x(390);
								menuMenu[2].x = game.settings.x(390);
								menuMenu[3].x = game.settings.x(390);
								menuMenu[4].x = game.settings.x(390);
								menuMenu[5].x = game.settings.x(390);
							} else if (pointerFocus > 2) {
								// Loading an empty slot only plays the error sound.
								if (game.settings.timeStamp[pointerFocus - 3].contains("Empty")) {
									// Nothing saved in this slot
									error.play(game.settings.fxVolume / 100.0F);
								} else {
									// Save found, confirm loading
									loadConfirm = true;
									yesNoFocus = 1;
								}
							}
						} else if (settingsMenu) {
							// Settings Menu
							if (pointerFocus == 2) {
								// Back
								if (settingsChanged) {
									game.settings.setSettings();
									settingsChanged = false;
								}
								settingsMenu = false;
								pointerFocus = 1;
								pointer.setPosition(menuMenu[0].x, menuMenu[0].y);
							}
							// D on the fullscreen row toggles it, as Left and Right do.
							if (pointerFocus == 3) {
								// Fullscreen toggle
								if (game.settings.fullscreen) {
									game.settings.fullscreen = false;
									game.settings.fullscreenOnOff = "OFF";
									game.settings.setFullScreen();
									Gdx.input.setCursorCatched(false);
								} else {
									game.settings.fullscreen = true;
									game.settings.fullscreenOnOff = "ON";
									game.settings.setFullScreen();
									Gdx.input.setCursorCatched(true);
								}
								settingsChanged = true;
							}
						} else if (dialogueLength > 0) {
							// Advance dialogue
							dialogueLength--;
							// When the last press closes the dialogue, the one-line panel flags
							// clear; prompts 5 and 16 keep the player locked, since their answer
							// is handled by yesNoSelect.
							if (dialogueLength == 0) {
								tooDark = false;
								notesHint = false;
								if (thoughts != 5 && thoughts != 16) {
									stopmovement = false;
									panelShowing = false;
									thoughts = 0;
								}
							}
						} else if (atCandle > 0) {
							// Light candles
							for (int i = 1; i <= 6; i++) {
								// D toggles the candle the player faces, lighting it or putting it
								// out.
								if (atCandle == i) {
									if (candlelit[i] == false) {
										candlelit[i] = true;
										lightup.play(game.settings.fxVolume / 100.0F);
									} else if (candlelit[i] == true) {
										candlelit[i] = false;
										flameout.play(game.settings.fxVolume / 100.0F);
									}
								}
							}
						} else if (atShelf > 0 && !panelShowing && whichText == 0) {
							// At Bookshelf
							if (!lanternon && (!(atShelf == 15 && candlelit[6]))) {
								// Shelves need the lantern; the desk also works while candle 6 is
								// lit. Either way the player stays locked until the panel closes.
								tooDark = true;
								dialogueLength = 1;
							} else {
								showShelf = true;
								pointerFocus = 1;
							}
							stopmovement = true;
							panelShowing = true;
						} else if (showInventory && !transferringBook) {
							// Inventory: swap the two carried books
							bookToTransfer = bookSlot[1];
							// Swaps the two carried books, using bookToTransfer as the temporary.
							bookSlot[1] = bookSlot[2];
							bookSlot[2] = bookToTransfer;
						} else if (!paused && !cutscene && (thoughts == 0)) {
							// Interactable Item Menus
							if (x >= game.settings.x(198) && x <= game.settings.x(258) && y >= game.settings.y(668)
									&& y <= game.settings.y(672) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								// Examine spots: each is a box in front of an object with a
								// required facing. They are tested in sequence, so a later match
								// would override an earlier one.
								thoughts = 1;
							}
							if (x >= game.settings.x(284) && x <= game.settings.x(308) && y >= game.settings.y(672)
									&& y <= game.settings.y(676) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 2;
							}
							if (x >= game.settings.x(304) && x <= game.settings.x(308) && y >= game.settings.y(654)
									&& y <= game.settings.y(676) && direction == 4 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 3;
							}
							if (x >= game.settings.x(449) && x <= game.settings.x(482) && y >= game.settings.y(668)
									&& y <= game.settings.y(672) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 4;
							}
							if (x >= game.settings.x(220) && x <= game.settings.x(234) && y >= game.settings.y(552)
									&& y <= game.settings.y(556) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false && wifeJournal == false && wifeLock == false) {
								// Journal spot: before any answer it asks for the password, after
								// No it shows 'I won't look', and after Yes it opens the journal
								// directly. A second spot at y 603 to 608, facing down, offers the
								// same choice.
								if ((checkpoint[9] || checkpoint[10]) == false) {
									thoughts = 5;
								} else if (checkpoint[9]) {
									thoughts = 22;
								} else if (checkpoint[10]) {
									wifeJournal = true;
									stopmovement = true;
								}
							}
							if (x >= game.settings.x(220) && x <= game.settings.x(234) && y >= game.settings.y(603) && y <= game.settings.y(608)
									&& direction == 1 && !panelShowing && showBook == 0 && notesHint == false) {
								if ((checkpoint[9] || checkpoint[10]) == false) {
									thoughts = 5;
								} else if (checkpoint[9]) {
									thoughts = 22;
								} else if (checkpoint[10]) {
									wifeJournal = true;
									stopmovement = true;
								}
							}
							if (x >= game.settings.x(316) && x <= game.settings.x(393) && y >= game.settings.y(552)
									&& y <= game.settings.y(556) && direction == 1 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 6;
							}
							if (x >= game.settings.x(456) && x <= game.settings.x(460) && y >= game.settings.y(554)
									&& y <= game.settings.y(605) && direction == 4 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 7;
							}
							if (x >= game.settings.x(460) && x <= game.settings.x(464) && y >= game.settings.y(373)
									&& y <= game.settings.y(390) && direction == 4 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 8;
							}
							if (x >= game.settings.x(193) && x <= game.settings.x(263) && y >= game.settings.y(404)
									&& y <= game.settings.y(408) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 9;
							}
							if (x >= game.settings.x(309) && x <= game.settings.x(323) && y >= game.settings.y(408)
									&& y <= game.settings.y(412) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 10;
							}
							if (x >= game.settings.x(336) && x <= game.settings.x(352) && y >= game.settings.y(412)
									&& y <= game.settings.y(416) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 11;
							}
							if (x >= game.settings.x(515) && x <= game.settings.x(537) && y >= game.settings.y(280)
									&& y <= game.settings.y(284) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 12;
							}
							if (x >= game.settings.x(552) && x <= game.settings.x(577) && y >= game.settings.y(280)
									&& y <= game.settings.y(284) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 13;
							}
							if (x >= game.settings.x(603) && x <= game.settings.x(612) && y >= game.settings.y(268)
									&& y <= game.settings.y(272) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 14;
							}
							if (x >= game.settings.x(645) && x <= game.settings.x(660) && y >= game.settings.y(272)
									&& y <= game.settings.y(276) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 15;
							}
							if (x >= game.settings.x(676) && x <= game.settings.x(710) && y >= game.settings.y(280)
									&& y <= game.settings.y(284) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false && showPainting == false) {
								thoughts = 16;
							}
							if (x >= game.settings.x(710) && x <= game.settings.x(804) && y >= game.settings.y(232)
									&& y <= game.settings.y(236) && direction == 1 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 17;
							}
							if (x >= game.settings.x(788) && x <= game.settings.x(807) && y >= game.settings.y(280)
									&& y <= game.settings.y(284) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 18;
							}
							if (x >= game.settings.x(628) && x <= game.settings.x(641) && y >= game.settings.y(676)
									&& y <= game.settings.y(680) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 19;
							}
							if (x >= game.settings.x(667) && x <= game.settings.x(703) && y >= game.settings.y(672)
									&& y <= game.settings.y(676) && direction == 3 && !panelShowing && showBook == 0
									&& notesHint == false) {
								thoughts = 20;
							}
						}
					}
				} else {
					// Shelf actions
					shelfActions();
				} // end if shelf
			} // end interact

			// Show book 1
			if (keycode == Keys.Q && (viewingText
					|| textY < game.settings.y(-14)) && !paused && !showingnotes && !showShelf && !cutscene && !exittext
					&& dialogueLength == 0 && !wifeJournal) {
				// Q: a slot holding no book only plays the error sound.
				if (text.bookText[bookSlot[1]][0].contains("noBookEmptyNone")) {
					error.play(game.settings.fxVolume / 100.0F);
				} else if (!(lanternon) && // Disable text if too dark
						!(candlelit[1] && x >= game.settings.x(368) && x <= game.settings.x(460) && y >= game.settings.y(644)
								&& y <= game.settings.y(676))
						&& !(candlelit[2] && x >= game.settings.x(252) && x <= game.settings.x(356)
								&& y >= game.settings.y(524) && y <= game.settings.y(594))
						&& !(candlelit[3] && x >= game.settings.x(192) && x <= game.settings.x(272)
								&& y >= game.settings.y(524) && y <= game.settings.y(612))
						&& !(candlelit[4] && x >= game.settings.x(248) && x <= game.settings.x(348)
								&& y >= game.settings.y(380) && y <= game.settings.y(416))
						&& !(candlelit[5] && x >= game.settings.x(568) && x <= game.settings.x(672)
								&& y >= game.settings.y(248) && y <= game.settings.y(284))
						&& !(candlelit[6] && x >= game.settings.x(720) && x <= game.settings.x(808)
								&& y >= game.settings.y(604) && y <= game.settings.y(660))
						&& !(x >= game.settings.x(192) && x <= game.settings.x(307) && y >= game.settings.y(600)
								&& y <= game.settings.y(676))) {
					// Without a light, Q toggles the too-dark line and closes the inventory.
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
					if (demo) {
						demo = false;
					} else {
						// Q opens slot 1 when it is already showing or when its id is outside 2 to
						// 7; for ids 2 to 7 the locked message is raised instead.
						if (whichText == 1 || ((bookSlot[1] < 2 || bookSlot[1] > 7))
								|| text.bookText[bookSlot[1]][0].contains("noBookEmptyNone")) {
							// A fresh open checks the locks first; a locked book sets keyid and
							// lock1, so the lock is drawn in place of its pages.
							if (whichText != 1 && text.bookText[bookSlot[1]][0].contains("noBookEmptyNone") == false) {
								lock1 = false;
								for (int i = 0; i < 8; i++) {
									if (bookSlot[1] == locks[i] && !text.keySolved[i]) {
										setLock(bookSlot[1]);
										lock1 = true;
										keypointerFocus = 0;
										break;
									}
								}
								// The open sound plays only when coming from a closed view and the
								// book is not locked.
								if (!lock1 && whichText == 0) {
									openbook.play(game.settings.fxVolume / 100.0F);
								}
								whichText = 1;
								stopmovement = true;
								// Opening a book closes the inventory and shelf panels.
								if (showInventory || showShelf) {
									showInventory = false;
									showShelf = false;
									panelShowing = false;
								}
							} else if (bookSlot[1] == 0) {
								error.play(game.settings.fxVolume / 100.0F);
							}
						} else if (!showInventory) {
							demo = true;
						}
					}
				}
			} // End book 1

			// Show book 2
			if (keycode == Keys.E && (viewingText
					|| textY < game.settings.y(-14)) && !paused && !showingnotes && !showShelf && !cutscene && !exittext
					&& dialogueLength == 0 && !wifeJournal) {
				// E mirrors Q for slot 2, using lock2 and whichText 2.
				if (text.bookText[bookSlot[2]][0].contains("noBookEmptyNone")) {
					error.play(game.settings.fxVolume / 100.0F);
				} else if (!(lanternon) && // disable text if too dark
						!(candlelit[1] && x >= game.settings.x(368) && x <= game.settings.x(460) && y >= game.settings.y(644)
								&& y <= game.settings.y(676))
						&& !(candlelit[2] && x >= game.settings.x(252) && x <= game.settings.x(356)
								&& y >= game.settings.y(524) && y <= game.settings.y(594))
						&& !(candlelit[3] && x >= game.settings.x(192) && x <= game.settings.x(272)
								&& y >= game.settings.y(524) && y <= game.settings.y(612))
						&& !(candlelit[4] && x >= game.settings.x(248) && x <= game.settings.x(348)
								&& y >= game.settings.y(380) && y <= game.settings.y(416))
						&& !(candlelit[5] && x >= game.settings.x(568) && x <= game.settings.x(672)
								&& y >= game.settings.y(248) && y <= game.settings.y(284))
						&& !(candlelit[6] && x >= game.settings.x(720) && x <= game.settings.x(808)
								&& y >= game.settings.y(604) && y <= game.settings.y(660))
						&& !(x >= game.settings.x(192) && x <= game.settings.x(307) && y >= game.settings.y(600)
								&& y <= game.settings.y(676))) {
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
					if (demo) {
						demo = false;
					} else {
						if (whichText == 2 || ((bookSlot[2] < 2 || bookSlot[2] > 7))
								|| text.bookText[bookSlot[2]][0].contains("noBookEmptyNone")) {
							if (whichText != 2 && text.bookText[bookSlot[2]][0].contains("noBookEmptyNone") == false) {
								lock2 = false;
								for (int i = 0; i < 8; i++) {
									if (bookSlot[2] == locks[i] && !text.keySolved[i]) {
										setLock(bookSlot[2]);
										lock2 = true;
										keypointerFocus = 0;
										break;
									}
								}
								if (!lock2 && whichText == 0) {
									openbook.play(game.settings.fxVolume / 100.0F);
								}
								whichText = 2;
								stopmovement = true;
								if (showInventory) {
									showInventory = false;
									panelShowing = false;
								}
							}
						} else if (!showInventory) {
							demo = true;
						}
					}
				}
			} // End book 2

			// Close Panel 1
			if (keycode == Keys.S && ((!paused || showMenu) && (!showingnotes || deleteConfirm)) && !cutscene) {
				// S is the back key: it cancels a confirmation, or else closes the topmost panel
				// in the order below.
				if (demo) {
					demo = false;
				}

				if (((deleteConfirm || thoughts == 5 || thoughts == 16) && !paused) || quitConfirm || overwriteConfirm
						|| loadConfirm) {
					// Cancelling a save or load confirmation returns the pointer to the chosen
					// slot; other dialogs reset it to row 1.
					if (!loadConfirm && !overwriteConfirm) {
						pointer.setPosition(menuMenu[0].x, menuMenu[0].y);
						pointerFocus = 1;
					} else {
						pointer.setPosition(menuMenu[pointerFocus - 1].x, menuMenu[pointerFocus - 1].y);
					}
					overwriteConfirm = false;
					loadConfirm = false;
					quitConfirm = false;
					deleteConfirm = false;
					// Cancelling an examine prompt also releases the player.
					if (thoughts > 0) {
						dialogueLength--;
						stopmovement = false;
						panelShowing = false;
						thoughts = 0;
					}
				} else {
					// Stop displaying speech bubble

					if (dialogueLength > 0 && !showMenu) {
						dialogueLength--;
						if (dialogueLength == 0) {
							tooDark = false;
							notesHint = false;
							if (thoughts != 5 && thoughts != 16) {
								stopmovement = false;
								panelShowing = false;
								thoughts = 0;
							}
						}
					}
					// Close Menu
					else if (showMenu && !quitConfirm && !saveMenu && !loadMenu && !settingsMenu) {
						showMenu = false;
						paused = false;
						black.setAlpha(0.0f);
						if (showingnotes) {
							Gdx.input.setInputProcessor(notesUI);
						}
					}
					// Close saveMenu
					else if (saveMenu && !overwriteConfirm) {
						saveMenu = false;
						pointerFocus = 1;
						pointer.setPosition(menuMenu[0].x, menuMenu[0].y);
						menuMenu[1].x = game.settings.x(390);
						menuMenu[2].x = game.settings.x(390);
						menuMenu[3].x = game.settings.x(390);
						menuMenu[4].x = game.settings.x(390);
						menuMenu[5].x = game.settings.x(390);
					}
					// Close loadMenu
					else if (loadMenu && !loadConfirm) {
						loadMenu = false;
						pointerFocus = 1;
						pointer.setPosition(menuMenu[0].x, menuMenu[0].y);
						menuMenu[1].x = game.settings.x(390);
						menuMenu[2].x = game.settings.x(390);
						menuMenu[3].x = game.settings.x(390);
						menuMenu[4].x = game.settings.x(390);
						menuMenu[5].x = game.settings.x(390);
					}
					// Close settingsMenu
					else if (settingsMenu) {
						// A settings sub-mode is left first; only then does S close the settings
						// list and write any changes.
						if (setGamma) {
							menuMenu[pointerFocus - 1].x = game.settings.x(382);
							setGamma = false;
						} else if (setMusicVolume) {
							menuMenu[pointerFocus - 1].x = game.settings.x(382);
							setMusicVolume = false;
						} else if (setFxVolume) {
							menuMenu[pointerFocus - 1].x = game.settings.x(382);
							setFxVolume = false;
						} else {
							if (settingsChanged) {
								game.settings.setSettings();
								settingsChanged = false;
							}
							settingsMenu = false;
							pointerFocus = 1;
							pointer.setPosition(menuMenu[0].x, menuMenu[0].y);
						}
					}
					// Close bookshelf panel
					else if (showShelf) {
						showShelf = false;
						stopmovement = false;
						panelShowing = false;
					}
					// Close inventory panel
					else if (showInventory && !transferringBook) {
						showInventory = false;
						stopmovement = false;
						panelShowing = false;
					}
					// Close text popup
					else if (showBook > 0) {
						// Closing a book plays the open sound unless a lock was showing; exitText
						// then resets the view.
						if (!showingLock) {
							openbook.play(game.settings.fxVolume / 100.0F);
						}
						exittext = true;
						whichText = 0;
						black.setAlpha(0.0f);
						showBook = 0;
						stopmovement = false;
					}
					// Close transfer popup
					else if (transferringBook) {
						// Cancelling a transfer returns to the shelf with the picked row selected
						// again.
						transferringBook = false;
						showInventory = false;
						showShelf = true;
						pointerFocus = shelfSlot + 1;
						inventoryMenu[0].x = game.settings.x(216);
						inventoryMenu[1].x = game.settings.x(216);
					}
					// Close painting view
					else if (showPainting) {
						stopmovement = false;
						showPainting = false;
						// Closing the painting fades its music out.
						fadeMusic = true;
					}
					// Close wifeLock
					else if (wifeLock) {
						stopmovement = false;
						wifeLock = false;
						keypointerFocus = 0;
						showingLock = false;
					} else if (wifeJournal) {
						stopmovement = false;
						wifeJournal = false;
					}
				}
			} // End close panel 1

			// Process control inputs
			if (!paused && (viewingText || wifeJournal) && pageturn == 0 && !showingLock && !deleteConfirm) {
				// Page Turning

				if (keycode == Keys.RIGHT) {
					// Right advances two pages while the next left page has an entry. The flip is
					// drawn in render and blocks further turns until it ends.
					if (showBook == 1 && text.bookText[bookSlot[1]][currentPage[0] + 2] != null) {
						currentPage[0] = currentPage[0] + 2;
						pageturn = 1;
						page.play(game.settings.fxVolume / 100.0F * 0.3f);
					} else if (showBook == 2 && text.bookText[bookSlot[2]][currentPage[1] + 2] != null) {
						currentPage[1] = currentPage[1] + 2;
						pageturn = 1;
						page.play(game.settings.fxVolume / 100.0F * 0.3f);
					} else if (wifeJournal && text.bookText[61][currentPage[2] + 2] != null) {
						currentPage[2] = currentPage[2] + 2;
						pageturn = 1;
						page.play(game.settings.fxVolume / 100.0F * 0.3f);
					}
				}

				if (keycode == Keys.LEFT) {
					// Left goes back two pages, stopping at page 2.
					if (showBook == 1 && currentPage[0] > 2) {
						currentPage[0] = currentPage[0] - 2;
						pageturn = 2;
						page.play(game.settings.fxVolume / 100.0F * 0.3f);
					} else if (showBook == 2 && currentPage[1] > 2) {
						currentPage[1] = currentPage[1] - 2;
						pageturn = 2;
						page.play(game.settings.fxVolume / 100.0F * 0.3f);
					} else if (wifeJournal && currentPage[2] > 2) {
						currentPage[2] = currentPage[2] - 2;
						pageturn = 2;
						page.play(game.settings.fxVolume / 100.0F * 0.3f);
					}
				}
			} // End Page Turn
			else if ((deleteConfirm || thoughts == 5 || thoughts == 16 || thoughts == 21) && !paused || quitConfirm
					|| overwriteConfirm || loadConfirm) {
				// Confirmation menus
				if (keycode == Keys.RIGHT) {
					// Left and Right both just toggle between Yes (1) and No (2).
					if (yesNoFocus == 2) {
						yesNoFocus = 1;
					} else {
						yesNoFocus++;
					}
				}
				if (keycode == Keys.LEFT) {
					if (yesNoFocus == 1) {
						yesNoFocus = 2;
					} else {
						yesNoFocus--;
					}
				}
			} else if (showingLock && lockSolved == false) {
				if (keycode == Keys.RIGHT && !paused) {
					// Left and Right move along the password, wrapping at both ends.
					if (keypointerFocus == (text.keyLength[keyid] - 1)) {
						keypointerFocus = 0;
					} else {
						keypointerFocus++;
					}
					keyPointer.setPosition(lockNav[keypointerFocus], game.settings.y(554));
				}
				if (keycode == Keys.LEFT && !paused) {
					if (keypointerFocus == 0) {
						keypointerFocus = (text.keyLength[keyid] - 1);
					} else {
						keypointerFocus--;
					}
					keyPointer.setPosition(lockNav[keypointerFocus], game.settings.y(554));
				}

				if (keycode == Keys.DOWN && !paused) {
					// Down steps to the next character and Up to the previous one, wrapping
					// between 0 and 26; example: at 26, Down gives 0.
					if (keySetTo[keyid][keypointerFocus] == 26) {
						keySetTo[keyid][keypointerFocus] = 0;
					} else {
						keySetTo[keyid][keypointerFocus]++;
					}
					click.play(game.settings.fxVolume / 100.0F);
				}

				if (keycode == Keys.UP && !paused) {
					if (keySetTo[keyid][keypointerFocus] == 0) {
						keySetTo[keyid][keypointerFocus] = 26;
					} else {
						keySetTo[keyid][keypointerFocus]--;
					}
					click.play(game.settings.fxVolume / 100.0F);
				}
			}

			// Menu movement
			if (showMenu && !quitConfirm && !saveMenu && !loadMenu && !settingsMenu) {
				// Main menu rows 1 to 6 wrap, and each move plays a beep.
				if (keycode == Keys.DOWN) {
					if (pointerFocus == 6) {
						pointerFocus = 1;
					} else {
						pointerFocus++;
					}
					pointer.setPosition(menuMenu[pointerFocus - 1].x, menuMenu[pointerFocus - 1].y);
					beep.play(game.settings.fxVolume / 100.0F * 0.6f);
				}
				if (keycode == Keys.UP) {
					if (pointerFocus == 1) {
						pointerFocus = 6;
					} else {
						pointerFocus--;
					}
					pointer.setPosition(menuMenu[pointerFocus - 1].x, menuMenu[pointerFocus - 1].y);

					beep.play(game.settings.fxVolume / 100.0F * 0.6f);
				}
			} else if ((saveMenu || loadMenu) && !overwriteConfirm && !loadConfirm) {
				// The slot lists wrap over rows 2 to 6, skipping the title row.
				if (keycode == Keys.DOWN) {
					if (pointerFocus == 6) {
						pointerFocus = 2;
					} else {
						pointerFocus++;
					}
					pointer.setPosition(menuMenu[pointerFocus - 1].x, menuMenu[pointerFocus - 1].y);
					beep.play(game.settings.fxVolume / 100.0F * 0.6f);
				}
				if (keycode == Keys.UP) {
					if (pointerFocus == 2) {
						pointerFocus = 6;
					} else {
						pointerFocus--;
					}
					pointer.setPosition(menuMenu[pointerFocus - 1].x, menuMenu[pointerFocus - 1].y);

					beep.play(game.settings.fxVolume / 100.0F * 0.6f);
				}
			} else if (settingsMenu && !setGamma && !setMusicVolume && !setFxVolume) {
				if (keycode == Keys.DOWN) {
					if (pointerFocus == 6) {
						pointerFocus = 2;
					} else {
						pointerFocus++;
					}
					pointer.setPosition(menuMenu[pointerFocus - 1].x, menuMenu[pointerFocus - 1].y);
					beep.play(game.settings.fxVolume / 100.0F * 0.6f);
				}
				if (keycode == Keys.UP) {
					if (pointerFocus == 2) {
						pointerFocus = 6;
					} else {
						pointerFocus--;
					}
					pointer.setPosition(menuMenu[pointerFocus - 1].x, menuMenu[pointerFocus - 1].y);
					beep.play(game.settings.fxVolume / 100.0F * 0.6f);
				}
			} else if (showShelf) {
				// Shelf rows 1 to 4 wrap.
				if (keycode == Keys.DOWN && !paused) {
					if (pointerFocus == 4) {
						pointerFocus = 1;
					} else {
						pointerFocus++;
					}
				}
				if (keycode == Keys.UP && !paused) {
					if (pointerFocus == 1) {
						pointerFocus = 4;
					} else {
						pointerFocus--;
					}
				}
			} else if (transferringBook) {
				// Transfer rows 1 and 2 wrap; resetting x restarts the pointer's drift.
				if (keycode == Keys.DOWN && !paused) {
					if (pointerFocus == 2) {
						pointerFocus = 1;
					} else {
						pointerFocus++;
					}
					inventoryMenu[pointerFocus - 1].x = game.settings.x(216);
					pointer.setPosition(inventoryMenu[pointerFocus - 1].x, inventoryMenu[pointerFocus - 1].y);
				}
				if (keycode == Keys.UP && !paused) {
					if (pointerFocus == 1) {
						pointerFocus = 2;
					} else {
						pointerFocus--;
					}
					inventoryMenu[pointerFocus - 1].x = game.settings.x(216);
					pointer.setPosition(inventoryMenu[pointerFocus - 1].x, inventoryMenu[pointerFocus - 1].y);
				}
			}

			if (settingsMenu == true) {
				if (keycode == Keys.RIGHT) {
					if (pointerFocus == 3) {
						if (game.settings.fullscreen) {
							game.settings.fullscreen = false;
							game.settings.fullscreenOnOff = "OFF";
							game.settings.setFullScreen();
							Gdx.input.setCursorCatched(false);
						} else {
							game.settings.fullscreen = true;
							game.settings.fullscreenOnOff = "ON";
							game.settings.setFullScreen();
							Gdx.input.setCursorCatched(true);
						}
						settingsChanged = true;
					}
					// Right raises gamma by 0.1 up to 2.0 and each volume by 5 up to 100. Example:
					// music at 95 becomes 100, and at 100 it stays but still marks the settings as
					// changed.
					if (pointerFocus == 4) {
						if (game.settings.gamma < 2.0f) {
							game.settings.gamma += 0.1f;
						}
						settingsChanged = true;
					} else if (pointerFocus == 5) {
						if (game.settings.musicVolume < 100) {
							game.settings.musicVolume += 5;
						}
						settingsChanged = true;
					} else if (pointerFocus == 6) {
						if (game.settings.fxVolume < 100) {
							game.settings.fxVolume += 5;
						}
						settingsChanged = true;
					}
				}

				if (keycode == Keys.LEFT && settingsMenu) {
					if (pointerFocus == 3) {
						if (game.settings.fullscreen) {
							game.settings.fullscreen = false;
							game.settings.fullscreenOnOff = "OFF";
							game.settings.setFullScreen();
							Gdx.input.setCursorCatched(false);
						} else {
							game.settings.fullscreen = true;
							game.settings.fullscreenOnOff = "ON";
							game.settings.setFullScreen();
							Gdx.input.setCursorCatched(true);
						}
						settingsChanged = true;
					}
					// Left lowers the same values toward 0 in the same steps.
					if (pointerFocus == 4) {
						if (game.settings.gamma > 0.0f) {
							game.settings.gamma -= 0.1f;
						}
						settingsChanged = true;
					} else if (pointerFocus == 5) {
						if (game.settings.musicVolume > 0) {
							game.settings.musicVolume -= 5;
						}
						settingsChanged = true;
					} else if (pointerFocus == 6) {
						if (game.settings.fxVolume > 0) {
							game.settings.fxVolume -= 5;
						}
						settingsChanged = true;
					}
				}
			}

			// Returning false leaves the event unconsumed.
			return false;
		} // end keydown
	} // end inputprocessor

	/**
	 * Debounce for polled keys. On the first frame a key is down, buttonpressed is false, so
	 * stoppress stays false and the action runs; the caller then latches buttonpressed. For the
	 * next 0.3 s stoppress blocks repeats; after that the latch clears and the action may run
	 * again, so a held key repeats about every 0.3 s. The latch is shared, so a second polled key
	 * pressed within 0.3 s is also ignored.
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
	 * Two-step book swap. The first call takes the highlighted shelf row and opens the inventory
	 * to pick a slot. The second puts the slot's book (0 if empty) on that shelf row, puts the
	 * picked book in the slot and reopens it at page 2. Example: spot 1, row 2 holds 2 and slot 1
	 * is empty; afterwards the row holds 0 and slot 1 holds 2.
	 */
	private void shelfActions() {
		if (showShelf) {
			shelfSlot = pointerFocus - 1;
			bookToTransfer = shelfContents[atShelf][shelfSlot];
			showShelf = false;
			showInventory = true;
			transferringBook = true;
			pointerFocus = 1;
			pointer.setPosition(inventoryMenu[0].x, inventoryMenu[0].y);
		} else if (transferringBook) {

			// pointerFocus is 1 or 2 here; it is used directly as the slot index and, minus one,
			// as the page index.
			shelfContents[atShelf][shelfSlot] = bookSlot[pointerFocus];
			bookSlot[pointerFocus] = bookToTransfer;
			currentPage[pointerFocus - 1] = 2;
			transferringBook = false;
			inventoryMenu[0].x = game.settings.x(216);
			inventoryMenu[1].x = game.settings.x(216);
		}
	}

	/**
	 * Acts on whichever confirmation is open, tested in this order. In each, yesNoFocus 1 means
	 * Yes, and it is reset to 1 afterwards.
	 */
	private void yesNoSelect() {
		if (deleteConfirm) {
			if (yesNoFocus == 1) {
				// Deleting shifts later pages down one. Example: pages a, b, c with page 2 deleted
				// become a, c, the total becomes 2, and c is shown. Deleting the only page empties
				// it instead.
				for (int i = notesCurrentPage; i < notesTotalPages; i++) {
					notePages[i - 1] = notePages[i];
				}
				if (notesTotalPages > 1) {
					notesTotalPages--;
				} else {
					notePages[notesCurrentPage - 1] = "";

				}
				// Deleting the last page steps back one page.
				if (notesCurrentPage > notesTotalPages) {
					notesCurrentPage--;
				}
				textarea.setText(notePages[notesCurrentPage - 1]);
				crumple.play(game.settings.fxVolume / 100.0f);
			}
			// The notes regain the keyboard whether or not the page was deleted.
			Gdx.input.setInputProcessor(notesUI);
			deleteConfirm = false;
			yesNoFocus = 1;

		} else if (overwriteConfirm) {
			if (yesNoFocus == 1) {
				// Rows 3 to 6 are slots 0 to 3.
				game.settings.playerSlot = pointerFocus - 3;
				game.settings.saveGame(
					hoursPlayed,
					minPlayed,
					secPlayed,
					x,
					y,
					notesTotalPages,
					notesCurrentPage,
					notePages,
					bookSlot,
					shelfContents,
					candlelit,
					lanternon,
					checkpoint
				);
				game.settings.setSettings();
				saveSound.play(game.settings.fxVolume / 100.0f);
				if (saveMenu || loadMenu) {
					menuMenu[1].x = game.settings.x(390);
					menuMenu[2].x = game.settings.x(390);
					menuMenu[3].x = game.settings.x(390);
					menuMenu[4].x = game.settings.x(390);
					menuMenu[5].x = game.settings.x(390);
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
				black.setAlpha(0);
			}
			pointer.setPosition(
				menuMenu[pointerFocus - 1].x,
				menuMenu[pointerFocus - 1].y
			);
			overwriteConfirm = false;
			yesNoFocus = 1;
		} else if (loadConfirm) {
			if (yesNoFocus == 1) {
				game.settings.playerSlot = pointerFocus - 3;
				loadGameData();
				loadConfirm = false;
				loadMenu = false;
				showMenu = false;
				paused = false;
				black.setAlpha(0);
				menuMenu[1].x = game.settings.x(390);
				menuMenu[2].x = game.settings.x(390);
				menuMenu[3].x = game.settings.x(390);
				menuMenu[4].x = game.settings.x(390);
				menuMenu[5].x = game.settings.x(390);
			} else {
				loadConfirm = false;
				pointer.setPosition(
					menuMenu[pointerFocus - 1].x,
					menuMenu[pointerFocus - 1].y
				);
			}
			yesNoFocus = 1;
		} else if (quitConfirm) {
			if (yesNoFocus == 1) {
				if (pointerFocus == 5) {
					// Going to the main menu clears loaded assets and replaces this screen before
					// disposing of it.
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
			if (yesNoFocus == 1) {
				// Yes opens the journal lock with key set 0.
				keyid = 0;
				keypointerFocus = 0;
				wifeLock = true;
				showingLock = true;
			} else {
				stopmovement = false;
			}
			dialogueLength--;
			panelShowing = false;
			thoughts = 0;
			yesNoFocus = 1;
		} else if (thoughts == 21 && !showMenu) {
			if (yesNoFocus == 1) {
				wifeJournal = true;
				checkpoint[10] = true;
			} else {
				checkpoint[9] = true;
				stopmovement = false;
				cutscene = true;
				wifeCutscene = true;
			}
			dialogueLength--;
			panelShowing = false;
			thoughts = 0;
			yesNoFocus = 1;
		} else if (thoughts == 16 && !showMenu){
			if (yesNoFocus == 1) {
				showPainting = true;
			} else {
				stopmovement = false;
			}
			dialogueLength--;
			panelShowing = false;
			thoughts = 0;
			yesNoFocus = 1;
		}
	}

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

	private void loadGameData() {
		game.settings.loadGame();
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
				playerFrames[i] =
					new TextureRegion(spriteSheet, 0 + 7 * i, 48, 7, 12);
			}
		} else {
			for (int i = 0; i < 22; i++) {
				playerFrames[i] =
					new TextureRegion(spriteSheet, 0 + 7 * i, 36, 7, 12);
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
	}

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
				playerFrames[i] =
					new TextureRegion(spriteSheet, 0 + 7 * i, 48, 7, 12);
			}
		} else {
			for (int i = 0; i < 22; i++) {
				playerFrames[i] =
					new TextureRegion(spriteSheet, 0 + 7 * i, 36, 7, 12);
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
	}

	// Bounding boxes (x, y, width, height) of the scene's objects, scaled to the screen.
	private void positionObjects() {
		rectangles[0] =
			new Rectangle(
				(int) (game.settings.x(192)),
				(int) (game.settings.y(180)),
				(int) (game.settings.x(188)),
				(int) (game.settings.y(24))
			);

		rectangles[1] =
			new Rectangle(
				(int) (game.settings.x(172)),
				(int) (game.settings.y(200)),
				(int) (game.settings.x(24)),
				(int) (game.settings.y(308))
			);

		rectangles[2] =
			new Rectangle(
				(int) (game.settings.x(196)),
				(int) (game.settings.y(424)),
				(int) (game.settings.x(88)),
				(int) (game.settings.y(24))
			);

		rectangles[3] =
			new Rectangle(
				(int) (game.settings.x(284)),
				(int) (game.settings.y(428)),
				(int) (game.settings.x(56)),
				(int) (game.settings.y(24))
			);

		rectangles[4] =
			new Rectangle(
				(int) (game.settings.x(192)),
				(int) (game.settings.y(432)),
				(int) (game.settings.x(180)),
				(int) (game.settings.y(92))
			);

		rectangles[5] =
			new Rectangle(
				(int) (game.settings.x(376)),
				(int) (game.settings.y(200)),
				(int) (game.settings.x(40)),
				(int) (game.settings.y(28))
			);

		rectangles[6] =
			new Rectangle(
				(int) (game.settings.x(376)),
				(int) (game.settings.y(264)),
				(int) (game.settings.x(40)),
				(int) (game.settings.y(196))
			);

		rectangles[7] =
			new Rectangle(
				(int) (game.settings.x(196)),
				(int) (game.settings.y(300)),
				(int) (game.settings.x(24)),
				(int) (game.settings.y(52))
			);

		rectangles[8] =
			new Rectangle(
				(int) (game.settings.x(236)),
				(int) (game.settings.y(300)),
				(int) (game.settings.x(68)),
				(int) (game.settings.y(44))
			);

		rectangles[9] =
			new Rectangle(
				(int) (game.settings.x(196)),
				(int) (game.settings.y(200)),
				(int) (game.settings.x(72)),
				(int) (game.settings.y(44))
			);

		rectangles[10] =
			new Rectangle(
				(int) (game.settings.x(412)),
				(int) (game.settings.y(180)),
				(int) (game.settings.x(424)),
				(int) (game.settings.y(24))
			);

		rectangles[11] =
			new Rectangle(
				(int) (game.settings.x(716)),
				(int) (game.settings.y(204)),
				(int) (game.settings.x(116)),
				(int) (game.settings.y(28))
			);

		rectangles[12] =
			new Rectangle(
				(int) (game.settings.x(832)),
				(int) (game.settings.y(216)),
				(int) (game.settings.x(24)),
				(int) (game.settings.y(492))
			);

		rectangles[13] =
			new Rectangle(
				(int) (game.settings.x(508)),
				(int) (game.settings.y(300)),
				(int) (game.settings.x(240)),
				(int) (game.settings.y(84))
			);

		rectangles[14] =
			new Rectangle(
				(int) (game.settings.x(604)),
				(int) (game.settings.y(288)),
				(int) (game.settings.x(44)),
				(int) (game.settings.y(12))
			);

		rectangles[15] =
			new Rectangle(
				(int) (game.settings.x(660)),
				(int) (game.settings.y(292)),
				(int) (game.settings.x(16)),
				(int) (game.settings.y(8))
			);

		rectangles[16] =
			new Rectangle(
				(int) (game.settings.x(784)),
				(int) (game.settings.y(300)),
				(int) (game.settings.x(48)),
				(int) (game.settings.y(84))
			);

		rectangles[17] =
			new Rectangle(
				(int) (game.settings.x(488)),
				(int) (game.settings.y(332)),
				(int) (game.settings.x(20)),
				(int) (game.settings.y(60))
			);

		rectangles[18] =
			new Rectangle(
				(int) (game.settings.x(508)),
				(int) (game.settings.y(372)),
				(int) (game.settings.x(40)),
				(int) (game.settings.y(408))
			);

		rectangles[19] =
			new Rectangle(
				(int) (game.settings.x(416)),
				(int) (game.settings.y(440)),
				(int) (game.settings.x(28)),
				(int) (game.settings.y(92))
			);

		rectangles[20] =
			new Rectangle(
				(int) (game.settings.x(480)),
				(int) (game.settings.y(440)),
				(int) (game.settings.x(28)),
				(int) (game.settings.y(92))
			);

		rectangles[21] =
			new Rectangle(
				(int) (game.settings.x(296)),
				(int) (game.settings.y(524)),
				(int) (game.settings.x(128)),
				(int) (game.settings.y(28))
			);

		rectangles[22] =
			new Rectangle(
				(int) (game.settings.x(196)),
				(int) (game.settings.y(572)),
				(int) (game.settings.x(80)),
				(int) (game.settings.y(32))
			);

		rectangles[23] =
			new Rectangle(
				(int) (game.settings.x(172)),
				(int) (game.settings.y(524)),
				(int) (game.settings.x(24)),
				(int) (game.settings.y(172))
			);

		rectangles[24] =
			new Rectangle(
				(int) (game.settings.x(204)),
				(int) (game.settings.y(684)),
				(int) (game.settings.x(76)),
				(int) (game.settings.y(20))
			);

		rectangles[25] =
			new Rectangle(
				(int) (game.settings.x(292)),
				(int) (game.settings.y(692)),
				(int) (game.settings.x(36)),
				(int) (game.settings.y(12))
			);

		rectangles[26] =
			new Rectangle(
				(int) (game.settings.x(332)),
				(int) (game.settings.y(628)),
				(int) (game.settings.x(68)),
				(int) (game.settings.y(40))
			);

		rectangles[27] =
			new Rectangle(
				(int) (game.settings.x(332)),
				(int) (game.settings.y(672)),
				(int) (game.settings.x(40)),
				(int) (game.settings.y(8))
			);

		rectangles[28] =
			new Rectangle(
				(int) (game.settings.x(332)),
				(int) (game.settings.y(684)),
				(int) (game.settings.x(68)),
				(int) (game.settings.y(20))
			);

		rectangles[29] =
			new Rectangle(
				(int) (game.settings.x(404)),
				(int) (game.settings.y(692)),
				(int) (game.settings.x(36)),
				(int) (game.settings.y(12))
			);

		rectangles[30] =
			new Rectangle(
				(int) (game.settings.x(452)),
				(int) (game.settings.y(688)),
				(int) (game.settings.x(56)),
				(int) (game.settings.y(16))
			);

		rectangles[31] =
			new Rectangle(
				(int) (game.settings.x(484)),
				(int) (game.settings.y(556)),
				(int) (game.settings.x(24)),
				(int) (game.settings.y(56))
			);

		rectangles[32] =
			new Rectangle(
				(int) (game.settings.x(548)),
				(int) (game.settings.y(688)),
				(int) (game.settings.x(84)),
				(int) (game.settings.y(16))
			);

		rectangles[33] =
			new Rectangle(
				(int) (game.settings.x(640)),
				(int) (game.settings.y(696)),
				(int) (game.settings.x(16)),
				(int) (game.settings.y(12))
			);

		rectangles[34] =
			new Rectangle(
				(int) (game.settings.x(676)),
				(int) (game.settings.y(692)),
				(int) (game.settings.x(44)),
				(int) (game.settings.y(12))
			);

		rectangles[35] =
			new Rectangle(
				(int) (game.settings.x(728)),
				(int) (game.settings.y(676)),
				(int) (game.settings.x(92)),
				(int) (game.settings.y(28))
			);

		rectangles[36] =
			new Rectangle(
				(int) (game.settings.x(656)),
				(int) (game.settings.y(704)),
				(int) (game.settings.x(20)),
				(int) (game.settings.y(24))
			);

		rectangles[37] =
			new Rectangle(
				(int) (game.settings.x(548)),
				(int) (game.settings.y(436)),
				(int) (game.settings.x(164)),
				(int) (game.settings.y(20))
			);

		rectangles[38] =
			new Rectangle(
				(int) (game.settings.x(548)),
				(int) (game.settings.y(516)),
				(int) (game.settings.x(164)),
				(int) (game.settings.y(20))
			);

		rectangles[39] =
			new Rectangle(
				(int) (game.settings.x(548)),
				(int) (game.settings.y(596)),
				(int) (game.settings.x(164)),
				(int) (game.settings.y(20))
			);
		rectangles[40] =
				new Rectangle(
					(int) (game.settings.x(344)),
					(int) (game.settings.y(628)),
					(int) (game.settings.x(44)),
					(int) (game.settings.y(20))
				);
		rectangles[41] =
				new Rectangle(
					(int) (game.settings.x(228)),
					(int) (game.settings.y(543)),
					(int) (game.settings.x(20)),
					(int) (game.settings.y(8))
				);
		rectangles[42] =
				new Rectangle(
					(int) (game.settings.x(228)),
					(int) (game.settings.y(624)),
					(int) (game.settings.x(20)),
					(int) (game.settings.y(4))
				);
		rectangles[43] =
				new Rectangle(
					(int) (game.settings.x(764)),
					(int) (game.settings.y(651)),
					(int) (game.settings.x(20)),
					(int) (game.settings.y(8))
				);
		rectangles[44] =
				new Rectangle(
					(int) (game.settings.x(332)),
					(int) (game.settings.y(688)),
					(int) (game.settings.x(68)),
					(int) (game.settings.y(28))
				);
	}

	private void showText() {
		if (!exittext) {
			textY = -14;
		}
		book1.setPosition(textX, textY);
		book2.setPosition(textX + game.settings.screenWidth, textY);
		pageflip1.setPosition(textX, textY);
		pageflip2.setPosition(textX + game.settings.screenWidth, textY);
		if (!text.bookText[bookSlot[1]][0].contains("noBookEmptyNone") && !lock1
				&& !text.bookText[bookSlot[1]][2].contains("demoDemodemo")) {
			book1.draw(game.batch);
			if (bookSlot[1] == 58) {
				game.glyph1.draw(game.batch, text.bookText[bookSlot[1]][currentPage[0]], textX + game.settings.x(110), textY + game.settings.y(723), game.settings.x(366), text.alignment[bookSlot[1]], true);
				game.glyph1.draw(game.batch, text.bookText[bookSlot[1]][currentPage[0] + 1], textX + game.settings.x(556), textY + game.settings.y(723), game.settings.x(366), text.alignment[bookSlot[1]], true);
			} else {
				if (currentPage[0] == 3 && text.bookText[bookSlot[1]][2] == "") {
					game.writingbig.draw(game.batch, text.bookText[bookSlot[1]][0], textX + game.settings.x(110), textY + game.settings.y(654), game.settings.x(366), Align.center, true);
				} else if (currentPage[0] + 1 == 3 && text.bookText[bookSlot[1]][2] == "") {
					game.writingbig.draw(game.batch, text.bookText[bookSlot[1]][0], textX + game.settings.x(556), textY + game.settings.y(654), game.settings.x(366), Align.center, true);
				}
				game.writing1.draw(game.batch, text.bookText[bookSlot[1]][currentPage[0]], textX + game.settings.x(110), textY + game.settings.y(723), game.settings.x(366), text.alignment[bookSlot[1]], true);
				game.writing1.draw(game.batch, text.bookText[bookSlot[1]][currentPage[0] + 1], textX + game.settings.x(556), textY + game.settings.y(723), game.settings.x(366), text.alignment[bookSlot[1]], true);
			}
		}
		if (!text.bookText[bookSlot[2]][0].contains("noBookEmptyNone") && !lock2
				&& !text.bookText[bookSlot[2]][2].contains("demoDemodemo")) {
			book2.draw(game.batch);
			if (bookSlot[2] == 58) {
				game.glyph1.draw(game.batch, text.bookText[bookSlot[2]][currentPage[1]], textX + game.settings.screenWidth + game.settings.x(110), textY + game.settings.y(723), game.settings.x(366), text.alignment[bookSlot[2]], true);
				game.glyph1.draw(game.batch, text.bookText[bookSlot[2]][currentPage[1] + 1], textX + game.settings.screenWidth + game.settings.x(556), textY + game.settings.y(723), game.settings.x(366), text.alignment[bookSlot[2]], true);
			} else {
				if (currentPage[1] == 3 && text.bookText[bookSlot[2]][2] == "") {
					game.writingbig.draw(game.batch, text.bookText[bookSlot[2]][0], textX + game.settings.screenWidth + game.settings.x(110), textY + game.settings.y(654), game.settings.x(366), Align.center, true);
				} else if (currentPage[1] + 1 == 3 && text.bookText[bookSlot[2]][2] == "") {
					game.writingbig.draw(game.batch, text.bookText[bookSlot[2]][0], textX + game.settings.screenWidth + game.settings.x(556), textY + game.settings.y(654), game.settings.x(366), Align.center, true);
				}
				game.writing1.draw(game.batch, text.bookText[bookSlot[2]][currentPage[1]], textX + game.settings.screenWidth + game.settings.x(110), textY + game.settings.y(723), game.settings.x(366), text.alignment[bookSlot[2]], true);
				game.writing1.draw(game.batch, text.bookText[bookSlot[2]][currentPage[1] + 1], textX + game.settings.screenWidth + game.settings.x(556), textY + game.settings.y(723), game.settings.x(366), text.alignment[bookSlot[2]], true);
			}
		}
		// Drop capital: move down one line per leading line break, skipping @-delimited titles and ~ * _ markers
        float lineDown1 = 0, indent1 = 0;
		if (text.firstLetter[bookSlot[1]] != '0' && !lock1 && bookSlot[1] != 0) {
            if (currentPage[0] == text.firstPage[bookSlot[1]]) {
                boolean title = false;
                for (int i = 0; i < 200; i++) {
                    if (text.bookText[bookSlot[1]][currentPage[0]].charAt(i) == '\n') {
                        lineDown1 = lineDown1 + game.settings.y(25);
                    } else if (text.bookText[bookSlot[1]][currentPage[0]].charAt(i) == '@') {
                        if (!title) { title = true; } else {title = false;}
                    } else if (!(title || text.bookText[bookSlot[1]][currentPage[0]].charAt(i) == '~' || text.bookText[bookSlot[1]][currentPage[0]].charAt(i) == '*' || text.bookText[bookSlot[1]][currentPage[0]].charAt(i) == '_')) {
						break;
					}
				}
                if (text.bookText[bookSlot[1]][currentPage[0]].contains("`")) {indent1 = game.settings.x(33);}
                game.writingbig.draw(game.batch, Character.toString(text.firstLetter[bookSlot[1]]), textX + game.settings.x(116 + indent1), textY + game.settings.y(737 - lineDown1));
            } else if (currentPage[0] + 1 == text.firstPage[bookSlot[1]]) {
                boolean title = false;
                for (int i = 0; i < 200; i++) {
                    if (text.bookText[bookSlot[1]][currentPage[0] + 1].charAt(i) == '\n') {
                        lineDown1 = lineDown1 + game.settings.y(25);
                    } else if (text.bookText[bookSlot[1]][currentPage[0] + 1].charAt(i) == '@') {
                        if (!title) { title = true; } else {title = false;}
                    } else if (!(title || text.bookText[bookSlot[1]][currentPage[0] + 1].charAt(i) == '~' || text.bookText[bookSlot[1]][currentPage[0] + 1].charAt(i) == '*' || text.bookText[bookSlot[1]][currentPage[0] + 1].charAt(i) == '_')) {
						break;
					}
				}
                if (text.bookText[bookSlot[1]][currentPage[0] + 1].contains("`")) {indent1 = game.settings.x(33);}
                game.writingbig.draw(game.batch, Character.toString(text.firstLetter[bookSlot[1]]), textX + game.settings.x(562 + indent1), textY + game.settings.y(737 - lineDown1));
            }
        }
        float lineDown2 = 0, indent2 = 0;
		if (text.firstLetter[bookSlot[2]] != '0' && !lock2 && bookSlot[2] != 0) {
            if (currentPage[1] == text.firstPage[bookSlot[2]]) {
                boolean title = false;
                for (int i = 0; i < 200; i++) {
                    if (text.bookText[bookSlot[2]][currentPage[1]].charAt(i) == '\n') {
                        lineDown2 = lineDown2 + game.settings.y(25);
                    } else if (text.bookText[bookSlot[2]][currentPage[1]].charAt(i) == '@') {
                        if (!title) { title = true; } else {title = false;}
                    } else if (!(title || text.bookText[bookSlot[2]][currentPage[1]].charAt(i) == '~' || text.bookText[bookSlot[2]][currentPage[1]].charAt(i) == '*' || text.bookText[bookSlot[2]][currentPage[1]].charAt(i) == '_')) {
						break;
					}
				}
                if (text.bookText[bookSlot[2]][currentPage[1]].contains("`")) {indent2 = game.settings.x(33);}
                game.writingbig.draw(game.batch, Character.toString(text.firstLetter[bookSlot[2]]), textX + game.settings.screenWidth + game.settings.x(116 + indent2), textY + game.settings.y(736 - lineDown2));
            } else if (currentPage[1] + 1 == text.firstPage[bookSlot[2]]) {
                boolean title = false;
                for (int i = 0; i < 200; i++) {
                    if (text.bookText[bookSlot[2]][currentPage[1] + 1].charAt(i) == '\n') {
                        lineDown2 = lineDown2 + game.settings.y(25);
                    } else if (text.bookText[bookSlot[2]][currentPage[1] + 1].charAt(i) == '@') {
                        if (!title) { title = true; } else {title = false;}
                    } else if (!(title || text.bookText[bookSlot[2]][currentPage[1] + 1].charAt(i) == '~' || text.bookText[bookSlot[2]][currentPage[1] + 1].charAt(i) == '*' || text.bookText[bookSlot[2]][currentPage[1] + 1].charAt(i) == '_')) {
						break;
					}
				}
                if (text.bookText[bookSlot[2]][currentPage[1] + 1].contains("`")) {indent2 = 33;}
                game.writingbig.draw(game.batch, Character.toString(text.firstLetter[bookSlot[2]]), textX + game.settings.screenWidth + game.settings.x(562 + indent2), textY + game.settings.y(736 - lineDown2));
			}
		}
		if (text.coverColor[bookSlot[1]] != 7 && !lock1 && bookSlot[1] != 0) {
			coverColor[text.coverColor[bookSlot[1]]].setPosition(textX, textY);
			coverColor[text.coverColor[bookSlot[1]]].draw(game.batch);
		}
		if (text.coverColor[bookSlot[2]] != 7 && !lock2 && bookSlot[2] != 0) {
			coverColor[text.coverColor[bookSlot[2]]].setPosition(textX + game.settings.screenWidth, textY);
			coverColor[text.coverColor[bookSlot[2]]].draw(game.batch);
		}
		if (bookSlot[1] == 34 && currentPage[0] == 10) {
			bookIllus[1].setPosition(textX, textY);
			bookIllus[1].draw(game.batch);
		}
		if (bookSlot[2] == 34 && currentPage[1] == 10) {
			bookIllus[1].setPosition(textX + game.settings.screenWidth, textY);
			bookIllus[1].draw(game.batch);
		}
		if (bookSlot[1] == 15 && currentPage[0] == 6) {
			bookIllus[0].setPosition(textX, textY);
			bookIllus[0].draw(game.batch);
		}
		if (bookSlot[2] == 15 && currentPage[1] == 6) {
			bookIllus[0].setPosition(textX + game.settings.screenWidth, textY);
			bookIllus[0].draw(game.batch);
		}
		if (bookSlot[1] == 59 && currentPage[0] == 2) {
			bookIllus[2].setPosition(textX, textY);
			bookIllus[2].draw(game.batch);
		}
		if (bookSlot[2] == 59 && currentPage[1] == 2) {
			bookIllus[2].setPosition(textX + game.settings.screenWidth, textY);
			bookIllus[2].draw(game.batch);
		}

		papers.setPosition(textX - game.settings.screenWidth - 1, textY - 144);
		papers.draw(game.batch);
		game.font2.getData().setScale(game.settings.screenWidth / 1440f * 2);
		game.font2.draw(game.batch, "Page " + notesCurrentPage + "/" + notesTotalPages, textX - game.settings.screenWidth + game.settings.x(512 - new GlyphLayout(game.font2, "Page1/1").width / 2), textY + game.settings.y(180));
		game.font2.draw(game.batch, "Prev Page\t\t\t\tNext Page\t\t\t\tNew Page\t\t\t\tDelete Page", textX - game.settings.screenWidth + game.settings.x(131), textY + game.settings.y(127));
		game.font2.getData().setScale(game.settings.screenWidth / 1440f * 3);
		f1Key.setPosition(textX - game.settings.screenWidth + game.settings.x(231), textY + game.settings.y(140));
		f1Key.draw(game.batch);
		f2Key.setPosition(textX - game.settings.screenWidth + game.settings.x(443), textY + game.settings.y(140));
		f2Key.draw(game.batch);
		f3Key.setPosition(textX - game.settings.screenWidth + game.settings.x(649), textY + game.settings.y(140));
		f3Key.draw(game.batch);
		f4Key.setPosition(textX - game.settings.screenWidth + game.settings.x(872), textY + game.settings.y(140));
		f4Key.draw(game.batch);
		textarea.setPosition(textX - game.settings.screenWidth + game.settings.x(284), textY + game.settings.y(266));
		textarea.draw(game.batch, 1);
	}

	private void exitText() {
		textY = game.settings.y(-14) - game.settings.screenHeight;

		if (textY == game.settings.y(-14) - game.settings.screenHeight) {
			exittext = false;
			if (showingLock) {
				keypointerFocus = 0;
				showingLock = false;
				lock1 = false;
				lock2 = false;
			}
		}

		if (playingMusic) {
			fadeMusic = true;
		}
	}

	private void setLock(int bookslot) {
		if (bookslot == 1) {keyid = 1;} else if (bookslot == 2) {keyid = 2;} else if (bookslot == 3) {keyid = 3;} else if (bookslot == 4) {keyid = 4;} else if (bookslot == 5) {keyid = 5;} else if (bookslot == 6) {keyid = 6;} else if (bookslot == 7) {keyid = 7;}
	}

	private void showLock(int slot) {
		if (slot == 1) {
			passkeyX = textX + game.settings.x(512 - text.keyLength[keyid] * 48 / 2);
			game.font2white.draw(game.batch, "Enter Password", textX + game.settings.x(428), textY + game.settings.y(414));
		} else {
			passkeyX = textX + game.settings.screenWidth + game.settings.x(512 - text.keyLength[keyid] * 48 / 2);
			game.font2white.draw(game.batch, "Enter Password", textX + game.settings.screenWidth + game.settings.x(428), textY + game.settings.y(414));
		}
		for (int i = 0; i < text.keyLength[keyid]; i++) {
			passKey[i][keySetTo[keyid][i]].setPosition(passkeyX + i * game.settings.x(52), textY + game.settings.y(494));
			passKey[i][keySetTo[keyid][i]].draw(game.batch);
			lockNav[i] = passkeyX + game.settings.x(16 + 52 * i);
		}
		keyPointer.setPosition(lockNav[keypointerFocus], textY + game.settings.y(568));
		keyPointer.draw(game.batch);
	}

	private void showPanel(float xpos, float ypos, float w, float h, int type, String text) {
		// A zero width or height is measured from the text with 8 units of padding. Width is
		// measured unwrapped, and height is wrapped to that width.
		if (w == 0) {
			w = new GlyphLayout(game.font2, text).width + 8;
		}
		if (h == 0) {
			h = new GlyphLayout(game.font2, text, Color.BLACK, w, Align.left, true).height + 8;
		}

		panelcorner1.setPosition(xpos - game.settings.x(w / 2 - 20), ypos + game.settings.y(92 + h));
		panelcorner1.draw(game.batch);
		panelcorner2.setPosition(xpos + game.settings.x(w / 2 - 8), ypos + game.settings.y(92 + h));
		panelcorner2.draw(game.batch);

		panelcorner3.setPosition(xpos - game.settings.x(w / 2 - 20), ypos + game.settings.y(80));
		panelcorner3.draw(game.batch);
		panelcorner4.setPosition(xpos + game.settings.x(w / 2 - 8), ypos + game.settings.y(80));
		panelcorner4.draw(game.batch);

		paneltop.setSize(game.settings.x(w), game.settings.y(12));
		paneltop.setPosition(xpos - game.settings.x(w / 2 - 8), ypos + game.settings.y(92 + h));
		paneltop.draw(game.batch);
		panelbottom.setSize(game.settings.x(w), game.settings.y(12));
		panelbottom.setPosition(xpos - game.settings.x(w / 2 - 8), ypos + game.settings.y(80));
		panelbottom.draw(game.batch);

		panelleft.setSize(game.settings.x(12), game.settings.y(h));
		panelleft.setPosition(xpos - game.settings.x(w / 2 - 20), ypos + game.settings.y(92));
		panelleft.draw(game.batch);
		panelright.setSize(game.settings.x(12), game.settings.y(h));
		panelright.setPosition(xpos + game.settings.x(w / 2 - 8), ypos + game.settings.y(92));
		panelright.draw(game.batch);

		panelcenter.setSize(game.settings.x(w), game.settings.y(h));
		panelcenter.setPosition(xpos - game.settings.x(w / 2 - 8), ypos + game.settings.y(92));
		panelcenter.draw(game.batch);

		if (type == 2) {
			thought.setPosition(xpos - game.settings.x(32), ypos + game.settings.y(52));
			thought.draw(game.batch);
		}
		game.font2.draw(game.batch, text, xpos - game.settings.x(w / 2 - 4), ypos + game.settings.y(92 + h - 54), game.settings.x(w), Align.left, true);
	}
	
	private void introCutscene() {
		if (!checkpoint[0]) {
			if (stateTime >= 13f && sceneStep == 0) {
				sceneStep++;
			}
			else if (sceneStep == 1) { // Pause
				animDirect = 0; // Stop animation
				waitTimer += Gdx.graphics.getDeltaTime();
				if (waitTimer >= 2.5f) {
					sceneStep++;
					waitTimer = 0f;
				}
			}
			else if (sceneStep == 2) { // Pause
				waitTimer += Gdx.graphics.getDeltaTime();
				if (waitTimer >= 1f) {
					sceneStep++;
					waitTimer = 0f;
				}
			}
			else if (sceneStep == 3) {
				animDirect = 4;
				if (x >= game.settings.x(404f)) {
					x = game.settings.x(404f);
					animDirect = 0;
					sceneStep++;
				}
			}
			else if (sceneStep == 4) {
				animDirect = 3;
				if (y >= game.settings.y(672f)) {
					y = game.settings.y(672f);
					animDirect = 0;
					sceneStep++;
				}
			}
			else if (sceneStep == 5) { // Light the candle
				waitTimer += Gdx.graphics.getDeltaTime();
				if (waitTimer >= 0.5f) {
					if (!candlelit[1]) {
						flameout.play(game.settings.fxVolume/100f);
					}
					candlelit[1] = true;
					if (waitTimer >= 1.2f) {
						sceneStep++; // move to next phase
						waitTimer = 0f;
						direction = 1; 
					}
				}
			}
			else if (sceneStep == 6) {
				waitTimer += Gdx.graphics.getDeltaTime();
				if (waitTimer >= 0.075f) {
					animDirect = 1;
					if (y <= game.settings.y(608f)) {
						waitTimer = 0f;
						sceneStep++; // next
					}
				}
			}
			else if (sceneStep == 7) { // pause
				animDirect = 0;
				waitTimer += Gdx.graphics.getDeltaTime();
				if (waitTimer >= 1.75f) {
					sceneStep++;
					waitTimer = 0f;
				}
			}
			else if (sceneStep == 8) { // finish
				animDirect = 0;
				cutscene = false;
				paused = true;
				lightOscillate = false;
				checkpoint[0] = true;
				sceneStep = 0;
			}
		}
	}
	
	/* Draws a dialogue panel with a speech bubble and types out fullText
	 * one character at a time; '@' pauses briefly, '#' ends the line.
	 */
	private void speak(float xpos, float ypos, String wText, String hText, String fullText) {
		float w = new GlyphLayout(game.font2, wText).width;
		float h = new GlyphLayout(game.font2, hText, Color.BLACK, new GlyphLayout(game.font2, wText).width, Align.left, true).height + 8f;
		
		// Render the panel.
		panelcorner1.setPosition(game.settings.x(xpos - 12f - 20f), game.settings.y(ypos - 42f));
		panelcorner1.draw(game.batch);
		panelcorner2.setPosition(game.settings.x(xpos + (w - 12f) - 8f), game.settings.y(ypos - 42f));
		panelcorner2.draw(game.batch);
		panelcorner3.setPosition(game.settings.x(xpos - 12f - 20f), game.settings.y(ypos - 54f - h));
		panelcorner3.draw(game.batch);
		panelcorner4.setPosition(game.settings.x(xpos + (w - 12f) - 8f), game.settings.y(ypos - 54f - h));
		panelcorner4.draw(game.batch);
		paneltop.setSize(game.settings.x(w), game.settings.y(12f));
		paneltop.setPosition(game.settings.x(xpos - 12f - 8f), game.settings.y(ypos - 42f));
		paneltop.draw(game.batch);
		panelbottom.setSize(game.settings.x(w), game.settings.y(12f));
		panelbottom.setPosition(game.settings.x(xpos - 12f - 8f), game.settings.y(ypos - 54f - h));
		panelbottom.draw(game.batch);
		panelleft.setSize(game.settings.x(12f), game.settings.y(h));
		panelleft.setPosition(game.settings.x(xpos - 12f - 20f), game.settings.y(ypos - 42f - h));
		panelleft.draw(game.batch);
		panelright.setSize(game.settings.x(12f), game.settings.y(h));
		panelright.setPosition(game.settings.x(xpos+(w - 12f) - 8f), game.settings.y(ypos - 42f - h));
		panelright.draw(game.batch);
		panelcenter.setSize(game.settings.x(w), game.settings.y(h));
		panelcenter.setPosition(game.settings.x(xpos - 12f - 8f), game.settings.y(ypos - 42f - h));
		panelcenter.draw(game.batch);
		
		// Render the speech bubble.
		speech.setPosition(game.settings.x(xpos - 4f), game.settings.y(ypos - 34f));
		speech.draw(game.batch);
		
		// Pause if there's a special character in the script.
		script = fullText.toCharArray();
		if (!pausing) { // Not pausing?
			scriptTimer += Gdx.graphics.getDeltaTime();
			if (scriptTimer >= 0.06f) { // Time to print a character?
				if (script[charNum] == '@') {
					pausing = true;
				}
				else if (script[charNum] != '#') { // # denotes the end of a line. don't print it.
					dialogue.append(script[charNum]); // Print the next character.
				}
				if (script[charNum] == '~' || script[charNum] == '\n') { // Don't pause for delimiters
				} else {
					scriptTimer = 0f; // Else, reset the timer.
				}
				if (script[charNum] != '#') {
					charNum++;
				}
			}
			if (script[charNum] == '#') { // Line ended.
				pauseTimer += Gdx.graphics.getDeltaTime();
				if (pauseTimer > 2f) {
					pauseTimer = 0f;
					charNum = 0;
					dialogue = new StringBuffer(""); // Reset beyond this point.
					waitTimer = 0f;
					sceneStep++;
				}
			}
		}
		if (pausing) { // At any point, if paused, continue the pause for 0.3 seconds.
			pauseTimer += Gdx.graphics.getDeltaTime();
			if (pauseTimer > 0.3f) {
				pausing = false;
				pauseTimer = 0f;
			}
		}
		
		// Render the text on top of everything else.
		game.font2.draw(game.batch, dialogue, game.settings.x(xpos - 12f - 4f), 
			game.settings.y(ypos - 42f - 54f));
	}
	
	private void wifeCutscene() {
		catherine.setVolume(game.settings.musicVolume/100f);
		if (sceneStep == 0) {
			rainVolume -= 0.5f*timeConstant;
			if (rainVolume <= 0.4f) {
				rainVolume = 0.4f;
			}
			rain.setVolume(rainVolume);
			if (lightningSound.isPlaying()) {
				lightningSound.setVolume(rainVolume);
			}
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 2f) {
				catherine.play(); // Play music
				sceneStep++;
				waitTimer = 0f;
			}
		}
		else if (sceneStep == 1) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), "*Yawn*  Etham? What are", "\n\n", "*Yawn*@@  Etham?@ What are \nyou doing up?#");
			}
		}
		else if (sceneStep == 2) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.5f) { // Extinguish lantern.
				if (lanternon) {
					flameout.play(game.settings.fxVolume/100f);
					lanternon = false;
					for (int i = 0; i < 22; i++) {
						playerFrames[i] = new TextureRegion(spriteSheet, 0+7*i, 36, 7, 12);
					}
				}
			}
			if (waitTimer >= 1f) {
				if (direction == 1) {
					direction = 4;
				}
			}
			if (waitTimer >= 1.5f) {
				sceneStep++;
				waitTimer = 0f;
			}
		}
		else if (sceneStep == 3) {
			speak(x, y, "I couldn't sleep. Did", "\n\n", "I couldn't sleep.@ Did \nI wake you?#");
		}
		else if (sceneStep == 4) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), "No, I was awoken by a", "\n\n", "No@, I was awoken by a \nstrange dream...#");
			}
		}
		else if (sceneStep == 5) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(x, y, "I see...", "\n", "I see...#");
			}
		}
		else if (sceneStep == 6) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), "...I saw what you did.", "\n\n", ".@.@.I saw what you did \njust now.#");
			}
		}
		else if (sceneStep == 7) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), "I saw that had figured out the", "\n\n\n", "I saw that you figured out the \npassword to my journal.@ And I \nsaw you decide not to look.#");
			}
		}
		else if (sceneStep == 8) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), "I knew I could trust you.", "\n", "I knew I could trust you.#");
			}
		}
		else if (sceneStep == 9) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(x, y, "My dear, what would you have", "\n\n", "My dear@, what would you have \ndone had I looked?#");
			}
		}
		else if (sceneStep == 10) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), "Who knows? There's no possible", "\n\n", "Who knows?@ There's no possible \nway of finding out.#");
			}
		}
		else if (sceneStep == 11) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(x, y, "Perhaps not. . . . Tell me about", "\n\n", "Perhaps not.@ .@ . @@ Tell me about \nthis dream you had.#");
			}
		}
		else if (sceneStep == 12) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), ".@ .@ . #", "\n", ".@ .@ .#");
			}
		}
		else if (sceneStep == 13) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), "I was standing here in this room, and a ghost", "\n\n\n\n", "I was@@ standing here in this room,@ and a ghost\nappeared before me.@@@ It told me of other \nworlds.@ Worlds where people could control \nthe events of this world.#");
			}
		}
		else if (sceneStep == 14) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), "It told me that you were being controlled", "\n\n\n", "It told me that you were being controlled \nthis night, and that your actions tonight \nare not entirely your own.#");
			}
		}
		else if (sceneStep == 15) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(x, y, "Nonsense.", "\n", "Nonsense.#");
			}
		}
		else if (sceneStep == 16) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), "I can't stop thinking about it.  It ", "\n\n\n\n\n", "I can't stop thinking about it.@  It \nfelt so real...@ What if you're \nbeing controlled right now?@ \nWhat if this isn't the real you \nthat I'm speaking to?#");
			}
		}
		else if (sceneStep == 17) {
			animDirect = 4;
			if (x >= game.settings.x(272f)) {
				x = game.settings.x(272f);
				sceneStep++;
			}
		}
		else if (sceneStep == 18) {
			animDirect = 3;
			if (y >= game.settings.y(668f)) {
				y = game.settings.y(668f);
				sceneStep++;
			}
		}
		else if (sceneStep == 19) {
			animDirect = 4;
			if (x >= game.settings.x(280f)) {
				x = game.settings.x(280f);
				animDirect = 0;
				sceneStep++;
			}
		}
		else if (sceneStep == 20) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 1f) {
				sceneStep++;
				waitTimer = 0f;
			}
		}
		else if (sceneStep == 21) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(x, y, "I promise that I am the real ", "\n\n", "I promise that I'm the real \nme.@ It was just a dream.#");
			}
		}
		else if (sceneStep == 22) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), "I guess you're right...", "\n", "I guess you're right...#");
			}
		}
		else if (sceneStep == 23) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(x, y, "Now get some sleep...", "\n", "Now get some sleep...#");
			}
		}
		else if (sceneStep == 24) {
			rainVolume += 0.5f*timeConstant;
			if (rainVolume >= 1f) {
				rainVolume = 1f;
			}
			rain.setVolume(rainVolume);
			if (lightningSound.isPlaying()) {
				lightningSound.setVolume(rainVolume);
			}
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 2f) {
				cutscene = false;
				wifeCutscene = false;
				sceneStep = 0;
			}
		}
	}
	
	@Override
	public void resize(int width, int height) {
		// Resize buffer, set shader size uniform
		if (fbo != null) {
			fbo.dispose();
		}
		fbo = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
		finalShader.begin();
		finalShader.setUniformf("resolution", width, height);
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
	
	private void speak2(float xpos, float ypos, boolean speech2, String wText, String hText, String fullText) {
		float w = new GlyphLayout(game.font2, wText).width;
		float h = new GlyphLayout(game.font2, hText, Color.BLACK, new GlyphLayout(game.font2, wText).width, Align.left, true).height + 8f;
		
		// Render the panel.
		panelcorner1.setPosition(game.settings.x(xpos - w/2f - 20f), game.settings.y(ypos + 100f + h));
		panelcorner1.draw(game.batch);
		panelcorner2.setPosition(game.settings.x(xpos + (w/2f) - 8f), game.settings.y(ypos + 100f + h));
		panelcorner2.draw(game.batch);
		panelcorner3.setPosition(game.settings.x(xpos - w/2f - 20f), game.settings.y(ypos + 88f));
		panelcorner3.draw(game.batch);
		panelcorner4.setPosition(game.settings.x(xpos + (w/2f) - 8f), game.settings.y(ypos + 88f));
		panelcorner4.draw(game.batch);
		paneltop.setSize(game.settings.x(w), game.settings.y(12f));
		paneltop.setPosition(game.settings.x(xpos - w/2f - 8f), game.settings.y(ypos + 100f + h));
		paneltop.draw(game.batch);
		panelbottom.setSize(game.settings.x(w), game.settings.y(12f));
		panelbottom.setPosition(game.settings.x(xpos - w/2f - 8f), game.settings.y(ypos + 88f));
		panelbottom.draw(game.batch);
		panelleft.setSize(game.settings.x(12f), game.settings.y(h));
		panelleft.setPosition(game.settings.x(xpos - w/2f - 20f), game.settings.y(ypos + 100f));
		panelleft.draw(game.batch);
		panelright.setSize(game.settings.x(12f), game.settings.y(h));
		panelright.setPosition(game.settings.x(xpos+(w/2f) - 8f), game.settings.y(ypos + 100f));
		panelright.draw(game.batch);
		panelcenter.setSize(game.settings.x(w), game.settings.y(h));
		panelcenter.setPosition(game.settings.x(xpos - w/2f - 8f), game.settings.y(ypos + 100f));
		panelcenter.draw(game.batch);
		
		// Render the speech bubble.
		if (speech2) {
			this.speech2.setPosition(game.settings.x(xpos - 4f), game.settings.y(ypos+60f));
			this.speech2.draw(game.batch);
		}
		
		// Render the thought bubble.
		else {
			thought.setPosition(game.settings.x(xpos - 32f), game.settings.y(ypos+52f));
			thought.draw(game.batch);
		}
		
		// Pause if there's a special character in the script.
		script = fullText.toCharArray();
		if (!pausing) { // Not pausing?
			scriptTimer += Gdx.graphics.getDeltaTime();
			if (scriptTimer >= 0.06f) { // Time to print a character?
				if (script[charNum] == '@') {
					pausing = true;
				}
				else if (script[charNum] != '#' && script[charNum] != '%') { // # and % denote the end of a line. don't print them.
					dialogue.append(script[charNum]); // Print the next character.
				}
				if (script[charNum] == '~' || script[charNum] == '\n') { // Don't pause for delimiters
				} else {
					scriptTimer = 0f; // Else, reset the timer.
				}
				if (script[charNum] != '#' && script[charNum] != '%' && script[charNum] != '`') {
					charNum++;
				}
			}
			if (script[charNum] == '#') { // Line ended.
				pauseTimer += Gdx.graphics.getDeltaTime();
				if (pauseTimer > 2f) {
					pauseTimer = 0f;
					charNum = 0;
					dialogue = new StringBuffer(""); // Reset beyond this point.
					waitTimer = 0f;
					sceneStep++;
				}
			}
			if (script[charNum] == '%') { // Line ended, shorter wait.
				pauseTimer += Gdx.graphics.getDeltaTime();
				if (pauseTimer > 1f) {
					pauseTimer = 0f;
					charNum = 0;
					dialogue = new StringBuffer(""); // Reset beyond this point.
					waitTimer = 0f;
					sceneStep++;
				}
			}
		}
		if (pausing) { // At any point, if paused, continue the pause for 0.3 seconds.
			pauseTimer += Gdx.graphics.getDeltaTime();
			if (pauseTimer > 0.3f) {
				pausing = false;
				pauseTimer = 0f;
			}
		}
		
		// Render the text on top of everything else.
		game.font2.draw(game.batch, dialogue, game.settings.x(xpos - w/2f - 4f), 
			game.settings.y(ypos + 100f + h - 54f));
	}
	
	private void promoScene() {

		if (sceneStep==0) {
			rainVolume=0.6f; 
			rain.setVolume(rainVolume);
			sceneStep++; 
		}

		else if (sceneStep==1) {
			sceneStep++; 
		}

		else if (sceneStep==2) {
			sceneStep++; 
		}

		else if (sceneStep==3) { // stop for a bit
			waitTimer+=Gdx.graphics.getDeltaTime();  
			if (waitTimer>=2) { 
				speak2 (x, y, true, "...Hmmm", "\n", ".@.@.@Hmmm#"); 
			}
		}


		else if (sceneStep==4) { // move right to door 
			waitTimer+=Gdx.graphics.getDeltaTime();   
			if (waitTimer>=1) { 
				animDirect=2; 
				if (x<=game.settings.x(728)) {
					x=game.settings.x(728); 
					waitTimer=0; 
					sceneStep++; 
				}
			}
		}

		else if (sceneStep==5) { // open door, turn light on and go down
			animDirect=1; 
			if (y<=game.settings.y(600)&&lanternon==false) { // turn on light
				for (int i=0; i<22; i++) { // lantern on 
					playerFrames[i]=new TextureRegion(spriteSheet, 0+7*i, 48, 7, 12); 
				} 
				lanternon=true; 
				lightup.play((float)game.settings.fxVolume/100);
			}
			if (y<=game.settings.y(552)) {
				y=game.settings.y(552); 
				animDirect=0;
				sceneStep++; 
			}
		}

		else if (sceneStep==6) {
			waitTimer+=Gdx.graphics.getDeltaTime();  
			if (waitTimer>=1) { 
				speak2 (x, y, true, "Oh hey ! ", "\n", "Oh hey !#"); 
			}
		}

		else if (sceneStep==7) {
			waitTimer+=Gdx.graphics.getDeltaTime();  
			if (waitTimer>=1) { 
				speak2 (x, y, true, "I've been expecting you.", "\n", "I've been expecting you.#"); 
			}
		}

		else if (sceneStep==8) {
			waitTimer+=Gdx.graphics.getDeltaTime();  
			if (waitTimer>=1.5f) { 
				speak2 (x, y, true, "Yes, YOU. Behind the screen.", "\n", "Yes, YOU.@ Behind the screen.#"); 
			}
		}

		else if (sceneStep==9) {
			waitTimer+=Gdx.graphics.getDeltaTime();  
			if (waitTimer>=1.5f) { 
				speak2 (x, y, true, "'It' told me you'd be ", "\n\n", "'It' told me you'd be \nstopping by.#"); 
			}
		}

		else if (sceneStep==10) {
			waitTimer+=Gdx.graphics.getDeltaTime();  
			if (waitTimer>=1) { 
				speak2 (x, y, true, "Anyway, welcome to my home.", "\n\n", 
						"Anyway, welcome to my home.@\nLet me show you around.#"); 
			}
		}

		else if (sceneStep==11) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "This is my study, where ", "\n\n", "This is my study, where \nI do all my research.#"); 
			}
			// animation
			if (waitTimer>=1&&waitTimer<=1.5f) animDirect=4; 
			else if (waitTimer>1.5f&&waitTimer<=2) animDirect=3; 
			else if (waitTimer>2&&waitTimer<=2.5f) animDirect=2; 
			else if (waitTimer>2.5f&&waitTimer<=3) animDirect=1; 
			else if (waitTimer>3) {
				animDirect=0; 
			}
		} 

		else if (sceneStep==12) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "These are my bookshelves.", "\n", "These are my bookshelves.#"); 
			}
			if (waitTimer>=1&&waitTimer<=1.3f) animDirect=2; 
			else animDirect=0; 
		}

		else if (sceneStep==13) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "I have all sorts of interesting ", "\n\n", "I have all sorts of interesting \nbooks here.#"); 
			}
		}

		else if (sceneStep==14) {
			animDirect=2; 
			if (x<=game.settings.x(636)) {
				x=game.settings.x(636); 
				animDirect=0; 
				direction=3; 
				waitTimer+=Gdx.graphics.getDeltaTime(); 
				if (waitTimer>=1) { 
					speak2 (x, y, true, "Like this one for example.", "\n", "Like this one for example.%"); 
				}
				if (waitTimer>=1) { 
					animDirect=3; 
				}
				if (y>=game.settings.y(580)) {
					y=game.settings.y(580); 
					animDirect=0; 
				} 
			}
		} 
		else if (sceneStep==15) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1&&waitTimer<1.6f) {
				showShelf=true; pointerFocus=1; 
			} 
			else if (waitTimer>=1.6f&&waitTimer<2.2f) {
				pointerFocus=2; 
			}
			else if (waitTimer>=2.2f&&waitTimer<3f) {
				pointerFocus=3; 
			}
			else if (waitTimer>=3f&&waitTimer<4.25f&&showInventory==false) {
				shelfSlot = pointerFocus-1; // number according to selection 
				bookToTransfer = shelfContents[atShelf][shelfSlot]; 
				showShelf=false;
				showInventory=true; 
				pointerFocus=1; 
				transferringBook=true; 
				pointer.setPosition(inventoryMenu[0].x, inventoryMenu[0].y);
				
			}
			else if (waitTimer>=4.25f) {
				shelfContents[atShelf][shelfSlot] = bookSlot[pointerFocus]; // exchange
				bookSlot[pointerFocus] = bookToTransfer;
				currentPage[pointerFocus-1]=2; 
				transferringBook=false;
				inventoryMenu[0].x = game.settings.x(216);
				inventoryMenu[1].x = game.settings.x(216); 
				waitTimer=0; 
				sceneStep++; 
			}
		}

		else if (sceneStep==16) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) {
				showInventory=false;
				stopmovement=false;
				panelShowing=false;
				waitTimer=0; 
				sceneStep++; 
			}
		} 

		else if (sceneStep==17) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1.5f&&waitTimer<=1.8f) {
				animDirect=1; 
			}
			if (waitTimer>=1.8f&&waitTimer<=2.5f) {
				animDirect=0; 
			}

			if (waitTimer>=2.5f&&whichText==0) {
				openbook.play((float)game.settings.fxVolume/100);
				whichText=1;
			}
			else if (waitTimer>4.5f&&currentPage[0]==2) { 
				currentPage[0]=currentPage[0]+2; 
				pageturn=1; 
				page.play(((float)game.settings.fxVolume/100)*0.3f); 
			}
			else if (waitTimer>6&&currentPage[0]==4) { 
				currentPage[0]=currentPage[0]+2; 
				pageturn=1; 
				page.play(((float)game.settings.fxVolume/100)*0.3f); 
			}
			else if (waitTimer>7&&currentPage[0]==6) { 
				currentPage[0]=currentPage[0]+2; 
				pageturn=1; 
				page.play(((float)game.settings.fxVolume/100)*0.3f); 
			}
			else if (waitTimer>7.7f&&currentPage[0]==8) { 
				currentPage[0]=currentPage[0]+2; 
				pageturn=1; 
				page.play(((float)game.settings.fxVolume/100)*0.3f); 
			}
			else if (waitTimer>8.2f&&currentPage[0]==10) { 
				currentPage[0]=currentPage[0]+2; 
				pageturn=1; 
				page.play(((float)game.settings.fxVolume/100)*0.3f); 
			}
			else if (waitTimer>8.9f&&currentPage[0]==12) { // last
				currentPage[0]=currentPage[0]+2; 
				pageturn=1; 
				page.play(((float)game.settings.fxVolume/100)*0.3f); 
			}

			else if (waitTimer>9.9f) {
				openbook.play((float)game.settings.fxVolume/100);
				exittext=true; 
				whichText=0; 	
				black.setAlpha(0); 	
				showBook=0; 
				stopmovement=false;
				waitTimer=0; 
				sceneStep++; 
			} 
		}

		else if (sceneStep==18) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				direction=1; 
				speak2 (x, y, true, "You can read it on your own time. ", "\n", 
						"You can read it on your own time.#"); 
			}
		} 
		else if (sceneStep==19) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "For now, I'll just ", "\n\n", "For now, I'll just \nput it back.%"); 
			}
			if (waitTimer>=1&&waitTimer<=2) {
				animDirect=3; 
			}
			else {
				animDirect=0; 
			} 
		}

		else if (sceneStep==20) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1&&waitTimer<1.6f) {
				showShelf=true; pointerFocus=1; 
			} 
			else if (waitTimer>=1.6f&&waitTimer<2.2f) {
				pointerFocus=2; 
			}
			else if (waitTimer>=2.2f&&waitTimer<2.8){
				pointerFocus=3; 
			}

			else if (waitTimer>=2.8f&&waitTimer<4.5f&&showInventory==false) {
				shelfSlot = pointerFocus-1; 
				bookToTransfer = shelfContents[atShelf][shelfSlot]; 
				showShelf=false;
				showInventory=true; 
				pointerFocus=1; 
				transferringBook=true; 						
				pointer.setPosition(inventoryMenu[0].x, inventoryMenu[0].y);
			}
			else if (waitTimer>=3.8f) {
				shelfContents[atShelf][shelfSlot] = bookSlot[pointerFocus]; // exchange
				bookSlot[pointerFocus] = bookToTransfer;
				currentPage[pointerFocus-1]=2; 
				transferringBook=false;
				inventoryMenu[0].x = game.settings.x(216);
				inventoryMenu[1].x = game.settings.x(216); 
				waitTimer=0; 
				sceneStep++; 
			}
		} 

		else if (sceneStep==21) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) {
				showInventory=false;
				stopmovement=false;
				panelShowing=false;
				waitTimer=0; 
				sceneStep++; 
			}
		}

		else if (sceneStep==22) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				direction=1; 
				speak2 (x, y, true, "Let me show you my desk.", "\n", "Let me show you my desk.#"); 
			} 
		} 

		else if (sceneStep==23) {
			animDirect=4; 
			if (x>=game.settings.x(728)) {
				x=game.settings.x(728); 
				animDirect=3; 
				if (y>=game.settings.y(660)) {
					y=game.settings.y(660); 
					sceneStep++; 
				}
			}
		} 

		else if (sceneStep==24) {
			animDirect=4; 
			if (x>=game.settings.x(740)&&lanternon) {
				flameout.play((float)game.settings.fxVolume/100);
				lanternon=false; 
				for (int i=0; i<22; i++) { // lantern off 
					playerFrames[i]=new TextureRegion(spriteSheet, 0+7*i, 36, 7, 12); 
				} 
			}
			if (x>=game.settings.x(760)) {
				x=game.settings.x(760); 
				animDirect=0;
				direction=3; 
				sceneStep++; 
			}
		} 

		else if (sceneStep==25) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "This is where I write my notes.", "\n", "This is where I write my notes.#"); 
			} 
		} 

		else if (sceneStep==26) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "As you can see, I've got a few books ", "\n\n", 
						"As you can see, I've got a few books \nlying around here as well.#"); 
			} 
		} 

		else if (sceneStep==27) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1&&waitTimer<2) {
				showShelf=true; pointerFocus=1; 
			} 
			else if (waitTimer>=2&&waitTimer<3) {
				pointerFocus=2; 
			}
			else if (waitTimer>=3&&waitTimer<4&&showInventory==false) {
				shelfSlot = pointerFocus-1; 
				bookToTransfer = shelfContents[atShelf][shelfSlot]; 
				showShelf=false;
				showInventory=true; 
				pointerFocus=1; 
				transferringBook=true; 						
				pointer.setPosition(inventoryMenu[0].x, inventoryMenu[0].y);
			}
			else if (waitTimer>=4&&transferringBook==true) {
				shelfContents[atShelf][shelfSlot] = bookSlot[pointerFocus]; // exchange
				bookSlot[pointerFocus] = bookToTransfer;
				currentPage[pointerFocus-1]=2; 
				transferringBook=false;
				inventoryMenu[0].x = game.settings.x(216);
				inventoryMenu[1].x = game.settings.x(216); 
			}
			else if (waitTimer>=5) {
				showInventory=false;
				stopmovement=false;
				panelShowing=false;
				waitTimer=0; 
				sceneStep++; 
			}
		} 


		else if (sceneStep==28) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "I was just in the middle of ", "\n\n", "I was just in the middle of \ndeciphering this one.#"); 
			} 
		}

		else if (sceneStep==29) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1&&whichText==0) {
				openbook.play((float)game.settings.fxVolume/100);
				whichText=1;
			}
			else if (waitTimer>=3&&waitTimer<5&&currentPage[0]==2) { 
				currentPage[0]=currentPage[0]+2; // to next 
				pageturn=1; 
				page.play(((float)game.settings.fxVolume/100)*0.3f); 
			}
			// turn back 
			else if (waitTimer>=5&&currentPage[0]==4) { 
				currentPage[0]=currentPage[0]-2; // to last 
				pageturn=2; 
				page.play(((float)game.settings.fxVolume/100)*0.3f); 
			}
			else if (waitTimer>=7) {
				openbook.play((float)game.settings.fxVolume/100);
				exittext=true; 
				whichText=0; 	
				black.setAlpha(0); 	
				showBook=0; 
				stopmovement=false;
				waitTimer=0; 
				sceneStep++; 
			} 
		}

		else if (sceneStep==30) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "Here are my notes so far.", "\n", "Here are my notes so far.#"); 
			}
		} 

		else if (sceneStep==31) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1 && showingnotes==false && waitTimer<3) {
				page.play(0.3f*((float)game.settings.fxVolume/100));
				showingnotes=true; 	
				whichText=3; 
				if (notePages[notesCurrentPage-1]!=null) {
					textarea.setText(notePages[notesCurrentPage-1]);
				}
				Gdx.input.setInputProcessor(notesUI); 
			}
			else if (waitTimer>=3 && waitTimer<5&&showingnotes==true) { 
				whichText=1; 	
				notePages[notesCurrentPage-1]=textarea.getText();
				showingnotes=false; 
				Gdx.input.setInputProcessor(inputhandler); 
			}

			else if (waitTimer>=5 && waitTimer<7 && showingnotes==false) {
				showingnotes=true; 	
				whichText=3; 
				if (notePages[notesCurrentPage-1]!=null) {
					textarea.setText(notePages[notesCurrentPage-1]);
				}
				Gdx.input.setInputProcessor(notesUI); 	
			}
			else if (waitTimer>=7 && notesCurrentPage==1 ) {
				notePages[notesCurrentPage-1]=textarea.getText();
				if (notesCurrentPage+1<=notesTotalPages) {
					notesCurrentPage++; 
					page.play(0.3f*((float)game.settings.fxVolume/100));
				}
				textarea.setText(notePages[notesCurrentPage-1]);
			}
			else if (waitTimer>=11 && waitTimer < 11.5f && notesCurrentPage==2 ) {
				notePages[notesCurrentPage-1]=textarea.getText();
				notesCurrentPage++; 
				page.play(0.3f*((float)game.settings.fxVolume/100));
				textarea.setText(notePages[notesCurrentPage-1]);
			}
			else if (waitTimer>=11.5f) {
				notePages[notesCurrentPage-1]=textarea.getText();
				showingnotes=false; 
				Gdx.input.setInputProcessor(inputhandler); 
				crumple.play((float)game.settings.fxVolume/100);
				exittext=true; 
				whichText=0; 	
				black.setAlpha(0); 	
				showBook=0; 
				stopmovement=false;
				waitTimer=0; 
				sceneStep++; 
			}
		}  


		else if (sceneStep==32) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "Err... moving on.", "\n", "Err... moving on.%"); 
			}
		}  

		else if (sceneStep==33) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				animDirect=2; // move to door 
				animRun=true; 
				if (x<=game.settings.x(732)&&lanternon==false) { // turn on light
					lightup.play((float)game.settings.fxVolume/100);
					lanternon=true; 
					for (int i=0; i<22; i++) { // lantern on 
						playerFrames[i]=new TextureRegion(spriteSheet, 0+7*i, 48, 7, 12); 
					} 
				}
				if (x<=game.settings.x(728)) {
					x=game.settings.x(728); 
					animDirect=1; // down  
					if (y<=game.settings.y(600)&&y>=game.settings.y(420)) { 
						speak2 (x, y, false, "... ", "\n", ".@.@.@`"); 
					}
					if (y<=game.settings.y(412)) {
						y=game.settings.y(412); 
						animDirect=0;
						charNum=0; 
						dialogue=new StringBuffer(""); 
						waitTimer=0; 
						sceneStep++; 
					}
				}
			}
		} 

		else if (sceneStep==34) {
			animDirect=4; // move to door 
			if (x>=game.settings.x(752)) {
				x=game.settings.x(752); 
				animDirect=0; 
				animDirect=1; // down 
				if (y<=game.settings.y(264)) {
					y=game.settings.y(264); 
					animDirect=0; 
					animRun=false; 
					waitTimer+=Gdx.graphics.getDeltaTime(); 
					if (waitTimer>=2) {
						direction=2; 
						sceneStep++; 
						waitTimer=0; 
					}
				}
			}
		} 

		else if (sceneStep==35) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "*Ahem* So this is the hallway.", "\n", "*Ahem* So this is the hallway.#"); 
			}
		}   

		else if (sceneStep==36) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "Not much to see here.", "\n", "Not much to see here.@#"); 
			}
			if (waitTimer>=1) { 
				animDirect=2; // left to d
				if (x<=game.settings.x(620)) {
					x=game.settings.x(620); 
					animDirect=0;
					direction=3; 
				}  
			}
		}     

		else if (sceneStep==37) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (candlelit[5]==false) {
				animDirect=3; // up to candle
				if (y >= game.settings.y(272)) {
					y = game.settings.y(272); 
					animDirect=0; 
					if (waitTimer>=0.5f) {
						candlelit[5]=true; 
						lightup.play((float)game.settings.fxVolume/100);
						waitTimer=0; 
					}
				} 
			} 
			else {
				if (waitTimer>=1) { 
					animDirect=1; // down to painting
					if (y <= game.settings.y(248)) {
						y = game.settings.y(248); 
						animDirect=0; 
					}

					speak2 (x, y, true, "Except for a few cool ", "\n\n", "Except for a few cool \npaintings.#"); 
				}

			}
		}    

		else if (sceneStep==38) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "But you can take a closer ", "\n\n", "But you can take a closer \nlook at them next time.#"); 
			}
		}    

		else if (sceneStep==39) {
			animDirect=2; // to d
			if (x<=game.settings.x(332)) {
				x=game.settings.x(332); 
				animDirect=3; // up
				if (y>=game.settings.y(312)) {
					y=game.settings.y(312); 
					animDirect=0; 
					direction=2; 
					sceneStep++; 
				}
			} 
		}  





		else if (sceneStep==40) { 
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "This leads downstairs.", "\n", "This leads downstairs.#"); 
			}
		}  

		else if (sceneStep==41) { 
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				direction=1; 
				speak2 (x, y, true, "But you don't need ", "\n\n", "But you don't need \nto see it.#"); 
			}
		}  

		else if (sceneStep==42) {
			// to stairs
			if (x > game.settings.x(300.5f)) {
				animDirect = 3; // up
				if (y >= game.settings.y(376)) {
					y = game.settings.y(376);
					animDirect = 2;
					if (x <= game.settings.x(300.5f)) {
						x = game.settings.x(300.5f);
					}
				}
			}
			// up the stairs
			else {
				animDirect = 3;
				if (y >= game.settings.y(412)) {
					y = game.settings.y(412);
					animDirect = 0;

					waitTimer+=Gdx.graphics.getDeltaTime(); 
				if (waitTimer>=1&&candlelit[4]==false) { 
					candlelit[4]=true; 
					lightup.play((float)game.settings.fxVolume/100);
					waitTimer=0; 
					sceneStep++;
				}

				}
			}
		}   

		else if (sceneStep==43) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=2) { 
				speak2 (x, y, true, "That's a portrait of my ", "\n\n", "That's a portrait of my \nlate grandfather.#"); 
			}
		}    

		else if (sceneStep==44) {
			animDirect=1; // down stairs 
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=0.5f) { 
				animDirect=0; 
				speak2 (x, y, true, "You'll learn more about ", "\n\n", "You'll learn more about \nhim next time.#"); 
			}
		}    

		else if (sceneStep==45) {
			animDirect=4; // right to d
			if (x>=game.settings.x(332)) {
				x=game.settings.x(332); 
				animDirect=1; // down
				if (y<=game.settings.y(248)) {
					y=game.settings.y(248); 
					sceneStep++; 
				}
			} 
		}    

		else if (sceneStep==46) {
			animDirect=4; 

			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=2.5f) { 
				if (waitTimer<7.2f) animDirect=0; // wait to fade
				if (waitTimer>=3.5f) {	
					speak2 (x, y, true, "So that's pretty much all you ", "\n\n", "So that's pretty much all you \nneed to see for now @@. @@. @@. @@.#"); 
				}
				if (waitTimer>7.2f) animDirect=4; 
				animSlow=true; 
			}
		}    

		else if (sceneStep==47) {
			animDirect=0; // wait
			animSlow=false; 		
			direction=1; 
			waitTimer+=Gdx.graphics.getDeltaTime();  
			if (waitTimer>=1) { 
				speak2 (x, y, true, "What?", "\n", "What?#"); 
			}
		} 


		else if (sceneStep==48) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				animDirect=2; // to d (left)
				animRun=true; 
				if (x<=game.settings.x(448)) {
					x=game.settings.x(448); 
					animDirect=0; 
					animRun=false; 
					direction=3; 
					waitTimer=0; 
					sceneStep++; 
				}
			}
		} 


		else if (sceneStep==49) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "Oh, down there?", "\n", "Oh@, down there?#"); 
			}
		} 

		else if (sceneStep==50) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) {
				direction=1; 
				speak2 (x, y, true, "That's the master bedroom.", "\n", "That's the master bedroom.#"); 
			}
		}

		else if (sceneStep==51) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (game.settings.x(332), game.settings.y(660), true, "Zzzzz...", "\n", "Z@z@z@z@z@...%"); 
			}
		} 

		else if (sceneStep==52) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "My wife's sleeping in there.", "\n\n", "My wife's sleeping in there.\nWe shouldn't disturb her.#"); 
			}
		} 

		else if (sceneStep==53) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) {
				speak2 (x, y, true, "Don't worry. You'll get a chance ", "\n\n", "Don't worry. You'll get a chance \nto see it next time.#"); 
			}
		} 



		else if (sceneStep==54) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "You want to know when you ", "\n\n", "You want to know when you \ncan come back?#"); 
			}
		}    

		else if (sceneStep==55) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "'It' can answer your question.", "\n", "'It' can answer your question.#"); 
			}
		}     

		else if (sceneStep==56) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "Who's 'It', you ask?", "\n", "Who's 'It', you ask?@@#"); 
			}
		}    

		else if (sceneStep==57) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "The Ghost from the Void ", "\n\n", "The Ghost from the Void \nof course.@#"); 
			}
		}     

		else if (sceneStep==58) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "Wasn't 'It' the one who ", "\n\n", "Wasn't 'It' the one who \nbrought you here?@@@#"); 
			}
		}    

		else if (sceneStep==59) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "Anyway, just follow the link ", "\n\n", "Anyway, just follow the link \nin the description.#"); 
			}
		}   

		else if (sceneStep==60) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "You'll find the Ghost from ", "\n\n", "You'll find the Ghost from \nthe Void there.@@#"); 
			}
			darkness=0; // begin fading
		}    
		else if (sceneStep==61) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=2) { 
				speak2 (x, y, true, "Oh! You're fading out!", "\n", "Oh!@ You're fading out!#"); 
			} 
		} 
		else if (sceneStep==62) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "I guess your time is up.", "\n", "I guess your time is up.#"); 
			}
		} 
		else if (sceneStep==63) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "Until next time.", "\n", "Until next time.#"); 
			} 
		} 
		else if (sceneStep==64) {
			waitTimer+=Gdx.graphics.getDeltaTime(); 
			if (waitTimer>=1) { 
				speak2 (x, y, true, "Farewell!", "\n", "Farewell!#"); 
			} 
		}

		// fade to black 
		if (sceneStep>=61) {
			if (darkness < 0.35f) {
				darkness+=(0.15f*Gdx.graphics.getDeltaTime()); 
			}

			else if (darkness>=0.35f && darkness<0.62f) {
				darkness+=(0.02f*Gdx.graphics.getDeltaTime()); 
			}
			else if (darkness>=0.62f) {
				darkness+=(0.15f*Gdx.graphics.getDeltaTime()); 
				if (darkness>=1) {
					darkness=1; 
				}
			}
			black.setAlpha(darkness);  
		}
	}
	
	// Types out the current script one character at a time. Markers: '@' pauses briefly,
	// '#' ends the passage, '~' and '\n' are shown without delay, '$' and '%' set scene flags.
	private void scroll(){
		if(!pausing){
			scriptTimer += Gdx.graphics.getDeltaTime();
			if(slowScroll){
				if(scriptTimer >= 0.09f){
					if(seventh[charNum] == '@'){
						pausing = true;
					}

					else if(seventh[charNum] != '#' && 
						(sceneStep == 3 || sceneStep == 7 || sceneStep == 11)){
							finalText1.append(seventh[charNum]);
					}
					else if(seventh[charNum] != '#' && 
						(sceneStep == 5 || sceneStep == 9 || sceneStep == 13)){
							finalText2.append(seventh[charNum]);
					}
					
					if(seventh[charNum] != '~' && seventh[charNum] != '\n'){
						scriptTimer = 0;
					}
					if(seventh[charNum] != '#'){
						charNum++;
					}
				}
			}
			else{
				if(scriptTimer >= 0.06f){
					if(seventh[charNum] == '@'){
						pausing = true;
					}

					else if(seventh[charNum] != '#' && 
						(sceneStep == 3 || sceneStep == 7 || sceneStep == 11)){
							finalText1.append(seventh[charNum]);
					}
					else if(seventh[charNum] != '#' && 
						(sceneStep == 5 || sceneStep == 9 || sceneStep == 13)){
							finalText2.append(seventh[charNum]);
					}
					
					if(seventh[charNum] != '~' && seventh[charNum] != '\n'){
						scriptTimer = 0;
					}
					if(seventh[charNum] != '#'){
						charNum++;
					}
				}
			}
			if(seventh[charNum] == '#'){
				charNum = 0;
				waitTimer = 0;
				sceneStep++;
			}
			if(seventh[charNum] == '$'){
				truthSwitch = true;
			}
			
			if(seventh[charNum] == '%' && sceneStep == 3){
				seventh1st = true;
			}
			if(seventh[charNum] == '%' && sceneStep == 13){
				slowScroll = true;
			}
		}
		if(pausing){
			pauseTimer += Gdx.graphics.getDeltaTime();
			if(pauseTimer > 0.3f){
				pausing = false;
				pauseTimer = 0;
			}
		}
	}

	
	// Fades the screen to black, types out the journal passages, fades out the rain and then opens the credits.
	private void endingScene(){
		black.setAlpha(darkness);
		black.draw(game.batch);
		
		if(sceneStep == 0){
			waitTimer += Gdx.graphics.getDeltaTime();
			if(waitTimer >= 1){
				darkness += 0.5f * timeConstant;
				if(darkness >= 1){
					showingLock = false;
					darkness = 1;
					waitTimer = 0;
					sceneStep++;
				}
			}
		}
		
		else if(sceneStep == 1){
			waitTimer += Gdx.graphics.getDeltaTime();
			if(waitTimer >= 1){
				scriptTimer = 0;
				String txt = ("Octobre 15th, 1418 CE@@@" +
						"\n\n~~%inally, I have found it@ - the \npresent day location of the \nancient peak.@@ And though the " +
						"\ntask has required of me a sum \nof years I dare not count,@ one " +
						"\nmight perhaps attribute such \ntiming to the workings of fate,@ " +
						"\nfor as it stands, my son \nAbraham is now of an age to \ncare for his mother in my \nabsence.@@ " +
						"\n\nAnd so in my departing on this \njourney to find the resting place " +
						"\nof the Seventh Sage,@ my dear @\n#");
				seventh = txt.toCharArray();
				sceneStep++;
			}
		}
		
		if(sceneStep == 2){
			seventhAlpha -= 0.3f * Gdx.graphics.getDeltaTime();
			if(seventhAlpha <= 0){
				seventhAlpha = 0;
				sceneStep++;
			}
		}
		
		if(sceneStep == 3){
			waitTimer += Gdx.graphics.getDeltaTime();
			if(waitTimer >= 2){
				scroll();
			}
		}
		
		if(sceneStep == 4){
			String txt = ("Anabelle shall not await my rreturn alone.@@" +
					" I must make all \nnecessary arrangements.@@ I shall to embark on the 29th." +
					"\n\n\n@@@@@@@@@@Novembre 7th, 1418 CE" +
					"\n\n@@@We've arrived,@ a company of five " +
					"\nin all,@ at the foot of the secluded " +
					"\nmountain,@ a moment I have " +
					"\nenvisioned during many a " +
					"\nrestless night.@@@ With camp " +
					"\nestablished,@ the setting sun " +
					"\npermitted me a moment's " +
					"\ndaylight to explore the " +
					"\ntopography around the site.#");
			seventh = txt.toCharArray();
			sceneStep++;
		}
		else if(sceneStep == 5) scroll();
		
		else if(sceneStep == 6){
			waitTimer += Gdx.graphics.getDeltaTime();
			if(waitTimer >= 2){
				String txt = ("And by fortune's will,@ I spotted " +
						"\na hollow some distance away " +
						"\nonly a short climb up from the " +
						"\nbase.@@ My heart races at the " +
						"\nprospect of what might be found " +
						"\nwithin.@@ We shall investigate " +
						"\ncome morning's sun." +
						"\n\n\n\n\n@@@@@$@@@@@@@@@@@" +
						"Novembre 8th, 1418 CE" +
						"@@@\n\nIs such a thing conceivable?@@ To " +
						"\nfeel dismay and satisfaction " +
						"\nboth?@@ Or to stir muddling " +
						"\nconfusion and wondrous clarity" +
						"@#");
				seventh = txt.toCharArray();
				pageturn = 1;
				page.play((game.settings.fxVolume / 100f) * 0.3f);
				waitTimer = 0;
				sceneStep++;
			}
		}
		
		else if(sceneStep == 7){
			waitTimer += Gdx.graphics.getDeltaTime();
			if(waitTimer >= 2){
				scroll();
			}
		}
		
		else if(sceneStep == 8){
			String txt = ("in a single draught?@@ For such " +
					"\na feeling is mine this day@, and " +
					"\nperhaps forever after.@@@@@" +
					"\n\nUp the mountain and through " +
					"\nthe hollow we went,@ seeing fiery " +
					"\ntorch glow replace morning light.@@ " +
					"\nA shimmering cluster in a " +
					"\ntunnel of black,@ we marched ever " +
					"\nonward,@ past treacherous pits " +
					"\nand chasms,@ 'til before us,@ " +
					"\nimpeding our path,@ stood a great " +
					"\nstone gate.@@@@ The surface of the " +
					"\nstone,@ though mostly unadorned,@ " +
					"\npossessed one curious feature: @@@" +
					"\na verse of symbols carved in low " +
					"\nrelief at its center.@@@@#");
			seventh = txt.toCharArray();
			sceneStep++;
		}
		
		else if(sceneStep == 9) scroll();
		
		else if(sceneStep == 10){
			waitTimer += Gdx.graphics.getDeltaTime();
			if(waitTimer >= 2){
				String txt = ("The symbols were of a form I " +
						"\nrecognized well,@ for they were " +
						"\nthe same script form that " +
						"\nappeared in Sir Graham's " +
						"\nbook many years ago.@@@@" +
						"\n\nI produced from my bag,@ the " +
						"\nvery notebook I had used when " +
						"\nI first deciphered the strange " +
						"\nalphabet.@@@@@ " +
						"\n\nOne by one,@@ I transcribed each " +
						"\nletter,@@ my heart hammering at " +
						"\nevery unveiled word,@@@@@ until " +
						"\nfinally,@@ scrawled on the page of " +
						"\nmy notebook,@@ was a verse written " +
						"\nin ancient Adoman.@@@@@@" +
						"#");
				seventh = txt.toCharArray();
				pageturn = 1;
				page.play((game.settings.fxVolume / 100f) * 0.3f);
				waitTimer = 0;
				sceneStep++;
			}
		}
		
		else if(sceneStep == 11){
			waitTimer += Gdx.graphics.getDeltaTime();
			if(waitTimer >= 2){
				scroll();
			}
		}
		
		else if(sceneStep == 12){
			String txt = ("The words etched on the stone,@ " +
					"\nwhen translated,@@ read:@@@@%" +
					"\n\n\n\n~~~Beyond is the shrine" +
					"\n~~~of the immortal Enroh@@" +
					"\n~~~Who descended sevenfold" +
					"\n~~~To the world of the flesh,@" +
					"\n~~~To guide the People of Gold.@" +
					"\n~~~In the darkness, he shall" +
					"\n~~~Return once more" +
					"\n~~~To resurrect the light " +
					"\n~~~Of the forgotten.@@@@@@@@@@@@@@@@@@@@@@@@@@@" +
					"#");
			seventh = txt.toCharArray();
			sceneStep++;
		}
		
		else if(sceneStep == 13){
			scroll();
		}
		
		else if(sceneStep == 14){
			waitTimer += Gdx.graphics.getDeltaTime();
			
			if(waitTimer >= 3){
				seventhAlpha += 0.2f * Gdx.graphics.getDeltaTime();
				if(seventhAlpha >= 1) seventhAlpha = 1;
			}
			
			rainVolume -= 0.1f * timeConstant;
			if(rainVolume <= 0){
				rainVolume = 0;
				rain.stop();
			}
			
			if(seventhAlpha == 1 && rainVolume == 0){
				waitTimer = 0;
				sceneStep++;
			}
			
			rain.setVolume(rainVolume * (game.settings.fxVolume / 100f));
			lightningSound.setVolume(rainVolume * (game.settings.fxVolume / 100f));
		}
		
		else if(sceneStep == 15){
			musicFade = 0;
			musicQueued = false;
			sceneStep++;
		}
		
		else if(sceneStep == 16){
			waitTimer += Gdx.graphics.getDeltaTime();
			if(waitTimer >= 4){
				waitTimer = 0;
				ending = false;
				game.settings.saveState(hoursPlayed, minPlayed, secPlayed, x, y,
					notesTotalPages, notesCurrentPage, notePages, bookSlot, shelfContents, candlelit, lanternon, checkpoint);
				game.setScreen(new Credits(game));
			}
		}
	}
}
