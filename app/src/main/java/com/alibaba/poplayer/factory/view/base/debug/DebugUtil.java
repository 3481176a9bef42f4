/*
 * Appends one coloured "key:value" line to a debug SpannableStringBuilder, using the given span
 * objects or default gray colours.
 */
package com.alibaba.poplayer.factory.view.base.debug;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DebugUtil {
    private static transient IpChange $ipChange;

    private DebugUtil() {}

    public static void addInfo(final SpannableStringBuilder sb, final String key, final String value, final Object keyParam, final Object valueParam) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154307")) {
            change.ipc$dispatch("154307", new Object[] {sb, key, value, keyParam, valueParam});
            return;
        }
        // Example: on an empty builder, key "id" with a null value gives "id:" spanned 0–3 in
        // light gray and "Null\n" spanned 3–8 in red; a non-null value would be gray instead.
        int len = sb.length();
        sb.append(key).append(':');
        // The key span grows with text inserted at its start, while the value span does not grow
        // at either end.
        sb.setSpan(keyParam != null ? keyParam : new ForegroundColorSpan(Color.LTGRAY), len, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        len = sb.length();
        sb.append(value != null ? value : "Null").append('\n');
        sb.setSpan(valueParam != null ? valueParam : new ForegroundColorSpan((value == null) ? Color.RED : Color.GRAY), len, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
