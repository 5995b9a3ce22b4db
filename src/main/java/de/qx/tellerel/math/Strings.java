/*
 * Gives static string helpers that share one StringBuilder: format replaces token occurrences with
 * parameters in order, and truncate shortens long strings.
 */
package de.qx.tellerel.math;

public class Strings {

	private final static StringBuilder builder = new StringBuilder();

	public static String format(String source, String token, Object... params) {
		// The token is a regular expression for split; format("a#b#c", "#", 1, 2) yields "a1b2c".
		String[] parts = source.split(token);

		builder.setLength(0);
		for (int i = 0; i < parts.length - 1; i++) {
			builder.append(parts[i]);
			builder.append(params[i]);
		}
		builder.append(parts[parts.length - 1]);
		return builder.toString();
	}

	/**
	 * Returns null for null input; for example, "abcdefg" with maxLength 5 becomes "abcd..".
	 */
	public static String truncate(String string, final int maxLength) {
		// longer strings are cut to their first maxLength - 1 characters
		return string == null ? null :
				string.length() > maxLength ? string.substring(0, maxLength - 1)
						+ ".." : string;
	}

}
