/*
 * Binds SearchFoodGridViewHolder's fields to views found by id in the item view. It attaches a
 * debouncing click listener to the more button; the listener calls showCard and then records the
 * click with ClickTracker. The more button fills btnShopView and is also kept in its own field, so
 * unbind can detach its listener. unbind then clears every field this constructor set.
 */
package me.ele.order.ui.promotion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.base.image.AppDraweeView;
import me.ele.order.R;

public class SearchFoodGridViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind throw.
   */
  private SearchFoodGridViewHolder target;

  private View btnMoreView;

  @UiThread
  public SearchFoodGridViewHolder_ViewBinding(final SearchFoodGridViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when its id is missing from the item layout, so the layout must
    // contain every one of these views.
    target.imageMaskView = Utils.findRequiredView(source, R.id.shadow, "field 'imageMaskView'");
    target.container = Utils.findRequiredViewAsType(source, R.id.root, "field 'container'", ViewGroup.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", AppDraweeView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.saleInfoView = Utils.findRequiredViewAsType(source, R.id.sale_info, "field 'saleInfoView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", TextView.class);
    target.discountTag = Utils.findRequiredViewAsType(source, R.id.discount_tag, "field 'discountTag'", TextView.class);
    target.dividerView = Utils.findRequiredView(source, R.id.divider, "field 'dividerView'");
    // One view is both the btnShopView field and the showCard click target.
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btnShopView' and method 'showCard'");
    target.btnShopView = view;
    btnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          // showCard runs first; tracking errors afterwards are caught and printed, so they can't
          // undo or block the click.
          target.showCard();

          try {
              ClickTracker.trackClick(v, this);
          } catch (Exception e) {
              e.printStackTrace();
          }
      }
    });
    target.imgContainer = Utils.findRequiredView(source, R.id.image_container, "field 'imgContainer'");
    target.shopNameView = Utils.findRequiredViewAsType(source, R.id.title, "field 'shopNameView'", TextView.class);
    target.newFoodIconView = Utils.findRequiredView(source, R.id.new_food_icon_view, "field 'newFoodIconView'");
    target.shopCardViewStub = Utils.findRequiredViewAsType(source, R.id.shop_card_stub, "field 'shopCardViewStub'", ViewStub.class);
    target.recommendReason = Utils.findRequiredViewAsType(source, R.id.recommend_reason, "field 'recommendReason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFoodGridViewHolder target = this.target;
    // Guards against unbinding twice; target is cleared next, so any later call reaches this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageMaskView = null;
    target.container = null;
    target.imageView = null;
    target.nameView = null;
    target.saleInfoView = null;
    target.priceView = null;
    target.discountTag = null;
    target.dividerView = null;
    target.btnShopView = null;
    target.imgContainer = null;
    target.shopNameView = null;
    target.newFoodIconView = null;
    target.shopCardViewStub = null;
    target.recommendReason = null;

    // The listener holds the target, so it is detached before the view reference is dropped.
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
  }
}
