/*
 * Rewrites text through an optional format rule and maps it back through an optional recover rule.
 * Each rule replaces every match when its global flag is set, and only the first match otherwise.
 * A missing rule, or any throwable (which is logged), leaves the text unchanged.
 */
package com.taobao.android.weex_uikit.widget.input;

import com.taobao.android.weex_framework.util.MUSLog;

public class TextFormatter {

    private PatternWrapper format;
    private PatternWrapper recover;

    TextFormatter(PatternWrapper format, PatternWrapper recover) {
        this.format = format;
        this.recover = recover;
    }

    String format(String originStr) {
        try {
            if (format != null) {
                if (format.global) {
                    // With the global flag set, a rule matching spaces with an empty replacement
                    // turns "1 2 3" into "123"; without it, the result is "12 3".
                    return format.matcher.matcher(originStr).replaceAll(format.replace);
                }
                return format.matcher.matcher(originStr).replaceFirst(format.replace);
            }
        } catch (Throwable e) {
            MUSLog.e(e);
        }
        return originStr;
    }

    /**
     * Mirrors format but uses the separate recover rule, so restoring the original text depends on
     * how the two rules are paired.
     */
    String recover(String originStr) {
        try {
            if (recover != null) {
                if (recover.global) {
                    return recover.matcher.matcher(originStr).replaceAll(recover.replace);
                }
                return recover.matcher.matcher(originStr).replaceFirst(recover.replace);
            }
        } catch (Throwable e) {
            MUSLog.e(e);
        }
        return originStr;
    }
}
