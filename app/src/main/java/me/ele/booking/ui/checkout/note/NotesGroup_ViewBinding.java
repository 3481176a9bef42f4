/*
 * Binds a NotesGroup's FlowLayout of notes and its manage-label TextView from the given source
 * view. unbind nulls both fields and the target, leaving the NotesGroup without references to
 * those views.
 */
package me.ele.booking.ui.checkout.note;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.R;
import me.ele.component.widget.FlowLayout;

public class NotesGroup_ViewBinding<T extends NotesGroup> implements Unbinder {

    static {
        ReportUtil.addClassCallTime(-399579248);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public NotesGroup_ViewBinding(T target, View source) {
        this.target = target;

        target.mNotesGroup = Utils.findRequiredViewAsType(source, R.id.notes_group, "field 'mNotesGroup'", FlowLayout.class);
        target.mManageLabel = Utils.findRequiredViewAsType(source, R.id.manage_label, "field 'mManageLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying the field to a local lets the cleared-state check and the clearing use one
        // value. A repeated unbind throws instead of quietly doing nothing.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mNotesGroup = null;
        target.mManageLabel = null;

        this.target = null;
    }
}
