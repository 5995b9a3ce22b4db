/*
 * Supplies the ball trail with reusable Vector2 objects. Pool calls newObject() only when it has
 * no free instance, creating a zeroed vector.
 */
package de.tellerel;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

class Vector2Pool extends Pool<Vector2> {
  final BallController ballController;

  Vector2Pool(BallController c) {
    ballController = c;
  }

  @Override
  protected Vector2 newObject() {
    return createVector();
  }

  protected Vector2 createVector() {
    return new Vector2();
  }
  
}
