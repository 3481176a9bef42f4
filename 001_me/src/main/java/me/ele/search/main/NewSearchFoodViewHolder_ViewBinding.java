/*
 * Binds a NewSearchFoodViewHolder row's views by id from the source view into the holder's fields,
 * and releases them on unbind. It is also the parent of the large-size food binding, which relies
 * on this constructor to store target and bind the shared views. That subclass also relies on this
 * unbind, marked @CallSuper, to clear those views and the target.
 */
package me.ele.search.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;
import me.ele.component.widget.SpanTextView;
import me.ele.search.views.ExpandableLabelFlowLayout;
import me.ele.search.views.SearchCellDeliveryLayout;
import me.ele.search.views.SearchFoodListView;
import me.ele.search.views.suggest.SearchRecommendTextLayout;

public class NewSearchFoodViewHolder_ViewBinding<T extends NewSearchFoodViewHolder> implements Unbinder {
    
    // hotfix dispatch hook
    public static transient volatile IpChange $ipChange;

	/**
	 * Public and typed T so a subclass can read it; it becomes null once unbind completes.
	 */
	public T target;

	static {
		ReportUtil.addClassCallTime(-189850207);
		ReportUtil.addClassCallTime(714422221);
	}

	@UiThread
	public NewSearchFoodViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing from source, naming the quoted field in the
		// message. A layout lacking any of these views therefore fails at bind time, not later
		// through a null field.
		target.vShopName = Utils.findRequiredViewAsType(source, 2131300275, "field 'vShopName'", TextView.class);
		target.shopLogo = Utils.findRequiredViewAsType(source, 2131300269, "field 'vShopLogo'", EleImageView.class);
		target.vDeliverInfo = Utils.findRequiredViewAsType(source, 2131297481, "field 'vDeliverInfo'", TextView.class);
		target.feeInfoView = Utils.findRequiredViewAsType(source, 2131297811, "field 'vFeeInfo'", SpanTextView.class);
		target.vMonthSell = Utils.findRequiredViewAsType(source, 2131297984, "field 'vMonthSell'", TextView.class);
		target.deliveryLayout = Utils.findRequiredViewAsType(source, 2131297486, "field 'deliveryLayout'", SearchCellDeliveryLayout.class);
		target.brandIndicator = Utils.findRequiredViewAsType(source, 2131296842, "field 'vBrandIndicator'", ImageView.class);
		// Taken as a plain View, with no cast.
		target.vAdIndicator = Utils.findRequiredView(source, 2131296410, "field 'vAdIndicator'");
		target.scoreView = Utils.findRequiredViewAsType(source, 2131300101, "field 'scoreView'", TextView.class);
		target.tagContainer = Utils.findRequiredViewAsType(source, 2131300584, "field 'tagsContainer'", ExpandableLabelFlowLayout.class);
		target.foodListView = Utils.findRequiredViewAsType(source, 2131297979, "field 'foodListView'", SearchFoodListView.class);
		target.recommendLayout = Utils.findRequiredViewAsType(source, 2131299753, "field 'recommendLayout'", SearchRecommendTextLayout.class);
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
                // Throws on a second unbind. Subclasses that call super.unbind() inherit this
                // check before clearing their own fields.
                if (target == null) throw new IllegalStateException("Bindings already cleared.");

                target.vShopName = null;
                target.shopLogo = null;
                target.vDeliverInfo = null;
                target.feeInfoView = null;
                target.vMonthSell = null;
                target.deliveryLayout = null;
                target.brandIndicator = null;
                target.vAdIndicator = null;
                target.scoreView = null;
                target.tagContainer = null;
                target.foodListView = null;
                target.recommendLayout = null;

                // Nulled last; a subclass must therefore read target before calling this method,
                // as the large-size binding does.
                this.target = null;
            }
	}
}
