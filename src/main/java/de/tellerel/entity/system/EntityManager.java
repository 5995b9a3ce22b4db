/*
 * Keeps the live entities plus buckets of entities keyed by a component bit mask, so a system can
 * fetch every entity with a given set of components without scanning. addEntity and removeEntity
 * keep all existing buckets in step and record each change in the added and removed arrays and the
 * pending flags, which consumers read and then clear. A bucket made by a query starts empty and
 * only gains entities added later, so systems query their masks in their constructors.
 */
package de.tellerel.entity.system;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;

import de.brironor.entity.ComponentType;
import de.brironor.entity.Entity;
import de.qx.util.BitMask;
import de.qx.shader.ShaderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class that manages a collection {@link Entity} objects. It keeps track of additions
 * and removals.
 */
public class EntityManager implements EntitySystem {

    private PhysicsSystem                       listener;
    /**
     * Counts update calls since the last add or remove; the pending flags are cleared once it
     * passes 3.
     */
    private int                                 framesSinceChange;
    private boolean                             addPending;
    private boolean                             removePending;
    private final List<Entity>               entities = new ArrayList<Entity>();
    /**
     * Reused arrays for the fixed-arity queryEntities overloads, so a query does not allocate;
     * each call overwrites them.
     */
    private final ComponentType[]                     singleQuery = new ComponentType[1];
    private final ComponentType[]                     pairQuery = new ComponentType[2];
    private final ComponentType[]                     tripleQuery = new ComponentType[3];
    private final Map<Integer, List<Entity>> entitiesByMask = new HashMap<Integer, List<Entity>>();
    private Array<Entity> addedEntities = new Array<>();
    private Array<Entity> removedEntities = new Array<>();
    
    public void setListener(PhysicsSystem listener) {
        this.listener = listener;
    }

    /**
     * The entity joins every bucket whose key is a subset of its own mask. If no bucket has
     * exactly its mask yet, one is created with the same bits, and the entity becomes its first
     * member.
     */
    public void addEntity(Entity entity) {
        entities.add(entity);
        int mask = entity.getMask();
        for (int componentMask : entitiesByMask.keySet()) {
            if (matchesMask(mask, componentMask)) {
                entitiesByMask.get(componentMask).add(entity);
            }
        }
        if (entitiesByMask.get(mask) == null) {
            //create new bucket
            int maskKey = 0;
            for (int i = 0; i < 32; i++) {
                if (BitMask.isBitSet(mask, i)) {
                    maskKey = BitMask.setBit(maskKey, i);
                }
            }
            createBucket(maskKey).add(entity);
        }
        addPending = true;
        framesSinceChange = 0;
        addedEntities.add(entity);
    }

    /**
     * True when every bit set in key is also set in entityMask. For key 0b0101, the entity mask
     * 0b0111 matches and 0b0100 does not, and a key of 0 matches every entity.
     */
    protected boolean matchesMask(int entityMask, int key) {
        for (int i = 0; i < 32; i++) {
            if (BitMask.isBitSet(key, i) && !BitMask.isBitSet(entityMask, i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Mirrors addEntity: the entity leaves the main list and each matching bucket, and its body is
     * scheduled for destruction.
     */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
        int mask = entity.getMask();
        for (int componentMask : entitiesByMask.keySet()) {
            if (matchesMask(mask, componentMask)) {
                entitiesByMask.get(componentMask).remove(entity);
            }
        }

        if (listener != null) {
            listener.scheduleDestroy(entity);
        }
        removePending = true;
        framesSinceChange = 0;
        removedEntities.add(entity);
    }

    public void removeAllEntities() {
        if (!entities.isEmpty()) {
            // Walks backwards because removeEntity shrinks this same list; going forward by index
            // would skip every other entity.
            for (int i = entities.size() - 1; i >= 0; i--) {
                removeEntity(entities.get(i));
            }
        }
        removePending = true;
        framesSinceChange = 0;
    }

    public List<Entity> queryEntities(ComponentType componentType) {
        singleQuery[0] = componentType;
        return queryEntities(singleQuery);
    }

    public List<Entity> queryEntities(ComponentType componentType1,
            ComponentType componentType2) {
        pairQuery[0] = componentType1;
        pairQuery[1] = componentType2;
        return queryEntities(pairQuery);
    }

    public List<Entity> queryEntities(ComponentType componentType1,
            ComponentType componentType2, ComponentType componentType3) {
        tripleQuery[0] = componentType1;
        tripleQuery[1] = componentType2;
        tripleQuery[2] = componentType3;
        return queryEntities(tripleQuery);
    }

    /**
     * Sets the bit of each component's id, so ids 0 and 2 give the key 0b101. The result is the
     * bucket itself, so it changes as entities come and go.
     */
    public List<Entity> queryEntities(ComponentType[] componentTypes) {
        int mask = 0;
        for (int i = 0; i < componentTypes.length; i++) {
            mask = BitMask.setBit(mask, componentTypes[i].getId());
        }
        List<Entity> queried = entitiesByMask.get(mask);
        if (queried == null) {
            queried = createBucket(mask);
        }
        return queried;
    }

    public Entity findEntity(String name) {
        for (int i = 0; i < entities.size(); i++) {
            // name must not be null. Returns the first entity with that name, or logs an error and
            // returns null.
            if (name.equals(entities.get(i).getName())) {
                return entities.get(i);
            }
        }
        Gdx.app.error("GameObjectSystem", "unable to find game object with id " + name);
        return null;
    }

    @Override
    public void render(ShaderManager g, OrthographicCamera camera, Batch batch, float deltaTime) {

    }

    @Override
    public void update(float deltaTime, boolean paused) {
        // The flags stay set through three updates after a change and are cleared on the fourth.
        // The recorded arrays are kept until clearAdded or clearRemoved.
        framesSinceChange++;
        if(framesSinceChange > 3) {
            removePending = false;
            addPending = false;
        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public void dispose() {
        removePending = false;
        addPending = false;
    }

    private ArrayList<Entity> createBucket(int mask) {
        ArrayList<Entity> list = new ArrayList<Entity>();
        entitiesByMask.put(mask, list);
        return list;
    }

    public boolean isRemovePending() {
        return removePending;
    }

    public boolean isAddPending() {
        return addPending;
    }

    public Array<Entity> getRemovedEntities() {
        return removedEntities;
    }

    public Array<Entity> getAddedEntities() {
        return addedEntities;
    }

    public void clearRemoved() {
        this.removePending = false;
        this.removedEntities.clear();
    }

    public void clearAdded() {
        this.addPending = false;
        this.addedEntities.clear();
    }

}
