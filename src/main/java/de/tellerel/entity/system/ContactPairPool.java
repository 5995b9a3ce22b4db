package de.tellerel.entity.system;

import com.badlogic.gdx.utils.Pool;

/**
 * A {@link Pool} used to manage creation of {@link ContactPair}.
 */
class ContactPairPool extends Pool<ContactPair> {

    /**
     * Pool calls this when no free instance is available.
     */
    @Override protected ContactPair newObject() {
        return createPair();
    }

    protected ContactPair createPair() {
        return new ContactPair();
    }
}
