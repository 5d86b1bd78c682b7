/*
 * Checks image loading against images the stub server serves under IMAGES, through the app's
 * ImageLoader.loadSmallImage and the library ImageLoader, which keeps a memory cache and an images
 * folder in the cache directory. NATIVE graphics mode makes decoded bitmaps keep real pixels, so
 * one pixel read tells which image was shown.
 */
package com.baidu.dianjinlockscreen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.baidu.dianjinlockscreen.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    private static final String IMAGES = "http://api.lockscreen.example/img/";

    @Test
    public void anImageOfTheServerIsShownAndCached() throws Exception {
        Application app = AppHost.install();
        ImageView icon = new ImageView(app);
        ImageLoader.loadSmallImage(app, icon, IMAGES + "chess_icon.png");
        // Loading is asynchronous, so the test polls until a bitmap is set.
        assertTrue(AppHost.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable, 5000));
        // Expected colour of the top-left pixel of the served chess_icon.png.
        assertEquals(0xffee5253, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0));
        // A single load leaves exactly one file in the disk cache.
        assertEquals(1, new File(app.getCacheDir(), "images").listFiles().length);
    }

    @Test
    public void anImageShownAgainAfterTheMemoryCacheIsReleasedComesFromTheDiskCache() throws Exception {
        Application app = AppHost.install();
        // Named in full because this package has its own ImageLoader.
        com.norvania.library.image.loader.ImageLoader loader = com.norvania.library.image.loader.ImageLoader.getInstance();
        ImageView first = new ImageView(app);
        loader.display(IMAGES + "notes_wall.png", first);
        assertTrue(AppHost.waitFor(() -> first.getDrawable() instanceof BitmapDrawable, 5000));
        // release runs between the two displays; the second display must still produce the same
        // image.
        loader.release();

        ImageView again = new ImageView(app);
        loader.display(IMAGES + "notes_wall.png", again);
        assertTrue(AppHost.waitFor(() -> again.getDrawable() instanceof BitmapDrawable, 5000));
        assertEquals(0xff1dd1a1, ((BitmapDrawable) again.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void aMissingImageShowsThePlaceholder() throws Exception {
        Application app = AppHost.install();
        ImageView icon = new ImageView(app);
        ImageLoader.loadSmallImage(app, icon, IMAGES + "missing.png");
        // The placeholder is recognised by a positive left padding on the view.
        assertTrue(AppHost.waitFor(() -> icon.getPaddingLeft() > 0, 5000));
    }
}
