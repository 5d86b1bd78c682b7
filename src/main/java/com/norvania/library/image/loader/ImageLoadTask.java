/*
 * Loads one image for ImageLoader. On a worker thread, run decodes the disk cache file for the
 * url, or else downloads the bytes, decodes them and writes them to that file; any bitmap then
 * goes into the memory cache. When a view was given, the result is posted through the loader's
 * handler to deliver. deliver checks the loader's view-to-url map so that a view reused for
 * another url is not overwritten.
 */
package com.norvania.library.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * One load of ImageLoader: on a worker thread, the disk cache or else the url; then, on the main
 * thread, the view and the listener.
 */
public final class ImageLoadTask implements Runnable {

    final ImageLoader loader;
    final String url;
    final ImageView view;
    final Listener listener;

    ImageLoadTask(ImageLoader loader, String url, ImageView view, Listener listener) {
        this.loader = loader;
        this.url = url;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            File file = loader.diskCache.get(url);
            // A cache file that exists but fails to decode leaves bitmap null, so the image is
            // downloaded again and the file is rewritten.
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
            }
            if (bitmap == null) {
                byte[] data = fetch();
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // Bytes are cached only when they decode, so a failed or non-image reply is never
                // written to disk.
                if (bitmap != null) {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        out.write(data);
                    } finally {
                        out.close();
                    }
                    loader.diskCache.put(file);
                }
            }
        } catch (IOException e) {
            // Any IO failure, whether in the download or in writing the file, is logged and the
            // task goes on. If the write failed, the bitmap already decoded is still cached in
            // memory and delivered.
            Log.w("ImageLoader", url, e);
        }
        if (bitmap != null) {
            loader.memoryCache.put(url, bitmap);
        }
        // Without a view nothing is posted, so the listener gets no callback.
        if (view != null) {
            final Bitmap result = bitmap;
            loader.handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(result);
                }
            });
        }
    }

    private byte[] fetch() throws IOException {
        // http, or file:// for the custom wallpapers
        URLConnection connection = new URL(url).openConnection();
        try {
            if (connection instanceof HttpURLConnection
                    && ((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + ((HttpURLConnection) connection).getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until end of stream; an empty body gives a zero-length array,
            // which decodes to null.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            // Disconnecting in finally releases the HTTP connection on errors too; file URLs need
            // no such step.
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    /** On the main thread: a null bitmap is a failure; a view since asked for another url cancels. */
    void deliver(Bitmap bitmap) {
        // The url check comes first, so a bitmap for a view that has since been given another url
        // is dropped with a cancel, though it stays in the memory cache.
        if (!TextUtils.equals(url, loader.views.get(view))) {
            if (listener != null) {
                listener.onLoadCancel(view);
            }
        } else if (bitmap == null) {
            if (listener != null) {
                listener.onLoadFailed(view);
            }
        } else {
            view.setImageBitmap(bitmap);
            if (listener != null) {
                listener.onLoadSuccess(view, bitmap);
            }
        }
    }

    public interface Listener {
        void onLoadStart(View view);

        void onLoadFailed(View view);

        void onLoadSuccess(View view, Bitmap bitmap);

        void onLoadCancel(View view);
    }
}
