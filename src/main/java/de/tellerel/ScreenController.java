package de.tellerel;

/**
 * Held by the game through setController. create() never sets one, so getController() returns null
 * until a caller does.
 */
public interface ScreenController {
   void show();

   void showMessage(String title, String message, int value, float duration);

   void hide();

   boolean isFinished();

   void dispose();

   boolean isReady();
}
