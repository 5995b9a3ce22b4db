package de.tellerel.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;

import a.a.a_2;
import a.a.m;

class ActorShowListener implements m {
    final BaseScreen screen;
    final Actor actor;

    ActorShowListener(BaseScreen baseScreen, Actor actor) {
        this.screen = baseScreen;
        this.actor = actor;
    }

    @Override
	public void a(int type, a_2<?> source) {
		// Only this callback type makes the actor visible; other types are ignored.
		if (type == 8) {
			actor.setVisible(true);
		}
	}
}
