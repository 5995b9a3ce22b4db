/*
 * Credits panel for the menu screen. build positions the panel and creates one button per credit
 * region, each wired to its link listener, plus a close button wired to CreditsBackListener.
 * Sliding and visibility come from AnimatedPanel, and the listeners reach the game through the
 * owner field.
 */
package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import de.qx.animation.NamedTextureRegion;
import de.qx.tellerel.events.EventManager;

class CreditsMenu extends AnimatedPanel {
    final MenuScreen owner;
    final NamedTextureRegion studioRegion;
    final NamedTextureRegion backgroundRegion;
    final NamedTextureRegion closeRegion;
    final NamedTextureRegion artistRegion;
    final NamedTextureRegion composerRegion;

    CreditsMenu(MenuScreen owner, EventManager eventManager, NamedTextureRegion studioRegion, NamedTextureRegion backgroundRegion, NamedTextureRegion closeRegion,
                NamedTextureRegion artistRegion, NamedTextureRegion composerRegion) {
        super(eventManager);
        this.owner = owner;
        this.studioRegion = studioRegion;
        this.backgroundRegion = backgroundRegion;
        this.closeRegion = closeRegion;
        this.artistRegion = artistRegion;
        this.composerRegion = composerRegion;
    }

    @Override
    void build() {
        // Must be set inside build: AnimatedPanel.show reads this position right after build as
        // the slide target. The panel is centred on the width of studioRegion.
        this.panel.setPosition(this.owner.uiStage.getWidth() / 2 - studioRegion.getRegionWidth() / 2f, backgroundRegion.getRegionHeight() - 118);
        Button backButton = new Button(new TextureRegionDrawable(closeRegion));
        backButton.addListener(new CreditsBackListener(this));


        // Only the three link buttons go into this list, so the shuffle cannot move the back
        // button.
        Array<Button> popupBtns = new Array<Button>();
        Button studioBtn = new Button(new TextureRegionDrawable(studioRegion));
        studioBtn.addListener(new StudioLinkListener(this));
        popupBtns.add(studioBtn);

        Button artistBtn = new Button(new TextureRegionDrawable(artistRegion));
        artistBtn.addListener(new ArtistLinkListener(this));
        popupBtns.add(artistBtn);

        Button composerBtn = new Button(new TextureRegionDrawable(composerRegion));
        composerBtn.addListener(new ComposerLinkListener(this));
        popupBtns.add(composerBtn);

        // Randomizes the link button order on each build, so repeated builds can list the credits
        // in a different order.
        popupBtns.shuffle();

        // The bound of 3 matches the three buttons added above; adding a credit means raising it.
        for (int i = 0; i < 3; i++) {
            this.panel.addActor(popupBtns.get(i));
        }
        // Added after the loop, so the back button is always the last row.
        this.panel.addActor(backButton);

        // Sizes the group to its stacked buttons.
        this.panel.pack();
    }
}
