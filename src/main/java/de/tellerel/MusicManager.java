/*
 * Plays the main theme, one looping level track and ambient loops, each gated by the saved music
 * or ambient option. Theme and level tracks fade over 2 seconds through a TweenManager on their
 * volume, so update must be called every frame. Fade-outs end by pausing the track through
 * MusicPauseListener or ThemePauseListener, which read levelMusic and mainThemeMusic directly.
 * Ambient loops use no tweens: setAmbientMix sets the volumes of the base loop and an extra layer
 * directly.
 */
package de.tellerel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Array;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import de.qx.tellerel.tween.MusicAccessor;

public class MusicManager {

    private TellerelGame game;

    Music mainThemeMusic;
    Music levelMusic;

    private Array<String> musicPaths;
    private Array<String> ambientPaths;
    private Music ambientMusic;
    private Music ambientLayerMusic;
    private final TweenManager tweener;
    private boolean ambientOn;
    private MusicType currentType;
    
    public MusicManager(TellerelGame game) {
        this.game = game;

        // Index 0 is the main theme, 1 the jungle track and 2 the night track. playMainTheme and
        // playMusic use these fixed indices.
        musicPaths = new Array<String>(true, 5);
        musicPaths.add("music/tellerel_main_theme.mp3");
        musicPaths.add("music/music_jungle_loop.mp3");
        musicPaths.add("music/music_jungle_night_loop.mp3");

        // playAmbient takes any index here, and setAmbientMix always uses index 3 for its layer.
        ambientPaths = new Array<String>(true, 5);
        ambientPaths.add("music/amb_jungle_loop.mp3");
        ambientPaths.add("music/amb_int_ruins_loop.mp3");
        ambientPaths.add("music/amb_jungle_night_loop.mp3");
        ambientPaths.add("music/amb_lava_loop.mp3");

        tweener = new TweenManager();
    }

    public void update(float delta) {
        tweener.update(delta);
    }
    
    public void playMusic(MusicType type) {
        /**
         * 1. if specified music type is available and loaded, continue
         * 2. if specified music type is available but not loaded, dispose old and load new one
         * 3. if allowed, start playing
         * 
         */

        if (game.getSavegameManager().loadOptions().isMusicOn()) {
            // Starting level music always fades the main theme out, and its callback then pauses
            // it.
            fadeOutMainTheme();

            // if music is on
            if (currentType != null && levelMusic != null) {
                // levelMusic holds whichever of the jungle or night tracks is current, and
                // currentType records which one.
                if (currentType == type) {
                    Gdx.app.debug("MusicManager", "continuing previous music");
                    levelMusic.play();
                } else {
                    Gdx.app.debug("MusicManager", "disposing old music, starting to load new music");
                    // Tweens on this track are killed before it is disposed so no tween touches a
                    // disposed Music.
                    tweener.killTarget(levelMusic);
                    levelMusic.dispose();
                    levelMusic = null;
                    currentType = null;

                    // levelMusic is now null, so the recursive call takes the loading branch and
                    // recurses only once.
                    playMusic(type);
                }
            } else {
                // Any type other than JUNGLE loads the night track.
                if (type == MusicType.JUNGLE) {
                    Gdx.app.debug("MusicManager", "loading jungle music");
                    levelMusic = Gdx.audio.newMusic(Gdx.files.internal(musicPaths.get(1)));
                } else {
                	Gdx.app.debug("MusicManager", "loading night music");
                	levelMusic = Gdx.audio.newMusic(Gdx.files.internal(musicPaths.get(2)));
                }

                // Starting at volume 0 lets the fade-in below rise from silence.
                levelMusic.setVolume(0);
                levelMusic.setLooping(true);

                levelMusic.play();

                currentType = type;
            }
            // Killing earlier tweens stops a running fade-out from fighting the fade-in. After the
            // recursive switch, this runs twice for the same track, and the second kill drops the
            // tween the inner call started.
            tweener.killTarget(levelMusic);
            Tween.to(levelMusic, MusicAccessor.VOLUME, 2).cast(Music.class).target(1).ease(Linear.INOUT).start(tweener);
        } 
    }
    
    public void fadeOutMusic() {
        if (levelMusic != null) {
            tweener.killTarget(levelMusic);
            // Fades to 0, then pauses. The track stays loaded, so a later playMusic with the same
            // type resumes it.
            Tween.to(levelMusic, MusicAccessor.VOLUME, 2).cast(Music.class).target(0).ease(Linear.INOUT).setCallback(new MusicPauseListener(this)).start(tweener);
        }
    }
    
    public void playMainTheme() {
        if (this.game.getSavegameManager().loadOptions().isMusicOn()) {
            // The theme is created once and reused. Later calls resume it from its paused
            // position.
            if (mainThemeMusic == null) {
                mainThemeMusic = Gdx.audio.newMusic(Gdx.files.internal(musicPaths.get(0)));

                mainThemeMusic.setVolume(0);
                mainThemeMusic.setLooping(true);

                mainThemeMusic.play();
            } else {
                mainThemeMusic.play();
            }
            tweener.killTarget(mainThemeMusic);
            Tween.to(mainThemeMusic, MusicAccessor.VOLUME, 2).cast(Music.class).target(1).ease(Linear.INOUT).start(tweener);
        }
    }
    
    public void fadeOutMainTheme() {
        if (mainThemeMusic != null) {
            tweener.killTarget(mainThemeMusic);
            Tween.to(mainThemeMusic, MusicAccessor.VOLUME, 2).cast(Music.class).target(0).ease(Linear.INOUT).setCallback(new ThemePauseListener(this)).start(tweener);
        }
    }
    
    public void playAmbient(int id) {
        if (game.getSavegameManager().loadOptions().isAmbientOn()) {
            // stopAmbient disposes both loops and nulls ambientMusic, so a new base loop is always
            // created below. With ambient off, nothing is stopped.
            stopAmbient();
            if (ambientMusic == null) {
                ambientMusic = Gdx.audio.newMusic(Gdx.files.internal(ambientPaths.get(id)));
                ambientMusic.setLooping(true);
                ambientMusic.play();
            }
            // ambientOn lets setAmbientMix create and mix the layer.
            ambientOn = true;
        }
    }
    
    public void stopAmbient() {
        if (ambientMusic != null) {
            ambientMusic.stop();
            ambientMusic.dispose();
        }
        ambientMusic = null;

        if (ambientLayerMusic != null) {
            ambientLayerMusic.stop();
            ambientLayerMusic.dispose();
        }
        ambientLayerMusic = null;

        ambientOn = false;
    }

    /**
     * Crossfades the base loop and the layer. vol is raised to at least 0.1, the base gets vol and
     * the layer gets 1 − vol. For example, 0.05 becomes 0.1 and gives base 0.1 and layer 0.9,
     * while 0.7 gives base 0.7 and layer 0.3.
     */
    public void setAmbientMix(float vol) {
        if (ambientOn) {
            if (ambientLayerMusic == null) {
                ambientLayerMusic = Gdx.audio.newMusic(Gdx.files.internal(ambientPaths.get(3)));
                ambientLayerMusic.setLooping(true);
                ambientLayerMusic.play();
            }

            if (vol < 0.1f) {
                vol = 0.1f;
            }

            ambientLayerMusic.setVolume(1 - vol);

            if (ambientMusic != null) {
                ambientMusic.setVolume(vol);
            }
        }
    }
}
