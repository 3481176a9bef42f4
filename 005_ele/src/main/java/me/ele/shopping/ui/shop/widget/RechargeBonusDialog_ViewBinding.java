/*
 * Attaches a RechargeBonusDialog's title and subtitle views and wires its cancel and recharge
 * buttons to the dialog's handlers, reporting each click to a click tracker as well. unbind undoes
 * all of this and may run only once.
 */
package me.ele.shopping.ui.shop.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class RechargeBonusDialog_ViewBinding implements Unbinder {

  private RechargeBonusDialog target;

  private View cancelView;

  private View rechargeView;

  @UiThread
  public RechargeBonusDialog_ViewBinding(RechargeBonusDialog target) {
    // Views are found in the dialog window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeBonusDialog_ViewBinding(final RechargeBonusDialog target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw if a view is missing or of the wrong type, naming the field
    // or method in the message.
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
    target.vSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'vSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClickCancel'");
    cancelView = view;
    // The debouncing listener drops a click that comes before the previous one has settled, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();

        try {
          // Tracking runs after the handler, and any exception it raises is caught and printed so
          // it cannot break the click.
          ClickTracker.trackClick(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge, "method 'onClickRecharge'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRecharge();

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
    RechargeBonusDialog target = this.target;
    // The target is cleared first, so a second unbind throws instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.vSubTitle = null;

    // Listeners are removed so the views no longer refer back to the dialog once unbound.
    cancelView.setOnClickListener(null);
    cancelView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
  }
}
