/*
 * Binds the remarks screen by looking up the notes group, the scroll view and the note editor
 * under a root view and assigning them to the activity's fields. unbind clears all three along
 * with the target, and it throws on a second call.
 */
package me.ele.booking.ui.checkout.note;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.R;
import me.ele.booking.widget.NotesEditText;

public class RemarksActivity_ViewBinding<T extends RemarksActivity> implements Unbinder {

    static {
        ReportUtil.addClassCallTime(-857485070);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public RemarksActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The notes group is itself a view in this layout and is cast to NotesGroup; the lookup
        // throws if the id is missing or the type differs.
        target.mNotesGroup = Utils.findRequiredViewAsType(source, R.id.notesGroup, "field 'mNotesGroup'", NotesGroup.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        target.mEditableNote = Utils.findRequiredViewAsType(source, R.id.note_edittext, "field 'mEditableNote'", NotesEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is captured locally, and a null value means the bindings were already
        // cleared.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing these references lets the views be collected even while the activity object is
        // still alive.
        target.mNotesGroup = null;
        target.mScrollView = null;
        target.mEditableNote = null;

        this.target = null;
    }
}
