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
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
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

public class HomeScreen implements Screen{

	final SevenSages game;
	OrthographicCamera camera;
	OrthographicCamera camera2;
	Animation<TextureRegion> fireAnimation;
	Animation<TextureRegion> candleAnimation;
	Animation<TextureRegion> pagerightAnim;
	Animation<TextureRegion> pageleftAnim;
	float stateTime;
	InputHandler inputhandler;
	private Stage notesUI;
	private boolean tooDark;
	private GlyphLayout layout;

	private Texture homeImage, homeOverImage, spriteSheet, objectsImage, lightningflash, paintingTexture, uiElements;

	private Sprite homeBG, homeOver;
	private Sprite fire;


	private TextureRegion[] playerFrames;

	private int player;
	private int door1, door2;

	private Sprite sprites[];

	private boolean inventoryPressed;
	private boolean stoppress;
	private boolean paused, dooropen[];
	private boolean candlelit[];
	private int dialogueLength;
	private int charNum;
	private StringBuffer dialogue;
	private char script[];
	private boolean showInventory;
	private boolean wrongPassword;
	private boolean unlocked;
	private float lockNav[];

	private boolean showShelf;
	private int bookSlot[], showBook;
	private int shelfContents[][];

	private int notesCurrentPage, notesTotalPages;
	private boolean maxNotes;
	private Sprite papers;
	private boolean lightning, viewingText, bookSwitched;
	private int pageturn, currentPage[], numFlashes, whichText;
	private float pagetime;
	private int lightenlarge1, lightenlarge2, lightenlarge3;
	private Sprite pageflip1, pageflip2, seventhBook, windowflash, black, black2, painting;
	private TextureRegion pageflipFrames[];

