/*
 * A GameServicesClient with no backend: every command returns at once and every query answers
 * false, so callers see no service and no signed-in player.
 */
package de.tellerel;

import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.TriggerEvent;

/**
 * Fallback used by create() when no listener was set. It ignores every event, is never signed in
 * and never connecting.
 */
public class NoOpGameServicesClient implements GameServicesClient {
   @Override
   public void signIn() {
   }

   @Override
   public void showAchievements() {
   }

   @Override
   public void update(float delta) {
   }

   @Override
   public void unlockPending() {
   }

   @Override
   public void submitScores() {
   }

   @Override
   public boolean isSignedIn() {
      return false;
   }

   @Override
   public void setAutoLogin(boolean enabled) {
   }

   @Override
   public boolean isConnecting() {
      return false;
   }

   @Override
   public void onGameStart() {
   }

   @Override
   public void onGameStop() {
   }

   /**
    * Progress is dropped, not queued, so nothing reported here reaches a service later.
    */
   @Override
   public void reportProgress(float val) {
   }

   @Override
   public void signOut() {
   }

   @Override
   public void showLeaderboards() {
   }

   @Override
   public boolean isAvailable() {
      // GoogleAchievementManager answers true here, and this is the query that separates the two
      // clients.
      return false;
   }

   @Override
   public boolean handleEvent(EntityEvent event) {
      return false;
   }

   @Override
   public boolean handleEvent(TriggerEvent event) {
      return false;
   }
}
