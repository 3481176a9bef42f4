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
 * Binds a QualificationViewHolder. It stores the safety description text view and attaches a
 * debounced click listener to the root view, which calls the holder's onClick and then reports the
 * click. unbind clears the text field and detaches the listener, so the view no longer holds the
 * holder.
 */
public class ShopInfoViewHolder$QualificationViewHolder_ViewBinding implements Unbinder {
  private ShopInfoViewHolder.QualificationViewHolder target;

  /**
   * Kept only so that unbind can remove the listener set here.
   */
  private View clickView;

  @UiThread
  public ShopInfoViewHolder$QualificationViewHolder_ViewBinding(
      final ShopInfoViewHolder.QualificationViewHolder target, View source) {
    this.target = target;

    View view;
    target.vSafetyDescription = Utils.findRequiredViewAsType(source, R.id.safety_description, "field 'vSafetyDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
        // Tracking runs after onClick, and any Exception from it is printed, so a tracking failure
        // never reaches the click handling; an exception thrown by onClick itself skips tracking.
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
    ShopInfoViewHolder.QualificationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vSafetyDescription = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
