package de.qx.entity.component;

import de.brironor.entity.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * Diese Komponente sorgt dafür, dass die Entität Lebenspunkte hat.
 */
public class BaseHealthComponent implements HealthComponent {
    /**
     * Gibt an, ob dieses Objekt unzerstörbar ist.
     */
    private boolean indestructable;
    /**
     * Eine Liste von Körperteilen mit Lebenspunkten
     */
    private List<HealthRegionPair> healthRegions;
    /**
     * Aktuelle Lebenspunkte
     */
    private float hp;
    /**
     * Maximale Lebenspunkte
     */
    private float maxHp;

    /**
     * Erzeugt ein neues Lebenspunkte Objekt mit einem leeren healthRegion und lebenspunkte von 3
     */
    public BaseHealthComponent() {
        // Defaults to 3 of 3 hit points, destructible, with no regions.
        healthRegions = new ArrayList<>();
        this.hp = 3;
        this.maxHp = this.hp;
        this.indestructable = false;
    }

    /**
     * Erzeugt eine neue Lebenspunkte-Komponente mit den übergebenen Lebenspunkten
     * @param hp Anzahl der initialen Lebenspunkte, sowie maximale Lebenspunkte
     * @param indestructable Gibt an, ob die entität unzerstörbar ist oder nicht
     */
    public BaseHealthComponent(float hp, boolean indestructable) {
        // this() runs first so the region list exists.
        this();
        this.hp = hp;
        this.maxHp = hp;
        this.indestructable = indestructable;
    }

    /**
     * Ist dieses Objekt unzerstörbar?
     *
     * @return ja oder nein
     */
    public boolean isIndestructable() {
        return indestructable;
    }

    @Override
    public List<HealthRegionPair> getHealthRegions() {
        // Returns the live list, and regions are added to it directly.
        return this.healthRegions;
    }

    @Override
    public float getHitPoints() {
        return hp;
    }

    @Override
    public void setHitPoints(float hp) {
        this.hp = hp;
    }

    @Override
    public void changeHitPoints(float difference) {
        // Not clamped: 2 plus 5 gives 7 even with maxHp 3, and damage can push hp below 0.
        hp += difference;
    }

    @Override
    public float getMaxHitPoints() {
        return maxHp;
    }

    @Override
    public void setMaxHitPoints(float maxHitPoints) {
        this.maxHp = maxHitPoints;
    }


    public Component duplicate() {
        BaseHealthComponent healthComp = new BaseHealthComponent(hp, indestructable);
        // The constructor sets maxHp to the current hp, so maxHp must be restored. Otherwise hp 1
        // of 3 would become 1 of 1.
        healthComp.setMaxHitPoints(maxHp);

        for (int i = 0; i < healthRegions.size(); i++) {
            HealthRegionPair pair = healthRegions.get(i);
            // New pairs are built so the two components share no region entries.
            healthComp.getHealthRegions().add(new HealthRegionPair(pair.getHp(), pair.getRegionId()));
        }

        return healthComp;
    }
}
