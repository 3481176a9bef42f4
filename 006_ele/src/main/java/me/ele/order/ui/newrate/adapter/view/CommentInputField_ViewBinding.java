/*
 * Looks up the five child views of a CommentInputField by id in a source view and assigns them to
 * its package-visible fields; unbind clears the same five fields. It sets no listeners, so unbind
 * has nothing to detach, and a second unbind throws IllegalStateException.
 */
package me.ele.order.ui.newrate.adapter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;
import me.ele.order.ui.newrate.adapter.shop.ImageRatingView;

public class CommentInputField_ViewBinding implements Unbinder {
    private CommentInputField target;

    @UiThread
    public CommentInputField_ViewBinding(CommentInputField target) {
        this(target, target);
    }

    @UiThread
    public CommentInputField_ViewBinding(CommentInputField target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has the wrong type, so a layout
        // missing any of these views fails at bind time.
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields are cleared, so the guard above rejects any later
        // call.
        this.target = null;

        target.newShopTip = null;
        target.editText = null;
        target.lengthCounter = null;
        target.imageRatingView = null;
        target.blockWordsHint = null;
    }
}
