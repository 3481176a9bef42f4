/*
 * Base unit of rich text. append records the builder range that a section fills around the
 * onAppend hook. The create factories choose TextSection or PlaceholderSection from the span's
 * first entry and fall back to a plain Section that adds nothing.
 */
package io.seltavio.plugin.text;

import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;

import io.seltavio.Log;

import org.json.JSONArray;
import org.json.JSONException;

public class Section {
    int start = 0;
    int end = start;

    void append(@NonNull SpannableStringBuilder base) {
        // start is taken before onAppend and end after it, so a subclass that appends nothing gets
        // start == end.
        start = base.length();
        onAppend(base);
        end = base.length();
    }

    void onAppend(SpannableStringBuilder base) {

    }

    static Section create(ParagraphStyle base, String []span) {
        String spanName = span[0];
        // A "text" span with no content entry falls through to the logged fallback.
        if ("text".equals(spanName) && span.length > 1) {
            return new TextSection(base, span[1], span);
        } else if ("placeholder".equals(spanName)) {
            return new PlaceholderSection(span);
        } else {
            Log.e("unicorn", "TextLayoutHandle unhandled span.");
        }
        return new Section();
    }

    static Section create(ParagraphStyle base, JSONArray span) throws JSONException {
        String spanName = span.getString(0);
        if ("text".equals(spanName) && span.length() > 1) {
            return new TextSection(base, span.getString(1), span);
        } else if ("placeholder".equals(spanName)) {
            return new PlaceholderSection(span);
        } else {
            Log.e("unicorn", "TextLayoutHandle unhandled span.");
        }

        return new Section();
    }

}
