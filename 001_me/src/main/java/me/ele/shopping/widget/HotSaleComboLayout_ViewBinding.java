/*
 * Binds the title, description, more text, line view and three item views onto a
 * HotSaleComboLayout by id lookups in the source view, and releases them in unbind.
 */
package me.ele.shopping.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HotSaleComboLayout_ViewBinding<T extends HotSaleComboLayout> implements Unbinder {
  public T target;

  @UiThread
  public HotSaleComboLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.vTitle = Utils.findRequiredViewAsType(source, R.id.vTitle, "field 'vTitle'", TextView.class);
    target.vDesc = Utils.findRequiredViewAsType(source, R.id.vDesc, "field 'vDesc'", TextView.class);
    target.vMore = Utils.findRequiredViewAsType(source, R.id.vMore, "field 'vMore'", TextView.class);
    target.vLine = Utils.findRequiredView(source, R.id.vLine, "field 'vLine'");
    // The three item views are gathered into one array field in the order vItem1 to vItem3.
    // arrayFilteringNull leaves out null entries, although a required lookup already throws on a
    // missing view.
    target.vItemViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.vItem1, "field 'vItemViews'", HotSaleComboItemView.class),
        Utils.findRequiredViewAsType(source, R.id.vItem2, "field 'vItemViews'", HotSaleComboItemView.class),
        Utils.findRequiredViewAsType(source, R.id.vItem3, "field 'vItemViews'", HotSaleComboItemView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Setting target to null at the end makes a second unbind throw here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vTitle = null;
    target.vDesc = null;
    target.vMore = null;
    target.vLine = null;
    target.vItemViews = null;

    this.target = null;
  }
}
