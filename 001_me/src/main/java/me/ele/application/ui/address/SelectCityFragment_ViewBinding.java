/*
 * Connects SelectCityFragment to its inflated view. The constructor looks up the view with id
 * selector, checks that it is a CitySelector and stores it in the fragment's citySelector field;
 * unbind clears that field again. unbind works once: the first call drops the target, so a second
 * call throws.
 */
package me.ele.application.ui.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.application.R;
import me.ele.component.cityselector.CitySelector;

public class SelectCityFragment_ViewBinding implements Unbinder {
  private SelectCityFragment target;

  @UiThread
  public SelectCityFragment_ViewBinding(SelectCityFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the view is missing or of another type, naming the quoted
    // field in its message.
    target.citySelector = Utils.findRequiredViewAsType(source, R.id.selector, "field 'citySelector'", CitySelector.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.citySelector = null;
  }
}
