package de.qx.entity.component;

/**
 * Contains the constants for the block component.
 *
 * @see BlockComponent#getBlockType()
 */
public class BlockType {
    /**
     * The actual type.
     */
    int type;

    /**
     * A name to identify this type
     */
    private String name;

    /**
     * Creates a new type using the type.
     *
     * @param type the type
     * @param name the name
     */
    public BlockType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        BlockType that = (BlockType) o;

        if (type != that.type)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return type;
    }

    /**
     * Finds the block type with the given type.
     *
     * @param type type of block
     * @return Block type, or null if none matches
     */
    public static BlockType parse(int type) {
        for (int i = 0; i < BlockComponent.ALL_TYPES.length; i++) {
            if (BlockComponent.ALL_TYPES[i].getType() == type)
                return BlockComponent.ALL_TYPES[i];
        }
        return null;
    }
}
