/*
 * Connects a food-cell widget's view fields to views found by id inside a source view, and
 * releases them later. The constructor stores the widget as target and then looks up thirteen
 * required views; a missing or wrongly typed view makes construction throw. Unbind nulls every
 * field the constructor set and then target itself, which makes any later unbind throw. Subclass
 * bindings call this constructor first and reach this unbind from their own, adding their fields
 * on top. When the static $ipChange hook is set, unbind hands the call to it instead.
 */
package me.ele.search.xsearch.widgets.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Implements Unbinder so the owner of a widget can drop all of its view references through a
 * single unbind call.
 */
public class BaseFoodCellWidget_ViewBinding<T extends BaseFoodCellWidget> implements Unbinder {
    /**
     * Static hook for this exact class only; each subclass binding declares its own field with the
     * same name.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Refers to the bound widget until unbind and is null afterwards, which marks the binding as
     * cleared; public so subclass bindings can read it before clearing.
     */
    public T target;

    static {
        // Both calls run once when the class is initialized, each passing a fixed id to
        // ReportUtil.
        ReportUtil.addClassCallTime(310317397);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public BaseFoodCellWidget_ViewBinding(T target, View source) {
        this.target = target;
        target.vRoot = Utils.findRequiredViewAsType(source, 2131299935, "field 'vRoot'", ViewGroup.class);
        target.vShopName = Utils.findRequiredViewAsType(source, 2131300275, "field 'vShopName'", TextView.class);
        target.shopLogo = Utils.findRequiredViewAsType(source, 2131300269, "field 'vShopLogo'", EleImageView.class);
        target.vDeliverInfo = Utils.findRequiredViewAsType(source, 2131297481, "field 'vDeliverInfo'", TextView.class);
        target.feeInfoView = Utils.findRequiredViewAsType(source, 2131297811, "field 'vFeeInfo'", SpanTextView.class);
        target.vMonthSell = Utils.findRequiredViewAsType(source, 2131297984, "field 'vMonthSell'", TextView.class);
        target.deliveryLayout = Utils.findRequiredViewAsType(source, 2131297486, "field 'deliveryLayout'", SearchCellDeliveryLayout.class);
        target.brandIndicator = Utils.findRequiredViewAsType(source, 2131296842, "field 'vBrandIndicator'", ImageView.class);
        // Looked up as a plain View, so any view class is accepted for this id; only its absence
        // makes the lookup throw.
        target.vAdIndicator = Utils.findRequiredView(source, 2131296410, "field 'vAdIndicator'");
        target.scoreView = Utils.findRequiredViewAsType(source, 2131300101, "field 'scoreView'", TextView.class);
        target.tagContainer = Utils.findRequiredViewAsType(source, 2131300584, "field 'tagsContainer'", ExpandableLabelFlowLayout.class);
        target.foodListView = Utils.findRequiredViewAsType(source, 2131297979, "field 'foodListView'", SearchFoodListView.class);
        target.recommendLayout = Utils.findRequiredViewAsType(source, 2131299753, "field 'recommendLayout'", SearchRecommendTextLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // With the hook set, none of the fields below are cleared and target stays set.
        if (this.$ipChange != null && this.$ipChange instanceof IpChange) {
            this.$ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T target = this.target;
            // Null only after an earlier unbind, so a second call fails loudly instead of doing
            // nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.vRoot = null;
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
            // Cleared last, after every field, so the guard above trips on any later call.
            this.target = null;
        }
    }
}
