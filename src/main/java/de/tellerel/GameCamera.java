package de.tellerel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quad;

import de.brironor.entity.ComponentType;
import de.qx.tellerel.events.EntityEvent;
import de.qx.tellerel.events.EventListener;
import de.qx.tellerel.events.TriggerEvent;
import de.qx.tellerel.tween.Vector3Accessor;

/**
 * The game's world camera. With follow enabled it keeps the ball's x in the middle, held inside
 * [minX, maxX] so the view never leaves the level. reset() scrolls back to the start position;
 * while it scrolls, following is suspended until ScrollEndListener clears scrolling.
 */
public class GameCamera extends OrthographicCamera implements EventListener {

	boolean scrolling;
	private BallController target;
	private boolean followEnabled;
	private float minX;
	private float maxX;
	private final Vector2 startPosition = new Vector2();
	private final Vector2 targetPosition = new Vector2();
	private final Vector2 lastPosition = new Vector2();
	private final Vector2 mapSize = new Vector2();
	private TweenManager tweens;

	public GameCamera(float viewportWidth, float viewportHeight) {
		super(viewportWidth, viewportHeight);
		this.mapSize.set(viewportWidth, viewportHeight);
	}

	public void setPosition(float x, float y) {
		this.position.set(x, y, this.position.z);
		this.targetPosition.set(x, y);
		update();
	}

	@Override
	public void update() {
		// OrthographicCamera's constructor calls update() before the fields here are set.
		if (this.tweens != null) {
			this.tweens.update(Gdx.graphics.getDeltaTime());
		}
		if (this.followEnabled && !this.scrolling && this.target != null && this.target.getEntity() != null) {
			// The transform is in physics units: 50 px each.
			Vector2 ball = this.target.getEntity().getComponent(ComponentType.TRANSFORM).getPosition();
			this.targetPosition.x = clampX(ball.x * 50f);
			this.position.x = this.targetPosition.x;
		}
		super.update();
	}

	private float clampX(float x) {
		float half = this.mapSize.x * this.zoom / 2f;
		if (this.maxX - this.minX <= half * 2f) {
			return (this.minX + this.maxX) / 2f;
		}
		return MathUtils.clamp(x, this.minX + half, this.maxX - half);
	}

	/**
	 * Scrolls back to the start position.
	 */
	public void reset() {
		if (this.tweens == null) {
			this.tweens = new TweenManager();
		}
		this.tweens.killAll();
		this.targetPosition.set(this.startPosition);
		this.scrolling = true;
		Tween.to(this.position, Vector3Accessor.XY, 0.5f).target(this.startPosition.x, this.startPosition.y)
				.ease(Quad.INOUT).setCallback(new ScrollEndListener(this)).start(this.tweens);
	}

	public void setTarget(BallController target) {
		this.target = target;
	}

	public void setFollowEnabled(boolean followEnabled) {
		this.followEnabled = followEnabled;
	}

	public void setMinX(float minX) {
		this.minX = minX;
	}

	public void setMaxX(float maxX) {
		this.maxX = maxX;
	}

	public Vector2 getStartPosition() {
		return this.startPosition;
	}

	public Vector2 getTargetPosition() {
		return this.targetPosition;
	}

	public Vector2 getLastPosition() {
		return this.lastPosition;
	}

	public Vector2 getMapSize() {
		return this.mapSize;
	}

	@Override
	public boolean handleEvent(EntityEvent event) {
		return false;
	}

	@Override
	public boolean handleEvent(TriggerEvent event) {
		return false;
	}
}
