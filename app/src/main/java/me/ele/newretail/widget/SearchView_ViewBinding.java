/*
 * Links a search view's hint field to the TextView found by id in its layout, and clears the field
 * again on unbind, which may run only once per binding.
 */
package me.ele.newretail.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.newretail.R;

public class SearchView_ViewBinding<T extends SearchView> implements Unbinder {
  public T target;

  @UiThread
  public SearchView_ViewBinding(T target, View source) {
    this.target = target;

    target.hintView = Utils.findRequiredViewAsType(source, R.id.retail_search_hint, "field 'hintView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call fails rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hintView = null;

    this.target = null;
  }
}
