package com.ralmelor.tov;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;

import java.awt.Rectangle;

public class HomeScreen implements Screen {
	final SevenSages game;
	
	//classes
	private Text text;
	
	//audio
	private Sound openbook;
	private Sound crumple;
	private Sound saveSound;
	
	//images
	private Texture spriteSheet;
	
	//player
	float stateTime;
	private int direction;
	Animation<TextureRegion> playerAnimation;
	private TextureRegion[] playerFrames;
	private int player;
	private float x;
	private float y;
	private boolean stopmovement;
	
	//shelf
	private int[][] shelfContents;
	private int atShelf;
	private int shelfSlot;
	private int keypointerFocus;
	private int keyid;
	
	//sprite
	private Sprite[] sprites;
	private Sprite pointer;
	private Sprite black;
	private int dialogueLength;
	private int pointerFocus;
	private int showBook;
	private int bookToTransfer;
	private int[] bookSlot;
	private boolean showingLock;
	private boolean panelShowing;
	private boolean showShelf;
	private boolean cutscene;
	private boolean deleteConfirm;
	private boolean overwriteConfirm;
	private boolean showInventory;
	private boolean bookSwitched;
	private boolean transferringBook;
	private boolean buttonpressed;
	private boolean stoppress;
	private boolean stopped;
	
	//navigation arrays
	private Vector2[] inventoryMenu;
	private Vector2[] menuMenu;
	
	//text
	private String[] notePages;
	private int notesCurrentPage;
	private int notesTotalPages;
	private TextArea textarea;
	private Stage notesUI;
	private int whichText;
	private boolean exittext;
	
	private int thoughts;
	
	//lantern
	private boolean lanternon;
	
	//menu actions
	private int yesNoFocus;
	private boolean paused;
	private boolean showMenu;
	private boolean quitConfirm;
	private boolean saveMenu;
	private boolean loadMenu;
	private boolean settingsMenu;
	private boolean settingsChanged;
	
	//time
	private int minPlayed;
	private int hoursPlayed;
	private int secPlayed;
	private float timeholder;
	
	//wife's journal
	private boolean wifeJournal;
	private int[] currentPage;
	
	//object handling
	private Rectangle[] rectangles;
	
	//save
	private boolean[] candlelit;
	private boolean[] checkpoint;
	private boolean wifeLock;
	
	//painting
	private boolean showPainting;
	private boolean loadConfirm;
	private boolean wifeCutscene;
	
