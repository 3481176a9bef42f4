/*
 * Fills AddressView's three protected fields from views found by id in the source, each cast to
 * its expected type. unbind nulls those fields and rejects a second call.
 */
package me.ele.shopping.ui.home.toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class AddressView_ViewBinding implements Unbinder {
  private AddressView target;

  @UiThread
  public AddressView_ViewBinding(AddressView target) {
    this(target, target);
  }

  @UiThread
  public AddressView_ViewBinding(AddressView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has the wrong type. The string
    // labels the field in that error.
    target.textView = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'textView'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
    target.dropDownImage = Utils.findRequiredViewAsType(source, R.id.drop_down_image, "field 'dropDownImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local so the fields can still be cleared after this.target is nulled.
    AddressView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.iconView = null;
    target.dropDownImage = null;
  }
}
