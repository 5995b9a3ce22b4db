/*
 * Decides when ads appear: slot 0 drives full-screen interstitials and slot 1 the nag overlay, a
 * ShopScreen. update adds one attempt to both slots per whole second played, and showInterstitial
 * picks a slot whose thresholds have passed, resets it and makes sure the caller's event still
 * reaches the event bus. Each show, hide and request first checks that ads are enabled (Android,
 * not premium) and not removed in the options.
 */
package de.tellerel;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import de.qx.tellerel.events.EventType;
import de.qx.tellerel.savegame.Settings;
import de.qx.tellerel.screen.store.ShopScreen;
import de.qx.tellerel.screen.stageselect.StageId;

public class AdManager {
	
	private TellerelGame game;
	/**
	 * Index 0 is the interstitial slot, reset by showFlurryInterstitial; index 1 is the nag slot,
	 * reset on each nag path.
	 */
	private MedalTimes[] adSlots;
	/**
	 * Seconds carried over between update calls that have not yet added up to a whole tick.
	 */
	private float elapsedTime;

	public AdManager(TellerelGame pGame) {
		game = pGame;
		Settings settings = game.getSavegameManager().loadSettings();
		adSlots = new MedalTimes[2];
		adSlots[0] = new MedalTimes(0 /*gold N/A*/, settings.getAdInterstitialInitialWait(), settings.getAdInterstitialIntervalWait());
		// Slot 1 is built from the nag settings, slot 0 from the interstitial settings with 0 as
		// its first value.
		adSlots[1] = new MedalTimes(settings.getNagMinimumCompleteness(), settings.getNagInitialWait(), settings.getNagIntervalWait());
	}
	
	public void update(float delta) {
		elapsedTime += delta;
		// Strict comparison: a delta of 2.5 gives two increments and leaves 0.5, while a total of
		// exactly 1.0 waits for the next frame.
		while (1f<elapsedTime) {
			// for each second played, increment all slots attempt counters
			adSlots[0].incrementAttempts();
			adSlots[1].incrementAttempts();
			elapsedTime -= 1f;
		}
	}

	/**
	 * Only configures the ad facade for the given space; nothing is shown here.
	 */
	void requestAd(String id, String tag) {
		if (!isAdsEnabled()) {
			Gdx.app.debug("AdManager", "fetching ad canceled: can't have ads in this version");
		} else {
			Gdx.app.log("AdManager", "fetching ad " + id);
			if (!game.getSavegameManager().loadOptions().isRemoveAds()) {
				game.getAdFacade().configure(id, tag);
			} else {
				Gdx.app.debug("AdManager", "fetching ad canceled: ads removed");
			}
		}
	}

	public void requestScreenAd(String tag) {
		// don't use the auto-play ads for win/fail screen
		if ("ad size bottom".equals(tag)) {
			requestAd("win fail screen bottom", tag);
		} else {
			// Until slot 0 has shown an ad, the autoplay space is requested, and afterwards the
			// intro space; showFlurryInterstitial makes the same choice.
			if (adSlots[0].isCompleted()) {
				// which ad to use - autoplay or regular?
				requestAd("intro full screen", tag);
			} else {
				requestAd("full screen autoplay", tag);
			}

		}
	}

	public void showAd(String spaceId) {
		if (!isAdsEnabled()) {
			Gdx.app.debug("AdManager", "fetching ad canceled: can't have ads in this version");
		} else {
			if (!game.getSavegameManager().loadOptions().isRemoveAds()) {
				game.getAdFacade().show(spaceId);
			}
		}
	}

	public void hideAd(String spaceId) {
		if (!isAdsEnabled()) {
			Gdx.app.debug("AdManager", "hiding ad canceled: can't have ads in this version");
		} else {
			if (!game.getSavegameManager().loadOptions().isRemoveAds()) {
				game.getAdFacade().hide(spaceId);
			}
		}
	}
	
	/**
	 * Unlike showInterstitial, this checks neither isAdsEnabled nor the remove-ads option.
	 */
	public boolean hasAdToShow() {
		return canShowInitialAd(0) || canShowInitialAd(1) || canShowRegularAd(0) || canShowRegularAd(1);
	}
	
