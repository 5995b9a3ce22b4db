/*
 * Stands in for a statistics backend by writing each event's name and then its parameters, one
 * entry per line, to the libGDX debug log, which only appears when the application's log level
 * includes debug output.
 */
package de.qx.tellerel.statistic;

import com.badlogic.gdx.Gdx;

import de.qx.tellerel.math.Strings;

import java.util.Map;

/**
 * FakeStatisticsFacade fakes the flurry interface by writing the events to the
 * debug log.
 */
public class FakeStatisticsFacade extends AbstractStatisticsFacade {
    private static final String TAG = "FakeFlurry";

    /**
     * The same builder is reused by mapToString for every event, so it is cleared first; without
     * that clear, each log line would repeat all earlier events' entries.
     */
    private StringBuilder builder = new StringBuilder();

    @Override
    public void logEvent(String name, Map<String, String> parameters) {
        Gdx.app.debug(TAG, "flurry event: " + name);
        Gdx.app.debug(TAG, mapToString(parameters));
    }

    private String mapToString(Map<String, String> parameters) {
        String result;
        // A null map logs as "empty", while an empty map produces an empty string.
        if (parameters == null) {
            result = "empty";
        } else {
            // delete the last data from the builder
            builder.delete(0, builder.length());

            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                builder.append(Strings.format("\t%s \t - %s \n", "%s", entry.getKey(), entry.getValue()));
            }

            result = builder.toString();
        }

        return result;
    }

}
