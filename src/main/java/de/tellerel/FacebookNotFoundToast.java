/*
 * Shows a short "Facebook App not found." toast; FacebookManager posts it to the UI thread when no
 * share dialog is available.
 */
package de.tellerel;

import android.widget.Toast;

class FacebookNotFoundToast implements Runnable {
	final FacebookManager manager;

	FacebookNotFoundToast(FacebookManager manager) {this.manager = manager;}

	@Override
	public void run() {
		Toast.makeText(manager.activity.getApplicationContext(), "Facebook App not found.", Toast.LENGTH_SHORT).show();
	}
}
