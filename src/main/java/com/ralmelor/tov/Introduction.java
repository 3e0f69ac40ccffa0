package com.ralmelor.tov;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Opening cutscene, driven by stateTime in seconds. Music starts at 2, the black overlay fades out
 * from 4, the candle slides left from 10, and the script starts at 13. It ends by fading back to
 * black and switching to HomeScreen.
 */
public class Introduction implements Screen {

	final SevenSages game;

	private OrthographicCamera camera;
	private Animation<TextureRegion> candleanim;

	private Sprite black, flame, candle, civ, pyramid, flood, book;
	
	private float darkness, startDelay, imageAlpha, imageScale, imageX, imageY, candleX;
	private float stateTime, textalpha, textspeed, scriptTimer, waitTimer;
	private float textHeight, prevHeight;
	
	private boolean waiting, transitioning, start, musicStarted, skip;
	private StringBuffer text;
	private char[] script;
	private String words;
	private Music music;
	
	/**
	 * scrollUp: 0 is idle, 1 means a newline is waiting, 2 means scrolling. imageQueue: 0 means no
	 * image yet, 1 to 4 pick the image shown, and 5 starts the final fade.
	 */
	private int scrollUp, charNum, imageQueue;
	
	/**
	 * 0 means no image fade, 1 fades in and 2 fades out.
	 */
	private int imageFade;
	

