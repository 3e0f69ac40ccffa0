package com.ralmelor.tov;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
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

public class HomeScreenX implements Screen{
	final SevenSages game;
	OrthographicCamera camera;
	OrthographicCamera camera2;
	float stateTime;
	InputHandler inputhandler;
	Animation playerAnimation;
	Animation fireAnimation;
	Animation candleAnimation;
	Animation pagerightAnim;
	Animation pageleftAnim;
	private Stage notesUI;
	private Music rain;
	private Music grandfathersbooks;
	private Music paintingMusic;
	private Music uncovered;
	private Music truth;
	private Music unlock;
	private Music lightningSound;
	private Music shrine;
	private Sound doorSound;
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
	private Sprite dKey;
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
        private int showBook; //0 none, 1 or 2 the book slot shown
        private int keypointerFocus;
        private int numFlashes;
        private int animDirect;
        private int sceneStep;
        private int whichText; //0 none, 1 or 2 the book slot, 3 notes
        private int pageturn; //0 no, 1 right, 2 left
        private int notesCurrentPage;
        private int notesTotalPages;
        private int yesNoFocus; //1 is yes, 2 is no
        private int minPlayed;
        private int hoursPlayed;
        private int secPlayed;
        private int thoughts;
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
        private boolean truthSwitch;
        private boolean buttonpressed; 
        private boolean stoppress;
        private boolean paused;
        private boolean lanternon;
        private boolean showInventory;
        private boolean exittext;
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
        private boolean maxNotes;
        private boolean saveMenu;
        private boolean loadMenu;
        private boolean overwriteConfirm;
        private boolean loadConfirm;
        private boolean settingsMenu;
        private boolean ending;
        private boolean changeMusic;
        private boolean settingsChanged;
        private boolean fadeMusic;
        private boolean playingMusic;
        private boolean seventh1st;
        private boolean showPainting;
        private boolean wifeCutscene;
        private boolean wifeLock;
        private boolean wifeJournal;
        private boolean lockSolved;
        private boolean musicQueued;
        private boolean promoScene;
        private boolean[] candlelit;
        private boolean[] dooropen;
        private boolean[] checkpoint;
        private StringBuffer finalText1;
        private StringBuffer finalText2;
        private Vector2 movement;
        private Vector2[] inventoryMenu;
        private Vector2[] yesNoNav;
        private Vector2[] menuMenu;
        private Text text;
        private String[] notePages;
        private TextArea textarea;
        private Texture light;
	private Texture light2;
	private Texture flash;
        private FrameBuffer fbo;
        private boolean lightOscillate = true; // Allows light to "flicker"
        private ShaderProgram finalShader;
        private ShaderProgram defaultShader;
        // Declare the desired ambient light intensity
        public float ambientIntensity = 0.8f;
        private Vector3 ambientColor;
        public float zAngle ; // Variable for scaling light radius

	
	
	
	@Override
	public void render(float delta) {
		camera.update();
		camera2.update();
		// stateTime holds only the seconds within the current minute. It is zeroed at 60 and
		// carried into minPlayed, which carries into hoursPlayed at 60. It also drives every
		// looping animation, so pausing freezes them.
		if(!paused){
		stateTime += Gdx.graphics.getDeltaTime();
		secPlayed = (int) stateTime;
		}	
		if(stateTime>=60){
			minPlayed++;
			stateTime=0;
		}
		if(minPlayed>=60){
			hoursPlayed++;
			minPlayed=0;
		}
		// timeConstant snaps the frame delta to 1/60 s or 1/30 s. A delta of 0.018 gives 0.016 and
		// 0.03 gives 0.0333. A delta outside 0.01 to 0.04 keeps the previous frame's value, so a
		// single long frame does not produce one huge step.
		if((Gdx.graphics.getDeltaTime()>=.01) && (Gdx.graphics.getDeltaTime()<=.025)){
			timeConstant=.016f;
		}else{
			if((Gdx.graphics.getDeltaTime()>.025) && (Gdx.graphics.getDeltaTime()<=.04)){
				timeConstant=.0333f;
			}
		}
		// Movement, animation and collision are skipped while a panel, the notes or the pause hold
		// the player. The sprite keeps its last frame.
		if(!stopmovement && !showingnotes && !paused){
		// Idle pose for the facing direction: 1 down, 2 left, 3 up, 4 right. In a cutscene,
		// animDirect picks the scripted direction and animRun or animSlow pick the pace.
		if(direction==1){
			playerAnimation = new Animation(2f, playerFrames[0]);
		}else if(direction==2){
			playerAnimation = new Animation(2f, playerFrames[16]);				
				   }else if(direction == 3){
			playerAnimation = new Animation(2f, playerFrames[5]);
					}else if(direction==4){
				playerAnimation = new Animation(2f, playerFrames[10]);		   
					}
		movement.set(0f,0f);
		if(cutscene){
			introCutscene();
			if(animDirect==2){
				if(animRun){
					playerAnimation = new Animation(0.18f, playerFrames[19],playerFrames[20],playerFrames[21],playerFrames[20]);
				}else if(animSlow){
					playerAnimation = new Animation(0.4f, playerFrames[17],playerFrames[16],playerFrames[18],playerFrames[16]);				
				}else{
					playerAnimation = new Animation(0.3f, playerFrames[17],playerFrames[16],playerFrames[18],playerFrames[16]);
				}
				movement.x-=.7f;
				direction=2;
			}else if(animDirect==4){
				if(animRun){
					playerAnimation = new Animation(0.18f, playerFrames[13],playerFrames[14],playerFrames[15],playerFrames[14]);
				}else if(animSlow){
					playerAnimation = new Animation(0.4f, playerFrames[11],playerFrames[10],playerFrames[12],playerFrames[10]);				
				}else{
					playerAnimation = new Animation(0.3f, playerFrames[11],playerFrames[10],playerFrames[12],playerFrames[10]);
				}
				movement.x+=0.7f;
				direction=4;
			}else if(animDirect==3){
				if(animRun){
					playerAnimation = new Animation(0.18f, playerFrames[8],playerFrames[5],playerFrames[9],playerFrames[5]);
				}else if(animSlow){
					playerAnimation = new Animation(0.4f, playerFrames[6],playerFrames[5],playerFrames[7],playerFrames[5]);				
				}else{
					playerAnimation = new Animation(0.3f, playerFrames[6],playerFrames[5],playerFrames[7],playerFrames[5]);
				}
				movement.y+=0.7f;
				direction=3;
			}else if(animDirect==1){
				if(animRun){
					playerAnimation = new Animation(0.18f, playerFrames[3],playerFrames[0],playerFrames[4],playerFrames[0]);
				}else if(animSlow){
					playerAnimation = new Animation(0.4f, playerFrames[1],playerFrames[0],playerFrames[2],playerFrames[0]);				
				}else{
					playerAnimation = new Animation(0.3f, playerFrames[1],playerFrames[0],playerFrames[2],playerFrames[0]);
				}
				movement.y-=.7f;
				direction=1;
			}
		}
		if(!cutscene){
		// Holding A with an arrow key runs, using 0.18 s frames instead of 0.24 s.
		if(Gdx.input.isKeyPressed(Keys.LEFT)){
			if(Gdx.input.isKeyPressed(Keys.A)){
				playerAnimation = new Animation(0.18f, playerFrames[19],playerFrames[20],playerFrames[21],playerFrames[20]);
			}else{
				playerAnimation = new Animation(0.24f, playerFrames[17],playerFrames[16],playerFrames[18],playerFrames[16]);
			}
		    direction=2;
		    movement.x-=1f;
		    
		}else if(Gdx.input.isKeyPressed(Keys.RIGHT)){
		    if(Gdx.input.isKeyPressed(Keys.A)){
				playerAnimation = new Animation(0.18f, playerFrames[13],playerFrames[14],playerFrames[15],playerFrames[14]);
			}else{
				playerAnimation = new Animation(0.24f, playerFrames[11],playerFrames[10],playerFrames[12],playerFrames[10]);		
			}
		    direction=4;
		    movement.x+=1f;
		}
		}
		if(!cutscene){	
		if(Gdx.input.isKeyPressed(Keys.UP) && leftright==false){
		    if(Gdx.input.isKeyPressed(Keys.A)){
				playerAnimation = new Animation(0.18f, playerFrames[8],playerFrames[5],playerFrames[9],playerFrames[5]);
			}else{
				playerAnimation = new Animation(0.24f, playerFrames[6],playerFrames[5],playerFrames[7],playerFrames[5]);
			}
		    direction=3;
		    movement.y+=1f;
		}else if(Gdx.input.isKeyPressed(Keys.DOWN) && leftright==false){
			if(Gdx.input.isKeyPressed(Keys.A)){
				playerAnimation = new Animation(0.18f, playerFrames[3],playerFrames[0],playerFrames[4],playerFrames[0]);
			}else{
				playerAnimation = new Animation(0.24f, playerFrames[1],playerFrames[0],playerFrames[2],playerFrames[0]);			
			}
		    direction=1;
		    movement.y-=1f;
		}
		}
		playerRunning = false;
		// Speeds are per-second rates times timeConstant. At 60 fps a walk step is 64*0.016 =
		// 1.024 units, a run step 2.88 and a slow step 0.512, each then scaled to the screen by
		// settings. Scripted cutscene steps are 0.7 of these, because movement starts at ±0.7
		// there.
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
		// Each check re-tests the same trial box after the step has shrunk, so a blocked
		// horizontal step is halved again and again until it clears the obstacle, and a step still
		// overlapping at the last check is zeroed. The player therefore ends up right against a
		// wall instead of a full step short. The box is 20 by 16 scaled units, offset 4 units
		// right of x.
		for(int l=0;l<numRect;l++)
		{
			if(rectangles[l].intersects(x+game.settings.x(4)+movement.x,y,game.settings.x(20),game.settings.y(16)))
			{
				movement.x /= 2f;
				stopped=true;
			}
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
			if(rectangles[l].intersects(x+game.settings.x(4)+movement.x,y,game.settings.x(20),game.settings.y(16)))
			{
				movement.x = 0;				
				stopped=true;
			}
			// The vertical checks use the unmoved x, so each axis is resolved on its own and a
			// block on one axis never cancels movement on the other.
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
		// leftright is read on the next frame by the UP and DOWN checks. While the player moves
		// horizontally or was blocked, vertical keys are ignored, so movement is never diagonal
		// and left/right win over up/down.
		if(movement.x==0 && stopped == false){
			leftright=false;
		}else{
			leftright=true;
		}
		stopAnimation();
		stopped=false;
		x+= movement.x;
		y+= movement.y;		
		sprites[player].setPosition(x,y);
		// The Animation is rebuilt every frame, but the key frame is picked from stateTime, so
		// rebuilding does not restart the cycle. With 0.24 s frames the four-frame walk loops
		// every 0.96 s.
		sprites[player].setRegion(playerAnimation.getKeyFrame(stateTime, true));
		}
		// While a key is held, timeholder accumulates the held time each frame.
		if(buttonpressed){
			timeholder+= Gdx.graphics.getDeltaTime();
		}
		if(Gdx.input.isKeyPressed(Keys.ESCAPE) && !cutscene){
			pressCheck();
			buttonpressed=true;
			if(stoppress==false){   
			//depending on what is currently pulled up, escape will close it, unless user is reading/writing lore notes, then it will save and close page
				if(whichText==3){
					// The text area holds only the page being edited, so copying it back into
					// notePages is what keeps the edit. notePages is indexed by notesCurrentPage-1
					// because page numbers start at 1.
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
					// stateTime restarts every minute, so this keeps the menu from opening during
					// the first two seconds of every minute of play.
					if(showMenu == false && stateTime>2f){ 
						showMenu = true;
						paused=true;
						black.setAlpha(0.5f);
						pointer.setPosition(menuMenu[0].x,menuMenu[0].y);
						pointerFocus=1;
					}else if(showMenu == true){
						// Leaving the save or load list puts menu entries 1 to 5 back at x 390.
						// Settings are written only when the menu closes, and only if something
						// changed.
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
						if(settingsChanged){
							game.settings.setSettings();
							settingsChanged=false;
						}
						paused=false;
						black.setAlpha(0f);
					}
					// The same Escape press also closes the inventory or shelf and frees movement.
					if(showInventory || showShelf){
						showInventory=false;
						showShelf=false;
						stopmovement=false;
						panelShowing=false;
					}
				}
			}
		}
		// TAB at the desk, facing up, toggles the notes. Elsewhere it toggles the "notes are at my
		// desk" hint, but only when no text is open.
		if(Gdx.input.isKeyPressed(Keys.TAB) && (paused==false) && !cutscene){
			pressCheck();
			buttonpressed=true;
			if(stoppress==false){
				if((x>=game.settings.x(720)) && (x<=game.settings.x(776)) && ((y>=game.settings.y(657) || (y>=game.settings.y(652) && playerRunning)) && (y<=game.settings.y(660))) && direction==3){
					// the notes can only be read with the lantern or near a light source
					if(lanternon==false && !(candlelit[1] && (x>=game.settings.x(368)) && (x<=game.settings.x(460)) && (y>=game.settings.y(644)) && (y<=game.settings.y(676))) && !(candlelit[2] && (x>=game.settings.x(252)) && (x<=game.settings.x(356)) && (y>=game.settings.y(524)) && (y<=game.settings.y(594))) && !(candlelit[3] && (x>=game.settings.x(192)) && (x<=game.settings.x(272)) && (y>=game.settings.y(524)) && (y<=game.settings.y(612))) && !(candlelit[4] && (x>=game.settings.x(248)) && (x<=game.settings.x(348)) && (y>=game.settings.y(380)) && (y<=game.settings.y(416))) && !(candlelit[5] && (x>=game.settings.x(568)) && (x<=game.settings.x(672)) && (y>=game.settings.y(248)) && (y<=game.settings.y(284))) && !(candlelit[6] && (x>=game.settings.x(720)) && (x<=game.settings.x(808)) && (y>=game.settings.y(604)) && (y<=game.settings.y(660))) && !((x>=game.settings.x(192)) && (x<=game.settings.x(307)) && (y>=game.settings.y(600)) && (y<=game.settings.y(676)))){
						// The dark message is a toggle: the first press shows it and freezes
						// movement, the second dismisses it.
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
						showingnotes=true;
						// The page sound plays only when the notes open from the room, not when
						// switching over from an open book.
						if(whichText==0){
							page.play(0.3f*game.settings.fxVolume/100f);
						}
						whichText = 3;
						if(notePages[notesCurrentPage-1] != null){
							textarea.setText(notePages[notesCurrentPage-1]);
						}
						Gdx.input.setInputProcessor(notesUI);
					}else if(showingnotes){
						// Closing the notes returns to the book that was showing, or starts the
						// exit slide if none was.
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
		if(showingnotes){
			if(Gdx.input.isKeyPressed(Keys.F1)){
				pressCheck();
				buttonpressed=true;
				if(stoppress==false){		
					// The visible page is saved before moving. On page 1 the same page is simply
					// reloaded.
					notePages[notesCurrentPage-1]=textarea.getText();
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
					// Pages are capped at 20. At the cap, input returns to inputhandler so the
					// text area takes no keys while the notice waits for D or ENTER, which hands
					// input back to notesUI.
					if(notesTotalPages<20){
						notePages[notesCurrentPage-1]=textarea.getText();
						notesTotalPages++;
						notesCurrentPage=notesTotalPages;
						// A new page is appended after the last one and opened as an empty string.
						notePages[notesCurrentPage-1]="";
						textarea.setText(notePages[notesCurrentPage-1]);
					}else{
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
					deleteConfirm=true;
					// Input leaves the text area while the delete prompt is up.
					Gdx.input.setInputProcessor(inputhandler);
				}
			}
		}
		viewingText=false;
		// Panels slide at 9000 scaled units per second, 144 per frame at 60 fps. Notes end at
		// +screenWidth, book slot 2 at -screenWidth and slot 1 at 0. When textY is below y(-14),
		// the panel jumps straight to its end position.
		if(whichText==3){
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
			if(textY<game.settings.y(-14)){
				textX=-game.settings.screenWidth;
				showBook=2;
				showingLock=false;
				for(int i=0;i<8;i++){
					if(bookSlot[2] == locks[i] && text.keySolved[i]==false){
						showingLock = true;
						break;
					}
				}				
				viewingText=true;
			}else{
				textX -= game.settings.x(9000)*timeConstant;			
				// Once the slide passes half the screen, showingLock is recomputed for the
				// incoming book. It is set only if the book's id matches one of the eight locks
				// whose key is still unsolved.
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
		// Rain rises at about 0.4 per second up to full only while no track is queued, so it does
		// not fight the ducking below. rainVolume is a 0..1 factor on fxVolume.
		if(!wifeCutscene && !musicQueued && !promoScene){
		rainVolume+=0.4f*timeConstant;
		if(rainVolume>=1f){
			rainVolume=1f;
		}
		rain.setVolume(rainVolume*(game.settings.fxVolume/100f));
		}
		atCandle=0;
		// Interaction zones need the player facing up (3) or down (1) inside a band only a few
		// units deep. Running widens the band by 5 units, since a 2.88-unit run step could
		// otherwise skip a 5-unit band. Candle 3 has a zone on each side.
		if((x>=game.settings.x(396)) && (x<=game.settings.x(416)) && ((y>=game.settings.y(673) || (y>=game.settings.y(668) && playerRunning)) && (y<=game.settings.y(678))) && direction==3){
			atCandle=1;
		}else if((x>=game.settings.x(292)) && (x<=game.settings.x(312)) && (y>=game.settings.y(550)) && ((y<=game.settings.y(555)) || (y>=game.settings.y(560) && playerRunning)) && direction==1){
			atCandle=2;
		}else if((x>=game.settings.x(190)) && (x<=game.settings.x(208)) && (y>=game.settings.y(602)) && ((y<=game.settings.y(607)) || (y>=game.settings.y(612) && playerRunning)) && direction==1){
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
		// Walking vertically through a doorway opens it. The sound plays only on the first
		// opening, and nothing here closes a door again.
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
		// if another track is playing. Rain is ducked to 0.6 meanwhile.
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
					}
				}
				checkpoint[8]=true;
				playingMusic = true;
				waitTimer=0;
			}
		}
		// While an unlocked book with id 1 to 6 is open, rain ducks to 0.6 and uncovered plays.
		// Any other playing track is faded out first. This track then fades in at 0.5 per second,
		// 2 s to full, whenever no fade-out is pending.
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
		// Book 7 open and unlocked, or ending steps 2 to 7 before truthSwitch, plays truth and
		// ducks the rain further, to 0.4.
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
		// After truthSwitch, shrine starts at full volume without a fade-in.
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
		// Fade-out runs at 0.4 per second, 2.5 s from full. It runs at 0.6 per second, about 1.7
		// s, while the painting track plays or a change is pending without truthSwitch. At zero,
		// the first playing track in the listed order is stopped and playingMusic is cleared. On
		// the next frame the requesting block sees nothing playing and starts its own track.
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
		// Only one track's volume is refreshed per frame: the first playing one in this order. It
		// follows musicFade times the music volume setting.
		if(grandfathersbooks.isPlaying()){
			grandfathersbooks.setVolume(musicFade*(game.settings.musicVolume/100f));
		}else if(paintingMusic.isPlaying()){
			paintingMusic.setVolume(musicFade*(game.settings.musicVolume/100f));
		}else if(uncovered.isPlaying()){
			uncovered.setVolume(musicFade*(game.settings.musicVolume/100f));
		}else if(truth.isPlaying()){
			truth.setVolume(musicFade*(game.settings.musicVolume/100f));
		}
		// keySolved is recomputed every frame while the lock is up. It stays true only if all
		// keyLength positions of keySetTo match lockKeys. Once it holds, waitTimer counts up. The
		// unlock sound can only start in the first 0.4 s, and after 1.5 s the lock is resolved.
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
				lockSolved=true;
				waitTimer+= Gdx.graphics.getDeltaTime();
				if((unlock.isPlaying()==false) && (waitTimer < 0.4)){
					unlock.setVolume((game.settings.fxVolume/100f));
					unlock.play();
				}
				if(waitTimer>1.5f){
					// Book 7 keeps its lock flag and starts the ending instead. The wife's lock
					// moves to thought 21 with No preselected. Any other book plays the open sound
					// and marks checkpoint[keyid].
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
		// flashqueue sets the next strike 30 to 120 s away. During a strike, lightningflicker
		// restarts every 0.2 s and the fifth restart ends it, so a strike lasts about a second.
		// The flash is drawn only in the first 0.1 s of each 0.2 s, which gives five blinks.
		if(!wifeCutscene){
			lightningtimer+= Gdx.graphics.getDeltaTime();
			if(lightningtimer > flashqueue){
				lightning=true;
				lightningSound.setVolume(game.settings.fxVolume/100f);
				// Thunder stays silent once the ending is past step 1, but the flash timing keeps
				// running.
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
		// All candles share one animation and one stateTime, so they flicker in step.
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
			int min = i;
			for(int j = i+1; j < numSprites; j++) {
				if (sprites[j].getY() > sprites[min].getY()) {
					min = j;
				}
			 }
			 if (min != i) {
				 Sprite tmp = sprites[i];
				 sprites[i] = sprites[min]; 
				 sprites[min] = tmp;
				 // player, door1 and door2 are indices into sprites, so every swap has to move
				 // them as well. Any other stored index into sprites would need the same handling.
				 if(min==player){
				 player = i;
				 }else if(i == player){
				 player = min;
				 }
				 if(min==door1){
					 door1 = i;
					 }else if(i == door1){
					 door1 = min;
					 }
				 if(min==door2){
					 door2 = i;
					 }else if(i == door2){
					 door2 = min;
					 }
			 }
		}		
		 // The raw delta drives the flicker phase, not the smoothed getDeltaTime. zAngle advances
		 // 15 radians per second and is wrapped into 0..2π so the float keeps its precision.
		 float dt = Gdx.graphics.getRawDeltaTime();
		 zAngle += dt * 15;
	        // Using a wrap technique, we can reset to 0 once we reach a cycle
	        while(zAngle > (float)Math.PI * 2){
	            zAngle -= (float)Math.PI * 2;
	        }

	        // Create a nice smooth oscillating light "pulsating" flicker effect
	        float largelight = lightOscillate ? 4.75f + 0.25f * (float)Math.sin(zAngle) + 0.2f * MathUtils.random() : 4f;
	        float smalllight = lightOscillate ? 4.75f + 0.25f * (float)Math.sin(zAngle) + 0.2f * MathUtils.random() : 2.5f;
	        float largestlight = lightOscillate ? 4.75f + 0.25f * (float)Math.sin(zAngle) + 0.2f * MathUtils.random() : 300f;
	        // First pass: only the lights are drawn, into the cleared frame buffer, using the
	        // default shader. The second pass draws the scene with finalShader, which reads this
	        // buffer.
	        fbo.begin();
	        game.batch.setProjectionMatrix(camera.combined);
	        game.batch.setShader(defaultShader);
	        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	        game.batch.begin();
			// Room lights show only when no book or notes are open (or a lock is shown), the game
			// is not paused, the wife's journal is closed, and the ending is not past step 1.
			// Otherwise only the large light2 below is drawn.
			if(((whichText ==0 && exittext==false) || showingLock) && !paused && !wifeJournal && (!ending || sceneStep <=1)){
        	game.batch.draw(light, game.settings.x(232 - largelight*0.5f*lightenlarge1), game.settings.y(696 - largelight*0.5f*lightenlarge1), largelight*lightenlarge1, largelight*lightenlarge1);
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
        	game.batch.draw(light, x + game.settings.x(12) - game.settings.x(smalllight*0.5f*lightenlarge2), y + game.settings.y(20) - game.settings.y(smalllight*0.5f*lightenlarge2), game.settings.x(smalllight*lightenlarge2), game.settings.y(smalllight*lightenlarge2));					
			}
			if(lightning && lightningflicker<0.1f){
	        	game.batch.draw(flash, 0, 0, game.settings.x(1024), game.settings.y(1024));
	        }	
			}
			if((whichText != 0 || exittext==true || wifeJournal || (ending && sceneStep>1)) && !showingLock){
	        	game.batch.draw(light2, game.settings.x(512 - largestlight*0.5f*lightenlarge3), game.settings.y(650 - largestlight*0.5f*lightenlarge3), game.settings.x(largestlight*lightenlarge3), game.settings.y(largestlight*lightenlarge3));
			}
			game.batch.end();
		fbo.end();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);    
        game.batch.setProjectionMatrix(camera.combined);
        game.batch.setShader(finalShader);
        game.batch.begin();
	          // The ambient uniform is only refreshed while the settings menu is open, so gamma
	          // changes show immediately. It has to come after begin(), which binds finalShader.
	          if(settingsMenu){
	        	  ambientIntensity=game.settings.gamma;
	        	  finalShader.setUniformf("ambientColor", ambientColor.x, ambientColor.y, ambientColor.z, ambientIntensity); // Update ambient lighting by intensity
	          }
	        // The light buffer goes to texture unit 1 for finalShader. light is bound to unit 0
	        // last, so the active unit is 0 again when the batch binds its own textures.
	        fbo.getColorBufferTexture().bind(1);
	        light.bind(0);
	        
		// Draw order gives the depth. Background, fire and candles 1, 4, 5 and 6 go under the
		// sorted sprites, then the homeOver layer, then candles 2 and 3 above it.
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
		if(ending){
			endingScene();
		}
		if(ending && sceneStep > 1){
			seventhBook.draw(game.batch);
			pageflip1.setPosition(0, game.settings.y(-14));
			if(seventh1st){
				game.writingbig.draw(game.batch, "F", game.settings.x(117), game.settings.y(672));
			}
			game.writing1.drawMultiLine(game.batch, finalText1, game.settings.x(110), game.settings.y(709));
			game.writing1.drawMultiLine(game.batch, finalText2, game.settings.x(556), game.settings.y(709));
			black2.setAlpha(seventhAlpha);
			black2.draw(game.batch);
		}
		if(wifeJournal == true){
			black.setAlpha(0.7f);
			black.draw(game.batch);
			book1.setPosition(0, game.settings.y(-14));
			book1.draw(game.batch);
			pageflip1.setPosition(0, game.settings.y(-14));
			game.writing1.drawWrapped(game.batch, text.bookText[61][currentPage[2]], game.settings.x(110), game.settings.y(709), game.settings.x(366), text.alignment[61]);
			game.writing1.drawWrapped(game.batch, text.bookText[61][currentPage[2]+1], game.settings.x(556), game.settings.y(709), game.settings.x(366), text.alignment[61]);
			coverColor[1].setPosition(0, game.settings.y(-14));
			coverColor[1].draw(game.batch);
		}
		// A dimmed backdrop goes under open text unless a lock is shown.
		if(!(whichText ==0 && exittext==false) && !ending){
			if(!showingLock){
					black.setAlpha(0.7f);
					black.draw(game.batch);
			}
			showText();
	}
		if((whichText ==1 && viewingText) || wifeJournal || ending){
			// During the ending, a right page turn also empties finalText1 and finalText2. The
			// first finished turn clears seventh1st, so the large initial letter is no longer
			// drawn.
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
		if(promoScene && sceneStep==31 && waitTimer >=11 && waitTimer < 11.5f){
			bookIllus[3].draw(game.batch);
		}
		if(exittext==true){
		exitText();
		}
		// The overlay pass uses camera2 and the default shader, so panels and menus are not lit by
		// the light buffer.
		game.batch.end();
		game.batch.setProjectionMatrix(camera2.combined);
		game.batch.setShader(defaultShader);
		game.batch.begin();
		if(lightning && lightningflicker<0.1f && !paused && whichText ==0 && !exittext && !wifeJournal && !ending){
    	windowflash.draw(game.batch);
    	}
		if(x>=game.settings.x(299) && x<=game.settings.x(304) && y>=game.settings.y(298) && y<=game.settings.y(320) && direction==2 && !paused && !panelShowing && showBook==0 && !tooDark && !notesHint){
			showPanel(x,y,0,0,2, "I don't need to go downstairs.");
		}else if(tooDark && !paused){
			showPanel(x,y,0,0,2, "It's too dark to see.");
		}else if(notesHint && !paused && !showInventory){
			showPanel(x,y,0,0,2, "My notes are at my desk.");
		}
		// Any active thought freezes movement on every frame it is shown.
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
			showPanel(x,y,game.font2.getBounds("It's my wife's journal. Should I").width,0,2, "It's my wife's journal. Should I guess the password?\n~~~~~~Yes\t\tNo");
			yesNoNav[0].set(x-game.settings.x(128), y + game.settings.y(98));
			yesNoNav[1].set(x+game.settings.x(16), y + game.settings.y(98));
			pointer.setPosition(yesNoNav[yesNoFocus-1].x,yesNoNav[yesNoFocus-1].y); 
			pointer.draw(game.batch);
		}else if(thoughts ==6){
			showPanel(x,y,game.font2.getBounds("There's some interesting stuff").width,0,2, "There's some interesting stuff on this table.");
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
			showPanel(x,y,game.font2.getBounds("I pity anyone who has never laid their").width,0,2, "I pity anyone who has never laid eyes on such fine art as this!");
		}else if(thoughts ==14){
			showPanel(x,y,game.font2.getBounds("I see my father's features").width,0,2, "I see my father's features creeping in a little.");
		}else if(thoughts ==15){
			showPanel(x,y,0,0,2, "Just a plant.");
		}else if(thoughts ==16 && !showPainting){
			showPanel(x,y,game.font2.getBounds("A modern recreation of the self portrait").width,0,2, "It's a modern portrait of Ovis the Artist. Take a closer look?\n~~~~~~~~~~~Yes\t\tNo");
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
			showPanel(x,y,game.font2.getBounds("Her password is 'trust'....").width,0,2, "Her password is 'trust'.... Should I still look?\n~~~~~~Yes\t\tNo");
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
		if(cutscene && !wifeCutscene && !promoScene && sceneStep ==1 && !paused){
			showPanel(x,y,0,0,2, "I can't sleep...");
		}
		if(!paused && wifeCutscene){
			wifeCutscene();
		}
		if(!paused && promoScene){
			promoScene();
		}
		if(maxNotes){		
			showPanel(game.settings.x(512),game.settings.y(420),0,game.settings.y(86),0, "Maximum pages reached!");
			game.font2.draw(game.batch, "OK", game.settings.x(512-game.font2.getBounds("OK").width/2 - 8), game.settings.y(494));
			pointer.setPosition(game.settings.x(464),game.settings.y(524)); 
			pointer.draw(game.batch);
		}
		if(deleteConfirm){
			black.setAlpha(0.5f);
			black.draw(game.batch);
			yesNoNav[0].set(game.settings.x(382),game.settings.y(524));
			yesNoNav[1].set(game.settings.x(526),game.settings.y(524));
			showPanel(game.settings.x(512),game.settings.y(420),game.settings.x(300),game.settings.y(86),0, "");
			game.font2.draw(game.batch, "Delete Page?", game.settings.x(512-game.font2.getBounds("Delete Page?").width/2 - 8), game.settings.y(542));
			game.font2.draw(game.batch, "Yes\t\tNo", game.settings.x(512-game.font2.getBounds("Yes\t\tNo").width/2 - 8), game.settings.y(494));
			pointer.setPosition(yesNoNav[yesNoFocus-1].x,yesNoNav[yesNoFocus-1].y); 
			pointer.draw(game.batch);
		}
		if(showInventory && !paused){
			showPanel(game.settings.x(522),game.settings.y(384),game.settings.x(596),game.settings.y(216),0, "");
			game.font2white.draw(game.batch, "Books Equipped", 512 - game.font2.getBounds("Books Equipped").width / 2f, game.settings.x(640));
			int j=0;
			int m=0;
			// Only bookSlot 1 and 2 are listed. A slot whose title contains "noBookEmptyNone"
			// shows as Empty. With j+=2 and m+=1, rows land 88 units apart, at 588 and 500, and an
			// entry's second line sits 36 lower.
			for(int i=1;i<=2;i++){
				if( text.bookText[bookSlot[i]][0].contains("noBookEmptyNone")){
					game.font2grey.draw(game.batch, "Slot "+i+"  :", game.settings.x(252), game.settings.x(588-36*j-16*m));
					game.font2grey.draw(game.batch, "Empty", game.settings.x(512 - game.font2.getBounds("Empty").width / 2f), game.settings.y(588-36*j-16*m));
				}else{
					game.font2grey.draw(game.batch, "Slot "+i+"  :", game.settings.x(252), game.settings.y(588-36*j-16*m));
					game.font2.draw(game.batch, text.bookText[bookSlot[i]][0], game.settings.x(352), game.settings.y(588-36*j-16*m));
					game.font2.draw(game.batch, text.bookText[bookSlot[i]][1], game.settings.x(400), game.settings.y(588-36*(j+1)-16*m));
				}
				j+=2;
				m+=1;
			}
			if(transferringBook){
			pointer.setPosition(inventoryMenu[pointerFocus-1].x,inventoryMenu[pointerFocus-1].y);
			// The pointer drifts right 28 units per second and jumps back from 228 to 216, a
			// repeating 12-unit nudge.
			inventoryMenu[pointerFocus-1].x +=game.settings.x(28)*Gdx.graphics.getDeltaTime();
			if(inventoryMenu[pointerFocus-1].x>=game.settings.x(228)){
				inventoryMenu[pointerFocus-1].x=game.settings.x(216);
			}
			pointer.draw(game.batch);

			}else if(!text.bookText[bookSlot[1]][0].contains("noBookEmptyNone") || !text.bookText[bookSlot[2]][0].contains("noBookEmptyNone")){
				
				game.font2white.draw(game.batch, "switch slots",
									game.settings.x(654), game.settings.y(394));	
				dKey.draw(game.batch);
			}
		}
		if(showShelf && !paused){
			// Panel width is the widest title or subtitle among the four entries plus 64. Empty
			// slots are not measured. Rows land at 588, 500, 412 and 324.
			float widest=0;
			for(int i=0;i<4;i++){
				if(!text.bookText[shelfContents[atShelf][i]][0].contains("noBookEmptyNone")){
					if(widest<game.font2.getBounds(text.bookText[shelfContents[atShelf][i]][0]).width){
					widest=game.font2.getBounds(text.bookText[shelfContents[atShelf][i]][0]).width;}
					if(widest<game.font2.getBounds(text.bookText[shelfContents[atShelf][i]][1]).width){
						widest=game.font2.getBounds(text.bookText[shelfContents[atShelf][i]][1]).width;
					}
				}
			}
			showPanel(game.settings.x(522),game.settings.y(204),game.settings.x(widest+64),game.settings.y(396),0, "");
			if(atShelf==15){
				game.font2white.draw(game.batch, "Desk", game.settings.x(512 - game.font2.getBounds("Desk").width / 2f), game.settings.y(640));
			}else{
				game.font2white.draw(game.batch, "Book Shelf", game.settings.x(512 - game.font2.getBounds("Book Shelf").width / 2f), game.settings.y(640));
			}
			int j=0;
			int m=0;
			for(int i=0;i<4;i++){
				if( text.bookText[shelfContents[atShelf][i]][0].contains("noBookEmptyNone")){
					if(pointerFocus==i+1){
					game.font2.draw(game.batch, "(Empty Slot)", game.settings.x(512 - game.font2.getBounds("(Empty Slot)").width / 2f), game.settings.y(588-36*j-16*m));				
					}else{
					game.font2grey.draw(game.batch, "(Empty Slot)", game.settings.x(512 - game.font2.getBounds("(Empty Slot)").width / 2f), game.settings.y(588-36*j-16*m));
					}
				}else{
					if(pointerFocus==i+1){
					game.font2.draw(game.batch, text.bookText[shelfContents[atShelf][i]][0], game.settings.x(512 - game.font2.getBounds(text.bookText[shelfContents[atShelf][i]][0]).width / 2f), game.settings.y(588-36*j-16*m));
					game.font2.draw(game.batch, text.bookText[shelfContents[atShelf][i]][1], game.settings.x(512 - game.font2.getBounds(text.bookText[shelfContents[atShelf][i]][1]).width / 2f), game.settings.y(588-36*(j+1)-16*m));					
					}else{
					game.font2grey.draw(game.batch, text.bookText[shelfContents[atShelf][i]][0], game.settings.x(512 - game.font2.getBounds(text.bookText[shelfContents[atShelf][i]][0]).width / 2f), game.settings.y(588-36*j-16*m));
					game.font2grey.draw(game.batch, text.bookText[shelfContents[atShelf][i]][1], game.settings.x(512 - game.font2.getBounds(text.bookText[shelfContents[atShelf][i]][1]).width / 2f), game.settings.y(588-36*(j+1)-16*m));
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
				black.setAlpha(0.5f);
				black.draw(game.batch);
				// Password characters sit 52 units apart, and the row is centred on 512 at 48
				// units per character.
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
		if(paused){
			if(showBook>0 || showingLock || wifeJournal || showMenu){
				black.draw(game.batch);
			}
			if(showMenu==false){
			// "Paused" is drawn at scale 5 for a 1440-wide screen. The scale goes straight back to
			// 3 because font2 is shared with every other panel.
			game.font2.setScale(game.settings.screenWidth/1440f*5);
			game.font2.draw(game.batch, "Paused", game.settings.x(444), game.settings.y(660));
			game.font2.setScale(game.settings.screenWidth/1440f*3);
			keyHint.draw(game.batch);
			}
		}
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
				game.settings.x(512-game.font2.getBounds("Unsaved progess will be lost. Quit anyway?").width/2 - 8), game.settings.y(542));	
		game.font2.draw(game.batch, "Yes\t\tNo",
				game.settings.x(512-game.font2.getBounds("Yes\t\tNo").width/2 - 8), game.settings.y(498));	
		pointer.setPosition(yesNoNav[yesNoFocus-1].x,yesNoNav[yesNoFocus-1].y); 
			pointer.draw(game.batch);
		}
		if(saveMenu && !overwriteConfirm){
		showPanel(game.settings.x(522),game.settings.y(336),game.settings.x(280),game.settings.y(258),0, "");				
		game.font2grey.draw(game.batch, "Save Game",
				game.settings.x(516-game.font2.getBounds("Save Game").width/2f), game.settings.y(620));	
		game.font2white.draw(game.batch, "Back",
				game.settings.x(516-game.font2.getBounds("Save Game").width/2f), game.settings.y(580));	
		game.font2white.draw(game.batch, game.settings.timeStamp[0], game.settings.x(516-game.font2.getBounds("Save Game").width/2f), game.settings.y(540));	
		game.font2white.draw(game.batch, game.settings.timeStamp[1], game.settings.x(516-game.font2.getBounds("Save Game").width/2f), game.settings.y(500));	
		game.font2white.draw(game.batch, game.settings.timeStamp[2], game.settings.x(516-game.font2.getBounds("Save Game").width/2f), game.settings.y(460));	
		game.font2white.draw(game.batch, game.settings.timeStamp[3], game.settings.x(516-game.font2.getBounds("Save Game").width/2f), game.settings.y(420));	
		pointer.draw(game.batch);
		}
		if(overwriteConfirm){
		yesNoNav[0].set(game.settings.x(390),game.settings.y(524));
		yesNoNav[1].set(game.settings.x(530),game.settings.y(524));
		showPanel(game.settings.x(512),game.settings.y(420),game.settings.x(550),game.settings.y(86),0, "");				
		game.font2.draw(game.batch, "Overwrite existing data?",
				game.settings.x(512-game.font2.getBounds("Overwrite existing data?").width/2 - 8), game.settings.y(542));	
		game.font2.draw(game.batch, "Yes\t\tNo",
				game.settings.x(512-game.font2.getBounds("Yes\t\tNo").width/2 - 8), game.settings.y(494));	
		pointer.setPosition(yesNoNav[yesNoFocus-1].x,yesNoNav[yesNoFocus-1].y); 
			pointer.draw(game.batch);
		}
		if(loadMenu && !loadConfirm){
		showPanel(game.settings.x(522),game.settings.y(336),game.settings.x(280),game.settings.y(258),0, "");				
		game.font2grey.draw(game.batch, "Load Game",
				game.settings.x(516-game.font2.getBounds("Load Game").width/2f), game.settings.y(620));	
		game.font2white.draw(game.batch, "Back",
				game.settings.x(516-game.font2.getBounds("Load Game").width/2f), game.settings.y(580));	
		game.font2white.draw(game.batch, game.settings.timeStamp[0], game.settings.x(516-game.font2.getBounds("Load Game").width/2f), game.settings.y(540));	
		game.font2white.draw(game.batch, game.settings.timeStamp[1], game.settings.x(516-game.font2.getBounds("Load Game").width/2f), game.settings.y(500));	
		game.font2white.draw(game.batch, game.settings.timeStamp[2], game.settings.x(516-game.font2.getBounds("Load Game").width/2f), game.settings.y(460));	
		game.font2white.draw(game.batch, game.settings.timeStamp[3], game.settings.x(516-game.font2.getBounds("Load Game").width/2f), game.settings.y(420));	
		pointer.draw(game.batch);
		}
		if(loadConfirm){
		yesNoNav[0].set(game.settings.x(388),game.settings.y(528));
		yesNoNav[1].set(game.settings.x(532),game.settings.y(528));
		showPanel(game.settings.x(512),game.settings.y(420),game.settings.x(550),game.settings.y(86),0, "");				
		game.font2.draw(game.batch, "Load Game?",
				game.settings.x(512-game.font2.getBounds("Load Game?").width/2 - 8), game.settings.y(542));	
		game.font2.draw(game.batch, "Yes\t\tNo",
				game.settings.x(512-game.font2.getBounds("Yes\t\tNo").width/2 - 8), game.settings.y(498));	
		pointer.setPosition(yesNoNav[yesNoFocus-1].x,yesNoNav[yesNoFocus-1].y); 
			pointer.draw(game.batch);
		}
		if(settingsMenu){
		showPanel(game.settings.x(522),game.settings.y(336),game.settings.x(280),game.settings.y(258),0, "");				
		game.font2grey.draw(game.batch, "Settings",
				game.settings.x(516-game.font2.getBounds("Settings").width/2f), game.settings.y(620));	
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
		// The screen fades in from black at about 0.3 per second once stateTime is past 2. A
		// darkness of 1 clears in about 3.3 s.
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
		// During the ending's first step, the black overlay holds the current darkness and does
		// not fade here.
		if(ending && sceneStep<2){
			black.setAlpha(darkness);
			black.draw(game.batch);
		}
		game.batch.end();
		// L ends the cutscene at once and marks checkpoint[0].
		if(Gdx.input.isKeyPressed(Keys.L)){
			cutscene=false;
			checkpoint[0]=true;
		}
	}
}
