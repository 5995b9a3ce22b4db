/*
 * Starts the desktop build. It reads an optional level argument and wires the game with fake
 * statistics, no ads and no game services. Links open through libGDX's net module. It then runs
 * the game in an LWJGL3 window.
 */
package de.tellerel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import de.qx.tellerel.statistic.FakeStatisticsFacade;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Desktop start: builds StageTestGame as AndroidStarter does, with the desktop's services, in an
 * 800x480 window. A level file given as the first argument is opened directly.
 */
public class DesktopStarter {

	public static void main(String[] args) {
		StartupSettings settings = new StartupSettings();
		// Only the first argument is used, and any further ones are ignored.
		if (args.length > 0) {
			settings.setLevel(args[0]);
		}

		StageTestGame game = new StageTestGame(settings, new FakeStatisticsFacade(), new NoOpAdFacade(null), new PlatformLinks() {
			@Override
			public void openTwitter(String name) {
				Gdx.net.openURI("https://twitter.com/" + name);
			}

			@Override
			public void shareTwitter(String tweet) {
				try {
					// Encoding fails only on the charset name. Here the failure is logged and no
					// link opens, where ApplicationContextHolder throws instead.
					Gdx.net.openURI("https://twitter.com/intent/tweet?text=" + URLEncoder.encode(tweet, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					Gdx.app.error("DesktopStarter", "cannot encode tweet", e);
				}
			}

			@Override
			public void openUrl(String url) {
				Gdx.net.openURI(url);
			}
		});
		game.setSettings(new DefaultSettings());
		game.setGameServices(new NoOpGameServicesClient());

		Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
		cfg.setTitle("Tellerel");
		cfg.setWindowedMode(800, 480);
		// This constructor runs the game loop, so the settings and services must be set before
		// this line.
		new Lwjgl3Application(game, cfg);
	}
}
