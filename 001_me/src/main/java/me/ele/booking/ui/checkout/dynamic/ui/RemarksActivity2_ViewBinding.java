/*
 * Binds three views of a RemarksActivity2 layout into the target's fields: the constructor looks
 * up the tag group, scroll view and remarks edit field by id inside the given source view and
 * casts each to its expected type. unbind clears those fields and the stored target, so it may run
 * only once per binding, and a second call throws IllegalStateException. The constructor is marked
 * for the UI thread, and unbind defers to the static $ipChange hook when it is set.
 */
package me.ele.booking.ui.checkout.dynamic.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.booking.R;
import me.ele.booking.ui.checkout.note.NotesGroup;
import me.ele.booking.widget.NotesEditText;

public class RemarksActivity2_ViewBinding<T extends RemarksActivity2> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    static {
        ReportUtil.addClassCallTime(-738547024);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public RemarksActivity2_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // string names the field in that error.
        target.mNotesGroup = Utils.findRequiredViewAsType(source, R.id.tags_include, "field 'mNotesGroup'", NotesGroup.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        target.mEditableNote = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'mEditableNote'", NotesEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }

        T target = this.target;
        // target doubles as the bound flag: it is nulled at the end, so a repeated unbind lands
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNotesGroup = null;
        target.mScrollView = null;
        target.mEditableNote = null;

        this.target = null;
    }
}
