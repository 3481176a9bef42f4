/*
 * Binds CommentTagGroupView's three view fields to children of a source view by id, and unbind
 * clears them once.
 */
package me.ele.shopping.ui.ugc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.FlowLayout;
import me.ele.shopping.R;

public class CommentTagGroupView_ViewBinding implements Unbinder {
    private CommentTagGroupView target;

    @UiThread
    public CommentTagGroupView_ViewBinding(CommentTagGroupView target) {
        // The view itself serves as the source in which the children are looked up.
        this(target, target);
    }

    @UiThread
    public CommentTagGroupView_ViewBinding(CommentTagGroupView target, View source) {
        this.target = target;
        // Each lookup is required and typed: a missing view, or one of another class, makes
        // binding fail with the quoted field name in the error.
        target.commentLayout = (FlowLayout) Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", FlowLayout.class);
        target.contentOnlyCheckBox = (CheckBox) Utils.findRequiredViewAsType(source, R.id.content_only_checkbox, "field 'contentOnlyCheckBox'", CheckBox.class);
        target.contentOnlyCheckBoxParent = Utils.findRequiredView(source, R.id.content_only_checkbox_container, "field 'contentOnlyCheckBoxParent'");
    }

    @CallSuper
    public void unbind() {
        CommentTagGroupView target = this.target;
        // A second unbind finds target already null and throws, so bindings can be cleared only
        // once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.commentLayout = null;
        target.contentOnlyCheckBox = null;
        target.contentOnlyCheckBoxParent = null;
    }
}
