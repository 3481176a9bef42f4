/*
 * Connects a KbFoodSelectFragment to seven views of its inflated layout. These are the refresh,
 * list, loading and error views that the store-select bindings also use, plus an empty-state group
 * with its icon and text. The constructor fills each fragment field by resource id. Unbind nulls
 * all seven fields, drops the target and may succeed only once per binding.
 */
package me.ele.warlock.o2olifecircle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;

public class KbFoodSelectFragment_ViewBinding<T extends KbFoodSelectFragment> implements Unbinder {
    /**
     * If this static hook is set, unbind forwards to it through ipc$dispatch and returns without
     * clearing anything.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1961832230);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public KbFoodSelectFragment_ViewBinding(T t, View view) {
        this.target = t;
        // The lookup throws when the id is missing or the view has the wrong class, naming the
        // field from the quoted string. A bad layout therefore fails during construction.
        t.mRefreshContainer = Utils.findRequiredViewAsType(view, R.id.fragment_store_select_refresh_container, "field 'mRefreshContainer'", EMSwipeRefreshLayout.class);
        t.mStoreContainer = Utils.findRequiredViewAsType(view, R.id.fragment_store_select_rv, "field 'mStoreContainer'", RecyclerView.class);
        t.mLoadingLayout = Utils.findRequiredViewAsType(view, R.id.fragment_store_select_loading_layout, "field 'mLoadingLayout'", ContentLoadingLayout.class);
        t.mErrorView = Utils.findRequiredViewAsType(view, R.id.fragment_coupon_error_view, "field 'mErrorView'", EleErrorView.class);
        // The three empty-state views are looked up the same way, so the layout must contain all
        // three ids.
        t.mEmptyVg = Utils.findRequiredViewAsType(view, R.id.container_empty_view, "field 'mEmptyVg'", ViewGroup.class);
        t.mEmptyImg = Utils.findRequiredViewAsType(view, R.id.img_empty_icon, "field 'mEmptyImg'", ImageView.class);
        t.mEmptyTv = Utils.findRequiredViewAsType(view, R.id.tv_empty_text, "field 'mEmptyTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        // Every field set in the constructor is cleared here. A field added there must also be
        // added here, or the fragment keeps a reference to a view from the old layout.
        if (t != null) {
            t.mRefreshContainer = null;
            t.mStoreContainer = null;
            t.mLoadingLayout = null;
            t.mErrorView = null;
            t.mEmptyVg = null;
            t.mEmptyImg = null;
            t.mEmptyTv = null;
            this.target = null;
            return;
        }
        // Reached on a second unbind, because the first call set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
