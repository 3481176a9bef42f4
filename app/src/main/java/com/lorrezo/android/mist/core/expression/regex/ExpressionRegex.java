/*
 * Holds one compiled pattern that finds ${...} placeholders in expression strings, built once on
 * first request and shared afterwards.
 */
package com.lorrezo.android.mist.core.expression.regex;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.regex.Pattern;

public class ExpressionRegex {

    private static transient IpChange $ipChange;

    private static ExpressionRegex instance = null;

    private static final Object lock = new Object();

    public final Pattern regex;

    public static ExpressionRegex getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82408")) {
            return (ExpressionRegex) change.ipc$dispatch("82408", new Object[0]);
        } else {
            // The lock guards the lazy creation, so callers on several threads still end up with
            // one instance.
            synchronized (lock) {
                if (instance == null) {
                    instance = new ExpressionRegex();
                }
            }
            return instance;
        }
    }

    private ExpressionRegex() {
        // The reluctant .*? stops at the first closing brace, so a${x}b${y} matches ${x} and ${y}
        // separately. Because . excludes line breaks by default, a placeholder that spans lines is
        // not matched.
        regex = Pattern.compile("\\$\\{.*?\\}");
    }
}
