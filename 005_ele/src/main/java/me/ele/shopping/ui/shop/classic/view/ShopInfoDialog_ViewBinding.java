/*
 * Looks up each ShopInfoDialog view field by id in a source view, failing at once if one is
 * missing or has the wrong type, and wires the parent view's click to the dialog's onClick. After
 * every handled click the click is also reported to ClickTracker. unbind clears every field and
 * the listener, and it may run only once.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

public class ShopInfoDialog_ViewBinding implements Unbinder {
  private ShopInfoDialog target;

  /**
   * Kept so unbind can detach the click listener it installed.
   */
  private View view;

  @UiThread
  public ShopInfoDialog_ViewBinding(ShopInfoDialog target) {
    // Searches the dialog's window decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopInfoDialog_ViewBinding(final ShopInfoDialog target, View source) {
    this.target = target;

    View view;
    // The quoted text only names the field in the error thrown when the lookup fails.
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
    target.vScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'vScore'", TextView.class);
    target.vOrderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'vOrderNum'", TextView.class);
    target.vDelivery = Utils.findRequiredViewAsType(source, R.id.delivery, "field 'vDelivery'", TextView.class);
    target.vAvgSpend = Utils.findRequiredViewAsType(source, R.id.avg_spend, "field 'vAvgSpend'", TextView.class);
    target.vDeliveryFeeView = Utils.findRequiredViewAsType(source, R.id.delivery_fee_view, "field 'vDeliveryFeeView'", TextView.class);
    target.vDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'vDistance'", TextView.class);
    target.vSubInfo = Utils.findRequiredViewAsType(source, R.id.sub_info, "field 'vSubInfo'", SpanTextView.class);
    target.vNotice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'vNotice'", TextView.class);
    target.vClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'vClose'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.parent, "method 'onClick'");
    this.view = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the current one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
        // A tracking failure is printed and swallowed, so the dismissal that already ran is not
        // disturbed.
        try {
          ClickTracker.trackClick(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ShopInfoDialog target = this.target;
    // A null target means unbind already ran; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.vScore = null;
    target.vOrderNum = null;
    target.vDelivery = null;
    target.vAvgSpend = null;
    target.vDeliveryFeeView = null;
    target.vDistance = null;
    target.vSubInfo = null;
    target.vNotice = null;
    target.vClose = null;

    // Removing the listener drops the listener's reference to the dialog.
    view.setOnClickListener(null);
    view = null;
  }
}
