/*
 * Gives a SwitchModeTextView its mode label by looking up a TextView by id in the source view, and
 * clears that field on unbind.
 */
package me.ele.filterbar.filter.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.filterbar.R;

public class SwitchModeTextView_ViewBinding<T extends SwitchModeTextView> implements Unbinder {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(97324633);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public SwitchModeTextView_ViewBinding(T target, View source) {
        this.target = target;

        // This throws if the id is missing from the source or the view there is not a TextView.
        target.vMode = Utils.findRequiredViewAsType(source, R.id.flfb_filter_switch_text_view_mode, "field 'vMode'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When $ipChange holds an IpChange, the call goes to its ipc$dispatch and the clearing
        // below is skipped.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // target is set to null at the end of unbind, so calling it twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vMode = null;

        this.target = null;
    }
}
