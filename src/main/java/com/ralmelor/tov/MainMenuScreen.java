package com.ralmelor.tov;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

/**
 * The main menu, written on the pages of an open book: New Game, Load Game (one of the four save
 * slots), Credits and Quit.
 */
public class MainMenuScreen implements Screen {

	final SevenSages game;

	OrthographicCamera camera;
	private Sprite book, pointer;
	private Sound beep, error;
	private float bookX, bookY;
	private int pointerFocus; // 0-based row of the list on the right page
	private boolean loadMenu; // true while the list shows the save slots
	private static final String[] entries = {"New Game", "Load Game", "Credits", "Quit"};

	public MainMenuScreen(final SevenSages game) {
		this.game = game;

		camera = new OrthographicCamera();
		camera.setToOrtho(false, game.settings.screenWidth, game.settings.screenHeight);

		Gdx.input.setInputProcessor(new InputHandler());

		beep = Assets.manager.get("audio/beep1.wav", Sound.class);
		error = Assets.manager.get("audio/error1.wav", Sound.class);

		// The 1024 by 1024 book is centred on the screen; the rows sit on its right page.
		bookX = game.settings.centerX - 512;
		bookY = game.settings.centerY - 512;
		book = new Sprite(Assets.manager.get("images/Book.png", Texture.class));
		book.setPosition(bookX, bookY);

		pointer = new Sprite(new TextureRegion(Assets.manager.get("images/uielements.png", Texture.class), 13, 30, 5, 7));
		pointer.setSize(15, 21);

		pointerFocus = 0;
		loadMenu = false;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0f, 0f, 0f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();
		game.batch.setProjectionMatrix(camera.combined);

		game.batch.begin();
		book.draw(game.batch);
		game.writing1.draw(game.batch, loadMenu ? "Load Game" : "Seven Sages", bookX + 110, bookY + 620, 366, Align.center, true);
		for (int i = 0; i < 4; i++) {
			game.writing1.draw(game.batch, loadMenu ? game.settings.timeStamp[i] : entries[i], bookX + 640, bookY + 620 - 50 * i);
		}
		pointer.setPosition(bookX + 610, bookY + 600 - 50 * pointerFocus);
		pointer.draw(game.batch);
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
	}

	private class InputHandler extends InputAdapter {

		@Override
		public boolean keyDown(int keycode) {
			// Both lists have four rows, and the pointer wraps at either end.
			if (keycode == game.settings.keyDown) {
				pointerFocus = (pointerFocus + 1) % 4;
				beep.play(game.settings.fxVolume / 100f * .6f);
			} else if (keycode == game.settings.keyUp) {
				pointerFocus = (pointerFocus + 3) % 4;
				beep.play(game.settings.fxVolume / 100f * .6f);
			} else if (keycode == game.settings.keyCancel && loadMenu) {
				loadMenu = false;
				pointerFocus = 1;
			} else if (keycode == game.settings.keyExamine && loadMenu) {
				if (game.settings.timeStamp[pointerFocus].contains("Empty")) {
					error.play(game.settings.fxVolume / 100f);
				} else {
					// HomeScreen's constructor loads the slot and clears the flag.
					game.settings.playerSlot = pointerFocus;
					game.settings.loadedGame = true;
					game.setScreen(new HomeScreen(game));
					dispose();
				}
			} else if (keycode == game.settings.keyExamine) {
				if (pointerFocus == 0) {
					game.settings.resetState();
					game.setScreen(new Introduction(game));
					dispose();
				} else if (pointerFocus == 1) {
					loadMenu = true;
					pointerFocus = 0;
				} else if (pointerFocus == 2) {
					game.setScreen(new Credits(game));
					dispose();
				} else {
					Gdx.app.exit();
				}
			}
			return false;
		}
	}
}
