/*
 * Attaches five views of a ClassicShopMenuLayout to its fields by id and detaches them again. The
 * two-argument constructor searches a given source view, and the one-argument form searches the
 * layout itself. unbind clears the fields and may run only once per binder.
 */
package me.ele.shopping.ui.shop.classic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;

public class ClassicShopMenuLayout_ViewBinding implements Unbinder {
  private ClassicShopMenuLayout target;

  public ClassicShopMenuLayout_ViewBinding(ClassicShopMenuLayout target) {
    this(target, target);
  }

  /**
   * Each lookup throws if the id is absent under source, so every view listed here must already
   * exist; vShade, vMenuLayout and vContainer are kept as plain Views.
   */
  public ClassicShopMenuLayout_ViewBinding(ClassicShopMenuLayout target, View source) {
    this.target = target;

    target.vShade = Utils.findRequiredView(source, R.id.vShade, "field 'vShade'");
    target.vScroll = Utils.findRequiredViewAsType(source, R.id.vScroll, "field 'vScroll'", ScrollView.class);
    target.vTop = Utils.findRequiredViewAsType(source, R.id.vTop, "field 'vTop'", ViewGroup.class);
    target.vMenuLayout = Utils.findRequiredView(source, R.id.vMenu, "field 'vMenuLayout'");
    target.vContainer = Utils.findRequiredView(source, R.id.vContainer, "field 'vContainer'");
  }

  @Override
  public void unbind() {
    ClassicShopMenuLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vShade = null;
    target.vScroll = null;
    target.vTop = null;
    target.vMenuLayout = null;
    target.vContainer = null;
  }
}
