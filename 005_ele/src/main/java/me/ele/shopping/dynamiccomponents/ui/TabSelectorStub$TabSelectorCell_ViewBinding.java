/*
 * Butterknife binding for TabSelectorCell. It sets vContainer from the R.id.container view when
 * created, and unbind clears the field.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.widget.TabCenteredLayout;

public class TabSelectorStub$TabSelectorCell_ViewBinding implements Unbinder {
  private TabSelectorStub.TabSelectorCell target;

  @UiThread
  public TabSelectorStub$TabSelectorCell_ViewBinding(TabSelectorStub.TabSelectorCell target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not a TabCenteredLayout, so a
    // layout change surfaces at bind time.
    target.vContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'vContainer'", TabCenteredLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabSelectorStub.TabSelectorCell target = this.target;
    // A second unbind throws. target is nulled before the field is cleared, so the binding cannot
    // be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vContainer = null;
  }
}
