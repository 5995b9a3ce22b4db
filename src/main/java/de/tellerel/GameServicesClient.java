package de.tellerel;

import de.qx.tellerel.events.EventListener;

/**
 * Achievements and scores backend. AndroidStarter installs either GoogleAchievementManager or
 * NoOpGameServicesClient.
 */
public interface GameServicesClient extends EventListener {

	public static final String[] ACHIEVEMENT_IDS = {
		"YOUR_ACHIEVEMENT_ID_1",
		"YOUR_ACHIEVEMENT_ID_2",
		"YOUR_ACHIEVEMENT_ID_3",
		"YOUR_ACHIEVEMENT_ID_4",
		"YOUR_ACHIEVEMENT_ID_5"
	};
	
	public void signIn();
	
	public void signOut();
	
	public void reportProgress(float val);
	
	/**
	 * AndroidStarter calls this before onGameStart.
	 */
	public void setAutoLogin(boolean enabled);
	
	public void showAchievements();
	
	public void showLeaderboards();
	
	public void unlockPending();
	
	public void submitScores();
	
	public boolean isSignedIn();
	
	public boolean isConnecting();

	/**
	 * false when there is no backend behind the client.
	 */
	public boolean isAvailable();

	/**
	 * Called once per frame by the game.
	 */
	public void update(float delta);

	public void onGameStart();
	
	public void onGameStop();
}
