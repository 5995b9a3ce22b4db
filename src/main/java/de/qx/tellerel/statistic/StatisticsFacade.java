/*
 * Declares the statistics contract: the generateParameters methods turn level and introduction
 * data into string maps, and logEvent sends a named event with such a map to whichever backend
 * implements it. The builders return the Map<String, String> shape that logEvent takes.
 * AbstractStatisticsFacade implements all of the builders, which leaves only logEvent for its
 * subclasses.
 */
package de.qx.tellerel.statistic;

import java.util.Map;

/**
 * StatisticsFacade provides a common interface for interaction with the statistics provider, e.g.: Flurry.
 */
public interface StatisticsFacade {
    void logEvent(String name, Map<String, String> parameters);

    Map<String, String> generateParametersLevelStart(String levelName);

    Map<String, String> generateParametersLevelWin(String levelName, float levelTime, float levelBestTime,
            float levelStars, float levelRetries);

    /**
     * Fail, restart and replay share one signature, and add the block counts that the win variant
     * lacks.
     */
    Map<String, String> generateParametersLevelFail(String levelName, float levelTime, float levelBestTime,
            float levelBlocks, float levelBlocksMax, float levelStars, float levelRetries);

    Map<String, String> generateParametersLevelRestart(String levelName, float levelTime, float levelBestTime,
            float levelBlocks, float levelBlocksMax, float levelStars, float levelRetries);

    Map<String, String> generateParametersLevelReplay(String levelName, float levelTime, float levelBestTime,
            float levelBlocks, float levelBlocksMax, float levelStars, float levelRetries);

    Map<String, String> generateParametersIntroduction(boolean boxes25, boolean boxes50, boolean boxes75,
            boolean boxes100, int boxesSum);

    Map<String, String> generateParameters(String key, float param);
}
