/*
 * Glide wrappers that skip loading when the context is null or is an Activity that is finishing or
 * destroyed. The circular variant loads a bitmap, crops it and wraps it in a circular
 * RoundedBitmapDrawable.
 */
package com.dorvevik.ygt.common.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class GlideUtil {
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (canLoad(context)) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    /**
     * This overload bypasses Glide and ignores context; it only sets the bitmap on a non-null
     * view.
     */
    public static void loadImage(Context context, Bitmap bitmap, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public static void loadCircleImage(Context context, String url, final ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // asBitmap supplies the Bitmap needed for the rounded drawable, and centerCrop fills the
        // view bounds before the image is made circular.
        Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // Overriding setResource makes the circular drawable replace the plain bitmap the
                // target would otherwise set.
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                drawable.setCircular(true);
                imageView.setImageDrawable(drawable);
            }
        });
    }

    /**
     * Glide不能在已销毁的Activity上加载
     */
    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        // Any context that is not an Activity, such as the application, is treated as loadable.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
