/*
 * Reads one dialog object from JSON for EpisodeManager.loadStory, which registers this serializer
 * for the Dialog class. read forwards to readDialog. readDialog walks the object's fields and
 * turns their strings into Alignment, CharacterType and Occurrence constants, plus an ordered
 * array of texts.
 */
package de.qx.tellerel.screen.episode;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import de.qx.tellerel.screen.episode.serialization.Dialog;

/**
 * A custom serializer implementation for {@link Dialog}.
 */
class DialogSerializer implements Json.Serializer {

    final EpisodeManager manager;

    DialogSerializer(EpisodeManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public Object read(Json json, JsonValue jsonData, Class type) {
        return readDialog(json, jsonData, type);
    }

    @Override
    public void write(Json json, Object object, Class knownType) {
        writeDialog(json, (Dialog) object, knownType);
    }

    public void writeDialog(Json json, Dialog dialog, Class knownType) {
    }

    public Dialog readDialog(Json json, JsonValue jsonData, Class knownType) {
        Dialog dialog = new Dialog();

        // Fields are matched by name in any order, and unknown names are skipped. A field that is
        // absent, or holds an unrecognized string, leaves that dialog property null.
        for (JsonValue current = jsonData.child; current != null; current = current.next) {
            switch (current.name) {
                case "characterType":
                    dialog.setCharacterType(CharacterType.fromValue(current.asString()));
                    break;
                case "alignment":
                    dialog.setAlignment(Alignment.fromValue(current.asString()));
                    break;
                case "occurrence":
                    dialog.setOccurrence(Occurrence.fromValue(current.asString()));
                    break;
                case "texts":
                    Array<String> texts = new Array<>();
                    // getChild returns the first element of the texts array, and following next
                    // visits the rest in order. So ["a","b"] yields an Array of "a" then "b", and
                    // an empty array yields an empty Array.
                    JsonValue textValue = jsonData.getChild("texts");
                    while (textValue != null) {
                        String text = textValue.asString();
                        texts.add(text);
                        textValue = textValue.next;
                    }
                    dialog.setTexts(texts);
                    break;
            }
        }

        return dialog;
    }
}
