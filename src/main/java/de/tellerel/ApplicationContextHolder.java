package de.tellerel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Android's outbound links. It holds the application context, so each link opens its view intent
 * as a new task.
 */
public class ApplicationContextHolder implements PlatformLinks {

	private final Context context;

	public ApplicationContextHolder(Context context) {
		this.context = context;
	}

	@Override
	public void openTwitter(String name) {
		openUrl("https://twitter.com/" + name);
	}

	@Override
	public void shareTwitter(String tweet) {
		try {
			openUrl("https://twitter.com/intent/tweet?text=" + URLEncoder.encode(tweet, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.context.startActivity(intent);
	}
}
