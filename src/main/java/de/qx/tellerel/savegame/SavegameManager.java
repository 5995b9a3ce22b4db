/*
 * Persists game progress as JSON strings in one Preferences store and reads build settings from a
 * bundled file. Options, introduction state and stage states are loaded lazily and cached in
 * fields: a load method returns the same object on every call, callers change it in place, and the
 * matching save method serialises that object and flushes. Saving before loading only logs.
 * Per-level save states are not cached; each load parses a fresh object under "lvl" plus the level
 * uuid, and updateSaveState merges a LevelInfo into it and writes it straight back.
 */
package de.qx.tellerel.savegame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import de.qx.tellerel.screen.levelselect.LevelInfo;

import java.util.Date;

public class SavegameManager {
	private static final String INTRODUCTION = "introduction";
	private static final String LEVEL_PREFIX = "lvl";
	private static final String OPTIONS = "options";
	private static final String STAGES = "stages";
	public static final String TAG = "SavegameManager";
	private IntroductionState introductionState;
	private Options options;
	private Settings settings;
	private StageStates stageStates;
	private final Json json;
	private Preferences preferences;

	/**
	 * One Json instance set to standard JSON output serves every read and write, and the
	 * preferences name is fixed, so all keys live in the same store.
	 */
	public SavegameManager() {
		this.json = new Json();
		this.json.setOutputType(JsonWriter.OutputType.json);
		this.preferences = Gdx.app.getPreferences("de.qx.tellerel.premium.settings");
	}

	public void saveStartTimes() {
		Gdx.app.log(TAG, "saving start date, current date & start count");
		// Loading first makes sure the cached options exist for saveOptions. A lastStart of 0
		// marks a first launch, where the count is reset to 0 and then raised to 1; a later launch
		// with count 4 becomes 5.
		loadOptions();
		final long now = new Date().getTime();

		if (this.options.getLastStart() == 0) {
			Gdx.app.log(TAG, "game has never been started before");
			this.options.setFirstStart(true);
			this.options.setFirstStartDate(now);
			this.options.setStartCount(0);
		}

		this.options.setLastStart(now);
		this.options.setStartCount(this.options.getStartCount() + 1);

		saveOptions();
	}

	public SaveState loadSaveStateForLevel(final String uuid) {
		Gdx.app.log(TAG, "Loading savestate for lvl " + uuid);
		final String jsonInput = preferences.getString(LEVEL_PREFIX + uuid);
		SaveState saveState = null;

		// Only a null string is treated as missing data; the method then returns null, and
		// updateSaveState starts from a new SaveState.
		if (jsonInput == null) {
			Gdx.app.debug(TAG, ".. -> no data found!");
		} else {
			saveState = this.json.fromJson(SaveState.class, jsonInput);
		}

		return saveState;
	}

	public void saveSaveStateForLevel(final String uuid, final SaveState result) {
		Gdx.app.log(TAG, "Saving savestate for lvl " + uuid);
		final String jsonResult = this.json.toJson(result, SaveState.class);
		this.preferences.putString(LEVEL_PREFIX + uuid, jsonResult);
		// Flushing after each put writes the change to storage at once instead of leaving it
		// pending.
		this.preferences.flush();
	}

	public Options loadOptions() {
		Gdx.app.log(TAG, "loading options");
		// A null or empty stored string gives a default Options; once cached, later calls skip the
		// store entirely, so the stored string is not read again.
		if (this.options == null) {
			final String jsonInput = preferences.getString(OPTIONS);

			if (jsonInput == null || jsonInput.isEmpty()) {
				this.options = new Options();
				Gdx.app.debug(TAG, "options were empty, creating new ones!");
			} else {
				Gdx.app.debug(TAG, "options: " + jsonInput);
				this.options = this.json.fromJson(Options.class, jsonInput);
			}
		}

		return this.options;
	}

	public void saveOptions() {
		Gdx.app.log(TAG, "saving options");
		if (this.options == null) {
			Gdx.app.log(TAG, "could not save options, there are none!");
			return;
		}
		final String jsonOptions = this.json.toJson(this.options, Options.class);
		this.preferences.putString(OPTIONS, jsonOptions);
		this.preferences.flush();
		Gdx.app.debug(TAG, "options: " + jsonOptions);
	}

	public IntroductionState loadIntroductionState() {
		Gdx.app.log(TAG, "loading introduction state");
		if (this.introductionState == null) {
			final String jsonInput = preferences.getString(INTRODUCTION);

			if (jsonInput == null || jsonInput.isEmpty()) {
				this.introductionState = new IntroductionState();
			} else {
				this.introductionState = this.json.fromJson(IntroductionState.class, jsonInput);
			}
		}

		return this.introductionState;
	}

	public void saveIntroductionState() {
		Gdx.app.log(TAG, "saving introduction state");
		if (this.introductionState == null) {
			Gdx.app.log(TAG, "could not save introduction state, there is none!");
			return;
		}
		final String jsonIntroductionState = this.json.toJson(this.introductionState, IntroductionState.class);
		this.preferences.putString(INTRODUCTION, jsonIntroductionState);
		this.preferences.flush();
	}

	public StageStates loadStageStates() {
		Gdx.app.log(TAG, "loading stage states");
		if (this.stageStates == null) {
			final String jsonInput = preferences.getString(STAGES);

			if (jsonInput == null || jsonInput.isEmpty()) {
				this.stageStates = new StageStates();
			} else {
				this.stageStates = this.json.fromJson(StageStates.class, jsonInput);
			}
		}

		return this.stageStates;
	}

	public void saveStageStates() {
		Gdx.app.log(TAG, "Saving stages states");
		if (this.stageStates == null) {
			Gdx.app.log(TAG, "could not save stages states, there are none!");
			return;
		}
		final String jsonStageStates = this.json.toJson(this.stageStates, StageStates.class);
		this.preferences.putString(STAGES, jsonStageStates);
		this.preferences.flush();
	}

	public Settings loadSettings() {
		Gdx.app.log(TAG, "loading settings");
		if (this.settings == null) {
			// Settings come from the internal game.conf.json file rather than from preferences,
			// and nothing here writes them back.
			this.settings = this.json.fromJson(Settings.class, Gdx.files.internal("game.conf.json"));
		}

		return this.settings;
	}

	public void updateSaveState(LevelInfo selectedLevelInfo) {
		SaveState saveState = loadSaveStateForLevel(selectedLevelInfo.getUuid());

		if (saveState == null) {
			saveState = new SaveState();
		}

		// Each value goes through the merge rules of SaveState except skipped, which is set last
		// so the LevelInfo flag overrides the reset done by updateBestTime.
		saveState.updateBestTime(selectedLevelInfo.getBestTime());
		saveState.updateStars(selectedLevelInfo.getStars());
		saveState.updateBestMedal(selectedLevelInfo.getBestMedal());
		saveState.setSkipped(selectedLevelInfo.isSkipped());

		saveSaveStateForLevel(selectedLevelInfo.getUuid(), saveState);
	}
}
