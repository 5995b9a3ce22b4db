/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package de.tellerel;

public interface PlatformHandle {
}
