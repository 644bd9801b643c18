/*
 * Turns text into a compact, text-safe form and back. compress encodes the string as UTF-8, gzips
 * it in memory and returns the bytes as Base64 text; uncompress decodes the Base64, gunzips it and
 * rebuilds the UTF-8 string. The two methods share only the constants. Both return an empty string
 * for null or empty input and for any IOException, so callers cannot tell a failure from empty
 * data.
 */
package com.huawei.hilink.framework.kit.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hilink.framework.kit.log.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * zip utils
 *
 */
public class ZipUtil {
    public static final String TAG = "ZipUtil";
    /**
     * Chunk size for the read loop in uncompress; it changes only how many reads happen, not the
     * result.
     */
    public static final int BUFFER_SIZE = 1024;

    /**
     * compress
     *
     * @param data data
     * @return String
     */
    public static String compress(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        byte[] originBytes = data.getBytes(StandardCharsets.UTF_8);
        if (originBytes == null || originBytes.length == 0) {
            return "";
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gzipOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(originBytes);
            // finish flushes the remaining deflated data and the gzip trailer into the byte stream
            // before toByteArray is read; without it the output would be cut short and uncompress
            // would fail on it.
            gzipOutputStream.finish();
            // With DEFAULT flags the Base64 text is broken into lines with newline characters, and
            // the logged size counts them.
            String zip = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            Log.info(true, TAG, "compress, size:", zip.length());
            return zip;
        } catch (IOException e) {
            Log.error(true, TAG, "compress exception");
            return "";
        } finally {
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (IOException e) {
                    Log.error(true, TAG, "compress, zip stream close exception");
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    Log.error(true, TAG, "compress, byte stream close exception");
                }
            }
        }
    }

    /**
     * uncompress
     *
     * @param zip zip
     * @return String
     */
    public static String uncompress(String zip) {
        if (TextUtils.isEmpty(zip)) {
            return "";
        }
        // DEFAULT decoding skips the line breaks that compress inserted, so its output
        // round-trips.
        byte[] zipBytes = Base64.decode(zip, Base64.DEFAULT);
        if (zipBytes == null || zipBytes.length == 0) {
            return "";
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        ByteArrayInputStream byteInputStream = null;
        GZIPInputStream zipInputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            byteInputStream = new ByteArrayInputStream(zipBytes);
            // The constructor reads the gzip header at once, so input that is not gzip throws a
            // ZipException here, which the catch below turns into an empty string.
            zipInputStream = new GZIPInputStream(byteInputStream);
            byte[] buffer = new byte[BUFFER_SIZE];
            int offset = -1;
            // read returns -1 at end of stream, and only the bytes actually read are copied; for
            // example 2500 bytes arrive as 1024, 1024 and 452.
            while ((offset = zipInputStream.read(buffer)) >= 0) {
                byteArrayOutputStream.write(buffer, 0, offset);
            }
            // All the bytes are decoded in one step, so a multi-byte UTF-8 character split across
            // two buffer reads is still rebuilt correctly.
            String origin = byteArrayOutputStream.toString(StandardCharsets.UTF_8.name());
            Log.info(true, TAG, "uncompress, size:", origin.length());
            return origin;
        } catch (IOException e) {
            Log.error(true, TAG, "uncompress exception");
            return "";
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    Log.error(true, TAG, "zip stream close exception");
                }
            }
            if (byteInputStream != null) {
                try {
                    byteInputStream.close();
                } catch (IOException closeException) {
                    Log.error(true, TAG, "byte in stream close exception");
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    Log.error(true, TAG, "byte out stream close exception");
                }
            }
        }
    }
}
