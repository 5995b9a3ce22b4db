package de.qx.tellerel.statistic;

/**
 * How a level play ended, sent to level_end.php as "type".
 */
public enum EndLevelType {
	WIN("win"), FAIL("fail"), RESTART("restart");

	private final String type;

	private EndLevelType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
