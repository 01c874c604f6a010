/*
 * A RecyclerView that gives up its adapter as soon as it is detached from the window; the three
 * constructors only forward to RecyclerView.
 */
package com.mivorio.dev741887.app960936;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that drops its adapter when it is detached from the window.
 */
public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the superclass has finished detaching; passing true as the second argument
        // removes and recycles the current item views along with dropping the adapter.
        swapAdapter(null, true);
    }
}
