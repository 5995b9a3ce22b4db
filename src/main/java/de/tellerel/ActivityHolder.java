/*
 * Holds the Android Activity it is given, as a PlatformHandle.
 */
package de.tellerel;

import android.app.Activity;

public class ActivityHolder implements PlatformHandle {
	
	private Activity activity; 
	
	public ActivityHolder(Activity pActivity){
		this.activity = pActivity;
	}
	
}
