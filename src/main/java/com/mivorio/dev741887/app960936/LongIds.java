/*
 * Compares two long identifiers for exact equality of their values.
 */
package com.mivorio.dev741887.app960936;

public final class LongIds {
    public static boolean isSame(long id1, long id2) {
        return id1 == id2;
    }
}
