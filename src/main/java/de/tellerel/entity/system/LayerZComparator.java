/*
 * Orders layers by ascending z using Float.compare, so a sorted layer list puts lower-z layers
 * first and ViewSystem draws them first, underneath.
 */
package de.tellerel.entity.system;

import java.util.Comparator;

class LayerZComparator implements Comparator {
    final  ViewSystem owner;

    LayerZComparator(ViewSystem owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareLayers((Layer) o1, (Layer) o2);
    }

    public int compareLayers(Layer l1, Layer l2) {
        return Float.compare(l1.getZ(), l2.getZ());
    }
}
