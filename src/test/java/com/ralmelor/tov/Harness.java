package com.ralmelor.tov;

import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.mockito.stubbing.Answer;

/**
 * Runs the game headless from the test's own thread: GL is a mock, time passes in fixed steps, and
 * keys reach the screens through the InputProcessor they set and through isKeyPressed.
 */
public abstract class Harness {

	static final float STEP = 0.04f;
	private static HeadlessApplication app;

	protected SevenSages game;
	protected File pref;
	private InputProcessor processor;
	private final Set<Integer> held = new HashSet<>();

	private static final Answer<Object> GL = inv -> {
		String name = inv.getMethod().getName();
		if ((name.equals("glCreateShader") || name.equals("glCreateProgram") || name.startsWith("glGen"))
				&& inv.getMethod().getReturnType() == int.class)
			return 1;
		if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
			int pname = inv.getArgument(1);
			((IntBuffer) inv.getArgument(2)).put(0,
					pname == GL20.GL_ACTIVE_UNIFORMS || pname == GL20.GL_ACTIVE_ATTRIBUTES ? 0 : 1);
			return null;
		}
		if (name.equals("glCheckFramebufferStatus"))
			return GL20.GL_FRAMEBUFFER_COMPLETE;
		return RETURNS_DEFAULTS.answer(inv);
	};

	@Before
	public void startGame() throws IOException {
		if (app == null)
			app = new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
		GL20 gl = mock(GL20.class, GL);
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		when(graphics.getDeltaTime()).thenReturn(STEP);
		when(graphics.getRawDeltaTime()).thenReturn(STEP);
		when(graphics.getWidth()).thenReturn(1440);
		when(graphics.getHeight()).thenReturn(900);
		when(graphics.getGL20()).thenReturn(gl);
		Gdx.graphics = graphics;
		Input input = mock(Input.class);
		doAnswer(inv -> processor = inv.getArgument(0)).when(input).setInputProcessor(any());
		when(input.getInputProcessor()).thenAnswer(inv -> processor);
		when(input.isKeyPressed(anyInt())).thenAnswer(inv -> held.contains(inv.<Integer>getArgument(0)));
		Gdx.input = input;

		pref = File.createTempFile("settings", ".xml");
		pref.delete();
		game = new SevenSages();
		game.create();
		game.settings.pref = pref;
	}

	@After
	public void stopGame() {
		game.dispose();
		pref.delete();
	}

	/** Renders frames until the game shows a screen of the given class. */
	protected <T> T until(Class<T> screen, float seconds) {
		for (int i = 0; i < seconds / STEP && !screen.isInstance(game.getScreen()); i++)
			game.render();
		assertTrue("no " + screen.getSimpleName() + " but " + game.getScreen(), screen.isInstance(game.getScreen()));
		return screen.cast(game.getScreen());
	}

	/** Renders until the given screen opens, leaving the asset manager's own thread real time to load. */
	protected <T> T afterLoading(Class<T> screen) throws InterruptedException {
		for (int i = 0; i < 2000 && !screen.isInstance(game.getScreen()); i++) {
			game.render();
			Thread.sleep(2);
		}
		return until(screen, 0);
	}

	protected void seconds(float seconds) {
		for (int i = 0; i < seconds / STEP; i++)
			game.render();
	}

	/** A key press as the screen's own InputHandler receives it. */
	protected void press(int... keys) {
		for (int key : keys)
			processor.keyDown(key);
	}

	protected InputProcessor processor() {
		return processor;
	}

	/** Keys held down together for the given time, as the screens poll them. */
	protected void hold(float seconds, int... keys) {
		for (int key : keys)
			held.add(key);
		seconds(seconds);
		held.clear();
	}

	/** A polled key held for one frame, then released long enough for the next press to count. */
	protected void tap(int key) {
		hold(STEP, key);
		seconds(0.4f);
	}

	/** Lets the logo screen load every asset, which its keys wait for. */
	protected void loadAssets() {
		until(LoadScreen.class, 0);
		while (!Assets.manager.update())
			Thread.yield();
	}

	/** Opens the main menu, as the skip keys on the logo do. */
	protected MainMenuScreen menu() {
		loadAssets();
		press(Keys.SPACE);
		return until(MainMenuScreen.class, 0);
	}

	/**
	 * Opens HomeScreen through the main menu's Load Game, from slot 0 saved with the player at (x, y),
	 * past the opening, with the lantern on or off and the given book in hand slot 1.
	 */
	protected HomeScreen home(float x, float y, boolean lantern, int book) {
		menu();
		Settings s = game.settings;
		s.resetState();
		s.bookSlotT[1] = book;
		s.checkpointT[0] = true;
		s.playerSlot = 0;
		s.saveGame(0, 0, 5, x, y, 1, 1, s.notePagesT, s.bookSlotT, s.shelfContentsT, s.candlelitT, lantern,
				s.checkpointT);
		press(s.keyDown, s.keyExamine, s.keyExamine);
		HomeScreen home = until(HomeScreen.class, 0);
		seconds(0.2f);
		return home;
	}

	/** Reads a private field of a screen. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object screen, String name) {
		try {
			Field f = screen.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
