/*
 * Wires a CartViewHolder's views. The constructor looks up each required view by id in source,
 * casts it and assigns it to the matching public field. It also attaches debounced click listeners
 * that forward taps on the more-food row and the clear button to onMoreFoodClick and emptyCart.
 * The two clickable views are kept in fields so unbind can detach their listeners and then null
 * every view field. Each method first asks InstantFixClassMap for an IncrementalChange and, when
 * one is returned, dispatches to it instead of running its own body.
 */
package me.ele.retail.ui.carts.vhmodel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.retail.R;
import me.ele.retail.widget.CartCheckoutButton;

public class CartViewHolder_ViewBinding<T extends CartViewHolder> implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, and that is how a second unbind is detected.
   */
  public T target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  public View moreFoodLayoutView;

  public View clearButtonView;

  @UiThread
  public CartViewHolder_ViewBinding(final T target, View source) {
    InstantFixClassMap.get(18537, 92727);
    this.target = target;

    target.invalidShopHeaderLayout = Utils.findRequiredViewAsType(source, R.id.invalid_shop_header, "field 'invalidShopHeaderLayout'", FrameLayout.class);
    target.shopNameTextView = Utils.findRequiredViewAsType(source, R.id.shop_name_tv, "field 'shopNameTextView'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.moreFoodTextView = Utils.findRequiredViewAsType(source, R.id.more_food_tv, "field 'moreFoodTextView'", TextView.class);
    target.feeInfoView = Utils.findRequiredViewAsType(source, R.id.deliver_fee_explain, "field 'feeInfoView'", TextView.class);
    // One lookup serves both the field and the click handler, so the same view gets the listener
    // that calls onMoreFoodClick.
    View view = Utils.findRequiredView(source, R.id.more_food_layout, "field 'moreFoodLayout' and method 'onMoreFoodClick'");
    target.moreFoodLayout = Utils.castView(view, R.id.more_food_layout, "field 'moreFoodLayout'", FrameLayout.class);
    moreFoodLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        InstantFixClassMap.get(18535, 92723);
      }

      @Override
      public void doClick(View v) {
        // A non-null change takes the call. Otherwise the tap goes to the target.
        IncrementalChange incrementalChange = InstantFixClassMap.get(18535, 92724);
        if (incrementalChange != null) {
          incrementalChange._access$dispatch(92724, this, v);
        } else {
          target.onMoreFoodClick(v);
        }
      }
    });
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTextView'", TextView.class);
    target.checkoutButton = Utils.findRequiredViewAsType(source, R.id.checkout_bt, "field 'checkoutButton'", CartCheckoutButton.class);
    target.checkoutLayout = Utils.findRequiredViewAsType(source, R.id.checkout_layout, "field 'checkoutLayout'", LinearLayout.class);
    target.invalidTipsLayout = Utils.findRequiredViewAsType(source, R.id.invalid_tips_layout, "field 'invalidTipsLayout'", FrameLayout.class);
    target.invalidTipsTextView = Utils.findRequiredViewAsType(source, R.id.invalid_tips_tv, "field 'invalidTipsTextView'", TextView.class);
    target.packageFeeLayout = Utils.findRequiredViewAsType(source, R.id.package_fee_layout, "field 'packageFeeLayout'", FrameLayout.class);
    target.packagePriceText = Utils.findRequiredViewAsType(source, R.id.package_price, "field 'packagePriceText'", TextView.class);
    target.packageFeeTitle = Utils.findRequiredViewAsType(source, R.id.package_fee_title, "field 'packageFeeTitle'", TextView.class);
    target.weightTextView = Utils.findRequiredViewAsType(source, R.id.bag_weight_tv, "field 'weightTextView'", TextView.class);
    // The clear button has no field on the holder. Only its listener and the clearButtonView
    // reference are set.
    view = Utils.findRequiredView(source, R.id.clear_bt, "method 'emptyCart'");
    clearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      {
        InstantFixClassMap.get(18536, 92725);
      }

      @Override
      public void doClick(View v) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18536, 92726);
        if (incrementalChange != null) {
          incrementalChange._access$dispatch(92726, this, v);
        } else {
          target.emptyCart(v);
        }
      }
    });
  }

  /**
   * May run at most once. A second call finds target null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    IncrementalChange incrementalChange = InstantFixClassMap.get(18537, 92728);
    if (incrementalChange != null) {
      incrementalChange._access$dispatch(92728, this);
      return;
    }

    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.invalidShopHeaderLayout = null;
    target.shopNameTextView = null;
    target.content = null;
    target.moreFoodTextView = null;
    target.feeInfoView = null;
    target.moreFoodLayout = null;
    target.priceTextView = null;
    target.checkoutButton = null;
    target.checkoutLayout = null;
    target.invalidTipsLayout = null;
    target.invalidTipsTextView = null;
    target.packageFeeLayout = null;
    target.packagePriceText = null;
    target.packageFeeTitle = null;
    target.weightTextView = null;

    // Listeners are detached so these views no longer call into the holder after unbinding.
    moreFoodLayoutView.setOnClickListener(null);
    moreFoodLayoutView = null;
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;

    // Clearing target last marks the binding as released, which the null check above depends on.
    this.target = null;
  }
}
