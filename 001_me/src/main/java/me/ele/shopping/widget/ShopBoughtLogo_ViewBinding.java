/*
 * Looks up three child views of a ShopBoughtLogo inside a given source view by resource id and
 * stores them in the target's fields. unbind clears those fields again. The constructor fills the
 * fields, and unbind then empties them once and refuses a second call.
 */
package me.ele.shopping.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;

public class ShopBoughtLogo_ViewBinding<T extends ShopBoughtLogo> implements Unbinder {

    public static transient volatile IpChange $ipChange;

    public T target;

    static {
        ReportUtil.addClassCallTime(1254260825);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ShopBoughtLogo_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given type, and the
        // quoted field name goes into that error message.
        target.vImage = Utils.findRequiredViewAsType(source, 2131297591, "field 'vImage'", EleImageView.class);
        target.vTag = Utils.findRequiredViewAsType(source, 2131300583, "field 'vTag'", TextView.class);
        target.vTitle = Utils.findRequiredViewAsType(source, 2131301134, "field 'vTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }

        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vImage = null;
        target.vTag = null;
        target.vTitle = null;

        this.target = null;
    }
}
