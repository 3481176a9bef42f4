/*
 * Fills five view fields of a CommentInputField, among them the comment EditText, its length
 * counter and the ImageRatingView, by looking each up by id in the source view, and clears them
 * all in unbind.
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

public class CommentInputField_ViewBinding<T extends CommentInputField> implements Unbinder {
    public T target;

    @UiThread
    public CommentInputField_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup throws if its id is absent from source or the view is not of the
        // given class, so the layout must hold all five ids.
        target.newShopTip = Utils.findRequiredViewAsType(source, R.id.so_tv_new_shop_tip, "field 'newShopTip'", TextView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.so_et_shop_comment, "field 'editText'", EditText.class);
        target.lengthCounter = Utils.findRequiredViewAsType(source, R.id.so_tv_content_length, "field 'lengthCounter'", TextView.class);
        target.imageRatingView = Utils.findRequiredViewAsType(source, R.id.so_image_rating_view, "field 'imageRatingView'", ImageRatingView.class);
        target.blockWordsHint = Utils.findRequiredViewAsType(source, R.id.so_tv_block_words_hint, "field 'blockWordsHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.newShopTip = null;
        target.editText = null;
        target.lengthCounter = null;
        target.imageRatingView = null;
        target.blockWordsHint = null;

        // Dropping the stored target makes the null check above reject any second unbind call.
        this.target = null;
    }
}
