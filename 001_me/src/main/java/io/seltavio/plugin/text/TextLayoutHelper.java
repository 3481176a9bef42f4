/*
 * Static entry points over TextLayoutHandle. create parses a paragraph-style string and a sections
 * JSON string into a handle, and the other methods lay out, draw and query it. Parsed section
 * lists are cached by their JSON string, so a repeated string skips JSON parsing and hands the
 * same list to the new handle. The query methods return 0 or null for a null handle.
 */
package io.seltavio.plugin.text;

import android.graphics.Canvas;
import android.util.LruCache;

import io.seltavio.Log;

import java.util.List;

import me.ele.base.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class TextLayoutHelper {

    private static final int SECTION_CACHE_SIZE = 40960;
    /**
     * sizeOf counts the key's characters, so the cache holds up to 40960 characters of section
     * JSON keys rather than 40960 entries.
     */
    private static final LruCache<String, List<Section>> sTextLayoutCache = new LruCache<String, List<Section>>(SECTION_CACHE_SIZE) {
        @Override
        protected int sizeOf(String key, List<Section> value) {
            return key.length();
        }
    };

    public static TextLayoutHandle create(String paragraph, String sections) {
        try {
            TextLayoutHandle textLayoutHandle = new TextLayoutHandle(ParagraphStyle.create(paragraph));
            LogUtils.beginSection("TextLayoutHandle::parseJson findCached sections");
            // On a hit, the cached List is reused as is and is shared by every handle built from
            // the same sections string.
            List<Section> sectionList = sTextLayoutCache.get(sections);
            LogUtils.endSection();
            if (sectionList != null) {
                textLayoutHandle.handleSpanList(sectionList);
                return textLayoutHandle;
            }

            LogUtils.beginSection("TextLayoutHandle::parseJson");
            JSONArray sectionJson = new JSONArray(sections);
            LogUtils.endSection();
            textLayoutHandle.handleSpanList(sectionJson);
            // Caches the list that the handle built from the JSON, keyed by the raw string, for
            // later calls with identical input.
            sTextLayoutCache.put(sections, textLayoutHandle.sections);
            return textLayoutHandle;
        } catch (JSONException e) {
            Log.e("TextLayoutHandle", "error occur while create TextLayout.", e);
        }

        // Reached when either the paragraph style or the sections string is not valid JSON.
        return null;
    }

    public static float[] layout(TextLayoutHandle textLayoutHandle, float width) {
        return textLayoutHandle.layout(width);
    }

    public static void draw(Object canvas, TextLayoutHandle textLayoutHandle, float x, float y) {
        // A handle without a built text layout is ignored, and so is any canvas that is not an
        // android.graphics.Canvas.
        if (textLayoutHandle == null || textLayoutHandle.getTextLayout() == null) {
            return;
        }
        if (canvas instanceof Canvas) {
            textLayoutHandle.draw((Canvas) canvas, x, y);
        }
    }

    public static float getLayoutHeight(TextLayoutHandle textLayoutHandle) {
        return textLayoutHandle != null ? textLayoutHandle.getHeight() : 0f;
    }

    public static float getLayoutMaxIntrinsicWidth(TextLayoutHandle textLayoutHandle) {
        return textLayoutHandle != null ? textLayoutHandle.getMaxIntrinsicWidth() : 0f;
    }

    public static float getLayoutMaxWidth(TextLayoutHandle textLayoutHandle) {
        return textLayoutHandle != null ? textLayoutHandle.getMaxWidth() : 0f;
    }

    public static int getLayoutLineCount(TextLayoutHandle textLayoutHandle) {
        return textLayoutHandle != null ? textLayoutHandle.getLineCount() : 0;
    }

    public static Object[] getLayoutRectsForRange(TextLayoutHandle textLayoutHandle, int start, int end) {
        return textLayoutHandle != null ? textLayoutHandle.getRectsForRange(start, end) : null;
    }

    public static float getLayoutLineBottom(TextLayoutHandle textLayoutHandle, int lineIndex) {
        return textLayoutHandle != null ? textLayoutHandle.getLineBottom(lineIndex) : 0f;
    }

    public static float[] getLayoutLineBounds(TextLayoutHandle textLayoutHandle, int lineIndex) {
        return textLayoutHandle != null ? textLayoutHandle.getLineBounds(lineIndex) : null;
    }

    public static float getLayoutLineBaseline(TextLayoutHandle textLayoutHandle, int lineIndex) {
        return textLayoutHandle != null ? textLayoutHandle.getLineBaseline(lineIndex) : 0f;
    }

    public static float[] getLayoutLineMetrics(TextLayoutHandle textLayoutHandle, int lineIndex) {
        return textLayoutHandle != null ? textLayoutHandle.getLayoutLineMetrics(lineIndex) : null;
    }
}
