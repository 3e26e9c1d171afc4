/*
 * Starts one desktop game for the whole class and plays it as a user would. The static helpers
 * post taps, releases and keys straight to the current input processor on the render thread, then
 * wait for each to finish. Screens load over several frames and some switch only after a 2.5 s
 * timer, so waitFor() polls until the wanted screen is current and has installed a fresh input
 * processor. Every test begins in the menu with no saved game, and the assertions read the game's
 * and the screens' fields directly.
 */
package com.lorrazo.africanlegends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lorrazo.africanlegends.AfricanLegends.GameMode;
import com.lorrazo.africanlegends.AfricanLegends.Players;
import com.lorrazo.africanlegends.desktop.DesktopLauncher;
import com.lorrazo.africanlegends.desktop.DesktopPlatformResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Starts the real game once and drives it as a user does, from the render thread. */
public class AfricanLegendsTest {
	// Window positions of what the tests click.
	static final int[] LADDER = { 640, 240 };
	/**
	 * Window coordinates are y-down while the menu stage is y-up. Ladder spans stage y 440 to 520,
	 * which is window y 200 to 280, centred on 240. Challenge, 320 to 400, stays centred on 360,
	 * and Resume, 200 to 280, becomes 480.
	 */
	static final int[] CHALLENGE = { 640, 360 };
	static final int[] RESUME = { 640, 480 };
	static final int[] NEXT = { 1205, 360 };
	static final int[] PREV = { 75, 360 };
	static final int[] CHARACTER = { 400, 400 };

	static AfricanLegends _game;
	// The input processor that the last action went to.
	static InputProcessor _before;
	/**
	 * Carries an exception from the render thread to the test thread, where run() throws it.
	 */
	static RuntimeException _error;

	@BeforeClass
	public static void start() {
		_game = new AfricanLegends(new DesktopPlatformResolver());
		// LwjglApplication runs the game on its own thread, so the test thread can only wait for
		// screens to appear.
		new LwjglApplication(_game, DesktopLauncher.config());
		waitFor(StateMenu.class);
	}

	@Before
	public void backToMenu() {
		// With no save, the Resume button is hidden at the start of every test.
		clearSavedGame();
		enter("StateMenu");
	}

	@AfterClass
	public static void clearSavedGame() {
		run(new Runnable() {
			public void run() {
				Gdx.app.getPreferences("africanlegends").clear();
				Gdx.app.getPreferences("africanlegends").flush();
			}
		});
	}

	@Test
	public void menuEntersTheCharacterSelectInEachModeAndResumeOnlyWithASavedGame() {
		// With no save, the hidden Resume button takes no touch, so the menu stays current.
		tap(RESUME);
		assertTrue(_game._currentState instanceof StateMenu);
		tap(LADDER);
		waitFor(StateCharacterSelect.class);
		assertEquals(GameMode.LADDER, _game._gameMode);
		key(Keys.DEL);
		waitFor(StateMenu.class);
		tap(CHALLENGE);
		waitFor(StateCharacterSelect.class);
		assertEquals(GameMode.CHALLENGE, _game._gameMode);
	}

	@Test
	public void characterSelectShowsLoadingThenSelectYourPlayer() {
		tap(LADDER);
		StateCharacterSelect select = (StateCharacterSelect) _game._currentState;
		// Just after the tap the new screen is still loading: changeState() cleared the processor
		// and no new one has been installed yet.
		assertNull(Gdx.input.getInputProcessor());
		assertEquals("Loading...", select._loadingText);
		waitFor(StateCharacterSelect.class);
		assertEquals("SELECT YOUR PLAYER", select.infoLabel.getText().toString());
		assertEquals(Color.WHITE, select.infoLabel.getColor());
		assertEquals("Ananse", select.currentCharacter.name.getText().toString());
	}

	@Test
	public void nextAndPrevCycleTheSevenCharactersWithWraparound() {
		tap(LADDER);
		StateCharacterSelect select = waitFor(StateCharacterSelect.class);
		browse(PREV);
		// Prev from the first index, 0, wraps to the last, 6.
		assertEquals(6, select.currentIndex);
		assertEquals("Sundi", select.currentCharacter.name.getText().toString());
		browse(NEXT);
		assertEquals(0, select.currentIndex);
		browse(NEXT);
		assertEquals("Shaka", select.currentCharacter.name.getText().toString());
		assertEquals(StateCharacterSelect.xPos, select.currentCharacter.getX(), 0.01f);
		assertEquals(170, select.currentCharacter.stats.getY(), 0.01f);
	}

