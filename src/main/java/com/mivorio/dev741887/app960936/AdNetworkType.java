/*
 * Numeric ad network codes; NONE, 0, is the only one defined.
 */
package com.mivorio.dev741887.app960936;

public final class AdNetworkType {
    public static final int NONE = 0;
}
