package de.tellerel;

/**
 * Only JUNGLE and NIGHT exist, because the constructor is private. Instances are compared by
 * identity.
 */
public class Sounds {

	private int id;

	private Sounds(int id) {
		this.id = id;
	}

	public static final Sounds JUNGLE = new Sounds(0);
	public static final Sounds NIGHT = new Sounds(1);
}
