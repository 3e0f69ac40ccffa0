package com.ralmelor.tov;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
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
 * All state lives in fields, so flags start false and numbers start at zero unless given an
 * initializer here.
 */
public class HomeScreenX implements Screen {

    /**
     * Final, so every constructor must assign it exactly once and the reference can never be
     * swapped later.
     */
    final SevenSages game;

    private boolean leftright;

    private boolean stopped;

    private Stage notesUI;

    private boolean stopmovement;

    private boolean showingnotes;

    private boolean showingLock;

    private boolean viewingText;

    private boolean truthSwitch;

    private boolean debug;

    private boolean buttonpressed;
    private boolean stoppress;

    private boolean paused;
    private boolean lanternon;

    private boolean showInventory;
    private boolean exittext;

    private boolean bookTransferred;
    private boolean demo;

    private boolean showShelf;

    private boolean tooDark;

    private boolean panelShowing;

    private boolean transferringBook;

    private boolean lightning;

    private boolean cutscene;

    private boolean animRun;

    private boolean animSlow;

    private boolean playerRunning;

    private boolean lock1;
    private boolean lock2;

    private boolean notesHint;

    private boolean deleteConfirm;
    private boolean showMenu;
    private boolean quitConfirm;
    private boolean slowScroll;
    private boolean maxNotes;
    private boolean saveMenu;
    private boolean loadMenu;
    private boolean overwriteConfirm;
    private boolean loadConfirm;
    private boolean settingsMenu;
    private boolean ending;

    private boolean changeMusic;
    private boolean settingsChanged;
    private boolean setGamma;
    private boolean setMusicVolume;
    private boolean setFxVolume;
    private boolean fadeMusic;

    private boolean playingMusic;

    private boolean seventh1st;

    private boolean showPainting;

    private boolean wifeCutscene;

    private boolean pausing;

    private boolean wifeLock;

    private boolean wifeJournal;

    private boolean lockSolved;

    private boolean musicQueued;

    private boolean promoScene;

    /**
     * The only flag that starts true; the other flags here begin false.
     */
    private boolean lightOscillate = true;

    /**
     * Package-private, so other classes in this package can read and replace these cameras
     * directly.
     */
    OrthographicCamera camera, camera2;
    float stateTime;
    private ShaderProgram finalShader;

    private ShaderProgram defaultShader;
    private Vector3 ambientColor;
    /**
     * Public and mutable, so code outside this class can change it; it starts at 0.8 instead of
     * zero.
     */
    public float ambientIntensity = 0.8f;

    public float zAngle;
    /**
     * A compile-time constant shared by every instance.
     */
    public static final float zSpeed = 15;
    /**
     * One full turn in radians, computed in double and narrowed to float, giving about 6.2831855.
     */
    public static final float PI2 = (float) (Math.PI * 2);

    private String vertexShader;
    private String finalPixelShader;
    private String defaultPixelShader;

    /**
     * These arrays stay null until allocated, so indexing them earlier throws a
     * NullPointerException.
     */
    private boolean[] candlelit;
    private boolean[] dooropen;
    private boolean[] checkpoint;

    private int numSprites;
    private int numRect;

    private int player;
    private int direction;
    private int atCandle;
    private int atShelf;
    private int door1;
    private int door2;
    private int keyid;
    private int dialogueLength;
    private int pointerFocus;
    private int bookToTransfer;
    private int shelfSlot;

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
    private int secPlayed;


    private int thoughts;

    private int fadeStep;

    private int lightenlarge1;
    private int lightenlarge2;
    private int lightenlarge3;

    private int charNum;

    private int[] bookSlot;
    private int[] currentPage;

    private int[] locks;

    private int[][] shelfContents;
    private int[][] keySetTo;

    /**
     * These are java.awt rectangles with int x, y, width and height, not libGDX rectangles.
     */
    private Rectangle[] rectangles;

    private Sprite[] sprites;
    private Sprite[] candlelight;
    private Sprite[] bookIllus;
    private Sprite[] coverColor;
    private Sprite[][] passKey;

    private float x, y;
    private float timeholder;

    private float lightningflicker;
    private float lightningtimer;
    private float flashqueue;
    private float passkeyX;
    private float darkness;
    private float waitTimer;

    private float rainVolume;

    private float textY, textX, pagetime, timeConstant, musicFade, scriptTimer, pauseTimer, seventhAlpha;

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
     * StringBuffer synchronizes its methods, unlike StringBuilder.
     */
    private StringBuffer dialogue, finalText1, finalText2;

    private char[] script, seventh;

    private Vector2 movement;
    private Vector2[] inventoryMenu, yesNoNav, menuMenu;

    Animation playerAnimation, fireAnimation, candleAnimation, pagerightAnim, pageleftAnim;

    private Text text;

    private String[] notePages;

    private TextField.TextFieldStyle notestyle;
    private Skin noteskin;
    private TextArea textarea;
    /**
     * Package-private, like the camera and input handler fields, so same-package classes can reach
     * it.
     */
    TextArea.TextAreaListener textarealistener;

    private Texture light, light2, flash;

    private FrameBuffer fbo;

    InputHandler inputhandler;

}
