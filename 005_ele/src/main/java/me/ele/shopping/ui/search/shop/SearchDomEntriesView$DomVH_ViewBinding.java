/*
 * Binds the name and distance TextViews of a SearchDomEntriesView.DomVH from a given source view,
 * and unbind clears them once.
 */
package me.ele.shopping.ui.search.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class SearchDomEntriesView$DomVH_ViewBinding implements Unbinder {
  private SearchDomEntriesView.DomVH target;

  @UiThread
  public SearchDomEntriesView$DomVH_ViewBinding(SearchDomEntriesView.DomVH target, View source) {
    this.target = target;

    target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
    target.vDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'vDistance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDomEntriesView.DomVH target = this.target;
    // Unbinding twice throws, because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vName = null;
    target.vDistance = null;
  }
}
