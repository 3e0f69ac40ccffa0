package com.ralmelor.tov;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class HomeScreenX implements Screen{
	final SevenSages game;
	
	// Audio
    private Music rain, catherine, lightningSound;
    private Sound flameout;
	
	// Textures
	private Texture spriteSheet, light, light2, flash;
	private Sprite panelcorner1, panelcorner2, panelcorner3, panelcorner4, 
		paneltop, panelbottom, panelleft, panelright, panelcenter, 
		thought, speech, speech2;
	
	private TextureRegion[] playerFrames;
	
	// UI Elements
	private Stage notesUI;
	private Skin noteskin;
	
	// Game Variables
	private int direction, animDirect, sceneStep, charNum;
	private float x, y, waitTimer, rainVolume, timeConstant, scriptTimer, 
		pauseTimer;
	/**
	 * lightOscillate starts true and is switched off when the intro finishes.
	 */
	private boolean lanternon, cutscene, wifeCutscene, pausing, paused, lightOscillate = true;
	private boolean[] candlelit, checkpoint;
	private StringBuffer dialogue;
	private char[] script;
	
	// Fragment Shader Variables
	private FrameBuffer fbo;
	private ShaderProgram finalShader;
	
	float stateTime;
	
	/**
	 * Runs once per save, gated by checkpoint[0], and starts after 13 s of stateTime. Each step
	 * sets the next step's preconditions, and waitTimer is reset to 0 whenever a timed step
	 * completes.
	 */
	private void introCutscene() {
		if (!checkpoint[0]) {
			if (stateTime >= 13f && sceneStep == 0) {
				sceneStep++;
			}
			else if (sceneStep == 1) { // Pause
				animDirect = 0; // Stop animation
				waitTimer += Gdx.graphics.getDeltaTime();
				if (waitTimer >= 2.5f) {
					sceneStep++;
					waitTimer = 0f;
				}
			}
			else if (sceneStep == 2) { // Pause
				waitTimer += Gdx.graphics.getDeltaTime();
				if (waitTimer >= 1f) {
					sceneStep++;
					waitTimer = 0f;
				}
			}
			else if (sceneStep == 3) {
				animDirect = 4;
				// Clamping removes any overshoot from the last frame's movement, so the next leg
				// starts from exactly 404.
				if (x >= game.settings.x(404f)) {
					x = game.settings.x(404f);
					animDirect = 0;
					sceneStep++;
				}
			}
			else if (sceneStep == 4) {
				animDirect = 3;
				if (y >= game.settings.y(672f)) {
					y = 672f;
					animDirect = 0;
					sceneStep++;
				}
			}
			else if (sceneStep == 5) { // Light the candle
				waitTimer += Gdx.graphics.getDeltaTime();
				if (waitTimer >= 0.5f) {
					// waitTimer keeps running past 0.5 s, so this guard plays the sound only on
					// the first frame. The step then lingers until 1.2 s, which is 0.7 s after
					// lighting.
					if (!candlelit[1]) {
						flameout.play(game.settings.fxVolume/100f);
					}
					candlelit[1] = true;
					if (waitTimer >= 1.2f) {
						sceneStep++; // move to next phase
						waitTimer = 0f;
						direction = 1; 
					}
				}
			}
			else if (sceneStep == 6) {
				waitTimer += Gdx.graphics.getDeltaTime();
				// A 0.075 s delay after turning (direction = 1) before walking.
				if (waitTimer >= 0.075f) {
					animDirect = 1;
					if (y <= game.settings.y(608f)) {
						waitTimer = 0f;
						sceneStep++; // next
					}
				}
			}
			else if (sceneStep == 7) { // pause
				animDirect = 0;
				waitTimer += Gdx.graphics.getDeltaTime();
				if (waitTimer >= 1.75f) {
					sceneStep++;
				}
			}
			else if (sceneStep == 8) { // finish
				animDirect = 0;
				cutscene = false;
				paused = true;
				lightOscillate = false;
				// Setting the checkpoint before resetting sceneStep keeps the intro from
				// replaying, because the outer check now fails.
				checkpoint[0] = true;
				sceneStep = 0;
			}
		}
	}
	
	/* Draws a dialogue panel with a speech bubble and types out fullText
	 * one character at a time; '@' pauses briefly, '#' ends the line.
	 */
	private void speak(float xpos, float ypos, String wText, String hText, String fullText) {
		// wText sets the panel width, and the number of lines in hText sets its height (plus 8).
		// Both should match the longest line and the line count of fullText.
		float w = game.font2.getBounds(wText).width;
		float h = game.font2.getWrappedBounds(hText, game.font2.getBounds(wText).width).height + 8f;
		
		// Render the panel.
		panelcorner1.setPosition(game.settings.x(xpos - 12f - 20f), game.settings.y(ypos - 42f));
		panelcorner1.draw(game.batch);
		// The left corner spans xpos-32 to xpos-20 and the centre spans xpos-20 to xpos-20+w. This
		// corner starts at xpos+w-20, so the 12-wide pieces meet edge to edge.
		panelcorner2.setPosition(game.settings.x(xpos + (w - 12f) - 8f), game.settings.y(ypos - 42f));
		panelcorner2.draw(game.batch);
		panelcorner3.setPosition(game.settings.x(xpos - 12f - 20f), game.settings.y(ypos - 54f - h));
		panelcorner3.draw(game.batch);
		panelcorner4.setPosition(game.settings.x(xpos + (w - 12f) - 8f), game.settings.y(ypos - 54f - h));
		panelcorner4.draw(game.batch);
		paneltop.setSize(game.settings.x(w), game.settings.y(12f));
		paneltop.setPosition(game.settings.x(xpos - 12f - 8f), game.settings.y(ypos - 42f));
		paneltop.draw(game.batch);
		panelbottom.setSize(game.settings.x(w), game.settings.y(12f));
		panelbottom.setPosition(game.settings.x(xpos - 12f - 8f), game.settings.y(ypos - 54f - h));
		panelbottom.draw(game.batch);
		panelleft.setSize(game.settings.x(12f), game.settings.y(h));
		panelleft.setPosition(game.settings.x(xpos - 12f - 20f), game.settings.y(ypos - 42f - h));
		panelleft.draw(game.batch);
		panelright.setSize(game.settings.x(12f), game.settings.y(h));
		panelright.setPosition(game.settings.x(xpos+(w - 12f) - 8f), game.settings.y(ypos - 42f - h));
		panelright.draw(game.batch);
		panelcenter.setSize(game.settings.x(w), game.settings.y(h));
		panelcenter.setPosition(game.settings.x(xpos - 12f - 8f), game.settings.y(ypos - 42f - h));
		panelcenter.draw(game.batch);
		
		// Render the speech bubble.
		speech.setPosition(game.settings.x(xpos - 4f), game.settings.y(ypos - 34f));
		speech.draw(game.batch);
		
		// Pause if there's a special character in the script.
		script = fullText.toCharArray();
		if (!pausing) { // Not pausing?
			scriptTimer += Gdx.graphics.getDeltaTime();
			if (scriptTimer >= 0.06f) { // Time to print a character?
				// Every script must end with '#' (or '%' in speak2). charNum stops advancing only
				// on those, so a script without one would index past the end of the array.
				if (script[charNum] == '@') {
					// '@' is not printed, but charNum still moves past it. Each '@' gives one 0.3
					// s hold, so "@@" waits about 0.6 s.
					pausing = true;
				}
				else if (script[charNum] != '#') { // # denotes the end of a line. don't print it.
					dialogue.append(script[charNum]); // Print the next character.
				}
				// A newline or '~' leaves scriptTimer above 0.06, so the next character prints on
				// the following frame with no extra delay.
				if (script[charNum] == '~' || script[charNum] == '\n') { // Don't pause for delimiters
				} else {
					scriptTimer = 0f; // Else, reset the timer.
				}
				if (script[charNum] != '#') {
					charNum++;
				}
			}
			// charNum parks on '#', and this block runs every frame until 2 s pass. Then the text
			// clears and sceneStep advances, so the caller's branch stops calling speak.
			if (script[charNum] == '#') { // Line ended.
				pauseTimer += Gdx.graphics.getDeltaTime();
				if (pauseTimer > 2f) {
					pauseTimer = 0f;
					charNum = 0;
					dialogue = new StringBuffer(""); // Reset beyond this point.
					waitTimer = 0f;
					sceneStep++;
				}
			}
		}
		// pauseTimer is shared with the end-of-line wait. The '@' hold can only start while
		// charNum is not on '#', so the two never overlap.
		if (pausing) { // At any point, if paused, continue the pause for 0.3 seconds.
			pauseTimer += Gdx.graphics.getDeltaTime();
			if (pauseTimer > 0.3f) {
				pausing = false;
				pauseTimer = 0f;
			}
		}
		
		// Render the text on top of everything else.
		game.font2.drawMultiLine(game.batch, dialogue, game.settings.x(xpos - 12f - 4f), 
			game.settings.y(ypos - 42f - 54f));
	}
	
	private void wifeCutscene() {
		// Applied every frame so volume changes in settings take effect mid-scene.
		catherine.setVolume(game.settings.musicVolume/100f);
		if (sceneStep == 0) {
			// Fades rain by 0.5*timeConstant per frame, with a floor of 0.4. Thunder follows the
			// same level only while it is playing.
			rainVolume -= 0.5f*timeConstant;
			if (rainVolume <= 0.4f) {
				rainVolume = 0.4f;
			}
			rain.setVolume(rainVolume);
			if (lightningSound.isPlaying()) {
				lightningSound.setVolume(rainVolume);
			}
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 2f) {
				catherine.play(); // Play music
				sceneStep++;
				waitTimer = 0f;
			}
		}
		else if (sceneStep == 1) {
			waitTimer += Gdx.graphics.getDeltaTime();
			// The 0.3 s gap before each bubble works because speak resets waitTimer to 0 when it
			// advances sceneStep.
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), "*Yawn*  Etham? What are", "\n\n", "*Yawn*@@  Etham?@ What are \nyou doing up?#");
			}
		}
		else if (sceneStep == 2) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.5f) { // Extinguish lantern.
				if (lanternon) {
					flameout.play(game.settings.fxVolume/100f);
					lanternon = false;
					// Swaps the player frames to the unlit row. The row is 22 frames, each 7x12 at
					// y=36, so frame i starts at x=7i and frame 21 at x=147. lanternon makes this
					// run only once.
					for (int i = 0; i < 22; i++) {
						playerFrames[i] = new TextureRegion(spriteSheet, 0+7*i, 36, 7, 12);
					}
				}
			}
			if (waitTimer >= 1f) {
				if (direction == 1) {
					direction = 4;
				}
			}
			// The lantern goes out at 0.5 s and the player turns at 1 s. The step ends at 1.5 s.
			if (waitTimer >= 1.5f) {
				sceneStep++;
				waitTimer = 0f;
			}
		}
		else if (sceneStep == 3) {
			// This line follows a timed step that already reset waitTimer, so it starts with no
			// 0.3 s gap.
			speak(x, y, "I couldn't sleep. Did", "\n\n", "I couldn't sleep.@ Did \nI wake you?#");
		}
		else if (sceneStep == 4) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), "No, I was awoken by a", "\n\n", "No@, I was awoken by a \nstrange dream...#");
			}
		}
		else if (sceneStep == 5) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(x, y, "I see...", "\n", "I see...#");
			}
		}
		else if (sceneStep == 6) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), "...I saw what you did.", "\n\n", ".@.@.I saw what you did \njust now.#");
			}
		}
		else if (sceneStep == 7) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), "I saw that had figured out the", "\n\n\n", "I saw that you figured out the \npassword to my journal.@ And I \nsaw you decide not to look.#");
			}
		}
		else if (sceneStep == 8) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), "I knew I could trust you.", "\n", "I knew I could trust you.#");
			}
		}
		else if (sceneStep == 9) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(x, y, "My dear, what would you have", "\n\n", "My dear@, what would you have \ndone had I looked?#");
			}
		}
		else if (sceneStep == 10) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), "Who knows? There's no possible", "\n\n", "Who knows?@ There's no possible \nway of finding out.#");
			}
		}
		else if (sceneStep == 11) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(x, y, "Perhaps not. . . . Tell me about", "\n\n", "Perhaps not.@ .@ . @@ Tell me about \nthis dream you had.#");
			}
		}
		else if (sceneStep == 12) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), ".@ .@ . #", "\n", ".@ .@ .#");
			}
		}
		else if (sceneStep == 13) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), "I was standing here in this room, and a ghost", "\n\n\n\n", "I was@@ standing here in this room,@ and a ghost\nappeared before me.@@@ It told me of other \nworlds.@ Worlds where people could control \nthe events of this world.#");
			}
		}
		else if (sceneStep == 14) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), "It told me that you were being controlled", "\n\n\n", "It told me that you were being controlled \nthis night, and that your actions tonight \nare not entirely your own.#");
			}
		}
		else if (sceneStep == 15) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(x, y, "Nonsense.", "\n", "Nonsense.#");
			}
		}
		else if (sceneStep == 16) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), "I can't stop thinking about it.  It ", "\n\n\n\n\n", "I can't stop thinking about it.@  It \nfelt so real...@ What if you're \nbeing controlled right now?@ \nWhat if this isn't the real you \nthat I'm speaking to?#");
			}
		}
		else if (sceneStep == 17) {
			animDirect = 4;
			if (x >= game.settings.x(272f)) {
				x = game.settings.x(272f);
				sceneStep++;
			}
		}
		else if (sceneStep == 18) {
			animDirect = 3;
			if (y >= game.settings.y(668f)) {
				y = 668f;
				sceneStep++;
			}
		}
		else if (sceneStep == 19) {
			animDirect = 4;
			if (x >= game.settings.x(280f)) {
				x = game.settings.x(280f);
				sceneStep++;
			}
		}
		else if (sceneStep == 20) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 1f) {
				sceneStep++;
				waitTimer = 0f;
			}
		}
		else if (sceneStep == 21) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(x, y, "I promise that I am the real ", "\n\n", "I promise that I'm the real \nme.@ It was just a dream.#");
			}
		}
		else if (sceneStep == 22) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(game.settings.x(332f), game.settings.y(688f), "I guess you're right...", "\n", "I guess you're right...#");
			}
		}
		else if (sceneStep == 23) {
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 0.3f) {
				speak(x, y, "Now get some sleep...", "\n", "Now get some sleep...#");
			}
		}
		else if (sceneStep == 24) {
			// Mirrors the step 0 fade, rising back to full volume (1.0) before the scene ends
			// after 2 s.
			rainVolume += 0.5f*timeConstant;
			if (rainVolume >= 1f) {
				rainVolume = 1f;
			}
			rain.setVolume(rainVolume);
			if (lightningSound.isPlaying()) {
				lightningSound.setVolume(rainVolume);
			}
			waitTimer += Gdx.graphics.getDeltaTime();
			if (waitTimer >= 2f) {
				// Clearing wifeCutscene along with cutscene keeps this scene from restarting.
				// sceneStep returns to 0 for the next scene.
				cutscene = false;
				wifeCutscene = false;
				sceneStep = 0;
			}
		}
	}
	
	@Override
	public void resize(int width, int height) {
		// Resize buffer, set shader size uniform
		fbo = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
		finalShader.begin();
		finalShader.setUniformf("resolution", width, height);
		finalShader.end();
	}

	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		notesUI.dispose();
	
		finalShader.dispose();
		fbo.dispose();

		light.dispose();
		light2.dispose();
		flash.dispose();
		
		noteskin.dispose();
	}
	
	/**
	 * Same typing rules as speak, but the panel is centred on xpos and sits above ypos. Its bottom
	 * edge is at ypos+88 and its top at ypos+100+h. '%' ends a line after 1 s instead of 2 s.
	 */
	private void speak2(float xpos, float ypos, boolean speech2, String wText, String hText, String fullText) {
		float w = game.font2.getBounds(wText).width;
		float h = game.font2.getWrappedBounds(hText, game.font2.getBounds(wText).width).height + 8f;
		
		// Render the panel.
		panelcorner1.setPosition(game.settings.x(xpos - w/2f - 20f), game.settings.y(ypos + 100f + h));
		panelcorner1.draw(game.batch);
		panelcorner2.setPosition(game.settings.x(xpos + (w/2f) - 8f), game.settings.y(ypos + 100f + h));
		panelcorner2.draw(game.batch);
		panelcorner3.setPosition(game.settings.x(xpos - w/2f - 20f), game.settings.y(ypos + 88f));
		panelcorner3.draw(game.batch);
		panelcorner4.setPosition(game.settings.x(xpos + (w/2f) - 8f), game.settings.y(ypos + 88f));
		panelcorner4.draw(game.batch);
		paneltop.setSize(game.settings.x(w), game.settings.y(12f));
		paneltop.setPosition(game.settings.x(xpos - w/2f - 8f), game.settings.y(ypos + 100f + h));
		paneltop.draw(game.batch);
		panelbottom.setSize(game.settings.x(w), game.settings.y(12f));
		panelbottom.setPosition(game.settings.x(xpos - w/2f - 8f), game.settings.y(ypos + 88f));
		panelbottom.draw(game.batch);
		panelleft.setSize(game.settings.x(12f), game.settings.y(h));
		panelleft.setPosition(game.settings.x(xpos - w/2f - 20f), game.settings.y(ypos + 100f));
		panelleft.draw(game.batch);
		panelright.setSize(game.settings.x(12f), game.settings.y(h));
		panelright.setPosition(game.settings.x(xpos+(w/2f) - 8f), game.settings.y(ypos + 100f));
		panelright.draw(game.batch);
		panelcenter.setSize(game.settings.x(w), game.settings.y(h));
		panelcenter.setPosition(game.settings.x(xpos - w/2f - 8f), game.settings.y(ypos + 100f));
		panelcenter.draw(game.batch);
		
		// Render the speech bubble.
		if (speech2) {
			// The speech2 parameter hides the field of the same name, so the sprite must be
			// reached through this.
			this.speech2.setPosition(game.settings.x(xpos - 4f), game.settings.y(ypos+60f));
			this.speech2.draw(game.batch);
		}
		
		// Render the thought bubble.
		else {
			thought.setPosition(game.settings.x(xpos - 32f), game.settings.y(ypos+52f));
			thought.draw(game.batch);
		}
		
		// Pause if there's a special character in the script.
		script = fullText.toCharArray();
		if (!pausing) { // Not pausing?
			scriptTimer += Gdx.graphics.getDeltaTime();
			if (scriptTimer >= 0.06f) { // Time to print a character?
				if (script[charNum] == '@') {
					pausing = true;
				}
				else if (script[charNum] != '#') { // # denotes the end of a line. don't print it.
					dialogue.append(script[charNum]); // Print the next character.
				}
				if (script[charNum] == '~' || script[charNum] == '\n') { // Don't pause for delimiters
				} else {
					scriptTimer = 0f; // Else, reset the timer.
				}
				// '#', '%' and '`' all hold charNum in place. Only '#' and '%' have an end-of-line
				// check below.
				if (script[charNum] != '#' && script[charNum] != '%' && script[charNum] != '`') {
					charNum++;
				}
			}
			if (script[charNum] == '#') { // Line ended.
				pauseTimer += Gdx.graphics.getDeltaTime();
				if (pauseTimer > 2f) {
					pauseTimer = 0f;
					charNum = 0;
					dialogue = new StringBuffer(""); // Reset beyond this point.
					waitTimer = 0f;
					sceneStep++;
				}
			}
			// '%' works like '#' with a 1 s wait, for lines that should move on quickly.
			if (script[charNum] == '%') { // Line ended, shorter wait.
				pauseTimer += Gdx.graphics.getDeltaTime();
				if (pauseTimer > 1f) {
					pauseTimer = 0f;
					charNum = 0;
					dialogue = new StringBuffer(""); // Reset beyond this point.
					waitTimer = 0f;
					sceneStep++;
				}
			}
		}
		if (pausing) { // At any point, if paused, continue the pause for 0.3 seconds.
			pauseTimer += Gdx.graphics.getDeltaTime();
			if (pauseTimer > 0.3f) {
				pausing = false;
				pauseTimer = 0f;
			}
		}
		
		// Render the text on top of everything else.
		game.font2.drawMultiLine(game.batch, dialogue, game.settings.x(xpos - w/2f - 4f), 
			game.settings.y(ypos + 100f + h - 54f));
	}
}
