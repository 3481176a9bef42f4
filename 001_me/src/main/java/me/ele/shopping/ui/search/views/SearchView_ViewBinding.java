/*
 * Binds SearchView's four view fields by finding the required views by id in the source view, each
 * with a type check. unbind() nulls those fields and clears the target, so a second unbind throws.
 */
package me.ele.shopping.ui.search.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;
import me.ele.component.widget.ClearEditText;

public class SearchView_ViewBinding implements Unbinder {
  private SearchView target;

  public SearchView_ViewBinding(SearchView target) {
    // With one argument, the target view itself is searched for the child views.
    this(target, target);
  }

  public SearchView_ViewBinding(SearchView target, View source) {
    this.target = target;

    target.vBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'vBack'", ImageView.class);
    target.vEditor = Utils.findRequiredViewAsType(source, R.id.editor, "field 'vEditor'", ClearEditText.class);
    target.vSearch = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'vSearch'", TextView.class);
    target.vScanQRCode = Utils.findRequiredViewAsType(source, R.id.img_scan_qrcode, "field 'vScanQRCode'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchView target = this.target;
    // A cleared target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vBack = null;
    target.vEditor = null;
    target.vSearch = null;
    target.vScanQRCode = null;
  }
}
