/*
 * Drives the player ball. prepare() builds the ball, a highlight overlay, eight trail ghosts and a
 * roll-up entity, and registers them with the entity manager. launch() then places and colors the
 * ball and gives it a fresh physics body. Each frame, update() turns the queued press flags into
 * Box2D velocities and records trail positions, and render() copies the ball's position onto the
 * highlight and the recorded positions onto the ghosts. Level and roll-up events arriving through
 * handleEvent toggle the active flag and view visibility, so update() does nothing until prepare()
 * has run and a LEVEL_START or ROLLUP_ANIMATION_STOPPED event has arrived.
 */
package de.tellerel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.EventType;
import de.qx.tellerel.events.TriggerEvent;
import de.tellerel.screen.TextureRegistry;
import de.brironor.entity.ComponentEntity;
import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;
import de.qx.entity.component.BaseBoxComponent;
import de.qx.entity.component.BaseHealthComponent;
import de.qx.entity.component.BasePlayerComponent;
import de.qx.entity.component.BaseTransformComponent;
import de.qx.entity.component.BaseTriggerComponent;
import de.qx.entity.component.BaseViewComponent;
import de.qx.entity.component.BlockComponent;
import de.qx.entity.component.PlayerComponent;
import de.qx.entity.component.TransformComponent;
import de.qx.entity.component.TriggerComponent;
import de.qx.entity.component.ViewComponent;
import de.tellerel.entity.system.EntityManager;
import de.tellerel.entity.system.EntitySystem;
import de.tellerel.entity.system.PhysicsSystem;
import de.qx.animation.Animation;
import de.qx.animation.NamedTextureRegion;
import de.qx.shader.ShaderManager;

import java.util.LinkedList;

public class BallController implements EventListener, EntitySystem {

  // movement stats
  private final Vector2 maxSpeed = new Vector2(3.5f, 5.0f);

  // input
  
  private boolean moveRightRequested;
  /**
   * Request flags are set by the press methods and consumed by the next update(). They are cleared
   * once applied, or dropped where the current mode has no use for them, so each press acts on one
   * frame.
   */
  private boolean moveLeftRequested;
  /**
   * jumpRequested and dropRequested are only acted on in horizontal mode. Unlike left and right,
   * they are never held back by inputBlocked.
   */
  private boolean jumpRequested;
  private boolean dropRequested;
  /**
   * movingRight and movingLeft remember which side was applied on the previous frame. This lets a
   * fresh press restart the speed pulse while a held press keeps its current speed.
   */
  private boolean movingRight;
  private boolean movingLeft;
  
  // model
  
  private ComponentEntity playerEntity;
  /**
   * Receives every entity built in prepare(). The ball, highlight and ghosts are registered again
   * when the roll-up animation stops.
   */
  private final EntityManager entitySystem;
  /**
   * Overlay that render() moves onto the ball's position every frame and keeps at angle 0, so it
   * does not turn with the ball.
   */
  private ComponentEntity highlightEntity;
  
  /**
   * Shows the roll-up animation. launch() swaps its view to the animation for the launch color and
   * leaves it stopped until ROLLUP_ANIMATION_STARTED arrives.
   */
  private ComponentEntity rollupEntity;
  /**
   * Indexed by the same color index as the ball's still regions. rollupFrames[c][j] holds the
   * region for frame name j of animation c.
   */
  private Animation[] rollupRegions;
  private NamedTextureRegion[][] rollupFrames;
  
  /**
   * Recent ball positions, newest first and at most eight. Each entry comes from trailPool and
   * goes back to it when it is dropped.
   */
  private final LinkedList<Vector2> trailPoints;
  /**
   * The eight ghosts built in prepare(). Ghost i is drawn at trailPoints.get(i), so ghost 0 sits
   * closest to the ball.
   */
  private final Array<ComponentEntity> ghostEntities;
  private final Pool<Vector2> trailPool;
  
  // view
  
  private TextureRegistry assets;
  
  // state
  
