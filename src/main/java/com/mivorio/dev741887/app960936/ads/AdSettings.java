package com.mivorio.dev741887.app960936.ads;

/**
 * Ad placements, handed to the banner helper as its layout.
 */
public final class AdSettings {
    /** A banner inside a screen's content. */
    public static final int CONTENT = 0;
}
