/*
 * Two occurrence settings, once and always, each keyed by a string. fromValue scans the private
 * VALUES table and returns null for any other string. DialogSerializer uses it for a dialog's
 * occurrence field.
 */
package de.qx.tellerel.screen.episode;

public class Occurrence {

    public static final Occurrence ONCE = new Occurrence("once");
    public static final Occurrence ALWAYS = new Occurrence("always");

    private static final Occurrence[] VALUES = new Occurrence[] { ONCE, ALWAYS };

    private final String value;

    Occurrence(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static Occurrence fromValue(String value) {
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
