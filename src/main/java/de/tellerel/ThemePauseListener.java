package de.tellerel;

class ThemePauseListener implements aurelienribon.tweenengine.TweenCallback {

    final HazeRenderer renderer;

    ThemePauseListener(HazeRenderer renderer) {

        this.renderer = renderer;
    }

    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> event) {
        // 8: the fade-out tween has completed
        if (type == 8) {
            // Pauses rather than disposes the theme, so playMainTheme can resume it.
            renderer.mainThemeMusic.pause();
        }
    }
}
