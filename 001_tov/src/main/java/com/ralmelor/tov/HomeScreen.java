package com.ralmelor.tov;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.awt.Rectangle;

/**
 * The main game screen.
 */
public class HomeScreen implements Screen {

    InputHandler inputhandler;

    // Array to store rectangles
    private Rectangle[] rectangles;

    // Objects used
    Animation<TextureRegion> playerAnimation; // Must declare frame type
    // (TextureRegion)
    Animation<TextureRegion> fireAnimation;
    Animation<TextureRegion> candleAnimation;
    Animation<TextureRegion> pagerightAnim;
    Animation<TextureRegion> pageleftAnim;

    /**
     * A Stage is Disposable and must be released with the other resources.
     */
    private Stage notesUI;
    private GlyphLayout layout;

    // A variable for tracking elapsed time for the animation
    float stateTime;

    /**
     * Being final, this must be assigned exactly once in every constructor and can never be
     * replaced afterwards.
     */
    final SevenSages game;

    /**
     * After changing this camera's position or zoom, call update() before using its matrices, or
     * the old view is drawn.
     */
    OrthographicCamera camera; // Game world camera
    OrthographicCamera camera2;

    /**
     * Music streams and Sound effects are Disposable libGDX resources and need dispose() when the
     * screen is released.
     */
    private Music rain, grandfathersbooks, paintingMusic, uncovered, truth,
            catherine, unlock, lightningSound; // Music objects
    private Sound beep, doorSound, error, flameout, page, openbook, lightup,
            crumple, click, saveSound; // Sound objects

    /**
     * Textures hold native GPU memory. Each one loaded into these fields must be disposed, or the
     * memory outlives this screen.
     */
    private Texture homeImage, homeOverImage, objectsImage, spriteSheet, uiElements,
            lightningflash, paintingTexture; // Texture objects

    private Sprite homeBG, homeOver, black, black2, fire, book1, book2,
            pageflip1, pageflip2, papers, pointer, keyPointer, windowflash, dKey,
            keyHint, f1Key, f2Key, f3Key, f4Key, f5Key, f6Key, painting, seventhBook,
            panelcorner1, panelcorner2, panelcorner3, panelcorner4, paneltop,
            panelbottom, panelleft, panelright, panelcenter, thought,
            speech, speech2; // Sprite objects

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
     * Ints start at 0, so a fresh slot begins at 0:00:00.
     */
    private int minPlayed, hoursPlayed, secPlayed; // Time played for
    // current slot
    private int thoughts; // Stores the number of hint dialogue to use
    private int configuring; // Number representing the key being configured
    private int lightenlarge1, lightenlarge2, lightenlarge3; // Shelf
    // highlighting to help player know where to place/take books from
    private int charNum; // Used for revealing characters at a time
    /**
     * Null until allocated. Int elements start at 0 once the array exists.
     */
    private int[] bookSlot; // Stores which book is being held
    private int[] currentPage; // Stores current pages for books
    private int[] locks; // To store page numbers by slot
    private int[][] shelfContents; // To store values for shelf contents
    private int[][] keySetTo; // To store key values for shelf slots
    private Sprite[] sprites; // To set up the colored rectangles
    private Sprite[] candlelight; // Animation array for candles
    private Sprite[] bookIllus; // Array for book illustrations
    private Sprite[] coverColor; // Sprite array for storing book cover colors
    private Sprite[][] passKey; // Array to store lock keys
    private float x, y; // Specifies the position of the player for movement
    private float timeholder, lightningflicker, lightningtimer, flashqueue; // Used
    // for
    // timing
    private float passkeyX; // Used to set up lock keys
    private float darkness; // Sets darkness level for candles
    private float waitTimer; // Used to set up timing for wait scene
    private float originalX; // Used to return a character to a more reliable
    // position after a one time use
    private float rainVolume, textY, textX;
    private float pagetime, timeConstant, musicFade, scriptTimer, pauseTimer,
            seventhAlpha; // Timers to be used for animations
    private float slowScrollSpeed; // Used to set up slow scroll of text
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
     * These arrays are null until allocated. Once allocated, every element starts false.
     */
    private boolean[] candlelit; // Boolean array for storing candlelight status
    private boolean[] dooropen; // Boolean array for storing door open/close
    // status
    private boolean[] checkpoint; // Boolean array for storing checkpoints
    // reached
    private StringBuffer dialogue, finalText1, finalText2; // Used to display
    // text on screen
    // one character at
    // a time
    private char[] script, seventh; // Character arrays for storing script text
    /**
     * Vector2 is mutable, so code that keeps this reference sees later changes to it.
     */
    private Vector2 movement; // Vector for setting player movement speed
    private Vector2[] inventoryMenu, yesNoNav, menuMenu, configMenu; // Storing
    // controls
    private Text text;
    private String[] notePages; // String used to display page numbers in left
    // corner

    private TextField.TextFieldStyle notestyle;
    /**
     * A Skin keeps its resources until its own dispose() is called.
     */
    private Skin noteskin;

    private TextArea textarea;
    /**
     * Package-private, so other classes in this package can read or replace it.
     */
    TextArea.TextAreaListener textarealistener;

    private Texture light, light2, flash;
    /**
     * A FrameBuffer holds GPU objects tied to the current GL context. It is not freed by garbage
     * collection and needs an explicit dispose().
     */
    private FrameBuffer fbo;

    /**
     * Each ShaderProgram owns a compiled GL program. Both must be disposed separately, and a
     * program is only usable if it compiled.
     */
    private ShaderProgram finalShader;
    private ShaderProgram defaultShader;

    /**
     * Public and mutable, so other classes can change the 0.8 default at any time.
     */
    public float ambientIntensity = 0.8f;
    /**
     * Stays null until assigned, so it must not be read before setup.
     */
    private Vector3 ambientColor;
    public float zAngle;
    public static final float zSpeed = 15;
    /**
     * A full turn in radians, about 6.2831855. Math.PI is cast to float before doubling, so the
     * product is computed in float precision.
     */
    public static final float PI2 = 2.0f * (float) Math.PI;

    /**
     * GLSL source text for the shader programs. Setting it later has no effect on a program that
     * is already compiled.
     */
    private String vertexShader;
    private String finalPixelShader;
    private String defaultPixelShader;

}
