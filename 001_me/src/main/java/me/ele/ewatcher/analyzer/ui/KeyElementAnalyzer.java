/*
 * Checks that views tagged with expected key strings are present and actually show content, and
 * reports any that are not. The constructor seeds each expected key as missing. analysis()
 * examines views whose String tag is still missing and either records why the view fails or moves
 * the key to the found set. buildResult() turns the keys still missing into a keyElementLost
 * result, and it hands both collections to PageModel2 by reference, so a later clear() empties
 * them there as well.
 */
package me.ele.ewatcher.analyzer.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.ewatcher.analyzer.result.AnalyzerResult;
import me.ele.ewatcher.event.PageModel2;
import me.ele.ewatcher.util.Logger2;

public class KeyElementAnalyzer implements ClearableAnalyzer {
    private static transient IpChange $ipChange;

    private static final String TAG = "e";

    private boolean cleared = false;
    private Set<String> keyElementsFound = new HashSet<>();
    private Map<String, String> missingKeys = new HashMap<>();
    private PageModel2 detectModel;
    /**
     * True only when the constructor received null. An empty set leaves it false, which produces a
     * pass code of 1.
     */
    private boolean noExpectedKeys;

    @Override
    public Object result() {
        return buildResult();
    }

    public KeyElementAnalyzer(Set<String> expectedKeys, PageModel2 detectModel) {
        this.detectModel = detectModel;
        if (expectedKeys != null) {
            for (String key : expectedKeys) {
                // Each key starts with the reason "not exist", which stands if no view with that
                // tag is visited.
                missingKeys.put(key, "not exist");
            }
            noExpectedKeys = false;
        } else {
            noExpectedKeys = true;
        }
    }

    @Override
    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69832")) {
            ipChange.ipc$dispatch("69832", new Object[]{this});
            return;
        }
        keyElementsFound.clear();
        missingKeys.clear();
        cleared = true;
    }

    @Override
    public boolean analysis(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69811")) {
            return ((Boolean) ipChange.ipc$dispatch("69811", new Object[]{this, view})).booleanValue();
        }
        // Only the untyped getTag() is read, and it must hold a String. Tags set under a key are
        // not seen here.
        Object tag = view.getTag();
        if (tag instanceof String) {
            String key = String.valueOf(tag);
            // Once a key is found it leaves missingKeys, so later views with the same tag are
            // skipped. Until then, each such view can overwrite the reason. Example: an invisible
            // first "banner" view records its reason, then a visible 100x50 ImageView with a
            // drawable moves "banner" to found.
            if (!TextUtils.isEmpty(key) && missingKeys.containsKey(key)) {
                //1. 可见度
                if (view.getVisibility() != View.VISIBLE) {
                    missingKeys.put(key, "控件不可见");
                    return true;
                }
                //2. 透明度
                if (view.getAlpha() < 0.1) {
                    missingKeys.put(key, "控件透明");
                    return true;
                }
                //3. 尺寸
                if (view.getHeight() < 5 || view.getWidth() < 5) {
                    missingKeys.put(key, "控件过小");
                    return true;
                }
                //4. 类型
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    if (textView == null || TextUtils.isEmpty(textView.getText())) {
                        missingKeys.put(key, "控件文案为空");
                        return true;
                    }
                } else if (view instanceof ImageView) {
                    ImageView imageView = (ImageView) view;
                    if (imageView.getDrawable() == null) {
                        missingKeys.put(key, "控件图片为空");
                        return true;
                    }
                }
                // Views that are neither TextView nor ImageView pass once visibility, alpha and
                // size are met, with no content check.
                keyElementsFound.add(key);
                missingKeys.remove(key);
            }
        }
        return true;
    }

    @Nullable
    public AnalyzerResult buildResult() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69860")) {
            return (AnalyzerResult) ipChange.ipc$dispatch("69860", new Object[]{this});
        }
        AnalyzerResult result = null;
        // Cleared or unconfigured analyzers report -1 with no result and leave params and
        // ignoredElements untouched.
        if (cleared || noExpectedKeys) {
            detectModel.putAnalyzerInt("keyElementAnalyzer", -1);
            return null;
        }
        StringBuilder missedKeysBuilder = new StringBuilder();
        StringBuilder reasonsBuilder = new StringBuilder();
        if (!missingKeys.isEmpty()) {
            // Order follows HashMap iteration, not the order in which keys were supplied.
            for (Map.Entry<String, String> entry : missingKeys.entrySet()) {
                missedKeysBuilder.append(entry.getKey()).append(",");
                reasonsBuilder.append(entry.getKey()).append(":").append(entry.getValue()).append(";");
            }
            if (missedKeysBuilder.length() > 0) {
                // Drops the trailing separator. Example: missing keys a and b give the reason
                // "a:not exist;b:not exist".
                missedKeysBuilder.setLength(missedKeysBuilder.length() - 1);
                reasonsBuilder.setLength(reasonsBuilder.length() - 1);
            }
            Logger2.error(TAG, "key element lost: " + reasonsBuilder.toString());
            result = new AnalyzerResult(AnalyzerResult.keyElementLost, reasonsBuilder.toString());
            detectModel.putAnalyzerInt("keyElementAnalyzer", 0);
        } else {
            detectModel.putAnalyzerInt("keyElementAnalyzer", 1);
        }

        // The same map and set objects are stored, not copies, and they are stored on the pass
        // path too.
        detectModel.params = missingKeys;
        detectModel.ignoredElements = keyElementsFound;
        return result;
    }

    @Override
    public String getAnalyzerType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69853")) {
            return (String) ipChange.ipc$dispatch("69853", new Object[]{this});
        }
        return "keyElementAnalyzer";
    }
}