  private boolean initialized;
  private boolean active;
  /**
   * Seconds since the last launch(). Once it passes 0.25, update() clears inputBlocked again.
   */
  private float lockTimer;
  /**
   * While set, pressLeft() and pressRight() are ignored. This only covers the first quarter second
   * after each launch.
   */
  private boolean inputBlocked;
  
  private final aurelienribon.tweenengine.TweenManager tweens;
  /**
   * Multiplier on horizontal speed in vertical mode. A fresh left or right press resets it to 0.25
   * and tweens it to 1 over 0.125 s.
   */
  private final aurelienribon.tweenengine.primitives.MutableFloat pulse;

  public BallController(EntityManager entitySystem, TextureRegistry assets) {
    this.entitySystem = entitySystem;
    this.assets = assets;
    this.trailPoints = new LinkedList<Vector2>();
    this.ghostEntities = new Array<ComponentEntity>(true, 7);
    // Trail vectors are reused through this pool instead of being allocated every time the ball
    // moves.
    this.trailPool = new Vector2Pool(this);
    this.tweens = new aurelienribon.tweenengine.TweenManager();
    this.pulse = new aurelienribon.tweenengine.primitives.MutableFloat(0);
  }

  @Override
  public void render(ShaderManager ctx, OrthographicCamera camera, Batch batch, float delta) {
    TransformComponent transformComponent = highlightEntity.getComponent(ComponentType.TRANSFORM);
    Vector2 ballPosition = playerEntity.getComponent(ComponentType.TRANSFORM).getPosition();
    // The angle is fixed at 0 first, and the ghosts below copy it, so neither the highlight nor
    // the trail rotates with the ball.
    transformComponent.setAngle(0f);
    transformComponent.getPosition().set(ballPosition.x, ballPosition.y);
    transformComponent.setZ(1.11f);

    // trailPoints never holds more than eight entries, matching the ghost count, so get(i) stays
    // in range. Ghosts past the current trail length keep their last position, which after
    // prepare() is (-100, -100).
    for (int i = 0; i < trailPoints.size(); i++) {
      TransformComponent ghostTransform = ghostEntities.get(i).getComponent(ComponentType.TRANSFORM);
      ghostTransform.getPosition().set(trailPoints.get(i));
      ghostTransform.setAngle(transformComponent.getAngle());
      ghostTransform.setZ(1.11f);
      
      ViewComponent ghostView = ghostEntities.get(i).getComponent(ComponentType.VIEW);
      // Older ghosts fade and shrink. Ghost 0 gets alpha 0.85 and scale 0.93, and ghost 7 gets
      // alpha 0.9 - 8*0.05 = 0.5 and scale 1 - 8*0.07 = 0.44.
      ghostView.setAlpha(0.9f - (i + 1) * 0.05f);
      ghostView.setScale(1f - (i + 1) * 0.07f);
      // Ghosts take the ball's current still-region index, so they show the ball's color.
      ghostView.setCurrentStillRegionIndex(playerEntity.getComponent(ComponentType.VIEW).getCurrentStillRegionIndex());
    }
  }

