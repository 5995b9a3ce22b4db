package de.tellerel;

/**
 * Held by the game through setFacebook. create() never sets one, so getFacebook() returns null
 * until a caller does.
 */
public interface FacebookFacade {
   void login();

   void publishLevelStory(String stageKey, String levelFile, int stars, float time);

   void logout();

   boolean isLoggedIn();

   void shareStoreLink();

   boolean canPresentShareDialog();
}
