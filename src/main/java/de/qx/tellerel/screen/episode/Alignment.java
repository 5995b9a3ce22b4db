/*
 * Two fixed alignments, left and right, each keyed by a string. fromValue maps a string back to
 * its constant by scanning VALUES, and returns null for a string that matches neither, including
 * null.
 */
package de.qx.tellerel.screen.episode;

public class Alignment {

    public static final Alignment LEFT = new Alignment("left");
    public static final Alignment RIGHT = new Alignment("right");

    public static final Alignment[] VALUES = new Alignment[]{LEFT, RIGHT};

    private String value;

    private Alignment(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static Alignment fromValue(String value) {
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].getValue().equals(value)) {
                return VALUES[i];
            }
        }

        return null;
    }

    @Override
    public String toString() {
        return value;
    }
}
