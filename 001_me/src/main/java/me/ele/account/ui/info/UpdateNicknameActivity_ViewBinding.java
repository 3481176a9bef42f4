/*
 * Binds the nickname edit field of UpdateNicknameActivity. The constructor finds the required
 * EasyEditText by ID and stores it on the target; unbind nulls that field and the target, and
 * throws IllegalStateException if the binding was already cleared. When the static $ipChange holds
 * an IpChange, unbind forwards to ipc$dispatch instead of clearing.
 */
package me.ele.account.ui.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.EasyEditText;

public class UpdateNicknameActivity_ViewBinding<T extends UpdateNicknameActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1543984887);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public UpdateNicknameActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Required lookup: binding fails with an error naming usernameEditText if the layout lacks
        // this view or the view is not an EasyEditText.
        target.usernameEditText = Utils.findRequiredViewAsType(source, 2131301820, "field 'usernameEditText'", EasyEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t != null) {
                t.usernameEditText = null;
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
