/*
 * Read-only build and feature settings that SavegameManager.loadSettings fills from the bundled
 * game.conf.json by reflective JSON reading, since the class has no setters. The string constants
 * are plain values; nothing in this class checks a field against them.
 */
package de.qx.tellerel.savegame;

public class Settings {

	/**
	 * ACHIEVEMENT_BACKEND_GOOGLE and IAB_BACKEND_GOOGLE hold the same string, so a value alone
	 * does not show which group it came from.
	 */
	public static final String ACHIEVEMENT_BACKEND_GOOGLE = "google";
	public static final String ACHIEVEMENT_BACKEND_NONE = "";
	public static final String BUILD_DEV = "dev";
	public static final String BUILD_PRODUCTION = "prod";
	public static final String IAB_BACKEND_AMAZON = "amazon";
	public static final String IAB_BACKEND_FORTUMA = "fortumo";
	public static final String IAB_BACKEND_GOOGLE = "google";
	public static final String IAB_BACKEND_NONE = "";
	public static final String IAB_BACKEND_SLIDEME = "slideme";
	public static final String IAB_BACKEND_YANDEX = "yandex";

	private String achievementsBackend;
	private boolean achievementsBackendAutoLogin;
	/**
	 * The wait and completeness numbers carry no unit here; a field absent from the file keeps its
	 * Java default of 0, false or null, and premium stays false unless the file sets it.
	 */
	private int adInterstitialIntervalWait;
	private int adInterstitialInitialWait;
	private String build;
	private boolean checkBuild;
	/**
	 * The expiration flag and date string are only stored; this class never parses the date.
	 */
	private boolean checkExpirationDate;
	private String expirationDate;
	private String iabBackend;
	private int nagInitialWait;
	private int nagIntervalWait;
	private int nagMinimumCompleteness;
	private String versionCode;
	private String versionName;
	private boolean premium = false;

	public boolean isAchievementsBackendAutoLogin() { return achievementsBackendAutoLogin; }

	public String getAchievementsBackend() { return achievementsBackend; }

	public boolean isPremium() {
		return premium;
	}

	public String getIabBackend() { return iabBackend; }

	public String getBuild() { return build; }

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionName() { return versionName; }

	public boolean isCheckBuild() { return this.checkBuild; }

	public boolean isCheckExpirationDate() { return checkExpirationDate; }

	public String getExpirationDate() { return expirationDate; }

	public int getAdInterstitialInitialWait() { return adInterstitialInitialWait; }

	public int getAdInterstitialIntervalWait() { return adInterstitialIntervalWait; }

	public int getNagInitialWait() {
		return nagInitialWait;
	}

	public int getNagIntervalWait() {
		return nagIntervalWait;
	}

	public int getNagMinimumCompleteness() {
		return nagMinimumCompleteness;
	}
}
