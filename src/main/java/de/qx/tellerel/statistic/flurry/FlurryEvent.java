/*
 * Holds string constants naming analytics events: navigation between screens and links, level
 * outcomes, rating answers, purchases, stage progress and introduction progress. Each value is its
 * constant's name in lower case, except that the stage values number stages from zero. The values
 * suit the event argument of FlurryStatisticFacade.logEvent.
 */
package de.qx.tellerel.statistic.flurry;

public class FlurryEvent {

	/**
	 * Constants from here to NAV_FACEBOOK_SHARE share the nav_ prefix, and several come in pairs
	 * where a _back value goes with a forward one, such as nav_map and nav_map_back.
	 */
	public static final String NAV_URL = "nav_url";

	public static final String NAV_MAP = "nav_map";

	public static final String NAV_LEVEL = "nav_level";

	public static final String NAV_MAIN_MENU = "nav_main_menu";

	public static final String NAV_MAP_BACK = "nav_map_back";

	public static final String NAV_DEMO_LEVEL = "nav_demo_level";

	public static final String NAV_DEMO_LEVEL_BUY_STAGE = "nav_demo_level_buy_stage";

	public static final String NAV_CREDITS = "nav_credits";

	public static final String NAV_LEVEL_BACK = "nav_level_back";

	public static final String NAV_CREDITS_BACK = "nav_credits_back";

	public static final String NAV_TWITTER = "nav_twitter";

	public static final String NAV_FACEBOOK = "nav_facebook";

	public static final String NAV_STAGESELECTION = "nav_stageselection";

	public static final String NAV_STAGESELECTION_BACK = "nav_stageselection_back";

	public static final String NAV_OPTIONS = "nav_options";

	public static final String NAV_OPTIONS_BACK = "nav_options_back";

	public static final String NAV_ACHIEVEMENTS = "nav_achievements";

	public static final String NAV_LEADERBOARDS = "nav_leaderboards";

	public static final String NAV_STAGE_COMING_SOON = "nav_stage_coming_soon";

	public static final String NAV_FACEBOOK_SHARE = "nav_facebook_share";

	/**
	 * Level lifecycle events use the level_ prefix, while the back and forward choices after a win
	 * or fail stay under nav_ like other navigation.
	 */
	public static final String LEVEL_WIN = "level_win";

	public static final String LEVEL_START = "level_start";

	public static final String LEVEL_REPLAY = "level_replay";

	public static final String LEVEL_RESTART = "level_restart";

	public static final String LEVEL_FAIL = "level_fail";

	public static final String NAV_LEVEL_FAIL_BACK = "nav_level_fail_back";

	public static final String NAV_LEVEL_WIN_BACK = "nav_level_win_back";

	public static final String NAV_LEVEL_WIN_FORWARD = "nav_level_win_forward";

	public static final String LEVEL_MAP_SEGMENT_FOUND = "level_map_segment_found";

	public static final String AB_TEST_LEVEL_TEXT = "ab_test_level_text";
	
	/**
	 * The three rating answers are separate events rather than one event with an answer parameter.
	 */
	public static final String RATE_YES = "rate_yes";

	public static final String RATE_MAYBE = "rate_maybe";

	public static final String RATE_NO = "rate_no";

	public static final String NAV_LEVEL_SKIP = "nav_level_skip";

	/**
	 * One purchase event per item named in the constant.
	 */
	public static final String PURCHASE_STAGE_TWO = "purchase_stage_two";

	public static final String PURCHASE_SKIP_LEVEL = "purchase_skip_level";

	public static final String PURCHASE_REMOVE_ADS = "purchase_remove_ads";

	/**
	 * Stage milestones at 25, 50, 75 and 100; the Java names count stages from ONE while the
	 * values count from 0, so STAGE_TWO_COMPLETE_50 sends stage_1_complete_50.
	 */
	public static final String STAGE_ONE_COMPLETE_25 = "stage_0_complete_25";

	public static final String STAGE_ONE_COMPLETE_50 = "stage_0_complete_50";

	public static final String STAGE_ONE_COMPLETE_75 = "stage_0_complete_75";

	public static final String STAGE_ONE_COMPLETE_100 = "stage_0_complete_100";

	public static final String STAGE_TWO_COMPLETE_25 = "stage_1_complete_25";

	public static final String STAGE_TWO_COMPLETE_50 = "stage_1_complete_50";

	public static final String STAGE_TWO_COMPLETE_75 = "stage_1_complete_75";

	public static final String STAGE_TWO_COMPLETE_100 = "stage_1_complete_100";
	
	/**
	 * Introduction milestones exist only at 50 and 100, unlike the four per stage above.
	 */
	public static final String INTRODUCTION_50 = "introduction_50";
	
	public static final String INTRODUCTION_100 = "introduction_100";

}
