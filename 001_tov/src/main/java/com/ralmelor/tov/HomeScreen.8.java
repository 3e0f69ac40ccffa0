package com.ralmelor.tov;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Home screen. The part shown plays the closing sequence: a scene-step state machine that types
 * script text one character at a time and then hands over to the credits.
 */
public class HomeScreen implements Screen {

	final SevenSages game;
	
	//Home screen music and soundfx
	private Music rain, lightningSound;
	private Sound page;
	
	//Cursors & animated graphics
	private Sprite black;
	private Sprite panelcorner1, panelcorner2, panelcorner3, panelcorner4;
	private Sprite paneltop, panelbottom, panelleft, panelright, panelcenter, thought, speech2; 
	
	//Layout for calculating text width
	private GlyphLayout layout;
	
	/**
	 * charNum indexes the script being typed and is shared by speak2 and scroll. sceneStep drives
	 * endingScene and is also advanced by both typers when they reach their end markers.
	 */
	private int charNum, sceneStep, notesTotalPages, notesCurrentPage, hoursPlayed, minPlayed, secPlayed, pageturn;
	private int[] bookSlot;
	private int[][] shelfContents;
	private float waitTimer, darkness, rainVolume, seventhAlpha;
	private float scriptTimer, slowScrollSpeed, pauseTimer, timeConstant, musicFade, x, y;
	private boolean fadeMusic, ending, showingLock, seventh1st, lanternon, slowScroll, pausing;
	private boolean[] checkpoint, candlelit;
	private char[] seventh, script;
	private String[] notePages;
	private StringBuffer dialogue, finalText1, finalText2;

	/**
	 * Draws a panel sized from wText, wraps hText inside it to get the height, then types fullText
	 * into dialogue. '@' holds for 0.3s, and '~' and a line break are followed without delay. '#'
	 * ends the text after 2s and '%' after 1s; either one then clears dialogue and advances
	 * sceneStep. fullText must reach a '#' or '%', or charNum runs past the array.
	 */
	private void speak2(float xpos, float ypos, boolean speech, String wText, String hText, String fullText) {
		
	    float boxWidth, standardbox;
	    
	    //Find the text box's width for formatting
	    layout.setText(game.font2, wText);
	    boxWidth = layout.width;
	    standardbox = boxWidth;
	    
	    //Get actual text to find height
	    layout.setText(game.font2, hText, Color.BLACK, standardbox, 8, true);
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
			speech2.setPosition(xpos - 4, ypos + 60);
			speech2.draw(game.batch);
		}
		else {
			thought.setPosition(xpos - 32, ypos + 52);
			thought.draw(game.batch);
		}
		
		// Array of characters
		script = fullText.toCharArray();
		
		if(!pausing) {
			// scriptTimer used for writing one character at a time
			scriptTimer += Gdx.graphics.getDeltaTime();
			
			// Once script timer hits 0.06 seconds, write a character to the buffer
			if(scriptTimer >= 0.06f) {
				if(script[charNum] == '@') {
					pausing = true;
				}
				else if(script[charNum] != '#') {
					dialogue.append(script[charNum]);
				}
				
				//Skips waiting after a '~' or a line break
				if(script[charNum] != '~' && script[charNum] != '\n') {
					scriptTimer = 0f;
				}
				// These markers keep charNum on them, so the end checks below see them every frame
				// until their hold time runs out.
				if(script[charNum] != '#' && script[charNum] != '%' && script[charNum] != '`') {
					charNum++;
				}
			}
			
			// pauseTimer is shared with the '@' hold. It is back to zero here because the '@' hold
			// resets it on release.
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
	 * Types the current ending page from seventh. Steps 3, 7, 11, 15 and 19 start a page in
	 * finalText1, and steps 5, 9, 13 and 17 continue it in finalText2. Only '#' stops charNum, so
	 * every script loaded into seventh must end with '#'.
	 */
	private void scroll() {
		if(!pausing) {
			// scriptTimer used for writing one character at a time
			scriptTimer += Gdx.graphics.getDeltaTime();
			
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
			
			// Checked right after the increment, so the step advances in the same frame the '#' is
			// reached. waitTimer is zeroed for the next step's delay.
			if(seventh[charNum] == '#') {
				charNum = 0;
				waitTimer = 0f;
				sceneStep++;
			}
			
			// These fire while charNum points at a '%'. The step-15 and step-19 scripts begin with
			// '%', so their speed switch takes effect before their first character.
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
	 * Fades to black, then alternates between loading a page (even steps) and typing it (odd
	 * steps). After that it fades out the sound, saves and shows the credits. Steps 6, 10, 14 and
	 * 18 turn the page with a sound, while 4, 8, 12 and 16 continue on the same page.
	 */
	private void endingScene() {
		black.setAlpha(darkness);
		black.draw(game.batch);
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
				scriptTimer = 0;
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
		
		// This is a plain if rather than else-if, so step 1 can fall through to the fade in the
		// same frame.
		if(sceneStep == 2) {
			seventhAlpha = seventhAlpha - (0.3f * Gdx.graphics.getDeltaTime());
			if(seventhAlpha <= 0) {
				seventhAlpha = 0f;
				sceneStep++;
			}
		}
			
		// waitTimer is not reset on leaving step 1, so it is already about 1s here. Typing
		// therefore starts roughly 1s after the fade ends rather than 2s.
		if(sceneStep == 3) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if(waitTimer >= 2f) {
				scroll();
			}
		}
		
		if(sceneStep == 4) {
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
				pageturn = 1;
				// With fxVolume 80 the page sound plays at 0.8 * 0.3 = 0.24.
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
			String txt = "\n\n\n~~Shall make my grave here,@\n" +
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
				// At 0.1 per second the fade-in takes about 10s after the 1s wait.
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
			fadeMusic = true;

			// The exact comparisons hold because both values are clamped to exactly 1 and 0 above.
			// musicFade must also reach exactly 0 before the step advances.
			if(seventhAlpha == 1f && rainVolume == 0f && musicFade == 0f) {
				waitTimer = 0;
				sceneStep++;
			}

			// Rain and lightning share rainVolume scaled by the effects setting, so both fade
			// together.
			rain.setVolume((rainVolume * (game.settings.fxVolume/100f)));
			lightningSound.setVolume((rainVolume * (game.settings.fxVolume/100f)));
		}
		else if(sceneStep == 21) {
			// Progress is saved and sceneStep returned to 0 before switching screens, so a later
			// ending starts from the fade again.
			ending = false;
			this.game.settings.saveState(hoursPlayed, minPlayed, secPlayed, x, y, notesTotalPages, notesCurrentPage, 
					notePages, bookSlot, shelfContents, candlelit, lanternon, checkpoint);
			sceneStep = 0;
			game.setScreen(new Credits(game));
		}
	}
}
