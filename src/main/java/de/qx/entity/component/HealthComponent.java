package de.qx.entity.component;

import java.util.List;

import de.brironor.entity.Component;

/**
 * Interface for all health components.
 */
public interface HealthComponent extends Component {
    public List<HealthRegionPair> getHealthRegions();

    public float getHitPoints();

    public void setHitPoints(float hp);

    public void changeHitPoints(float difference);

    public float getMaxHitPoints();

    public void setMaxHitPoints(float maxHitPoints);

    /**
     * A region shown while the hit points in percent are below hp.
     */
    class HealthRegionPair {
        /**
         * Threshold in percent
         */
        private float hp;

        /**
         * Id of the region to show
         */
        private String regionId;

        public HealthRegionPair() {
        }

        public HealthRegionPair(float hp, String regionId) {
            this.hp = hp;
            this.regionId = regionId;
        }

        public float getHp() {
            return hp;
        }

        public String getRegionId() {
            return regionId;
        }
    }
}
