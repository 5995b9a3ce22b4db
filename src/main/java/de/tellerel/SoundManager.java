/*
 * Plays sound effects in response to game events. The constructor loads every clip into a map
 * keyed by short ids and reads the saved sound option. handleEvent(EntityEvent) first throttles
 * each event type through canPlay(). It then picks a clip by event type, with random variants for
 * some events and a rising-pitch combo for destroyed blocks. handleEvent(TriggerEvent) plays
 * switch sounds behind its own 150 ms gate, which all trigger events share. dispose() releases
 * every clip and empties the map, after which playSound() plays nothing.
 */
package de.tellerel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.tellerel.screen.episode.CharacterType;
import de.qx.tellerel.math.Randoms;
import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;
import de.qx.entity.component.ActuatorComponent;
import de.qx.entity.component.BlockComponent;
import de.qx.entity.component.PlayerComponent;
import de.qx.entity.component.ViewComponent;

import java.util.HashMap;
import java.util.Map;

public class SoundManager implements EventListener {
  /**
   * nanoTime of the last BLOCK_DESTROYED event. It starts at 0, so the first destruction always
   * counts as a long gap.
   */
  private long lastDrownTime;
  /**
   * Counts block destructions in quick succession. It is capped at 6 and sets the pitch of the
   * destroy sound.
   */
  private int comboCount;

  /**
   * Scratch list that is cleared and refilled before every random pick.
   */
  private Array<String> candidateSounds = new Array<String>(true, 3);
  private HashMap<String, Sound> sounds = new HashMap<String, Sound>();
  /**
   * For each event type, the TimeUtils.millis() of its last accepted play. canPlay() uses it to
   * enforce a 150 ms gap.
   */
  private HashMap<EventType, Long> lastPlayed = new HashMap<EventType, Long>();
  /**
   * Starts at construction time, so trigger sounds in the first 150 ms are skipped.
   */
  private long lastSwitchTime = TimeUtils.millis();
  private boolean muted;

