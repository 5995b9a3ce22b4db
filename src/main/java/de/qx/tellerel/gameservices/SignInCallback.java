package de.qx.tellerel.gameservices;

/**
 * Hears the results of GameServicesHelper's sign-in and sign-out.
 */
public interface SignInCallback {

	public void onSignInFailed();

	public void onSignInSucceeded();

	public void onSignOutSucceeded();
}
