package de.qx.tellerel.level.serial;

/**
 * Settings of a level, all in pixels: the play area, the camera start and the ambient track.
 */
public class LevelSettings {
	private float left;
	private float right;
	private float bottom;
	private float top;
	private float cameraPositionX;
	private float cameraPositionY;
	private boolean scrollable;
	private int ambientSetting;

	/**
	 * The empty constructor lets the libgdx Json reader create the object.
	 */
	public LevelSettings() {
	}

	/**
	 * Settings for a single screen with its centre at the camera position, e.g. (400, 240) gives
	 * an 800 by 480 play area.
	 */
	public LevelSettings(float cameraPositionX, float cameraPositionY) {
		this.cameraPositionX = cameraPositionX;
		this.cameraPositionY = cameraPositionY;
		this.right = 2 * cameraPositionX;
		this.top = 2 * cameraPositionY;
	}

	public float getLeft() {
		return left;
	}

	public float getRight() {
		return right;
	}

	public float getBottom() {
		return bottom;
	}

	public float getTop() {
		return top;
	}

	public float getCameraPositionX() {
		return cameraPositionX;
	}

	public float getCameraPositionY() {
		return cameraPositionY;
	}

	public boolean isScrollable() {
		return scrollable;
	}

	public int getAmbientSetting() {
		return ambientSetting;
	}
}