	/**
	 * While a press is active, stoppress holds for the first 0.3 of timeholder. Past 0.3 the press
	 * is cleared and timeholder restarts at 0. At exactly 0.3 neither branch runs.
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
	
	private void shelfActions() {
		if (showShelf) {		
			// pointerFocus is one-based on the shelf, so focus 2 picks shelfSlot 1. The chosen
			// book is held in bookToTransfer until an inventory slot is picked.
			shelfSlot = pointerFocus - 1;
			bookToTransfer = shelfContents[atShelf][shelfSlot];
			showShelf = false;
			showInventory = true;
			transferringBook = true;
			pointerFocus = 1;
			pointer.setPosition(inventoryMenu[0].x, inventoryMenu[0].y);
		} else if (transferringBook) {
		    // bookSlot is indexed by pointerFocus directly while currentPage uses pointerFocus -
		    // 1, so the inventory book array is one-based here and currentPage is zero-based.
		    shelfContents[atShelf][shelfSlot] = bookSlot[pointerFocus];
			bookSlot[pointerFocus] = bookToTransfer;
			currentPage[pointerFocus - 1] = 2;
			
			transferringBook = false;
			inventoryMenu[0].x = 216;
    		inventoryMenu[1].x = 216;
			openbook.play(game.settings.fxVolume / 100f);
			bookSwitched = true;
		}
	}
	
	private void yesNoSelect() {
		if (deleteConfirm) {
			if (yesNoFocus == 1) {
				// Pages after the current one move down one place. With 3 pages on page 2,
				// notePages[1] takes notePages[2] and the total drops to 2.
				for (int i = notesCurrentPage; i < notesTotalPages; i++) {
					notePages[i - 1] = notePages[i];
				}
				if (notesTotalPages > 1) {
					notesTotalPages -= 1;
				} else {
					notePages[notesCurrentPage - 1] = "";
				}
				// Deleting the final page steps back one, so the index on the next line stays in
				// range.
				if (notesCurrentPage > notesTotalPages) {
					notesCurrentPage -= 1;
				}
				textarea.setText(notePages[notesCurrentPage - 1]);
				crumple.play(game.settings.fxVolume / 100f);
			}
			Gdx.input.setInputProcessor(notesUI);
			deleteConfirm = false;				
			yesNoFocus = 1;
		} else if (overwriteConfirm) {
			if (yesNoFocus == 1) {
				// Menu entries from 4 on map to save slots, so focus 4 means slot 1. Line 213 uses
				// the same mapping.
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
			pointer.setPosition(menuMenu[pointerFocus - 1].x, menuMenu[pointerFocus - 1].y);
			overwriteConfirm = false;
			yesNoFocus = 1;
		} else if (loadConfirm) {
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
				if (pointerFocus == 5) {
					Assets.clear();
					// The new screen is set before dispose() runs on this one. Focus 5 goes back
					// through BlankLoad, and focus 6 exits the app.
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
				keyid = 0;
				keypointerFocus = 0;
				wifeLock = true;
				showingLock = true;
			} else {
				stopmovement = false;
			}
			// Every answer to a thought prompt uses up one dialogue step and clears thoughts, so
			// the same prompt does not fire again.
			dialogueLength -= 1;
			panelShowing = false;
			thoughts = 0;
			yesNoFocus = 1;
		} else if (thoughts == 21 && !showMenu) {
			if (yesNoFocus == 1) {				
				wifeJournal = true;
				openbook.play(game.settings.fxVolume / 100f);
				stopmovement = true;
				// Yes sets checkpoint 10 and no sets checkpoint 9. Either one marks keySolved[0]
				// when a game is loaded.
				checkpoint[10] = true;
			} else {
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
	 * Idle pose uses a single-frame animation per direction: 1 uses frame 0, 2 uses 16, 3 uses 5
	 * and 4 uses 10. Any other direction keeps the current animation.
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
	
	private void loadGameData() {
		game.settings.loadGame();
		hoursPlayed = game.settings.hoursPlayedT;
		minPlayed = game.settings.minPlayedT;
		stateTime = game.settings.secPlayedT;
		x = game.settings.xT;
		y = game.settings.yT;
		sprites[player].setPosition(x, y);
		direction = 1;		            
		notesTotalPages = game.settings.notesTotalPagesT;
		notesCurrentPage = game.settings.notesCurrentPageT;
		// Only the first notesTotalPages pages are copied. Null pages become "", so textarea text
		// is never null.
		for (int i = 0; i < notesTotalPages; i++) {
			if (game.settings.notePagesT[i] == null) {
				notePages[i] = "";
			} else {
				notePages[i] = game.settings.notePagesT[i];
			}
		}
		// These arrays are assigned by reference, so later changes here alter the same arrays held
		// by game.settings.
		bookSlot = game.settings.bookSlotT;
		shelfContents = game.settings.shelfContentsT;
		candlelit = game.settings.candlelitT;
		lanternon = game.settings.lanternonT;
		if (lanternon) {
			// There are 22 frames of 7x12 pixels side by side, so frame 3 starts at x 21. The lit
			// lantern row is at y 48 and the unlit row at y 36.
			for (int i = 0; i < 22; i++) {
				playerFrames[i] = new TextureRegion(spriteSheet, 0 + (i * 7), 48, 7, 12);
			}
		} else {
			for (int i = 0; i < 22; i++) {
				playerFrames[i] = new TextureRegion(spriteSheet, 0 + (i * 7), 36, 7, 12);
			}
		}
		checkpoint = game.settings.checkpointT;
		// keySolved flags are only set here and never cleared.
		for (int i = 1; i <= 7; i++) {
			if (checkpoint[i]) {
				text.keySolved[i] = true;
			}
		}
		if (checkpoint[9] || checkpoint[10]) {
			text.keySolved[0] = true;
		}
		// Loading closes any open book. The page sound plays only when the lock view is not
		// showing.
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
	 * This reads the T fields without calling loadGame(), so they must already be filled. It
	 * leaves open books as they are and clears savedState.
	 */
	private void loadStateData() {
		hoursPlayed = game.settings.hoursPlayedT;
		minPlayed = game.settings.minPlayedT;
		stateTime = game.settings.secPlayedT;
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
	 * These are java.awt rectangles given as x, y, width, height, so the array needs at least 45
	 * entries.
	 */
	private void positionObjects() {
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
		
		rectangles[37] = new Rectangle(548, 436, 164, 20);
		rectangles[38] = new Rectangle(548, 516, 164, 20);
		rectangles[39] = new Rectangle(548, 596, 164, 20);
		rectangles[40] = new Rectangle(344, 628, 44, 20);
		
		rectangles[41] = new Rectangle(228, 543, 20, 8);
		rectangles[42] = new Rectangle(228, 624, 20, 4);
		rectangles[43] = new Rectangle(764, 651, 20, 8);
		rectangles[44] = new Rectangle(332, 688, 68, 28);
	}
 
}
