/*
 * Fills seven view fields of ShopInfoActivity by looking them up under a root view, and nulls them
 * all again in unbind. Each lookup is required, so a missing view aborts binding with an exception
 * naming the field. The one-argument constructor searches the activity's window decor view. The
 * two-argument one can take any root.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ShopInfoActivity_ViewBinding implements Unbinder {
  private ShopInfoActivity target;

  /**
   * Searches from the window's decor view, so it only works once the activity's content view has
   * been set.
   */
  @UiThread
  public ShopInfoActivity_ViewBinding(ShopInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopInfoActivity_ViewBinding(ShopInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not the given class; the
    // quoted text is used only in that error message.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentView'", ViewGroup.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'titleView'", TextView.class);
    // statusBar and shopLogoBg are bound as plain View, so no type check is made for them.
    target.statusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'statusBar'");
    target.shopLogo = Utils.findRequiredViewAsType(source, R.id.shop_logo, "field 'shopLogo'", ImageView.class);
    target.shopLogoCard = Utils.findRequiredViewAsType(source, R.id.shop_logo_card, "field 'shopLogoCard'", CardView.class);
    target.shopLogoBg = Utils.findRequiredView(source, R.id.shop_logo_bg, "field 'shopLogoBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, so its fields can still be cleared after this.target
    // is set to null.
    ShopInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.listView = null;
    target.titleView = null;
    target.statusBar = null;
    target.shopLogo = null;
    target.shopLogoCard = null;
    target.shopLogoBg = null;
  }
}
