/*
 * Declares showing an ad by tag, plus queries on ad readiness, per-stage blocking, ad removal and
 * premium status.
 */
package de.tellerel;

import de.qx.tellerel.screen.stageselect.StageId;

public interface AdGate {
	void showAdForTag(String adTag);
	boolean isAdReady();
	boolean isAdBlockedOn(StageId stageId);
	boolean isAdsRemoved();
	boolean isPremium();
}
