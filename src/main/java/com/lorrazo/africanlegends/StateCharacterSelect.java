/*
 * Runs the character-select screen: it queues textures and sounds, waits for the asset manager,
 * then builds the fighters and slides the chosen one in with its stats panel. The Next and Prev
 * buttons step currentIndex round a ring of indices 0 to 6, and setCharacters plus animateChange
 * swap the shown fighter while the outgoing one slides off the opposite edge. A left-button
 * release over the fighter area records the pick in the parent game. After a 2.5 second timer it
 * either re-enters this screen so an opponent can be picked (challenge mode) or starts StateGame.
 * playerSelection tracks which pick is under way, and the timer task is kept so the Back key can
 * cancel it.
 */
package com.lorrazo.africanlegends;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Timer;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class StateCharacterSelect extends com.lorrazo.africanlegends.State {
	/**
	 * Filled by assignResources each time loading completes; setCharacters reads the current,
	 * previous and next entries from it by index.
	 */
	public static Character[] characters;
	/**
	 * Index of the fighter on show; prevIndex and nextIndex are its ring neighbours, recomputed by
	 * setCharacters.
	 */
	public int currentIndex;
	public int nextIndex;
	public int prevIndex;

	/**
	 * Resting spot every incoming fighter and its image slide to; yPos is also kept while sliding
	 * out.
	 */
	static final float xPos = 200f;
	static final float yPos = 120f;
	static final float statsXPos = 650f;
	static final float statsYPos = 570f;

	static final int NUMBER_OF_CHARACTERS = 8;
	private Sound _selectSFX;
	private Sound _menuMoveSFX;
	private Vector3 _mousePos = null;

	static final float BUTTON_WIDTH = 150;
	static final float BUTTON_HEIGHT = 90;
	static final float platformXPos = 400;
	static final float platformYPos = 70;
	/**
	 * Seconds taken by every slide: fighter in, fighter out and stats panel up.
	 */
	static final float DURATION = .3f;

	private enum Direction {
		Next, Prev
	}

	/**
	 * Loading lasts until the asset manager reports all queued assets done; update then builds the
	 * screen once and switches to Active.
	 */
	private enum State {
		Loading, Active
	}

	/**
	 * none means the player is being picked, you means the opponent is being picked, and selected
	 * means a pick is on show and waiting on its timer, which makes touchUp ignore further picks.
	 */
	enum PlayerSelection {
		none, you, selected, opponent
	}

	static String playerSelect = "SELECT YOUR PLAYER";
	static String opponentSelect = "NOW, SELECT YOUR OPPONENT";
	TextButton nextButton, prevButton;
	Character currentCharacter, nextCharacter, prevCharacter;
	PlayerSelection playerSelection = PlayerSelection.none;

	Direction dir;

	private LanguagesManager _lang = LanguagesManager.getInstance();

	private State _state = State.Loading;
	String _loadingText;
	private Vector2 _loadingPos;
	Stage stage;
	Skin skin;
	TextureRegion buttonBackground;
	TextureRegion buttonBackgroundClicked;
	MovingBg background;
	Label infoLabel;
	Image trans_back;

	/**
	 * Set by touchDown and cleared by resume, so a release only counts if a press reached this
	 * screen after the last resume.
	 */
	private boolean _readyToChange;
	/**
	 * Kept so keyDown can cancel a pending state change when Back is pressed during the 2.5 second
	 * wait.
	 */
	private Timer.Task _selectionTask;

	public StateCharacterSelect(AfricanLegends parent) {
		super(parent);
		// The larger loading font is loaded only on screens wider than 800 pixels; render scales
		// the font up by 2.3 on the others instead.
		if (Gdx.graphics.getWidth() > 800)
			_fontLoading = AfricanLegends.getPlatformResolver().loadFont(
					"data/loadingFont.fnt", "data/normal2.ttf", 40);
		_loadingText = _lang.getString("Loading...");
		BitmapFont.TextBounds bounds = _fontLoading
				.getBounds(_loadingText);
		// Centres the text in the 1280x720 virtual screen, e.g. a 280-pixel-wide text starts at x
		// = (1280 - 280) / 2 = 500.
		_loadingPos = (new Vector2((1280 - bounds.width) / 2,
				(720 - bounds.height) / 2));
		stage = new Stage(1280, 720, false);
		skin = new Skin(Gdx.files.internal("data/uiskin.json"));
		characters = new Character[NUMBER_OF_CHARACTERS];
		background = new MovingBg(1280, 720);
		setupButtons();
		Label.LabelStyle fontStyle = new Label.LabelStyle(_fontLoading, Color.WHITE);
		infoLabel = new Label("", fontStyle);
		infoLabel.setPosition(20, 670);
		AssetManager assetManager = _parent.getAssetManager();
		// finishLoading blocks until this texture is ready, because the backing panel Image below
		// needs it before any asynchronous loading has run.
		assetManager.load("data/transparent_gradient.png", Texture.class);
		assetManager.finishLoading();
		trans_back = new Image(assetManager.get("data/transparent_gradient.png", Texture.class));
		trans_back.setWidth(550);
		trans_back.setHeight(600);
		trans_back.setPosition(630, 10);
		// Tints the gradient black at half opacity, giving a dark panel behind the stats text that
		// displayStats places at x 650.
		trans_back.setColor(0, 0, 0, 0.5f);
		_readyToChange = false;
		_mousePos = new Vector3();
	}

	@Override
	public void load() {
		AssetManager assetManager = _parent.getAssetManager();
		
		assetManager.load("data/shaka.png", Texture.class);
		assetManager.load("data/shaka_.png", Texture.class);
		assetManager.load("data/iwarrior.png", Texture.class);
		assetManager.load("data/bobo_.png", Texture.class);
		assetManager.load("data/ruddy_.png", Texture.class);
		assetManager.load("data/shizo.png", Texture.class);
		assetManager.load("data/shizo_.png", Texture.class);
		assetManager.load("data/wadaabi.png", Texture.class);
		assetManager.load("data/ananse.png", Texture.class);
		assetManager.load("data/sundi.png", Texture.class);
		assetManager.load("data/board.png", Texture.class);
		assetManager.load("data/platform_.png", Texture.class);
		assetManager
				.load("data/transparent_gradient.png", Texture.class);
		assetManager.load("data/stageButtonBackground.png",
				Texture.class);
		assetManager.load("data/next.png", Texture.class);

		assetManager.load("data/select.ogg", Sound.class);
		assetManager.load("data/menu_move.mp3", Sound.class);

		// On resume the saved fighter is shown first; otherwise the ring starts at index 0.
		if (_parent.isResume) {
			currentIndex = _parent.savedSelectedPlayer;
			playerSelection = PlayerSelection.none;
		} else
			currentIndex = 0;
		dir = Direction.Next;
		// With a player already chosen, this visit is for the opponent, so the orange opponent
		// prompt is shown.
		if (_parent._currentPlayer == null) {
			infoLabel.setText(playerSelect);
			infoLabel.setColor(Color.WHITE);
		} else {
			infoLabel.setText(opponentSelect);
			infoLabel.setColor(Color.ORANGE);
		}
	}

	@Override
	public void unload() {
		_selectSFX = null;
		_menuMoveSFX = null;
		AssetManager assetManager = _parent.getAssetManager();
		assetManager.unload("data/shaka.png");
		assetManager.unload("data/shaka_.png");
		assetManager.unload("data/iwarrior.png");
		assetManager.unload("data/bobo_.png");
		assetManager.unload("data/ruddy_.png");
		assetManager.unload("data/shizo.png");
		assetManager.unload("data/shizo_.png");
		assetManager.unload("data/wadaabi.png");
		assetManager.unload("data/ananse.png");
		assetManager.unload("data/sundi.png");
		assetManager.unload("data/board.png");
		assetManager.unload("data/platform_.png");
		assetManager.unload("data/transparent_gradient.png");
		assetManager.unload("data/stageButtonBackground.png");
		assetManager.unload("data/next.png");
		assetManager.unload("data/select.ogg");
		assetManager.unload("data/menu_move.mp3");
	}

	@Override
	public void assignResources() {
		AssetManager assetManager = _parent.getAssetManager();
		// Character shares this font statically, so it must be set before any Character is built.
		Character.font = _fontLoading;

		// Each fighter gets its texture, display name, stats text, the shared skin and the shared
		// platform texture; shield, attack, badge and speed are then set on it.
		characters[0] = new Character(assetManager.get("data/ananse.png",
					Texture.class), "Ananse", Stats.ANANSE, skin,
					assetManager.get("data/platform_.png", Texture.class));
			characters[0].setShield(2);
			characters[0].setAttack(5);
			characters[0].setBadge("god of wisdom");
			// Called after setShield and setAttack because it reads the values those calls just
			// stored.
			Stats.setAttackShield(characters[0].attack, characters[0].shield, characters[0]);
			characters[0].stats.setText(Stats.ANANSE);
			characters[0].speed = 400;

			characters[1] = new Character(assetManager.get("data/shaka.png",
					Texture.class), "Shaka", Stats.SHAKA, skin,
					assetManager.get("data/platform_.png", Texture.class));
			characters[1].setShield(2);
			characters[1].setAttack(5);
			characters[1].setBadge("ghost army commander");
			Stats.setAttackShield(characters[1].attack, characters[1].shield, characters[1]);
			characters[1].stats.setText(Stats.SHAKA);
			characters[1].speed = 400;

			characters[2] = new Character(assetManager.get("data/ruddy_.png",
					Texture.class), "Ruddy", Stats.RUDDY, skin,
					assetManager.get("data/platform_.png", Texture.class));
			characters[2].setShield(4);
			characters[2].setAttack(3);
			characters[2].setBadge("gamma master");
			Stats.setAttackShield(characters[2].attack, characters[2].shield, characters[2]);
			characters[2].stats.setText(Stats.RUDDY);
			characters[2].speed = 500;

			characters[3] = new Character(assetManager.get("data/shizo.png",
					Texture.class), "Shizo", Stats.SHIZO, skin,
					assetManager.get("data/platform_.png", Texture.class));
			characters[3].setShield(3);
			characters[3].setAttack(2);
			characters[3].setBadge("army general");
			Stats.setAttackShield(characters[3].attack, characters[3].shield, characters[3]);
			characters[3].stats.setText(Stats.SHIZO);
			characters[3].speed = 400;

			characters[4] = new Character(assetManager.get("data/iwarrior.png",
					Texture.class), "Wuzu", Stats.WUZU, skin,
					assetManager.get("data/platform_.png", Texture.class));
			characters[4].setShield(3);
			characters[4].setAttack(5);
			characters[4].setBadge("soul reaver");
			Stats.setAttackShield(characters[4].attack, characters[4].shield, characters[4]);
			characters[4].stats.setText(Stats.WUZU);
			characters[4].speed = 500;

			characters[5] = new Character(assetManager.get("data/bobo_.png",
					Texture.class), "Bobo", Stats.BOBO, skin,
					assetManager.get("data/platform_.png", Texture.class));
			characters[5].setShield(4);
			characters[5].setAttack(4);
			characters[5].setBadge("master of rage");
			Stats.setAttackShield(characters[5].attack, characters[5].shield, characters[5]);
			characters[5].stats.setText(Stats.BOBO);
			characters[5].speed = 500;
			characters[6] = new Character(assetManager.get("data/sundi.png",
	                Texture.class), "Sundi", Stats.SUNDI, skin,
	                assetManager.get("data/platform_.png", Texture.class));
	            characters[6].setShield(3);
	            characters[6].setAttack(4);
	            characters[6].setBadge("master swordsman");
	            Stats.setAttackShield(characters[6].attack, characters[6].shield, characters[6]);
	            characters[6].stats.setText(Stats.SUNDI);
	            characters[6].speed = 400;
	            
	            characters[7] = new Character(assetManager.get("data/wadaabi.png",
                Texture.class), "Wadaabe", Stats.SUNDI, skin,
                assetManager.get("data/platform_.png", Texture.class));
            characters[7].setShield(5);
            characters[7].setAttack(7);
            characters[7].setBadge("master swordsman");
            Stats.setAttackShield(characters[7].attack, characters[7].shield, characters[7]);
            characters[7].stats.setText(Stats.SUNDI);
            characters[7].speed = 400;

		_selectSFX = assetManager.get("data/select.ogg", Sound.class);
		_menuMoveSFX = assetManager.get("data/menu_move.mp3", Sound.class);

		buttonBackground = new TextureRegion(assetManager.get(
				"data/stageButtonBackground.png", Texture.class));
		new TextureRegion(
				assetManager.get("data/next.png",
						Texture.class));
		// Flips the region vertically, matching the negative y font scale used while the screen is
		// active.
		buttonBackground.flip(false, true);
		// This screen gets input events before the stage; its touch and key handlers return false,
		// so the buttons still receive every event.
		InputMultiplexer multi = new InputMultiplexer();
		multi.addProcessor(this);
		multi.addProcessor(stage);
		Gdx.input.setInputProcessor(multi);
	}

	@Override
	public void update(double deltaT) {

		// AssetManager.update loads a slice per call and returns true only when the queue is
		// empty, so the block below runs once per load.
		if (_state == State.Loading
				&& _parent.getAssetManager().update()) {

			assignResources();

			_state = State.Active;
			// addActorsToStage clears the stage, so it has to run before setCharacters,
			// animateChange and displayStats add the fighter actors.
			addActorsToStage();
			setCharacters();
			animateChange(dir);
			displayStats();
		}
	}

	private void addActorsToStage() {

		// Drops the characters of an earlier visit or of the time before a resume; only the new
		// ones are drawn.
		stage.clear();
		stage.addActor(background);
		stage.addActor(infoLabel);
		stage.addActor(trans_back);
		stage.addActor(nextButton);
		stage.addActor(prevButton);

	}

	private void setupButtons() {
		nextButton = new TextButton("Next", skin);
		// Puts the button on the right edge, at x = 1280 - 150 = 1130, and centres it vertically
		// at y = (720 - 90) / 2 = 315.
		nextButton.setX(1280 - BUTTON_WIDTH);
		nextButton.setY((720 - BUTTON_HEIGHT) / 2);
		nextButton.setWidth(BUTTON_WIDTH);
		nextButton.setHeight(BUTTON_HEIGHT);
		nextButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				_menuMoveSFX.play(0.3f);
				// Wraps after index 6 back to 0, so repeated presses cycle through indices 0 to 6.
				currentIndex++;
				if (currentIndex > 6)
					currentIndex = 0;
				setCharacters();
				dir = Direction.Next;
				animateChange(dir);
				displayStats();
			}
		});
		prevButton = new TextButton("Prev", skin);
		prevButton.setX(0);
		prevButton.setY((720 - BUTTON_HEIGHT) / 2);
		prevButton.setWidth(BUTTON_WIDTH);
		prevButton.setHeight(BUTTON_HEIGHT);
		prevButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				_menuMoveSFX.play(0.3f);
				// Wraps below 0 to 6, the other end of the same ring the Next button walks.
				currentIndex--;
				if (currentIndex < 0)
					currentIndex = 6;
				setCharacters();
				dir = Direction.Prev;
				animateChange(dir);
				displayStats();
			}
		});
	}

	private void setCharacters() {

		// Removes the name and stats labels of the last trio so only the new current fighter's
		// labels stay on the stage.
		if (currentCharacter != null) {
			stage.getRoot().removeActor(currentCharacter.name);
			stage.getRoot().removeActor(currentCharacter.stats);
			if (nextCharacter != null) {
				stage.getRoot().removeActor(nextCharacter.name);
				stage.getRoot().removeActor(nextCharacter.stats);
			}
			if (prevCharacter != null) {
				stage.getRoot().removeActor(prevCharacter.name);
				stage.getRoot().removeActor(prevCharacter.stats);
			}
		}
		// Neighbours on the 0 to 6 ring, e.g. index 0 gives prev 6 and next 1, and index 6 gives
		// prev 5 and next 0.
		if (currentIndex == 0) {
			prevIndex = 6;
			nextIndex = currentIndex + 1;
		} else if (currentIndex == 6) {
			prevIndex = currentIndex - 1;
			nextIndex = 0;
		} else {
			prevIndex = currentIndex - 1;
			nextIndex = currentIndex + 1;
		}

		// Kept so animateChange can slide the outgoing fighter away; after a Next press the
		// outgoing one is the new previous fighter.
		prevCharacter = characters[prevIndex];

		currentCharacter = characters[currentIndex];
		nextCharacter = characters[nextIndex];

		stage.addActor(currentCharacter.name);
	}

	private void animateChange(Direction dir) {
		// Next: the new fighter enters from beyond the right edge and the previous one leaves past
		// the left edge. Prev mirrors this. Both the Character actor and its image are moved,
		// since each is a separate stage actor.
		if (dir == Direction.Next) {
			currentCharacter.setPosition(1280 + currentCharacter.image.getWidth(),
					yPos);
			stage.addActor(currentCharacter);

			currentCharacter.image.setPosition(1280
					+ currentCharacter.image.getWidth(), yPos);
			stage.addActor(currentCharacter.image);

			// Off-screen left target: minus the current image's width less another 100 pixels, so
			// the whole image is gone.
			prevCharacter.addAction(Actions.moveTo(0 - (currentCharacter.image.getWidth()
					+ 100), yPos, DURATION));
			prevCharacter.image.addAction(Actions.moveTo(0 - (currentCharacter.image.getWidth()
					+ 100), yPos, DURATION));

			currentCharacter.addAction(Actions.moveTo(xPos, yPos, DURATION));
			currentCharacter.image.addAction(Actions
					.moveTo(xPos, yPos, DURATION));

		} else if (dir == Direction.Prev) {
			// Starts just past the left edge so it can slide right into place at xPos.
			currentCharacter.setPosition(0 - (currentCharacter.image.getWidth()
					+ 100), yPos);
			stage.addActor(currentCharacter);

			currentCharacter.image.setPosition(0 - (currentCharacter.image.getWidth()
					+ 100), yPos);
			stage.addActor(currentCharacter.image);

			// After a Prev press the outgoing fighter is the new next one, so it is pushed off to
			// the right.
			nextCharacter.addAction(Actions.moveTo(1280
					+ currentCharacter.image.getWidth(),
					yPos, DURATION));
			nextCharacter.image.addAction(Actions.moveTo(1280
					+ currentCharacter.image.getWidth(),
					yPos, DURATION));

			currentCharacter.addAction(Actions.moveTo(xPos, yPos, DURATION));
			currentCharacter.image.addAction(Actions
					.moveTo(xPos, yPos, DURATION));

		}
	}

	private void displayStats() {
		// Starts below the screen at y -50 and rises to y 170 over DURATION.
		currentCharacter.stats.setPosition(statsXPos, -50);
		stage.addActor(currentCharacter.stats);
		currentCharacter.stats.addAction(Actions.moveTo(statsXPos, 170, DURATION));
	}

	@Override
	public void render() {
		SpriteBatch batch = _parent.getSpriteBatch();

		if (_state == State.Loading) {

			batch.draw(_parent.loadingbg, 0, 0);

			_fontLoading.setScale(1, 1);
			if (Gdx.graphics.getWidth() <= 800)
				_fontLoading.setScale(2.3f);

			_fontLoading.draw(batch, _loadingText, _loadingPos.x,
					_loadingPos.y);
		} else {
			// While the stage draws, the font uses a negative y scale that flips glyphs
			// vertically; the small-screen factor 2.3 matches the loading text.
			if (Gdx.graphics.getWidth() <= 800)
				_fontLoading.setScale(2.3f, -2.3f);
			else
				_fontLoading.setScale(1, -1);

			// Advances the slide actions by the frame time before drawing, so the animations move
			// each frame.
			stage.act(Gdx.graphics.getDeltaTime());

			stage.draw();

			// Off Android the cursor is released every frame; touchUp catches it again on each
			// release.
			if (Gdx.app.getType() != Application.ApplicationType.Android) {

				Gdx.input.setCursorCatched(false);
			}
		}
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Returns false so the stage also sees the press and the buttons keep working.
		_readyToChange = true;
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		System.out.println(screenX + " " + screenY);
		Gdx.input.setCursorCatched(true);
		_mousePos.x = screenX;
		_mousePos.y = screenY;

		// Turns the screen pixel position into camera coordinates, the space the hit box below is
		// checked in.
		_parent.getCamera().unproject(_mousePos);
		System.out.println("projected - " + _mousePos.x + " " + _mousePos.y);

		AfricanLegends.Players current;

		// Maps the shown index to the game's player enum; any index outside 0 to 6 maps to ANANSE.
		switch (currentIndex) {
		case 0:
			current = AfricanLegends.Players.ANANSE;
			break;

		case 1:
			current = AfricanLegends.Players.SHAKA;
			break;

		case 2:
			current = AfricanLegends.Players.RUDDY;
			break;

		case 3:
			current = AfricanLegends.Players.SHIZO;
			break;

		case 4:
			current = AfricanLegends.Players.WUZU;
			break;

		case 5:
			current = AfricanLegends.Players.BOBO;
			break;

        case 6:
            current = AfricanLegends.Players.SUNDI;
            break;
            
		default:
			current = AfricanLegends.Players.ANANSE;
		}

		// Button 0 is the primary button; the release must also follow a press that reached this
		// screen.
		if (button == 0 && _readyToChange) {
			// only a release over the displayed character selects it
			if (_mousePos.x >= 220 && _mousePos.x <= 645 && _mousePos.y >= 180
					&& _mousePos.y <= 620) {
				_selectSFX.play();
				String name = currentCharacter.name.getText().toString();
				Map<String, String> playerSelectionParams = new HashMap<String, String>();

				// In challenge mode the menu song keeps playing through the first pick and stops
				// only once a player is chosen, i.e. at the opponent pick; other modes stop it at
				// once.
				if (_parent._gameMode == AfricanLegends.GameMode.CHALLENGE) {
					if (_parent._currentPlayer != null)
						if (StateMenu._song.isPlaying())
							StateMenu._song.stop();
				} else {
					if (StateMenu._song.isPlaying())
						StateMenu._song.stop();
				}

				// First pick: it sets the player, shows the name as floating text, then waits 2.5
				// seconds before moving on.
				if (playerSelection == PlayerSelection.none) {
					_parent._currentPlayer = current;

					// On resume the saved game values and powers are fetched and the saved attack
					// and shield replace the fighter's base values.
					if (_parent.isResume) {
						_parent.getSavedGameValues();
						_parent.getSavedPowers();
						_parent._playerAttack = _parent.savedAttack;
						_parent._playerShield = _parent.savedShield;
					} else {
						_parent._playerAttack = currentCharacter.getAttack();
						_parent._playerShield = currentCharacter.getShield();
					}

					if (_parent._gameMode == AfricanLegends.GameMode.LADDER) {
						stage.addActor(new TextFloat(
								400f,
								300f, name
										+ ": Hypnosis broken"));
						if(Gdx.app.getType() == Application.ApplicationType.Android) {
							playerSelectionParams.put("Player_Selected_Ladder", name);
							FlurryAgent.logEvent("StateCharacterSelect_Ladder", playerSelectionParams);
						}
					} else {
						stage.addActor(new TextFloat(
								400f,
								300f, name));
						if(Gdx.app.getType() == Application.ApplicationType.Android) {
							playerSelectionParams.put("Player_Selected_Challenge", name);
						}
					}
					System.out.println("Selected player is " + name);

					// Moving to selected blocks any further pick until the timer fires or Back is
					// pressed.
					playerSelection = PlayerSelection.selected;
					float delay = 2.5f;

					// Challenge mode sets you and re-enters this screen; load then shows the
					// opponent prompt because a player is now set. Other modes go straight to the
					// game.
					Timer.schedule(_selectionTask = new Timer.Task() {
						@Override
						public void run() {
							if (_parent._gameMode == AfricanLegends.GameMode.CHALLENGE) {
								playerSelection = PlayerSelection.you;
								_parent.changeState("StateCharacterSelect");
							} else {
								playerSelection = PlayerSelection.none;
								_parent.changeState("StateGame");
							}
						}
					}, delay);
				} else if (playerSelection == PlayerSelection.you) {
					// Opponent pick: it copies the fighter's attack, shield and Character object
					// into the parent for the fight.
					_parent._currentOpponent = current;
					playerSelection = PlayerSelection.selected;
					_parent._opponentAttack = currentCharacter.getAttack();
					_parent._opponentShield = currentCharacter.getShield();
					_parent.oppCharacter = currentCharacter;
					stage.addActor(new TextFloat(
							400f,
							300f, name));
					if(Gdx.app.getType() == Application.ApplicationType.Android) {
						playerSelectionParams.put("Opponent_Selected_Challenge", name);
						FlurryAgent.logEvent("StateCharacterSelect_Challenge", playerSelectionParams);
					}
					System.out.println("Selected opponent is " + name);
					float delay = 2.5f;

					// Resetting to none lets a later visit start with a player pick again.
					Timer.schedule(_selectionTask = new Timer.Task() {
						@Override
						public void run() {
							playerSelection = PlayerSelection.none;
							_parent.changeState("StateGame");
						}
					}, delay);
				}
			}
		}
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {

		// Back, or Delete on desktop. If a player has already been picked, the pick is cleared, its
		// pending timer is cancelled and this screen is entered again. Otherwise it returns to the menu.
		if (keycode == Keys.BACK || keycode == Keys.DEL) {
			System.out.println("Back key pressed");
			// Cancelling first stops a waiting timer from changing state after Back has already
			// chosen where to go.
			if (_selectionTask != null)
				_selectionTask.cancel();

			if (_parent._currentPlayer != null) {
				playerSelection = PlayerSelection.none;
				_parent._currentPlayer = null;
				_parent.changeState("StateCharacterSelect");
			} else {
				_parent._currentPlayer = null;
				_parent.changeState("StateMenu");
			}
		}
		return false;
	}

	@Override
	public void resume() {
		// Setting Loading makes the next update run assignResources and rebuild the stage once the
		// asset manager is done.
		_readyToChange = false;
		_state = State.Loading;
	}

}
