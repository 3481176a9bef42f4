/*
 * Binds a username edit field and a length text view from a view tree into a signature-editing
 * activity, and releases them on unbind, which may be called only once.
 */
package me.ele.account.ui.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.EasyEditText;

public class UpdateSignActivity_ViewBinding<T extends UpdateSignActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-367721658);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public UpdateSignActivity_ViewBinding(T t, View view) {
        this.target = t;
        // Both lookups throw if the id is absent or the view has the wrong class, so the layout
        // must contain username and sign_lenght.
        t.usernameEditText = Utils.findRequiredViewAsType(view, R.id.username, "field 'usernameEditText'", EasyEditText.class);
        t.tvLenght = Utils.findRequiredViewAsType(view, R.id.sign_lenght, "field 'tvLenght'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // With a replacement installed, unbind delegates and returns, so the activity fields stay
        // set.
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.usernameEditText = null;
        t.tvLenght = null;
        // Clearing target makes any later unbind throw.
        this.target = null;
    }
}
