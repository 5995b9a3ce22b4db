/*
 * A seven-character string cut to 6 gives "12345..", while a six-character one comes back
 * unchanged.
 */
package de.qx.tellerel.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringsTest {

	@Test
	public void truncateCutsToTheGivenLength() {
		assertEquals("12345..", Strings.truncate("1234567", 6));
		assertEquals("123456", Strings.truncate("123456", 6));
	}
}
