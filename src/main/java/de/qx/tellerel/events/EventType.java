/*
 * Defines a fixed set of named event kinds as shared constants, each with a numeric id and a
 * display name, plus a lookup from id back to the constant. toString and
 * EntityEvent.getDescription both return the name, and EventManager compares kinds by that name.
 * The constructor is package-private, so new kinds can be made only inside this package. A new
 * constant must also be added to VALUES by hand, or fromId will not find it.
 */
package de.qx.tellerel.events;

/**
 * A plain class rather than an enum, so there is no built-in values() or ordinal; VALUES and getId
 * take their place.
 */
public class EventType {
	
	/**
	 * NONE, id 0, is the type each pooled EntityEvent starts with and goes back to on reset.
	 */
	public static final EventType NONE = new EventType(0, "none");
	public static final EventType LEVEL_SUCCESSFUL = new EventType(1, "level successful");
	public static final EventType LEVEL_FAIL = new EventType(2, "level fail");
	public static final EventType COLOR_CHANGE = new EventType(3, "color change");
	public static final EventType BLOCK_DESTROYED = new EventType(4, "block destroyed");
	public static final EventType PLAYER_DESTROYED = new EventType(5, "player destroyed");
	public static final EventType DIRECTIONAL_CHANGE = new EventType(6, "directional change");
	public static final EventType EXPLOSION = new EventType(7, "explosion");
	/**
	 * Events of this kind are the only ones EventManager leaves out of its debug log.
	 */
	public static final EventType BLOCK_COLLISION = new EventType(8, "block collision");
	/**
	 * Ids do not follow declaration order: id 13 is declared before ids 9 to 12, and no constant
	 * uses id 15, 18, 25 or 37.
	 */
	public static final EventType UI_LEVEL_REPLAY_REQUESTED = new EventType(13, "ui: level replay requested");
	public static final EventType UI_LEVEL_RESTART_REQUESTED = new EventType(9, "ui: level restart requested");
	public static final EventType UI_NEXT_LEVEL_REQUESTED = new EventType(10, "ui: next level requested");
	public static final EventType UI_BACK_REQUESTED = new EventType(11, "ui: back requested");
	public static final EventType LEVEL_START = new EventType(12, "level start");
	public static final EventType COLLECTED_IDOL = new EventType(14, "collected idol");
	public static final EventType ACTUATOR_ACTIVATED = new EventType(16, "actuator activated");
	public static final EventType ACTUATOR_DEACTIVATED = new EventType(17, "actuator deactivated");
	public static final EventType LEVEL_END_STAR_DISPLAYED = new EventType(19, "level end star displayed");
	public static final EventType PLAYER_LEFT_PLAY_AREA = new EventType(20, "player left play area");
	public static final EventType UI_MENU_SELECTED = new EventType(21, "ui: menu selected");
	public static final EventType UI_LEVEL_PAUSED = new EventType(22, "ui: level paused");
	public static final EventType UI_LEVEL_UNPAUSED = new EventType(23, "ui: level unpaused");
	public static final EventType STAGE_COMPLETENESS_CHANGED = new EventType(24, "stage completeness changed");
	public static final EventType MAP_SEGMENT_FOUND = new EventType(26, "map segment found");
	public static final EventType PURCHASE_COMPLETE = new EventType(27, "purchase complete");
	public static final EventType RECORD = new EventType(28, "record");
	public static final EventType PERFECT = new EventType(29, "perfect");
	public static final EventType LAST_MAP_SEGMENT_OF_STAGE_FOUND = new EventType(30, "last map segment of a stage found");
	public static final EventType POSITION_REACHED = new EventType(31, "position reached");
	public static final EventType TUTORIAL_TRIGGERED = new EventType(32, "tutorial triggered");
	public static final EventType MESSENGER_TRIGGERED = new EventType(33, "messenger triggered");
	public static final EventType SCENE_STARTED = new EventType(34, "a scene has been started");
	public static final EventType SCENE_DISMISSED = new EventType(35, "a scene has been dismissed");
	/**
	 * Declared among ids 35 and 36 but given id 49, which comes after DIALOG_START_REQUESTED's 48.
	 */
	public static final EventType NEW_DIALOG_STARTED = new EventType(49, "a new dialog just started");
	public static final EventType ROCK_SLIDE_STARTED = new EventType(36, "starts the rock slide");
	public static final EventType ROLLUP_ANIMATION_STARTED = new EventType(38, "the rollup animation started");
	public static final EventType ROLLUP_ANIMATION_STOPPED = new EventType(39, "the rollup animation stopped");
	public static final EventType UI_SHOW_LEADERBOARDS = new EventType(40, "ui: show leaderboards");
	public static final EventType UI_SHARE_ON_FACEBOOK = new EventType(41, "ui: share on facebook");
	public static final EventType TIME_MEDAL_TIME_UP = new EventType(42, "time medal: time up");
	public static final EventType TIME_MEDAL_TIME_ALMOST_UP = new EventType(43, "time medal: time almost up");
	public static final EventType TIME_MEDAL_SHOWN = new EventType(44, "time medal is shown");
	public static final EventType TIME_MEDAL_COUNT_CHANGED = new EventType(45, "time medal count changed");
	public static final EventType ACHIEVEMENT_LOGIN_SUCCESS = new EventType(46, "successfully logged into achievement system");
	public static final EventType ACHIEVEMENT_LOGOUT_SUCCESS = new EventType(47, "successfully logged out of achievement system");
	public static final EventType DIALOG_START_REQUESTED = new EventType(48, "request to start a dialog scene");
	
