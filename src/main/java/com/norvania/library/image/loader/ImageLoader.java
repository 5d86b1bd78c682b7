package com.norvania.library.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.norvania.library.cache.disk.DiskCache;
import com.norvania.library.cache.disk.impl.SizeLimitedDiskCache;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's image loader: fetches an image over HTTP, keeps it in memory and on disk, and shows it
 * in an ImageView. Listeners are called on the main thread; display is called there too.
 * init(Context) must run first (MainApplication does it).
 */
public final class ImageLoader {

    private static ImageLoader instance;

    final Handler handler = new Handler(Looper.getMainLooper());
    final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    /** The url each view was last asked to show; an older load that finishes later is cancelled. */
    final Map<ImageView, String> views = new WeakHashMap<ImageView, String>();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    DiskCache diskCache;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void init(Context context) {
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        diskCache = new SizeLimitedDiskCache(dir);
    }

    public void display(String url, ImageView view) {
        display(url, view, null);
    }

    public void display(String url, ImageView view, ImageLoadTask.Listener listener) {
        ImageLoadTask task = new ImageLoadTask(this, url, view, listener);
        views.put(view, url);
        if (listener != null) {
            listener.onLoadStart(view);
        }
        Bitmap bitmap = TextUtils.isEmpty(url) ? null : memoryCache.get(url);
        if (bitmap != null || TextUtils.isEmpty(url)) {
            task.deliver(bitmap);
        } else {
            executor.execute(task);
        }
    }

    /** Fetches the image into the caches without showing it. */
    public void preload(String url) {
        if (!TextUtils.isEmpty(url) && memoryCache.get(url) == null) {
            executor.execute(new ImageLoadTask(this, url, null, null));
        }
    }

    /** Frees the images kept in memory; the disk cache stays. */
    public void release() {
        memoryCache.evictAll();
    }
}
