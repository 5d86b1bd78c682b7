/*
 * Reads build.prop from the system root directory into a Properties snapshot, once per load()
 * call. getProperty then answers from that snapshot and returns null for keys that are absent.
 * Read or open failures surface as IOException from load().
 */
package com.baidu.dianjinlockscreen.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 用以读取build.prop文件的类
 *
 */
public final class BuildPropReader {
    private final Properties properties = new Properties();

    private BuildPropReader() throws IOException {
        FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build" + ".prop"));
        try {
            properties.load(in);
        } finally {
            // The close runs in finally, so the stream is released even when parsing throws.
            in.close();
        }
    }

    public final String getProperty(final String key) {
        return properties.getProperty(key, null);
    }

    public static BuildPropReader load() throws IOException {
        return new BuildPropReader();
    }
}
