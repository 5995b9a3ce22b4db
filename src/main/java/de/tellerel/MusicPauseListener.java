package de.tellerel;

class MusicPauseListener implements aurelienribon.tweenengine.TweenCallback {

    final MusicManager musicManager;

    MusicPauseListener(MusicManager musicManager) {

        this.musicManager = musicManager;
    }

    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> event) {
        // 8: the fade-out tween has completed
        if (type == COMPLETE) {
            // Relies on levelMusic still being non-null when the event arrives, since playMusic
            // nulls it when switching tracks.
            musicManager.levelMusic.pause();
        }
    }
}
