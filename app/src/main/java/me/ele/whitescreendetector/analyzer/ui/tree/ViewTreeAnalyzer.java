/*
 * Walks a view hierarchy depth-first and hands each qualifying view to the ViewAnalyzer passed in
 * at construction. analyze picks the start view, preferring the descendant found by the platform
 * content id that ContentIdHolder resolves once. traverse then visits a view before its children
 * and uses that start view as the bounds reference throughout. Invisible views, views outside the
 * start view's bounds and, from Lollipop on, Toolbar instances are skipped along with their whole
 * subtrees.
 */
package me.ele.whitescreendetector.analyzer.ui.tree;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.whitescreendetector.analyzer.ui.ViewAnalyzer;
import me.ele.whitescreendetector.app.AppContext2;
import me.ele.whitescreendetector.util.Logger2;
import me.ele.whitescreendetector.util.ViewUtils2;

public class ViewTreeAnalyzer {

    /**
     * When AndroidInstantRuntime reports support for a method's id string, that method forwards
     * its arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG;
    static {
        ReportUtil.addClassCallTime(152521784);
        TAG = ViewTreeAnalyzer.class.getSimpleName();
    }

    private final ViewAnalyzer config;


    /**
     * Set from the analyzer's answer for the most recently visited view; true keeps that view's
     * children from being traversed.
     */
    private boolean analysisStopped = false;

    public ViewTreeAnalyzer(final ViewAnalyzer config) {
        this.config = config;
    }

    public void analyze(View root) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62601")) {
            ipChange.ipc$dispatch("62601", new Object[]{this, root});
            return;
        }

        // Start from android.R.id.content when it can be found, otherwise from the given view
        View contentView = null;
        // The holder class loads on this first access, so the resource lookup runs only once; -1
        // means the lookup threw.
        if (ContentIdHolder.contentId != -1) {
            contentView = root.findViewById(ContentIdHolder.contentId);
        }
        if (contentView != null) {
            root = contentView;
        }
        traverse(root, root);
    }

    private void traverse(final View view, final View root) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"62621")) {
            ipChange.ipc$dispatch("62621", new Object[]{this, view, root});
            return;
        }


        if (view.getVisibility() != View.VISIBLE) return;

        if (!ViewUtils2.isInScreenBounds(view, root)) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view instanceof Toolbar) {
            return;
        }
        analysisStopped = !config.analysis(view);
        if (analysisStopped) {
            Logger2.error(TAG, "stop analysis");
        }

        if (!analysisStopped && view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            final int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                final View childView = viewGroup.getChildAt(i);
                // A null child returns from this call, so its later siblings are not visited
                // either.
                if (childView == null) return;
                traverse(childView, root);
            }
        }
    }

    private static class ContentIdHolder {
        private static int contentId;

        static {
            ReportUtil.addClassCallTime(-298895097);
            final Resources resources = AppContext2.getInstance().getApplication().getResources();
            try {
                contentId = resources.getIdentifier("content", "id", "android");
            } catch (Throwable t) {
                Logger2.errorWithThrowable(TAG, "", t);
                contentId = -1;
            }
        }
    }
}
