package com.taobao.android.jarviswe.util;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Reads Jarvis configs that remote config delivers compressed: Base64 of gzip'd JSON. A value
 * that is plain JSON is read as it is.
 */
public class EncodeUtil {

    /** The config as JSON; null when it is empty or can't be read. */
    public static JSONObject decodeOrangeCompressConfigToJSON(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String trimmed = value.trim();
        try {
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed);
            }
            byte[] compressed = Base64.decode(trimmed, Base64.DEFAULT);
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(compressed));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return new JSONObject(new String(out.toByteArray(), "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
