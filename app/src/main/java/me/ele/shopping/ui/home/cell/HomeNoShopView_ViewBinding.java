/*
 * Binds HomeNoShopView's check_shops view as a TextView field and routes its debounced clicks to
 * checkShopsNearBy; unbind undoes both, and only once.
 */
package me.ele.shopping.ui.home.cell;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.R;

public class HomeNoShopView_ViewBinding implements Unbinder {
  private HomeNoShopView target;

  /**
   * Kept so unbind can still detach the listener after the target field is cleared.
   */
  private View clickView;

  public HomeNoShopView_ViewBinding(HomeNoShopView target) {
    // Uses the target itself as the root view to search.
    this(target, target);
  }

  public HomeNoShopView_ViewBinding(final HomeNoShopView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.check_shops, "field 'checkShopsNearByView' and method 'checkShopsNearBy'");
    target.checkShopsNearByView = Utils.castView(view, R.id.check_shops, "field 'checkShopsNearByView'", TextView.class);
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkShopsNearBy(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeNoShopView target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkShopsNearByView = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