	public static final EventType LEVEL_SKIPPED = new EventType(50, "level was skipped");	
	public static final EventType BILLING_PURCHASE_FAILED = new EventType(51, "billing: purchase failed");

	public static final EventType FACEBOOK_LOGIN_SUCCESS = new EventType(52, "login facebook successful");
	public static final EventType FACEBOOK_LOGIN_FAILED = new EventType(53, "login facebook unsuccessful");
	public static final EventType FACEBOOK_LOGOUT_SUCCESS = new EventType(54, "logout facebook successful");
	public static final EventType FACEBOOK_LOGOUT_FAILED = new EventType(55, "logout facebook unsuccessful"); 
	
	/**
	 * Must stay below the constants: static fields are set in textual order, so an array declared
	 * earlier would hold nulls. Its order follows the declarations, except that NEW_DIALOG_STARTED
	 * sits after DIALOG_START_REQUESTED. No two constants share an id, so order only changes how
	 * long a scan takes.
	 */
	public static final EventType[] VALUES = {
		NONE,
		LEVEL_SUCCESSFUL,
		LEVEL_FAIL,
		COLOR_CHANGE,
		BLOCK_DESTROYED,
		PLAYER_DESTROYED,
		DIRECTIONAL_CHANGE,
		EXPLOSION,
		BLOCK_COLLISION,
		UI_LEVEL_REPLAY_REQUESTED,
		UI_LEVEL_RESTART_REQUESTED,
		UI_NEXT_LEVEL_REQUESTED,
		UI_BACK_REQUESTED,
		LEVEL_START,
		COLLECTED_IDOL,
		ACTUATOR_ACTIVATED,
		ACTUATOR_DEACTIVATED,
		LEVEL_END_STAR_DISPLAYED,
		PLAYER_LEFT_PLAY_AREA,
		UI_MENU_SELECTED,
		UI_LEVEL_PAUSED,
		UI_LEVEL_UNPAUSED,
		STAGE_COMPLETENESS_CHANGED,
		MAP_SEGMENT_FOUND,
		PURCHASE_COMPLETE,
		RECORD,
		PERFECT,
		LAST_MAP_SEGMENT_OF_STAGE_FOUND,
		POSITION_REACHED,
		TUTORIAL_TRIGGERED,
		MESSENGER_TRIGGERED,
		SCENE_STARTED,
		SCENE_DISMISSED,
		ROCK_SLIDE_STARTED,
		ROLLUP_ANIMATION_STARTED,
		ROLLUP_ANIMATION_STOPPED,
		UI_SHOW_LEADERBOARDS,
		UI_SHARE_ON_FACEBOOK,
		TIME_MEDAL_TIME_UP,
		TIME_MEDAL_TIME_ALMOST_UP,
		TIME_MEDAL_SHOWN,
		TIME_MEDAL_COUNT_CHANGED,
		ACHIEVEMENT_LOGIN_SUCCESS,
		ACHIEVEMENT_LOGOUT_SUCCESS,		
		DIALOG_START_REQUESTED,
		NEW_DIALOG_STARTED,
		LEVEL_SKIPPED,
		BILLING_PURCHASE_FAILED,
		FACEBOOK_LOGIN_SUCCESS,
		FACEBOOK_LOGIN_FAILED,
		FACEBOOK_LOGOUT_SUCCESS,
		FACEBOOK_LOGOUT_FAILED,
	};
	
	/**
	 * Set only in the constructor, and there are no setters, so a constant's id and name do not
	 * change.
	 */
	private int id;
	private String name;
	
	EventType(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}	
	
	@Override
	public String toString() {
		return this.name;
	}
	
	/**
	 * Linear scan of VALUES comparing ids. fromId(49) walks the table up to NEW_DIALOG_STARTED,
	 * while fromId(15) matches nothing and returns null, so callers must handle null for unused
	 * ids.
	 */
	public static EventType fromId(int id) {
		for (int i=0; i<VALUES.length; i++) {
			if (id == VALUES[i].getId()) {
				return VALUES[i];
			}
		}
		return null;
	}
	
}
