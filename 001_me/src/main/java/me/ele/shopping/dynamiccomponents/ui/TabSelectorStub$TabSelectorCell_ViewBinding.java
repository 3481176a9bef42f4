/*
 * Binds the single container field of a TabSelectorStub.TabSelectorCell to the TabCenteredLayout
 * with id container and nulls it on unbind; a second unbind throws because the target is already
 * cleared.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.widget.TabCenteredLayout;

public class TabSelectorStub$TabSelectorCell_ViewBinding implements Unbinder {
  private TabSelectorStub.TabSelectorCell target;

  public TabSelectorStub$TabSelectorCell_ViewBinding(TabSelectorStub.TabSelectorCell target, View source) {
    this.target = target;

    target.vContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'vContainer'", TabCenteredLayout.class);
  }

  @Override
  public void unbind() {
    TabSelectorStub.TabSelectorCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContainer = null;
  }
}
