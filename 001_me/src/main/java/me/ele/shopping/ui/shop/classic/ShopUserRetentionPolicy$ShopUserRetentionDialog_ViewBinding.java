/*
 * Connects the retention dialog's title, container and two buttons to its fields and routes button
 * clicks to cancelClick and confirmClick. All lookups run once in the constructor. unbind reverses
 * them by nulling the fields and removing both listeners, and it throws if called again.
 */
package me.ele.shopping.ui.shop.classic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.R;
import me.ele.component.widget.RoundButton;

public class ShopUserRetentionPolicy$ShopUserRetentionDialog_ViewBinding implements Unbinder {
  private ShopUserRetentionPolicy.ShopUserRetentionDialog target;

  /**
   * Kept apart from the target's typed fields so unbind can still detach the listener after those
   * fields are nulled.
   */
  private View cancelBtnView;

  private View confirmBtnView;

  /**
   * The window's decor view is the search root, so setContentView must have run before this
   * constructor or the required lookups throw.
   */
  public ShopUserRetentionPolicy$ShopUserRetentionDialog_ViewBinding(ShopUserRetentionPolicy.ShopUserRetentionDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShopUserRetentionPolicy$ShopUserRetentionDialog_ViewBinding(final ShopUserRetentionPolicy.ShopUserRetentionDialog target,
                                                                     View source) {
    this.target = target;

    target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
    target.vContainer = Utils.findRequiredViewAsType(source, R.id.vContainer, "field 'vContainer'", ViewGroup.class);
    // One local serves both buttons: each is found as a plain View, cast to RoundButton (which
    // throws on another type), then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'vCancelBtn' and method 'cancelClick'");
    target.vCancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'vCancelBtn'", RoundButton.class);
    cancelBtnView = view;
    // The debouncing listener ignores clicks that follow too quickly on an earlier one, so a
    // double tap reaches cancelClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'vConfirmBtn' and method 'confirmClick'");
    target.vConfirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'vConfirmBtn'", RoundButton.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ShopUserRetentionPolicy.ShopUserRetentionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.vContainer = null;
    target.vCancelBtn = null;
    target.vConfirmBtn = null;

    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
