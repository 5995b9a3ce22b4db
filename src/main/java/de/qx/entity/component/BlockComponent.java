package de.qx.entity.component;

import de.brironor.entity.Component;

/**
 * Interface for all block components.
 */
public interface BlockComponent extends Component {
    /**
     * Eine Wand, die nicht zerstört werden kann
     */
    public final static BlockType TYPE_WALL = new BlockType(0, "Wall");

    /**
     * Ein Block, der von einem Ball gleicher Farbe zerstört wird
     */
    public final static BlockType TYPE_BLOCK = new BlockType(1, "Block");

    /**
     * Ein Farbblock, der den Ball einfärbt
     */
    public final static BlockType TYPE_COLOR = new BlockType(2, "Color");

    /**
     * Ein Totenkopf, der den Ball tötet
     */
    public final static BlockType TYPE_SKULL = new BlockType(3, "Skull");

    /**
     * Hammer block
     */
    public final static BlockType TYPE_HAMMER = new BlockType(4, "Hammer");

    /**
     * Crate block
     */
    public final static BlockType TYPE_CRATE = new BlockType(5, "Crate");

    /**
     * Lässt den Ball vertikal fliegen
     */
    public final static BlockType TYPE_DIRECTION_VERTICAL = new BlockType(6, "Direction vertical");

    /**
     * Lässt den Ball horizontal fliegen
     */
    public final static BlockType TYPE_DIRECTION_HORIZONTAL = new BlockType(7, "Direction horizontal");

    /**
     * Ein Stern, der eingesammelt wird
     */
    public final static BlockType TYPE_STAR = new BlockType(8, "Star");

    /**
     * Liste aller Arten von Blöcken
     */
    public static BlockType[] ALL_TYPES = { TYPE_WALL, TYPE_BLOCK, TYPE_COLOR, TYPE_SKULL, TYPE_HAMMER, TYPE_CRATE,
            TYPE_DIRECTION_VERTICAL, TYPE_DIRECTION_HORIZONTAL, TYPE_STAR };

    /**
     * Rebuilds the block type from the stored int.
     */
    public void deserialize();

    /**
     * @return the block type
     */
    public BlockType getBlockType();

    /**
     * @return the color of this block
     */
    public int getColor();
}
