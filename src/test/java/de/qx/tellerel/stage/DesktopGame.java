package de.qx.tellerel.stage;

import static org.junit.Assert.fail;


import de.qx.tellerel.ads.AdFacade;
import de.qx.tellerel.statistic.FakeStatisticsFacade;
import de.tellerel.ActorScreen;
import de.tellerel.DefaultSettings;
import de.tellerel.GdxTestSupport;
import de.tellerel.NoOpListener;
import de.tellerel.StageTestGame;
import de.tellerel.StartupSettings;
import de.tellerel.screen.BaseScreen2;

import java.lang.reflect.Proxy;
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
		AdFacade ads = (AdFacade) Proxy.newProxyInstance(AdFacade.class.getClassLoader(), new Class<?>[] { AdFacade.class },
				(proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
		game = new StageTestGame(new StartupSettings(), new FakeStatisticsFacade(), ads, new ActorScreen() {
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
		});
		game.setSettings(new DefaultSettings() {
			@Override
			public void showAdForTag(String tag) {
				purchases.add(tag);
				super.showAdForTag(tag);
			}
		});
		game.setEventListener(new NoOpListener());
		game.create();
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			game.render();
		}
	}

	/** Renders until a screen of the type is active, as the loading screen hands over to it. */
	public <T> T await(Class<T> type) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			game.render();
			if (type.isInstance(game.getScreen()) && ((BaseScreen2) game.getScreen()).isActive()) {
				return type.cast(game.getScreen());
			}
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("no active " + type.getSimpleName() + " but " + game.getScreen());
		return null;
	}
}
