package de.qx.entity.component;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import de.brironor.entity.Component;

/**
 * Diese Komponente verbindet die Entität mit einem Box2d-Körper.
 */
public class BaseBoxComponent implements BoxComponent {
	/**
	 * The box2d body of this thing
	 */
	private transient Body body;
	/**
	 * Der Offset der Boundingbox
	 */
	private Vector2 boundingBoxOffset;
	/**
	 * Die Größe der Boundingbox
	 */
	private Vector2 boundingBoxSize;
	/**
	 * Der Body-Typ der Box
	 */
	private BodyType type;
	/**
	 * Is this only a sensor?
	 */
	private boolean sensor;

	/**
	 * Contains the bitFlag of the Actor collision type.
	 * Make sure that you use constant bit flags.
	 */
	private int collisionType = 1;

	/**
	 * Created an box component with the default body type of STATIC
	 */
	public BaseBoxComponent() {
		// Defaults to a static body with zero offset and zero size.
		type = BodyType.StaticBody;
		boundingBoxOffset = new Vector2();
		boundingBoxSize = new Vector2();
	}

	/**
	 * Erzeugt eine neue Boxentität mit einer bestimmten Größe
	 *
	 * @param x Breite
	 * @param y Höhe
	 */
	public BaseBoxComponent(float x, float y) {
		this();
		// this() must run first because it creates the vector being set.
		boundingBoxSize.set(x, y);
	}

	/**
	 * Gets the body from the box component.
	 */
	public Body getBody() {
		return body;
	}

	/**
	 * Sets the body of this box component.
	 */
	public void setBody(Body body) {
		// The body is transient and never stored, so it has to be set again after loading.
		this.body = body;
	}

	/**
	 * Hier wird der Offset der Boundingbox gespeichert
	 *
	 * @return der Offset
	 */
	public Vector2 getBoundingBoxOffset() {
		// Returns the live vector, so changing it changes this component.
		return boundingBoxOffset;
	}

	/**
	 * Wert fuer den Offset
	 *
	 * @param offs Offset
	 */
	public void setBoundingBoxOffset(Vector2 offs) {
		// Keeps the passed reference, so the caller and this component share the vector.
		boundingBoxOffset = offs;
	}

	/**
	 * Liefert die Boundingbox zurueck
	 *
	 * @return liefer die Boundingbox
	 */
	public Vector2 getBoundingBoxSize() {
		return boundingBoxSize;
	}

	/**
	 * Setze die Boundingbox
	 *
	 * @param len Neue Boundingbox
	 */
	public void setBoundingBoxSize(Vector2 len) {
		boundingBoxSize = len;
	}

	/**
	 * Der Typ der Box
	 *
	 * @return der Typ
	 */
	public BodyType getType() {
		return type;
	}

	/**
	 * Setzt den Bodytyp fuer diese Box
	 *
	 * @param type der neue Body-Typ
	 */
	public void setType(BodyType type) {
		this.type = type;
	}

	/**
	 * Is this only a sensor?
	 *
	 * @return is this a sensor
	 */
	public boolean isSensor() {
		return sensor;
	}

	/**
	 * Sets this component to be a sensor, so no collisions will get detected only events/contacts
	 *
	 * @param sensor is this a sensor
	 */
	public void setSensor(boolean sensor) {
		this.sensor = sensor;
	}

	/**
	 * The type of this collision object.
	 *
	 * @return the collision type
	 * @see #setCollisionType(int)
	 */
	public int getCollisionType() {
		return collisionType;
	}

	/**
	 * Sets the collision type of this object
	 *
	 * @param collisionType the collision type
	 * @see BoxComponent#getCollisionType
	 */
	public void setCollisionType(int collisionType) {
		// A bit flag, 1 by default.
		this.collisionType = collisionType;
	}

	public Component duplicate() {
		// The physics body is not copied. The duplicate has none until setBody is called.
		BaseBoxComponent ebox = new BaseBoxComponent(boundingBoxSize.x, boundingBoxSize.y);
		// A fresh vector keeps the copy from sharing its offset with the original.
		ebox.setBoundingBoxOffset(new Vector2(boundingBoxOffset.x, boundingBoxOffset.y));
		ebox.setSensor(sensor);
		ebox.setType(type);
		ebox.setCollisionType(collisionType);
		return ebox;
	}

}
