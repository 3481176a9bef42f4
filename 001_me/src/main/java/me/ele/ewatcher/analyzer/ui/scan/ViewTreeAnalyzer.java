/*
 * Walks a view hierarchy depth-first and hands each eligible view to a ViewAnalyzer. analyze
 * narrows the root to the platform content view when one is found inside it, then traverse visits
 * views in child order. It skips hidden descendants, views that ViewPositionUtils judges not
 * visible relative to the root, and Toolbar subtrees. A false result from the analyzer prunes only
 * that view's children; its siblings are still visited.
 */
package me.ele.ewatcher.analyzer.ui.scan;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.ewatcher.analyzer.ui.ViewAnalyzer;
import me.ele.ewatcher.core.ApmContext;
import me.ele.ewatcher.util.Logger2;
import me.ele.ewatcher.util.ViewPositionUtils;

public class ViewTreeAnalyzer {
    private static transient IpChange $ipChange;
    private final static String logTag = "a";
    /**
     * Holder whose static block resolves android:id/content through the Application's resources
     * once, on first use of contentId. Any Throwable leaves -1, and analyze then skips the lookup.
     */
    private final static class ContentId {
        /**
         * id for `content` in android space
         */
        private static int contentId;
        static {
            ApmContext.getInstance();
            Resources resources = ApmContext.getApplication().getResources();
            try {
                contentId = resources.getIdentifier("content", "id", "android");
            }catch (Throwable e){
                Logger2.errorWithThrowable(logTag, "", e);
                contentId = -1;
            }
        }
    }

    private final ViewAnalyzer analyzer;
    /**
     * Every analysis call overwrites this before it is read, so it only reflects the view analyzed
     * most recently.
     */
    private boolean stopped = false;

    public ViewTreeAnalyzer(ViewAnalyzer analyzer) {
        this.analyzer = analyzer;
    }

    public void analyze(View rootView) {
        IpChange ipChange = $ipChange;
        // If $ipChange supports this method's key, ipc$dispatch handles the call and the body is
        // skipped.
        if (AndroidInstantRuntime.support(ipChange, "69799")) {
            ipChange.ipc$dispatch("69799", new Object[]{this, rootView});
            return;
        }
        if (rootView == null) {
            return;
        }
        View contentView = null;
        if (ContentId.contentId != -1) {
            // find content view in `rootView`
            contentView = rootView.findViewById(ContentId.contentId);
        }
        if (contentView != null) {
            // if found content view, analysis it instead
            rootView = contentView;
        }
        // traverse view-tree with `rootView` as root
        traverse(rootView, rootView);
    }

    private void traverse(View view, View rootView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69809")) {
            ipChange.ipc$dispatch("69809", new Object[]{this, view, rootView});
            return;
        }
        // The root is analyzed whatever its visibility; an INVISIBLE or GONE descendant is dropped
        // with its whole subtree.
        if (view != rootView && view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!ViewPositionUtils.isVisibleOnScreenLoose(view, rootView)) {
            return;
        }
        // The SDK check keeps android.widget.Toolbar, added in API 21, from being referenced on
        // older releases; toolbars are neither analyzed nor descended into.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view instanceof Toolbar) {
            return;
        }
        stopped = !analyzer.analysis(view);
        if (stopped) {
            // analysis 返回 false 时不再遍历其子 View
            Logger2.error(logTag, "stop analysis");
        }
        if (stopped || !(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0, len = viewGroup.getChildCount(); i < len; i++) {
            View childView = viewGroup.getChildAt(i);
            // A null child ends the loop, so its later siblings are not visited.
            if (childView == null) {
                break;
            }
            traverse(childView, rootView);
        }
    }
}
