/*
 * Sends analytics events through FlurryAgent.logEvent, substituting a new empty HashMap when the
 * caller gives no parameter map.
 */
package de.qx.tellerel.statistic.flurry;

import com.flurry.android.FlurryAgent;

import de.qx.tellerel.statistic.AbstractStatisticsFacade;

import java.util.HashMap;
import java.util.Map;

public class FlurryStatisticFacade extends AbstractStatisticsFacade {

	@Override
	public void logEvent(String event, Map<String, String> parameters) {
		if (parameters == null) {
			// A fresh map per call, so no map is shared between events.
			parameters = new HashMap<String, String>();
			FlurryAgent.logEvent(event, parameters);
		} else {
			FlurryAgent.logEvent(event, parameters);
		}
	}

}
