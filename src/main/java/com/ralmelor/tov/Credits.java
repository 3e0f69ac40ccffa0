/*
 * Plays the end credits: a looping candle animation with a text block scrolling upward beside it,
 * under a black overlay that fades out and later fades back in. About two seconds in, music
 * starts, and game.settings.savedState picks which of two tracks plays. The same flag picks the
 * next screen once the overlay has stayed fully opaque for two seconds. render drives all timing
 * from accumulated frame time, and the inner input handler only sets the end flag, which render
 * reads to speed up the closing fade.
 */
package com.ralmelor.tov;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Credits implements Screen {

	final SevenSages game;
	OrthographicCamera camera;
	private Animation<TextureRegion> candleanim;
	private Sprite black, flame, candle;
	/**
	 * darkness is the overlay alpha, clamped to 0..1 (1 is fully black); stateTime counts seconds
	 * since construction and also clocks the animation; textHeight is the text's y position in
	 * pixels.
	 */
	private float darkness, stateTime, textHeight, waitTimer, musicFade;
	private boolean end, musicStarted;
	private String words;
	private Music theme;
	private Music truth;

	public Credits(final SevenSages g) {
		game = g;
		stateTime = 0;
		waitTimer = 0;
		musicFade = 0;
		InputProcessor key = new InputHandler();
		// Installing the handler here means key presses take effect from the first frame,
		// replacing whatever processor was active before.
		Gdx.input.setInputProcessor(key);

		// create and set up main camera
		camera = new OrthographicCamera();
		camera.setToOrtho(false, game.settings.screenWidth, game.settings.screenHeight);

		theme = Assets.manager.get("audio/The Seven Sages.mp3", Music.class);
		theme.setVolume(1f);

		truth = Assets.manager.get("audio/Truth.ogg", Music.class);
		truth.setLooping(true);
		truth.setVolume(1f);

		// font1 belongs to game, so this scale stays in effect for any other code that draws with
		// it until something rescales it.
		game.font1.getData().setScale(game.settings.x(0.5f), game.settings.y(0.5f));// scale font
		Texture candlesheet = Assets.manager.get("images/candlesheet.png", Texture.class);
		candle = new Sprite(new TextureRegion(candlesheet, 172, 144, 86, 144));
		// Frames are 86x144 on the sheet, so 344x576 draws them at four times their size before
		// the settings scaling.
		candle.setSize(game.settings.x(344), game.settings.y(576));
		candle.setPosition(game.settings.screenWidth * 0.15f, 0);
		flame = new Sprite();// region is set from the animation every frame
		flame.setSize(game.settings.x(344), game.settings.y(576));
		flame.setPosition(game.settings.screenWidth * 0.15f, 0);
		// The 21 frames at 0.1 s each give a 2.1 s loop; the first 13 are followed by a repeat of
		// the first 8.
		candleanim = new Animation<TextureRegion>(0.1f, new TextureRegion(candlesheet, 0, 0, 86, 144),
				new TextureRegion(candlesheet, 86, 0, 86, 144), new TextureRegion(candlesheet, 172, 0, 86, 144),
				new TextureRegion(candlesheet, 258, 0, 86, 144), new TextureRegion(candlesheet, 344, 0, 86, 144),
				new TextureRegion(candlesheet, 430, 0, 86, 144), new TextureRegion(candlesheet, 516, 0, 86, 144),
				new TextureRegion(candlesheet, 602, 0, 86, 144), new TextureRegion(candlesheet, 688, 0, 86, 144),
				new TextureRegion(candlesheet, 774, 0, 86, 144), new TextureRegion(candlesheet, 860, 0, 86, 144),
				new TextureRegion(candlesheet, 0, 144, 86, 144), new TextureRegion(candlesheet, 86, 144, 86, 144),
				new TextureRegion(candlesheet, 0, 0, 86, 144), new TextureRegion(candlesheet, 86, 0, 86, 144),
				new TextureRegion(candlesheet, 172, 0, 86, 144), new TextureRegion(candlesheet, 258, 0, 86, 144),
				new TextureRegion(candlesheet, 344, 0, 86, 144), new TextureRegion(candlesheet, 430, 0, 86, 144),
				new TextureRegion(candlesheet, 516, 0, 86, 144), new TextureRegion(candlesheet, 602, 0, 86, 144));
		musicStarted = false;
		end = false;
		darkness = 1;
		black = new Sprite(Assets.manager.get("images/black.png", Texture.class));
		black.setPosition(0, 0);
		black.setSize(game.settings.screenWidth, game.settings.screenHeight);
		black.setAlpha(darkness);

		// Starting at -100 and rising 40 px/s from the 4 s mark, the text reaches y = 0 at 6.5 s:
		// -100 + 40 * 2.5 = 0.
		textHeight = -100;
		words = "Created by\n" + "Lantern Hollow Studio\n" +

				"\n\n\n\n\n\n\n\n\n"

				+ "Script Editor\n\n" + "~~~Morgan Ashby\n\n" +

				"\n\n" +

				"Guest Composer\n\n" + "~~~Quiet Static\n~~~`Catherine's Dream\"\n\n" +

				"\n\n" +

				"Guest Writers\n\n" + "~~~Henrik Dale\n\n" + "~~~~~~The Fallacy of Pelmont Moore\n" +
				"~~~~~~by Quintello Avan\n\n" + "~~~~~~The Ghost of Pelmont\n" + "~~~~~~by Quintello Avan\n\n" +

				"\n\n\n" +

				"~~~Owen Carrick\n\n" + "~~~~~~Animal Ink\n~~~~~~by Robert Charleston\n\n" +

				"\n\n\n" +

				"~~~Morgan Ashby\n\n" + "~~~~~~The Day I Met The Noose\n" + "~~~~~~by Randolph Cassan\n\n" +
				"~~~~~~The Stained Sage\n" + "~~~~~~by Brother Theodore Maul\n\n" +

				"\n\n\n" +

				"~~~Sam Porter\n\n" + "~~~~~~The Snow Leopard\n" + "~~~~~~by Balar Tsim\n\n" +
				"~~~~~~The Tailor's Suit\n" + "~~~~~~by Pietr Freiman\n\n" +

				"\n\n\n" +

				"~~~Rory Finch\n\n" + "~~~~~~Plague Comes To Scaltro\n" + "~~~~~~by Drake Crowther\n\n" +

				"\n\n\n" +

				"~~~Nadia Brook\n\n" + "~~~~~~The Maiden of the Wood\n" + "~~~~~~by Laila Harte\n\n" +

				"\n\n\n\n\n" +

				"Inspired by `The Secret of Psalm 46\"\n" + "by Brian Moriarty\n\n" +

				"\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" + "Thank you for playing!";

	}

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
		// clear the screen
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		// tell the SpriteBatch to render in the set coordinate system
		game.batch.setProjectionMatrix(camera.combined);

		stateTime += Gdx.graphics.getDeltaTime();

		// The flag makes play() run once; without it the track would restart every frame after 2
		// s.
		if (!musicStarted && stateTime > 2) {
			if (game.settings.savedState)
				theme.play();
			else
				truth.play();
			musicStarted = true;
		}

		// At 0.2/s the overlay clears about 5 s after the 3 s mark, near 8 s. Once end is set,
		// this fade-in stops.
		if (stateTime > 3 && stateTime < 12 && !end) {
			darkness -= 0.2f * Gdx.graphics.getDeltaTime();
			if (darkness <= 0)
				darkness = 0;
			black.setAlpha(darkness);
		}
		// Truth fades in at 0.2/s and reaches full volume about 5 s after it starts.
		if (!game.settings.savedState && stateTime > 2) {
			musicFade += 0.2f * Gdx.graphics.getDeltaTime();
			if (musicFade >= 1)
				musicFade = 1;
			truth.setVolume(musicFade);
		}

		// A key press closes at 1/s, so from clear to black takes about 1 s. The automatic close
		// at 115 s takes 9 s to reach 0.9 and then 2 s more at 0.05/s, reaching black near 126 s.
		if (stateTime >= 115 || end) {
			if (end)
				darkness += 1 * Gdx.graphics.getDeltaTime();
			else {
				if (darkness <= 0.9f)
					darkness += 0.1f * Gdx.graphics.getDeltaTime();
				else
					darkness += 0.05f * Gdx.graphics.getDeltaTime();
			}
			if (darkness >= 1)
				darkness = 1;
			black.setAlpha(darkness);
			// Volume follows the overlay, so sound fades with the picture; for Truth this
			// overrides the fade-in volume set earlier in the same frame.
			if (game.settings.savedState)
				theme.setVolume(1 - darkness);
			else
				truth.setVolume(1 - darkness);
			// An exact comparison works because the clamp above assigns exactly 1.
			if (darkness == 1) {
				waitTimer += Gdx.graphics.getDeltaTime();
				if (game.settings.savedState)
					theme.stop();
				else
					truth.stop();
				if (waitTimer >= 2) {
					if (game.settings.savedState) {
						// The flags change before HomeScreen is constructed, so it sees
						// loadedState set and savedState cleared.
						game.settings.loadedState = true;
						game.settings.savedState = false;
						game.setScreen(new HomeScreen(game));
					} else
						game.setScreen(new MainMenuScreen(game));
				}
			}
		}

		if (stateTime > 4)
			textHeight += 40 * Gdx.graphics.getDeltaTime();

		// begin a new batch and draw text
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		game.batch.begin();
		// Passing true loops the animation, so the flame keeps cycling for the whole screen.
		flame.setRegion(candleanim.getKeyFrame(stateTime, true));

		// draw
		candle.draw(game.batch);
		flame.draw(game.batch);
		// The text's left edge sits 100 px right of the candle's right edge.
		game.font1.draw(game.batch, words, game.settings.screenWidth * 0.15f + candle.getWidth() + 100, textHeight);

		black.setAlpha(darkness);
		// The overlay is drawn last so it darkens the candle and the text alike.
		black.draw(game.batch);

		game.batch.end();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
	}

	private class InputHandler implements InputProcessor {

		@Override
		public boolean keyDown(int keycode) {
			// Presses in the first two seconds are ignored, before any music starts. Returning
			// false leaves the event unconsumed.
			if (keycode == Input.Keys.SPACE || keycode == Input.Keys.ESCAPE || keycode == Input.Keys.ENTER
					|| keycode == Input.Keys.D) {
				if (stateTime > 2)
					end = true;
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
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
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
