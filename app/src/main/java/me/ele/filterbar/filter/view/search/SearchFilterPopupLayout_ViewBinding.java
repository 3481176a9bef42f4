/*
 * Connects a SearchFilterPopupLayout to the views inside a root view, building on the parent
 * binding. The constructor lets the parent bind first. It then looks up each required view by id,
 * stores it in a field of target, and attaches debounced click listeners to the clear and confirm
 * views that call target's onClickClear and onClickConfirm. unbind undoes this: it runs the
 * parent's unbind, sets every field to null, and detaches both listeners. Each method forwards to
 * the $ipChange hook when one is set. ipc$super lets forwarded code still reach the parent's
 * unbind.
 */
package me.ele.filterbar.filter.view.search;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.ContentLoadingLayout;
import me.ele.filterbar.filter.view.FilterPopupLayout_ViewBinding;
import me.ele.filterbar.filter.view.MyScrollView;
import me.ele.filterbar.filter.view.PointLoadingView;
import me.ele.filterbar.filter.view.SearchPopupFilterItemView;

public class SearchFilterPopupLayout_ViewBinding<T extends SearchFilterPopupLayout> extends FilterPopupLayout_ViewBinding<T> {
    /**
     * When this is non-null, the methods below pass the call to it through ipc$dispatch instead of
     * running their own body; it is static, so one hook serves every instance.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(868762943);
    }

    /**
     * Kept so unbind can detach the listener from the same view object the constructor attached it
     * to.
     */
    private View clearView;
    private View confirmView;

    @UiThread
    public SearchFilterPopupLayout_ViewBinding(T target, View source) {
        // The parent binds its fields on target first; each findRequired lookup below throws if
        // source has no view with that id.
        super(target, source);
        target.vContainer = Utils.findRequiredViewAsType(source, R.id.fl_filter_popup_layout_container, "field 'vContainer'", ViewGroup.class);
        target.vLoading = Utils.findRequiredViewAsType(source, R.id.fpl_filter_popup_layout_loading, "field 'vLoading'", ContentLoadingLayout.class);
        target.vEmpty = Utils.findRequiredView(source, R.id.tv_filter_popup_layout_empty, "field 'vEmpty'");
        // The clear view is fetched once as a plain View so that one object serves as the typed
        // vClear field and as the listener host kept in clearView.
        View view = Utils.findRequiredView(source, R.id.tv_filter_popup_layout_clear, "field 'vClear' and method 'onClickClear'");
        target.vClear = Utils.castView(view, R.id.tv_filter_popup_layout_clear, "field 'vClear'", TextView.class);
        clearView = view;
        // DebouncingOnClickListener delivers clicks to doClick and drops a click that arrives too
        // soon after the previous one.
        clearView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                // Calls target.onClickClear only when no hook is installed; otherwise the clicked
                // view is forwarded with a descriptor naming doClick.
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onClickClear(p0);
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                }
            }
        });
        // Confirm follows the same pattern as clear: a single lookup feeds the typed vConfirm
        // field, the confirmView field and a debounced listener.
        view = Utils.findRequiredView(source, R.id.tv_filter_popup_layout_confirm, "field 'vConfirm' and method 'onClickConfirm'");
        target.vConfirm = Utils.castView(view, R.id.tv_filter_popup_layout_confirm, "field 'vConfirm'", TextView.class);
        confirmView = view;
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View p0) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onClickConfirm(p0);
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, p0});
                }
            }
        });
        target.vConfirmLayout = Utils.findRequiredViewAsType(source, R.id.fl_filter_popup_layout_confirm_layout, "field 'vConfirmLayout'", FrameLayout.class);
        target.vPointLoading = Utils.findRequiredViewAsType(source, R.id.plv_filter_popup_layout_point_loading, "field 'vPointLoading'", PointLoadingView.class);
        // Bound as a plain View with no type check, unlike the price-range edits and items around
        // it.
        target.selectRangeViewContainer = Utils.findRequiredView(source, R.id.layout_popup_price_range_container, "field 'selectRangeViewContainer'");
        target.vLowEdit = Utils.findRequiredViewAsType(source, R.id.et_popup_price_range_low, "field 'vLowEdit'", EditText.class);
        target.vHighEdit = Utils.findRequiredViewAsType(source, R.id.et_popup_price_range_high, "field 'vHighEdit'", EditText.class);
        target.vFirstPrice = Utils.findRequiredViewAsType(source, R.id.first_price, "field 'vFirstPrice'", SearchPopupFilterItemView.class);
        target.vSecondPrice = Utils.findRequiredViewAsType(source, R.id.second_price, "field 'vSecondPrice'", SearchPopupFilterItemView.class);
        target.vThreePrice = Utils.findRequiredViewAsType(source, R.id.three_price, "field 'vThreePrice'", SearchPopupFilterItemView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScrollView'", MyScrollView.class);
    }

    @Override
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            SearchFilterPopupLayout target = (SearchFilterPopupLayout) this.target;
            // The parent teardown runs before this class clears its own fields, the reverse of the
            // order used in the constructor.
            super.unbind();
            target.vContainer = null;
            target.vLoading = null;
            target.vEmpty = null;
            target.vClear = null;
            target.vConfirm = null;
            target.vConfirmLayout = null;
            target.vPointLoading = null;
            target.selectRangeViewContainer = null;
            target.vLowEdit = null;
            target.vHighEdit = null;
            target.vFirstPrice = null;
            target.vSecondPrice = null;
            target.vThreePrice = null;
            target.mScrollView = null;
            // Removing the listeners drops the anonymous classes that capture target, so these
            // views no longer reach the layout through them.
            this.clearView.setOnClickListener(null);
            this.clearView = null;
            this.confirmView.setOnClickListener(null);
            this.confirmView = null;
        } else {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        }
    }

    /**
     * Lets forwarded code call the parent's unbind: the one matched name calls super$unbind and
     * returns null, and any other name throws InstantReloadException giving the string, its hash
     * and this class.
     */
    public static Object ipc$super(SearchFilterPopupLayout_ViewBinding binding, String s, Object... os)
            throws InstantReloadException {
        switch (s.hashCode()) {
            case -1830443043:
                binding.super$unbind();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()),
                        "me/ele/filterbar/filter/view/search/SearchFilterPopupLayout_ViewBinding"));
        }
    }

    /**
     * Exposes super.unbind() to the static ipc$super, which cannot use super itself.
     */
    private void super$unbind() {
        super.unbind();
    }
}
