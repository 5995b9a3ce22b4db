package de.tellerel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Receives the response to the build POST sent by TellerelGame.sendBuildStats.
 */
class BuildCheckListener implements Net.HttpResponseListener {
   final TellerelGame game;

   BuildCheckListener(TellerelGame game) {
      this.game = game;
   }

   // Quits the application when the server reports this build as not allowed
   @Override
   public void handleHttpResponse(Net.HttpResponse httpResponse) {
      try {
         // Only a 200 reply is examined. Other statuses, unparsable JSON and a missing "allowed"
         // key all leave the app running.
         if (200 == httpResponse.getStatus().getStatusCode()) {
            String content = httpResponse.getResultAsString();
            JsonReader reader = new JsonReader();
            JsonValue json = reader.parse(content);
            boolean allowed = json.getBoolean("allowed");
            if (!allowed) {
               System.exit(1);
            }
         }
      } catch (Exception ignored) {
      }

   }

   @Override
   public void failed(Throwable t) {
      Gdx.app.debug("Tellerel", t.toString());
   }

   @Override
   public void cancelled() {
   }
}
