/*
 * Binds CommentInputField's five view fields by looking each one up by ID in a source view and
 * checking its type, and it nulls them again on unbind. The one-argument constructor uses the
 * field itself as the lookup source.
 */
package me.ele.order.ui.rate.adapter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;
import me.ele.order.ui.rate.adapter.shop.ImageRatingView;

public class CommentInputField_ViewBinding implements Unbinder {
  private CommentInputField target;

  @UiThread
  public CommentInputField_ViewBinding(CommentInputField target) {
    this(target, target);
  }

  @UiThread
  public CommentInputField_ViewBinding(CommentInputField target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the ID is absent or the view has another type.
    target.newShopTip = Utils.findRequiredViewAsType(source, R.id.new_shop_tip, "field 'newShopTip'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.lengthCounter = Utils.findRequiredViewAsType(source, R.id.length_counter, "field 'lengthCounter'", TextView.class);
    target.imageRatingView = Utils.findRequiredViewAsType(source, R.id.image_rating_view, "field 'imageRatingView'", ImageRatingView.class);
    target.blockWordsHint = Utils.findRequiredViewAsType(source, R.id.error_hint, "field 'blockWordsHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentInputField target = this.target;
    // Unbind works once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newShopTip = null;
    target.editText = null;
    target.lengthCounter = null;
    target.imageRatingView = null;
    target.blockWordsHint = null;
  }
}
