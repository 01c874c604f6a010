/*
 * Receives the index of a photo chosen to open in detail.
 */
package com.mivorio.dev741887.app960936;

public interface PhotoSelectListener {
    void openPhotoDetail(int index);
}
