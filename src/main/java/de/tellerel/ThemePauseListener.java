/*
 * Tween callback that pauses the main theme when its fade-out completes, keeping it loaded so
 * playMainTheme can resume it.
 */
package de.tellerel;

class ThemePauseListener implements aurelienribon.tweenengine.TweenCallback {

    final MusicManager musicManager;

    ThemePauseListener(MusicManager musicManager) {

        this.musicManager = musicManager;
    }

    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> event) {
        // 8: the fade-out tween has completed
        if (type == COMPLETE) {
            // fadeOutMainTheme only starts this fade when mainThemeMusic is non-null.
            musicManager.mainThemeMusic.pause();
        }
    }
}
