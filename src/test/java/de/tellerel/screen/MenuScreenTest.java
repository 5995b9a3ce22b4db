/*
 * Drives the menu screen of a headless libGDX game and checks what its buttons do. Each test
 * starts a fresh game with recording links, audio and ad tags, then renders until the main panel
 * has slid in and stopped. Buttons are found by the type of listener attached to them and tapped
 * through the UI stage, followed by one rendered frame. The tests check the recorded calls, the
 * saved options and the panel positions. Tests that replace Gdx.app or Gdx.input put the old ones
 * back in a finally block.
 */
package de.tellerel.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.tellerel.savegame.Options;
import de.qx.tellerel.savegame.SavegameManager;
import de.qx.tellerel.screen.level.LevelScreen;
import de.qx.tellerel.screen.levelselect.LevelInfo;
import de.qx.tellerel.screen.stageselect.StageSelectScreen;
import de.tellerel.DefaultSettings;
import de.tellerel.GdxTestSupport;
import de.tellerel.RecordingAudio;
import de.tellerel.RecordingLinks;
import de.tellerel.StageTestGame;

public class MenuScreenTest {

	private final RecordingLinks links = new RecordingLinks();
	private final RecordingAudio audio = new RecordingAudio();
	/**
	 * Tags passed to showAdForTag by the settings below; the remove-ads button is expected to add
	 * exactly "ad_removal" here.
	 */
	private final List<String> purchases = new ArrayList<String>();
	private StageTestGame game;
	private MenuScreen menu;

	@Before
	public void setUp() {
		GdxTestSupport.startWithoutSaves();
		audio.install();
		startGame();
	}

	@After
	public void tearDown() {
		audio.uninstall();
	}

	private void startGame() {
		// May run twice in one test: the second call replaces game and menu with a new game that
		// starts from the saves the first one left.
		game = GdxTestSupport.createGame(links, new DefaultSettings() {
			@Override
			public void showAdForTag(String tag) {
				purchases.add(tag);
			}
		});
		GdxTestSupport.renderUntil(game, () -> game.getScreen() instanceof MenuScreen);
		menu = (MenuScreen) game.getScreen();
		settle(menu.mainPanel);
	}

	/** Renders until the panel has slid in and stopped. */
	private void settle(AnimatedPanel panel) {
		// A panel that is still sliding has actions, so it does not count as settled even while
		// visible.
		GdxTestSupport.renderUntil(game, () -> panel.panel.isVisible() && !panel.panel.hasActions());
	}

	private Actor find(Class<? extends EventListener> listenerType) {
		return find(menu.uiStage.getRoot(), listenerType);
	}

