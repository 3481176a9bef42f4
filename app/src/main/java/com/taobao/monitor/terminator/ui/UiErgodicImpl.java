/*
 * Walks a view tree depth-first, passing each visible, on-screen view to a UiAnalyzer before its
 * children. The walk starts from the system content view when it can be found under the given
 * root, and otherwise from the root itself. Visibility is measured against that start view.
 */
package com.taobao.monitor.terminator.ui;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.configure.Switcher;
import com.taobao.monitor.terminator.utils.ViewUtils;

public class UiErgodicImpl implements UiErgodic {

    private final UiAnalyzer uiAnalyzer;

    public UiErgodicImpl(UiAnalyzer uiAnalyzer) {
        this.uiAnalyzer = uiAnalyzer;
    }

    private static class ID {
        private static int CONTENT_ID;

        static {
            Resources resources = Global.instance().context().getResources();
            try {
                // Looked up once, on first use of ID, which needs the global context to be set by
                // then.
                CONTENT_ID = resources.getIdentifier("content", "id", "android");
            } catch (Throwable e) {
                CONTENT_ID = -1;
            }
        }
    }

    @Override
    public void ergodic(View root) {
        View content = null;
        // Falls back to the given root when the content id is unknown or the view is not found
        // under it.
        if (ID.CONTENT_ID != -1) {
            content = root.findViewById(ID.CONTENT_ID);
        }
        if(null != content){
            root = content;
        }
        innerErgodic(root, root);
    }

    private void innerErgodic(View view, View root) {
        // A hidden or out-of-area view is skipped along with its whole subtree.
        if (view.getVisibility() == View.VISIBLE && ViewUtils.isInVisibleArea(view, root)) {
//            不收集Toolbar组件
            if (Build.VERSION.SDK_INT >= 21 && Switcher.value("NoCheckToolBar", true)
                && view instanceof Toolbar){
                // Returning here also skips the toolbar's children.
                return;
            }
            uiAnalyzer.analysis(view);
            if (view instanceof ViewGroup) {
                View[] children = ViewUtils.getChildren((ViewGroup) view);
                if (children != null) {
                    for (View child : children) {
                        if (child == null) {
                            return;
                        }
                        innerErgodic(child, root);
                    }
                }
            }
        }
    }
}
