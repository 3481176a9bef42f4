/*
 * Implements ButterKnife's Unbinder for HotSaleComboLayout. It finds the title, description, more
 * link and divider by id in the source view. It gathers the three item cards into the vItemViews
 * array in item_1, item_2, item_3 order, which is the order bind assigns combo items in. unbind
 * nulls every field and may be called only once.
 */
package me.ele.shopping.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class HotSaleComboLayout_ViewBinding implements Unbinder {
  private HotSaleComboLayout target;

  @UiThread
  public HotSaleComboLayout_ViewBinding(HotSaleComboLayout target) {
    this(target, target);
  }

  @UiThread
  public HotSaleComboLayout_ViewBinding(HotSaleComboLayout target, View source) {
    this.target = target;

    target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
    target.vDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'vDesc'", TextView.class);
    target.vMore = Utils.findRequiredViewAsType(source, R.id.more, "field 'vMore'", TextView.class);
    target.vLine = Utils.findRequiredView(source, R.id.line_delivery, "field 'vLine'");
    // Array position matters: the combo's first item goes to item_1, the second to item_2, the
    // third to item_3.
    target.vItemViews = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.item_1, "field 'vItemViews'", HotSaleComboItemView.class), Utils.findRequiredViewAsType(source, R.id.item_2, "field 'vItemViews'", HotSaleComboItemView.class), Utils.findRequiredViewAsType(source, R.id.item_3, "field 'vItemViews'", HotSaleComboItemView.class));
  }

  @CallSuper
  @Override
  public void unbind() {
    HotSaleComboLayout target = this.target;
    // Nulling this.target first turns a second unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTitle = null;
    target.vDesc = null;
    target.vMore = null;
    target.vLine = null;
    target.vItemViews = null;
  }
}
