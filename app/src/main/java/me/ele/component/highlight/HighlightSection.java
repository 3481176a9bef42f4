/*
 * Parses a styled text fragment (text, size, bold flag, color) from a JSON string or fastjson
 * object into an immutable value, returning null and logging a warning instead of throwing on bad
 * input. fromJsonString parses the string and passes the object to fromJson, which builds the
 * instance through the private constructor. hasText and isValid let callers reject missing or
 * empty sections. Each method first asks AndroidInstantRuntime whether $ipChange supports its key
 * and, if so, returns that dispatch result instead of running its own body.
 */
package me.ele.component.highlight;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.log.ComponentLogger;

public final class HighlightSection {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "HighlightTextSection";
    public final boolean bold;
    @ColorInt
    public final int color;
    @NonNull
    public final String text;
    public final int size;

    /**
     * Private, so instances come only from fromJson, which refuses empty text.
     */
    private HighlightSection(@NonNull String str, int i, boolean z, @ColorInt int i2) {
        this.text = str;
        this.size = i;
        this.bold = z;
        this.color = i2;
    }

    @Override
    @NonNull
    public String toString() {
        return AndroidInstantRuntime.support($ipChange, "46111") ? (String) $ipChange.ipc$dispatch("46111", new Object[]{this}) : "{text: " + this.text + ", size: " + this.size + ", bold: " + this.bold + ", color: " + this.color + "}";
    }

    public boolean hasText() {
        return AndroidInstantRuntime.support($ipChange, "46087") ? ((Boolean) $ipChange.ipc$dispatch("46087", new Object[]{this})).booleanValue() : !TextUtils.isEmpty(this.text);
    }

    public static boolean isValid(@Nullable HighlightSection highlightSection) {
        // Null-safe: a null section counts as invalid rather than throwing.
        return AndroidInstantRuntime.support($ipChange, "46093") ? ((Boolean) $ipChange.ipc$dispatch("46093", new Object[]{highlightSection})).booleanValue() : highlightSection != null && highlightSection.hasText();
    }

    @Nullable
    public static HighlightSection fromJsonString(@Nullable String str) {
        if (AndroidInstantRuntime.support($ipChange, "46096")) {
            return (HighlightSection) $ipChange.ipc$dispatch("46096", new Object[]{str});
        } else if (TextUtils.isEmpty(str)) {
            logError("---[from]---jsonString-is-empty---");
            return null;
        } else {
            try {
                JSONObject parseObject = JSON.parseObject(str);
                if (parseObject != null) {
                    return fromJson(parseObject);
                }
                logError("---[from]---jsonObject-is-null---");
                return null;
            } catch (Throwable th) {
                logError("---[from]---parseObjectError---" + th);
                return null;
            }
        }
    }

    @Nullable
    public static HighlightSection fromJson(@Nullable JSONObject jSONObject) {
        if (AndroidInstantRuntime.support($ipChange, "46099")) {
            return (HighlightSection) $ipChange.ipc$dispatch("46099", new Object[]{jSONObject});
        } else if (jSONObject == null) {
            logError("---[from]---jsonObject-is-null---");
            return null;
        } else {
            try {
                String string = jSONObject.getString("text");
                if (TextUtils.isEmpty(string)) {
                    logError("---[from]---text-is-empty---");
                    return null;
                }
                // fastjson yields 0 and false for missing keys, so {"text":"a"} gives size 0, not
                // bold, and the default color.
                int intValue = jSONObject.getIntValue("size");
                boolean booleanValue = jSONObject.getBooleanValue("bold");
                String string2 = jSONObject.getString("color");
                // This default stays when "color" is absent, empty or unparseable, so a bad color
                // keeps the section instead of dropping it.
                int i = -16777216;
                if (!TextUtils.isEmpty(string2)) {
                    try {
                        // parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or color names,
                        // and throws on anything else.
                        i = Color.parseColor(string2);
                    } catch (Throwable th) {
                        logError("---[from]---parseColorError---" + th);
                    }
                }
                return new HighlightSection(string, intValue, booleanValue, i);
            } catch (Throwable th2) {
                logError("---[from]---error---" + th2);
                return null;
            }
        }
    }

    private static void logError(@NonNull String str) {
        if (AndroidInstantRuntime.support($ipChange, "46107")) {
            $ipChange.ipc$dispatch("46107", new Object[]{str});
        } else {
            // Every rejection is reported only as a warning under TAG; callers see just the null
            // return.
            ComponentLogger.warn(TAG, str);
        }
    }
}
