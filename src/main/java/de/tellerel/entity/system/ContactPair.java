/*
 * Pooled record of one Box2D contact: the two entities, the contact normal and the contact itself.
 * Pairs compare and hash by their entities only, in order, so (A, B) and (B, A) are different
 * pairs, and the normal and contact never affect equality.
 */
package de.tellerel.entity.system;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Pool;

import de.brironor.entity.Entity;

/**
 * Holds information about a Box2D contact.
 */
class ContactPair implements Pool.Poolable {

    private Entity           entityA;
    private Entity           entityB;
    private Vector2                    normal;
    private Contact                    contact;

    /**
     * Drops the references so an idle pooled pair holds no entities or contact. normal is zeroed
     * in place instead, which needs setNormal to have been called first.
     */
    @Override
    public void reset() {
        entityA = null;
        entityB = null;
        contact = null;
        normal.set(0, 0);
    }

    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ContactPair that = (ContactPair) o;

        if (!entityA.equals(that.entityA)) {
            return false;
        }
        if (!entityB.equals(that.entityB)) {
            return false;
        }

        return true;
    }

    /**
     * Both entities must be set. The result is 31 times entityA's hash plus entityB's hash, which
     * is consistent with equals.
     */
    @Override public int hashCode() {
        int result = entityA.hashCode();
        result = 31 * result + entityB.hashCode();
        return result;
    }

    void setEntityA(Entity entityA) {
        this.entityA = entityA;
    }

    void setEntityB(Entity entityB) {
        this.entityB = entityB;
    }

    void setNormal(Vector2 normal) {
        this.normal = normal;
    }

    void setContact(Contact contact) {
        this.contact = contact;
    }
}
