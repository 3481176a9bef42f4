/*
 * Matches strings against a pattern where a '%' at the start, end or both turns an exact
 * comparison into an endsWith, startsWith or contains test. The constructor strips those markers
 * once and records them as two flags, and match picks its comparison from those flags. A non-null
 * $ipChange takes over match entirely.
 */
package com.taobao.android.behavix.behavixswitch;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PatternMatcher {
    public static transient volatile IpChange $ipChange;
    private String pattern;
    private boolean leadingWildcard;
    private boolean trailingWildcard;

    static {
        ReportUtil.addClassCallTime(-1135778611);
    }

    // A leading or trailing '%' in the pattern acts as a wildcard
    public PatternMatcher(String pattern){
        this.pattern = pattern;

        // A null or empty pattern sets neither flag, so match uses equals; a null pattern makes
        // every match return false.
        if (TextUtils.isEmpty(this.pattern)){
            leadingWildcard = false;
            trailingWildcard = false;
        }else {
            if (this.pattern.startsWith("%")) {
                this.pattern = this.pattern.substring(1);
                leadingWildcard = true;
            }
            // Checked after the leading strip, so "%ab%" becomes "ab" with both flags set, while
            // "%" alone becomes "" with only the leading flag, and endsWith("") then accepts any
            // non-null value.
            if (this.pattern.endsWith("%")) {
                this.pattern = this.pattern.substring(0, this.pattern.length() - 1);
                trailingWildcard = true;
            }
        }
    }

    public boolean match(String value) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("match.(Ljava/lang/String;)Z", new Object[]{this, value});
        }
        if (pattern == null || value == null) {
            return false;
        }
        if (leadingWildcard && trailingWildcard) {
            return value.contains(pattern);
        } else if (leadingWildcard) {
            return value.endsWith(pattern);
        } else if (trailingWildcard) {
            return value.startsWith(pattern);
        } else {
            return value.equals(pattern);
        }
    }
}