  @Override
  public void update(float delta, boolean paused) {
    if (!initialized || !active) {
      return;
    }
      
    // The timer keeps counting after the lock clears. launch() resets it to 0.
    this.lockTimer += delta;
    if (this.lockTimer > 0.25f) {
      inputBlocked = false;
    }

    // The tweens advance before the velocity code reads pulse, so a running ramp takes effect in
    // this frame.
    tweens.update(delta);

    Body ballBody = playerEntity.getComponent(ComponentType.BOX).getBody();
    
    // The player component's vertical flag selects which axis the presses steer. handleEvent flips
    // it on DIRECTIONAL_CHANGE events.
    boolean verticalDirection = playerEntity.getComponent(ComponentType.PLAYER).isMovingVertically();

    // In vertical mode, left and right steer the ball, and with neither held the horizontal speed
    // is zeroed. Jump and drop do nothing here and are dropped.
    if (verticalDirection) {
      jumpRequested = false;
      dropRequested = false;
      if (!moveLeftRequested && !moveRightRequested) {
        ballBody.setLinearVelocity(0, ballBody.getLinearVelocity().y);

        movingLeft = false;
        movingRight = false;
      }

      // Left and right in the same frame cancel each other. Both flags are cleared, so neither
      // branch below runs, and the horizontal speed is left as it was.
      if (moveLeftRequested && moveRightRequested) {
        moveLeftRequested = false;
        moveRightRequested = false;

        movingLeft = false;
        movingRight = false;
      }

      if (moveRightRequested) {
        // Only a change of side restarts the ramp. Running tweens are killed so two ramps never
        // drive pulse at once. The first frame of a fresh press moves at 3.5 * 0.25 = 0.875,
        // rising to 3.5 as the tween ends.
        if (!movingRight) {
          tweens.killAll();
          pulse.setValue(0.25f);
          aurelienribon.tweenengine.Tween.to(pulse, 0, 0.125f).target(1f).start(tweens);
        }
        moveRightRequested = false;
        movingRight = true;
        ballBody.setLinearVelocity(maxSpeed.x * pulse.floatValue(), ballBody.getLinearVelocity().y);

        movingRight = true;
        movingLeft = false;
      }

      if (moveLeftRequested) {
        // Mirror of the right branch, with the speed negated so the ball moves left.
        if (!movingLeft) {
          tweens.killAll();
          pulse.setValue(0.25f);
          aurelienribon.tweenengine.Tween.to(pulse, 0, 0.125f).target(1f).start(tweens);
        }
        moveLeftRequested = false;
        ballBody.setLinearVelocity(-maxSpeed.x * pulse.floatValue(), ballBody.getLinearVelocity().y);

        movingRight = false;
        movingLeft = true;
      }

      // Any vertical speed other than exactly 5 is replaced by 5 with the same sign. For example,
      // -2.3 becomes -5. A stalled ball has signum 0, below 0.01, so it gets +5 and moves up.
      if (Math.abs(ballBody.getLinearVelocity().y) < maxSpeed.y
              || Math.abs(ballBody.getLinearVelocity().y) > maxSpeed.y) {

        float dir = Math.signum(ballBody.getLinearVelocity().y);
        ballBody.setLinearVelocity(ballBody.getLinearVelocity().x, (Math.abs(dir)<0.01f ? maxSpeed.y : (dir*maxSpeed.y)));
      }
    } else {
      // In horizontal mode, jump and drop set the vertical speed, and without either it is zeroed.
      // Left and right do nothing here and are dropped.
      moveLeftRequested = false;
      moveRightRequested = false;
      // Without jump or drop, vertical motion is cancelled each frame, so the ball only moves
      // vertically on frames with a request.
      if (!jumpRequested && !dropRequested) {
        ballBody.setLinearVelocity(ballBody.getLinearVelocity().x, 0);
      }

      if (jumpRequested) {
        jumpRequested = false;
        ballBody.setLinearVelocity(ballBody.getLinearVelocity().x, maxSpeed.y);
      }
      // This runs after the jump branch, so if jump and drop both arrive in one frame, the ball
      // moves down at -5.
      if (dropRequested) {
        dropRequested = false;
        ballBody.setLinearVelocity(ballBody.getLinearVelocity().x, -maxSpeed.y);
      }

      // The same rule applies on the horizontal axis. The speed is forced to magnitude 3.5, and a
      // speed of exactly 0 becomes +3.5, moving right.
      if (Math.abs(ballBody.getLinearVelocity().x) < maxSpeed.x
              || Math.abs(ballBody.getLinearVelocity().x) > maxSpeed.x) {

        float dir = Math.signum(ballBody.getLinearVelocity().x);
        ballBody.setLinearVelocity(((dir==0.0f) ? maxSpeed.x : (dir*maxSpeed.x)), ballBody.getLinearVelocity().y);
      }
    }
    
    // record recent positions for the trailing ghost images
    Vector2 ballPosition = playerEntity.getComponent(ComponentType.TRANSFORM).getPosition();
    
    // A point is added only once the ball has moved more than 0.13 units from the newest point.
    // This spaces the ghosts out instead of stacking them when the ball is slow. An empty trail
    // always takes the first point.
    Vector2 previousTrailPos = trailPoints.peekFirst();
    if (previousTrailPos != null) {
      if (previousTrailPos.dst(ballPosition) > 0.13f) {
        Vector2 newTrailPos = trailPool.obtain();
        // The coordinates are copied into a pooled vector because the transform's own position
        // object keeps changing.
        newTrailPos.set(ballPosition);
        trailPoints.addFirst(newTrailPos);
      }
    } else {
      Vector2 newTrailPos = trailPool.obtain();
      newTrailPos.set(ballPosition);
      trailPoints.addFirst(newTrailPos);
    }
    
    // The oldest points are dropped from the tail and returned to the pool until eight remain,
    // which is what keeps render() inside the ghost array.
    if (trailPoints.size() > 8) {
      while (trailPoints.size() > 8) {
        Vector2 removedTrailPos = trailPoints.removeLast();
        trailPool.free(removedTrailPos);
      }
    }
  }

