/*
 * Holds a video cover's image url and its width and height, built by from() from the first element
 * of a map's "images" fastjson array. Parsing never throws. A null map, a missing or non-array
 * "images", an empty array or any read failure yields null, and a size that cannot be read becomes
 * 0. The ratio methods return 0 unless both sides are positive, so callers can test the ratio for
 * 0.
 */
package me.ele.warlock.o2olifecircle.video.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * {@link CoverInfo} represents video cover info
 */
public final class CoverInfo {

    @Nullable
    public String cover;
    public double height;
    public double width;

    public CoverInfo(@Nullable String cover, double width, double height) {
        this.cover = cover;
        this.width = width;
        this.height = height;
    }

    /**
     * Both sides must be positive. A missing size, which is parsed as 0, fails this check.
     */
    public boolean sizeAvailable(){
        return width > 0 && height > 0;
    }

    /**
     * 横纵比
     * @return w/h
     */
    public double ratioWh(){
        // For example, 720 by 1280 gives 0.5625. A zero or negative side gives 0 instead of
        // dividing.
        return sizeAvailable() ? (width / height) : 0;
    }

    /**
     * 纵横比
     * @return h/w
     */
    public double ratioHw(){
        return sizeAvailable() ? (height / width) : 0;
    }

    @Nullable
    public static CoverInfo from(@Nullable Map<String, Object> data) {
        if (data == null) {
            return null;
        }

        // Only a fastjson JSONArray is accepted, so any other type under "images" returns null.
        Object obj = data.get("images");
        if (!(obj instanceof JSONArray)) {
            return null;
        }
        JSONArray images = (JSONArray) obj;
        if (images.isEmpty()) {
            return null;
        }
        // If the first element is not an object, or any other read fails, the exception is caught
        // and turned into null.
        try {
            JSONObject image = images.getJSONObject(0);
            return new CoverInfo(image.getString("url"), getDoubleValue(image, "width"), getDoubleValue(image, "height"));
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Tries Double, then Integer, Float and Long reads, and moves on when a read returns null or
     * throws. If all of them fail, 0 is returned, the same as for an absent key.
     */
    private static double getDoubleValue(@NonNull JSONObject image, @NonNull String name) {
        Double width = getDouble(image, name);
        if (width != null) {
            return width;
        }
        Integer intWidth = getInteger(image, name);
        if (intWidth != null) {
            return intWidth.intValue();
        }
        Float floatWidth = getFloat(image, name);
        if (floatWidth != null) {
            return floatWidth.floatValue();
        }
        Long longWidth = getLong(image, name);
        if (longWidth != null) {
            return longWidth.longValue();
        }
        return 0;
    }

    private static Integer getInteger(@NonNull JSONObject json, @NonNull String key) {
        try {
            return json.getInteger(key);
        } catch (Throwable e) {
            return null;
        }
    }

    private static Long getLong(@NonNull JSONObject json, @NonNull String key) {
        try {
            return json.getLong(key);
        } catch (Throwable e) {
            return null;
        }
    }

    private static Float getFloat(@NonNull JSONObject json, @NonNull String key) {
        try {
            return json.getFloat(key);
        } catch (Throwable e) {
            return null;
        }
    }

    private static Double getDouble(@NonNull JSONObject json, @NonNull String key) {
        try {
            return json.getDouble(key);
        } catch (Throwable e) {
            return null;
        }
    }
}
