package com.ralmelor.tov;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.awt.Rectangle;

/**Primary game screen. Home room. */
public class HomeScreenX implements Screen {

	final SevenSages game;
	OrthographicCamera camera; //viewone
	OrthographicCamera camera2; //viewtwo
	
	float stateTime;
	
	InputHandler inputhandler;

	Animation fireAnimation;
	Animation candleAnimation;
	Animation pagerightAnim; 
	Animation pageleftAnim;

	
private Stage notesUI;
	
	//Audio
	
	private Music rain;
	private Music grandfathersbooks;
	private Music paintingMusic;
	private Music uncovered;
	private Music truth;
	private Music catherine;
	private Music unlock;
	private Music lightningSound;
	private Music shrine;
	
	private Sound beep;
	private Sound doorSound;
	private Sound error;
	private Sound flameout;
	private Sound page;
	private Sound openbook;
	private Sound lightup;
	private Sound crumple;
	private Sound click;
	private Sound saveSound;
	
	
	//Textures
	
	private Texture homeImage;
	private Texture homeOverImage;
	private Texture objectsImage;
	private Texture spriteSheet;
	private Texture uiElements;
	private Texture lightningflash;
	private Texture paintingTexture;
	
	//Sprites
	
	private Sprite homeBG;
	private Sprite homeOver;
	private Sprite black;
	private Sprite black2;
	private Sprite fire;
	private Sprite book1;
	private Sprite book2;
	private Sprite pageflip1;
	private Sprite pageflip2;
	private Sprite papers;
	private Sprite pointer;
	private Sprite keyPointer;
	private Sprite windowflash;
	private Sprite dKey;
	private Sprite keyHint;
	private Sprite f1Key;
	private Sprite f2Key;
	private Sprite f3Key;
	private Sprite f4Key;
	private Sprite f5Key;
	private Sprite f6Key;
	private Sprite painting;
	private Sprite seventhBook;
	
	private Sprite panelcorner1;
	private Sprite panelcorner2;
	private Sprite panelcorner3;
	private Sprite panelcorner4;
	private Sprite paneltop;
	private Sprite panelbottom;
	private Sprite panelleft;
	private Sprite panelright;
	private Sprite panelcenter;
	private Sprite thought;
	private Sprite speech;
	private Sprite speech2;
	
	
	//TextureRegions//
	
	private TextureRegion[] playerFrames;
	private TextureRegion[] pageflipFrames;

	
	private int numSprites;
	private int numRect;
	private int player;

	
	private int direction;
	private int door1;
	private int door2;
	private int dialogueLength;
	private int pointerFocus;
	private int showBook;
	private int keypointerFocus;
	
	private int numFlashes;
	private int animDirect;
	private int sceneStep;
	private int whichText;
	private int pageturn;
	private int notesCurrentPage;
	private int notesTotalPages;
	private int yesNoFocus;
	private int minPlayed;
	private int hoursPlayed;
	private int thoughts; //thought counter
	private int lightenlarge1;
	private int lightenlarge2;
	private int lightenlarge3;
	private int charNum;
	
	private int[] bookSlot;
	private int[] currentPage;
	private int[] locks;
	private int[][] shelfContents;
	private int[][] keySetTo;
	
	private Rectangle[] rectangles;
	private Sprite[] sprites;
	
	private Sprite[] candlelight;
	private Sprite[] bookIllus;
	private Sprite[] coverColor;
	private Sprite[][] passKey;
	
	private float x;
	private float y;
	private float timeholder;
	private float flashqueue; //length of time between lightning strikes
	private float passkeyX;
	private float darkness; //intensity of WestRoom effect
	private float waitTimer;
	private float rainVolume;
	private float textY;
	private float textX;
	private float pagetime; //time since start of pageflip animation
	private float timeConstant; //"speed" of screen
	private float musicFade;
	private float pauseTimer;
	private float seventhAlpha; //alpha of The Seventh
	
