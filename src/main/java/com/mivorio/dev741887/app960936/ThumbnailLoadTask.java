/*
 * Decodes in two passes: the first reads only the bounds, and the second decodes with a
 * power-of-two sample size. The result goes into the shared BitmapLoader cache on the worker
 * thread, then reaches onPostExecute on the main thread. The cache is filled even when the view no
 * longer wants the photo.
 */
package com.mivorio.dev741887.app960936;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset photo off the main thread, scaled down to the view's width when it has one, and
 * shows it only if the view still waits for that path (its tag names it).
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String assetPath;
    private final int targetSize;

    public ThumbnailLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Read on the constructing thread. Missing params, MATCH_PARENT (-1) and WRAP_CONTENT (-2)
        // all give a size of 0 or less, and then no downscaling happens.
        targetSize = params != null ? params.width : 0;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... unused) {
        AssetManager assets = imageView.getContext().getAssets();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This pass returns no bitmap but fills outWidth and outHeight. On failure those are
            // -1, so the loop below does not run.
            decode(assets, options);
            options.inSampleSize = 1;
            // Example: a 4000x3000 photo with target 500. Sample 2 gives 2000x1500 and sample 4
            // gives 1000x750, but 8 would give 375 for the height, which is under 500. So 4 is
            // used and both sides stay at least the target.
            while (targetSize > 0 && options.outWidth / (options.inSampleSize * 2) >= targetSize
                    && options.outHeight / (options.inSampleSize * 2) >= targetSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(assets, options);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
            BitmapLoader.getInstance(imageView.getContext()).put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(AssetManager assets, BitmapFactory.Options options) throws IOException {
        // Each pass opens a new stream because the bounds pass has consumed the first.
        try (InputStream in = assets.open(assetPath)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // Applies the photo only if the view's tag still names this path. Clearing the tag marks
        // the request as done, so a view since moved to another photo is left alone.
        if (drawable != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
