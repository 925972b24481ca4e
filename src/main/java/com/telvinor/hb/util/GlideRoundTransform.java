/*
 * A Glide bitmap transformation that rounds image corners by 5 density-independent pixels,
 * converted to pixels once in the constructor.
 */
package com.telvinor.hb.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    private final int radius;

    public GlideRoundTransform(Context context) {
        radius = (int) (5 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The radius goes into the disk cache key, so images rounded at different screen densities
        // are cached separately.
        messageDigest.update(("GlideRoundTransform" + radius).getBytes(CHARSET));
    }
}
