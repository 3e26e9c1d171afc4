/*
 * Shows the title menu: a stage with three buttons that all lead to the character select, plus the
 * looping menu song. The buttons differ only in the game mode and resume flag they write into the
 * game before switching. Resume appears only when a saved player exists.
 */
package com.lorrazo.africanlegends;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class StateMenu extends State {
	// Left playing when the menu is left: the character select stops it on a pick.
	public static Music _song;
	private Stage _stage;
	private TextButton _resumeButton;

	public StateMenu(AfricanLegends parent) {
		super(parent);
		_song = Gdx.audio.newMusic(Gdx.files.internal("data/menu.ogg"));
		_song.setLooping(true);
		// A y-up 1280x720 stage, so the button at y 440 is the top one: Ladder, then Challenge,
		// then Resume.
		_stage = new Stage(1280, 720, false);
		Skin skin = new Skin(Gdx.files.internal("data/uiskin.json"));
		addButton("Ladder", skin, 440, AfricanLegends.GameMode.LADDER, false);
		addButton("Challenge", skin, 320, AfricanLegends.GameMode.CHALLENGE, false);
		_resumeButton = addButton("Resume", skin, 200, AfricanLegends.GameMode.LADDER, true);
	}

	private TextButton addButton(String text, Skin skin, float y, final AfricanLegends.GameMode mode,
			final boolean resume) {
		TextButton button = new TextButton(text, skin);
		button.setBounds(490, y, 300, 80);
		button.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				_parent._gameMode = mode;
				_parent.isResume = resume;
				// Earlier picks are cleared, so the character select starts with no player and no
				// opponent.
				_parent._currentPlayer = null;
				_parent._currentOpponent = null;
				_parent.changeState("StateCharacterSelect");
			}
		});
		_stage.addActor(button);
		return button;
	}

	@Override
	public void load() {
		// Starts the song only when it is not already playing, so leaving and re-entering the menu
		// does not restart it.
		if (!_song.isPlaying())
			_song.play();
		// Also what the character select reads on Resume.
		_parent.getSavedGameValues();
		_resumeButton.setVisible(_parent.savedSelectedPlayer >= 0);
		assignResources();
	}

	@Override
	public void unload() {
	}

	@Override
	public void assignResources() {
		Gdx.input.setInputProcessor(_stage);
	}

	@Override
	public void update(double deltaT) {
		_stage.act((float) deltaT);
	}

	@Override
	public void render() {
		_stage.draw();
	}

	@Override
	public void resume() {
	}
}
