/*
 * Butter Knife binding that fills NotesGroup's mNotesGroup and mManageLabel by finding required
 * views of the expected types under the source view. The one-argument constructor uses the target
 * itself as the source, and unbind nulls both fields and the target reference.
 */
package me.ele.booking.ui.checkout.note;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;
import me.ele.component.widget.FlowLayout;

public class NotesGroup_ViewBinding implements Unbinder {
    private NotesGroup target;

    @UiThread
    public NotesGroup_ViewBinding(NotesGroup target) {
        this(target, target);
    }

    @UiThread
    public NotesGroup_ViewBinding(NotesGroup target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.mNotesGroup = Utils.findRequiredViewAsType(source, R.id.notes_group, "field 'mNotesGroup'", FlowLayout.class);
        target.mManageLabel = Utils.findRequiredViewAsType(source, R.id.manage_label, "field 'mManageLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NotesGroup target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNotesGroup = null;
        target.mManageLabel = null;
    }
}
