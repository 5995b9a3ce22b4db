/*
 * Declares an empty package-private class with no members.
 */
package de.qx.tellerel.math;

class Marker {

}
