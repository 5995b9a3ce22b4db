package de.qx.entity.component;

import de.brironor.entity.Component;

/**
 * Diese Komponente sorgt dafür, dass die Entität Blockcheckung betrifft.
 */
public class BaseBlockComponent implements BlockComponent {
	/**
	 * The color of this block
	 */
	private int color;
	/**
	 * Der Typ des Blocks
	 */
	private transient BlockType blockType;
	/**
	 * Der Typ des Blocks als Integer
	 */
	private int type;

	/**
	 * Erzeugt eine Wand
	 */
	public BaseBlockComponent() {
		// The default block is a wall with color 0.
		blockType = TYPE_WALL;
		type = blockType.getType();
		color = 0;
	}

	/**
	 * Erzeugt einen neuen Block mit dem angegebenen Typ und Farbe
	 *
	 * @param blockType der Typ
	 * @param color die Farbe
	 */
	public BaseBlockComponent(BlockType blockType, int color) {
		this.color = color;
		this.blockType = blockType;
		// The int mirrors blockType so the type survives storage while blockType itself is
		// transient.
		this.type = blockType.getType();
	}

	public void deserialize() {
		// Rebuilds the transient blockType from the stored int. Call this after loading, before
		// reading getBlockType.
		this.blockType = BlockType.parse(type);
	}

	/**
	 * Der Typ des Blocks, entsprechend der Konstanten
	 *
	 * @return der Typ
	 */
	public BlockType getBlockType() {
		return blockType;
	}


	public void setBlockType(BlockType bt) {
		this.blockType = bt;
		// Both fields change together so deserialize restores the same type.
		this.type = bt.getType();
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public Component duplicate() {
		// Reads blockType, so the copy is only correct after construction or deserialize.
		return new BaseBlockComponent(blockType, color);
	}
}
