package de.tellerel;

class ThemePauseListener implements a.a.m {

    final HazeRenderer renderer;

    ThemePauseListener(HazeRenderer renderer) {

        this.renderer = renderer;
    }

    @Override
    public void a(int type, a.a.a_2<?> event) {
        // 8: the fade-out tween has completed
        if (type == 8) {
            // Pauses rather than disposes the theme, so playMainTheme can resume it.
            renderer.mainThemeMusic.pause();
        }
    }
}
