package com.mivorio.dev741887.app960936;

/**
 * This field is static and mutable, and it is shared by every screen in the process.
 */
public final class LayoutSettings {
    /** Lists show items in rows (wide images) rather than in a grid (square images). */
    public static boolean preferListLayout = true;
}