	private float[] lockNav;
	
	private boolean stopped;
	private boolean stopmovement;
	private boolean showingnotes; //journal on / off
	private boolean showingLock;
	private boolean viewingText;
	private boolean buttonpressed;
	private boolean stoppress;
	private boolean paused;
	private boolean showInventory;
	private boolean showShelf;
	private boolean tooDark;
	private boolean panelShowing;
	private boolean lightning;
	private boolean cutscene; //cutscene window open
	private boolean playerRunning; //is the player walking or running?
	private boolean lock1;
	private boolean lock2;
	private boolean notesHint;
	private boolean deleteConfirm; //are you sure? (delete note)
	private boolean showMenu;
	private boolean quitConfirm; //quit the game?
	private boolean maxNotes;
	private boolean overwriteConfirm;
	private boolean settingsMenu;
	private boolean settingsChanged;
	private boolean setGamma;
	private boolean setMusicVolume;
	private boolean setFxVolume;
	private boolean fadeMusic;
	private boolean playingMusic;
	private boolean showPainting;
	private boolean wifeCutscene;
	private boolean pausing;
	private boolean wifeLock;
	private boolean lockSolved;
	private boolean wifeJournal;
	private boolean musicQueued;
	
	private boolean[] candlelit;
	private boolean[] dooropen;
	private boolean[] checkpoint;
	
	private StringBuffer dialogue;
	private StringBuffer finalText1;
	private StringBuffer finalText2;
	
	private char[] script;
	
	private Vector2 movement;
	private Vector2[] inventoryMenu;
	private Vector2[] yesNoNav;
	private Vector2[] menuMenu;
	
	private Text text;
	
	private String[] notePages; //strings for each page the player adds to the journal
	
	private TextField.TextFieldStyle notestyle; //notes textbox style
	

