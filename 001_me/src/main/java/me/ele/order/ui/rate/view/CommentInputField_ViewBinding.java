/*
 * Binds the three child views of a CommentInputField and clears them again in unbind. Every lookup
 * is required, so a missing view, or one of the wrong type, throws.
 */
package me.ele.order.ui.rate.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class CommentInputField_ViewBinding implements Unbinder {
  private CommentInputField target;

  @UiThread
  public CommentInputField_ViewBinding(CommentInputField target) {
    // The field is its own layout root, so it serves as both the target and the view searched.
    this(target, target);
  }

  @UiThread
  public CommentInputField_ViewBinding(CommentInputField target, View view) {
    this.target = target;

    target.errorHint = Utils.findRequiredViewAsType(view, R.id.error_hint, "field 'errorHint'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(view, R.id.comment_input, "field 'editText'", EditText.class);
    target.textLengthCountView = Utils.findRequiredViewAsType(view, R.id.length_counter, "field 'textLengthCountView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CommentInputField target = this.target;
    // A second unbind throws because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorHint = null;
    target.editText = null;
    target.textLengthCountView = null;
  }
}