  public SoundManager(TellerelGame game) {
    // Sound starts muted when the saved options have sound turned off.
    muted = !game.getSavegameManager().loadOptions().isSoundOn();

    // The keys are the ids used by playSound() and the handlers. Some differ from the file names,
    // for example block_col_dstrd loads block_col_dstrd_1.mp3.
    sounds.put("block_col_wall_1", Gdx.audio.newSound(Gdx.files.internal("sound/block_col_wall_1.mp3")));
    sounds.put("block_col_wall_2", Gdx.audio.newSound(Gdx.files.internal("sound/block_col_wall_2.mp3")));
    sounds.put("block_col_wall_3", Gdx.audio.newSound(Gdx.files.internal("sound/block_col_wall_3.mp3")));

    sounds.put("block_col_skull", Gdx.audio.newSound(Gdx.files.internal("sound/block_col_skull.mp3")));
    sounds.put("block_col_idol", Gdx.audio.newSound(Gdx.files.internal("sound/block_col_idol.mp3")));
    sounds.put("block_col_dstrd", Gdx.audio.newSound(Gdx.files.internal("sound/block_col_dstrd_1.mp3")));
    sounds.put("block_col_dstrd_dbl", Gdx.audio.newSound(Gdx.files.internal("sound/block_col_dstrd_dbl.mp3")));

    sounds.put("block_col_color_1", Gdx.audio.newSound(Gdx.files.internal("sound/block_col_color_1.mp3")));
    sounds.put("block_col_color_2", Gdx.audio.newSound(Gdx.files.internal("sound/block_col_color_2.mp3")));

    sounds.put("level_replay_1", Gdx.audio.newSound(Gdx.files.internal("sound/level_replay_1.mp3")));
    sounds.put("level_replay_2", Gdx.audio.newSound(Gdx.files.internal("sound/level_replay_2.mp3")));
    sounds.put("level_restart", Gdx.audio.newSound(Gdx.files.internal("sound/level_restart_1.mp3")));
    sounds.put("level_start", Gdx.audio.newSound(Gdx.files.internal("sound/level_start_1.mp3")));
    sounds.put("level_end_star", Gdx.audio.newSound(Gdx.files.internal("sound/level_end_star.mp3")));
    sounds.put("level_fail", Gdx.audio.newSound(Gdx.files.internal("sound/level_fail.mp3")));
    sounds.put("level_win", Gdx.audio.newSound(Gdx.files.internal("sound/level_win.mp3")));
    
    sounds.put("lvl_clock_passed", Gdx.audio.newSound(Gdx.files.internal("sound/clock_passed.mp3")));
    sounds.put("lvl_clock_warning", Gdx.audio.newSound(Gdx.files.internal("sound/clock_warning.mp3")));

    sounds.put("event_brazier_ignite", Gdx.audio.newSound(Gdx.files.internal("sound/flame_ignite.mp3")));
    sounds.put("event_switch", Gdx.audio.newSound(Gdx.files.internal("sound/switch.mp3")));
    sounds.put("event_switch_wrong", Gdx.audio.newSound(Gdx.files.internal("sound/switch_wrong.mp3")));
    sounds.put("event_player_offscreen", Gdx.audio.newSound(Gdx.files.internal("sound/ball_out.mp3")));
    sounds.put("event_birdy", Gdx.audio.newSound(Gdx.files.internal("sound/bird_popup_hint.mp3")));
    sounds.put("event_monkey_1", Gdx.audio.newSound(Gdx.files.internal("sound/ui_chimp_01.mp3")));
    sounds.put("event_monkey_2", Gdx.audio.newSound(Gdx.files.internal("sound/ui_chimp_02.mp3")));
    sounds.put("event_monkey_3", Gdx.audio.newSound(Gdx.files.internal("sound/ui_chimp_03.mp3")));
    sounds.put("event_monkey_4", Gdx.audio.newSound(Gdx.files.internal("sound/ui_chimp_04.mp3")));
    sounds.put("event_armadillo", Gdx.audio.newSound(Gdx.files.internal("sound/ui_armadillo_purr.mp3")));
    sounds.put("ui_birdy", Gdx.audio.newSound(Gdx.files.internal("sound/bird_popup_dismiss.mp3")));
    sounds.put("ui_menu_select", Gdx.audio.newSound(Gdx.files.internal("sound/ui_menu_select.mp3")));
    sounds.put("ui_menu_slide", Gdx.audio.newSound(Gdx.files.internal("sound/ui_menu_slide.mp3")));
    sounds.put("ui_clock_thump", Gdx.audio.newSound(Gdx.files.internal("sound/ui_clock_thump.mp3")));
  }

  public void playSound(String id) {
    // Plays at full volume.
    playSound(id, 1.0f);
  }

  /**
   * Does nothing while muted or for an id that is not in the map.
   */
  public void playSound(String id, float volume) {
    if (!muted) {
      Sound sound = sounds.get(id);
      if (sound != null) {
        sound.play(volume);
      }
    }
  }

  /**
   * Only affects later plays. Sounds that are already playing go on.
   */
  public void setMuted(boolean muted) {
    this.muted = muted;
  }

