package de.tellerel;

/**
 * Interface to the ad controller
 */
public interface AdBridge {
	/**
	 * Each method addresses one ad by its string id.
	 */
	void showAd(String id);
	void hideAd(String id);
	void destroyAd(String id);
}