	@Test
	public void ladderPickTakesTheCharacterStopsTheSongAndOpensTheGame() {
		tap(LADDER);
		StateCharacterSelect select = waitFor(StateCharacterSelect.class);
		browse(NEXT);
		browse(NEXT);
		assertTrue(StateMenu._song.isPlaying());
		tap(CHARACTER);
		assertEquals(Players.RUDDY, _game._currentPlayer);
		assertEquals(3, _game._playerAttack);
		assertEquals(4, _game._playerShield);
		assertFalse(StateMenu._song.isPlaying());
		assertEquals("Ruddy: Hypnosis broken", ((Label) actors(select, TextFloat.class).get(0)).getText().toString());
		// The game screen follows only after the pick's timer, so right after the tap the select
		// screen is still current.
		assertTrue(_game._currentState instanceof StateCharacterSelect);
		StateGame game = waitFor(StateGame.class);
		assertEquals("RUDDY  attack 3  shield 4", game._match);
		// The game screen saved the game.
		run(new Runnable() {
			public void run() {
				_game.getSavedGameValues();
				_game.getSavedPowers();
			}
		});
		// 2 is RUDDY's ordinal, which is how saveGame() stores the player.
		assertEquals(2, _game.savedSelectedPlayer);
		assertEquals(3, _game.savedAttack);
		assertEquals(4, _game.savedShield);
		key(Keys.DEL);
		waitFor(StateMenu.class);
		assertTrue(StateMenu._song.isPlaying());
	}

	@Test
	public void challengePicksThePlayerThenTheOpponentOnTheScreenEnteredAgain() {
		tap(CHALLENGE);
		waitFor(StateCharacterSelect.class);
		tap(CHARACTER);
		assertEquals(Players.ANANSE, _game._currentPlayer);
		// The player pick in challenge mode leaves the song playing; only the opponent pick stops
		// it.
		assertTrue(StateMenu._song.isPlaying());
		StateCharacterSelect select = waitFor(StateCharacterSelect.class);
		assertEquals("NOW, SELECT YOUR OPPONENT", select.infoLabel.getText().toString());
		assertEquals(Color.ORANGE, select.infoLabel.getColor());
		// Only the new carousel is on the stage.
		assertEquals(1, actors(select, Character.class).size());
		browse(PREV);
		tap(CHARACTER);
		assertEquals(Players.SUNDI, _game._currentOpponent);
		assertEquals(4, _game._opponentAttack);
		assertEquals(3, _game._opponentShield);
		assertFalse(StateMenu._song.isPlaying());
		StateGame game = waitFor(StateGame.class);
		assertEquals("ANANSE  attack 5  shield 2\nvs\nSUNDI  attack 4  shield 3", game._match);
	}

	@Test
	public void resumeOpensOnTheSavedPlayerAndTakesTheSavedPowers() {
		run(new Runnable() {
			public void run() {
				_game._currentPlayer = Players.RUDDY;
				_game._playerAttack = 9;
				_game._playerShield = 8;
				_game.saveGame();
			}
		});
		// Re-entering the menu rereads the saved values, so the Resume button is now visible.
		enter("StateMenu");
		tap(RESUME);
		StateCharacterSelect select = waitFor(StateCharacterSelect.class);
		assertTrue(_game.isResume);
		assertEquals("Ruddy", select.currentCharacter.name.getText().toString());
		tap(CHARACTER);
		assertEquals(Players.RUDDY, _game._currentPlayer);
		assertEquals(9, _game._playerAttack);
		assertEquals(8, _game._playerShield);
		waitFor(StateGame.class);
	}

	@Test
	public void backClearsThePickThenReturnsToTheMenu() {
		tap(CHALLENGE);
		waitFor(StateCharacterSelect.class);
		tap(CHARACTER);
		StateCharacterSelect select = waitFor(StateCharacterSelect.class);
		key(Keys.DEL);
		assertNull(_game._currentPlayer);
		waitFor(StateCharacterSelect.class);
		assertEquals("SELECT YOUR PLAYER", select.infoLabel.getText().toString());
		// Back within the 2.5 s after a pick cancels the step that the pick started.
		tap(CHARACTER);
		key(Keys.DEL);
		waitFor(StateCharacterSelect.class);
		// Longer than the 2.5 s timer, so a pick that had not been cancelled would have moved on
		// by now.
		sleep(2600);
		assertEquals(StateCharacterSelect.PlayerSelection.none, select.playerSelection);
		key(Keys.DEL);
		waitFor(StateMenu.class);
	}

