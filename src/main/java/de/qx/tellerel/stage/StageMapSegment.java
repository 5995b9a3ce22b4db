/*
 * A named, positioned map segment whose level list is filled after JSON loading rather than read
 * from it.
 */
package de.qx.tellerel.stage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

class StageMapSegment {
	String name;
	Vector2 position;
	transient Array<StageLevel> levels;

	StageMapSegment() {
		levels = new Array<StageLevel>();
	}
}
