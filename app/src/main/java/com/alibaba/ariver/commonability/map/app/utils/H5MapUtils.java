/*
 * Static helpers of the map component that mostly turn bad input into defaults rather than
 * exceptions. The JSON readers fall back to 0 or a given default, sync fills absent request keys
 * from retained values, and colour parsing falls back to a default. The bitmap and file helpers
 * hand back the input, null or false, while readToByte lets IOException through. getPointOnLine
 * uses the private haversine distance to place a point on a segment. No state is kept between
 * calls.
 */
package com.alibaba.ariver.commonability.map.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/** Value reading, colour, bitmap, stream and geometry helpers of the map component. */
public class H5MapUtils {
    /**
     * WGS-84 equatorial radius in metres, used by distance as the radius of a sphere.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Null data, or a value that fails to convert, gives 0 instead of an exception.
     */
    public static int getIntValue(JSONObject data, String key) {
        if (data == null) return 0;
        try {
            return data.getIntValue(key);
        } catch (Exception e) {
            return 0;
        }
    }

    public static double getDoubleValue(JSONObject data, String key) {
        return getDoubleValue(data, key, 0);
    }

    /**
     * A missing key returns the default without converting anything. A present but unconvertible
     * value also gives the default, so {"w":"abc"} with default 2 gives 2.
     */
    public static double getDoubleValue(JSONObject data, String key, double defaultValue) {
        if (data == null || !data.containsKey(key)) return defaultValue;
        try {
            return data.getDoubleValue(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Indices outside 0 to size-1, negative ones included, return the default before any lookup.
     */
    public static double getDoubleValue(JSONArray data, int index, double defaultValue) {
        if (data == null || index < 0 || index >= data.size()) return defaultValue;
        try {
            return data.getDoubleValue(index);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Reads as a double and then narrows, so precision beyond float is lost and values past the
     * float range become infinity.
     */
    public static float getFloatValue(JSONObject data, String key, float defaultValue) {
        return (float) getDoubleValue(data, key, defaultValue);
    }

    /**
     * Null-safe equality: two nulls are equal, and a null is never equal to a non-null.
     */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Copies into the request the retained values of the named keys it lacks; whether any was
     * copied.
     */
    public static boolean sync(JSONObject retained, JSONObject request, String[] keys) {
        boolean synced = false;
        // Any null argument leaves nothing to copy, so the answer is false.
        if (retained == null || request == null || keys == null) return false;
        for (String key : keys) {
            // A key the request already holds, even with a null value, is left alone. With
            // retained {a:1,b:2}, request {b:3} and keys [a,b,c], the request becomes {b:3,a:1}
            // and the answer is true.
            if (!request.containsKey(key) && retained.containsKey(key)) {
                // The retained value object is put in as it is.
                request.put(key, retained.get(key));
                synced = true;
            }
        }
        return synced;
    }

    /**
     * Wraps the single key in an array so both overloads share one loop.
     */
    public static boolean sync(JSONObject retained, JSONObject request, String key) {
        return sync(retained, request, new String[]{key});
    }

    /** Resets each element that can be reset. */
    public static void reset(List<?> items) {
        // A null list is a no-op; null elements fail the instanceof test and are skipped like any
        // other non-Resettable.
        if (items == null) return;
        for (Object item : items) {
            if (item instanceof Resettable) {
                ((Resettable) item).reset();
            }
        }
    }

    /** "#RRGGBB" or "#RRGGBBAA" (alpha last) as an ARGB colour; the default when it does not parse. */
    public static int convertRGBAColor(String color, int defaultColor) {
        // A null or empty string gives the default without parsing.
        if (TextUtils.isEmpty(color)) return defaultColor;
        String value = color.trim();
        try {
            // Exactly nine characters starting with '#' is read as RRGGBBAA. Every other form,
            // such as #RRGGBB or a colour name, goes to Color.parseColor.
            if (value.startsWith("#") && value.length() == 9) {
                // Eight hex digits always fit in a long. A non-hex character throws
                // NumberFormatException, which the IllegalArgumentException catch below handles.
                long rgba = Long.parseLong(value.substring(1), 16);
                // Moves the trailing alpha byte to the top: "#FF000080" gives 0x80 << 24 |
                // 0xFF0000, which is 0x80FF0000, red at half alpha.
                return (int) (((rgba & 0xff) << 24) | (rgba >> 8));
            }
            // Color.parseColor throws IllegalArgumentException for forms it does not know, which
            // falls through to the default.
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /**
     * Defaults to opaque black when the string does not parse.
     */
    public static int convertRGBAColor(String color) {
        return convertRGBAColor(color, Color.BLACK);
    }

    public static Bitmap decodeStream(InputStream stream) {
        // A null stream gives null; BitmapFactory also returns null for data it cannot decode.
        return stream == null ? null : BitmapFactory.decodeStream(stream);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // A null bitmap or a non-positive size returns the input unchanged.
        if (bitmap == null || width <= 0 || height <= 0) return bitmap;
        // When the size already matches, the same instance comes back, so callers cannot assume
        // they have a new bitmap.
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) return bitmap;
        // Filtering is on, so the scaled pixels are smoothed.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Reads the whole stream into memory; the stream is not closed here, so the caller still owns
     * it.
     */
    public static byte[] readToByte(InputStream stream) throws IOException {
        if (stream == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 only at end of stream, which ends the loop.
        while ((n = stream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Writes the stream to the file, making its folder; false when it fails. */
    public static boolean writeStreamToFile(InputStream stream, File file) {
        if (stream == null || file == null) return false;
        File parent = file.getParentFile();
        // A parent folder that is missing and cannot be created gives false before the file is
        // opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) return false;
        OutputStream out = null;
        try {
            // Opening the file replaces any existing contents.
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The finally block still closes the output before this true is returned; the input
            // stream is left open for the caller.
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    // Close errors are ignored, so the result reflects only opening and copying.
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The point the distance (metres) from start along the straight line to end. */
    public static RVLatLng getPointOnLine(RVLatLng start, RVLatLng end, double distance) {
        // A null start gives null back, and a null end gives start.
        if (start == null || end == null) return start;
        // Great-circle length of the segment in metres.
        double total = distance(start, end);
        // The ratio is clamped to 0..1, and identical points give 0. Over a 1000 m segment, 250
        // gives 0.25, 1500 gives 1 (the end) and -10 gives 0 (the start).
        double ratio = total <= 0 ? 0 : Math.min(1, Math.max(0, distance / total));
        // Interpolates degrees linearly by the ratio: 0.25 between (0,0) and (0,4) gives (0,1).
        double latitude = start.getLatitude() + (end.getLatitude() - start.getLatitude()) * ratio;
        double longitude = start.getLongitude() + (end.getLongitude() - start.getLongitude()) * ratio;
        return new RVLatLng(start, latitude, longitude);
    }

    /**
     * Haversine distance in metres on a sphere of EARTH_RADIUS; one degree of latitude comes to
     * about 111.3 km.
     */
    private static double distance(RVLatLng a, RVLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Capping the square root at 1 keeps asin defined when rounding pushes it just above 1,
        // which would otherwise give NaN.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
