/*
 * A one-shot scene2d action that marks the moment a time medal lands. It posts a TIME_MEDAL_SHOWN
 * event, starts a pooled medal particle burst centred on the medal image, and plays the clock
 * thump sound.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import de.qx.tellerel.events.EventType;

class MedalThumpAction extends Action {

    final WinScreen screen;
    final Image image;

    MedalThumpAction(WinScreen screen, Image image) {
        this.screen = screen;
        this.image = image;
    }

    @Override
    public boolean act(float delta) {

        this.screen.getEventBus().createEvent(EventType.TIME_MEDAL_SHOWN).setPosition(new Vector2(image.getImageWidth() / 2f, image.getImageHeight() / 2f));

        // The effect is added to the screen's effects list, so WinScreen.update returns it to this
        // pool once it completes.
        ParticleEffectPool.PooledEffect effect = screen.medalEffectPool.obtain();
        effect.setPosition(image.getX() + image.getImageWidth() / 2,image.getY() + image.getImageHeight() / 2 );
        screen.effects.add(effect);

        screen.game.getFileManager().playSound("ui_clock_thump");


        // Returning true ends the action after its first act call, so the event, effect and sound
        // fire exactly once.
        return true;
    }

}
