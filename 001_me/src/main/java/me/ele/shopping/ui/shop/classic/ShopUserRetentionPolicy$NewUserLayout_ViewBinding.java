/*
 * Fills the price and info fields of a NewUserLayout by id so its bind method can set their text,
 * and unbind empties those fields afterwards.
 */
package me.ele.shopping.ui.shop.classic;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;
import me.ele.component.widget.NumTextView;

public class ShopUserRetentionPolicy$NewUserLayout_ViewBinding implements Unbinder {
  private ShopUserRetentionPolicy.NewUserLayout target;

  public ShopUserRetentionPolicy$NewUserLayout_ViewBinding(ShopUserRetentionPolicy.NewUserLayout target) {
    this(target, target);
  }

  /**
   * Both ids must exist under source with the stated types or construction throws; because the
   * layout passes itself as source, its item layout has to be inflated into it first.
   */
  public ShopUserRetentionPolicy$NewUserLayout_ViewBinding(ShopUserRetentionPolicy.NewUserLayout target,
                                                           View source) {
    this.target = target;

    target.vPrice = Utils.findRequiredViewAsType(source, R.id.number_price, "field 'vPrice'", NumTextView.class);
    target.vInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'vInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopUserRetentionPolicy.NewUserLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vPrice = null;
    target.vInfo = null;
  }
}
