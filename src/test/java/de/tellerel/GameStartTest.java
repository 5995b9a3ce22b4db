package de.tellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

import de.qx.tellerel.savegame.Options;
import de.qx.tellerel.savegame.SavegameManager;
import de.qx.tellerel.statistic.server.StatisticsServer;
import de.tellerel.screen.LoadingScreen;
import de.tellerel.screen.MenuScreen;

public class GameStartTest {

	@Before
	public void setUp() {
		GdxTestSupport.startWithoutSaves();
	}

	@Test
	public void createShowsTheLoadingScreenAndThenTheMainMenu() {
		TellerelGame game = GdxTestSupport.createTellerelGame(new RecordingLinks(), new DefaultSettings());
		assertTrue(game.getScreen() instanceof LoadingScreen);

		GdxTestSupport.renderUntil(game, () -> game.getScreen() instanceof MenuScreen);
		assertTrue(((MenuScreen) game.getScreen()).isActive());
	}

	@Test
	public void createRegistersTheUserAndStartsASessionAtTheStatisticsServer() throws Exception {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		StatisticsServer server = new StatisticsServer(StatisticsServer.DEFAULT_PORT, new PrintStream(log, true, "UTF-8"));
		server.start();
		try {
			GdxTestSupport.createTellerelGame(new RecordingLinks(), new DefaultSettings());
			String calls = "";
			for (int i = 0; i < 100 && !(calls.contains("/stats/user.php") && calls.contains("/stats/session.php")); i++) {
				Thread.sleep(50);
				calls = log.toString(StandardCharsets.UTF_8);
			}
			assertTrue(calls, calls.contains("/stats/user.php {") && calls.contains("os=HeadlessDesktop"));
			assertTrue(calls, calls.contains("/stats/session.php {") && calls.contains("mode=dev"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void everyStartIsCountedInTheSaveData() {
		GdxTestSupport.createTellerelGame(new RecordingLinks(), new DefaultSettings());
		GdxTestSupport.createTellerelGame(new RecordingLinks(), new DefaultSettings());

		Options options = new SavegameManager().loadOptions();
		assertEquals(2, options.getStartCount());
		assertTrue(options.getLastStart() >= options.getFirstStartDate());
	}
}
