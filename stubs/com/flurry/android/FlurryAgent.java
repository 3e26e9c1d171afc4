// Stand-in for the Flurry analytics service, which is not part of this build: it writes each event
// to standard output instead of sending it.
package com.flurry.android;

import java.util.Map;

public class FlurryAgent {
	public static void logEvent(String eventId, Map<String, String> parameters) {
		System.out.println("FlurryAgent event " + eventId + " " + parameters);
	}
}
