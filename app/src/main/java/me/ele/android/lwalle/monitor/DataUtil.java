/*
 * Normalizes map and list structures into HashMap and Vector trees whose leaves are limited to a
 * fixed set of types. It also gzips strings to Base64 text and back. toHashMap and toVector call
 * each other recursively, converting nested Maps and Lists first and stringifying any value whose
 * exact class is not in allowedTypes. gzip and unGzip swallow errors and return whatever output
 * was produced.
 */
package me.ele.android.lwalle.monitor;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

@SuppressWarnings("rawtypes")
public class DataUtil {

    /**
     * Checked by exact class with contains, so subclasses such as LinkedHashMap are not accepted
     * as they stand. The null entry lets null values pass through unchanged.
     */
    private static final List<Class<?>> allowedTypes = new ArrayList<>();

    static {
        allowedTypes.add(null);
        allowedTypes.add(Boolean.class);
        allowedTypes.add(String.class);
        allowedTypes.add(Float.class);
        allowedTypes.add(Double.class);
        allowedTypes.add(Integer.class);
        allowedTypes.add(Long.class);
        allowedTypes.add(Vector.class);
        allowedTypes.add(HashMap.class);
    }

    /**
     * @deprecated use {@link #toHashMap(Map)} instead
     */
    @Deprecated
    public static HashMap<String, Object> jsonObjectToHasMap(JSONObject jsonObject) {
        return toHashMap(jsonObject);
    }

    /**
     * force Map-like structure which contains only allowed objects and convert it to HashMap
     */
    public static HashMap<String, Object> toHashMap(final Map map) {
        HashMap<String, Object> maps = new HashMap<>();
        if (map != null && map.size() > 0) {
            for (Object key : map.keySet()) {
                Object value = map.get(key);
                // a value that fails to convert is kept as it is
                if (value instanceof Map) {
                    try {
                        // Nested maps are rebuilt first, so a converted map becomes a HashMap and
                        // then passes the type check below; for example, {"a": {"b": 1}} yields a
                        // HashMap holding a HashMap.
                        value = toHashMap((Map) value);
                    } catch (Throwable e) {
                    }
                }
                if (value instanceof List) {
                    try {
                        value = toVector((List) value);
                    } catch (Throwable e) {
                    }
                }
                // Values outside the list are stored as their toString form; for example, a Short
                // 7 becomes "7".
                Class cls = value == null ? null : value.getClass();
                boolean allowed = allowedTypes.contains(cls);
                // entries that cannot be stored are skipped
                try {
                    if (allowed) {
                        maps.put((String) key, value);
                    } else {
                        maps.put((String) key, value == null ? null : value.toString());
                    }
                } catch (Throwable e) {
                }
            }
        }
        return maps;
    }

    /**
     * force List-like structure which contains only allowed objects to Vector
     */
    public static Vector<Object> toVector(List list) {
        Vector<Object> vector = new Vector<>();
        if (list != null && !list.isEmpty()) {
            // Elements keep their list order; [1, [2], x], with x of an unlisted type, becomes
            // Vector[1, Vector[2], x.toString()].
            for (Object value : list) {
                // a value that fails to convert is kept as it is
                if (value instanceof Map) {
                    try {
                        value = toHashMap((Map) value);
                    } catch (Throwable e) {
                    }
                } else if (value instanceof List) {
                    try {
                        value = toVector((List) value);
                    } catch (Throwable e) {
                    }
                }
                Class cls = value == null ? null : value.getClass();
                if (allowedTypes.contains(cls)) {
                    vector.add(value);
                } else {
                    vector.add(value == null ? null : value.toString());
                }
            }
        }
        return vector;
    }


    public static String gzip(String data) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gos = null;
        try {
            gos = new GZIPOutputStream(bos);
            // getBytes here and bos.toString in unGzip both use the platform default charset, so
            // the two agree on the same device.
            gos.write(data.getBytes());
            gos.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (gos != null) {
                    gos.close();
                }
            } catch (Throwable e) {
            }
        }

        // The buffer is read only after close in the finally block, because closing is what
        // finishes the gzip stream and writes its trailer. If writing threw, the bytes that
        // reached the buffer are still encoded.
        byte[] out = bos.toByteArray();
        // Base64.DEFAULT inserts line breaks in long output; unGzip decodes with the same flag.
        byte[] out64 = Base64.encode(out, Base64.DEFAULT);
        return new String(out64, StandardCharsets.UTF_8);
    }


    public static String unGzip(String data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        String result = "";
        GZIPInputStream gis = null;
        try {
            byte[] back64 = Base64.decode(data.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            gis = new GZIPInputStream(new ByteArrayInputStream(back64));
            byte[] buffer = new byte[1024];
            boolean finished = false;
            // Each outer pass reads until one read returns bytes, which are appended and start
            // another pass. The loop ends when read returns -1 or after three zero-length reads in
            // a row.
            while (!finished) {
                int offset;
                //限制offset=0的循环次数
                int limit = 0;
                finished = true;
                while ((offset = gis.read(buffer)) != -1 && limit < 3) {
                    if (offset != 0) {
                        bos.write(buffer, 0, offset);
                        finished = false;
                        break;
                    }
                    limit++;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (gis != null) {
                    gis.close();
                }
            } catch (Throwable e) {
            }
        }
        // On a decode or decompression error, the text decompressed so far is returned.
        result = bos.toString();
        return result;
    }

}
