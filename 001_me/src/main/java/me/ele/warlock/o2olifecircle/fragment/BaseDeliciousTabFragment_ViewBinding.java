/*
 * Binds the views of a BaseDeliciousTabFragment layout into that fragment's fields and clears them
 * again, following the ButterKnife Unbinder pattern. The constructor looks up each view in source
 * by id with Utils.findRequiredViewAsType, which throws if a view is absent or of another type.
 * Each found view is assigned straight to a target field. unbind nulls the same eleven fields and
 * then drops target, so it can succeed only once.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.component.errorview.EleErrorView;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.design.skeleton.AlscSkeletonView;
import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.widgets.DeliciousRecommendTopicLayout;

public class BaseDeliciousTabFragment_ViewBinding<T extends BaseDeliciousTabFragment> implements Unbinder {

    /**
     * Same static forwarding hook as elsewhere: when it is set, unbind hands the call to it
     * instead of clearing anything.
     */
    public static volatile transient IpChange $ipChange;
    /**
     * Fragment being bound. It becomes null after unbind, which is how a second unbind is
     * detected.
     */
    public T target;

    static {
        ReportUtil.addClassCallTime(98963858);
        ReportUtil.addClassCallTime(714422221);
    }

    /**
     * Must run on the UI thread, with source being an inflated root that contains all eleven ids.
     * Each quoted field name is the label used in the error if that lookup fails.
     */
    @UiThread
    public BaseDeliciousTabFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerviewMain = Utils.findRequiredViewAsType(source, R.id.recyclerview_main, "field 'recyclerviewMain'", RecyclerView.class);
        target.recyclerviewHeader = Utils.findRequiredViewAsType(source, R.id.recyclerview_header, "field 'recyclerviewHeader'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", EMSwipeRefreshLayout.class);
        target.flEleErrorview = Utils.findRequiredViewAsType(source, R.id.fl_ele_errorview, "field 'flEleErrorview'", EleErrorView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", AlscSkeletonView.class);
        target.mScrollHeaderAbl = Utils.findRequiredViewAsType(source, R.id.scroll_header_abl, "field 'mScrollHeaderAbl'", AppBarLayout.class);
        target.llMessages = Utils.findRequiredViewAsType(source, R.id.ll_messages, "field 'llMessages'", LinearLayout.class);
        target.eleImageViewHead = Utils.findRequiredViewAsType(source, R.id.ele_iv_head, "field 'eleImageViewHead'", EleImageView.class);
        target.tvMessages = Utils.findRequiredViewAsType(source, R.id.tv_messages, "field 'tvMessages'", TextView.class);
        target.tvRecommendTitle =
                Utils.findRequiredViewAsType(source, R.id.tv_recommend_title, "field 'tvRecommendTitle'", TextView.class);
        target.recommendTopicLayout = Utils.findRequiredViewAsType(source, R.id.recommend_topic_layout,
                "field 'recommendTopicLayout'", DeliciousRecommendTopicLayout.class);
    }

    /**
     * Marked CallSuper, so a binding that overrides it must call this to clear these fields.
     */
    @CallSuper
    @Override
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T target = this.target;
            // A second call finds target already null and throws rather than silently doing
            // nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            // Nulling every bound view lets the views be released while the fragment object itself
            // lives on.
            target.recyclerviewMain = null;
            target.recyclerviewHeader = null;
            target.refreshLayout = null;
            target.flEleErrorview = null;
            target.loadingLayout = null;
            target.mScrollHeaderAbl = null;
            target.llMessages = null;
            target.eleImageViewHead = null;
            target.tvMessages = null;
            target.tvRecommendTitle = null;
            target.recommendTopicLayout = null;
            // Cleared last, after the fields, so the check above fails on any later call.
            this.target = null;
        }

    }
}
