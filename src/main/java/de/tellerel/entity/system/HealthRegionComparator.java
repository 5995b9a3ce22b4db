/*
 * Orders health region pairs by their hp threshold from highest to lowest by negating
 * Float.compare, so of the thresholds 75 and 25, 75 sorts first.
 */
package de.tellerel.entity.system;

import de.qx.entity.component.HealthComponent.HealthRegionPair;

import java.util.Comparator;

/**
 * A comparator for sorting entity hitpoint regions.
 */
class HealthRegionComparator implements Comparator {

    final HealthSystem owner;

    HealthRegionComparator(HealthSystem owner) {
        this.owner = owner;
    }

    @Override public int compare(Object o1, Object o2) {
        return comparePairs((HealthRegionPair) o1, (HealthRegionPair) o2);
    }

    public int comparePairs(HealthRegionPair a, HealthRegionPair b) {
        return -Float.compare(a.getHp(), b.getHp());
    }
}
