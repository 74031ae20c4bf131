// Stand-in for xUtils 2 (com.lidroid.xutils): loads and decodes an image from a URL on a worker thread
// and sets it on the view (an ImageView's image, any other view's background), with optional images
// shown while it loads and when it fails.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
    /** The newest request of each view (main thread only), so a recycled view shows only its last image. */
    private static final Map<View, Object> PENDING = new WeakHashMap<View, Object>();

    private final Context context;
    private int loadingResId;
    private int failedResId;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void configDefaultLoadingImage(int resId) {
        loadingResId = resId;
    }

    public void configDefaultLoadFailedImage(int resId) {
        failedResId = resId;
    }

    /**
     * Every call downloads and decodes the image afresh on its own new thread and keeps no memory
     * or disk cache, unlike xUtils, which caches the bitmaps it loads.
     */
    public void display(final View view, final String url) {
        final Object token = new Object();
        PENDING.put(view, token);
        setResource(view, loadingResId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    URLConnection conn = new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    InputStream in = conn.getInputStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    Log.w("BitmapUtils", url + ": " + e);
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (PENDING.get(view) != token) {
                            return;
                        }
                        PENDING.remove(view);
                        if (result == null) {
                            setResource(view, failedResId);
                        } else if (view instanceof ImageView) {
                            ((ImageView) view).setImageBitmap(result);
                        } else {
                            view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), result));
                        }
                    }
                });
            }
        }).start();
    }

    private static void setResource(View view, int resId) {
        if (resId == 0) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }
}
