/*
 * Forwards a click on the HUD's rewind button to the level model's onRestart, reaching the model
 * through the HUD it was built with.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class HudRestartClickListener extends ClickListener
{
    final LevelHud hud;

    HudRestartClickListener(LevelHud hud)
    {
        this.hud = hud;
    }
    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        this.hud.model.onRestart();
    }
}
