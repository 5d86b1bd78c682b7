package com.norvania.library.image.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.norvania.library.image.loader.listener.ImageLoadListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    private HttpServer server;
    private String base;
    private int requests;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        final byte[] png = out.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/red.png", exchange -> {
            requests++;
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        ImageLoader.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void imageFetchedOverHttpIsShownCachedAndReportedUnderBothListenerNames() throws Exception {
        ImageView banner = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.getInstance().displayImage(base + "/red.png", banner, new ImageLoadListener() {
            @Override
            public void onLoadingComplete(View view, Bitmap bitmap) {
                events.add("banner");
            }
        });
        waitFor(1);
        assertEquals(Color.RED, ((BitmapDrawable) banner.getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals(1, new File(RuntimeEnvironment.getApplication().getCacheDir(), "images").listFiles().length);

        ImageView wallpaper = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.getInstance().display(base + "/red.png", wallpaper, new ImageLoadListener() {
            @Override
            public void onLoadComplete(View view, Bitmap bitmap) {
                events.add("wallpaper");
            }
        });
        assertEquals("[banner, wallpaper]", events.toString());
        assertEquals(1, requests); // the second view came from memory
    }

    @Test
    public void missingImageReportsFailure() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.getInstance().display(base + "/missing.png", view, new ImageLoadListener() {
            @Override
            public void onLoadFailed(View v) {
                events.add("failed");
            }
        });
        waitFor(1);
        assertEquals("[failed]", events.toString());
    }

    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; events.size() < count && i < 500; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
