package com.norvania.library.bitmap.loader;

import com.norvania.library.image.loader.ImageLoadTask;

/**
 * Listener type of the app's image loads; the loader is com.norvania.library.image.loader.ImageLoader.
 */
public final class LoadCallbacks {

    public interface Listener extends ImageLoadTask.Listener {
    }
}