	/**
	 * Can be used to show an interstitial "ad". The ad type will be determined based on available conditions. 
	 * The event param is handed on to the event bus, directly or via the nag screen.
	 */
	public void showInterstitial(EventType event) {
		if (!isAdsEnabled()) {
			game.getEventBus().createEvent(event);
			return;
		}
		if (game.getSavegameManager().loadOptions().isRemoveAds()) {
			Gdx.app.debug("AdManager", "skipping interstitial: can't have ads in this version");
			game.getEventBus().createEvent(event);
			return;
		}
		// show nag or flurry ad?
		boolean showInitialBronze = canShowInitialAd(0);
		boolean showInitialSilver = canShowInitialAd(1);
		// The nag wins whenever slot 1 may show, even if slot 0 is due too; the regular branch
		// below uses the same priority, and slot 0 only gets its turn when slot 1 is not due.
		if (showInitialBronze && showInitialSilver) {
			Gdx.app.debug("AdManager", "showing initial nag interstitial");
			// Marking the slot completed and zeroing attempts moves it onto the regular interval,
			// so the next nag waits until attempts exceed the interval again.
			adSlots[1].setCompleted(true);
			adSlots[1].setAttempts(0);
			showNagInterstitial(event);
		} else if (showInitialBronze && !showInitialSilver) {
			showFlurryInterstitial(event);
		} else if (!showInitialBronze && showInitialSilver) {
			Gdx.app.debug("AdManager", "showing initial nag interstitial");
			adSlots[1].setCompleted(true);
			adSlots[1].setAttempts(0);
			showNagInterstitial(event);
		} else {
			boolean showBronze = canShowRegularAd(0);
			boolean showSilver = canShowRegularAd(1);
			if (showBronze && showSilver) {
				Gdx.app.debug("AdManager", "showing regular nag interstitial");
				adSlots[1].setCompleted(true);
				adSlots[1].setAttempts(0);
				showNagInterstitial(event);
			} else if (showBronze && !showSilver) {
				showFlurryInterstitial(event);
			} else if (!showBronze && showSilver) {
				Gdx.app.debug("AdManager", "showing regular nag interstitial");
				adSlots[1].setCompleted(true);
				adSlots[1].setAttempts(0);
				showNagInterstitial(event);
			} else {
				// No ad is due, so the event goes to the bus directly.
				game.getEventBus().createEvent(event);
			}
		}
	}

	private void showFlurryInterstitial(EventType event) {
		Gdx.app.debug("AdManager", "showing regular flurry interstitial");
		// which ad to use - autoplay or regular?
		boolean isIntroAd = adSlots[0].isCompleted();
		Gdx.app.debug("AdManager", "showing video adspace interstitial: " + !isIntroAd);
		if (isIntroAd) {
			showAd("intro full screen");
		} else {
			showAd("full screen autoplay");
		}
		adSlots[0].setAttempts(0);
		adSlots[0].setCompleted(true);
		// The event is posted right after the ad is requested; the nag path hands it to ShopScreen
		// instead.
		game.getEventBus().createEvent(event);
	}

	private void showNagInterstitial(EventType event) {
		game.getScreenManager().setOverlay(new ShopScreen(game, event));
	}

	/**
	 * Initial means the slot has not shown yet; it needs completeness times 100 above getGoldTime
	 * and attempts above getSilverTime. Example: completeness 0.25 gives 25, which must exceed the
	 * threshold, and a completeness of 0 can never pass a threshold of 0. Slot 1 is off while the
	 * settings block ads on STAGE_TWO.
	 */
	private boolean canShowInitialAd(int id) {
		if (id == 1) {
			if (game.getSettings().isAdBlockedOn(StageId.STAGE_TWO))
				return false;
		}
		return !adSlots[id].isCompleted() &&
			   100f * game.getStageManager().getStageCompleteness() > adSlots[id].getGoldTime() &&
			   adSlots[id].getAttempts() > adSlots[id].getSilverTime();
	}

	/**
	 * Regular means the slot has shown before; its attempts were reset to 0 then, so they count
	 * the seconds since that ad and must exceed getBronzeTime.
	 */
	private boolean canShowRegularAd(int id) {
		if (id == 1) {
			if (game.getSettings().isAdBlockedOn(StageId.STAGE_TWO))
				return false;
		}
		return (adSlots[id].isCompleted() &&
				100f * game.getStageManager().getStageCompleteness() > adSlots[id].getGoldTime() &&
				adSlots[id].getAttempts() > adSlots[id].getBronzeTime());
	}
	
	/**
	 * returns true, if the current platform/flavor allows for showing advertisements
	 */
	private boolean isAdsEnabled() {
		// Premium is read from the saved settings on each call rather than kept in a field.
		return Gdx.app.getType() == Application.ApplicationType.Android && !game.getSavegameManager().loadSettings().isPremium();
	}
}
