/*
 * Binds the views of one search-result shop row into a BaseSearchShopViewHolder and later releases
 * them. The constructor resolves each view by id from the source view and casts it to the field's
 * declared widget type, so the holder uses them directly. Unbind nulls exactly the fields the
 * constructor set, then the target reference, and refuses to run twice.
 */
package me.ele.search.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.RoundButton;
import me.ele.component.widget.SpanTextView;
import me.ele.search.views.ExpandableLabelFlowLayout;
import me.ele.search.views.MaskLinearLayout;
import me.ele.search.views.SearchCellDeliveryLayout;
import me.ele.search.views.SearchFoodListView;
import me.ele.search.views.SearchShopLogoView;
import me.ele.search.views.SearchShopNameView;
import me.ele.search.views.suggest.SearchRecommendTextLayout;

public class BaseSearchShopViewHolder_ViewBinding<T extends BaseSearchShopViewHolder> implements Unbinder {
    
    // hotfix dispatch hook
    public static transient volatile IpChange $ipChange;

	/**
	 * The bound holder. It is non-null from construction until the first unbind, and unbind uses
	 * its nullness to reject repeats.
	 */
	public T target;

	static {
		ReportUtil.addClassCallTime(-1323026632);
		ReportUtil.addClassCallTime(714422221);
	}

	@UiThread
	public BaseSearchShopViewHolder_ViewBinding(T target, View source) {
		// Set before any lookup. A missing id throws partway through, leaving earlier fields
		// assigned and later ones untouched.
		this.target = target;

		// The quoted description appears only in ButterKnife's missing-view exception, so it may
		// name a field differently from the one assigned, as 'rootView' does for root here.
		target.root = Utils.findRequiredViewAsType(source, 2131299935, "field 'rootView'", ViewGroup.class);
		target.logo = Utils.findRequiredViewAsType(source, 2131298901, "field 'logoView'", SearchShopLogoView.class);
		target.foodNumView = Utils.findRequiredViewAsType(source, 2131297991, "field 'foodNumView'", TextView.class);
		target.shopName = Utils.findRequiredViewAsType(source, 2131300275, "field 'nameView'", SearchShopNameView.class);
		target.scoreView = Utils.findRequiredViewAsType(source, 2131300101, "field 'scoreView'", TextView.class);
		target.saleView = Utils.findRequiredViewAsType(source, 2131299984, "field 'saleView'", TextView.class);
		target.delivery = Utils.findRequiredViewAsType(source, 2131297486, "field 'vDeliveryLayout'", SearchCellDeliveryLayout.class);
		target.feeInfo = Utils.findRequiredViewAsType(source, 2131297811, "field 'feeInfoView'", SpanTextView.class);
		target.distanceTimeView = Utils.findRequiredViewAsType(source, 2131297564, "field 'distanceTimeView'", TextView.class);
		// No class argument is passed, so moreIcon receives the view as a plain View with no
		// checked cast.
		target.moreIcon = Utils.findRequiredView(source, 2131300274, "field 'moreIcon'");
		target.recommendText = Utils.findRequiredViewAsType(source, 2131299768, "field 'searchRecommendTextLayout'", SearchRecommendTextLayout.class);
		target.statusWrapper = Utils.findRequiredViewAsType(source, 2131300295, "field 'shopStatusWrapper'", RelativeLayout.class);
		target.shopStatus = Utils.findRequiredViewAsType(source, 2131300288, "field 'shopStatus'", RoundButton.class);
		target.shopStatusSecond = Utils.findRequiredViewAsType(source, 2131300293, "field 'shopStatusSecond'", RoundButton.class);
		target.tagContainer = Utils.findRequiredViewAsType(source, 2131300584, "field 'tagsContainer'", ExpandableLabelFlowLayout.class);
		target.maskContainer = Utils.findRequiredViewAsType(source, 2131298981, "field 'maskContainer'", MaskLinearLayout.class);
		target.foodList = Utils.findRequiredViewAsType(source, 2131297979, "field 'foodListView'", SearchFoodListView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
        // hotfix dispatch hook
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        }else{
                T target = this.target;
                // After a first unbind, target is null, so a second call throws here instead of
                // silently doing nothing.
                if (target == null) throw new IllegalStateException("Bindings already cleared.");

                target.root = null;
                target.logo = null;
                target.foodNumView = null;
                target.shopName = null;
                target.scoreView = null;
                target.saleView = null;
                target.delivery = null;
                target.feeInfo = null;
                target.distanceTimeView = null;
                target.moreIcon = null;
                target.recommendText = null;
                target.statusWrapper = null;
                target.shopStatus = null;
                target.shopStatusSecond = null;
                target.tagContainer = null;
                target.maskContainer = null;
                target.foodList = null;

                // Cleared last, after every field, so the guard above is what detects a repeated
                // unbind.
                this.target = null;
            }
	}
}
