package com.ralmelor.tov;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class HomeScreenX implements Screen{
	final SevenSages game;
	
	private Music rain, lightningSound;
	private Sound page;
	
	
	private Sprite black;
	
	private int minPlayed, hoursPlayed, secPlayed, charNum, sceneStep, notesCurrentPage, notesTotalPages, pageturn;
	private int[] bookSlot;
	private int[][] shelfContents;
	private float x, y, waitTimer, timeConstant, scriptTimer, pauseTimer, rainVolume, musicFade, darkness, seventhAlpha;
	private boolean lanternon, showingLock, ending, pausing,  truthSwitch,
		slowScroll, musicQueued, seventh1st;
	private boolean[] candlelit, checkpoint;
	private StringBuffer finalText1, finalText2;
	private char[] seventh;
	private String[] notePages;
	
	// Types out the current script one character at a time. Markers: '@' pauses briefly,
	// '#' ends the passage, '~' and '\n' are shown without delay, '$' and '%' set scene flags.
	private void scroll(){
		if(!pausing){
			scriptTimer += Gdx.graphics.getDeltaTime();
			if(slowScroll){
				if(scriptTimer >= 0.09f){
					// An '@' is still consumed (charNum advances), but it starts a pause of just
					// over 0.3 s. So "@@@" gives about three pauses plus the usual per-character
					// delays.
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
					
					// '~' and '\n' leave scriptTimer over the threshold, so the next character
					// follows on the next frame. At most one character is handled per frame.
					if(seventh[charNum] != '~' && seventh[charNum] != '\n'){
						scriptTimer = 0;
					}
					if(seventh[charNum] != '#'){
						charNum++;
					}
				}
			}
			else{
				// Keep this branch in step with the slow one above. They differ only in the delay:
				// 0.06 s here instead of 0.09 s per character.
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
			// '#' is never appended or stepped past, so it is still under charNum here. Resetting
			// to 0 and bumping sceneStep hands control to the next scene step, which loads the
			// next passage.
			if(seventh[charNum] == '#'){
				charNum = 0;
				waitTimer = 0;
				sceneStep++;
			}
			// These checks look at the character about to be typed, so a flag is set before that
			// marker is shown. '$' and '%' are then appended like ordinary text, since only '@'
			// and '#' are held back.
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
		// Drawn before the step logic, so this frame shows the darkness value from the previous
		// frame.
		black.setAlpha(darkness);
		black.draw(game.batch);
		
		if(sceneStep == 0){
			waitTimer += Gdx.graphics.getDeltaTime();
			// Holds for 1 s, then darkens by 0.5 × timeConstant per frame. The clamp lets later
			// steps draw a fully opaque overlay.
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
						"\nof the Seventh Sage,@ my dear @\n");
				seventh = txt.toCharArray();
				sceneStep++;
			}
		}
		
		// This is a plain if, not else-if, so a frame that ends step 1 also runs step 2. Steps 3
		// and 4 are chained the same way.
		if(sceneStep == 2){
			seventhAlpha -= 0.3f * Gdx.graphics.getDeltaTime();
			if(seventhAlpha <= 0){
				seventhAlpha = 0;
				sceneStep++;
			}
		}
		
		// waitTimer is not reset when step 1 ends, so it arrives here at 1 s or more and typing
		// starts within a further second.
		if(sceneStep == 3){
			waitTimer += Gdx.graphics.getDeltaTime();
			if(waitTimer >= 2){
				scroll();
			}
		}
		
		// Unlike steps 6 and 10, this step loads its passage with no delay.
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
			// scroll() zeroed waitTimer when the previous passage reached '#', so this is a 2 s
			// gap after it ends. The timer is reset again so step 7 waits a further 2 s.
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
				// fxVolume is read as a percentage; at 100 the page sound plays at 0.3.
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
				// Clamped to exactly 1 so the equality test below can hold. rainVolume is clamped
				// to 0 for the same reason.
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
			
			// For example, rainVolume 0.5 with fxVolume 80 gives 0.4.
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
				// Cleared before the save and the switch to Credits, after a 4 s hold on black.
				ending = false;
				game.settings.saveState(hoursPlayed, minPlayed, secPlayed, x, y,
					notesTotalPages, notesCurrentPage, notePages, bookSlot, shelfContents, candlelit, lanternon, checkpoint);
				game.setScreen(new Credits(game));
			}
		}
	}
}