	/**
	 * Depth-first search that checks an actor's own listeners before its children's and returns
	 * the first match in child order. It returns null when no actor has such a listener, and
	 * callers pass that straight on.
	 */
	private static Actor find(Actor actor, Class<? extends EventListener> listenerType) {
		for (EventListener listener : actor.getListeners()) {
			if (listenerType.isInstance(listener)) {
				return actor;
			}
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				Actor found = find(child, listenerType);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the listener object itself rather than its actor, so a test can reach the panel it
	 * controls, such as CreditsBackListener.menu.
	 */
	private <T extends EventListener> T listener(Class<T> listenerType) {
		for (EventListener listener : find(listenerType).getListeners()) {
			if (listenerType.isInstance(listener)) {
				return listenerType.cast(listener);
			}
		}
		return null;
	}

	private AnimatedPanel optionsPanel() {
		// The options panel is reached through the menu field of the sound toggle, which sits on
		// that panel.
		return ((SoundButton) menu.soundToggle).menu;
	}

	/** A tap on the actor's centre, through the menu's UI stage. */
	private void tap(Actor actor) {
		// The centre is taken in the actor's own coordinates, e.g. (50, 20) for a 100 by 40
		// button. It is then converted to stage and then to screen coordinates, because
		// Stage.touchDown and touchUp take screen coordinates.
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		menu.uiStage.stageToScreenCoordinates(point);
		menu.uiStage.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
		menu.uiStage.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
		game.render();
	}

	@Test
	public void playOpensTheIntroductionLevelOnTheFirstStartAndStageSelectionLater() {
		final List<String> started = new ArrayList<String>();
		game.getEventBus().addListener(new de.qx.tellerel.events.EventListener() {
			@Override
			public boolean handleEvent(EntityEvent event) {
				if (event.getType() == EventType.LEVEL_START) {
					started.add(((LevelInfo) event.getData()).getUuid());
				}
				return false;
			}

			@Override
			public boolean handleEvent(TriggerEvent event) {
				return false;
			}
		});
		tap(find(PlayClickListener.class));
		GdxTestSupport.renderUntil(game, () -> game.getScreen() instanceof LevelScreen && !started.isEmpty());
		// With no saves the first Play starts the introduction level; the events list is checked
		// only once it is non-empty.
		assertEquals("introduction_01", started.get(0));
		// the level's music takes over from the main theme
		GdxTestSupport.renderUntil(game, () -> audio.contains("pause tellerel_main_theme.mp3"));
		assertTrue(audio.contains("play music_jungle_loop.mp3"));

		// Restarting reads the progress saved by the first run, so Play now leads to stage
		// selection.
		startGame();
		tap(find(PlayClickListener.class));
		GdxTestSupport.renderUntil(game, () -> game.getScreen() instanceof StageSelectScreen);
	}

	@Test
	public void theOptionTogglesFlipShowAreSavedAndApplied() {
		tap(find(OptionsClickListener.class));
		settle(optionsPanel());
		// Each toggle is tapped once from its default, which gives the values asserted below.
		tap(menu.soundToggle);
		tap(menu.ambientToggle);
		tap(menu.musicToggle);
		tap(menu.detailToggle);
		tap(menu.visionToggle);

		// A new SavegameManager reads the options back from storage, so the taps must have saved
		// them, not only changed the menu.
		Options saved = new SavegameManager().loadOptions();
		assertFalse(saved.isSoundOn());
		assertFalse(saved.isAmbientOn());
		assertFalse(saved.isMusicOn());
		assertEquals(2, saved.getDetail());
		assertEquals(1, saved.getVision());
		assertEquals(1, menu.soundToggle.index);
		assertEquals(1, menu.musicToggle.index);
		assertEquals(1, menu.detailToggle.index);
		assertEquals(1, menu.visionToggle.index);

		// the theme fades out and pauses; the muted effects play no click for the back button
		GdxTestSupport.renderUntil(game, () -> audio.contains("pause tellerel_main_theme.mp3"));
		// Only the calls made after this point, by the back tap, are searched for the click sound.
		int calls = audio.calls.size();
		tap(find(OptionsBackListener.class));
		assertFalse(audio.calls.subList(calls, audio.calls.size()).contains("play ui_menu_select.mp3"));
		settle(menu.mainPanel);

		tap(find(OptionsClickListener.class));
		settle(optionsPanel());
		// Cleared so that the check below sees only the second music tap, which turns the music
		// back on.
		audio.calls.clear();
		tap(menu.musicToggle);
		assertTrue(audio.contains("play tellerel_main_theme.mp3"));
	}

	@Test
	public void theCreditLinksOpenTheirAddressesAndBackReturns() {
		tap(find(CreditsClickListener.class));
		settle(listener(CreditsBackListener.class).menu);
		tap(find(StudioLinkListener.class));
		tap(find(ArtistLinkListener.class));
		tap(find(ComposerLinkListener.class));
		assertTrue(links.opened.toString(), links.opened.contains("openTwitter examplestudio"));
		assertTrue(links.opened.contains("openTwitter exampleartist"));
		assertTrue(links.opened.contains("openUrl http://www.composer.example/"));

		tap(find(CreditsBackListener.class));
		settle(menu.mainPanel);
	}

	@Test
	public void theBottomButtonsShareOpenAndAskForThePurchase() {
		tap(find(ShareClickListener.class));
		assertTrue(links.opened.get(0).startsWith("shareTwitter Check out #tellerel"));
		tap(find(PremiumClickListener.class));
		assertEquals("openUrl https://play.google.com/store/apps/details?id=com.example.game.premium", links.opened.get(1));
		tap(find(RemoveAdsClickListener.class));
		assertEquals("[ad_removal]", purchases.toString());
		assertFalse(new SavegameManager().loadOptions().isRemoveAds());

		assertFalse(find(AuthClickListener.class).isVisible());
		assertFalse(find(FacebookLoginClickListener.class).isVisible());
		assertFalse(find(FacebookLogoutClickListener.class).isVisible());
	}

	@Test
	public void backReturnsToTheMainPanelAndExitsFromIt() {
		final Application app = Gdx.app;
		final Input input = Gdx.input;
		final List<String> exits = new ArrayList<String>();
		// A one-element array lets the test change the flag while the anonymous MockInput reads
		// it.
		final boolean[] back = { false };
		// Every Application method is passed on to the real one except exit, which is only
		// recorded.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
				(proxy, method, args) -> {
					if (method.getName().equals("exit")) {
						exits.add("exit");
						return null;
					}
					return method.invoke(app, args);
				});
		Gdx.input = new MockInput() {
			@Override
			public boolean isKeyJustPressed(int key) {
				// Reports the back key as just pressed only while the flag is set.
				return key == Input.Keys.BACK && back[0];
			}
		};
		try {
			tap(find(OptionsClickListener.class));
			settle(optionsPanel());
			// One frame with back pressed closes the options panel. The flag is cleared before
			// settling, because a back press on the main panel exits.
			back[0] = true;
			game.render();
			back[0] = false;
			settle(menu.mainPanel);
			assertFalse(optionsPanel().panel.isVisible());
			assertTrue(exits.isEmpty());

			// Back on the main panel exits, and exactly one exit is expected.
			back[0] = true;
			game.render();
			assertEquals(1, exits.size());
		} finally {
			Gdx.app = app;
			Gdx.input = input;
		}
	}

	@Test
	public void thePanelsSlideInAndOutWithTheirSound() throws InterruptedException {
		AnimatedPanel options = optionsPanel();
		// The sound manager plays an event's sound at most once per 150 ms of real time.
		Thread.sleep(200);
		audio.calls.clear();
		tap(find(CreditsClickListener.class));
		assertTrue(audio.calls.toString(), audio.contains("play ui_menu_slide.mp3"));
		// Renders until the main panel has slid out. It then rests 300 units below its base
		// position.
		GdxTestSupport.renderUntil(game, () -> !menu.mainPanel.panel.isVisible());
		assertEquals(menu.mainPanel.baseY - 300, menu.mainPanel.panel.getY(), 0.01f);
		settle(listener(CreditsBackListener.class).menu);

		Thread.sleep(200);
		audio.calls.clear();
		tap(find(CreditsBackListener.class));
		settle(menu.mainPanel);
		assertTrue(audio.contains("play ui_menu_slide.mp3"));
		assertEquals(menu.mainPanel.baseY, menu.mainPanel.panel.getY(), 0.01f);
		// This test never opens the options panel, so it stays hidden.
		assertFalse(options.panel.isVisible());
	}
}
