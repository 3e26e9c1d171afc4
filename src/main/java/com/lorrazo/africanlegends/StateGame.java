/*
 * When entered, builds a one- or two-line summary of the chosen match, draws it at twice the
 * default font size, and returns to the menu on Back or Delete.
 */
package com.lorrazo.africanlegends;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

/** Placeholder for the fight, which is not part of this code: it shows the match that the character select made. */
public class StateGame extends State {
	String _match;

	public StateGame(AfricanLegends parent) {
		super(parent);
		_fontLoading.setScale(2);
	}

	@Override
	public void load() {
		// Saves on every entry in ladder mode, so Resume later offers this player with these
		// powers.
		if (_parent._gameMode == AfricanLegends.GameMode.LADDER)
			_parent.saveGame();
		// Enum values print as their constant names, for example "RUDDY  attack 3  shield 4".
		_match = _parent._currentPlayer + "  attack " + _parent._playerAttack + "  shield "
				+ _parent._playerShield;
		if (_parent._currentOpponent != null)
			_match += "\nvs\n" + _parent._currentOpponent + "  attack " + _parent._opponentAttack
					+ "  shield " + _parent._opponentShield;
		assignResources();
	}

	@Override
	public void unload() {
	}

	@Override
	public void assignResources() {
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public void update(double deltaT) {
	}

	@Override
	public void render() {
		_fontLoading.drawMultiLine(_parent.getSpriteBatch(), _match, 100, 100);
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK || keycode == Keys.DEL)
			_parent.changeState("StateMenu");
		return false;
	}

	@Override
	public void resume() {
	}
}
