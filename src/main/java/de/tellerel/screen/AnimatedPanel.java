/*
 * Base for menu panels that slide vertically in and out of view. show must run first: it builds
 * the content, records the built position as home, and parks the panel 300 units below it. slideIn
 * and slideOut then animate between those two points.
 */
package de.tellerel.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;

import de.qx.tellerel.events.EventManager;

abstract class AnimatedPanel {
    EventManager eventManager;
    protected VerticalGroup panel;
    protected float baseX;
    protected float baseY;

    protected AnimatedPanel(EventManager eventManager) {
        this.eventManager = eventManager;
        this.panel = new VerticalGroup();
        this.panel.setVisible(false);
    }

    VerticalGroup show() {
        build();
        this.baseX = panel.getX();
        this.baseY = panel.getY();
        this.panel.setY(baseY - 300);
        return this.panel;
    }

    void slideIn() {
        this.panel.addAction(Actions.sequence(Actions.delay(0.55f), Actions.visible(true),
                Actions.moveTo(baseX, baseY - 300), Actions.moveTo(baseX, baseY, 1f, Interpolation.fade)));
    }

    void slideOut() {
        // The event action is first in the sequence, so the event fires when the slide-out begins,
        // not when it ends.
        this.panel.addAction(Actions.sequence(new SlideOutEventAction(this), Actions.moveTo(baseX, baseY),
                Actions.moveTo(baseX, baseY - 300, 0.5f, Interpolation.fade), Actions.visible(false)));
    }

    abstract void build();
}
