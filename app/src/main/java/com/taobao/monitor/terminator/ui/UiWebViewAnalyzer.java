/*
 * Judges whether a WebView page looks broken from a DOM snapshot. analysis creates or reuses a
 * snapshot kept in the view's tag, and that snapshot fills in asynchronously. result runs the
 * static analyzerResult on whatever description is ready: first it looks for visible text matching
 * configured error strings, then for too little image area on a sparse page.
 */
package com.taobao.monitor.terminator.ui;

import android.text.TextUtils;
import android.view.View;

import com.taobao.monitor.terminator.configure.TextConfigure;
import com.taobao.monitor.terminator.ui.h5.AbsWebViewSnapshot;
import com.taobao.monitor.terminator.ui.h5.SysWebSnapshot;
import com.taobao.monitor.terminator.ui.h5.UCWebSnapshot;
import com.taobao.monitor.terminator.ui.h5.WebDescription;

import java.util.List;
import java.util.Set;

import me.ele.R;

public class UiWebViewAnalyzer implements UiAnalyzer {

    private static final Set<String> serverErrors = TextConfigure.SERVER_ERROR_TEXTS;
    private static final Set<String> textErrors = TextConfigure.FEATURE_TEXTS;

    protected AbsWebViewSnapshot snapshot;

    @Override
    public void analysis(View view) {
        if (isWebView(view)) {
            snapshot = createSnapshotIfNotExist(view);
        }
    }

    protected boolean isWebView(View view) {
        return view instanceof android.webkit.WebView || view instanceof com.uc.webview.export.WebView;
    }

    /**
     * Caching on the view tag means a view is snapshotted at most once, so repeated analysis calls
     * do not re-run the page script.
     */
    protected AbsWebViewSnapshot createSnapshotIfNotExist(View view) {
        Object tag;
        if (!((tag = view.getTag(R.id.web_view_snapshot)) instanceof AbsWebViewSnapshot)) {
            AbsWebViewSnapshot snapshot = createSnapshot(view);
            snapshot.takeSnapshot(view);
            view.setTag(R.id.web_view_snapshot, snapshot);
            return snapshot;
        }
        return (AbsWebViewSnapshot) tag;
    }

    /**
     * Non-system views are assumed to be UC, as isWebView filters first.
     */
    private AbsWebViewSnapshot createSnapshot(View view) {
        if (view instanceof android.webkit.WebView) {
            return new SysWebSnapshot();
        }
        return new UCWebSnapshot();
    }

    @Override
    public UiAnalyzerResult result() {
        // May return null even after analysis, because the description only arrives in the script
        // callback.
        if (snapshot != null) {
            return analyzerResult(snapshot.getSnapshot());
        }
        return null;
    }

    protected static UiAnalyzerResult analyzerResult(WebDescription description) {
        if (description == null) {
            return null;
        }
        UiAnalyzerResult result = null;
        List<WebDescription.WebViewElement> body = description.getBody();
        // An empty body yields the blank-page result at once, and since result is then non-null
        // the area check below is skipped.
        if (body.size() == 0) {
            result = new UiAnalyzerResult("无图无文字", "");
        } else {
            for (WebDescription.WebViewElement element : body) {
                //extend 有文字的话
                //排除坏图的提示
                if ("IMG".equals(element.getType())) {
                    continue;
                }
                //获取extend(文字提示)
                String text = element.getExtend();
                // The first non-image element whose text hits the error lists wins and becomes
                // both reason and detail.
                if (!TextUtils.isEmpty(text) && inBlackErrors(text)) {
                    result = new UiAnalyzerResult(text, text);
                    break;
                }
            }
        }

        if (result == null && body.size() < 5) {
           //元素历来较少时，判定图片数据是否布满全屏
            WebDescription.WebViewHeader header = description.getHeader();
            int webViewArea = header.getHeight() * header.getWidth();
            int totalSubViewArea = 0;
            for (WebDescription.WebViewElement webViewElement : body) {
                if ("IMG".equals(webViewElement.getType())) {
                    totalSubViewArea += (webViewElement.getHeight() * webViewElement.getWidth());
                }
            }
            // Example: a 1080 by 1920 header gives 2073600; one 500 by 500 image gives 250000,
            // doubled 500000, which is smaller, so the page is flagged.
            if ((totalSubViewArea * 2) < webViewArea) {
                result = new UiAnalyzerResult("页面布局元素过少", "validViewCount:" + body.size());
            }
        }


        return result;
    }

    /**
     * Server error strings match as substrings of the trimmed text, feature strings only as exact
     * matches.
     */
    private static boolean inBlackErrors(String text) {
        for (String errorString : serverErrors) {
            if (text.trim().contains(errorString)) {
                return true;
            }
        }

        for (String errorString : textErrors) {
            if (text.trim().equals(errorString)) {
                return true;
            }
        }
        return false;
    }
}
