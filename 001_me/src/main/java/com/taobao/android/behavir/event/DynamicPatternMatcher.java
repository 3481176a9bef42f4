/*
 * Decides whether a string matches a pattern that is read at match time from a UPP store feature,
 * not fixed when the matcher is built. A pattern of the form ${name} is stripped down to name, and
 * each match call looks up that feature's current value and passes it to a NormalPatternMatcher,
 * which does the actual comparison. That inner matcher is cached and rebuilt only when the
 * feature's text changes. The nested Builder lets PatternMatcherFactory choose this matcher for
 * any pattern that checkDynamic accepts.
 */
package com.taobao.android.behavir.event;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavix.behavixswitch.IPatternMatcher;
import com.taobao.android.behavix.behavixswitch.NormalPatternMatcher;
import com.taobao.android.behavix.behavixswitch.PatternMatcherFactory;
import com.taobao.android.upp.UppProtocolImpl;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DynamicPatternMatcher implements IPatternMatcher {
    private static transient IpChange $ipChange;
    /**
     * Feature key taken from the ${...} pattern; an empty key leaves the matcher permanently
     * unmatched.
     */
    final private String featureName;
    /**
     * Text of the feature value the current matcher was built from, or null before the first
     * refresh.
     */
    private String lastFeatureValue;
    private IPatternMatcher matcher;

    static {
        ReportUtil.addClassCallTime(1563391533);
        ReportUtil.addClassCallTime(1781812320);
    }

    /**
     * The raw pattern is expected to be a non-null string of at least three characters, as
     * checkDynamic guarantees; extractKey throws on anything shorter.
     */
    public DynamicPatternMatcher(String rawPattern) {
        this.featureName = extractKey(rawPattern);
    }

    @Override
    public boolean match(String str) {
        // When AndroidInstantRuntime reports support for this id, the call is handed to $ipChange
        // and the body below is skipped; the other methods follow the same scheme.
        if(AndroidInstantRuntime.support(DynamicPatternMatcher.$ipChange, "166473")) {
            return ((Boolean)DynamicPatternMatcher.$ipChange.ipc$dispatch("166473", new Object[] {this, str})).booleanValue();
        }
        // Refreshing first means each call compares against the store's latest value for the
        // feature.
        refreshMatcher();
        // With an empty feature name no matcher is ever built, so every string fails to match.
        return matcher != null && matcher.match(str);
    }

    // Rebuilds the matcher whenever the feature value in the UPP store changes
    private void refreshMatcher() {
        if(AndroidInstantRuntime.support(DynamicPatternMatcher.$ipChange, "166428")) {
            DynamicPatternMatcher.$ipChange.ipc$dispatch("166428", new Object[] {this});
            return;
        }
        if(TextUtils.isEmpty(this.featureName)) {
            return;
        }
        Object data = UppProtocolImpl.getInstanceImpl().getUppStore().getFeatureDataWithName(this.featureName);
        // String.valueOf turns a missing (null) feature into the text "null", so newValue is never
        // null and the first refresh always builds a matcher.
        String newValue = String.valueOf(data);
        // Rebuilding only on a changed text avoids creating a new NormalPatternMatcher on every
        // match call.
        if(!TextUtils.equals(lastFeatureValue, newValue)) {
            matcher = new NormalPatternMatcher(newValue);
            lastFeatureValue = newValue;
        }
    }


    /**
     * checkAccept reports whether a pattern has the ${...} form, and create wraps such a pattern
     * in a DynamicPatternMatcher.
     */
    public static class Builder implements PatternMatcherFactory.PatternMatcherBuilder {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1711788036);
            ReportUtil.addClassCallTime(469160882);
        }

        @Override
        public IPatternMatcher create(String pattern) {
            if(AndroidInstantRuntime.support(Builder.$ipChange, "166521")) {
                return (IPatternMatcher)Builder.$ipChange
                                .ipc$dispatch("166521", new Object[] {this, pattern});
            }
            return new DynamicPatternMatcher(pattern);
        }

        @Override
        public boolean checkAccept(String pattern) {
            if(AndroidInstantRuntime.support(Builder.$ipChange, "166505")) {
                return ((Boolean)Builder.$ipChange
                                .ipc$dispatch("166505", new Object[] {this, pattern}))
                                .booleanValue();
            }
            return DynamicPatternMatcher.checkDynamic(pattern);
        }
    }


    public static boolean checkDynamic(String pattern) {
        if(AndroidInstantRuntime.support(DynamicPatternMatcher.$ipChange, "166447")) {
            return ((Boolean)DynamicPatternMatcher.$ipChange
                            .ipc$dispatch("166447", new Object[] {pattern}))
                            .booleanValue();
        }
        // Accepts text that starts with "${" and ends with "}", e.g. "${city}" is true while
        // "city" and "${city" are false; because "${" ends in "{", any accepted string has at
        // least three characters.
        return pattern != null && pattern.endsWith(Character.toString('}'))
                        && pattern.startsWith("${");
    }
    public static boolean checkDynamic(Object pattern) {
        if(AndroidInstantRuntime.support(DynamicPatternMatcher.$ipChange, "166459")) {
            return ((Boolean)DynamicPatternMatcher.$ipChange
                            .ipc$dispatch("166459", new Object[] {pattern}))
                            .booleanValue();
        }
        // Non-string values, including null, are never treated as dynamic.
        return pattern instanceof String && checkDynamic((String) pattern);
    }
    public static String checkDynamicAndGetKey(Object pattern) {
        if(AndroidInstantRuntime.support(DynamicPatternMatcher.$ipChange, "166468")) {
            return (String)DynamicPatternMatcher.$ipChange.ipc$dispatch("166468", new Object[] {pattern});
        }
        if(checkDynamic(pattern)) {
            //remove ${}
            return extractKey((String)pattern);
        }
        // An empty string signals that the value was not a ${...} pattern.
        return "";
    }

    private static String extractKey(@NonNull String trigger) {
        if(AndroidInstantRuntime.support(DynamicPatternMatcher.$ipChange, "166433")) {
            return (String)DynamicPatternMatcher.$ipChange
                            .ipc$dispatch("166433", new Object[] {trigger});
        }
        // Drops the two-character prefix and the one closing character: "${city}" gives "city",
        // and "${}" gives "".
        return trigger.substring(COMPARE_PREFIX_OR_SUFFIX_LENGTH, trigger.length() - 1);
    }

    final private static int COMPARE_PREFIX_OR_SUFFIX_LENGTH = 2;

}
