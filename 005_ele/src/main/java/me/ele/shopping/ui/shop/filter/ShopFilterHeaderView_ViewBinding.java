/*
 * Connects the filter header's three tab layouts to onFilterTabClicked and gathers its title and
 * indicator views into the header's two arrays. Each tap goes through a debouncing listener, then
 * to the header's handler, then to click tracking, whose failures are printed and swallowed. The
 * three tab views are kept in fields so unbind can remove their listeners and release them along
 * with the arrays.
 */
package me.ele.shopping.ui.shop.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.shopping.R;

public class ShopFilterHeaderView_ViewBinding implements Unbinder {
  private ShopFilterHeaderView target;

  private View categoryView;
  private View sortView;
  private View keyView;

  @UiThread
  public ShopFilterHeaderView_ViewBinding(ShopFilterHeaderView target) {
    // The header itself is both the binding target and the root searched for views.
    this(target, target);
  }

  @UiThread
  public ShopFilterHeaderView_ViewBinding(final ShopFilterHeaderView target, View source) {
    this.target = target;

    View view;
    // The quoted text names the handler method in the error thrown when this id is missing.
    view = Utils.findRequiredView(source, R.id.category_layout, "method 'onFilterTabClicked'");
    categoryView = view;
    // The debouncing listener drops clicks that arrive before the first has been handled on the
    // main thread, so a double tap does not open and then immediately close the popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The header's handler runs before tracking, so a tracking failure cannot block the tab
        // action.
        target.onFilterTabClicked(v);
        try {
          ClickTracker.trackClick(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_layout, "method 'onFilterTabClicked'");
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterTabClicked(v);
        try {
          ClickTracker.trackClick(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.key_layout, "method 'onFilterTabClicked'");
    keyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterTabClicked(v);
        try {
          ClickTracker.trackClick(v, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    // Array order category, sort, key matches the header's index constants 0, 1, 2.
    target.titleGroup = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.category_filter_title, "field 'titleGroup'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.sort_filter_title, "field 'titleGroup'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.key_filter_title, "field 'titleGroup'", TextView.class));
    target.indicatorGroup = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.category_filter_indicator, "field 'indicatorGroup'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.sort_filter_indicator, "field 'indicatorGroup'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.key_filter_indicator, "field 'indicatorGroup'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopFilterHeaderView target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleGroup = null;
    target.indicatorGroup = null;

    // Clearing the listeners stops the tab views from keeping the header reachable through the
    // anonymous listeners.
    categoryView.setOnClickListener(null);
    categoryView = null;
    sortView.setOnClickListener(null);
    sortView = null;
    keyView.setOnClickListener(null);
    keyView = null;
  }
}
