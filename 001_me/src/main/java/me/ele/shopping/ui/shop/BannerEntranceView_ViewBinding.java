/*
 * Connects a BannerEntranceView to its banner indicator and later disconnects it. The constructor
 * looks the indicator up under the given source view and stores it on the target. unbind nulls
 * that field and drops the target, so a binding can be released only once.
 */
package me.ele.shopping.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.components.banner.BannerCircleIndicator;

public class BannerEntranceView_ViewBinding<T extends BannerEntranceView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(184726533);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public BannerEntranceView_ViewBinding(T target, View source) {
        this.target = target;
        target.vBannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'vBannerIndicator'", BannerCircleIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // While the shared static $ipChange holds an IpChange, the call goes to its ipc$dispatch
        // and none of the clearing below runs.
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.vBannerIndicator = null;
            this.target = null;
            return;
        }
        $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
