package de.brironor.entity;

import de.qx.entity.component.ActuatorComponent;
import de.qx.entity.component.BlockComponent;
import de.qx.entity.component.BoxComponent;
import de.qx.entity.component.EffectComponent;
import de.qx.entity.component.HealthComponent;
import de.qx.entity.component.MessengerComponent;
import de.qx.entity.component.MoveComponent;
import de.qx.entity.component.PlayerComponent;
import de.qx.entity.component.SwitchComponent;
import de.qx.entity.component.TransformComponent;
import de.qx.entity.component.TriggerComponent;
import de.qx.entity.component.ViewComponent;

/**
 * Gibt diverse Komponent-Typen an
 */
public class ComponentType<T extends Component> {

    /**
     * Trigger-Komponente
     */
    public final static ComponentType<TriggerComponent> TRIGGER = new ComponentType<>(0, 1, TriggerComponent.class,
            "Trigger");

    /**
     * Gibt die generelle Position/Rotation der Entity an
     */
    public final static ComponentType<TransformComponent> TRANSFORM = new ComponentType<>(1, 2, TransformComponent.class,
            "Transform");

    /**
     * Render Informationen des Objekts
     */
    public final static ComponentType<ViewComponent> VIEW = new ComponentType<>(2, 4, ViewComponent.class, "View");

    /**
     * Block-Komponente
     */
    public final static ComponentType<BlockComponent> BLOCK = new ComponentType<>(3, 8, BlockComponent.class, "Block");

    /**
     * Macht das Objekt zum Playerobjekt
     */
    public final static ComponentType<PlayerComponent> PLAYER = new ComponentType<>(4, 16, PlayerComponent.class,
            "Player");

    /**
     * Stellt die Lebenspunkte für etwas Zerstörbares zur Verfügung
     */
    public final static ComponentType<HealthComponent> HEALTH = new ComponentType<>(5, 32, HealthComponent.class,
            "Health");

    /**
     * Repräsentiert ein 2D Objekt der Physik-Engine.
     */
    public final static ComponentType<BoxComponent> BOX = new ComponentType<>(6, 64, BoxComponent.class, "Box2d");

    /**
     * Gibt an, ob dieses Objekt als Schalter dient.
     */
    public final static ComponentType<SwitchComponent> SWITCH = new ComponentType<>(7, 128, SwitchComponent.class,
            "Switch");

    /**
     * Sorgt dafür, dass dieses Objekt beweglich ist
     */
    public final static ComponentType<MoveComponent> MOVE = new ComponentType<>(8, 256, MoveComponent.class, "Move");

    /**
     * Actuator-Komponente
     */
    public final static ComponentType<ActuatorComponent> ACTUATOR = new ComponentType<>(9, 512, ActuatorComponent.class,
            "Actuator");

    /**
     * Effect component
     */
    public final static ComponentType<EffectComponent> EFFECT = new ComponentType<>(10, 1024, EffectComponent.class,
            "Effect");

    /**
     * Messenger component
     */
    public final static ComponentType<MessengerComponent> MESSENGER = new ComponentType<>(11, 2048,
            MessengerComponent.class, "Messenger");

    /**
     * Liste aller Komponententypen.
     */
    public static ComponentType[] ALL = { TRIGGER, TRANSFORM, VIEW, BLOCK, PLAYER, HEALTH, BOX, SWITCH, MOVE, ACTUATOR,
            EFFECT, MESSENGER };

    /**
     * Indexes ComponentEntity's 12-slot array, so ids must be unique and lie in 0..11. A new type
     * needs that array enlarged and an entry in ALL.
     */
    private final int id;

    /**
     * The Class<T> parameter keeps this in step with the type argument T.
     */
    private final Class<T> componentClass;

    /**
     * For every constant here flag equals 1 << id, e.g. MOVE has id 8 and flag 256, and MESSENGER
     * has id 11 and flag 2048.
     */
    private final int flag;

    /**
     * Display text, which need not match the constant's name: BOX carries "Box2d".
     */
    private final String label;

    /**
     * Package-private, so new types can only be declared inside de.brironor.entity.
     */
    ComponentType(int id, int flag, Class<T> componentClass, String label) {
	this.id = id;

	this.componentClass = componentClass;

	this.flag = flag;

	this.label = label;
    }

    /**
     * This is the slot index used by ComponentEntity and the bit position handed to
     * BitMask.setBit.
     */
    public int getId() {
	return id;
    }

}
