/*
 * Records which button the player pressed in the rating dialog, both as debug output and as a
 * statistics event.
 */
package de.tellerel;

import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;

class RateDialogListener implements DialogInterface.OnClickListener {
	final AndroidStarter starter;

	RateDialogListener(AndroidStarter starter) {this.starter = starter;}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// Positive, neutral and negative map to rate_yes, rate_maybe and rate_no, each logged with
		// null parameters; any other value logs nothing.
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				Gdx.app.debug("AndroidStarter", "rated yes");
				starter.statistics.logEvent("rate_yes", null);
				break;
			case DialogInterface.BUTTON_NEUTRAL:
				Gdx.app.debug("AndroidStarter", "rated neutral");
				starter.statistics.logEvent("rate_maybe", null);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				Gdx.app.debug("AndroidStarter", "rated no");
				starter.statistics.logEvent("rate_no", null);
				break;
			default:
				break;
		}
	}
}
