package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

/**
 * Binds a YoucaiViewHolder's last-supply-time text view and routes debounced clicks on the
 * youcai_title view to onYouCaiTitleClick, then records each click. unbind clears the field,
 * removes the listener and nulls both references, and it throws if called again.
 */
public class ShopInfoViewHolder$YoucaiViewHolder_ViewBinding implements Unbinder {
  private ShopInfoViewHolder.YoucaiViewHolder target;

  private View clickView;

  @UiThread
  public ShopInfoViewHolder$YoucaiViewHolder_ViewBinding(
      final ShopInfoViewHolder.YoucaiViewHolder target, View source) {
    this.target = target;

    View view;
    target.lastSupplyTimeText = Utils.findRequiredViewAsType(source, R.id.last_supply_time, "field 'lastSupplyTimeText'", TextView.class);
    // The description names the handler method, so a missing view reports which click handler
    // could not be attached.
    view = Utils.findRequiredView(source, R.id.youcai_title, "method 'onYouCaiTitleClick'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYouCaiTitleClick();
        // A failing tracker call is caught and printed after the handler has already navigated.
        try {
            ClickTracker.trackClick(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopInfoViewHolder.YoucaiViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lastSupplyTimeText = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
