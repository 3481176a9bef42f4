/*
 * Walks a view tree depth first, parent before children, from the given root. Each view is passed
 * to the UiAnalysis if it is visible, or is a WebView of either kind whatever its visibility, and
 * lies within the root's visible area. When a view is skipped, its whole subtree is skipped too.
 */
package com.taobao.monitor.terminator.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taobao.monitor.terminator.utils.ViewUtils;

public class UiAllErgodicImpl implements UiErgodic {
    private final UiAnalysis uiAnalyzer;

    public UiAllErgodicImpl(UiAnalysis uiAnalyzer) {
        this.uiAnalyzer = uiAnalyzer;
    }

    @Override
    public void ergodic(View view) {
        innerErgodic(view, view);
    }

    /**
     * root stays the original top view throughout the recursion, so every visible-area check is
     * made against it.
     */
    private void innerErgodic(View view, View root) {
        // 不可见直接忽略
        int visibility = view.getVisibility();
        // WebView除外
        if (visibility != View.VISIBLE && !isWebView(view)) {
            return;
        }
        // 不在可视区域内，忽略
        if (!ViewUtils.isInVisibleArea(view, root)) {
            return;
        }
        uiAnalyzer.analysis(view);

        // 开始递归
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // A null child ends the loop, so the remaining siblings in this group are not
                // visited.
                if (child == null) {
                    return;
                }
                innerErgodic(child, root);
            }
        }
    }

    private boolean isWebView(View view) {
        return view instanceof WebView || view instanceof com.uc.webview.export.WebView;
    }
}
