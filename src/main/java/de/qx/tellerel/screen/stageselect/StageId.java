/*
 * Identifies the three selectable stages by number and name, with an optional tag that the
 * controller passes on when it requests an ad to unlock the stage.
 */
package de.qx.tellerel.screen.stageselect;

public class StageId {
    public static final StageId STAGE_ONE = new StageId(0, "stage_01", null);
    public static final StageId STAGE_TWO = new StageId(1, "stage_02", "stage_two");
    public static final StageId STAGE_THREE = new StageId(2, "stage_03", null);
    public static StageId[] VALUES = {
            STAGE_ONE,
            STAGE_TWO,
            STAGE_THREE
    };

    private int number;
    private String name;
    private String nextStage;

    public StageId(int number, String name, String nextStage) {
        this.number = number;
        this.name = name;
        this.nextStage = nextStage;
    }

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getNextStage() {
        return nextStage;
    }

    /**
     * Linear search over VALUES by exact name that returns null for an unknown name; name must not
     * be null, since equals is called on it.
     */
    public static StageId fromName(String name) {
        for (int i = 0; i < VALUES.length; i++) {
            if (name.equals(VALUES[i].getName())) {
                return VALUES[i];
            }
        }
        return null;
    }

    /**
     * Equality and hash use only number, so two ids with the same number but different names count
     * as equal, for example as ArrayMap keys.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StageId stageId = (StageId) o;

        if (number != stageId.number) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return number;
    }
}
