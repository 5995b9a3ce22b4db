package de.tellerel;

/**
 * The platform's outbound links: a Twitter profile, a tweet to share and a web address.
 */
public interface PlatformLinks {

	public void openTwitter(String name);

	public void shareTwitter(String tweet);

	public void openUrl(String url);
}
