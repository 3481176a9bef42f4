/*
 * Hands a "coupon" scheme to CouponHelper.requestStartCoupon with the scheme's context, unless the
 * static IpChange hook is set, in which case the hook gets the call.
 */
package me.ele.im.limoo.plugin.imp;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.im.limoo.plugin.LIMScheme;
import me.ele.im.uikit.coupon.CouponHelper;

public class LimCouponPlugin {
    public static transient volatile IpChange $ipChange;
    public static String NAME = "coupon";

    static {
        ReportUtil.addClassCallTime(1378626188);
    }

    public LimCouponPlugin() {
    }

    public void requestStartCoupon(LIMScheme scheme) {
        IpChange $ipChange = LimCouponPlugin.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("requestStartCoupon.(Lme/ele/im/limoo/plugin/LIMScheme;)V", new Object[]{this, scheme});
        } else {
            // Only the context leaves the scheme; nothing else in it is read here.
            CouponHelper.requestStartCoupon(scheme.getContext());
        }
    }
}
