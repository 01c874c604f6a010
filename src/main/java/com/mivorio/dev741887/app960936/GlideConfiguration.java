/*
 * Configures Glide to prefer ARGB_8888 when decoding bitmaps, keeping full color and alpha at more
 * memory per pixel; registerComponents adds nothing, so the default loaders stay.
 */
package com.mivorio.dev741887.app960936;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
  @Override
  public final void applyOptions(Context context, GlideBuilder glideBuilder){
    glideBuilder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
  }

  @Override
  public final void registerComponents(Context context, Glide glide){
  }
}
