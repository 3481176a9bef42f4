package me.ele.newretail.muise;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.search.rainbow.Rainbow;
import com.ut.device.UTDevice;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.newretail.shop.xsl.ShopInitializer;
import me.ele.newretail.shop.xsl.muise.MUSEleWVApi;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@Routable
@RouterAlias("eleme://muise_eshop")
public class MuiseEShopSchemeHandler implements RouteHandler {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-388613439);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override // me.ele.router.RouteHandler
    public void execute(UriRequest uriRequest) throws Exception {
        IpChange ipChange2 = $ipChange;
        // A null request does nothing on the local path. When the hook supports this key, it
        // receives the request instead, even a null one.
        if (!AndroidInstantRuntime.support(ipChange2, "17204")) {
            if (uriRequest != null) {
                BaseApplication baseApplication = BaseApplication.get();
                Rainbow.init(AppUtils2.getVersionName(baseApplication), UTDevice.getUtdid(baseApplication), baseApplication);
                Rainbow.updateConfig();
                WVPluginManager.registerPlugin("EleWVHybridAPI", MUSEleWVApi.class);
                ShopInitializer.init(baseApplication);
                // Only two values reach the activity: the raw _ms_immersive_container parameter,
                // and the full request string as origin_scheme. Any other query parameter arrives
                // only inside that string.
                String string = uriRequest.getString("_ms_immersive_container");
                String uriRequest2 = uriRequest.toString();
                Intent intent = new Intent(uriRequest.getContext(), MuiseEShopActivity.class);
                intent.putExtra("_ms_immersive_container", string);
                intent.putExtra("origin_scheme", uriRequest2);
                uriRequest.getContext().startActivity(intent);
                return;
            }
            return;
        }
        ipChange2.ipc$dispatch("17204", new Object[]{this, uriRequest});
    }
}
