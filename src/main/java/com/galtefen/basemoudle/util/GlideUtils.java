/*
 * Loads images into ImageViews with Glide, applying placeholder and error drawables and optional
 * round-corner or circle transforms. Every loader, directly or through the overload it calls,
 * first casts its context to Activity. It skips the load when isDestroy reports that Activity as
 * null, finishing or destroyed, so a non-null context must be an Activity. The shorter overloads
 * fill in shap_error_img or icon_head and a radius of 10, then delegate. Only the no-cache loader
 * reuses static options; the others build new options on each call.
 */
package com.galtefen.basemoudle.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galtefen.basemoudle.R;

public class GlideUtils {

    /**
     * Built on first use and kept for the life of the process. Disk caching is off, but Glide's
     * memory cache still applies.
     */
    private static RequestOptions noCacheOptions;

    public static void loadImageViewNoCache(Context context, String path, ImageView img) {

        if (isDestroy((Activity) context)) return;

        if (noCacheOptions == null)
            noCacheOptions = new RequestOptions().placeholder(R.drawable.shap_error_img)
                    .error(R.drawable.shap_error_img)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);


        Glide.with(context).load(path).apply(noCacheOptions).into(img);
    }

    public static void loadImageView(Context context, Object path, ImageView img) {
        if (isDestroy((Activity) context)) return;
        loadImageView(context, path, R.drawable.shap_error_img, img);
    }

    public static void loadImageView(Context context, Object path, int placeholderPic, ImageView img) {

        if (isDestroy((Activity) context)) return;

        // DiskCacheStrategy.ALL caches both the original data and the decoded, transformed result.
        final RequestOptions options = new RequestOptions()
                .placeholder(placeholderPic)//占位
                .error(placeholderPic)//错误
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context)
                .load(path)
                .apply(options)
                .into(img);

    }


    /**
     * Default radius is 10, passed to GlideRoundTransform.
     */
    public static void loadRoundImageView(Context context, String path, ImageView img) {
        loadRoundImageView(context, path, img, R.drawable.shap_error_img, 10);
    }

    public static void loadRoundImageView(Context context, String path, ImageView img, int radius) {
        loadRoundImageView(context, path, img, R.drawable.shap_error_img, radius);
    }

    /**
     * radius goes to GlideRoundTransform together with the context.
     */
    public static void loadRoundImageView(Context context, String path, ImageView img, int placeholderPic, int radius) {

        if (isDestroy((Activity) context)) return;

        // GlideRoundTransform receives the context and radius, and its output is what gets cached
        // along with the source.
        final RequestOptions options = new RequestOptions()
                .placeholder(placeholderPic)//占位
                .error(placeholderPic)//错误
                .transform(new GlideRoundTransform(context, radius))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(path)
                .apply(options)
                .into(img);
    }


    public static void loadCircleImageView(Context context, String path, ImageView img) {
        loadCircleImageView(context, path, img, R.drawable.icon_head);
    }

    public static void loadCircleImageView(Context context, String path, ImageView img, int placeholderId) {

        if (isDestroy((Activity) context)) return;

        // No disk cache strategy is set here, so Glide's default strategy applies.
        final RequestOptions options = new RequestOptions()
                .circleCrop()//圆形头像
                .placeholder(placeholderId)//占位
                .error(placeholderId);//错误

        Glide.with(context)
                .load(path)
                .apply(options)
                .into(img);
    }

    public static void loadCircleImageViewNoPlaceholder(Context context, String path, ImageView img) {

        if (isDestroy((Activity) context)) return;

        // Neither a placeholder nor an error drawable is set, so this class shows no image while
        // loading or after a failure.
        final RequestOptions options = new RequestOptions().circleCrop();//圆形头像

        Glide.with(context)
                .load(path)
                .apply(options)
                .into(img);
    }

    public static boolean isDestroy(Activity mActivity) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older versions check only
        // isFinishing. A null activity counts as destroyed.
        return mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed());
    }
}
