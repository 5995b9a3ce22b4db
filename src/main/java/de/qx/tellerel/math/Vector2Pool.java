package de.qx.tellerel.math;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

/**
 * A libGDX pool of Vector2 whose newObject, called when no freed instance is available, delegates
 * to create for a fresh zero vector.
 */
class Vector2Pool extends Pool<Vector2> {

	@Override
	protected Vector2 newObject() {
		return create();
	}

	protected Vector2 create() {
		return new Vector2();
	}
}