  @Override
  public void prepare() {
    playerEntity = new ComponentEntity();

    // Index is the color number. 0 red, 1 yellow, 2 green, 3 blue and 4 pink. launch() and the
    // COLOR_CHANGE handler use the player's color directly as this index.
    NamedTextureRegion[] ballViews = new NamedTextureRegion[5];
    
    ballViews[2] = assets.getRegion("ball_green");
    ballViews[1] = assets.getRegion("ball_yellow");
    ballViews[4] = assets.getRegion("ball_pink");
    ballViews[0] = assets.getRegion("ball_red");
    ballViews[3] = assets.getRegion("ball_blue");

    // Resets the ghost list and returns every trail point to the pool before the new ghosts are
    // made, so the trail and ghost counts start out matched.
    ghostEntities.clear();
    while (!trailPoints.isEmpty()) trailPool.free(trailPoints.removeLast());
    for (int i = 0; i < 8; i++) {
      ComponentEntity ghost = new ComponentEntity();

      ghost.addComponent(new BaseViewComponent(ballViews), ComponentType.VIEW);
      // Ghosts start at (-100, -100) and stay there until render() has trail points for them.
      ghost.addComponent(new BaseTransformComponent(-100, -100, 1.11f, 0), ComponentType.TRANSFORM);

      ghostEntities.add(ghost);
      entitySystem.addEntity(ghost);
    }

    playerEntity.addComponent(new BaseViewComponent(ballViews), ComponentType.VIEW);
    playerEntity.addComponent(new BasePlayerComponent(2), ComponentType.PLAYER);
    playerEntity.addComponent(new BaseTransformComponent(0, 0, 1.10f, 0), ComponentType.TRANSFORM);
    playerEntity.addComponent(new BaseBoxComponent(), ComponentType.BOX);
    playerEntity.addComponent(new BaseTriggerComponent(TriggerComponent.PLAYER.getValue()), ComponentType.TRIGGER);
    playerEntity.addComponent(new BaseHealthComponent(1f, false), ComponentType.HEALTH);
    entitySystem.addEntity(playerEntity);

    highlightEntity = new ComponentEntity();
    NamedTextureRegion top = assets.getRegion("ball_highlight");

    highlightEntity.addComponent(new BaseViewComponent(top), ComponentType.VIEW);
    highlightEntity.addComponent(new BaseTransformComponent(0, 0, 1f, 0), ComponentType.TRANSFORM);
    entitySystem.addEntity(highlightEntity);
    
    rollupEntity = new ComponentEntity();
    rollupRegions = new Animation[5];
    rollupRegions[0] = assets.getAnimation("rollup_red");
    rollupRegions[3] = assets.getAnimation("rollup_blue");
    rollupRegions[2] = assets.getAnimation("rollup_green");
    rollupRegions[1] = assets.getAnimation("rollup_yellow");
    rollupRegions[4] = assets.getAnimation("rollup_pink");
    // Every color's frame array is sized by the red animation's frame count. Each roll-up
    // animation must therefore have at most that many frames, or the inner loop throws
    // ArrayIndexOutOfBoundsException.
    rollupFrames = new NamedTextureRegion[5][rollupRegions[0].getFrames().length];
    for (int i = 0; i < 5; i++) {
      // The animations start stopped. They only play after ROLLUP_ANIMATION_STARTED restarts them.
      rollupRegions[i].setPlaying(false);
      String [] names = rollupRegions[i].getFrames();
      for (int j = 0; j < names.length; j++) {
        rollupFrames[i][j] = assets.getRegion(names[j]);
      }
    }
    
    // The red view is only a placeholder. launch() replaces it with the view for the launch color.
    rollupEntity.addComponent(new BaseViewComponent(rollupRegions[0], rollupFrames[0]), ComponentType.VIEW);
    rollupEntity.addComponent(new BaseTransformComponent(), ComponentType.TRANSFORM);
    rollupEntity.addComponent(new BasePlayerComponent(), ComponentType.PLAYER);
    entitySystem.addEntity(rollupEntity);

    initialized = true;
  }

