/*
 * Fixed set of three themes used like an enum, each with a numeric id, a name suffix and a display
 * label. fromId and fromString look a theme up by id and fall back to NONE for unknown ids.
 * parseList turns a comma-separated id list into themes.
 */
package de.qx.animation;

import com.badlogic.gdx.utils.Array;

public class Theme {
    public static final Theme NONE = new Theme(0, "", "none");
    public static final Theme NORMAL = new Theme(1, "_01", "normal");
    public static final Theme NIGHT = new Theme(2, "_02", "night");

    public static final Theme[] VALUES = new Theme[]{ NONE, NORMAL, NIGHT };

    private String suffix;
    private int id;
    private String label;

    /**
     * Package-private, so lookups only ever see the three instances listed in VALUES.
     */
    Theme(int id, String suffix, String label) {
        this.suffix = suffix;
        this.id = id;
        this.label = label;
    }

    public String getSuffix() {
        return suffix;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return label;
    }

    public static Theme fromId(int id) {
        for (int i = 0; i < VALUES.length; i++) {
            if (id == VALUES[i].getId()) {
                return VALUES[i];
            }
        }

        return NONE;
    }

    public static Theme fromString(String id) {
        for (int i = 0; i < VALUES.length; i++) {
            // Compares the text exactly, without trimming: "1" gives NORMAL but " 1" gives NONE.
            if (id.equals("" + VALUES[i].getId())) {
                return VALUES[i];
            }
        }

        return NONE;
    }

    public static Array<Theme> parseList(String list) {
        Array<Theme> result = new Array<Theme>();
        // Entries are not trimmed, so "1, 2" yields NORMAL then NONE, and an empty string yields a
        // single NONE.
        String[] themes = list.split(",");

        for (int i = 0; i < themes.length; i++) {
            result.add(Theme.fromString(themes[i]));
        }

        return result;
    }
}
