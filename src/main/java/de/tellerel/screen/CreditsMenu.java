package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import de.qx.animation.NamedTextureRegion;
import de.qx.tellerel.events.EventManager;

class CreditsMenu extends AnimatedPanel {
    final MenuScreen owner;
    final NamedTextureRegion musicRegion;
    final NamedTextureRegion headerRegion;
    final NamedTextureRegion closeRegion;
    final NamedTextureRegion artistRegion;
    final NamedTextureRegion backRegion;

    CreditsMenu(MenuScreen ourComp, EventManager listener, NamedTextureRegion musicRegion, NamedTextureRegion headerRegion, NamedTextureRegion closeRegion,
                NamedTextureRegion artistRegion, NamedTextureRegion backRegion) {
        super(listener);
        this.owner = ourComp;
        this.musicRegion = musicRegion;
        this.headerRegion = headerRegion;
        this.closeRegion = closeRegion;
        this.artistRegion = artistRegion;
        this.backRegion = backRegion;
    }

    @Override
    void build() {
        // Must be set inside build: AnimatedPanel.show reads this position right after build as
        // the slide target. The panel is centred on the width of musicRegion.
        this.panel.setPosition(this.owner.uiStage.getWidth() / 2 - musicRegion.getRegionWidth() / 2f, headerRegion.getRegionHeight() - 118);
        Button backButton = new Button(new TextureRegionDrawable(closeRegion));
        backButton.addListener(new CreditsBackListener(this));


        Array<Button> popupBtns = new Array<Button>();
        Button studioBtn = new Button(new TextureRegionDrawable(musicRegion));
        studioBtn.addListener(new StudioLinkListener(this));
        popupBtns.add(studioBtn);

        Button artistBtn = new Button(new TextureRegionDrawable(artistRegion));
        artistBtn.addListener(new ArtistLinkListener(this));
        popupBtns.add(artistBtn);

        Button composerBtn = new Button(new TextureRegionDrawable(backRegion));
        composerBtn.addListener(new ComposerLinkListener(this));
        popupBtns.add(composerBtn);

        // The three link buttons come in random order on every build.
        popupBtns.shuffle();

        // Adds exactly three buttons, matching the number added above.
        for (int i = 0; i < 3; i++) {
            this.panel.addActor(popupBtns.get(i));
        }
        // Added after the shuffle, so the close button always comes last.
        this.panel.addActor(backButton);

        this.panel.pack();
    }
}
