/*
 * Binds three child views of a NotesGroup layout to fields on that NotesGroup when constructed,
 * and clears them again in unbind. Unbind first checks the static $ipChange hook: when it is set,
 * the call goes to that hook instead of running the local body.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark.ui;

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
        ReportUtil.addClassCallTime(-1713095421);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public NotesGroup_ViewBinding(T target, View source) {
        // The target is kept so unbind can clear the same fields later; a null here marks the
        // binding as already cleared.
        this.target = target;
        // findRequiredViewAsType fails when source has no view with this id or the view is not of
        // the given class; the quoted text names the field in that failure message.
        target.mNotesGroup = Utils.findRequiredViewAsType(source, R.id.notes_group, "field 'mNotesGroup'", FlowLayout.class);
        target.mManageLabel = Utils.findRequiredViewAsType(source, R.id.manage_label, "field 'mManageLabel'", TextView.class);
        target.mLabelTitle = Utils.findRequiredViewAsType(source, R.id.tv_label_title, "field 'mLabelTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T target = this.target;
            // A second unbind on the same binding reaches this throw, because the first call set
            // target to null.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.mNotesGroup = null;
            target.mManageLabel = null;
            target.mLabelTitle = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
