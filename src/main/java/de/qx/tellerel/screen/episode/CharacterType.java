/*
 * Fixed set of character types, each pairing a string key with an index. DialogSerializer uses
 * fromValue to turn a dialog's characterType string into one of these constants.
 */
package de.qx.tellerel.screen.episode;

public class CharacterType {

    public static final CharacterType RED = new CharacterType("char_armadillo_red", 0);
    public static final CharacterType BLUE = new CharacterType("char_armadillo_blue", 1);
    public static final CharacterType YELLOW = new CharacterType("char_armadillo_yellow", 2);
    public static final CharacterType GREEN = new CharacterType("char_armadillo_green", 3);
    public static final CharacterType PINK = new CharacterType("char_armadillo_pink", 4);

    public static final CharacterType BIRDY = new CharacterType("char_birdy", 5);
    public static final CharacterType BIRDY_FLOWER = new CharacterType("char_birdy_flower", 6);

    public static final CharacterType MONKEY = new CharacterType("char_monkey", 7);

    public static final CharacterType PROF = new CharacterType("char_prof", 8);

    /**
     * Each constant's index equals its position in this array, 0 through 8, so
     * VALUES[t.getIndex()] is t again. A new type has to keep that match.
     */
    public static final CharacterType[] VALUES = new CharacterType[]{RED, BLUE, YELLOW, GREEN, PINK, BIRDY, BIRDY_FLOWER, MONKEY, PROF};

    private String value;
    private int index;

    private CharacterType(String value, int index) {
        this.value = value;
        this.index = index;
    }

    public String getValue() {
        return value;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The comparison runs from the constant's side, so a null key returns null instead of
     * throwing.
     */
    public static CharacterType fromValue(String value) {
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