  @Override
  public boolean handleEvent(EntityEvent event) {
    // canPlay() runs before the mute check, so throttle timestamps keep advancing while muted.
    if (!canPlay(event.getType())) {
      return false;
    }
    
    if (muted) {
      return false;
    }
    
    Entity entity = event.getEntity();
    // Holds nanoseconds despite its name, matching lastDrownTime, which also stores nanoTime.
    long millis = TimeUtils.nanoTime();

    if (EventType.COLLECTED_IDOL == event.getType()) {
      sounds.get("block_col_idol").play();
    } else if (EventType.BLOCK_COLLISION == event.getType()) {
      // The event count carries the block type. A skull whose current region name contains "lava"
      // plays the ignite clip instead. The view is null-checked, but the entity itself must not be
      // null.
      if (event.getCount() == BlockComponent.TYPE_SKULL.getType()) {
        ViewComponent view = entity.getComponent(ComponentType.VIEW);
        if (view != null && view.getCurrentTextureRegion().getName().contains("lava")) {
          sounds.get("event_brazier_ignite").play();
        } else {
          sounds.get("block_col_skull").play();
        }
      } else {
        candidateSounds.clear();
        candidateSounds.add("block_col_wall_1");
        candidateSounds.add("block_col_wall_2");
        candidateSounds.add("block_col_wall_3");

        // Arguments are volume 1, pitch 1 and pan 0.
        sounds.get(pickRandom(candidateSounds)).play(1.0f, 1f, 0.0f);
      }

    } else if (EventType.BLOCK_DESTROYED == event.getType()) {
      // A destruction within 280 ms of the previous one raises comboCount, up to 6. A longer gap
      // resets it to 0.
      long diff = millis - lastDrownTime;
      if (TimeUtils.nanosToMillis(diff) < 280) {
        comboCount++;
        if (comboCount > 6) {
          comboCount = 6;
        }
      } else {
        comboCount = 0;
      }
      lastDrownTime = TimeUtils.nanoTime();

      // Two blocks destroyed 30 ms apart after a pause take comboCount to 1 and play the double
      // clip. Otherwise the single clip plays at pitch 1 + 0.2*comboCount, so a combo of 6 gives
      // 2.2.
      if (TimeUtils.nanosToMillis(diff) < 50 && comboCount < 2) {
        sounds.get("block_col_dstrd_dbl").play(1.0f);
      } else {
        Sound drownSound = sounds.get("block_col_dstrd");
        // play() returns the id of the new instance, so the pitch change applies only to this
        // playback.
        drownSound.setPitch(drownSound.play(1.0f), 1.0f + 0.2f * comboCount);
      }
    } else if (EventType.COLOR_CHANGE == event.getType()) {
      candidateSounds.clear();
      candidateSounds.add("block_col_color_1");
      candidateSounds.add("block_col_color_2");

      sounds.get(pickRandom(candidateSounds)).play();
    } else if (EventType.LEVEL_FAIL == event.getType()) {
      sounds.get("level_fail").play(1.0f);
    } else if (EventType.LEVEL_SUCCESSFUL == event.getType()) {
      sounds.get("level_win").play();
    } else if (EventType.ROLLUP_ANIMATION_STOPPED == event.getType()) {
      sounds.get("level_start").play();
    } else if (EventType.UI_LEVEL_REPLAY_REQUESTED == event.getType()) {
      candidateSounds.clear();
      candidateSounds.add("level_replay_1");
      candidateSounds.add("level_replay_2");

      sounds.get(pickRandom(candidateSounds)).play();
    } else if (EventType.UI_LEVEL_RESTART_REQUESTED == event.getType()) {
      sounds.get("level_restart").play();
    } else if (EventType.ACTUATOR_ACTIVATED == event.getType()) {
      // Only brazier actuators have a sound. Any other actuator type is silent.
      if (entity != null && entity.hasComponent(ComponentType.ACTUATOR)) {
        int actuatorType = entity.getComponent(ComponentType.ACTUATOR).getType();
        if (ActuatorComponent.BRAZIER.getType() == actuatorType) {
          sounds.get("event_brazier_ignite").play();
        }
      }
    } else if (EventType.LEVEL_END_STAR_DISPLAYED == event.getType()) {
      sounds.get("level_end_star").play();
    } else if (EventType.PLAYER_LEFT_PLAY_AREA == event.getType()) {
      sounds.get("event_player_offscreen").play();
    } else if (EventType.UI_MENU_SELECTED == event.getType()) {
      sounds.get("ui_menu_select").play();
    } else if (EventType.ROCK_SLIDE_STARTED == event.getType()) {
      sounds.get("ui_menu_slide").play(0.65f);
    } else if (EventType.TIME_MEDAL_TIME_ALMOST_UP == event.getType()) {
      sounds.get("lvl_clock_warning").play(0.55f);
    } else if (EventType.TIME_MEDAL_TIME_UP == event.getType()) {
      sounds.get("lvl_clock_passed").play(0.35f);
    } else if (EventType.TIME_MEDAL_SHOWN == event.getType()) {
      sounds.get("level_restart").play();
    } else if (EventType.NEW_DIALOG_STARTED == event.getType()) {
      // For dialogs, the event count carries the speaking character's index.
      int entityType = event.getCount();
      if (CharacterType.BIRDY.getIndex() == entityType || CharacterType.BIRDY_FLOWER.getIndex() == entityType) {
        playSound("event_birdy", 0.75f);
      } else if (CharacterType.MONKEY.getIndex() == entityType) {
        candidateSounds.clear();
        candidateSounds.add("event_monkey_1");
        candidateSounds.add("event_monkey_2");
        candidateSounds.add("event_monkey_3");
        candidateSounds.add("event_monkey_4");

        sounds.get(pickRandom(candidateSounds)).play(0.75f);
      } else if (CharacterType.BLUE.getIndex() == entityType
              || CharacterType.RED.getIndex() == entityType
              || CharacterType.PINK.getIndex() == entityType
              || CharacterType.YELLOW.getIndex() == entityType
              || CharacterType.GREEN.getIndex() == entityType) {
        playSound("event_armadillo", 0.75f);
      }
    }

    return false;
  }

