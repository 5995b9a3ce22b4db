package de.qx.tellerel.stage;

import de.tellerel.PlatformLinks;
import de.tellerel.DefaultSettings;
import de.tellerel.GdxTestSupport;
import de.tellerel.StageTestGame;
import de.tellerel.screen.GameScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * The desktop start as DesktopStarter builds it (unpaid billing, no saves), driven frame by frame
 * on the headless application. It records the purchases asked for and the links opened.
 */
public final class DesktopGame {
	public final StageTestGame game;
	public final List<String> purchases = new ArrayList<>();
	public final List<String> links = new ArrayList<>();

	public DesktopGame() {
		GdxTestSupport.startWithoutSaves();
		game = GdxTestSupport.createGame(new PlatformLinks() {
			@Override
			public void openTwitter(String name) {
			}

			@Override
			public void shareTwitter(String tweet) {
			}

			@Override
			public void openUrl(String url) {
				links.add(url);
			}
		}, new DefaultSettings() {
			@Override
			public void showAdForTag(String tag) {
				purchases.add(tag);
				super.showAdForTag(tag);
			}
		});
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			game.render();
		}
	}

	/** Renders until a screen of the type is active, as the loading screen hands over to it. */
	public <T> T await(Class<T> type) {
		GdxTestSupport.renderUntil(game,
				() -> type.isInstance(game.getScreen()) && ((GameScreen) game.getScreen()).isActive());
		return type.cast(game.getScreen());
	}
}
