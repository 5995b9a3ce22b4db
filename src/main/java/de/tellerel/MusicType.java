/*
 * Only JUNGLE and NIGHT exist, so playMusic can compare them with ==.
 */
package de.tellerel;

public class MusicType {

	private int id;

	private MusicType(int id) {
		this.id = id;
	}

	public static final MusicType JUNGLE = new MusicType(0);
	public static final MusicType NIGHT = new MusicType(1);
}