  @Override
  public boolean handleEvent(TriggerEvent event) {
    // Unlike entity events, the mute check comes first here, so the switch gate does not advance
    // while muted.
    if (muted) {
      return false;
    }
    
    long now = TimeUtils.millis();
    // One gate covers all trigger events. An accepted event silences every other trigger event for
    // 150 ms, even if it plays nothing.
    if (now - lastSwitchTime >= 150) {
      lastSwitchTime = now;

      Entity src = event.getSource();
      Entity dest = event.getTarget();

      // Both source and target must be non-null. The source counts only if it is a player or a
      // block, and the target only if it is a block.
      BlockComponent blck = src.getComponent(ComponentType.BLOCK);
      PlayerComponent player = src.getComponent(ComponentType.PLAYER);
      BlockComponent switchBlock = dest.getComponent(ComponentType.BLOCK);

      if (player != null || blck != null) {
        if (switchBlock != null) {
          // Compares the player's color when the source is a player, otherwise the block's color.
          // If the source has both components, the player's color wins.
          int blockColor = (blck != null) ? blck.getColor() : 0;
          int playerColor = (player != null) ? player.getColor() : blockColor;

          if (playerColor == switchBlock.getColor()) {
            sounds.get("event_switch").play();
          } else if (dest.getComponent(ComponentType.SWITCH).isIgnoreColor()) {
            sounds.get("event_switch").play();
          } else {
            sounds.get("event_switch_wrong").play();
          }
        }
      }
    }
    return false;
  }

  public void dispose() {
    // Releases each clip's audio resources and then empties the map.
    for (Map.Entry<String, Sound> snd : sounds.entrySet()) {
      snd.getValue().dispose();
    }
    sounds.clear();
  }

  private String pickRandom(Array<String> list) {
    // Picks uniformly from the list. An empty list makes nextInt throw.
    return list.get(Randoms.random.nextInt(list.size));
  }

  private boolean canPlay(EventType eventType) {
    // Block destruction skips the throttle so rapid combos can be heard.
    if (EventType.BLOCK_DESTROYED.equals(eventType)) {
      return true;
    }
    
    long now = TimeUtils.millis();
    Long last = lastPlayed.get(eventType);
    if (last == null) {
      // The first time an event type is seen, its timestamp is seeded 10 s in the past and the
      // method is called again. That call takes the else branch, passes the 150 ms test and
      // records the current time, so the first event always plays.
      lastPlayed.put(eventType, now - 10 * 1000);
      return canPlay(eventType);
    } else {
      // A rejected event does not move the timestamp. For example, events at 1000 ms, 1100 ms and
      // 1160 ms play, drop, then play.
      if (now - last < 150) {
        return false;
      }
      lastPlayed.put(eventType, now);
      return true;
    }
  }
}
