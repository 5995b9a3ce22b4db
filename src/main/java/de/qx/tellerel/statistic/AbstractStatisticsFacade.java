/*
 * Builds the parameter maps that StatisticsFacade implementations pass to logEvent, and leaves
 * logEvent itself to subclasses. Each generator creates a new HashMap on every call and stores the
 * level name unchanged under a fixed key. It converts every numeric or boolean argument to its
 * string form through the two private helpers, so a caller may keep or change a returned map
 * without affecting later calls.
 */
package de.qx.tellerel.statistic;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds some convenient functionallity to the StatisticsFacade-Interface.
 */
public abstract class AbstractStatisticsFacade implements StatisticsFacade {

	@Override
	public Map<String, String> generateParametersLevelStart(String levelName) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("level_name", levelName);
		return parameters;
	}

	/**
	 * The win map carries no block counts. Floats are written with Float.toString, so a retries
	 * value of 3 arrives as "3.0" and a time of 0.5 arrives as "0.5".
	 */
	@Override
	public Map<String, String> generateParametersLevelWin(String levelName, float levelTime, float levelBestTime,
			float levelStars, float levelRetries) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("level_name", levelName);
		parameters.put("level_time", toString(levelTime));
		parameters.put("level_best_time", toString(levelBestTime));
		parameters.put("level_stars", toString(levelStars));
		parameters.put("level_retries", toString(levelRetries));
		return parameters;
	}

	/**
	 * Fail, restart and replay build the same seven keys from the same arguments, so only the
	 * generator the caller picks tells these maps apart.
	 */
	@Override
	public Map<String, String> generateParametersLevelFail(String levelName, float levelTime, float levelBestTime,
			float levelBlocks, float levelBlocksMax, float levelStars, float levelRetries) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("level_name", levelName);
		parameters.put("level_time", toString(levelTime));
		parameters.put("level_best_time", toString(levelBestTime));
		parameters.put("level_blocks", toString(levelBlocks));
		parameters.put("level_blocks_max", toString(levelBlocksMax));
		parameters.put("level_stars", toString(levelStars));
		parameters.put("level_retries", toString(levelRetries));
		return parameters;
	}

	@Override
	public Map<String, String> generateParametersLevelRestart(String levelName, float levelTime, float levelBestTime,
			float levelBlocks, float levelBlocksMax, float levelStars, float levelRetries) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("level_name", levelName);
		parameters.put("level_time", toString(levelTime));
		parameters.put("level_best_time", toString(levelBestTime));
		parameters.put("level_blocks", toString(levelBlocks));
		parameters.put("level_blocks_max", toString(levelBlocksMax));
		parameters.put("level_stars", toString(levelStars));
		parameters.put("level_retries", toString(levelRetries));
		return parameters;
	}

	@Override
	public Map<String, String> generateParametersLevelReplay(String levelName, float levelTime, float levelBestTime,
			float levelBlocks, float levelBlocksMax, float levelStars, float levelRetries) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("level_name", levelName);
		parameters.put("level_time", toString(levelTime));
		parameters.put("level_best_time", toString(levelBestTime));
		parameters.put("level_blocks", toString(levelBlocks));
		parameters.put("level_blocks_max", toString(levelBlocksMax));
		parameters.put("level_stars", toString(levelStars));
		parameters.put("level_retries", toString(levelRetries));
		return parameters;
	}

	/**
	 * boxesSum is an int, but the only numeric helper takes a float, so Java widens it and writes
	 * a float string: 12 becomes "12.0". The booleans become "true" or "false".
	 */
	@Override
	public Map<String, String> generateParametersIntroduction(boolean boxes25, boolean boxes50, boolean boxes75,
			boolean boxes100, int boxesSum) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("goal_25", toString(boxes25));
		parameters.put("goal_50", toString(boxes50));
		parameters.put("goal_75", toString(boxes75));
		parameters.put("goal_100", toString(boxes100));
		parameters.put("goal_sum", toString(boxesSum));
		return parameters;
	}

	/**
	 * Builds a single-entry map for an event that needs one named number. HashMap accepts a null
	 * key, and a null key is stored as null.
	 */
	@Override
	public Map<String, String> generateParameters(String key, float param) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(key, toString(param));
		return parameters;
	}

	/**
	 * Every value in the generated maps is converted by one of these two helpers, so changing the
	 * number or boolean format here changes all the maps at once.
	 */
	private String toString(boolean value) {
		return Boolean.toString(value);
	}

	private String toString(float value) {
		return Float.toString(value);
	}
}
