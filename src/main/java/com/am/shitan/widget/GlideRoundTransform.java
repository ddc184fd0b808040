/*
 * Glide calls transform with the target size. The image is centre-cropped to that size and then
 * drawn through a bitmap shader as a rounded rectangle into a bitmap from Glide's pool, so pixels
 * outside the corners are left transparent. equals, hashCode and updateDiskCacheKey tie cached
 * results to the radius in pixels, so transforms with the same radius share cache entries.
 */
package com.am.shitan.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 描述：Glide加载图片时的圆角处理
 * Crops the image to fill the target (centre crop) and rounds its corners by the given radius in
 * dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.am.shitan.widget.GlideRoundTransform";
    private final float mRadius;

    public GlideRoundTransform(int dp) {
        // dp becomes pixels with the system density: 4 dp at density 3.0 gives 12 px.
        mRadius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The rectangle has the bitmap's own size, so the shader's clamped edges are never drawn.
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), mRadius, mRadius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses the pixel radius, not the dp value passed in.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        // The cast truncates, so 12.0 and 12.5 px hash alike; equals still tells them apart.
        return ID.hashCode() + (int) mRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The radius's four float bytes make the disk cache key differ for each radius.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(mRadius).array());
    }
}
