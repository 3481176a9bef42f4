/*
 * Answers a WindVane JS bridge action that tells web pages which shop favourites scene applies.
 * execute handles only the action jarvisScene. It replies with a result whose jarvisScene field is
 * oftenBuy when the A/B switch eleme_home_oftenBuy_enable has the value enable, and normal
 * otherwise. Any other action name returns false.
 */
package me.ele.shopdetailv2.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.AbTestHelper;
import me.ele.wm.utils.WmMonitorUtils;

public class WMShopFavorScene extends WVApiPlugin {
    private static transient IpChange $ipChange;

    @Override
    protected boolean execute(String str, String str2, WVCallBackContext wVCallBackContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25490")) {
            return ((Boolean) ipChange.ipc$dispatch("25490", new Object[]{this, str, str2, wVCallBackContext})).booleanValue();
        }
        // Any exception while building or sending the reply is logged under this class name and
        // turned into a false return instead of being thrown.
        try {
            if (!"jarvisScene".equals(str)) {
                return false;
            }
            WVResult wVResult = new WVResult();
            wVResult.addData("jarvisScene", getScene());
            wVCallBackContext.success(wVResult);
            return true;
        } catch (Exception e) {
            WmMonitorUtils.logLogicMonitorError("WMShopFavorScene", e);
            return false;
        }
    }

    /**
     * Static and uncached here, so each call reads the A/B switch again through enableOftenBuy.
     */
    public static String getScene() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25745")) {
            return (String) ipChange.ipc$dispatch("25745", new Object[0]);
        }
        return enableOftenBuy() ? "oftenBuy" : "normal";
    }

    public static boolean enableOftenBuy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25480")) {
            return ((Boolean) ipChange.ipc$dispatch("25480", new Object[0])).booleanValue();
        }
        return AbTestHelper.isTargetValueSimple("eleme_home_oftenBuy_enable", "enable");
    }
}