	private Music rain, grandfathersbooks, paintingMusic, uncovered, catherine, unlock, truth, lightningSound;
	private Sound beep, doorSound, error, flameout, page, openbook, lightup, crumple, click, saveSound;
	private float waitTimer, pauseTimer, textX, textY, slowScrollSpeed;
	private float rainVolume, timeholder;
	private Sprite book1, book2, coverColor[], bookIllus[], thought, speech,  speech2, panelcorner1;
	private Sprite panelcorner2, panelcorner3, panelcorner4;
	private Sprite paneltop, panelbottom, panelleft, panelright, panelcenter, dKey, f1Key, f2Key, f3Key, f4Key, f5Key, f6Key, keyHint;
	private Sprite passKey[][], keyPointer;
	private int thoughts;
	private boolean panelShowing, lock1, lock2;
	private float seventhAlpha;
	private boolean showingnotes, notesHint;
	private int yesNoFocus;
	private boolean deleteConfirm;
	private float flashqueue;
	private boolean showMenu, quitConfirm, stopmovement, overwriteConfirm, configureKeys;
	private boolean settingsMenu, setMusicVolume, setFxVolume, fadeMusic;
	private float musicFade;
	private boolean pausing, playingMusic, wifeCutscene, wifeLock, lockSolved, wifeJournal, musicQueued, buttonpressed;
	private Rectangle rectangles[];
	private int numRect, numSprites;
	private int pointerFocus, keypointerFocus;
	private boolean showingLock, tryLock, showPainting;
	private int minPlayed, hoursPlayed;
	private Sprite candlelight[], pointer;
	private int keySetTo[][], locks[], direction, animDirect;
	private boolean checkpoint[];
	private int sceneStep;
	private float x, y, darkness, timeConstant, passkeyX;
	private boolean stopped;
	private boolean cutscene, playerRunning;
	private boolean setGamma, settingsChanged;
	
	
	public HomeScreen (final SevenSages gam) {
		game = gam;

		// The gamma setting is used only when a preferences file exists. Otherwise
		// ambientIntensity keeps the value it already held.
		if(game.settings.pref.exists()){
			ambientIntensity = game.settings.gamma;
		}


		// Both cameras cover the same screen size. Further down, both are centred on (512, 512),
		// the middle of the 1024×1024 room images.
		camera = new OrthographicCamera();
		camera.setToOrtho(false, game.settings.screenWidth, game.settings.screenHeight);
		camera2 = new OrthographicCamera();
		camera2.setToOrtho(false, game.settings.screenWidth, game.settings.screenHeight);

		stateTime = 0;
		// 0.03333 s is about 1/30 of a second.
		timeConstant = 0.03333f;
		minPlayed = 0;
		hoursPlayed = 0;
		inputhandler = new InputHandler(); 
		Gdx.input.setInputProcessor(inputhandler);

		
		// font2 is set to 4 here and then to 3 further down. The later call is the one in effect
		// once the constructor ends.
		game.font2.getData().setScale(4f);
		slowScrollSpeed = 0.09f;
		
		// initialize sprite arrays and their indices ------------------------------------------------------------
		numSprites = 11;
		numRect = 45;

		// player is index 0 in sprites. Shelves, chairs and other furniture take 1–8, the doors
		// take 9 and 10, and numSprites is 11 to fit index 10.
		player = 0;
		pointerFocus = 0;
		// Focus starts on the second of the two yes/no options.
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
		// script starts as a one-character array, so it is never null before a script is assigned.
		script = new char[1];

		// New boolean arrays already start false in Java.
		checkpoint = new boolean[11];
		for(int i = 0; i < 10; i++)
			checkpoint[i] = false;

		// The ambient colour has a stronger blue channel (0.45) than red and green (0.3). Its
		// intensity comes from ambientIntensity.
		ambientColor = new Vector3(0.3f, 0.3f, 0.45f);
		FileHandle vertexhandle = Gdx.files.internal("data/vertexShader.glsl");
		FileHandle pixelhandle = Gdx.files.internal("data/pixelShader.glsl");
		FileHandle defaulthandle = Gdx.files.internal("data/defaultPixelShader.glsl");
		vertexShader = vertexhandle.readString();
		finalPixelShader = pixelhandle.readString();
		defaultPixelShader = defaulthandle.readString();

		// With pedantic off, setting a uniform the compiled shader does not use does not throw.
		ShaderProgram.pedantic = false;
		defaultShader = new ShaderProgram(vertexShader, defaultPixelShader);
		finalShader = new ShaderProgram(vertexShader, finalPixelShader);

		//the final shader reads the light map from texture unit 1 and applies the ambient color
		finalShader.begin();
		finalShader.setUniformi("u_lightmap", 1);
		finalShader.setUniformf("ambientColor", ambientColor.x, ambientColor.y, ambientColor.z, ambientIntensity);
		finalShader.end();

		light = Assets.manager.get("data/light.png");
		light2 = Assets.manager.get("data/light2.png");

		lightenlarge1 = 90;
		lightenlarge2 = 60;
		lightenlarge3 = 400;

		// initialize sound effects and music-----------------------------------------------------------------------
		rainVolume = 0;
		// The rain track starts looping at volume 0, so its volume can be raised later without
		// restarting it. rainVolume starts at 0 to match.
		rain = Assets.manager.get("audio/Storm.ogg", Music.class);
		rain.setVolume(0);
		rain.setLooping(true);
		rain.play();
		musicFade = 0f;
		grandfathersbooks = Assets.manager.get("audio/Grandfather's Books.ogg", Music.class);
		grandfathersbooks.setVolume(1); grandfathersbooks.setLooping(true);
		paintingMusic = Assets.manager.get("audio/Peering Into The Past.ogg", Music.class);
		paintingMusic.setVolume(0);paintingMusic.setLooping(true); 
		uncovered = Assets.manager.get("audio/Uncovered.ogg", Music.class);
		uncovered.setVolume(0); uncovered.setLooping(true);
		truth = Assets.manager.get("audio/Truth.ogg", Music.class);
		truth.setVolume(0); truth.setLooping(true);
		catherine = Assets.manager.get("audio/Catherine's Dream.mp3", Music.class);
		// Unlike the other tracks, this one plays once and does not loop.
		catherine.setVolume(1); catherine.setLooping(false);

		beep = Assets.manager.get("audio/beep1.wav", Sound.class);
		doorSound = Assets.manager.get("audio/dooropen.wav", Sound.class);
		error = Assets.manager.get("audio/error1.wav", Sound.class);
		flameout =Assets.manager.get("audio/flame.wav", Sound.class);
		// These are fetched as Music, not Sound, so they must also have been loaded into the asset
		// manager as Music.
		lightningSound = Assets.manager.get("audio/lightning.ogg", Music.class);
		page = Assets.manager.get("audio/page.wav", Sound.class);
		openbook = Assets.manager.get("audio/openbook.wav", Sound.class);
		lightup = Assets.manager.get("audio/match2.wav", Sound.class);
		crumple = Assets.manager.get("audio/crumple.wav", Sound.class);
		unlock = Assets.manager.get("audio/lock.ogg", Music.class);
		click = Assets.manager.get("audio/click.wav", Sound.class);
		saveSound = Assets.manager.get("audio/save.wav", Sound.class);
		
		flash = Assets.manager.get("data/lightning.png", Texture.class);
		lightningflash = Assets.manager.get("images/lightning.png", Texture.class);
		numFlashes = 0;
		lightning = false;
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
		// There are 22 player frames, each 7×12, in one row at y = 36. Frame i starts at x = 7i,
		// so the last frame ends at x = 154.
		for(int i = 0; i < 22; i++){
			playerFrames[i] = new TextureRegion(spriteSheet, 0+7*i, 36, 7, 12);

		}

		TextureRegion shelf1 = new TextureRegion(objectsImage, 0, 0, 41, 15);
		TextureRegion shelf2 = new TextureRegion(objectsImage, 0, 15, 41, 15);
		TextureRegion chairback = new TextureRegion(objectsImage, 41, 0,5,8);

		//initialize sprite backgrounds -----------------------------------------------------------------------------------------------------
		homeBG = new Sprite(homeImage);
		homeBG.setPosition(0, 0);
		homeBG.setSize(1024, 1024);
		
		homeOver = new Sprite(homeOverImage);
		homeOver.setPosition(0,  0);
		homeOver.setSize(1024, 1024);

		sprites = new Sprite[numSprites];

		black = new Sprite(Assets.manager.get("images/black.png", Texture.class));
		// At twice the screen size and offset by −512, the overlay reaches past the edges of the
		// view.
		black.setSize(game.settings.screenWidth*2, game.settings.screenHeight*2);
		black.setPosition(-512, -512);

		black2 = new Sprite(Assets.manager.get("images/black.png", Texture.class));
		black2.setSize(game.settings.screenWidth*2, game.settings.screenHeight*2);
		black.setPosition(-512, -512);
		darkness = 1;
		
		windowflash = new Sprite(lightningflash);
		windowflash.setPosition(0, 0);
		windowflash.setSize(1024, 1024);
		
		painting = new Sprite(paintingTexture);
		painting.setSize(1024, 1024);
		painting.setPosition(0,  0);

		// The player sprite is created without a region. Its 28×48 size is 4× one 7×12 frame.
		sprites[player] = new Sprite(); //initialize player
		sprites[player].setSize(28, 48);

		// Sprites are drawn 4× their source pixels. For example, a 41×15 shelf is drawn at 164×60
		// and a 5×8 chair back at 20×32.
		sprites[1] = new Sprite(shelf1);
		sprites[1].setSize(164, 60);
		// Vertical positions are written as 940 minus a distance measured downward, because the
		// camera's y axis points up. For example, 940 − 352 = 588.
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

		// The sizes and positions below use the literals 9 and 10, so they must stay equal to
		// door1 and door2.
		door1 = 9; door2 = 10;
		sprites[door1] = new Sprite(new TextureRegion(objectsImage, 41, 12, 9, 13));
		sprites[9].setSize(36, 52);
		sprites[9].setPosition(444, 440);
		sprites[door2] = new Sprite(new TextureRegion(objectsImage, 41, 12, 9, 13));
		sprites[10].setSize(36, 52);
		sprites[10].setPosition(748, 300);

		// initialize UI --------------------------------------------------------------------------------
		keyHint = new Sprite(Assets.manager.get("images/keylegend.png", Texture.class));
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
		// Key j uses row j / 9 (y = 51, 66 or 81) and column j % 9 (x = 13 × column) of the UI
		// sheet. For example, key 20 is cut at (26, 81). Each 13×15 cell is drawn 4× larger, at
		// 52×60.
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

		keyPointer = new Sprite(new TextureRegion(uiElements, 13, 37, 5, 3));
		keyPointer.setSize(20, 12);

		keypointerFocus = 0;

		showingLock = false;


		showingLock = false; 
		// New int and float arrays already start at 0, so the loop that follows only restates
		// that.
		lockNav = new float[7];
		keySetTo = new int[8][7];
		for(int i = 0; i < 8; i++){
			for(int j = 0; j < 7; j++){
				keySetTo[i][j] = 0; //set all to 0
			}
		}
		lock1 = false; lock2 = false;

		locks = new int[8];
		locks[0] = 62; locks[1] = 1;
		locks[2] = 2; locks[3] = 3; locks[4] = 4;
		locks[5] = 5; locks[6] = 6; locks[7] = 7;

		// These nine pieces make up the panel frame. The 3×3 corners are cut at x 0/10 and y 30/41
		// and drawn at 12×12. The 1-pixel edge and centre strips are given no size here. Every
		// piece is drawn at 85% alpha.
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

		thought = new Sprite(new TextureRegion(uiElements, 0, 44, 9, 7));
		thought.setSize(36, 28);
		thought.setAlpha(0.85f);
		// speech and speech2 share one region. speech is flipped vertically, so the two give
		// opposite orientations.
		speech = new Sprite(new TextureRegion(uiElements, 17, 43, 5, 8));
		speech.setSize(20, 32);
		speech.flip(false, true);
		speech.setAlpha(0.85f);
		speech2 = new Sprite(new TextureRegion(uiElements, 17, 43, 5, 8));
		speech2.setSize(20, 32);
		speech2.setAlpha(0.85f);

		pointer = new Sprite(new TextureRegion(uiElements, 13, 30, 5, 7));
		pointer.setPosition(615, 940-774);
		pointer.setSize(15, 21);


		// The book pages sit one screen height below the origin, minus 14. book2 sits exactly one
		// screen width to the right of book1.
		textY = -14 - game.settings.screenHeight;
		textX = 0;
		seventhBook = new Sprite(Assets.manager.get("images/seventh.png", Texture.class));
		seventhBook.setPosition(0, -14);

		book1 = new Sprite(Assets.manager.get("images/Book.png", Texture.class));
		book1.setPosition(textX, textY);
		book2 = new Sprite(Assets.manager.get("images/Book.png", Texture.class));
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

		bookIllus = new Sprite[4];
		bookIllus[0] = new Sprite(Assets.manager.get("images/getsaphnotes.png", Texture.class));
		bookIllus[0].setPosition(textX, textY);
		bookIllus[1] = new Sprite(Assets.manager.get("images/alchemynotes.png", Texture.class));
		bookIllus[1].setPosition(textX, textY);
		bookIllus[2] = new Sprite(Assets.manager.get("images/translationnotes.png", Texture.class));
		bookIllus[2].setPosition(textX, textY);
		bookIllus[3] = new Sprite(Assets.manager.get("images/doodle.png", Texture.class));
		// Unlike the other illustrations, this one sits at the origin rather than at the book
		// position.
		bookIllus[3].setPosition(0, 0);
		pageflip1 = new Sprite();
		pageflip1.setSize(1024, 1024);
		pageflip1.setPosition(textX, textY);
		pageflip2 = new Sprite();
		pageflip2.setSize(1024, 1024);
		pageflip2.setPosition(textX+game.settings.screenWidth, textY);


		// Frame 0 cuts just one pixel from flipright1; the other frames take the whole 1024×1024
		// image.
		pageflipFrames = new TextureRegion[7];
		pageflipFrames[0] = new TextureRegion(Assets.manager.get("images/flipright1.png", Texture.class), 0, 0, 1, 1);
		pageflipFrames[1] = new TextureRegion(Assets.manager.get("images/flipright1.png", Texture.class), 0, 0, 1024, 1024);
		pageflipFrames[2] = new TextureRegion(Assets.manager.get("images/flipright2.png", Texture.class), 0, 0, 1024, 1024);
		pageflipFrames[3] = new TextureRegion(Assets.manager.get("images/flipright3.png", Texture.class), 0, 0, 1024, 1024);
		pageflipFrames[4] = new TextureRegion(Assets.manager.get("images/flipleft1.png", Texture.class), 0, 0, 1024, 1024);
		pageflipFrames[5] = new TextureRegion(Assets.manager.get("images/flipleft2.png", Texture.class), 0, 0, 1024, 1024);
		pageflipFrames[6] = new TextureRegion(Assets.manager.get("images/flipleft3.png", Texture.class), 0, 0, 1024, 1024);

		// Each flip lasts 7 × 0.02 s = 0.14 s. Every full-size image is listed twice, so it stays
		// up for 0.04 s, and the first frame is only a 1×1 corner of the first image.
		pagerightAnim = new Animation(.02f, new TextureRegion[]{
				pageflipFrames[0], pageflipFrames[1], pageflipFrames[1], pageflipFrames[2],
				pageflipFrames[2], pageflipFrames[3], pageflipFrames[3]
		});
		pageleftAnim = new Animation(.02f, new TextureRegion[]{
				pageflipFrames[0],
				pageflipFrames[4], pageflipFrames[4], pageflipFrames[5],
				pageflipFrames[5], pageflipFrames[6], pageflipFrames[6]
		});
		pagetime = 0;

		fire = new Sprite();
		fire.setSize(20, 12);
		fire.setPosition(232, 940-244);
		fireAnimation = new Animation(.25f, new TextureRegion[]{
				new TextureRegion(objectsImage, 0, 0, 0, 0),
				new TextureRegion(objectsImage, 41, 8,5,3), 
				new TextureRegion(objectsImage, 46, 8,5,3), 
				new TextureRegion(objectsImage, 41, 8,5,3)
		});

		// Index 0 is left empty. Slots 1–6 line up with candlelit[1..6].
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

		// The flicker runs 41 → 42 → 43 → 42, so it swings back and forth without a jump. Each
		// step lasts 0.25 s.
		candleAnimation = new Animation(.25f, new TextureRegion[]{
				new TextureRegion(objectsImage, 41, 11,1,1), 
				new TextureRegion(objectsImage, 42, 11,1,1), 
				new TextureRegion(objectsImage, 43, 11,1,1), 
				new TextureRegion(objectsImage, 42, 11,1,1)
		}); 


		// essential stuff ------------------------------------------------------------------------------------------------------------------------
		rectangles = new Rectangle[numRect];
		// This call comes after rectangles has been allocated with numRect slots.
		positionObjects(); //put all objects in place

		movement = new Vector2(0, 0);  // initiate movement vector to a zero vector




		camera.position.set(512f, 512f, 0f);
		camera2.position.set(512f, 512f, 0f);

		// This is the default start position. It is assigned before loadStateData and loadGameData
		// run.
		x = 368; y = 668;
		sprites[player].setPosition(x, y); 
		direction = 1;
		stopped = false;




		inventoryMenu = new Vector2[2];
		inventoryMenu[0] = new Vector2(216, 940-322);
		inventoryMenu[1] = new Vector2(216, 940-410);


		menuMenu = new Vector2[7];
		for(int i = 0; i < 7; i++)
			menuMenu[i] = new Vector2(390, 940-320+30-40*i);

		// There are two columns, at x = 180 and x = 540. Index 15 is the top row of the right
		// column, level with index 0 at y = 750.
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

		// Row 0 is never filled, so it keeps Java's default zeros. Shelf i, slot j holds 4 × (i −
		// 1) + j + 1. For example, shelf 2 slot 0 holds 5 and shelf 15 slot 3 holds 60.
		for(int i = 1; i <= 15; i++)
			for(int j = 0; j < 4; j++){
				shelfContents[i][j] = startofshelfbooks;
				startofshelfbooks+=1;
			}

		
		bookSlot = new int[3];
		for(int i = 0; i < 3; i++){
			bookSlot[i] = 0;
		}
		showBook = 0;

		text = new Text();

		currentPage = new int[3];
		// Each of the three books starts on page 2.
		currentPage[0] = 2;
		currentPage[1] = 2;
		currentPage[2] = 2;
		
		notesCurrentPage = 1;
		notesTotalPages = 1;
		// Only the first of the 20 note pages is set, to an empty string. The rest stay null.
		notePages = new String[20];
		notePages[0] = "";
		
		seventhAlpha = 1;

		dialogueLength = 0; //keep running total of length of displayed text on current screen
		
		layout = new GlyphLayout();
		// These fonts belong to the shared game object, so their scale and colour carry over
		// between screens. They are reset here for this screen.
		game.glyph1.getData().setScale(1, 1);
		game.writing1.getData().setScale(1, 1);
		// The handwriting ink is RGB (75, 70, 65) / 255.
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
		noteskin = new Skin();
		noteskin.add("cursor", Assets.manager.get("images/textcursor.png"));
		noteskin.add("selection", Assets.manager.get("images/selection.png"));
		notestyle = new TextField.TextFieldStyle();
		notestyle.font = game.writing1;
		// The note text colour is RGB (63, 59, 51) / 255.
		notestyle.fontColor = new Color(0.24705882f, 0.23137255f, 0.2f, 1f);
		notestyle.cursor = noteskin.newDrawable("cursor");
		notestyle.selection = noteskin.getDrawable("selection");
		textarea = new TextArea("", notestyle);
		// The position is relative to the book, so textX and textY must already be set. With
		// screen size w × h, the area sits at x = −w + 284 and y = −h + 417.
		textarea.setPosition(textX-game.settings.screenWidth+284, textY+21+170+240);
		textarea.setHeight(560);
		textarea.setWidth(455);
		notesUI.addActor(textarea);
		// Focus goes to the text area so that typed keys reach it whenever the stage receives
		// input.
		notesUI.setKeyboardFocus(textarea);
		
		
		
		//initialize bunches of switches--------------------------------------------------------------------------------------------
		stopmovement = false;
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


		loadStateData();


		// Saved game data is applied only when this screen was opened from a load. The flag is
		// then cleared, so a later HomeScreen starts without reloading.
		if(game.settings.loadedGame){ //if loaded from load game
			loadGameData();
			game.settings.loadedGame = false;
		}



		// This must run after both loads, because a restored checkpoint[0] is what skips the
		// opening cutscene.
		if(!checkpoint[0]){ //if this is the first time playing, start first cutscene
			cutscene = true;
		}

		
		
	}

}
