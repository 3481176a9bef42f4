/*
 * Looks up the banner image and ad indicator views by id in a source view and stores them in a
 * BannerItemView's fields; unbind clears them again. When the static IpChange hook is set, unbind
 * passes the call to it and clears nothing.
 */
package me.ele.shopping.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.EleImageView;

public class BannerItemView_ViewBinding<T extends BannerItemView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-1766747303);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public BannerItemView_ViewBinding(T target, View source) {
        this.target = target;
        // Required lookups, so a missing id or wrong view type fails here instead of leaving a
        // field null.
        target.vBannerContent = Utils.findRequiredViewAsType(source, 2131297304, "field 'vBannerContent'", EleImageView.class);
        target.vAdIndicator = Utils.findRequiredViewAsType(source, 2131296410, "field 'vAdIndicator'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T target = this.target;
        // A second unbind finds target already null and throws, so unbind must run exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.vBannerContent = null;
            target.vAdIndicator = null;
            this.target = null;
        }
    }
}
