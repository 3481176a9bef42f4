/*
 * Butter Knife binder that finds SearchView's four child views in a source view and assigns them
 * to its fields, then sets them back to null on unbind.
 */
package me.ele.shopping.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.ClearEditText;
import me.ele.shopping.R;

public class SearchView_ViewBinding implements Unbinder {
  private SearchView target;

  @UiThread
  public SearchView_ViewBinding(SearchView target) {
    this(target, target);
  }

  /**
   * Each lookup is required: findRequiredViewAsType throws when the id is missing from the source
   * or the view has another type. The description string names the field in that error.
   */
  @UiThread
  public SearchView_ViewBinding(SearchView target, View source) {
    this.target = target;

    target.vBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'vBack'", ImageView.class);
    target.vEditor = Utils.findRequiredViewAsType(source, R.id.editor, "field 'vEditor'", ClearEditText.class);
    target.vSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'vSearch'", TextView.class);
    target.vScanQRCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'vScanQRCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchView target = this.target;
    // Each binder can be unbound once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vBack = null;
    target.vEditor = null;
    target.vSearch = null;
    target.vScanQRCode = null;
  }
}
