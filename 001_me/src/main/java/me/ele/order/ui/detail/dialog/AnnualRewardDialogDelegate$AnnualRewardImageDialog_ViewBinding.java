/*
 * Binds the image dialog's close, image and share views from a root view, and clears them in
 * unbind. It follows the same order as the content dialog binding: lookup in the constructor, then
 * nulling and a double-unbind check. When $ipChange is set, unbind hands the call to it instead.
 */
package me.ele.order.ui.detail.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AnnualRewardDialogDelegate$AnnualRewardImageDialog_ViewBinding<T extends AnnualRewardDialogDelegate.AnnualRewardImageDialog>
    implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-521148504);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public AnnualRewardDialogDelegate$AnnualRewardImageDialog_ViewBinding(T t, View view) {
        this.target = t;
        // A missing view makes the lookup throw, and the quoted field name appears in the message.
        t.closeView = Utils.findRequiredViewAsType(view, 2131297206, "field 'closeView'", ImageView.class);
        t.imageView = Utils.findRequiredViewAsType(view, 2131298370, "field 'imageView'", ImageView.class);
        t.shareView = Utils.findRequiredViewAsType(view, 2131300327, "field 'shareView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // With an IpChange present the call is forwarded and the fields stay bound.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        // A null target means unbind already ran once.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.closeView = null;
        t.imageView = null;
        t.shareView = null;
        this.target = null;
    }
}
