package de.qx.entity.component;

import com.badlogic.gdx.math.Vector2;

/**
 * Diese Komponente speichert Position, Höhe und Winkel der Entität.
 */
public class BaseTransformComponent implements TransformComponent {
    /**
     * Die Position der Entität
     */
    private Vector2 position;

    /**
     * Relativer Winkel auf das Objekt
     */
    private float angle;

    /**
     * Z position of this object
     */
    private float z;

    /**
     * Erzeugt eine neue Transformkomponente
     */
    public BaseTransformComponent() {
        // Angle and z stay 0.
        position = new Vector2(0, 0);
    }

    /**
     * Erzeugt eine neue Transformkomponente
     */
    public BaseTransformComponent(float x, float y) {
        position = new Vector2(x, y);
        angle = 0;
    }

    /**
     * Erzeugt eine neue Transformkomponente
     */
    public BaseTransformComponent(float x, float y, float z, float a) {
        // this(x, y) sets angle 0 first, and it is overwritten just after.
        this(x, y);
        this.z = z;
        this.angle = a;
    }

    /**
     * Hier wird die Position der Enität im Raum gespeichert
     *
     * @return Die Position
     */
    public Vector2 getPosition() {
        // Returns the live vector, so changing it moves the entity without any setter.
        return position;
    }

    /**
     * Gets the z position of this object.
     *
     * @return z position
     */
    public float getZ() {
        return z;
    }

    /**
     * Sets the z position of this object.
     *
     * @param z The new z position
     */
    public void setZ(float z) {
        this.z = z;
    }

    /**
     * Der Winkel des Objekts
     *
     * @return der Winkel
     */
    public float getAngle() {
        return angle;
    }

    /**
     * Setzt einen neuen Winkel für die Entität
     *
     * @param angle winkel
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    public TransformComponent duplicate() {
        // A new position vector keeps the copy from sharing position with the original.
        return new BaseTransformComponent(position.x, position.y, this.z, this.angle);
    }
}
