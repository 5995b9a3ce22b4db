/*
 * Listens for level events and reports them as form-encoded POST requests to a statistics server
 * whose base URL and mode are read from statistics.conf.json at construction. startSession and
 * registerUser are called from outside, while startLevel and endLevel run from handleEvent.
 * Responses arrive asynchronously: session.php returns the id kept in currentSession, and
 * level_start.php returns the id kept in currentLevel. Later requests send whatever those fields
 * hold at that moment, which is -1 until a response has been parsed. Every request identifies the
 * player by a UUID kept in preferences.
 */
package de.qx.tellerel.statistic;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.TimeUtils;

import de.qx.util.UuidGenerator;
import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.tellerel.math.Strings;
import de.qx.tellerel.screen.levelselect.LevelInfo;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Statistics Manager will handle statistic events and convert them to data
 * transactions to the server to save data.
 */
public class StatisticsManager implements EventListener {

	public static final String TAG = "StatisticsManager";

	public static final String USER_UUID = "user_uuid";

	/**
	 * Written from the response callback of startSession and read by later requests. -1 means no
	 * session id has been received yet, or the last 200 response body was not an integer.
	 */
	int currentSession = -1;

	/**
	 * Set from the level_start.php response and sent as the id in level_end.php. It is -1 until a
	 * response parses, and -1 again after a 200 response that does not.
	 */
	int currentLevel = -1;

	final StatisticsConfiguration statisticsConfiguration;

	public StatisticsManager() {
		super();
		// The configuration is parsed once here so the field can be final; any error reading or
		// parsing the file comes out of the constructor.
		statisticsConfiguration = parseConfiguration();
	}

