/*
 * Describes one styled run of text (its text, size, bold flag and color) and builds it from JSON.
 * fromJsonString parses a string and hands the object to fromJsonObject, which reads the fields
 * and fills in defaults. Every failure is logged as a warning and returned as null instead of
 * being thrown. The constructor is private and only fromJsonObject calls it, after rejecting empty
 * text, so every instance has non-empty text.
 */
package me.ele.component.highlight;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.component.logging.ComponentLogger;

public final class HighlightTextSection {

    private static final String TAG = "HighlightTextSection";

    @NonNull
    public final String text;

    /**
     * Size in dip, read from "size"; it is 0 when the key is missing, and the span builder adds no
     * size span unless it is positive.
     */
    public final int size;

    public final boolean bold;

    /**
     * ARGB color, opaque black unless the JSON holds a color string that Color.parseColor accepts.
     */
    @ColorInt
    public final int color;

    private HighlightTextSection(@NonNull String text, int size, boolean bold, @ColorInt int color) {
        this.text = text;
        this.size = size;
        this.bold = bold;
        this.color = color;
    }

    @Override
    @NonNull
    public String toString() {
        return "{"
               + "text: " + text
               + ", size: " + size
               + ", bold: " + bold
               + ", color: " + color
               + "}";
    }

    /**
     * TextUtils.isEmpty treats null and "" the same way.
     */
    public boolean hasText() {
        return !TextUtils.isEmpty(this.text);
    }

    /**
     * Null-safe check the span builder uses to decide which sections add characters.
     */
    public static boolean isValid(@Nullable HighlightTextSection section) {
        return section != null && section.hasText();
    }

    @Nullable
    public static HighlightTextSection fromJsonString(@Nullable String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            logError("---[from]---jsonString-is-empty---");
            return null;
        }
        // Parse errors are caught here and logged, so callers only ever see null.
        try {
            JSONObject jsonObject = JSON.parseObject(jsonString);
            if (jsonObject == null) {
                logError("---[from]---jsonObject-is-null---");
                return null;
            }
            return fromJsonObject(jsonObject);
        } catch (Throwable throwable) {
            logError("---[from]---parseObjectError---" + throwable);
            return null;
        }
    }

    @Nullable
    public static HighlightTextSection fromJsonObject(@Nullable JSONObject jsonObject) {
        if (jsonObject == null) {
            logError("---[from]---jsonObject-is-null---");
            return null;
        }
        try {
            String text = jsonObject.getString("text");
            if (TextUtils.isEmpty(text)) {
                logError("---[from]---text-is-empty---");
                return null;
            }
            // getIntValue and getBooleanValue give 0 and false for missing keys, so only "text" is
            // required.
            int size = jsonObject.getIntValue("size");
            boolean bold = jsonObject.getBooleanValue("bold");
            String colorText = jsonObject.getString("color");
            // 0xff000000 is opaque black. For example, "#FF0000" replaces it with red, while a bad
            // string such as "red!" makes parseColor throw and leaves black.
            int color = 0xff000000;
            if (!TextUtils.isEmpty(colorText)) {
                try {
                    color = Color.parseColor(colorText);
                } catch (Throwable throwable) {
                    logError("---[from]---parseColorError---" + throwable);
                }
            }
            return new HighlightTextSection(text, size, bold, color);
        } catch (Throwable throwable) {
            logError("---[from]---error---" + throwable);
            return null;
        }
    }

    private static void logError(@NonNull String message) {
        ComponentLogger.warn(TAG, message);
    }

}
