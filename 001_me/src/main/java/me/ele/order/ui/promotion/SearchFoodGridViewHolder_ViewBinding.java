/*
 * Connects SearchFoodGridViewHolder's annotated fields to the views of an inflated item and makes
 * the more button call showCard, then undoes this in unbind. The constructor must finish before
 * the holder uses any of its views. unbind may run only once: it clears every field the
 * constructor set and removes the click listener, so the views no longer reach the holder.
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
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private SearchFoodGridViewHolder holder;

  /**
   * Kept so unbind can remove the click listener installed on it.
   */
  private View actionView;

  @UiThread
  public SearchFoodGridViewHolder_ViewBinding(final SearchFoodGridViewHolder holder, View source) {
    this.holder = holder;

    // Each required lookup throws when the ID is missing, and the quoted field name goes into the
    // message. The AsType variants also check the view's class.
    holder.imageMaskView = Utils.findRequiredView(source, R.id.shadow, "field 'imageMaskView'");
    holder.container = Utils.findRequiredViewAsType(source, R.id.root, "field 'container'", ViewGroup.class);
    holder.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", AppDraweeView.class);
    holder.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    holder.saleInfoView = Utils.findRequiredViewAsType(source, R.id.sale_info, "field 'saleInfoView'", TextView.class);
    holder.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", TextView.class);
    holder.discountTag = Utils.findRequiredViewAsType(source, R.id.discount_tag, "field 'discountTag'", TextView.class);
    holder.dividerView = Utils.findRequiredView(source, R.id.divider, "field 'dividerView'");
    // A single lookup feeds both the btnShopView field and the showCard click handler, which the
    // message names together.
    actionView = Utils.findRequiredView(source, R.id.btn_more, "field 'btnShopView' and method 'showCard'");
    holder.btnShopView = actionView;
    // The debouncing base class drops rapid repeated taps. A tracking failure is only printed
    // after showCard has already run.
    actionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        holder.showCard();
        try {
          ClickTracker.track(source, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    holder.imgContainer = Utils.findRequiredView(source, R.id.image_container, "field 'imgContainer'");
    holder.shopNameView = Utils.findRequiredViewAsType(source, R.id.title, "field 'shopNameView'", TextView.class);
    holder.newFoodIconView = Utils.findRequiredView(source, R.id.new_food_icon_view, "field 'newFoodIconView'");
    holder.shopCardViewStub = Utils.findRequiredViewAsType(source, R.id.shop_card_stub, "field 'shopCardViewStub'", ViewStub.class);
    holder.recommendReason = Utils.findRequiredViewAsType(source, R.id.recommend_reason, "field 'recommendReason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFoodGridViewHolder holder = this.holder;
    // Guards against a second call, which would otherwise null the fields again and use an
    // actionView that has already been cleared.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.imageMaskView = null;
    holder.container = null;
    holder.imageView = null;
    holder.nameView = null;
    holder.saleInfoView = null;
    holder.priceView = null;
    holder.discountTag = null;
    holder.dividerView = null;
    holder.btnShopView = null;
    holder.imgContainer = null;
    holder.shopNameView = null;
    holder.newFoodIconView = null;
    holder.shopCardViewStub = null;
    holder.recommendReason = null;

    // Removing the listener breaks the link from the button view back to the holder through the
    // anonymous class.
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