	@Test
	public void applicationResumeGoesThroughLoadingAndComesBackWorking() {
		tap(LADDER);
		StateCharacterSelect select = waitFor(StateCharacterSelect.class);
		browse(NEXT);
		Character before = select.currentCharacter;
		run(new Runnable() {
			public void run() {
				// Recorded so that waitFor() returns only once the screen has installed a new
				// processor after the reload.
				_before = Gdx.input.getInputProcessor();
				_game.resume();
			}
		});
		waitFor(StateCharacterSelect.class);
		assertNotSame(before, select.currentCharacter);
		assertEquals(1, actors(select, Character.class).size());
		// resume() disarmed the selection: a release alone picks nothing.
		release(CHARACTER);
		assertNull(_game._currentPlayer);
		browse(NEXT);
		assertEquals("Ruddy", select.currentCharacter.name.getText().toString());
	}

	@Test
	public void releaseOutsideTheCharacterOrWithoutAPressOrDuringThePickSelectsNothing() {
		tap(LADDER);
		waitFor(StateCharacterSelect.class);
		release(CHARACTER);
		// Both points lie outside the character, so neither tap selects.
		tap(new int[] { 680, 400 });
		tap(new int[] { 400, 650 });
		assertNull(_game._currentPlayer);
		// The first tap picks Ananse; the Next click and the second tap, made during the pick's
		// timer, change nothing.
		tap(CHARACTER);
		browse(NEXT);
		tap(CHARACTER);
		assertEquals(Players.ANANSE, _game._currentPlayer);
		waitFor(StateGame.class);
	}

	static List<Actor> actors(StateCharacterSelect select, Class<?> type) {
		// Looks only at the stage's top-level actors, not at actors inside groups.
		List<Actor> found = new ArrayList<Actor>();
		for (Actor actor : select.stage.getActors())
			if (type.isInstance(actor))
				found.add(actor);
		return found;
	}

	static void tap(int[] at) {
		touch(at, true);
	}

	/** Clicks Next or Prev and waits out the slide, during which the images pass over the buttons. */
	static void browse(int[] button) {
		tap(button);
		sleep(400);
	}

	static void release(int[] at) {
		touch(at, false);
	}

	/**
	 * Calls the processor directly with pointer 0 and button 0, so no real input event is
	 * involved; with press false, only the release is sent.
	 */
	static void touch(final int[] at, final boolean press) {
		run(new Runnable() {
			public void run() {
				_before = Gdx.input.getInputProcessor();
				if (press)
					_before.touchDown(at[0], at[1], 0, 0);
				_before.touchUp(at[0], at[1], 0, 0);
			}
		});
	}

	static void key(final int keycode) {
		run(new Runnable() {
			public void run() {
				_before = Gdx.input.getInputProcessor();
				_before.keyDown(keycode);
			}
		});
	}

	/**
	 * Clearing _before lets waitFor() accept any non-null processor that the entered screen
	 * installs.
	 */
	static void enter(final String state) {
		run(new Runnable() {
			public void run() {
				_before = null;
				_game.changeState(state);
			}
		});
	}

	/** Waits, past any 2.5 s timer, until a screen of that type is current and takes its input anew. */
	static <T extends State> T waitFor(Class<T> type) {
		// At most 200 polls of 50 ms plus a frame each, so at least 10 s pass before giving up.
		for (int i = 0; i < 200; i++) {
			// Lets one frame pass so the screen can progress.
			run(null);
			InputProcessor input = Gdx.input.getInputProcessor();
			if (type.isInstance(_game._currentState) && input != null && input != _before) {
				// The carousel slides in over the Next button.
				sleep(400);
				return type.cast(_game._currentState);
			}
			sleep(50);
		}
		fail("no " + type.getSimpleName());
		return null;
	}

	/** Runs the task on the render thread between two frames and waits for it. */
	static void run(final Runnable task) {
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				try {
					if (task != null)
						task.run();
				} catch (RuntimeException e) {
					_error = e;
				}
				done.countDown();
			}
		});
		try {
			// Fails the test if the render thread has not run the task within 10 seconds.
			assertTrue(done.await(10, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		if (_error != null)
			throw _error;
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// Then waits for the render thread to reach its next frame.
		run(null);
	}
}
