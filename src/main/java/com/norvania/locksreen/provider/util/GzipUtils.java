/*
 * Compresses and decompresses whole byte arrays in memory with GZIP; both methods return a null
 * array unchanged.
 */
package com.norvania.locksreen.provider.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZip工具
 */
public final class GzipUtils {
    /**
     * gzip压缩
     *
     * @param bs 需要压缩的数据
     * @return 都需要bs中的数据进行压缩后的数据
     */
    public static byte[] gzip(byte[] bs) throws IOException {
        if (bs != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream zos = new GZIPOutputStream(bos);
            zos.write(bs);
            // The GZIP stream must be closed before the buffer is read so the final deflate block
            // and trailer are written; reading first would give truncated output.
            zos.close();
            bs = bos.toByteArray();
            bos.close();
            zos.close();
        }

        return bs;
    }

    /**
     * 解压缩
     *
     * @param bs 被压缩的数据
     * @return 解压后的数据
     */
    public static byte[] gunzip(byte[] bs) throws IOException {
        if (bs != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            ByteArrayInputStream bis = new ByteArrayInputStream(bs);
            GZIPInputStream zis = new GZIPInputStream(bis);
            byte[] buf = new byte[256];
            int count = -1;
            try {
                // Reads 256-byte chunks until the end of the stream, and the finally block closes
                // the GZIP stream even when corrupt data makes a read throw.
                while ((count = zis.read(buf)) >= 0) {
                    bos.write(buf, 0, count);
                }
            } finally {
                zis.close();
            }
            bs = bos.toByteArray();
            bos.close();

            bis.close();
        }

        return bs;
    }

}
