/*
 * Looks up the remarks screen's three views by id and assigns them to the activity's fields, and
 * unbind clears them again. Each lookup throws, naming the field, if the view is absent or of the
 * wrong type.
 */
package me.ele.booking.ui.checkout.note;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.booking.R;
import me.ele.booking.widget.NotesEditText;

public class RemarksActivity_ViewBinding implements Unbinder {
    private RemarksActivity activity;

    @UiThread
    public RemarksActivity_ViewBinding(RemarksActivity activity) {
        // The single-argument form searches the window's whole decor view.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public RemarksActivity_ViewBinding(RemarksActivity target, View source) {
        this.activity = target;

        target.mNotesGroup = Utils.findRequiredViewAsType(source, R.id.note_group, "field 'mNotesGroup'",
                NotesGroup.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'mScrollView'",
                ScrollView.class);
        target.mEditableNote = Utils.findRequiredViewAsType(source, R.id.editable_note, "field 'mEditableNote'",
                NotesEditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RemarksActivity target = this.activity;
        // A second unbind throws, because the target reference is dropped on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.mNotesGroup = null;
        target.mScrollView = null;
        target.mEditableNote = null;
    }
}
