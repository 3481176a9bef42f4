/*
 * Assigns SearchFoodShopCardView's fields from views found by id in a source view, and wires the
 * shop name click to onClickShopName. Each lookup uses butterknife's required-view helpers, which
 * throw when a view is missing or has the wrong type. unbind sets each field to null and removes
 * the name click listener; it may run only once.
 */
package me.ele.order.ui.promotion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.component.widget.SpanTextView;
import me.ele.order.R;

public class SearchFoodShopCardView_ViewBinding implements Unbinder {
  private SearchFoodShopCardView target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View shopNameView;

  @UiThread
  public SearchFoodShopCardView_ViewBinding(SearchFoodShopCardView target) {
    // This constructor uses the card itself as the source, so the lookups search the card's own
    // view hierarchy.
    this(target, target);
  }

  @UiThread
  public SearchFoodShopCardView_ViewBinding(final SearchFoodShopCardView target, View source) {
    this.target = target;

    View view;
    // The shop name view is looked up once and used for both the nameView field and the click
    // binding.
    view = Utils.findRequiredView(source, R.id.shop_name, "field 'nameView' and method 'onClickShopName'");
    target.nameView = Utils.castView(view, R.id.shop_name, "field 'nameView'", TextView.class);
    shopNameView = view;
    // butterknife's debouncing listener ignores a click that comes right after another. Navigation
    // runs first, and exceptions from tracking are only printed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickShopName();
        try {
          ClickTracker.track(clickedView, this);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
    target.ratingView = Utils.findRequiredViewAsType(source, R.id.rate, "field 'ratingView'", RatingBar.class);
    target.scoreView = Utils.findRequiredViewAsType(source, R.id.score, "field 'scoreView'", TextView.class);
    target.saleView = Utils.findRequiredViewAsType(source, R.id.sale, "field 'saleView'", TextView.class);
    target.reachOnTimeView = Utils.findRequiredView(source, R.id.reach_on_time, "field 'reachOnTimeView'");
    target.hummingBirdView = Utils.findRequiredViewAsType(source, R.id.humming_bird, "field 'hummingBirdView'", TextView.class);
    target.feeInfoView = Utils.findRequiredViewAsType(source, R.id.fee_info, "field 'feeInfoView'", TextView.class);
    target.distanceTimeView = Utils.findRequiredViewAsType(source, R.id.distance_time, "field 'distanceTimeView'", SpanTextView.class);
    target.promotionContainer = Utils.findRequiredViewAsType(source, R.id.promotion_container, "field 'promotionContainer'", ViewGroup.class);
    target.promotionView = Utils.findRequiredViewAsType(source, R.id.promotion_view, "field 'promotionView'", ShopItemPromotionView.class);
    target.fillSpaceView = Utils.findRequiredView(source, R.id.fill_space_view, "field 'fillSpaceView'");
    target.btnDismissView = Utils.findRequiredView(source, R.id.btn_dismiss, "field 'btnDismissView'");
    target.brandIndicator = Utils.findRequiredView(source, R.id.brand_indicator, "field 'brandIndicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFoodShopCardView target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.ratingView = null;
    target.scoreView = null;
    target.saleView = null;
    target.reachOnTimeView = null;
    target.hummingBirdView = null;
    target.feeInfoView = null;
    target.distanceTimeView = null;
    target.promotionContainer = null;
    target.promotionView = null;
    target.fillSpaceView = null;
    target.btnDismissView = null;
    target.brandIndicator = null;

    // Removing the listener stops later name clicks from calling onClickShopName after unbind.
    shopNameView.setOnClickListener(null);
    shopNameView = null;
  }
}