  @Override
  public void dispose() {

  }

  public void pressLeft() {
    // Ignored during the input lock after launch(). A press made then is lost, not delayed.
    if (!isInputBlocked()) {
      moveLeftRequested = true;
    }
  }

  public void pressRight() {
    if (!isInputBlocked()) {
      moveRightRequested = true;
    }
  }

  public void pressJump() {
    jumpRequested = true;
  }

  public void pressDrop() {
    dropRequested = true;
  }

  public Entity getEntity() {
    return playerEntity;
  }

  /**
   * Does nothing before prepare(). color must be 0 to 4 because it indexes the roll-up arrays.
   * position is scaled by 0.02 into body coordinates, so (100, 200) becomes (2, 4).
   */
  public void launch(int color, Vector2 position, PhysicsSystem physicsSystem) {
    if (!initialized) {
      return;
    }
    
    // Restarts the input lock so left and right presses are ignored for the next 0.25 s of active
    // updates.
    lockTimer = 0f;
    inputBlocked = true;

    moveLeftRequested = false;
    moveRightRequested = false;
    playerEntity.getComponent(ComponentType.PLAYER).setColor(color);
    playerEntity.getComponent(ComponentType.VIEW).setCurrentStillRegionIndex(color);
    playerEntity.getComponent(ComponentType.TRANSFORM).getPosition().set(position.x * 0.02f, position.y * 0.02f);
    playerEntity.getComponent(ComponentType.HEALTH).setHitPoints(1f);
    // Every launch starts the ball in vertical mode, whatever mode the previous run ended in.
    playerEntity.getComponent(ComponentType.PLAYER).setMovingVertically(true);

    // Each launch gets a new body. The body's user data points back at the player entity, so code
    // holding the body can reach the entity.
    Body ballBody = physicsSystem.createBall();
    ballBody.setUserData(playerEntity);
    playerEntity.getComponent(ComponentType.BOX).setBody(ballBody);
    // The body is moved to the same spot as the transform, with angle 0, so physics and view start
    // out aligned.
    playerEntity.getComponent(ComponentType.BOX).getBody().setTransform(position.x * 0.02f, position.y * 0.02f, 0);

    rollupEntity.getComponent(ComponentType.TRANSFORM).setZ(1.10f);
    // The roll-up sits 31 units above the launch point before scaling. For a launch at (100, 200)
    // it goes to (2, 4.62).
    rollupEntity.getComponent(ComponentType.TRANSFORM).getPosition().set(position.x * 0.02f, (position.y + 31) * 0.02f);
    // The view is swapped for the color-specific animation and stopped, so nothing plays before
    // the roll-up start event.
    rollupEntity.addComponent(new BaseViewComponent(rollupRegions[color], rollupFrames[color]), ComponentType.VIEW);
    rollupEntity.getComponent(ComponentType.VIEW).getAnimation().setPlaying(false);
  }

