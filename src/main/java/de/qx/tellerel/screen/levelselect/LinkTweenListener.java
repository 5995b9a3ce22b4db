/*
 * Runs when a link's progress tween finishes. If the destination level's star count differs from
 * the snapshot MapController took in selectLevel, it adds the stored point to the model's points
 * list.
 */
package de.qx.tellerel.screen.levelselect;

import com.badlogic.gdx.math.Vector2;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class LinkTweenListener implements TweenCallback {

	final LevelLink link;
	final Vector2 point;
	final MapController controller;

	LinkTweenListener(MapController controller, LevelLink link, Vector2 point) {
		this.controller=controller;
		this.link=link;
		this.point=point;
	}

	@Override
	public void onEvent(int type, BaseTween<?> source) {
		// Tween completed
		if (type == TweenCallback.COMPLETE){
			Integer before = controller.model.getStarsBefore().get(link.getTo());
			// The snapshot entry is null if no level has been chosen since the model was built;
			// then nothing is added.
			if (before != null && link.getTo().getStars() != before){							
				controller.model.getPoints().add(point);
			}
		}
	}
	
}
