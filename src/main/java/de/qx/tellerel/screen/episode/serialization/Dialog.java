/*
 * Holds the values DialogSerializer reads for one dialog: an alignment, a character type, an
 * occurrence and an ordered array of texts.
 */
package de.qx.tellerel.screen.episode.serialization;

import com.badlogic.gdx.utils.Array;

import de.qx.tellerel.screen.episode.Alignment;
import de.qx.tellerel.screen.episode.CharacterType;
import de.qx.tellerel.screen.episode.Occurrence;

public class Dialog {

    /**
     * This and the next two fields stay null when the JSON omits them or holds a string their
     * fromValue does not recognize.
     */
    private Alignment alignment;

    private CharacterType characterType;

    private Occurrence occurrence;

    /**
     * DialogSerializer sets this to a new Array only when the JSON has a texts field. Otherwise it
     * stays null rather than empty.
     */
    private Array<String> texts;

    public Alignment getAlignment() {
        return alignment;
    }

    public CharacterType getCharacterType() {
        return characterType;
    }

    public Occurrence getOccurrence() {
        return occurrence;
    }

    public Array<String> getTexts() {
        return texts;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    public void setCharacterType(CharacterType characterType) {
        this.characterType = characterType;
    }

    public void setOccurrence(Occurrence occurrence) {
        this.occurrence = occurrence;
    }

    public void setTexts(Array<String> texts) {
        this.texts = texts;
    }
}