  @Override
  public boolean handleEvent(EntityEvent event) {
    if (EventType.DIRECTIONAL_CHANGE == event.getType()) {
      PlayerComponent playerComponent = playerEntity.getComponent(ComponentType.PLAYER);
      // The event count carries a block direction type. The mode changes only when that type
      // differs from the current mode, so a repeated direction block has no effect.
      if (playerComponent.isMovingVertically() && event.getCount() == BlockComponent.TYPE_DIRECTION_HORIZONTAL.getType()) {
        playerComponent.setMovingVertically(false);
      } else if (!playerComponent.isMovingVertically() && event.getCount() == BlockComponent.TYPE_DIRECTION_VERTICAL.getType()) {
        playerComponent.setMovingVertically(true);
      }
    } else if (EventType.COLOR_CHANGE == event.getType()) {
      // color changes of the underlying block will be transferred to the current player
      Entity block = event.getEntity();
      // Only color blocks recolor the ball. The event's entity must carry a BLOCK component, since
      // its result is used without a null check.
      if (block != null && block.getComponent(ComponentType.BLOCK).getBlockType() == BlockComponent.TYPE_COLOR) {
        PlayerComponent playerComponent = playerEntity.getComponent(ComponentType.PLAYER);
        
        // change player color
        playerComponent.setColor(block.getComponent(ComponentType.BLOCK).getColor());
        
        // set view index to color index
        playerEntity.getComponent(ComponentType.VIEW).setCurrentStillRegionIndex(playerComponent.getColor());
        Gdx.app.log("player", "changed color to " + ColorPalette.getColorName(playerComponent.getColor()));
      }
    } else if (event.getType() == EventType.LEVEL_FAIL) {
      // On failure, the views are hidden, the body's movement and spin are stopped, and update()
      // stops steering.
      hideViews();
      playerEntity.getComponent(ComponentType.BOX).getBody().setLinearVelocity(0, 0);
      playerEntity.getComponent(ComponentType.BOX).getBody().setAngularVelocity(0f);
      this.active = false;
    } else if (event.getType() == EventType.LEVEL_START) {
      showViews();
      this.active = true;
    } else if (EventType.LEVEL_SUCCESSFUL == event.getType()) {
      // On success, only the linear velocity is zeroed. Spin is left as it is.
      hideViews();
      playerEntity.getComponent(ComponentType.BOX).getBody().setLinearVelocity(0, 0);
      this.active = false;
    } else if (EventType.ROLLUP_ANIMATION_STARTED.equals(event.getType())) {
      // The ball body is deactivated so physics leaves it alone while the roll-up plays from its
      // first frame.
      hideViews();
      this.active = false;
      playerEntity.getComponent(ComponentType.BOX).getBody().setActive(false);
      rollupEntity.getComponent(ComponentType.VIEW).getAnimation().restart();
      rollupEntity.getComponent(ComponentType.VIEW).getAnimation().setPlaying(true);
    } else if (EventType.ROLLUP_ANIMATION_STOPPED.equals(event.getType())) {
      // The ball becomes visible and steerable again and its body rejoins the simulation. The
      // roll-up entity is taken out of the entity manager.
      showViews();
      this.active = true;
      playerEntity.getComponent(ComponentType.BOX).getBody().setActive(true);
      entitySystem.addEntity(playerEntity);
      entitySystem.addEntity(highlightEntity);
      for (int i = 0; i < ghostEntities.size; i++) {
        entitySystem.addEntity(ghostEntities.get(i));
      }
      entitySystem.removeEntity(rollupEntity);
    }

    return false;
  }

  @Override
  public boolean handleEvent(TriggerEvent event) {
    return false;
  }

  private boolean isInputBlocked() {
    return inputBlocked;
  }

  /**
   * Hides the ball, highlight and every ghost. The roll-up entity's visibility is not touched.
   */
  private void hideViews() {
    playerEntity.getComponent(ComponentType.VIEW).setVisible(false);
    highlightEntity.getComponent(ComponentType.VIEW).setVisible(false);
    for (int i = 0; i < ghostEntities.size; i++) {
      ghostEntities.get(i).getComponent(ComponentType.VIEW).setVisible(false);
    }
  }
  
  private void showViews() {
    playerEntity.getComponent(ComponentType.VIEW).setVisible(true);
    highlightEntity.getComponent(ComponentType.VIEW).setVisible(true);
    for (int i = 0; i < ghostEntities.size; i++) {
      ghostEntities.get(i).getComponent(ComponentType.VIEW).setVisible(true);
    }
  }
}