		/**Constructor. Initializes the screen.
		 * @param gam the game instance
		 */
	public HomeScreenX(final SevenSages gam) {
		
		this.game = gam; //grab a copy of the game object
		// The saved gamma replaces ambientIntensity only when the preferences exist. This must
		// happen before the shader setup below, which passes ambientIntensity as the fourth
		// component of ambientColor.
		if (game.settings.pref.exists()) ambientIntensity = game.settings.gamma; //load gamma
				
		
		//spawn the camera with normalized coordinates
		camera = new OrthographicCamera();
		camera.setToOrtho(false, game.settings.screenWidth, game.settings.screenHeight);
		camera2 = new OrthographicCamera();
		camera2.setToOrtho(false, game.settings.screenWidth, game.settings.screenHeight);
		stateTime = 0f;
		// 0.03333 is about one thirtieth of a second.
		timeConstant = 0.03333f;
		
		//timer / screen state
		minPlayed = 0; //total minutes played
		hoursPlayed = 0; //total hours played
			
		inputhandler = new InputHandler(); //input listener
		// From here on, Gdx input events go to inputhandler, replacing any processor set before
		// this screen.
		Gdx.input.setInputProcessor(inputhandler);
		
		// At 1440 pixels wide this gives a scale of 4; 720 wide gives 2.
		game.font2.setScale((float) game.settings.screenWidth / 1440f * 4f);

		
		// sprites holds 11 slots: the player at 0, room objects at 1 to 8, and the doors at 9 and
		// 10. numRect sets the length of rectangles.
		numSprites = 11;
		numRect = 45;
		
		//Code relating to Sprites and Visible Objects//
		
		player = 0; //player index #
		pointerFocus = 0;
		// Focus 1 selects the second of the two yesNoNav entries.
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
		script = new char[1];
		
		//checkpoint
		
		checkpoint = new boolean[11]; //is any value checked - checkpoint system
		for (int i = 0; i < 10; i++) checkpoint[i] = false;
		
		//shader stuff
		
		ambientColor = new Vector3(.3f, .3f, .45f);

		
		FileHandle vertexhandle = Gdx.files.internal("data/vertexShader.glsl");
		FileHandle pixelhandle = Gdx.files.internal("data/pixelShader.glsl");
		FileHandle defaulthandle = Gdx.files.internal("data/defaultPixelShader.glsl");
		vertexShader = vertexhandle.readString();
		finalPixelShader = pixelhandle.readString();
		defaultPixelShader = defaulthandle.readString();
		
		// With pedantic off, libGDX ignores a uniform or attribute the shader lacks instead of
		// throwing, so the shared vertex shader can pair with either pixel shader.
		ShaderProgram.pedantic = false;
		defaultShader = new ShaderProgram(vertexShader, defaultPixelShader);
		finalShader = new ShaderProgram(vertexShader, finalPixelShader);

		// Uniforms can only be set while the program is bound, hence begin/end. A value of 1
		// points the u_lightmap sampler at texture unit 1, so the light map has to be bound to
		// unit 1 whenever finalShader draws.
		finalShader.begin();
		finalShader.setUniformi("u_lightmap", 1);
		finalShader.setUniformf("ambientColor", ambientColor.x, ambientColor.y, ambientColor.z, ambientIntensity); //ambient shade
		finalShader.end();
		
		light = (Texture) Assets.manager.get("data/light.png"); //torchlight comes from left
		light2 = (Texture) Assets.manager.get("data/light2.png"); //torchlight comes from behind
		lightenlarge1 = 90;
		lightenlarge2 = 60;
		lightenlarge3 = 400;
		
		
		//load audio//
		
		rainVolume = 0f;
		rain = Assets.manager.get("audio/Storm.ogg", Music.class);
		rain.setVolume(0f);
		rain.setLooping(true);
		rain.play();
		musicFade = 0;
		
		grandfathersbooks = Assets.manager.get("audio/Grandfather's Books.ogg", Music.class);
		grandfathersbooks.setVolume(1f);
		grandfathersbooks.setLooping(true);
		
		// These tracks loop but are not started here, and their volume begins at zero.
		paintingMusic = Assets.manager.get("audio/Peering Into The Past.ogg", Music.class);
		paintingMusic.setVolume(0);
		paintingMusic.setLooping(true);
		
		uncovered = Assets.manager.get("audio/Uncovered.ogg", Music.class);
		uncovered.setVolume(0);
		uncovered.setLooping(true);
		
		truth = Assets.manager.get("audio/Truth.ogg", Music.class);
		truth.setVolume(0);
		truth.setLooping(true);
		
		shrine = Assets.manager.get("audio/The Shrine.wav", Music.class);
		// musicVolume is read as a percentage: 75 gives a volume of 0.75.
		shrine.setVolume((float) game.settings.musicVolume / 100f);
		shrine.setLooping(false);
		
		catherine = Assets.manager.get("audio/Catherine's Dream.mp3", Music.class);
		catherine.setVolume(1);
		catherine.setLooping(false);
		
		beep = Assets.manager.get("audio/beep1.wav", Sound.class);
		doorSound = Assets.manager.get("audio/dooropen.wav", Sound.class);
		error = Assets.manager.get("audio/error1.wav", Sound.class);
		flameout = Assets.manager.get("audio/flame.wav", Sound.class);
		// Lightning and the lock sound are fetched as Music, so their fields are typed Music, and
		// the asset manager must have loaded them as that type.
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
		numFlashes = 0; //how many times to flash
		lightning = false;
		flashqueue = 7; //time until next flash
		
		homeImage = Assets.manager.get("images/AedusHome.png"); 
		homeOverImage = Assets.manager.get("images/AedusHomeOVER.png");
		objectsImage = Assets.manager.get("images/indoorobjects.png");
		spriteSheet = Assets.manager.get("images/spriteSheet.png");
		
		uiElements = Assets.manager.get("images/uielements.png");
		paintingTexture = Assets.manager.get("images/painting.png");
		
		
		// All 22 player frames are 7x12 pixel cells in one row at y=36; frame i starts at x=7*i,
		// so frame 21 starts at x=147 and the row ends at x=154.
		playerFrames = new TextureRegion[22]; //player animation frames
		for (int i = 0; i < 22; i++) {
			playerFrames[i] = new TextureRegion(spriteSheet, (0 + (7) * (i)), (36), 7, 12);
		}					
		
		TextureRegion shelf1 = new TextureRegion(objectsImage, (0), 0, 41, 15);
		TextureRegion shelf2 = new TextureRegion(objectsImage, (0), 15, 41, 15);
		
		TextureRegion chairback = new TextureRegion(objectsImage, (41), 0, 5, 8);
		
		homeBG = new Sprite(homeImage);
		homeBG.setPosition(0, 0);
		homeBG.setSize(game.settings.x(1024f), game.settings.y(1024f));
	
		homeOver = new Sprite(homeOverImage);
		homeOver.setPosition(0, 0);
		homeOver.setSize(game.settings.x(1024f), game.settings.y(1024f)); 
		
		sprites = new Sprite[numSprites]; //room objects
		
		black = new Sprite(Assets.manager.get("images/black.png", Texture.class)); //used for WestRoom effect
		black.setSize(game.settings.screenWidth * 2, game.settings.screenHeight);
		black.setPosition(game.settings.x(-512f), 0f);
		black2 = new Sprite(Assets.manager.get("images/black.png", Texture.class)); //used for fading screen
		black2.setSize(game.settings.screenWidth * 2, game.settings.screenHeight);
		black2.setPosition(game.settings.x(-512f), 0f);
		darkness = 1.0f;
		
		windowflash = new Sprite(lightningflash);
		windowflash.setPosition(0f, 0f);
		windowflash.setSize(game.settings.x(1024f), game.settings.y(1024f));
		
		painting = new Sprite(paintingTexture);
		painting.setSize(game.settings.x(1024), game.settings.y(1024));
		painting.setPosition(0, 0);
		
		// The player sprite gets no region here. Its 28x48 size is the 7x12 frame at four times
		// scale. Most room and UI sprites below use the same 4x rule: shelves 41x15 become 164x60,
		// doors 9x13 become 36x52, passkeys 13x15 become 52x60.
		sprites[player] = new Sprite(); //player sprite
		sprites[player].setSize(game.settings.x(28f), game.settings.y(48f));
		// The three shelves are stacked 80 units apart, at y=588, 508 and 428.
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
		sprites[5] = new Sprite(new TextureRegion(objectsImage, (46), 0, 5, 5));//chairseat in the background, just a shadow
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
		door2 = 10;
		sprites[door1] = new Sprite(new TextureRegion(objectsImage, 41, 12, 9, 13)); 
		sprites[9].setSize(game.settings.x(36f), game.settings.y(52f));
		sprites[9].setPosition(game.settings.x(444), game.settings.y(440f));
		sprites[door2] = new Sprite(new TextureRegion(objectsImage, 41, 12, 9, 13)); 
		sprites[10].setSize(game.settings.x(36f), game.settings.y(52f));
		sprites[10].setPosition(game.settings.x(748), game.settings.y(300f));
		
		//Key Legend//
		
		keyHint = new Sprite(Assets.manager.get("images/keylegend.png", Texture.class));
		keyHint.setPosition(game.settings.x(208f), game.settings.y(70f));
		
		dKey = new Sprite(new TextureRegion(uiElements, 14, 22, 7, 8));
		dKey.setSize(game.settings.x(28f), game.settings.y(32f));
		dKey.setPosition(game.settings.x(610f), game.settings.y(416f));
		dKey.setAlpha(0.8f);
		
		// The function-key icons are 11x9 cells drawn at 33x27, which is three times scale rather
		// than the four used elsewhere.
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
		
		passkeyX = 0;
		// Each of the 10 rows holds 27 glyph sprites, cut from three strips of 13x15 cells at
		// y=51, 66 and 81. Index j picks a strip and a column within it; for example j=20 is
		// column 2 of the third strip, at x=26, y=81.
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
		lockNav = new float[7];
		
		// Java already zeroes new int arrays; the loop only states the starting value explicitly.
		keySetTo = new int[8][7]; //we have 8 keys to a set, and up to seven keys to alter
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 7; j++) {
				keySetTo[i][j] = 0; //default setting: zero
			}
		}
		lock1 = false;
		lock2 = false;
		// Slot 0 is set to 62; slots 1 to 7 hold their own index.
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
		
		thought = new Sprite(new TextureRegion(uiElements, 0, 44, 9, 7));
		thought.setSize(game.settings.x(36f),  game.settings.y(28f));
		thought.setAlpha(0.85f);
		
		speech = new Sprite(new TextureRegion(uiElements, 17, 43, 5, 8));
		speech.setSize(game.settings.x(20f),  game.settings.y(32f));
		// speech and speech2 use the same region. Only speech is flipped vertically, giving the
		// bubble tail both orientations.
		speech.flip(false, true);
		speech.setAlpha(0.85f);
		
		speech2 = new Sprite(new TextureRegion(uiElements, 17, 43, 5, 8));
		speech2.setSize(game.settings.x(20f),  game.settings.y(32f));
		speech2.setAlpha(0.85f);
		
		//options menu pointer
		
		pointer = new Sprite(new TextureRegion(uiElements, 13, 30, 5, 7));
		pointer.setPosition(game.settings.x(615f), game.settings.y(166f));
		pointer.setSize(game.settings.x(15f), game.settings.y(21f));
		
		// The book view starts one screen height plus 14 below the origin. For example, a 720-high
		// screen gives textY = -734.
		textY = -14 - game.settings.screenHeight; //start below the screen
		textX = 0;
		seventhBook = new Sprite(Assets.manager.get("images/seventh.png", Texture.class));
		seventhBook.setPosition(0, -14);
		book1 = new Sprite(Assets.manager.get("images/Book.png", Texture.class));
		book1.setPosition(game.settings.x(textX), game.settings.y(textY)); //base book image
		book2 = new Sprite(Assets.manager.get("images/Book.png", Texture.class));
		// book2 sits one screen width to the right of book1, and papers sits one screen width plus
		// 1 to the left and 21 higher, so the three views lie side by side for scrolling.
		book2.setPosition(game.settings.x(textX + game.settings.screenWidth), game.settings.y(textY)); //second base book image, for scrolling
		papers = new Sprite(Assets.manager.get("images/Notes.png", Texture.class));
		papers.setPosition(game.settings.x(textX - game.settings.screenWidth - 1), game.settings.y(textY + 21)); //loose papers
		whichText = 0; //which text is currently showing, if any
		viewingText = false;
		pageturn = 0; // turning a page 0 = no, 1 = left, 2 = right
		
		//Book Images and Text//
		//book colors
		coverColor = new Sprite[6];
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
		// Frame 0 is a 1x1 region that acts as a brief blank delay. Every real frame is listed
		// twice, so at 0.02 s per entry each shows for 0.04 s, and a whole flip of 7 entries lasts
		// 0.14 s.
		pageflipFrames[0] = new TextureRegion(Assets.manager.get("images/flipright1.png", Texture.class), (0), 0, 1, 1);  //small delay
		pageflipFrames[1] = new TextureRegion(Assets.manager.get("images/flipright1.png", Texture.class), (0), 0, 1024, 1024);
		pageflipFrames[2] = new TextureRegion(Assets.manager.get("images/flipright2.png", Texture.class), (0), 0, 1024, 1024);
		pageflipFrames[3] = new TextureRegion(Assets.manager.get("images/flipright3.png", Texture.class), (0), 0, 1024, 1024);
		pageflipFrames[4] = new TextureRegion(Assets.manager.get("images/flipleft1.png", Texture.class), (0), 0, 1024, 1024);
		pageflipFrames[5] = new TextureRegion(Assets.manager.get("images/flipleft2.png", Texture.class), (0), 0, 1024, 1024);
		pageflipFrames[6] = new TextureRegion(Assets.manager.get("images/flipleft3.png", Texture.class), (0), 0, 1024, 1024);
		
		pagerightAnim = new Animation(0.02f, pageflipFrames[0], pageflipFrames[1], pageflipFrames[1], pageflipFrames[2], pageflipFrames[2], pageflipFrames[3], pageflipFrames[3]);
		pageleftAnim = new Animation(0.02f, pageflipFrames[0], pageflipFrames[4], pageflipFrames[4], pageflipFrames[5], pageflipFrames[5], pageflipFrames[6], pageflipFrames[6]);
		
		pagetime = 0;
		
		//Fire//
		
		fire = new Sprite();
		fire.setSize(game.settings.x(20f),  game.settings.y(12f));
		fire.setPosition(game.settings.x(232f),  game.settings.y(696f));
		// The first fire frame is a 0x0 region, so it draws nothing. With four frames at 0.25 s
		// each, the flame cycles once per second.
		fireAnimation = new Animation(0.25f, new TextureRegion(objectsImage, (0), 0, 0, 0), new TextureRegion(objectsImage, (41), 8, 5, 3), new TextureRegion(objectsImage, (46), 8, 5, 3), new TextureRegion(objectsImage, (41), 8, 5, 3));
				
		//Candlelight and Candles//
		
		candlelight = new Sprite[7];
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
		candleAnimation = new Animation(0.25f, new TextureRegion(objectsImage, (41), 11, 1, 1), new TextureRegion(objectsImage, (42), 11, 1, 1), new TextureRegion(objectsImage, (43), 11, 1, 1), new TextureRegion(objectsImage, (42), 11, 1, 1));
		
