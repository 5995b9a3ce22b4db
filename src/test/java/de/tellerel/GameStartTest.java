/*
 * Starts the whole game headlessly and checks what its start does. It covers the loading-to-menu
 * sequence, statistics calls to a local StatisticsServer, the start count in the save data, and
 * opening a level file directly. Each test begins from empty save data. Tests advance the game
 * with GdxTestSupport.renderUntil, which fails after 60 s.
 */
package de.tellerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

import de.qx.tellerel.savegame.Options;
import de.qx.tellerel.savegame.SavegameManager;
import de.qx.tellerel.screen.level.LevelScreen;
import de.qx.tellerel.screen.levelselect.MapScreen;
import de.qx.tellerel.screen.stageselect.StageId;
import de.qx.tellerel.statistic.FakeStatisticsFacade;
import de.qx.tellerel.statistic.server.StatisticsServer;
import de.tellerel.screen.GameScreen;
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
		// Right after create() the loading screen is current, before any frame is rendered.
		assertTrue(game.getScreen() instanceof LoadingScreen);

		GdxTestSupport.renderUntil(game, () -> game.getScreen() instanceof MenuScreen);
		assertTrue(((MenuScreen) game.getScreen()).isActive());
	}

	@Test
	public void createRegistersTheUserAndStartsASessionAtTheStatisticsServer() throws Exception {
		// a free port in place of the configured one, which may be taken on the machine
		int port;
		// Binding port 0 lets the OS pick a free port. The socket is closed again so the
		// StatisticsServer can bind that same port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		File conf = File.createTempFile("statistics.conf", ".json");
		conf.deleteOnExit();
		// Copies the real statistics.conf.json but points every ":DEFAULT_PORT/" at ":port/", so
		// the game talks to this test's server.
		java.nio.file.Files.write(conf.toPath(), Gdx.files.internal("statistics.conf.json").readString("UTF-8")
				.replace(":" + StatisticsServer.DEFAULT_PORT + "/", ":" + port + "/").getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// The server writes each request it gets to this log, which the loop below reads.
		StatisticsServer server = new StatisticsServer(port, new PrintStream(log, true, "UTF-8"));
		server.start();
		final Files files = Gdx.files;
		try {
			// Only internal("statistics.conf.json") is redirected to the temporary copy. Every
			// other Files call reaches the real implementation.
			Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
					(proxy, method, args) -> method.getName().equals("internal") && "statistics.conf.json".equals(args[0])
							? files.absolute(conf.getPath()) : method.invoke(files, args));
			GdxTestSupport.createTellerelGame(new RecordingLinks(), new DefaultSettings());
			String calls = "";
			// Polls the log at most 400 times, 50 ms apart (about 20 s). It stops early once both
			// the user and session requests have been logged.
			for (int i = 0; i < 400 && !(calls.contains("/stats/user.php") && calls.contains("/stats/session.php")); i++) {
				Thread.sleep(50);
				calls = log.toString(StandardCharsets.UTF_8);
			}
			// The whole log is the failure message, so a failing run shows what the server
			// received.
			assertTrue(calls, calls.contains("/stats/user.php {") && calls.contains("os=HeadlessDesktop"));
			assertTrue(calls, calls.contains("/stats/session.php {") && calls.contains("mode=dev"));
		} finally {
			// Restored in finally so that later tests read the real files even if an assertion
			// failed.
			Gdx.files = files;
			server.stop();
		}
	}

	@Test
	public void everyStartIsCountedInTheSaveData() {
		GdxTestSupport.createTellerelGame(new RecordingLinks(), new DefaultSettings());
		// setUp cleared the save data, so these two creates give a start count of exactly 2.
		GdxTestSupport.createTellerelGame(new RecordingLinks(), new DefaultSettings());

		Options options = new SavegameManager().loadOptions();
		assertEquals(2, options.getStartCount());
		assertTrue(options.getLastStart() >= options.getFirstStartDate());
	}

	@Test
	public void aLevelFileOpensAtOnceItsMapPartIsSavedAndBackShowsStageOnesMap() throws Exception {
		File level = File.createTempFile("segment", ".lvl");
		level.deleteOnExit();
		// The level holds a player start, a roof block across the top, a block at the side, and an
		// active actuator whose argument is map_segment_01.
		String c = "{class:de.qx.entity.component.Base";
		java.nio.file.Files.write(level.toPath(), ("{entities:[{id:start,transformComponent:" + c + "TransformComponent,"
				+ "position:{x:400,y:80}},playerComponent:" + c + "PlayerComponent,color:2}},"
				+ "{id:roof,transformComponent:" + c + "TransformComponent,position:{x:0,y:448}},boxComponent:" + c
				+ "BoxComponent,boundingBoxSize:{x:800,y:32}},blockComponent:" + c + "BlockComponent,type:0}},"
				+ "{id:aside,transformComponent:" + c + "TransformComponent,position:{x:32,y:32}},boxComponent:" + c
				+ "BoxComponent,boundingBoxSize:{x:32,y:32}},blockComponent:" + c + "BlockComponent,type:1,color:2}},"
				+ "{id:found,transformComponent:" + c + "TransformComponent},actuatorComponent:" + c
				+ "ActuatorComponent,type:512,eventType:26,argument:map_segment_01,active:true}}]}")
				.getBytes(StandardCharsets.UTF_8));
		StartupSettings settings = new StartupSettings();
		// With a level path set, the game opens that level in place of the menu.
		settings.setLevel(level.getAbsolutePath());
		StageTestGame game = new StageTestGame(settings, new FakeStatisticsFacade(), new NoOpAdFacade(null), new RecordingLinks());
		game.setSettings(new DefaultSettings());
		game.setGameServices(new NoOpGameServicesClient());
		game.create();
		GdxTestSupport.renderUntil(game, () -> game.getScreen() instanceof LevelScreen && ((GameScreen) game.getScreen()).isActive());
		// Waits until the level's actuator has revealed map_segment_01. The next line checks that
		// this reveal was also saved for stage one.
		GdxTestSupport.renderUntil(game, () -> game.getStageManager().isMapSegmentVisible("map_segment_01"));
		assertTrue(new SavegameManager().loadStageStates().findStateForStage(StageId.STAGE_ONE).isMapSegmentVisible("map_segment_01"));

		// the HUD's back button, top left
		Gdx.input.getInputProcessor().touchDown(48, 20, 0, 0);
		// Down then up at window (48, 20) is a full tap on the HUD's back button.
		Gdx.input.getInputProcessor().touchUp(48, 20, 0, 0);
		GdxTestSupport.renderUntil(game, () -> game.getScreen() instanceof MapScreen && ((GameScreen) game.getScreen()).isActive());
		assertEquals(StageId.STAGE_ONE, game.getStageManager().getActiveStage());
	}
}
