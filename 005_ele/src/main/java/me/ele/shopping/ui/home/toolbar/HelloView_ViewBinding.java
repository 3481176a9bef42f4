/*
 * Fills HelloView's text and image fields from views found by id and cast to their types. unbind
 * nulls both fields and rejects a second call.
 */
package me.ele.shopping.ui.home.toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;

public class HelloView_ViewBinding implements Unbinder {
  private HelloView target;

  @UiThread
  public HelloView_ViewBinding(HelloView target) {
    this(target, target);
  }

  @UiThread
  public HelloView_ViewBinding(HelloView target, View source) {
    this.target = target;

    // Throws if a view is missing or has the wrong type. The string labels the field in that
    // error.
    target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", AppDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local so the fields can still be cleared after this.target is nulled.
    HelloView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.imageView = null;
  }
}
