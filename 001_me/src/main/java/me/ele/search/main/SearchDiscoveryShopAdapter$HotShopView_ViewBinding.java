/*
 * Binds the three views of a hot-shop row into the holder's fields, and clears them again on
 * unbind. The constructor looks up each view by id under the given source view. Unbind nulls the
 * same fields and drops the holder, so it can succeed only once per binding.
 */
package me.ele.search.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.search.views.suggest.SearchRecommendTextLayout;

public class SearchDiscoveryShopAdapter$HotShopView_ViewBinding<T extends SearchDiscoveryShopAdapter.HotShopView> implements Unbinder {
    /**
     * When this handler is non-null, unbind forwards to its ipc$dispatch and clears no fields.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        // ReportUtil records the class once, when the class is first loaded.
        ReportUtil.addClassCallTime(1001093709);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public SearchDiscoveryShopAdapter$HotShopView_ViewBinding(T target, View source) {
        this.target = target;

        // Throws IllegalStateException naming the quoted field if the id is missing or the view is
        // not of the requested type.
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.SearchDiscovery_shopLogo, "field 'mLogo'", EleImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.SearchDiscovery_shopName, "field 'mName'", TextView.class);
        target.mRecommend = Utils.findRequiredViewAsType(source, R.id.SearchDiscovery_shopGoods, "field 'mRecommend'", SearchRecommendTextLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ == null || !(ipChange$ instanceof IpChange)) {
            T target = this.target;
            // A second unbind finds target already null and fails here.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.mLogo = null;
            target.mName = null;
            target.mRecommend = null;
            this.target = null;
        } else {
            ipChange$.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }
}
