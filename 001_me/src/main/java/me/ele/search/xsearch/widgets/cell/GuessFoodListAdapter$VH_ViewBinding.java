/*
 * Binds a view holder's five widget fields to the views with matching ids inside a row view, then
 * releases them. The constructor must run on the UI thread and fills each field through
 * Utils.findRequiredViewAsType, which throws if a view is missing or has the wrong type. Calling
 * unbind() clears the fields and the binding's own target.
 */
package me.ele.search.xsearch.widgets.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.EleImageView;
import me.ele.component.widget.NumTextView;
import me.ele.search.R;

public class GuessFoodListAdapter$VH_ViewBinding<T extends GuessFoodListAdapter.VH> implements Unbinder {
  public T target;

  @UiThread
  public GuessFoodListAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", EleImageView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // Price is bound as a NumTextView, so the layout's vPrice view must be that type or binding
    // fails.
    target.vPrice = Utils.findRequiredViewAsType(source, R.id.vPrice, "field 'vPrice'", NumTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A binding can be cleared only once; a second unbind() finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.discount = null;
    target.tips = null;
    target.name = null;
    target.vPrice = null;

    this.target = null;
  }
}
