/*
 * Declares one method returning an array of class names for a context.
 */
package com.mivorio.dev741887.app960936;

import android.content.Context;

public interface ClassNamesSource {
    String[] getClassNamesArray(Context context);
}
