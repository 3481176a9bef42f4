package me.ele.shopping.ui.favor;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.jvsabtest.JarvisTools;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.router.scheme.Scheme2;

@Routable
@RouterAlias("eleme://favored_shop")
public class FavoredShopRoute implements RouteHandler {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1126985369);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(UriRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6723")) {
            ipChange.ipc$dispatch("6723", new Object[]{this, request});
            return;
        }
        // Only the request's context is used; the target scheme is started without copying any
        // parameters from the request.
        if (isNewFavoredPage()) {
            Scheme2.newBuilder(request.getContext(), "eleme://favored_shop_new").start();
        } else {
            Scheme2.newBuilder(request.getContext(), "eleme://favored_shop_old").start();
        }
    }

    public boolean isNewFavoredPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6736")) {
            return (Boolean) ipChange.ipc$dispatch("6736", new Object[]{this});
        }
        // Asks JarvisTools for experiment favored_new_page with favoredNewPage preset to "1", then
        // reads that key back from the result.
        Map<String, Object> targetMap = new HashMap<>();
        String trackId = "1";
        targetMap.put("favoredNewPage", trackId);
        String expCode = "favored_new_page";
        Map result = JarvisTools.activatedExprimentByCode(expCode, targetMap);
        if (result.get("favoredNewPage") != null) {
            TLog.logd("shopping", "FavoredRoute", "Javis get memory config favoredNewPage " + result.get("favoredNewPage"));
            // Only a value whose string form is exactly "1" selects the new page; for example 0 or
            // "true" picks the old one.
            return TextUtils.equals(String.valueOf(result.get("favoredNewPage")), "1");
        }
        // When the result holds nothing under the key, the new page is chosen.
        return true;
    }

}
