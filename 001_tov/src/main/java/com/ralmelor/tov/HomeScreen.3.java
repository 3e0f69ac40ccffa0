package com.ralmelor.tov;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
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
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;

import java.awt.Rectangle;

public class HomeScreen implements Screen {
    final SevenSages game;
    OrthographicCamera camera;
    OrthographicCamera camera2;
    float stateTime;
    InputHandler inputhandler;
    Animation<TextureRegion> playerAnimation;
    Animation<TextureRegion> fireAnimation;
    Animation<TextureRegion> candleAnimation;
    Animation<TextureRegion> pagerightAnim;
    Animation<TextureRegion> pageleftAnim;
    private Stage notesUI;
    private GlyphLayout layout; // Used to center text
    private Music rain;
    private Music grandfathersbooks;
    private Music paintingMusic;
    private Music uncovered;
    private Music truth;
    private Music unlock;
    private Music lightningSound;
    private Sound doorSound;
    private Sound error;
    private Sound page;
    private Sound openbook;
    private Sprite homeBG;
    private Sprite homeOver;
    private Sprite black;
    private Sprite black2;
    private Sprite fire;
    private Sprite book1;
    private Sprite pageflip1;
    private Sprite pageflip2;
    private Sprite pointer;
    private Sprite keyPointer;
    private Sprite windowflash;
    private Sprite keyHint;
    private Sprite painting;
    private Sprite seventhBook;
    private TextureRegion[] playerFrames;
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
    private int configuring;
    private int lightenlarge1;
    private int lightenlarge2;
    private int lightenlarge3;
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
    private float lightningflicker;
    private float lightningtimer;
    private float flashqueue;
    private float passkeyX;
    private float darkness;
    private float waitTimer;
    private float originalX;
    private float rainVolume;
    private float textY;
    private float textX;
    private float pagetime;
    private float timeConstant;
    private float musicFade;
    private float seventhAlpha;
    private float[] lockNav;
    private boolean leftright;
    private boolean stopped;
    private boolean stopmovement;
    private boolean showingnotes;
    private boolean showingLock;
    private boolean viewingText;
    private boolean inventoryPressed;
    private boolean buttonpressed;
    private boolean stoppress;
    private boolean paused;
    private boolean lanternon;
    private boolean showInventory;
    private boolean exittext;
    private boolean invalidNotes;
    private boolean wrongPassword;
    private boolean unlocked;
    private boolean showShelf;
    private boolean tooDark;
    private boolean panelShowing;
    private boolean transferringBook;
    private boolean lightning;
    private boolean cutscene;
    private boolean animRun;
    private boolean animSlow;
    private boolean invalid;
    private boolean tryLock;
    private boolean playerRunning;
    private boolean lock1;
    private boolean lock2;
    private boolean notesHint;
    private boolean deleteConfirm;
    private boolean showMenu;
    private boolean quitConfirm;
    private boolean conflict;
    private boolean bookSwitched;
    private boolean maxNotes;
    private boolean saveMenu;
    private boolean loadMenu;
    private boolean overwriteConfirm;
    private boolean loadConfirm;
    private boolean settingsMenu;
    private boolean ending;
    private boolean changeMusic;
    private boolean configureKeys;
    private boolean settingsChanged;
    private boolean fadeMusic;
    private boolean playingMusic;
    private boolean seventh1st;
    private boolean blink;
    private boolean showPainting;
    private boolean wifeCutscene;
    private boolean wifeLock;
    private boolean wifeJournal;
    private boolean lockSolved;
    private boolean musicQueued;
    private boolean promoScene;
    private boolean hint;
    private boolean[] candlelit;
    private boolean[] dooropen;
    private boolean[] checkpoint;
    private StringBuffer finalText1;
    private StringBuffer finalText2;
    private Vector2 movement;
    private Vector2[] inventoryMenu;
    private Vector2[] yesNoNav;
    private Vector2[] menuMenu;
    private Text text; // Object that holds all the game's text data
    private String[] notePages;
    private TextArea textarea;
    private Texture light;
    private Texture light2;
    private Texture flash;
    private FrameBuffer fbo;

    private boolean lightOscillate = true; // Toggle for brightness oscillation
    private ShaderProgram finalShader;
    private ShaderProgram defaultShader;
    public float ambientIntensity = 0.8f;

    private Vector3 ambientColor;


