/*
 * Saves one Java-serialized object to a file path and reads it back. Both methods log and swallow
 * I/O errors instead of throwing them, so a failed read shows up only as a null return. The parent
 * directory is created on write when it is missing.
 */
package com.norvania.locksreen.provider.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 对象和文件工具
 */
public final class ObjectFileUtils {

    /**
     * 序列化一个对象到文件
     *
     * @param path   文件的路径
     * @param object 需要序列化的对象
     */
    public static void writeObject(String path, Object object) {
        // A null object is a no-op and leaves any existing file untouched.
        if (object != null) {
            File file = new File(path);
            File dir = file.getParentFile();
            // A bare file name such as "data.bin" has no parent directory, so it is rejected here
            // instead of being written relative to the working directory.
            if (dir == null) {
                throw new IllegalArgumentException("file directory error");
            }
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }
            FileOutputStream out = null;
            ObjectOutputStream objOut = null;
            try {
                out = new FileOutputStream(file);
                objOut = new ObjectOutputStream(out);
                objOut.writeObject(object);
            } catch (Exception e) {
                e.printStackTrace();
                // On any write failure the file at the path is deleted, so a later readObject
                // finds no file and returns null instead of reading a truncated stream.
                file.delete();
            } finally {
                // The object stream is closed before the file stream it wraps, so its buffered
                // bytes are flushed first.
                if (objOut != null) {
                    try {
                        objOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 从文件中反序列出对象
     *
     * @param path 文件路径
     * @return 该文件序列化的对象
     */
    public static Object readObject(String path) {
        Object object = null;
        File file = new File(path);
        // A missing file returns null without opening anything; a corrupt stream or an unknown
        // class also returns null after logging.
        if (file.exists()) {
            FileInputStream in = null;
            ObjectInputStream objIn = null;
            try {
                in = new FileInputStream(file);
                objIn = new ObjectInputStream(in);
                object = objIn.readObject();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (objIn != null) {
                    try {
                        objIn.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return object;
    }
}