	/**
	 * Start Session
	 */
	public void startSession() {
		final String playerId = this.createPlayerId();

		Gdx.app.log(
				TAG,
				Strings.format("starting session for user '%s' in mode '%s'",
						"%s", playerId, statisticsConfiguration.getMode()));

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("user", playerId);
		parameters.put("mode", statisticsConfiguration.getMode());

		// The request goes to the configured base URL plus "session.php", and the body of the
		// reply is parsed as a bare integer session id.
		Net.HttpRequest request = createPostRequest("session.php", parameters);

		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				int statusCode = httpResponse.getStatus().getStatusCode();
				// A non-200 reply leaves currentSession as it was, while a 200 reply whose body is
				// not an integer resets it to -1.
				if (HttpURLConnection.HTTP_OK == statusCode) {
					String result = httpResponse.getResultAsString();
					try {
						currentSession = Integer.parseInt(result);
						Gdx.app.log(
								TAG,
								Strings.format(
										"started session with id '%s'", "%s",
										currentSession));
					} catch (Exception e) {
						currentSession = -1;
					}
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.log(
						TAG,
						Strings.format(
								"starting session for user '%s' in mode '%s' failed! (%s)",
								"%s", playerId,
								statisticsConfiguration.getMode(),
								t.toString()));
			}

			@Override
			public void cancelled() {
				Gdx.app.log(
						TAG,
						Strings.format(
								"starting session for user '%s' in mode '%s' was canceled!",
								"%s", playerId,
								statisticsConfiguration.getMode()));
			}
		});
	}

	/**
	 * Register User.
	 */
	public void registerUser() {
		final String playerId = this.createPlayerId();

		final Application.ApplicationType applicationType = Gdx.app.getType();
		// A null application type is passed on as a null os value instead of being dereferenced.
		final String os = applicationType != null ? applicationType.name()
				: null;
		// The int version is sent as its decimal string.
		final String appVersion = Integer.toString(Gdx.app.getVersion());

		Gdx.app.log(
				TAG,
				Strings.format(
						"registering user with uuid '%s', os '%s', version '%s' ",
						"%s", playerId, os, appVersion));

		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("id", playerId);
		parameters.put("os", os);
		parameters.put("version", appVersion);

		Net.HttpRequest request = createPostRequest("user.php", parameters);

		// The server reply is ignored; only failure and cancellation are logged.
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {

			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				// no actions necessary
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.log(
						TAG,
						Strings.format(
								"registering user with uuid '%s', os '%s', version '%s' failed. (%s)",
								"%s", playerId, os, appVersion, t.toString()));
			}

			@Override
			public void cancelled() {
				Gdx.app.log(
						TAG,
						Strings.format(
								"registering user with uuid '%s', os '%s', version '%s' was canceled!",
								"%s", playerId, os, appVersion));
			}
		});
	}

	/**
	 * Start PLayed/current level.
	 * 
	 * @param levelInfo
	 *            Level
	 */
	private void startLevel(final LevelInfo levelInfo) {
		final String playerId = this.createPlayerId();

		Gdx.app.log(TAG, Strings.format(
				"starting level '%s' for user '%s' in session '%s'", "%s",
				levelInfo.getName(), playerId, currentSession));

		Map<String, String> parameters = new HashMap<String, String>();
		// Sends currentSession as it is at this moment, so a level started before the session
		// response has been parsed is reported with session "-1".
		parameters.put("session", Integer.toString(currentSession));
		parameters.put("lvl_uuid", levelInfo.getUuid());
		parameters.put("lvl_name", levelInfo.getName());
		// The start time is the client clock in milliseconds since the epoch; endLevel takes the
		// matching end time from the same clock.
		parameters.put("start", Long.toString(TimeUtils.millis()));

		Net.HttpRequest request = createPostRequest("level_start.php",
				parameters);

		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				int statusCode = httpResponse.getStatus().getStatusCode();
				// As with sessions, a non-200 reply leaves currentLevel unchanged and an
				// unparsable body sets it to -1.
				if (HttpURLConnection.HTTP_OK == statusCode) {
					String result = httpResponse.getResultAsString();
					try {
						currentLevel = Integer.parseInt(result);
						Gdx.app.log(TAG, Strings.format(
								"started level with id '%s'", "%s",
								currentLevel));
					} catch (Exception e) {
						currentLevel = -1;
					}
				}
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.log(
						TAG,
						Strings.format(
								"starting level '%s' for user '%s' in session '%s' failed! (%s)",
								"%s", levelInfo.getName(), playerId,
								currentSession, t.toString()));
			}

			@Override
			public void cancelled() {
				Gdx.app.log(
						TAG,
						Strings.format(
								"starting level '%s' for user '%s' in session '%s' was canceled!",
								"%s", levelInfo.getName(), playerId,
								currentSession));
			}
		});
	}

	private void endLevel(final EndLevelType type, final Vector2 position) {
		final String playerId = this.createPlayerId();

		Gdx.app.log(TAG, Strings.format(
				"ending level for user '%s' in session '%s'", "%s", playerId,
				currentSession));

		Map<String, String> parameters = new HashMap<String, String>();
		// The level run is identified by the id from level_start.php rather than by name or UUID,
		// so the end is tied to whichever start response last set currentLevel.
		parameters.put("id", Integer.toString(currentLevel));
		parameters.put("type", type.getType());
		parameters.put("end", Long.toString(TimeUtils.millis()));
		// Only FAIL adds coordinates, so position must be non-null for it; WIN and RESTART ignore
		// the position. Both axes are scaled by 50, so a position of (1.5, -2) is sent as x "75.0"
		// and y "-100.0".
		if (EndLevelType.FAIL.equals(type)) {
			// add position for fail
			parameters.put("x", Float.toString(position.x
					* 50.0F));
			parameters.put("y", Float.toString(position.y
					* 50.0F));
		}
		Net.HttpRequest request = createPostRequest("level_end.php", parameters);

		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				// no actions necessary
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.log(
						TAG,
						Strings.format(
								"ending level for user '%s' in session '%s' failed! (%s)",
								"%s", playerId, currentSession, t.toString()));
			}

			@Override
			public void cancelled() {
				Gdx.app.log(
						TAG,
						Strings.format(
								"ending level for user '%s' in session '%s' failed! (cancelled)",
								"%s", playerId, currentSession));
			}
		});
	}

	/**
	 * Returns a unique player id. Creates a new one if there is no available.
	 * 
	 * @return userUuid
	 */
	private String createPlayerId() {
		// Preferences are read on every call, so every request in this class uses the single id
		// stored under USER_UUID.
		String userUuId = null;
		Preferences prefs = Gdx.app
				.getPreferences("de.qx.tellerel.premium.settings");
		userUuId = prefs.getString(USER_UUID);

		// check if uuid was given
		if (userUuId == null || userUuId.isEmpty()) {

			// create new uuid
			userUuId = UuidGenerator.randomUuid();
			prefs.putString(USER_UUID, userUuId);
			// save data
			prefs.flush();
		}

		return userUuId;
	}

	private StatisticsConfiguration parseConfiguration() {
		Json json = new Json(JsonWriter.OutputType.javascript);
		// Maps the internal asset statistics.conf.json onto StatisticsConfiguration, which
		// supplies getUrl and getMode.
		return json.fromJson(StatisticsConfiguration.class,
				Gdx.files.internal("statistics.conf.json"));
	}

	private Net.HttpRequest createPostRequest(String url,
			Map<String, String> parameters) {
		Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.POST);
		// The path is appended to the configured url with no separator added, so the configured
		// value must end with one, e.g. a base ending in "/" followed by "session.php".
		request.setUrl(statisticsConfiguration.getUrl() + url);
		// Encodes the map as a form body such as "user=abc&mode=test". Because the map is a
		// HashMap, the key order in the body is not fixed.
		String content = HttpParametersUtils.convertHttpParameters(parameters);
		request.setContent(content);
		return request;
	}

	@Override
	public boolean handleEvent(EntityEvent event) {
		// Dispatches by event type: LEVEL_START needs a LevelInfo as its data, the three end types
		// reuse the event position, and any other type is ignored.
		if (EventType.LEVEL_START == event.getType()) {
			// start level
			LevelInfo levelInfo = (LevelInfo) event.getData();
			startLevel(levelInfo);
		} else if (EventType.LEVEL_FAIL == event.getType()) {
			// level failed
			endLevel(EndLevelType.FAIL, event.getPosition());
		} else if (EventType.LEVEL_SUCCESSFUL == event.getType()) {
			// level won
			endLevel(EndLevelType.WIN, event.getPosition());
		} else if (EventType.UI_LEVEL_RESTART_REQUESTED == event.getType()) {
			endLevel(EndLevelType.RESTART, event.getPosition());
		}
		// Returns false for every event, whether it was reported or not.
		return false;
	}

	@Override
	public boolean handleEvent(TriggerEvent event) {
		// Trigger events are not reported.
		return false;
	}
}