	public Introduction(final SevenSages game) {

		this.game = game;
		
		stateTime = 0;
		waitTimer = 0;
		scriptTimer = 0;
		imageQueue = 0;
		imageAlpha = 0f;
		imageScale = 0.8f;
		candleX = game.settings.centerX - 68;
		startDelay = 0;
		
		InputHandler key = new InputHandler();
		Gdx.input.setInputProcessor(key);
		
		camera = new OrthographicCamera();
		camera.setToOrtho(false, game.settings.screenWidth, game.settings.screenHeight);
		
		// Settings for background music
		music = Assets.manager.get("audio/The Seven Sages.mp3", Music.class);
		music.setVolume(1.0f);
		
		// Set text scale based on resolution
		game.writingbig.getData().setScale(game.settings.screenWidth / 1920f);
						
		// Sprite sheet for images
		Texture introimages = Assets.manager.get("images/introimages.png", Texture.class);
		
		// Sprite sheet for candle animation
		Texture candlesheet = Assets.manager.get("images/candlesheet.png", Texture.class);
		
		// Initiate sprites
		candle = new Sprite(new TextureRegion(candlesheet, 172, 144, 86, 144));
		candle.setSize(game.settings.x(344f), game.settings.y(576f));
		candle.setPosition(candleX, 0f);
		flame = new Sprite();
		flame.setSize(game.settings.x(344f), game.settings.y(576f));
		flame.setPosition(candleX, 0f);
		
		// Candle lighting animation
		candleanim = new Animation<TextureRegion>(0.1f, 
				new TextureRegion(candlesheet, 0, 0, 86, 144),
				new TextureRegion(candlesheet, 86, 0, 86, 144),
				new TextureRegion(candlesheet, 172, 0, 86, 144),
				new TextureRegion(candlesheet, 258, 0, 86, 144),
				new TextureRegion(candlesheet, 344, 0, 86, 144),
				new TextureRegion(candlesheet, 430, 0, 86, 144),
				new TextureRegion(candlesheet, 516, 0, 86, 144),
				new TextureRegion(candlesheet, 602, 0, 86, 144),
				new TextureRegion(candlesheet, 688, 0, 86, 144),
				new TextureRegion(candlesheet, 774, 0, 86, 144),
				new TextureRegion(candlesheet, 860, 0, 86, 144),
				new TextureRegion(candlesheet, 0, 144, 86, 144),
				new TextureRegion(candlesheet, 86, 144, 86, 144),
				new TextureRegion(candlesheet, 0, 0, 86, 144),
				new TextureRegion(candlesheet, 86, 0, 86, 144),
				new TextureRegion(candlesheet, 172, 0, 86, 144),
				new TextureRegion(candlesheet, 258, 0, 86, 144),
				new TextureRegion(candlesheet, 344, 0, 86, 144),
				new TextureRegion(candlesheet, 430, 0, 86, 144),
				new TextureRegion(candlesheet, 516, 0, 86, 144),
				new TextureRegion(candlesheet, 602, 0, 86, 144)
				);
	
		// Images and text share one column, starting at 10% of the width plus the candle's width.
		imageX = game.settings.screenWidth * 0.1f + candle.getWidth();
		imageY = game.settings.centerY - game.settings.y(200f);
		
		civ = new Sprite(new TextureRegion(introimages, 0, 0, 222, 127));
		civ.setSize(game.settings.x(666f), game.settings.y(381f));
		civ.setPosition(imageX, imageY);
		civ.setAlpha(0);
		
		pyramid = new Sprite(new TextureRegion(introimages, 222, 0, 179, 127));
		pyramid.setSize(game.settings.x(537f), game.settings.x(381f));
		pyramid.setPosition(imageX, imageY);
		pyramid.setAlpha(0);
		
		flood = new Sprite(new TextureRegion(introimages, 0, 127, 222, 127));
		flood.setSize(game.settings.x(666f), game.settings.y(381f));
		flood.setPosition(imageX, imageY);
		flood.setAlpha(0);
		
		book = new Sprite(new TextureRegion(introimages, 222, 127, 179, 127));
		book.setSize(game.settings.x(537f), game.settings.y(381f));
		book.setPosition(imageX, imageY);
		book.setAlpha(0);
		
		waiting = false;
		transitioning = false;
		start = false;
		imageFade = 0;
		musicStarted = false;
		skip = false;
		
		// Initialize black overlay for fading in/out
		darkness = 1f;
		black = new Sprite(Assets.manager.get("images/black.png", Texture.class));
		black.setPosition(0f,0f);
		black.setSize(game.settings.screenWidth, game.settings.screenHeight);
		black.setAlpha(darkness);
		
		textspeed = 0.07f;
		textalpha = 1f;
		textHeight = game.settings.centerY - 100;
		prevHeight = 0f;
		scrollUp = 0;
		charNum = 0;

		// Markup: '~' is written with no delay, '@' pauses 0.3 s, '$' fades out and clears the
		// text, '%' fades out the current image and moves to the next one, and '#' ends the
		// script. The four '%' take imageQueue from 1 to 5, which starts the fade to black.
		words =  "~~~~~Long ago, before our current era@"
				+"\n~~~the great civilization of Adom ruled"
				+"\n~~~~~~over most of the known world.@@@@@@@@@@@@@@@@$@@@"
				+"~~During this time, humankind experienced "
				+"\n~a Golden Age,@@ a time that saw unprecedented "
				+"\n~~~~advances in the sciences and arts%. @@@@@@@@@@@$@@@@@"
				+"~~~~These achievements were attributed "
				+"\n~~~~~~~~to seven historical figures.@@@@@"
				+"\n~~~~They were known as the Seven Sages,@@@"
				+"\n~~~~the greatest minds of the Golden Ag%e.@@@@@@@@@@@@@@@@$@@@@@@"
				+"~~~~When a Great Flood ravaged the world,@"
				+"\n~~~~~~~the civilization of Adom fell@@"
				+"\n~~~~~~and the Golden Age of humankind "
				+"\n~~~~~~~~~~~~came to an end.@@@@@"
				+"\n~~~The knowledge of the Seven Sages was lost "
				+"\n~~and forgotten,@ and an era of darkness began,@"
				+"\n~~~~lasting for over one %thousand years@ .@ .@ .@@@@@@$@@@@@"
				+"~until one fateful day,@ when ancient texts from"
				+"\n~~~the lost civilization were found,@ and the "
				+"\n~knowledge of the Golden Age was rediscovered.@@@@"
				+"\n~~~~~Stories of the seven greatest minds "
				+"\n~~~~~~~of a lost era began to spread.@@@@"
				+"\n  "
				+"\n~~~~~~The Seven Sages became legends.@@@@@%@@@@@@@@@@@@@@@$#";

		script = words.toCharArray();
		text = new StringBuffer("");
	}

