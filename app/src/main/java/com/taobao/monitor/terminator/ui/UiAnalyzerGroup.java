/*
 * Builds the set of UI analyzers for one Activity, fans each visited view out to them, and gathers
 * their results. A PageTypeAnalyzer chosen from the activity's class name and a UrlAnalyzer always
 * run. The other analyzers are added only when their Switcher flag, keyed by class name and
 * defaulting to true, is on. result collects only those switchable children; page type and inner
 * URL are read separately through getPageType and getInnerUrl. Each reader reports what its
 * analyzer has accumulated from the views passed to analysis so far.
 */
package com.taobao.monitor.terminator.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.taobao.monitor.terminator.configure.PageConfigure;
import com.taobao.monitor.terminator.configure.Switcher;

import java.util.ArrayList;
import java.util.List;

@Keep
public final class UiAnalyzerGroup implements UiAnalysis, UiResult<UiAnalyzerResultGroup> {
    private List<UiAnalyzer> children;
    private final PageTypeAnalyzer typeAnalyzer;
    private final UrlAnalyzer urlAnalyzer;

    public UiAnalyzerGroup(final Activity activity) {
        children = new ArrayList<>();
        urlAnalyzer = new UrlAnalyzer();
        // Simple-page mode comes from the activity's class name, or, for WXActivity, from the
        // intent's data string; only UiCountAnalyzer receives it.
        boolean inSimplePage = PageConfigure.inSimplePage(activity.getClass().getName());
        if (!inSimplePage) {
            if ("WXActivity".equals(activity.getClass().getSimpleName())) {
                Intent intent = activity.getIntent();
                if (intent != null) {
                    inSimplePage = PageConfigure.inSimpleUrl(intent.getDataString());
                }
            }
        }
        typeAnalyzer = createPageTypeAnalyzer(activity);
        // 根据Switcher开关决定启用哪些分析器
        if (Switcher.value("UiCountAnalyzer", true)) {
            children.add(new UiCountAnalyzer(inSimplePage));
        }
        if (Switcher.value("UiTextAnalyzer", true)) {
            children.add(new UiTextAnalyzer());
        }
        if (Switcher.value("UiImageAnalyzer", true)) {
            children.add(new UiImageAnalyzer());
        }
        if (Switcher.value("UiServerErrorAnalyzer", true)) {
            children.add(new UiServerErrorAnalyzer());
        }
        if (Switcher.value("UiWebViewAnalyzer", true)) {
            children.add(new UiWebViewAnalyzer());
        }
    }

    @Override
    public void analysis(View view) {
        // The page type is updated before the other analyzers see the same view.
        if (typeAnalyzer != null) {
            typeAnalyzer.analysis(view);
        }
        urlAnalyzer.analysis(view);
        for (UiAnalyzer child : children) {
            child.analysis(view);
        }
    }

    @Override
    public UiAnalyzerResultGroup result() {
        UiAnalyzerResultGroup resultGroup = new UiAnalyzerResultGroup();
        for (UiAnalyzer child : children) {
            UiAnalyzerResult childResult = child.result();
            // Results that are null or have an empty summary are dropped; the rest are keyed by
            // the analyzer's simple class name, e.g. UiTextAnalyzer.
            if (childResult != null && !TextUtils.isEmpty(childResult.getSummary())) {
                resultGroup.addResult(child.getClass().getSimpleName(), childResult);
            }
        }
        return resultGroup;
    }

    public String getPageType() {
        return typeAnalyzer.getPageType();
    }

    public String getInnerUrl() {
        return urlAnalyzer.result();
    }

    /**
     * The checks run top to bottom and the first match wins. Any class name ending in
     * BrowserActivity starts as H5. Only TBWMLActivity gets a fixed type; every other starting
     * type can still change to H5, WEEX or DEFAULT from the views seen.
     */
    private PageTypeAnalyzer createPageTypeAnalyzer(Activity activity) {
        String name = activity.getClass().getSimpleName();
        if (name.endsWith("BrowserActivity")) {
            return new PageTypeAnalyzer("H5");
        }
        if (name.equals("ShopRenderActivity")) {
            return new PageTypeAnalyzer("WEEX");
        }
        if (name.equals("WXActivity")) {
            return new PageTypeAnalyzer("WEEX");
        }
        if (name.equals("TBWMLActivity")) {
            return new PageTypeAnalyzer("WEEX", true);
        }
        return new PageTypeAnalyzer("NATIVE");
    }
}
