package com.ralmelor.tov;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Logo screen that also loads every game asset. It moves on only when the logo sequence is done
 * and loading has finished.
 */
public class LoadScreen implements Screen {

	final SevenSages game;

	OrthographicCamera camera;
	private Sprite black, eye, logo;
	private Animation<TextureRegion> eyeAnim;
	private float darkness, stateTime, animTime;
	private Music logoSound;

	public LoadScreen(final SevenSages game) {

		// Load saved game settings if they exist
		this.game = game;
		// Saved settings must be read first, because the camera and every size below come from
		// them.
		if (game.settings.pref.exists())
			game.settings.getSettings();

		// Setting up the camera
		camera = new OrthographicCamera();
		camera.setToOrtho(false, game.settings.screenWidth,
				game.settings.screenHeight);

		InputHandler key = new InputHandler();
		Gdx.input.setInputProcessor(key);
		
		// Sound for game logo
		logoSound = Gdx.audio.newMusic(Gdx.files.internal("audio/logo.ogg"));
		logoSound.setLooping(false);

		darkness = 1;
		// The black overlay on top of the
		// logo image for fading in/out
		black = new Sprite(new Texture(Gdx.files.internal("images/black.png")));
		black.setPosition(0, 0);
		black.setSize(game.settings.screenWidth, game.settings.screenHeight);
		black.setAlpha(darkness);

		Texture eyeSheet = new Texture(Gdx.files.internal("images/eye.png"));
		// The last key frame is an empty region, so the eye vanishes when this non-looping
		// animation ends.
		eyeAnim = new Animation<TextureRegion>(0.1f, new TextureRegion(
				eyeSheet, 0, 72, 27, 12), new TextureRegion(eyeSheet, 0, 60,
				27, 12), new TextureRegion(eyeSheet, 0, 48, 27, 12),
				new TextureRegion(eyeSheet, 0, 36, 27, 12), new TextureRegion(
						eyeSheet, 0, 24, 27, 12), new TextureRegion(eyeSheet,
						0, 12, 27, 12), new TextureRegion(eyeSheet, 0, 0, 27,
						12), new TextureRegion(eyeSheet, 0, 0, 27, 12),
				new TextureRegion(eyeSheet, 0, 0, 27, 12), new TextureRegion(
						eyeSheet, 0, 0, 27, 12), new TextureRegion(eyeSheet, 0,
						0, 27, 12), new TextureRegion(eyeSheet, 0, 0, 27, 12),
				new TextureRegion(eyeSheet, 0, 0, 27, 12), new TextureRegion(
						eyeSheet, 0, 0, 27, 12), new TextureRegion(eyeSheet, 0,
						0, 27, 12), new TextureRegion(eyeSheet, 0, 0, 27, 12),
				new TextureRegion(eyeSheet, 0, 0, 27, 12), new TextureRegion(
						eyeSheet, 0, 0, 27, 12), new TextureRegion(eyeSheet, 0,
						0, 27, 12), new TextureRegion(eyeSheet, 0, 0, 27, 12),
				new TextureRegion(eyeSheet, 0, 0, 27, 12), new TextureRegion(
						eyeSheet, 0, 0, 27, 12), new TextureRegion(eyeSheet, 0,
						0, 27, 12), new TextureRegion(eyeSheet, 0, 0, 27, 12),
				new TextureRegion(eyeSheet, 0, 0, 27, 12), new TextureRegion(
						eyeSheet, 0, 0, 27, 12), new TextureRegion(eyeSheet, 0,
						0, 27, 12), new TextureRegion(eyeSheet, 0, 0, 27, 12),
				new TextureRegion(eyeSheet, 0, 12, 27, 12), new TextureRegion(
						eyeSheet, 0, 24, 27, 12), new TextureRegion(eyeSheet,
						0, 36, 27, 12), new TextureRegion(eyeSheet, 0, 48, 27,
						12), new TextureRegion(eyeSheet, 0, 60, 27, 12),
				new TextureRegion(eyeSheet, 0, 72, 27, 12), new TextureRegion(
						eyeSheet, 0, 0, 0, 0));

		eye = new Sprite();
		eye.setSize(game.settings.x(108), game.settings.y(48));
		eye.setPosition(game.settings.centerX + game.settings.x(80),
				game.settings.centerY - game.settings.y(50));
		animTime = 0;

		// Game logo, scaled to the resolution
		logo = new Sprite(new Texture(Gdx.files.internal("images/ghostlogo.png")));
		logo.setSize(game.settings.x(512), game.settings.y(512));
		logo.setPosition(game.settings.centerX - game.settings.x(245),
				game.settings.centerY - game.settings.y(256));
		game.writing1.getData().setScale(1, 1);
		stateTime = 0;

		// Populate the asset manager with all the assets for the game
		Assets.load();

	}

