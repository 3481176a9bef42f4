/*
 * Binds a PromotionFilterView's container, title, promotion-name and second-title fields to child
 * views found by id in a source view. Unbind sets all four fields to null, then drops the target.
 */
package me.ele.search.views.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.search.R;

public class PromotionFilterView_ViewBinding<T extends PromotionFilterView> implements Unbinder {
  public T target;

  @UiThread
  public PromotionFilterView_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup must find a view of the given type; if it does not, the string names the field
    // in the error that is raised.
    target.vContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'vContainer'", LinearLayout.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
    target.vPromotionName = Utils.findRequiredViewAsType(source, R.id.promotion_name, "field 'vPromotionName'", TextView.class);
    target.vTitle2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'vTitle2'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Unbind may run only once per binding; later calls throw because target is cleared at the end
    // of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vContainer = null;
    target.vTitle = null;
    target.vPromotionName = null;
    target.vTitle2 = null;

    this.target = null;
  }
}
