/*
 * Binds five child views of a given root view into fields of a NoCartView and clears them again.
 * The constructor looks up each view by resource id and type and keeps the target; unbind() nulls
 * those fields and the target, so a second unbind() throws IllegalStateException.
 */
package me.ele.cart.view.carts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;

public class NoCartView_ViewBinding<T extends NoCartView> implements Unbinder {
    /**
     * When set to an IpChange, unbind() hands its work to it instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        // Records class use with the reporting utility when the class is loaded.
        ReportUtil.addClassCallTime(1486824390);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public NoCartView_ViewBinding(T target, View view) {
        this.target = target;
        // findRequiredViewAsType fails when the id is absent or the view has another class; the
        // quoted text names the field in that failure.
        target.errorImageView = Utils.findRequiredViewAsType(view, R.id.no_cart_error_icon, "field 'errorImageView'", EleImageView.class);
        target.errorNoticeView = Utils.findRequiredViewAsType(view, R.id.no_cart_error_notice, "field 'errorNoticeView'", TextView.class);
        target.errorNoticeSecondText = Utils.findRequiredViewAsType(view, R.id.no_cart_error_notice_second_text, "field 'errorNoticeSecondText'", TextView.class);
        target.errorNoticeButton = Utils.findRequiredViewAsType(view, R.id.no_cart_error_notice_button, "field 'errorNoticeButton'", TextView.class);
        target.errorRetryButton = Utils.findRequiredViewAsType(view, R.id.no_cart_error_retry_button, "field 'errorRetryButton'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // instanceof also rules out null, so the local body runs whenever no IpChange is set.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target != null) {
            target.errorImageView = null;
            target.errorNoticeView = null;
            target.errorNoticeSecondText = null;
            target.errorNoticeButton = null;
            target.errorRetryButton = null;
            // Clearing target makes any later unbind() reach the throw below.
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
