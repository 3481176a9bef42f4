/*
 * Connects the item view's indicator image and title text fields to child views of a source view,
 * and clears them on unbind; a second unbind call throws.
 */
package me.ele.search.views.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.search.R;

public class SearchRapidFilterItemView_ViewBinding<T extends SearchRapidFilterItemView> implements Unbinder {
  public T target;

  @UiThread
  public SearchRapidFilterItemView_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the id is missing or the view has
    // another type.
    target.vIndicator = Utils.findRequiredViewAsType(source, R.id.tiv_indicator, "field 'vIndicator'", ImageView.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'vTitle'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vIndicator = null;
    target.vTitle = null;

    // Clearing the target arms the guard above against repeated unbinding.
    this.target = null;
  }
}
