/*
 * Turns a JSON array of section objects into one SpannableString, where each section's text
 * carries its own size, bold and color spans. Data flows from buildFromJsonString to
 * buildFromJsonArray to buildFromSections. The string is parsed into an array, each object becomes
 * a HighlightTextSection, and the surviving sections are joined and styled in list order. Each
 * stage logs a warning and returns null for missing or empty input, so callers must handle a null
 * result.
 */
package me.ele.component.highlight;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.logging.ComponentLogger;

public final class HighlightTextUtils {

    private static final String TAG = "HighlightTextUtils";

    /**
     * Throws so the static-only holder cannot be instantiated, even through reflection.
     */
    private HighlightTextUtils() {
        throw new UnsupportedOperationException("HighlightTextUtils.HighlightTextUtils");
    }

    @Nullable
    public static SpannableString buildFromJsonString(@Nullable String jsonArrayString) {
        if (TextUtils.isEmpty(jsonArrayString)) {
            logError("---[build]---jsonArrayString-is-empty---");
            return null;
        }
        JSONArray jsonArray = JSON.parseArray(jsonArrayString);
        return buildFromJsonArray(jsonArray);
    }

    @Nullable
    public static SpannableString buildFromJsonArray(@Nullable JSONArray jsonArray) {
        if (jsonArray == null) {
            logError("---[build]---jsonArray-is-null---");
            return null;
        }
        int jsonArraySize = jsonArray.size();
        // An empty array yields null, the same as a missing one.
        if (jsonArraySize == 0) {
            logError("---[build]---jsonArray.size-return-0---");
            return null;
        }
        List<HighlightTextSection> highlightSections = new ArrayList<>();
        JSONObject jsonObject;
        HighlightTextSection textSection;
        // Null elements and objects that fromJsonObject rejects are dropped. The remaining
        // sections keep their array order.
        for (int i = 0; i < jsonArraySize; i++) {
            jsonObject = jsonArray.getJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            textSection = HighlightTextSection.fromJsonObject(jsonObject);
            if (textSection != null) {
                highlightSections.add(textSection);
            }
        }
        return buildFromSections(highlightSections);
    }

    @Nullable
    public static SpannableString buildFromSections(@Nullable List<HighlightTextSection> highlightSections) {
        if (CollectionUtils2.isCollectionEmpty(highlightSections)) {
            logError("---[build]---highlightSections-is-empty---");
            return null;
        }
        // First pass: joins the section texts into the plain string. If nothing contributes text,
        // the result is null and no spans are set.
        StringBuilder raw = new StringBuilder();
        for (HighlightTextSection section : highlightSections) {
            if (HighlightTextSection.isValid(section)) {
                raw.append(section.text);
            } else {
                logError("---[build]---section-is-not-available---");
            }
        }
        if (TextUtils.isEmpty(raw)) {
            logError("---[build]---raw-is-empty---");
            return null;
        }
        SpannableString spannable = new SpannableString(raw);
        // Second pass: sections are laid end to end, each starting where the previous one ended.
        // For example, "Pay " (4 chars) then "¥10" (3 chars) gives spans [0,4) and [4,7).
        int spanStart = 0;
        int spanEnd;
        int len;
        for (HighlightTextSection section : highlightSections) {
            len = section.text.length();
            spanEnd = spanStart + len;
            logInfo("---[build]---------------------------------------------------------------------------");
            logInfo("---[build]---section.text----" + section.text);
            logInfo("---[build]---section.size----" + section.size);
            logInfo("---[build]---section.bold----" + section.bold);
            logInfo("---[build]---section.color---" + section.color);
            logInfo("---[build]---len-------------" + len);
            logInfo("---[build]---spanStart-------" + spanStart);
            logInfo("---[build]---spanEnd---------" + spanEnd);
            // The size span is added only for positive sizes. The true flag makes AbsoluteSizeSpan
            // read the size as dip rather than pixels.
            if (section.size > 0) {
                spannable.setSpan(new AbsoluteSizeSpan(section.size, true), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (section.bold) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Color is always set, because every section carries a color, black by default.
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at a boundary from taking on the style.
            spannable.setSpan(new ForegroundColorSpan(section.color), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStart = spanEnd;
        }
        return spannable;
    }

    /**
     * Per-section offset traces go to the verbose level, and failures go to warn.
     */
    private static void logInfo(@NonNull String message) {
        ComponentLogger.verbose(TAG, message);
    }

    private static void logError(@NonNull String message) {
        ComponentLogger.warn(TAG, message);
    }

}
