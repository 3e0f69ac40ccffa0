package com.ralmelor.tov;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;

/**
 * Screen for the home scene. Its scripted tour runs through promoScene, driven by sceneStep.
 */
public class HomeScreenX implements Screen {

	final SevenSages game;
	InputHandler inputhandler;
	private Stage notesUI;
	
	private boolean[] candlelit;
	private int currentPage[];
	private int bookSlot[];
	private int shelfContents[][];
	private Vector2[] inventoryMenu;
	private TextureRegion[] playerFrames;
	private float x, y, waitTimer, rainVolume, darkness;
	private int direction, atShelf, shelfSlot, bookToTransfer, showBook, whichText; 
	private int pageturn, animDirect, charNum, notesCurrentPage, notesTotalPages;
	private int pointerFocus;
	private boolean stopmovement, lanternon, transferringBook;  
	private boolean showShelf, showInventory, panelShowing, exittext; 
	private boolean animRun, animSlow, showingnotes; 
	private int sceneStep; 
	private boolean promoScene; 
	private StringBuffer dialogue;
	private TextArea textarea;


	private Texture spriteSheet; 
	private Sprite black;
	private Sprite pointer;
	private Sound openbook, page, lightup, flameout, crumple;
	private Music rain; 
	private String[] notePages;
	
	/**
	 * Scripted tour, one frame per call (timers add Gdx.graphics.getDeltaTime). Each call runs at
	 * most one sceneStep branch, then the fade block at the end.
	 */
	private void promoScene() {

		if (sceneStep==0) {
			// Set once: step 0 runs for a single frame before advancing.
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
			// Nothing in this branch advances sceneStep or resets waitTimer, so the step stays
			// active until that happens outside it. The same holds for every speech-only step
			// below.
			waitTimer+=Gdx.graphics.getDeltaTime();  
			if (waitTimer>=2) { 
				speak2 (x, y, true, "...Hmmm", "\n", ".@.@.@Hmmm#"); 
			}
		}


		else if (sceneStep==4) { // move right to door 
			waitTimer+=Gdx.graphics.getDeltaTime();   
			if (waitTimer>=1) { 
				animDirect=2; 
				// Movement per frame can overshoot the target, so the position is clamped back to
				// it before the step ends.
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
				// Rebuilds all 22 walk frames from the lantern-on row (y=48). Each frame is 7x12,
				// so frame i starts at 7*i; frame 21 spans 147..154. The lanternon guard keeps
				// this to one rebuild.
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
				// waitTimer only accumulates once the character has reached x(636), so the 1 s
				// pause counts from arrival.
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
			// The pointer steps through slots 1, 2, 3 every 0.6 s, so the pick at 3 s always lands
			// on slot 3.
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
				// Runs once: showInventory turns true here, so frames in [3, 4.25) after the pick
				// match no branch and just wait.
				shelfSlot = pointerFocus-1; // number according to selection 
				bookToTransfer = shelfContents[atShelf][shelfSlot]; 
				showShelf=false;
				showInventory=true; 
				pointerFocus=1; 
				transferringBook=true; 
				pointer.setPosition(inventoryMenu[0].x, inventoryMenu[0].y);
				
			}
			else if (waitTimer>=4.25f) {
				// Swaps the shelf book with inventory slot pointerFocus (1 here). bookSlot is
				// indexed from 1, currentPage from 0.
				shelfContents[atShelf][shelfSlot] = bookSlot[pointerFocus]; // exchange
				bookSlot[pointerFocus] = bookToTransfer;
				// Resets the taken book to page 2. Step 17 relies on currentPage[0] starting at 2
				// for its page-turn chain.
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
				// Each turn is keyed to the current page, so each fires once: 2, 4, 6, 8, 10, 12,
				// then 14. If frames are long, missed turns happen one per frame.
				currentPage[0]=currentPage[0]+2; 
				pageturn=1; 
				// Page sound is 30% of the effects level, e.g. fxVolume 80 gives 0.8 * 0.3 = 0.24.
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
				// Kept last in the chain: while any page turn is still due, that branch wins. The
				// book only closes after page 14 is reached.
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
			// Only two slots are cycled here, so the pick at 3 s takes shelfSlot 1.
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
			// Input is switched to notesUI so the TextArea receives keys while the notes are open.
			// The showingnotes guard makes this fire once per opening.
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
				// Text is saved before input returns to inputhandler, so edits made while open are
				// kept.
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
				// The current page's text is stored before notesCurrentPage changes.
				// notesCurrentPage counts from 1, notePages from 0.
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
				// The lantern is relit at x(732), just before the clamp at x(728), so it is on
				// before the walk down.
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
						// Clears the dialogue state left by the "..." line above, because this
						// step advances itself rather than waiting on speech.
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
					// waitTimer only accumulates after arrival at y(264), so the 2 s pause counts
					// from there.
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
					// If the walk up took over 0.5 s, waitTimer is already past this and the
					// candle lights on arrival.
					if (waitTimer>=0.5f) {
						candlelit[5]=true; 
						lightup.play((float)game.settings.fxVolume/100);
						// Reset so the 1 s wait before walking down counts from the lighting, not
						// from the start of the step.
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
			if (x > 300.5f) {
				// Right of the stairs: climb to y(376) first, then walk left until x(300.5). Only
				// after that does the else branch climb the stairs.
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

					// Accumulates only at the top, so the candle lights 1 s after arriving at
					// y(412).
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
				// Walks right for the first 2.5 s, stands still until 7.2 s (line spoken from 3.5
				// s), then walks right again.
				if (waitTimer<7.2f) animDirect=0; // wait to fade
				if (waitTimer>=3.5f) {	
					speak2 (x, y, true, "So that's pretty much all you ", "\n\n", "So that's pretty much all you \nneed to see for now @@. @@. @@. @@.#"); 
				}
				if (waitTimer>7.2f) animDirect=4; 
				// animSlow stays set from 2.5 s on until step 47 clears it.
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
				// Spoken from the fixed position x(332), y(660), not from the character.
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
			// Reset every frame of step 60, so the fade always starts from 0 when step 61 begins.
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
			// Three rates. 0.15/s to 0.35 takes about 2.3 s, 0.02/s from 0.35 to 0.62 about 13.5
			// s, then 0.15/s to 1 about 2.5 s: roughly 18 s in all. This runs every frame from
			// step 61 on, including after step 64.
			if (darkness < 0.35f) {
				darkness+=(0.15f*Gdx.graphics.getDeltaTime()); 
			}

			else if (darkness>=0.35f && darkness<0.62f) {
				darkness+=(0.02f*Gdx.graphics.getDeltaTime()); 
			}
			else if (darkness>=0.62f) {
				darkness+=(0.15f*Gdx.graphics.getDeltaTime()); 
				// Clamped so alpha never exceeds 1.
				if (darkness>=1) {
					darkness=1; 
				}
			}
			black.setAlpha(darkness);  
		}
	}

}
