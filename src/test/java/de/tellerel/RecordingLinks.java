package de.tellerel;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform links of a test: each call is recorded as "method argument".
 */
public class RecordingLinks implements PlatformLinks {
	public final List<String> opened = new ArrayList<String>();

	@Override
	public void openTwitter(String name) {
		opened.add("openTwitter " + name);
	}

	@Override
	public void shareTwitter(String tweet) {
		opened.add("shareTwitter " + tweet);
	}

	@Override
	public void openUrl(String url) {
		opened.add("openUrl " + url);
	}
}