	@Override
	public void render(float delta) {
		
		// Clear the screen
		Gdx.gl.glClearColor(0f, 0f, 0f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();
		game.batch.setProjectionMatrix(camera.combined);

		// Begin image fade in after 4 seconds
		stateTime += Gdx.graphics.getDeltaTime();
		if (musicStarted == false && stateTime > 2) {
			music.play();
			musicStarted = true;
		}
		// At 0.2 per second the overlay goes from 1 to 0 in 5 s, so it is clear at about 9 s,
		// inside the 4 to 12 s window.
		if (stateTime > 4 && stateTime < 12) {
			darkness -= .2f * Gdx.graphics.getDeltaTime();
			if (darkness <= 0) darkness = 0;
			black.setAlpha(darkness);
		}
		// The candle moves left at 250 px per second and stops at 20% of the screen width.
		if (stateTime > 10f && stateTime < 13) {
			candleX -= 250 * Gdx.graphics.getDeltaTime();
			if (candleX <= (game.settings.screenWidth * 0.2f)) {
				candleX = game.settings.screenWidth * 0.2f;
			}
			candle.setPosition(candleX, 0);
			flame.setPosition(candleX, 0);
		}
		// This runs on every frame in the half-second window. It is harmless only because it
		// starts the script and the first image.
		if (stateTime > 13f && stateTime < 13.5f) {
			start = true;
			imageFade = 1;
			imageQueue = 1;
		}
		// Without skip, the fade slows as it darkens. From 0 it takes 1 s to reach 0.3, 1 s to
		// reach 0.5, 4 s to reach 0.9 and 2 s to reach 1, for 8 s in all. Skip fades at a flat 0.5
		// per second.
		if (imageQueue == 5 || skip) {
			if (darkness <= 0.3f) {
				if (skip) {
					darkness += .5f * Gdx.graphics.getDeltaTime();
				}
				else darkness += .3f * Gdx.graphics.getDeltaTime();
			}
			else if (darkness <= 0.5f) {
				if (skip) {
					darkness += .5f * Gdx.graphics.getDeltaTime();
				}
				else darkness += .2f * Gdx.graphics.getDeltaTime();
			}
			else if (darkness <= 0.9f) {
				if (skip) {
					darkness += .5f * Gdx.graphics.getDeltaTime();
				}
				else darkness += .1f * Gdx.graphics.getDeltaTime();
			}
			else {
				if (skip) {
					darkness += .5f * Gdx.graphics.getDeltaTime();
				}
				else darkness += .05f * Gdx.graphics.getDeltaTime();
			}
			
			if (darkness >= 1) darkness = 1;
			black.setAlpha(darkness);
			// The music fades out along with the picture and is silent at full black.
			music.setVolume(1.0f - darkness);
			
			// When screen is black, switch to home screen
			if (darkness == 1) {
				startDelay += Gdx.graphics.getDeltaTime();
				if (startDelay > 3) {
					game.setScreen(new HomeScreen(game));
				}
			}
		}
		
		if (start) {
			
			if (stateTime > 0 && waiting == false && transitioning == false) {
				
				scriptTimer += Gdx.graphics.getDeltaTime();		
	            if (scriptTimer >= textspeed) {
	            	
	            	// Add one character of the script to the text
	            	// allows scrolling effect
	            	// Wait for 0.3 seconds on @ symbols
	            	// Wait for screen fade out and reset text on $ symbol
	            	// Remove image on % symbol
	            	// Hold until screen fade out on # symbol (end of script)
	            	if (script[charNum] == '@') {
		            	waiting = true;
		            }
		            else if (script[charNum] == '$') {
		            	transitioning = true;
		            }
		            else if (script[charNum] == '%') {
		            	imageFade = 2;
		            }
		            else {
		            	if (script[charNum] != '#') {
		            		text.append(script[charNum]);	
		            	}
		            	// If a line is finished, wait until its done writing
		            	// before scrolling
		            	if (script[charNum] == '\n') scrollUp = 1;
		            	
		            	// ~ characters are written without any delay
		            	if (script[charNum] != '~') scriptTimer = 0;	            		            	
		            }
	            	// '#' is never consumed, so charNum stays on the last index and never runs
	            	// past the array.
	            	if (script[charNum] != '#') charNum++;
	            }
			}
			
			// The baseline is taken only after any pause ends, so a line finishes before the text
			// moves.
			if (scrollUp == 1 && waiting == false && transitioning == false) {
				prevHeight = textHeight;
				scrollUp++;
			}
			else if (scrollUp == 2 && waiting == false) {
				// At 200 per second the 40-unit step takes 0.2 s. The step is then snapped exactly
				// to 40.
				textHeight += 200f * Gdx.graphics.getDeltaTime();
				if (textHeight - prevHeight >= 40f) {
					textHeight = prevHeight + 40f;
					scrollUp = 0;
				}
			}
			
			// Once the $ symbol is reached, reset
			// variables to transition into the next
			// screen of text
			if (transitioning) {
				// At 0.6 per second the text fades in about 1.7 s. Then it is cleared and moved
				// back to its starting height.
				textalpha -= .6f * Gdx.graphics.getDeltaTime();
	            if (textalpha <= 0) {
	            	textalpha = 1f;
	            	textHeight = game.settings.centerY - 100;
	            	text = new StringBuffer("");
	            	transitioning = false;
	            }
			}
			
			if (waiting) {
				waitTimer += Gdx.graphics.getDeltaTime();
				if (waitTimer > .3f) {
					waiting = false;
					waitTimer = 0f;				
				}
			}
        } 
		
		if (imageFade == 1) {
			// The image fades in at 0.07 per second up to a cap of 0.5, which takes about 7 s.
			// Fading out back to 0 takes just as long.
			imageAlpha += .07f * Gdx.graphics.getDeltaTime();
			if (imageAlpha >= 0.5f) imageAlpha = 0.5f;
		}
		else if (imageFade == 2) {
			imageAlpha -= .07f * Gdx.graphics.getDeltaTime();
			if (imageAlpha <= 0) {
				imageAlpha = 0;
				// Once the image is invisible, its scale and position are reset for the next image
				// in the queue.
				imageScale = 0.8f;
				imageX = game.settings.screenWidth * 0.1f + candle.getWidth();
				imageY = game.settings.centerY - game.settings.y(300f);
				imageFade = 1;
				imageQueue++;
			}
		}
		if (imageQueue > 0) {
			// The shown image grows slowly and drifts down and left.
			imageScale += 0.02f * Gdx.graphics.getDeltaTime();
			imageX -= game.settings.x(5) * Gdx.graphics.getDeltaTime();
			imageY -= game.settings.y(5) * Gdx.graphics.getDeltaTime();
		}
		if (imageQueue == 1) {
			civ.setAlpha(imageAlpha);
			civ.setSize(game.settings.x(666f) * imageScale, game.settings.y(381f) * imageScale);
			civ.setPosition(imageX, imageY);
		}
		else if (imageQueue == 2) {
			pyramid.setAlpha(imageAlpha);
			pyramid.setSize(game.settings.x(537f) * imageScale, game.settings.y(381f) * imageScale);
			pyramid.setPosition(imageX, imageY);
		}
		else if (imageQueue == 3) {
			flood.setAlpha(imageAlpha);
			flood.setSize(game.settings.x(666f) * imageScale, game.settings.y(381f) * imageScale);
			flood.setPosition(imageX, imageY);
			
		}
		else if (imageQueue == 4) {
			book.setAlpha(imageAlpha);
			book.setSize(game.settings.x(537f) * imageScale, game.settings.y(381f) * imageScale);
			book.setPosition(imageX, imageY);
		}
        
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		game.batch.begin();
		
		// The animation loops over stateTime: 21 frames at 0.1 s each make a 2.1 s cycle.
		flame.setRegion(candleanim.getKeyFrame(stateTime, true));
		candle.draw(game.batch);
		flame.draw(game.batch);
		
		if (imageQueue == 1) civ.draw(game.batch);
		else if (imageQueue == 2) pyramid.draw(game.batch);
		else if (imageQueue == 3) flood.draw(game.batch);
		else if (imageQueue == 4) book.draw(game.batch);
		
		// Fade text from white to transparent white on $ symbol
		if (imageQueue != 5 && !skip) game.writingbig.setColor(1, 1, 1, textalpha);
		game.writingbig.draw(game.batch, text, game.settings.screenWidth * 0.1f + candle.getWidth(), textHeight);
		
		black.setAlpha(darkness);
		black.draw(game.batch);
		game.batch.end();
		
		// From the second frame on, each character takes 0.05 s.
		textspeed = 0.05f;
	}
	
	@Override
	public void resize(int width, int height) {}

	@Override
	public void show() {}

	@Override
	public void hide() {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void dispose() {}
	
	private class InputHandler implements InputProcessor {
		
		@Override
		public boolean keyDown(int keycode) {
			// Skipping is ignored until 4.5 s, after the opening fade has begun. The handler
			// returns false, so it never consumes an event.
			if (keycode == Keys.SPACE || keycode == Keys.ESCAPE || keycode == Keys.ENTER || keycode == Keys.D) {
				if (stateTime > 4.5f) {
					skip = true;
				}
			}
			return false;
		}

		@Override
		public boolean keyUp(int keycode) {
			return false;
		}

		@Override
		public boolean keyTyped(char character) {
			return false;
		}

		@Override
		public boolean touchDown(int screenX, int screenY, int pointer,
				int button) {
			return false;
		}

		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			return false;
		}

		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {
			return false;
		}

		@Override
		public boolean mouseMoved(int screenX, int screenY) {
			return false;
		}

		@Override
		public boolean scrolled(float amountX, float amountY) {
			return false;
		}
		
	}
}
