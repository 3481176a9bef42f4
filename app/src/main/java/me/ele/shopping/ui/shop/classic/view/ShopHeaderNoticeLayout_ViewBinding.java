/*
 * Assigns vWholeNotice on a ShopHeaderNoticeLayout from the TextView with the given id under
 * source, and clears it on unbind. unbind also drops the target reference, so it works once; a
 * second call throws IllegalStateException.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ShopHeaderNoticeLayout_ViewBinding<T extends ShopHeaderNoticeLayout> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-417069002);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopHeaderNoticeLayout_ViewBinding(T target, View source) {
        this.target = target;
        // Butterknife throws if this id is absent or not a TextView, so construction fails rather
        // than leaving the field silently null.
        target.vWholeNotice = Utils.findRequiredViewAsType(source, 2131302152, "field 'vWholeNotice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // With the static hook set, the call is delegated and the field stays assigned.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.vWholeNotice = null;
        this.target = null;
    }
}
