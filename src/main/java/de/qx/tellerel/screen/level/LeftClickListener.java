/*
 * Forwards a click on the HUD's back button to the level model's onMenu, reading the model from
 * the stored HUD when the click happens.
 */
package de.qx.tellerel.screen.level;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class LeftClickListener extends ClickListener
{

    final LevelHud hud;

    LeftClickListener(LevelHud hud)
    {
        this.hud = hud;
    }
    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        this.hud.model.onMenu();
    }
}
