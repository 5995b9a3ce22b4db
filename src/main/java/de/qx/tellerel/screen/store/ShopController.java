/*
 * Carries out the shop overlay's two actions. back fires the event type given at construction, if
 * there is one, on the game event bus. buy requests the stage_two ad when ad settings exist and
 * then clears the overlay.
 */
package de.qx.tellerel.screen.store;

import de.tellerel.AdGate;
import de.tellerel.TellerelGame;
import de.qx.tellerel.events.EventType;

class ShopController {
    private final TellerelGame game;
    private final EventType stage;
    private final ShopModel model;

    ShopController(final TellerelGame game, EventType stage) {
        this.game = game;
        this.stage = stage;
        this.model = new ShopModel();
    }

    void back() {
        if (stage != null) {
            game.getEventBus().createEvent(stage);
        }
    }

    void buy() {
        AdGate settings = game.getSettings();
        if (settings != null) {
            settings.showAdForTag("stage_two");
        }
        game.getScreenManager().clearOverlay();
    }
}
