/*
 * Fixed AdGate answers: ads always ready and removed, never premium, showing an ad does nothing,
 * and only stage one counts as ad-blocked.
 */
package de.tellerel;

import de.qx.tellerel.screen.stageselect.StageId;

public class DefaultSettings implements AdGate {
   @Override
   public boolean isAdReady() {
      return true;
   }

   @Override
   public void showAdForTag(String tag) {
   }

   @Override
   public boolean isAdsRemoved() {
      return true;
   }

   @Override
   public boolean isPremium() {
      return false;
   }

   @Override
   public boolean isAdBlockedOn(StageId id) {
      // Any id other than STAGE_ONE ends up false.
      boolean blocked = false;
      if (StageId.STAGE_ONE.equals(id)) {
         blocked = true;
      } else if (StageId.STAGE_TWO.equals(id)) {
         blocked = false;
      }

      return blocked;
   }
}
