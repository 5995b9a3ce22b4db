/*
 * Plays a scene's dialogs one text at a time on a TextDialogScreen overlay and ends the scene when
 * they run out. SCENE_STARTED loads the scene, opens the overlay and announces the first speaker.
 * advance steps through texts and dialogs and announces each later character with
 * NEW_DIALOG_STARTED. update pushes the current text, alignment and character to the view; once
 * the indices become -1, it raises SCENE_DISMISSED, clears the overlay and drops the view. update
 * also hides shown, repeatable messengers about five seconds after they appear.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

import de.tellerel.ScreenElement;
import de.tellerel.TellerelGame;
import de.tellerel.screen.TextureRegistry;
import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventManager;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.tellerel.screen.episode.CharacterType;
import de.qx.tellerel.screen.episode.serialization.Dialog;
import de.qx.tellerel.screen.episode.serialization.Scene;
import de.qx.entity.component.MessengerComponent;
import de.brironor.entity.Entity;
import de.brironor.entity.ComponentType;
import de.tellerel.entity.system.EntityManager;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SceneDialogController implements ScreenElement, EventListener {

    private TellerelGame game;
    private EventManager eventBus;
    private EntityManager entities;
    private TextureRegistry textures;
    private TextDialogScreen dialogView;
    private Scene scene;
    private MessengerComponent speaker;
    /**
     * -1 means no dialog is running. update draws only while the index is 0 or above, which also
     * keeps it from touching a null dialogView.
     */
    private int dialogIndex = -1;
    private int dialogCount;
    private int textIndex;
    private int textCount;
    /**
     * Guards the dismissal so SCENE_DISMISSED is raised once per scene; it is true while no scene
     * runs.
     */
    private boolean finished;
    /**
     * Seconds each shown repeatable messenger has been visible. Weak keys let entries for
     * discarded components be collected.
     */
    private Map<MessengerComponent, Float> fadeTimers;

    public SceneDialogController(TellerelGame game, EventManager eventBus, EntityManager entities, TextureRegistry textures) {
        super();
        this.game = game;
        this.eventBus = eventBus;
        this.entities = entities;
        this.textures = textures;
        finished = true;
        fadeTimers = new WeakHashMap<MessengerComponent, Float>();
    }

    void advance() {

        // Advances the text first, then the dialog. Past the last dialog both indices become -1,
        // which the next update turns into a dismissal. With two dialogs of 3 and 1 texts
        // the sequence is (0,0) (0,1) (0,2) (1,0), then (-1,-1).
        textIndex++;


        if (textIndex >= textCount) {
            dialogIndex++;
            if (dialogIndex >= dialogCount) {
                dialogIndex = -1;
                textIndex = -1;
            } else {
                Dialog dialog = this.scene.getDialogs().get(dialogIndex);
                textIndex = 0;
                textCount = dialog.getTexts().size;

                CharacterType character = this.scene.getDialogs().get(dialogIndex).getCharacterType();
                this.game.getEventBus().createEvent(EventType.NEW_DIALOG_STARTED).setCount(character.getIndex());
            }
        }
    }

    @Override
    public void update(float deltaT) {
        // The view is refreshed from the current indices on every frame, but only while it reports
        // itself active.
        if (dialogIndex != -1 && dialogView.isActive()) {

            Dialog dialog = scene.getDialogs().get(dialogIndex);
            dialogView.setMessage(dialog.getTexts().get(textIndex));
            dialogView.setAlignment(dialog.getAlignment());
            dialogView.setCharacter(dialog.getCharacterType());
        }

        if (dialogIndex == -1 && !finished) {
            finished = true;
            eventBus.createEvent(EventType.SCENE_DISMISSED).setData(speaker);

            if (speaker != null) {
                speaker.setShown(true);
            }

            // After this, dialogView is null, so startScene logs no error for the next scene.
            game.getScreenManager().clearOverlay();
            dialogView = null;
            speaker = null;
        }

        // hide repeatable messages after five seconds
        List<Entity> messengers = entities.queryEntities(ComponentType.MESSENGER);
        int messengerCount = messengers.size();

        for (int i = 0; i < messengerCount; i++) {
            Entity entity = messengers.get(i);
            MessengerComponent component = entity.getComponent(ComponentType.MESSENGER);

            if (component.isRepeatable() && component.isShown()) {
                if (!fadeTimers.containsKey(component)) {
                    fadeTimers.put(component, 0f);
                }

                // The timer starts at 0 and adds deltaT each frame. At 60 frames per second, about
                // 300 frames pass before it exceeds 5 s and the message is hidden and forgotten.
                float timer = fadeTimers.get(component) + deltaT;
                if (timer > 5f) {
                    fadeTimers.remove(component);
                    component.setShown(false);
                } else {
                    fadeTimers.put(component, timer);
                }
            }
        }
    }

    @Override
    public void unload() {
        // A view still open at unload leaves finished false with the index at -1, so the next
        // update runs the dismissal path and closes the overlay. With no view open, nothing more
        // happens.
        finished = dialogView == null;
        dialogIndex = -1;
    }

    @Override
    public void load(AssetManager manager) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean handleEvent(EntityEvent e) {
        if (EventType.SCENE_STARTED.equals(e.getType())) {
            startScene((Scene) e.getData());
            // The first dialog is announced here because advance announces only the dialogs after
            // it.
            CharacterType character = this.scene.getDialogs().get(dialogIndex).getCharacterType();
            this.game.getEventBus().createEvent(EventType.NEW_DIALOG_STARTED).setCount(character.getIndex());
        }
        return false;
    }

    @Override
    public boolean handleEvent(TriggerEvent e) {
        return false;
    }

    /**
     * The scene needs at least one dialog, since dialog 0 is read here and in handleEvent. An
     * existing view is only logged, then replaced by the new one.
     */
    private void startScene(Scene scene) {
        if (dialogView != null) {
            Gdx.app.error("SceneController", "error while trying to add a dialog: there is one already!");
        }

        this.scene = scene;

        dialogIndex = 0;
        dialogCount = this.scene.getDialogs().size;
        textIndex = 0;
        textCount = this.scene.getDialogs().get(dialogIndex).getTexts().size;
        finished = false;

        dialogView = new TextDialogScreen(this.game, this);
        this.game.getScreenManager().setOverlay(dialogView);
    }
}
