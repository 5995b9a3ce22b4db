package de.qx.tellerel.statistic;

/**
 * The statistics server settings read from statistics.conf.json: the base url (ending in "/")
 * that the endpoint names are appended to, and the mode sent with each session.
 */
public class StatisticsConfiguration {

	private String url;

	private String mode;

	public String getUrl() {
		return url;
	}

	public String getMode() {
		return mode;
	}
}