//END SPRITE ZONE//
		
		rectangles = new Rectangle[numRect]; //collision sprites and triggers
		
		// Called only after every sprite and the rectangles array have been created above.
		positionObjects(); //Spawn objects and Put them in their place

//END COLLISION ZONE//
		
		movement = new Vector2(0, 0); //start with standing still
		
		camera.position.set(game.settings.x(512f), game.settings.y(512f), 0); //spawn cameras
		camera2.position.set(game.settings.x(512f), game.settings.y(512f), 0);
		
	//starting point
		
		x = game.settings.x(368);
		y = game.settings.y(667.50f);
		sprites[player].setPosition(game.settings.x(x), game.settings.y(y)); //position the player sprite
		direction = 1;

		//inventory menu
		
		stopped = false; //is the player paused
		
			inventoryMenu = new Vector2[2]; //only two items - at first
			inventoryMenu[0] = new Vector2(game.settings.x(216f), game.settings.y(618f)); //first item
			inventoryMenu[1] = new Vector2(game.settings.x(216f), game.settings.y(530f)); //second item
			
			menuMenu = new Vector2[6]; //six menu entries
			// Entries step 40 down from y=650, so entry 0 is at 650 and entry 5 at 450. These
			// values are not passed through game.settings the way other positions are.
			for (int i = 0; i < 6; i++) menuMenu[i] = new Vector2(390f, (620 - 40 * i) + 30); //one entry per row
			
		showShelf = false; //should we show the shelf
		// Row 0 stays all zero. Rows 1 to 15 are numbered consecutively from 1, four per row, so
		// row 1 holds 1 to 4 and row 15 holds 57 to 60.
		shelfContents = new int[16][4]; //16 boxes, each containing 4 part numbers
		int startofshelfbooks = 1;
		for (int i = 1; i <= 15; i++) {
			for (int j = 0; j < 4; j++) {
				shelfContents[i][j] = startofshelfbooks;
				startofshelfbooks++;
			}
		}
		bookSlot = new int[3]; //three shelves (three slots)
		for (int i = 0; i < 3; i++) {
			bookSlot[i] = 0; //make all slots blank
		}
		showBook = 0; //do we show the book sprite

		//Book Content//
		
		text = new Text();
		// Each of the three texts opens on page 2.
		currentPage = new int[3];
		currentPage[0] = 2;
		currentPage[1] = 2;
		currentPage[2] = 2; //show the second page of each text
		
		notesCurrentPage = 1; //what page are we currently viewing
		notesTotalPages = 1; //how many pages exist
		// The journal holds at most 20 pages. Only index 0 starts as an empty string and the rest
		// are null. Page numbers count from 1, while the first page is stored at index 0.
		notePages = new String[20];
		notePages[0] = ""; //first page starts blank
		
		seventhAlpha = 1f;
		
		dialogueLength = 0;
		// Fonts scale with screen width against a 1440-pixel base: 1440 wide gives 1.0 and 960
		// wide gives about 0.67.
		game.glyph1.setScale(game.settings.screenWidth / 1440f);
		game.writing1.setScale(game.settings.screenWidth / 1440f);
		// The ink color is RGB 75, 70, 65 out of 255.
		game.writing1.setColor(new Color(0.29411765f, 0.27450980f, 0.25490196f, 1f));
		game.writingbig.setScale(game.settings.screenWidth / 1440f * 1.0f);
		game.writingbig.setColor(new Color(0.29411765f, 0.27450980f, 0.25490196f, 1f));
		
		// This replaces the font2 scale set earlier in the constructor; at 1440 wide it is 3.
		game.font2.setScale(game.settings.screenWidth / 1440f * 3f);
		game.font2grey.setScale(game.settings.screenWidth / 1440f * 3f);
		game.font2darkgrey.setScale(game.settings.screenWidth / 1440f * 3f);
		game.font2white.setScale(game.settings.screenWidth / 1440f * 3f);
		game.font2fourwhite.setScale(game.settings.screenWidth / 1440f * 4f);
		
		
		notesUI = new Stage(); //used for text input in the journal
		noteskin = new Skin(); //skin used by text box
		// The skin needs "cursor" and "selection" added before notestyle looks them up by name
		// below.
		noteskin.add("cursor", Assets.manager.get("images/textcursor.png")); //load cursor and selection box textures
		noteskin.add("selection", Assets.manager.get("images/selection.png"));
		
		notestyle = new TextField.TextFieldStyle(); //fontcolor is #3f3b33ff
		notestyle.font = game.writing1;
		notestyle.fontColor = new Color(0.24705882f, 0.23137255f, 0.2f, 1f);//** screen gamma might alter this color!
		notestyle.cursor = noteskin.newDrawable("cursor");
		notestyle.selection = noteskin.getDrawable("selection");

		
		textarea = new TextArea("", notestyle);
		textarea.setPosition(game.settings.x(textX - game.settings.screenWidth + 284f), game.settings.y(textY + 21 + 170 + 240));
		textarea.setHeight(560f);
		textarea.setWidth(game.settings.x(455f));
		notesUI.addActor(textarea);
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
		
		// The saved game and state are loaded only after every field above has its default, so
		// whatever they restore overwrites those defaults rather than being reset by them; moving
		// these calls earlier would lose the loaded values.
		if (game.settings.loadedGame) {
			loadGameData();
		}
		
		if (game.settings.loadedState) {
			loadStateData();
		}
		
		// This test must follow both loads: a loaded checkpoint[0] suppresses the opening
		// cutscene, while a fresh game (checkpoint[0] still false) always opens with it.
		if (!checkpoint[0]) cutscene = true; //this is the start of the game! show the opening cutscene
		
	} //END INITIALIZE
	
	
}
