/*
 * Binds OpenedBottomView's tips, scroll view and packet container fields by id, and the
 * one-argument constructor uses the view itself as the lookup root. unbind clears the target
 * reference and the three fields. A second unbind throws IllegalStateException, so each binding
 * can be released only once.
 */
package me.ele.shopping.ui.search.hongbao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class OpenedBottomView_ViewBinding implements Unbinder {
  private OpenedBottomView target;

  @UiThread
  public OpenedBottomView_ViewBinding(OpenedBottomView target) {
    this(target, target);
  }

  @UiThread
  public OpenedBottomView_ViewBinding(OpenedBottomView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or of the wrong type, so the inflated
    // layout must contain all three views before binding.
    target.vTips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'vTips'", TextView.class);
    target.vScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'vScrollView'", ScrollView.class);
    target.vParent = Utils.findRequiredViewAsType(source, R.id.hongbao_item_parent, "field 'vParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenedBottomView target = this.target;
    // Nulling this.target before the fields is what makes a repeated unbind hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vTips = null;
    target.vScrollView = null;
    target.vParent = null;
  }
}
