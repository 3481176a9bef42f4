package me.ele.newretail.muise;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.search.rainbow.Rainbow;
import com.ut.device.UTDevice;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.newretail.shop.bridge.SearchAppInitializer;
import me.ele.newretail.shop.xsl.muise.MUSEleWVApi;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias("eleme://muise_eshop")
public class MuiseEShopRouter implements Action3 {

    private static transient IpChange $ipChange;

    @Override
    public void execute(Request2 request) throws Exception {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "6788")) {
            $ipChange.ipc$dispatch("6788", new Object[]{this, request});
            return;
        }
        if (request == null) {
            return;
        }
        BaseApplication context = BaseApplication.get();
        Rainbow.init(AppUtils2.getVersionName(context), UTDevice.getUtdid(context), context);
        Rainbow.updateConfig();
        WVPluginManager.registerPlugin("EleWVHybridAPI", MUSEleWVApi.class);
        SearchAppInitializer.init(context);

        // The container value and the full request string go into intent extras, so the activity
        // receives the original scheme.
        String containerStr = request.getString("_ms_immersive_container");
        String firstOriginScheme = request.toString();
        Intent intent = new Intent(request.getContext(), MuiseEShopActivity.class);
        intent.putExtra("_ms_immersive_container", containerStr);
        intent.putExtra("origin_scheme", firstOriginScheme);
        request.getContext().startActivity(intent);
    }
}
