/*
 * Applies a Glide bitmap transform: the picture is center-cropped to the target size, then drawn
 * through a BitmapShader as a rounded rectangle onto a pooled ARGB_8888 bitmap. equals, hashCode
 * and updateDiskCacheKey are all keyed on the radius, so Glide caches one result per radius and
 * reuses it across instances with equal radii.
 */
package com.galtefen.basemoudle.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops the picture to the view and rounds its corners by radius dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    /**
     * The class-specific part of the cache keys; hashCode and updateDiskCacheKey both add the
     * radius to it.
     */
    private static final String ID = "com.galtefen.basemoudle.util.GlideRoundTransform";
    private final float radius;

    public GlideRoundTransform(Context context, int radius) {
        // Converts dp to pixels once, for example 8 dp at density 3 gives 24.0 px.
        this.radius = radius * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // BitmapPool.get returns a cleared bitmap of the cropped size, so the corners outside the
        // rounded rectangle stay transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The result is the same size as source, so the shader maps pixels 1:1 and CLAMP never has
        // to stretch an edge.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Instances with equal radius compare equal, so Glide treats them as the same
        // transformation.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For example, radius 24.0 adds ID + "24.0" to the disk cache key.
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }
}
