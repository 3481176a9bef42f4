/*
 * Fills the target NotesGroup's flow layout and manage label fields by looking up their ids in the
 * source view, and clears both fields again on unbind.
 */
package me.ele.echeckout.biz.batchorder.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.FlowLayout;
import me.ele.echeckout.R;

public class NotesGroup_ViewBinding<T extends NotesGroup> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-695845598);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public NotesGroup_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType fails when a view is missing or of the wrong type, so the
        // inflated layout must contain both ids.
        target.mNotesGroup = Utils.findRequiredViewAsType(source, R.id.notes_group, "field 'mNotesGroup'", FlowLayout.class);
        target.mManageLabel = Utils.findRequiredViewAsType(source, R.id.tv_manage_label, "field 'mManageLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A second unbind finds target null and throws, so each binding may be unbound only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mNotesGroup = null;
        target.mManageLabel = null;
        // Nulling the reference is what makes the check above catch a repeated unbind.
        this.target = null;
    }
}
