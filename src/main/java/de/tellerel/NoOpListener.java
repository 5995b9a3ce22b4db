package de.tellerel;

import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.TriggerEvent;

/**
 * Fallback used by create() when no listener was set. It ignores every event, never reports done
 * and never blocks.
 */
public class NoOpListener implements GameListener {
   @Override
   public void start() {
   }

   @Override
   public void stop() {
   }

   @Override
   public void update(float delta) {
   }

   @Override
   public void pause() {
   }

   @Override
   public void dispose() {
   }

   @Override
   public boolean isDone() {
      return false;
   }

   @Override
   public void setActive(boolean active) {
   }

   @Override
   public boolean isBlocking() {
      return false;
   }

   @Override
   public void reset() {
   }

   @Override
   public void clear() {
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
