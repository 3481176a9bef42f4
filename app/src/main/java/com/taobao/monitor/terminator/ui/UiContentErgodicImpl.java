/*
 * Walks a view tree depth first and hands each qualifying view to a UiAnalysis. ergodic picks the
 * starting view, preferring the platform content view found by id under the given view.
 * innerErgodic recurses from there and passes the same root down, so every visible-area check is
 * measured against it. A view that is not visible, fails ViewUtils.isInVisibleAreaAboveBottom, or
 * is a skipped Toolbar is left out together with its whole subtree. A parent is analysed before
 * its children.
 */
package com.taobao.monitor.terminator.ui;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.configure.Switcher;
import com.taobao.monitor.terminator.utils.ViewUtils;

public class UiContentErgodicImpl implements UiErgodic {

    private static transient /* synthetic */ IpChange $ipChange;
    private final UiAnalysis uiAnalyzer;

    public UiContentErgodicImpl(UiAnalysis uiAnalyzer) {
        this.uiAnalyzer = uiAnalyzer;
    }

    @Override
    public void ergodic(View ergodicView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101921")) {
            ipChange.ipc$dispatch("101921", new Object[]{this, ergodicView});
            return;
        }
        View contentView = null;
        // CONTENT_ID is looked up once per process, on first use of ID. When it is -1 or no such
        // view is found, traversal starts at ergodicView itself.
        if (ID.CONTENT_ID != -1) {
            contentView = ergodicView.findViewById(ID.CONTENT_ID);

        }

        if (contentView != null) {
            ergodicView = contentView;
        }

        innerErgodic(ergodicView, ergodicView);

    }

    private void innerErgodic(View ergodicView, View root) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101945")) {
            ipChange.ipc$dispatch("101945", new Object[]{this, ergodicView, root});
            return;
        }
        // 0 is View.VISIBLE, so INVISIBLE and GONE views stop the descent here.
        if (ergodicView.getVisibility() != 0) {
            return;
        }
        //不在显示范围内
        if (!ViewUtils.isInVisibleAreaAboveBottom(ergodicView, root)) {
            return;
        }
        //按开关跳过ToolBar
        if (Build.VERSION.SDK_INT >= 21 && Switcher.value("NoCheckToolBar", true) && ergodicView instanceof Toolbar) {
            return;
        }

        uiAnalyzer.analysis(ergodicView);

        if (ergodicView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) ergodicView;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = group.getChildAt(i);
                // A null child ends the loop, so later siblings are not visited.
                if (child == null) {
                    break;
                }
                innerErgodic(child, root);
            }
        }
    }


    private static class ID {
        private static int CONTENT_ID;

        static {
            // Only getIdentifier sits inside the try; a failure there sets CONTENT_ID to -1.
            Resources resources = Global.instance().context().getResources();
            try {
                int id = resources.getIdentifier("content", "id", "android");
                CONTENT_ID = id;
            } catch (Throwable ignore) {
                CONTENT_ID = -1;
            }
        }
    }
}