    @Override
    public void render(float delta) {
        camera.update();
        camera2.update();

        if (!paused) {
            // stateTime is both the play clock and the time fed to every looping animation. It is
            // reset to 0 each minute, so secPlayed holds only the seconds within the current
            // minute and the animations restart once a minute.
            stateTime += Gdx.graphics.getDeltaTime();
            secPlayed = (int) stateTime;
        }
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
            timeConstant = .016f;
        } else if (Gdx.graphics.getDeltaTime() > .025 && Gdx.graphics.getDeltaTime() <= .04) {
            timeConstant = .0333f;
        }

        if (!stopmovement && !showingnotes && !paused) {
            // Standing animation
            if (direction == 1) {
                playerAnimation = new Animation(2f, playerFrames[0]);
            } else if (direction == 2) {
                playerAnimation = new Animation(2f, playerFrames[16]);
            } else if (direction == 3) {
                playerAnimation = new Animation(2f, playerFrames[5]);
            } else if (direction == 4) {
                playerAnimation = new Animation(2f, playerFrames[10]);
            }
            movement.set(0, 0); // Reset the vector

            // The cutscene step runs before animDirect, animRun and animSlow are read, so any
            // change it makes applies this same frame.
            if (cutscene) {
                introCutscene();
                if (animDirect == 2) {
                    if (animRun) {
                        playerAnimation = new Animation(.18f, playerFrames[19], playerFrames[20], playerFrames[21], playerFrames[20]);
                    } else if (animSlow) {
                        playerAnimation = new Animation(.4f, playerFrames[17], playerFrames[16], playerFrames[18], playerFrames[16]);
                    } else {
                        playerAnimation = new Animation(.3f, playerFrames[17], playerFrames[16], playerFrames[18], playerFrames[16]);
                    }
                    movement.x -= .7f;
                    direction = 2;
                } else if (animDirect == 4) {
                    if (animRun) {
                        playerAnimation = new Animation(.18f, playerFrames[13], playerFrames[14], playerFrames[15], playerFrames[14]);
                    } else if (animSlow) {
                        playerAnimation = new Animation(.4f, playerFrames[11], playerFrames[10], playerFrames[12], playerFrames[10]);
                    } else {
                        playerAnimation = new Animation(.3f, playerFrames[11], playerFrames[10], playerFrames[12], playerFrames[10]);
                    }
                    movement.x += .7f;
                    direction = 4;
                } else if (animDirect == 3) {
                    if (animRun) {
                        playerAnimation = new Animation(.18f, playerFrames[8], playerFrames[5], playerFrames[9], playerFrames[5]);
                    } else if (animSlow) {
                        playerAnimation = new Animation(.4f, playerFrames[6], playerFrames[5], playerFrames[7], playerFrames[5]);
                    } else {
                        playerAnimation = new Animation(.3f, playerFrames[6], playerFrames[5], playerFrames[7], playerFrames[5]);
                    }
                    movement.y += .7f;
                    direction = 3;
                } else if (animDirect == 1) {
                    if (animRun) {
                        playerAnimation = new Animation(.18f, playerFrames[3], playerFrames[0], playerFrames[4], playerFrames[0]);
                    } else if (animSlow) {
                        playerAnimation = new Animation(.4f, playerFrames[1], playerFrames[0], playerFrames[2], playerFrames[0]);
                    } else {
                        playerAnimation = new Animation(.3f, playerFrames[1], playerFrames[0], playerFrames[2], playerFrames[0]);
                    }
                    movement.y -= .7f;
                    direction = 1;
                }
            }
            if (!cutscene) {
                // Update vector to move in the desired direction
                if (Gdx.input.isKeyPressed(game.settings.keyLeft)) {
                    if (Gdx.input.isKeyPressed(game.settings.keyRun)) {
                        playerAnimation = new Animation(.18f, playerFrames[19], playerFrames[20], playerFrames[21], playerFrames[20]);
                    } else {
                        playerAnimation = new Animation(.24f, playerFrames[17], playerFrames[16], playerFrames[18], playerFrames[16]);
                    }
                    direction = 2;
                    movement.x -= 1;
                } else if (Gdx.input.isKeyPressed(game.settings.keyRight)) {
                    if (Gdx.input.isKeyPressed(game.settings.keyRun)) {
                        playerAnimation = new Animation(.18f, playerFrames[13], playerFrames[14], playerFrames[15], playerFrames[14]);
                    } else {
                        playerAnimation = new Animation(.24f, playerFrames[11], playerFrames[10], playerFrames[12], playerFrames[10]);
                    }
                    direction = 4;
                    movement.x += 1;
                }

                // Vertical keys are ignored while leftright is set from the previous frame.
                // Diagonal input therefore turns into horizontal movement until the player stops
                // or releases left/right.
                if (Gdx.input.isKeyPressed(game.settings.keyUp) && !leftright) {
                    if (Gdx.input.isKeyPressed(game.settings.keyRun)) {
                        playerAnimation = new Animation(.18f, playerFrames[8], playerFrames[5], playerFrames[9], playerFrames[5]);
                    } else {
                        playerAnimation = new Animation(.24f, playerFrames[6], playerFrames[5], playerFrames[7], playerFrames[5]);
                    }
                    direction = 3;
                    movement.y += 1;
                } else if (Gdx.input.isKeyPressed(game.settings.keyDown) && !leftright) {
                    if (Gdx.input.isKeyPressed(game.settings.keyRun)) {
                        playerAnimation = new Animation(.18f, playerFrames[3], playerFrames[0], playerFrames[4], playerFrames[0]);
                    } else {
                        playerAnimation = new Animation(.24f, playerFrames[1], playerFrames[0], playerFrames[2], playerFrames[0]);
                    }
                    direction = 1;
                    movement.y -= 1;
                }
            }

            playerRunning = false;
            // Reads as (run key held and not in a cutscene) or animRun. Speeds per frame at
            // timeConstant 0.016: running 180 * 0.016 = 2.88 px, walking 65 * 0.016 = 1.04 px,
            // slow 32 * 0.016 = 0.512 px. Cutscene input of 0.7 walks at about 0.73 px.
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

            // Each axis is tested on its own so the player can slide along a wall. Movement is
            // halved up to 30 times while the shifted 20x16 box still overlaps, which lets the
            // player close the remaining gap. If it still overlaps after that, the axis is zeroed.
            for (int l = 0; l < numRect; l++) {
                for (int r = 0; r < 30; r++) {
                    // The hitbox starts 4 px right of x and is 20 by 16, so collision uses a box
                    // narrower than the sprite, anchored at its feet.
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

            // leftright is read by the up/down checks on the next frame. Any horizontal step or
            // any collision blocks vertical input, so only one axis moves at a time and left/right
            // wins over up/down.
            if (movement.x == 0 && !stopped) {
                leftright = false;
            } else {
                leftright = true;
            }

            // If player is not moving, reset animation
            stopAnimation();
            stopped = false;

            x += movement.x;
            y += movement.y;
            sprites[player].setPosition(x, y);
            // Set the sprite's image to the appropriate animation frame
            sprites[player].setRegion(playerAnimation.getKeyFrame(stateTime, true));
        }

        if (buttonpressed) {
            timeholder += Gdx.graphics.getDeltaTime();
        }
        if (Gdx.input.isKeyPressed(game.settings.keyMenu) && !cutscene && !ending && !configureKeys && configuring == 0) {
            pressCheck();
            buttonpressed = true;

            if (!stoppress) {
                if (whichText == 3) {
                    // notePages is indexed by notesCurrentPage - 1, so the current page is
                    // 1-based. Its text is copied out of the text area before it closes or changes
                    // page so edits are not lost.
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
                    // stateTime counts only the seconds within the current minute, so this guard
                    // also keeps the menu from opening during the first 2 seconds of every minute.
                    if (!showMenu && stateTime > 2) {
                        showMenu = true;
                        paused = true;
                        black.setAlpha(.5f);
                        pointer.setPosition(menuMenu[0].x, menuMenu[0].y);
                        pointerFocus = 1;
                    } else if (showMenu) {
                        if (saveMenu || loadMenu) {
                            // Leaving the save or load screens puts menu entries 1 to 5 back at x
                            // = 390 before the menu closes.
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

                        // Settings are written only when something changed during this menu visit.
                        if (settingsChanged) {
                            game.settings.setSettings();
                            settingsChanged = false;
                        }

                        paused = false;
                        black.setAlpha(0);
                    }

                    if (showInventory || showShelf) {
                        showInventory = false;
                        showShelf = false;
                        stopmovement = false;
                        panelShowing = false;
                    }
                }
            }
        }

        // The inventory stays open only while its key is held, or while a book switch or transfer
        // is in progress. It is cleared every frame and set again by the key below.
        if (!bookSwitched && !transferringBook) {
            showInventory = false;
        }
        if (Gdx.input.isKeyPressed(game.settings.keyBooks) && !paused && !showingnotes && !showShelf && showBook == 0 && !cutscene && dialogueLength == 0) {
            showInventory = true;
            panelShowing = true;
            inventoryPressed = true;
        }
        if (inventoryPressed && !showInventory) {
            panelShowing = false;
            inventoryPressed = false;
        }

        if (Gdx.input.isKeyPressed(game.settings.keyNotes) && !paused && !cutscene && !showShelf && !transferringBook) {
            pressCheck();
            buttonpressed = true;

            if (!stoppress) {
                // Notes open only when the player faces up at the desk and that spot is lit.
                // Otherwise the first press shows "too dark" and the next one dismisses it.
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
                            if (whichText == 0) {
                                page.play(.3f * game.settings.fxVolume / 100f);
                            }

                            whichText = 3;
                            if (notePages[notesCurrentPage - 1] != null) {
                                textarea.setText(notePages[notesCurrentPage - 1]);
                            }

                            // While notes are open, input goes to the notes stage so keys type
                            // into the text area. Dialogs that need navigation keys hand input
                            // back to inputhandler.
                            Gdx.input.setInputProcessor(notesUI);
                        } else if (showingnotes) {
                            if (showBook > 0) {
                                whichText = showBook;
                            } else {
                                whichText = 0;
                                exittext = true;
                            }

                            notePages[notesCurrentPage - 1] = textarea.getText();
                            showingnotes = false;
                            Gdx.input.setInputProcessor(inputhandler);
                        }
                    } else if (tooDark) {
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
            if (Gdx.input.isKeyPressed(Input.Keys.F1)) {
                pressCheck();
                buttonpressed = true;

                if (!stoppress) {
                    notePages[notesCurrentPage - 1] = textarea.getText();

                    if (notesCurrentPage > 1) {
                        notesCurrentPage = notesCurrentPage - 1;
                        page.play(.3f * game.settings.fxVolume / 100f);
                    }
                    // At the first page the same page is reloaded and no page sound plays. The
                    // same holds at the last page for F2.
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
            if (Gdx.input.isKeyPressed(Input.Keys.F3)) {
                pressCheck();
                buttonpressed = true;

                if (!stoppress) {
                    // Notes are capped at 20 pages. A new page is added at the end, starts empty
                    // and becomes current. At the cap, the notice takes input until it is
                    // confirmed.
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
            if (maxNotes && (Gdx.input.isKeyPressed(game.settings.keyExamine) || Gdx.input.isKeyPressed(Input.Keys.ENTER))) {
                pressCheck();
                buttonpressed = true;

                if (!stoppress) {
                    maxNotes = false;
                    Gdx.input.setInputProcessor(notesUI);
                }
            }
            if (Gdx.input.isKeyPressed(Input.Keys.F4)) {
                pressCheck();
                buttonpressed = true;

                if (!stoppress) {
                    deleteConfirm = true;
                    Gdx.input.setInputProcessor(inputhandler);
                }
            }
        }

        viewingText = false;
        // textX slides the view between notes (+screenWidth), book slot 1 (0) and book slot 2
        // (-screenWidth). At 0.016 it moves 9000 * 0.016 = 144 px per frame. When textY is below
        // -14 the slide is skipped and the view snaps into place.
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
            if (textY < -14) {
                textX = -game.settings.screenWidth;
                showBook = 2;
                showingLock = false;
                // A book shows its lock panel when its id matches one of the 8 lock ids and that
                // key is unsolved. This is re-checked once the slide passes the screen midpoint.
                for (int i = 0; i < 8; i++) {
                    if (bookSlot[2] == locks[i] && !text.keySolved[i]) {
                        showingLock = true;
                        break;
                    }
                }
                viewingText = true;
            } else {
                textX -= 9000 * timeConstant;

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

        // Rain fades back up only while no theme is queued, at 0.4 * 0.016 per frame, so from 0 to
        // 1 in about 156 frames (2.6 s). Themes duck it to 0.6, or 0.4 for the seventh book.
        if (!wifeCutscene && !musicQueued && !promoScene && !ending) {
            rainVolume += .4f * timeConstant;
            if (rainVolume >= 1) {
                rainVolume = 1;
            }
            rain.setVolume(rainVolume * (game.settings.fxVolume / 100f));
        }

        atCandle = 0;
        // Interaction bands are a few pixels deep. The lower edge is widened by 5 px while
        // running, since a 2.88 px run step could otherwise pass the band without stopping inside
        // it.
        if (x >= 396 && x <= 416 && (y >= 673 || (y >= 668 && playerRunning)) && y <= 678 && direction == 3) {
            atCandle = 1;
        } else if (x >= 292 && x <= 312 && y >= 550 && (y <= 555 || (y >= 560 && playerRunning)) && direction == 1) {
            atCandle = 2;
        } else if (x >= 190 && x <= 208 && y >= 602 && (y <= 607 || (y >= 612 && playerRunning)) && direction == 1) {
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
            if (!dooropen[0]) {
                // Each door plays its sound once, when dooropen first turns true. Nothing here
                // closes a door again.
                doorSound.play(.6f * (game.settings.fxVolume / 100f));
            }
            dooropen[0] = true;
        }
        if (x >= 744 && x <= 760 && y >= 280 && y <= 304 && (direction == 3 || direction == 1)) {
            if (!dooropen[1]) {
                doorSound.play(.6f * (game.settings.fxVolume / 100f));
            }
            dooropen[1] = true;
        }

        // Switch music
        if (!checkpoint[8] && ((bookSlot[1] == 57 && whichText == 1) || (bookSlot[2] == 57 && whichText == 2))) {
            if (!musicQueued) {
                waitTimer = 0;
            }

            musicQueued = true;
            rainVolume -= .5f * timeConstant;

            if (rainVolume <= .6f) {
                rainVolume = .6f;
            }
            rain.setVolume(rainVolume * (game.settings.fxVolume / 100f));
            lightningSound.setVolume(rainVolume * (game.settings.fxVolume / 100f));

            waitTimer += Gdx.graphics.getDeltaTime();
            if (waitTimer > 1) {
                if (playingMusic && !grandfathersbooks.isPlaying()) {
                    fadeMusic = true;
                } else if (!playingMusic) {
                    musicFade = 1;
                    grandfathersbooks.setVolume(musicFade * (game.settings.musicVolume / 100f));
                    grandfathersbooks.play();
                }

                checkpoint[8] = true;
                playingMusic = true;
                waitTimer = 0;
            }
        }

        if ((bookSlot[1] > 0 && bookSlot[1] < 7 && whichText == 1 && !lock1)
                || (bookSlot[2] > 0 && bookSlot[2] < 7 && whichText == 2 && !lock2)) {
            musicQueued = true;
            rainVolume -= .5f * timeConstant;

            if (rainVolume <= .6f) {
                rainVolume = .6f;
            }
            rain.setVolume(rainVolume * (game.settings.fxVolume / 100f));
            lightningSound.setVolume(rainVolume * (game.settings.fxVolume / 100f));

            // A different track still playing starts a fade-out. This track only starts once that
            // fade has set playingMusic to false. It then fades in at 0.5 per second, reaching
            // full volume in 2 s.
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
            if (paintingMusic.isPlaying() || changeMusic) {
                musicFade -= .6f * Gdx.graphics.getDeltaTime(); // Faster fade out when another music is played
            } else if (ending) {
                musicFade -= .07f * Gdx.graphics.getDeltaTime(); // Slower fade out at the ending
            } else {
                musicFade -= .4f * Gdx.graphics.getDeltaTime();
            }
            if (musicFade <= 0) {
                playingMusic = false;

                // Only the first playing track in this order is stopped. Resetting playingMusic
                // and musicQueued lets the branch above start its own track on a later frame.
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
        // Every playing track is scaled by musicFade times the music setting, with both settings
        // on a 0 to 100 scale. Only one track gets its volume set per frame, in this same order.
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
                lockSolved = true;
                waitTimer += Gdx.graphics.getDeltaTime();

                if (!unlock.isPlaying() && waitTimer < .4) {
                    unlock.setVolume(game.settings.fxVolume / 100f);
                    unlock.play();
                    unlocked = true;
                }

                if (waitTimer > 1.5f) {
                    waitTimer = 0;

                    // Book 7 keeps its lock flag and starts the ending instead. Every other book
                    // is unlocked in whichever slot is being read.
                    if (whichText == 1 && bookSlot[1] != 7) {
                        lock1 = false;
                        showingLock = false;
                    } else if (whichText == 2 && bookSlot[2] != 7) {
                        lock2 = false;
                        showingLock = false;
                    }

                    lockSolved = false;
                    // The wife's lock moves the player to x = 224 and queues thought 21 with "No"
                    // (2) preselected. It sets no checkpoint.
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
                        // checkpoint is indexed by keyid here, so lock ids share index space with
                        // the other checkpoint flags such as 7 and 8.
                        checkpoint[keyid] = true;
                    }
                    tryLock = false;
                    unlocked = false;
                }
            }
        }

        // Strikes are spaced a random 120 to 480 s apart. Each strike counts 5 flicker periods of
        // 0.2 s, so it lasts about 1 s. The flash is drawn only in the first 0.1 s of each period,
        // so it blinks.
        if (!wifeCutscene) { // Make lightning strike on a random interval
            lightningtimer += Gdx.graphics.getDeltaTime();
            if (lightningtimer > flashqueue) {
                lightning = true;
                lightningSound.setVolume(game.settings.fxVolume / 100f);

                // In the ending, thunder is silent after scene step 1 but the flash timing
                // continues.
                if (!ending || sceneStep <= 1) {
                    lightningSound.play();
                }
                flashqueue = MathUtils.random(120, 480);    // Assign a random number to the queue
                lightningtimer = 0;
            }

            // lightningflicker keeps running between strikes, so the first blink of a strike can
            // be shorter than 0.1 s.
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
        // Selection sort by Y, highest first, so sprites further up the room are drawn earlier and
        // end up behind those lower down. player, door1 and door2 are indices into sprites, so
        // every swap must carry them along or they would point at the wrong sprite.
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

                // A swap exchanges positions i and index, so a tracked index equal to one of them
                // must move to the other. The else-if pairs do exactly that, and a tracked index
                // matching neither stays put.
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
        // zAngle is kept within one turn, 0 to 2 pi, so sin keeps its float precision however long
        // the game runs.
        zAngle += dt * 15f; // speed = 15 rad/sec
        while (zAngle > 6.2831855f) { // keep angle bounded
            zAngle -= 6.2831855f;
        }
        // With oscillation on, each light size is 4.75 plus a sine swing of 0.25 plus up to 0.2
        // random flicker, so it stays between 4.5 and 5.2. The three sizes are drawn
        // independently, so the lights do not flicker in step.
        float largelight = lightOscillate ? 4.75f + 0.25f * (float) Math.sin(zAngle) + 0.2f * MathUtils.random() : 4.0f;
        float smalllight = lightOscillate ? 4.75f + 0.25f * (float) Math.sin(zAngle) + 0.2f * MathUtils.random() : 2.5f;
        float largestlight = lightOscillate ? 4.75f + 0.25f * (float) Math.sin(zAngle) + 0.2f * MathUtils.random() : 300.0f;

        // Part 1: Draw light shapes to framebuffer texture
        fbo.begin();

        game.batch.setProjectionMatrix(camera.combined);
        game.batch.setShader(defaultShader);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); // Clear the fbo
        game.batch.begin();

        if (((whichText == 0 && !exittext) || showingLock) && !paused && !wifeJournal && (!ending || sceneStep <= 1)) {
            // Draw the light around the fireplace, candles and lantern
            game.batch.draw(light, 232 - largelight * .5f * lightenlarge1, 696 - largelight * .5f * lightenlarge1, largelight * lightenlarge1, largelight * lightenlarge1);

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
            if (lanternon) {
                game.batch.draw(light, x + 12 - smalllight * .5f * lightenlarge2, y + 20 - smalllight * .5f * lightenlarge2, smalllight * lightenlarge2, smalllight * lightenlarge2);
            }

            // Lightning lights up the whole room
            if (lightning && lightningflicker < .1f) {
                game.batch.draw(flash, 0, 0, 1024, 1024);
            }
        }

        if ((whichText != 0 || exittext || wifeJournal || (ending && sceneStep > 1)) && !showingLock) {
            // Light the open book
            game.batch.draw(light2, 512 - largestlight * .5f * lightenlarge3, 650 - largestlight * .5f * lightenlarge3, largestlight * lightenlarge3, largestlight * lightenlarge3);
        }

        game.batch.end();
        fbo.end();

        // Part 2: Draw the scene with the light map
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.batch.setProjectionMatrix(camera.combined); // Reset the matrix
        game.batch.setShader(finalShader);               // Draw the scene with the lighting shader
        game.batch.begin();

        if (settingsMenu) {
            // The gamma uniform is only pushed while the settings menu is open, so changes show
            // live there. Otherwise the shader keeps the last value it was given.
            ambientIntensity = game.settings.gamma; // Set the gamma to the saved setting
            finalShader.setUniformf("ambientColor", ambientColor.x, ambientColor.y, ambientColor.z, ambientIntensity);
        }

        // Bind the light map and the light texture
        fbo.getColorBufferTexture().bind(1);
        light.bind(0);

        // Draw order sets layering: background, fire and candles 1, 4, 5 and 6 sit under the
        // Y-sorted sprites. homeOver and candles 2 and 3 are drawn after them so they cover the
        // player.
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

        for (int i = 0; i < numSprites; i++) { // Draw sprites in order by their y value, so objects get layered correctly
            // Doors are skipped once opened rather than removed, so door1 and door2 stay valid
            // indices in the sort.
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

        homeOver.draw(game.batch);
        if (candlelit[2]) {
            candlelight[2].draw(game.batch);
        }
        if (candlelit[3]) {
            candlelight[3].draw(game.batch);
        }

        if (ending) {
            endingScene();
        }

        if (ending && sceneStep > 1) {
            seventhBook.draw(game.batch);

            pageflip1.setPosition(0, -14);

            if (seventh1st) {
                game.writingbig.draw(game.batch, "F", 117, 672);
            }

            game.writing1.draw(game.batch, finalText1, 110, 709);
            game.writing1.draw(game.batch, finalText2, 556, 709);

            black2.setAlpha(seventhAlpha);
            // Draw fading black transition texture
            black2.draw(game.batch);
        }

        // Wife's journal
        if (wifeJournal) {
            black.setAlpha(.7f);
            black.draw(game.batch);

            book1.setPosition(0, -14);
            book1.draw(game.batch);

            pageflip1.setPosition(0, -14);

            game.writing1.draw(game.batch, text.bookText[61][currentPage[2]], 110, 709, 366, text.alignment[61], true);
            game.writing1.draw(game.batch, text.bookText[61][currentPage[2] + 1], 556, 709, 366, text.alignment[61], true);

            coverColor[1].setPosition(0, -14);
            coverColor[1].draw(game.batch);
        }

        if ((whichText != 0 || exittext) && !ending) {
            if (!showingLock) {
                black.setAlpha(.7f);    // Adjust so the texture still shows the background
                black.draw(game.batch);
            }
            showText();
        }

        // Draw flipping page animation if the page is being turned for book slot 1
        if (((whichText == 1 && viewingText) || wifeJournal || ending) && pageturn == 1 && !showingLock) {
            pagetime += Gdx.graphics.getDeltaTime();
            pageflip1.setRegion(pagerightAnim.getKeyFrame(pagetime, false));
            pageflip1.draw(game.batch);

            // A finished turn resets pagetime so the next turn starts from its first frame.
            if (pagerightAnim.isAnimationFinished(pagetime)) {
                pageturn = 0;
                pagetime = 0;
                seventh1st = false;
            }

            // During the ending, the page text is cleared while the right-turn animation plays, so
            // the new page starts empty.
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
        if (promoScene && sceneStep == 31) {
            // At promo step 31 the illustration is shown only while waitTimer is between 11 and
            // 11.5 s.
            if (waitTimer >= 11 && waitTimer < 11.5f) {
                bookIllus[3].draw(game.batch);
            }
        }

        if (exittext) {
            exitText();
        }
        game.batch.end();


        // Part 3
        game.batch.setProjectionMatrix(camera2.combined); // Reset the matrix
        game.batch.setShader(defaultShader); // Draw the rest of the objects with default shader
        game.batch.begin();

        if (lightning && lightningflicker < .1f && !paused && whichText == 0 && !exittext && !wifeJournal && !ending) {
            windowflash.draw(game.batch); // MUST DRAW ABOVE TINT
        }
        if (x >= 299 && x <= 304 && y >= 298 && y <= 320 && direction == 2 && !paused && !panelShowing && showBook == 0 && !tooDark && !notesHint) {
            this.showPanel(x, y, 0, 0, 2, "I don't need to go downstairs.");
        } else if (tooDark && !paused) {
            this.showPanel(x, y, 0, 0, 2, "It's too dark to see.");
        } else if (notesHint && !paused && !showInventory) {
            this.showPanel(x, y, 0, 0, 2, "My notes are at my desk.");
        }

        // Any pending thought freezes movement and counts as open dialogue every frame until it is
        // cleared.
        if (thoughts > 0) {
            stopmovement = true;
            dialogueLength = 1;
        }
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
                this.showPanel(x, y, this.layout.width, 0, 2, "It's my wife's journal. Should I guess the password?\n~~~~~~Yes\t\tNo");
                yesNoNav[0].set(x - 128, y + 98);
                yesNoNav[1].set(x + 16, y + 98);
                // yesNoFocus is 1-based: 1 is Yes, 2 is No.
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

        if (cutscene && !wifeCutscene && !promoScene && sceneStep == 1) {
            if (!paused) {
                this.showPanel(x, y, 0, 0, 2, "I can't sleep...");
            }
        }

        if (!paused) {
            if (wifeCutscene) {
                wifeCutscene();
            }
        }

        if (maxNotes) {
            this.showPanel(512, 420, 0, 86, 0, "Maximum pages reached!");

            layout.setText(game.font2, "OK");
            game.font2.draw(game.batch, "OK", 512 - layout.width / 2 - 8, 494);
            pointer.setPosition(464, 524);
            pointer.draw(game.batch);
        }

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

        if (showInventory && !paused) {
            showPanel(522, 384, 596, 216, 0, "");

            layout.setText(game.font2, "Books Equipped");
            game.font2white.draw(game.batch, "Books Equipped", 512 - layout.width / 2, 640);

            int j = 0;
            int m = 0;
            for (int i = 1; i <= 2; i++) {
                // A book whose first text line contains "noBookEmptyNone" marks an empty slot.
                // Entries step 88 px down: slot 1 title at 588 and subtitle at 552, slot 2 at 500
                // and 464.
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

            if (transferringBook) {
                pointer.setPosition(inventoryMenu[pointerFocus - 1].x, inventoryMenu[pointerFocus - 1].y);

                // The transfer pointer creeps right at 28 px/s from 216 to 228 and then jumps
                // back, repeating about every 0.43 s.
                inventoryMenu[pointerFocus - 1].x += 28 * Gdx.graphics.getDeltaTime();
                if (inventoryMenu[pointerFocus - 1].x >= 228) {
                    inventoryMenu[pointerFocus - 1].x = 216;
                }
                pointer.draw(game.batch);
            }
            // After a book switch the panel closes itself after 0.7 s and frees movement.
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

        if (showShelf && !paused) {
            // The shelf panel width is the widest title or subtitle among the 4 slots plus 64 px.
            // Empty slots are left out of the width.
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

            if (atShelf == 15) {
                layout.setText(game.font2, "Desk");
                game.font2white.draw(game.batch, "Desk", 512 - layout.width / 2, 640);
            } else {
                layout.setText(game.font2, "Book Shelf");
                game.font2white.draw(game.batch, "Book Shelf", 512 - layout.width / 2, 640);
            }

            int j = 0;
            int m = 0;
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

        if (showingLock) {
            if (whichText == 1) {
                this.showLock(1);
            } else if (whichText == 2) {
                this.showLock(2);
            } else if (wifeLock) {
                // Center the password keys
                if (!wrongPassword) {
                    // The keys are centred on x = 512 using a 48 px width per key. For 5 keys, 5 *
                    // 48 / 2 = 120, so the first key sits at 392. Keys are then laid 52 px apart.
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
            if (!wrongPassword) {
                keyPointer.draw(game.batch);
            }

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

        if (paused) {
            // Cover the entire screen with black
            if (showBook > 0 || showingLock || wifeJournal || showMenu) {
                black.draw(game.batch);
            }

            if (!showMenu) {
                // Default key layout shows the key hint image, otherwise list the assigned keys
                if (game.settings.keyUp == 19 && game.settings.keyDown == 20 && game.settings.keyLeft == 21 && game.settings.keyRight == 22 && game.settings.keyExamine == 32
                        && game.settings.keyCancel == 47 && game.settings.keyRun == 29 && game.settings.keyLantern == 34 && game.settings.keyBooks == 51
                        && game.settings.keySlot1 == 45 && game.settings.keySlot2 == 33 && game.settings.keyMenu == 111 && game.settings.keyNotes == 61
                        && game.settings.keyPause == 62) {
                    // font2 is used at scale 3 everywhere else, so each temporary scale change is
                    // set back to 3 afterwards.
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

                    if (!checkpoint[0]) {
                        game.font2.draw(game.batch, "Press  '" + Input.Keys.toString(game.settings.keyPause) + "'  to  continue", 380, 170);
                    }
                }
            }
        }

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

            // The row being rebound (configuring 2 to 15) hides its current key. The pointer
            // blinks every 0.5 s while waiting for a key and stays solid otherwise.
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

        if (darkness > 0 && !promoScene && !ending) {
            // Same rule as the menu: the fade-in waits until stateTime passes 2. At 0.3 * 0.016
            // per frame, a darkness of 1 clears in about 208 frames, roughly 3.5 s at 60 fps.
            if (stateTime > 2) {
                darkness -= .3f * timeConstant;
                if (darkness <= 0) darkness = 0;
                black.setAlpha(darkness);
            }
            black.draw(game.batch);
        }

        // Draw fading black transition texture
        if (ending && sceneStep < 2) {
            black.setAlpha(darkness);
            black.draw(game.batch);
        }
        game.batch.end();
    }
}
