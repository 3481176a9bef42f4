/*
 * Connects a HomeTab to the views inside its layout and routes their taps back to it. The
 * constructor finds each required view under a root view and attaches click listeners. It also
 * fills the target's bgImage field and its two four-item view lists. unbind() reverses all of this
 * and may run only once per binding; a second call throws.
 */
package me.ele.application.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.R;

public class HomeTab_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null marks the binding as cleared.
   */
  private HomeTab target;

  /**
   * Holds the views that carry listeners so unbind() can detach them, since the target keeps no
   * field for them.
   */
  private View homeTabLabel, discoverTabLabel, ordersTabLabel, mineTabLabel, homeTabIcon, discoverTabIcon, ordersTabIcon, mineTabIcon;

  /**
   * Passing target as the root means the views are searched for under HomeTab itself, which the
   * View parameter requires to be a View.
   */
  public HomeTab_ViewBinding(HomeTab target) {
    this(target, target);
  }

  public HomeTab_ViewBinding(final HomeTab target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or has the wrong type; the quoted text names
    // the member in that error.
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'bgImage'", ImageView.class);
    // Only the home tab's label and icon get a long-click handler as well as the click handler.
    view = Utils.findRequiredView(source, R.id.home_tab, "method 'onTabClick' and method 'onTabLongClick'");
    homeTabLabel = view;
    // The debouncing listener filters out rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The boolean from onTabLongClick tells Android whether the long press was consumed.
        return target.onTabLongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.discover_tab, "method 'onTabClick'");
    discoverTabLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.orders_tab, "method 'onTabClick'");
    ordersTabLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_tab, "method 'onTabClick'");
    mineTabLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    // Each icon is wired to the same onTabClick as its label, so tapping either one reaches the
    // target the same way.
    view = Utils.findRequiredView(source, R.id.home_tab_select_ic, "method 'onTabClick' and method 'onTabLongClick'");
    homeTabIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onTabLongClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.discover_tab_select_ic, "method 'onTabClick'");
    discoverTabIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.orders_tab_select_ic, "method 'onTabClick'");
    ordersTabIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_tab_select_ic, "method 'onTabClick'");
    mineTabIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    // Reuses the four label ids, typed as TextView, in the order home, discover, orders, mine.
    // Required lookups throw rather than return null, so the filtered list always holds four
    // entries.
    target.homeTabTexts = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.home_tab, "field 'homeTabTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.discover_tab, "field 'homeTabTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.orders_tab, "field 'homeTabTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.mine_tab, "field 'homeTabTexts'", TextView.class));
    // These image views are listed as shangjia, order, discover, mine, so their indexes do not
    // match the order of homeTabTexts.
    target.homeImageViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ut_tab_shangjia, "field 'homeImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ut_tab_order, "field 'homeImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ut_tab_discover, "field 'homeImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ut_tab_mine, "field 'homeImageViews'", ImageView.class));
  }

  @Override
  public void unbind() {
    // The field is read and cleared before any other work, so a repeated unbind() fails fast
    // instead of touching views twice.
    HomeTab target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgImage = null;
    target.homeTabTexts = null;
    target.homeImageViews = null;

    // Listeners are removed because their anonymous classes capture target; the home views also
    // lose their long-click listener.
    homeTabLabel.setOnClickListener(null);
    homeTabLabel.setOnLongClickListener(null);
    homeTabLabel = null;
    discoverTabLabel.setOnClickListener(null);
    discoverTabLabel = null;
    ordersTabLabel.setOnClickListener(null);
    ordersTabLabel = null;
    mineTabLabel.setOnClickListener(null);
    mineTabLabel = null;
    homeTabIcon.setOnClickListener(null);
    homeTabIcon.setOnLongClickListener(null);
    homeTabIcon = null;
    discoverTabIcon.setOnClickListener(null);
    discoverTabIcon = null;
    ordersTabIcon.setOnClickListener(null);
    ordersTabIcon = null;
    mineTabIcon.setOnClickListener(null);
    mineTabIcon = null;
  }
}
