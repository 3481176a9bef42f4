/*
 * Treats views whose plain String tag starts with a fixed prefix as key elements, recording each
 * tag either as valid or with the first check it fails. buildResult joins the failures into one
 * keyElementLost reason and reports the valid tags, the invalid tags and the valid count. clear
 * empties both collections, after which buildResult returns null and reports nothing.
 */
package me.ele.whitescreendetector.analyzer.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.whitescreendetector.report.PageAvailabilityReporter;
import me.ele.whitescreendetector.reason.Reason;
import me.ele.whitescreendetector.util.Logger2;

/**
 * 关键元素缺失检测
 */
public class KeyElementAnalyzer implements ClearableAnalyzer {
    private static final String TAG = KeyElementAnalyzer.class.getSimpleName();
    private boolean cleared = false;

    /**
     * Both collections are keyed by tag, so a later view with the same failing tag overwrites the
     * earlier reason, and one tag can appear in both if one view passes and another fails.
     */
    private Set<String> validElements = new HashSet<>();
    private Map<String, String> invalidReasons = new HashMap<>();

    @Override
    public Reason result() {
        return buildResult();
    }

    @Override
    public void clear() {
        validElements.clear();
        invalidReasons.clear();
        cleared = true;
    }

    @Override
    public boolean analysis(View view) {
        // Only the default tag is read, not keyed tags.
        Object tag = view.getTag();
        if (tag instanceof String) {
            String tagValue = String.valueOf(tag);
            Log.e(TAG,"----tagValue--->"+tagValue);
            if (tagValue != null && tagValue.startsWith("9785")) {
                // Checks run in order: visibility, alpha below 0.1, either side under 5 px, then
                // content; the first failure wins, so an invisible view of width 0 is recorded as
                // not visible.
                if (view.getVisibility() != View.VISIBLE) {
                    invalidReasons.put(tagValue, "控件不可见");
                } else if (view.getAlpha() < 0.1) {
                    invalidReasons.put(tagValue, "控件透明");
                } else if (view.getHeight() < 5 || view.getWidth() < 5) {
                    invalidReasons.put(tagValue, "控件过小");
                } else if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    if (textView == null || TextUtils.isEmpty(textView.getText())) {
                        invalidReasons.put(tagValue, "控件文案为空");
                    } else {
                        validElements.add(tagValue);
                    }
                } else if (view instanceof ImageView) {
                    ImageView imageView = (ImageView) view;
                    if (imageView.getDrawable() == null) {
                        invalidReasons.put(tagValue, "控件图片为空");
                    } else {
                        validElements.add(tagValue);
                    }
                } else {
                    // Any other view type passes once it is visible, opaque enough and large
                    // enough.
                    validElements.add(tagValue);
                }
            }
        }
        return true;
    }

    /**
     * Example: invalidReasons {a→x, b→y} gives the reason message "a:x;b:y" and the invalid tags
     * "a,b". HashMap iteration order is not fixed, so the order within each string can vary.
     */
    public Reason buildResult() {
        if (cleared) {
            return null;
        }

        StringBuilder invalidTags = new StringBuilder();
        StringBuilder invalidReason = new StringBuilder();
        Reason reason = null;
        if (!invalidReasons.isEmpty()) {
            for (Map.Entry<String, String> e : invalidReasons.entrySet()) {
                invalidTags.append(e.getKey()).append(",");
                invalidReason.append(e.getKey()).append(":").append(e.getValue()).append(";");
            }
            if (invalidTags.length() > 0) {
                // Drops the trailing "," and ";"; both builders are non-empty whenever the map is.
                invalidTags.setLength(invalidTags.length() - 1);
                invalidReason.setLength(invalidReason.length() - 1);
            }
            Logger2.error(TAG, "key element lost: " + invalidReason.toString());
            reason = new Reason(Reason.keyElementLost, invalidReason.toString());
        }

        // Reported even when no key element was seen, then with "" and 0.
        PageAvailabilityReporter.getInstance().setKeyTags(joinTags(validElements), invalidTags.toString(), validElements.size());

        return reason;
    }

    /**
     * Joins with commas, e.g. {"x","y"} → "x,y"; an empty or null collection gives "".
     */
    private String joinTags(Collection<String> tags) {
        if (tags == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (String tag : tags) {
            builder.append(tag).append(",");
        }

        if (builder.length() > 0) {
            builder.setLength(builder.length() - 1);
        }

        return builder.toString();
    }

    @Override
    public String getAnalyzerType() {
        return "keyElementAnalyzer";
    }
}
