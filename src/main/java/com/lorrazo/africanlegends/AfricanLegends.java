/*
 * Runs the game as a libGDX application that owns the asset manager, sprite batch and fixed y-down
 * camera, and switches between three screens that are built once and kept in a map by name. Each
 * frame the current screen updates with the frame's delta time, then draws inside one batch
 * begin/end under the camera's projection. Screens hand the match on through the public fields:
 * the menu sets the mode and the resume flag, the character select sets the picks and their
 * powers, and the game screen reads them.
 */
package com.lorrazo.africanlegends;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Map;

public class AfricanLegends implements ApplicationListener {
	// In carousel order: the ordinal is the carousel index.
	public enum Players {
		ANANSE, SHAKA, RUDDY, SHIZO, WUZU, BOBO, SUNDI
	}

	public enum GameMode {
		LADDER, CHALLENGE
	}

	/**
	 * The menu sets both picks to null before each character select; the game screen shows an
	 * opponent line only when _currentOpponent is not null.
	 */
	public Players _currentPlayer;
	public Players _currentOpponent;
	public int _playerAttack;
	public int _playerShield;
	public int _opponentAttack;
	public int _opponentShield;
	public Character oppCharacter;
	public GameMode _gameMode;
	public boolean isResume;
	public int savedSelectedPlayer;
	public int savedAttack;
	public int savedShield;
	public TextureRegion loadingbg;

	private static PlatformResolver _platformResolver;
	private AssetManager _assetManager;
	private SpriteBatch _batch;
	private OrthographicCamera _camera;
	private Map<String, State> _states;
	State _currentState;

	public AfricanLegends(PlatformResolver platformResolver) {
		_platformResolver = platformResolver;
	}

	public static PlatformResolver getPlatformResolver() {
		return _platformResolver;
	}

	@Override
	public void create() {
		_assetManager = new AssetManager();
		_batch = new SpriteBatch();
		// y-down, 1280x720 whatever the window's size.
		_camera = new OrthographicCamera();
		_camera.setToOrtho(true, 1280, 720);
		_assetManager.load("data/loadingbg.png", Texture.class);
		// Blocks until the texture is loaded, so get() on the next line finds it.
		_assetManager.finishLoading();
		loadingbg = new TextureRegion(_assetManager.get("data/loadingbg.png", Texture.class));
		// Flipped vertically because the y-down camera would otherwise show it upside down.
		loadingbg.flip(false, true);

		_states = new HashMap<String, State>();
		_states.put("StateMenu", new StateMenu(this));
		_states.put("StateCharacterSelect", new StateCharacterSelect(this));
		_states.put("StateGame", new StateGame(this));
		changeState("StateMenu");
	}

	public void changeState(String name) {
		if (_currentState != null)
			_currentState.unload();
		// A name that is not one of the three keys gives null, and load() then throws
		// NullPointerException.
		_currentState = _states.get(name);
		// The new state installs its own input processor once its resources are assigned.
		Gdx.input.setInputProcessor(null);
		_currentState.load();
		_currentState.resume();
	}

	@Override
	public void render() {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		_currentState.update(Gdx.graphics.getDeltaTime());
		_batch.setProjectionMatrix(_camera.combined);
		_batch.begin();
		_currentState.render();
		_batch.end();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		// Only the application's resume reaches the screen; pause() and resize() do nothing.
		_currentState.resume();
	}

	@Override
	public void dispose() {
		_assetManager.dispose();
		_batch.dispose();
	}

	public AssetManager getAssetManager() {
		return _assetManager;
	}

	public SpriteBatch getSpriteBatch() {
		return _batch;
	}

	public OrthographicCamera getCamera() {
		return _camera;
	}

	private Preferences getPreferences() {
		return Gdx.app.getPreferences("africanlegends");
	}

	/** Reads the saved player's carousel index into savedSelectedPlayer: -1 when there is no saved game. */
	public void getSavedGameValues() {
		savedSelectedPlayer = getPreferences().getInteger("savedSelectedPlayer", -1);
	}

	public void getSavedPowers() {
		// No default is given, so a missing key reads as 0.
		savedAttack = getPreferences().getInteger("savedAttack");
		savedShield = getPreferences().getInteger("savedShield");
	}

	public void saveGame() {
		Preferences prefs = getPreferences();
		// Stored as the enum ordinal, which is the carousel index: RUDDY is saved as 2, so
		// reordering Players changes what old saves load.
		prefs.putInteger("savedSelectedPlayer", _currentPlayer.ordinal());
		prefs.putInteger("savedAttack", _playerAttack);
		prefs.putInteger("savedShield", _playerShield);
		prefs.flush();
	}
}