	@Override
	public void render(float delta) {

		Gdx.gl.glClearColor(0f, 0f, 0f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Update and render the camera
		camera.update();
		game.batch.setProjectionMatrix(camera.combined);

		// Begin logo fade in after 1.9 seconds
		stateTime += Gdx.graphics.getDeltaTime();
		// The step is per frame, not scaled by delta, so the fade speed depends on frame rate. At
		// 60 fps, 0.0192 per frame reaches 0 in about 53 frames, or 0.9 s.
		if (stateTime > 1.9f && stateTime < 3) {
			darkness -= .0192f;
			if (darkness <= 0)
				darkness = 0;
			black.setAlpha(darkness);
		}

		// Because of the short-circuit, render does not advance loading before 4.4 s. update()
		// returns true only when everything queued is loaded.
		if (stateTime > 4.4f && Assets.manager.update()) {
			darkness += .0192f;
			if (darkness >= 1)
				darkness = 1;
			black.setAlpha(darkness);
			// Leaving needs both full black and at least 7 s on this screen.
			if (darkness == 1 && stateTime > 7) {
				game.writing1.setColor(new Color(0.23529412f, 0.21568628f,
						0.19607843f, 1));
				game.setScreen(new MainMenuScreen(game));
				dispose();
			}
		}

		// The isPlaying check keeps the sound from restarting on every frame during the first 2 s.
		if (!logoSound.isPlaying() && stateTime < 2) {
			logoSound.play();
		}
		
		game.batch.begin();

		logo.draw(game.batch);

		black.draw(game.batch);

		// The eye is drawn after the overlay, so the fade does not dim it.
		if (stateTime >= 2) {
			animTime += Gdx.graphics.getDeltaTime();
			eye.setRegion(eyeAnim.getKeyFrame(animTime, false));
			eye.draw(game.batch);
		}

		game.batch.end();

	}

	@Override
	public void resize(int width, int height) {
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
		logoSound.dispose();
		black.getTexture().dispose();
		eyeAnim.getKeyFrame(0).getTexture().dispose();
		logo.getTexture().dispose();
	}

	private class InputHandler implements InputProcessor {

		@Override
		public boolean keyDown(int keycode) {
			if (keycode == Keys.SPACE || keycode == Keys.ESCAPE
					|| keycode == Keys.ENTER || keycode == Keys.D) {
				// A key press also advances loading by one step, but it leaves the screen only
				// once everything is loaded.
				if (Assets.manager.update()) {
					game.writing1.setColor(new Color(0.23529412f, 0.21568628f,
							0.19607843f, 1));
					game.setScreen(new MainMenuScreen(game));
					dispose();
				}
			}
			// H resets the saved state and goes straight to HomeScreen, skipping the menu and the
			// intro.
			if (keycode == Keys.H) {
				if (Assets.manager.update()) {
					game.settings.resetState();
					game.setScreen(new HomeScreen(game));
					dispose();
				}
			}
			// B opens BookWriter, the editor for the books' texts, once everything is loaded.
			if (keycode == Keys.B) {
				if (Assets.manager.update()) {
					game.setScreen(new BookWriter(game));
					dispose();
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
