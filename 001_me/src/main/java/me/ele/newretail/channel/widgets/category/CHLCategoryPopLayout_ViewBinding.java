/*
 * Looks up the background and panel views, stores them in the target's fields and routes their
 * clicks to onBgClick and onPopupClick. unbind() reverses all of this and can run only once.
 */
package me.ele.newretail.channel.widgets.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.newretail.R;

public class CHLCategoryPopLayout_ViewBinding<T extends CHLCategoryPopLayout> implements Unbinder {
  public T target;

  public View viewPopupBg;

  public View viewPopupLayout;

  @UiThread
  public CHLCategoryPopLayout_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.popup_bg, "field 'mPopupBg' and method 'onBgClick'");
    target.mPopupBg = view;
    viewPopupBg = view;
    // Debouncing drops rapid repeat clicks, so one tap reaches onBgClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBgClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.popup_layout, "field 'mPopupWindow' and method 'onPopupClick'");
    // castView throws if the view under this id is not a CHLCategoryFilterView.
    target.mPopupWindow = Utils.castView(view, R.id.popup_layout, "field 'mPopupWindow'", CHLCategoryFilterView.class);
    viewPopupLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPopupClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because the target is nulled at the end, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPopupBg = null;
    target.mPopupWindow = null;

    // Removing the listeners stops the views from keeping the target reachable after unbinding.
    viewPopupBg.setOnClickListener(null);
    viewPopupBg = null;
    viewPopupLayout.setOnClickListener(null);
    viewPopupLayout = null;

    this.target = null;
  }
}
