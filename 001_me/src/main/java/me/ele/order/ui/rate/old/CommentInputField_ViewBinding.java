/*
 * Connects a CommentInputField to its child views: the constructor looks up five views by id
 * inside the source view and stores them in the target's fields, and unbind clears those fields
 * and drops the target, so unbind must follow construction and can run only once.
 */
package me.ele.order.ui.rate.old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;

public class CommentInputField_ViewBinding<T extends CommentInputField> implements Unbinder {
    public T target;

    @UiThread
    public CommentInputField_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type; the quoted field
        // name appears in that error message.
        target.newShopTip = Utils.findRequiredViewAsType(source, R.id.tv_shop_rating_view, "field 'newShopTip'", TextView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'editText'", EditText.class);
        target.lengthCounter = Utils.findRequiredViewAsType(source, R.id.tv_length_counter, "field 'lengthCounter'", TextView.class);
        target.imageRatingView = Utils.findRequiredViewAsType(source, R.id.tv_image_rating_view, "field 'imageRatingView'", ImageRatingViewOld.class);
        target.blockWordsHint = Utils.findRequiredViewAsType(source, R.id.tv_block_word_hint, "field 'blockWordsHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call lands here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.newShopTip = null;
        target.editText = null;
        target.lengthCounter = null;
        target.imageRatingView = null;
        target.blockWordsHint = null;

        this.target = null;
    }
}
