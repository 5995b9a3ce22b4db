/*
 * Builds the main menu's button group and animates its entry. build adds play, an achievements
 * button if available, options and credits to the inherited panel, each wired to a listener owned
 * by MenuScreen, then packs it. slideIn waits 0.55 seconds, posts the rock-slide event through
 * SlideInEventAction, makes the panel visible, then jumps it 300 units below its base position and
 * fades it up into place over one second.
 */
package de.tellerel.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import de.qx.tellerel.events.EventManager;
import de.qx.animation.NamedTextureRegion;

class MainMenuPanel extends AnimatedPanel {
	final NamedTextureRegion playRegion;
	final NamedTextureRegion backgroundRegion;
	final NamedTextureRegion achievementsRegion;
	final NamedTextureRegion optionsRegion;
	final NamedTextureRegion creditsRegion;
	final MenuScreen owner;
	
	MainMenuPanel(MenuScreen owner, EventManager eventManager, NamedTextureRegion playRegion, NamedTextureRegion backgroundRegion,
		NamedTextureRegion achievementsRegion, NamedTextureRegion optionsRegion, NamedTextureRegion creditsRegion) {
		super(eventManager);
		this.owner = owner;
		this.playRegion = playRegion;
		this.backgroundRegion = backgroundRegion;
		this.achievementsRegion = achievementsRegion;
		this.optionsRegion = optionsRegion;
		this.creditsRegion = creditsRegion;
	}

	@Override
	void build() {
		
		// Centres the panel on the play image, 4 units left of centre, at 118 below the lower
		// background's height; MenuScreen draws that background at y = -118, so the panel starts
		// at the background's top edge.
		panel.setPosition (owner.uiStage.getWidth()/2 - playRegion.getRegionWidth() / 2f - 4f, backgroundRegion.getRegionHeight() - 118f);
		Image play = new Image(new TextureRegionDrawable(playRegion));
		play.addListener(owner.playListener);
		panel.addActor(play);
		// The achievements button is added only when the game-services client reports it is
		// available.
		if (owner.game.getGameServices().isAvailable()) {
			Image achievements = new Image(new TextureRegionDrawable(achievementsRegion));
			achievements.addListener(owner.achievementsListener);
			panel.addActor(achievements);
		} 
		
		Image options = new Image (new TextureRegionDrawable(optionsRegion));
		options.addListener(owner.optionsListener);
		panel.addActor(options);
		
		Image credits = new Image (new TextureRegionDrawable(creditsRegion));
		credits.addListener(owner.creditsListener);
		panel.addActor(credits);
		
		panel.pack();
	}

	@Override
	void slideIn() {
		// The instant jump comes after Actions.visible(true), so the panel first appears at the
		// low point rather than at its base position.
		panel.addAction(
			Actions.sequence(
				Actions.delay(0.55f), new SlideInEventAction(this),
				Actions.visible(true), 
				Actions.moveTo(baseX, (baseY - 300f) ), 
				Actions.moveTo(baseX, baseY, 1f, Interpolation.fade)
			)
		);

	}

}
