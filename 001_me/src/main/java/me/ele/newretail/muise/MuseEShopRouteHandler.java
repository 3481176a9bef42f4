package me.ele.newretail.muise;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.search.rainbow.Rainbow;
import com.ut.device.UTDevice;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.newretail.shop.bridge.XslInitializer;
import me.ele.newretail.shop.xsl.muise.MUSEleWVApi;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@RouterAlias("eleme://muise_eshop")
public class MuseEShopRouteHandler implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {

        // A null request returns before any of the initialisation below.
        if (request == null) {
            return;
        }
        BaseApplication application = BaseApplication.get();

        Rainbow.init(AppUtils2.getVersionName(application), UTDevice.getUtdid(application), application);
        Rainbow.updateConfig();

        // 初始化 Windvane
        WVPluginManager.registerPlugin("EleWVHybridAPI", MUSEleWVApi.class);
        XslInitializer.init(application);

        String immersiveContainer = request.getString("_ms_immersive_container");
        String originScheme = request.toString();
        // The intent is started from the request's own context and sets no extra launch flags.
        Intent intent = new Intent(request.getContext(), MuiseEShopActivity.class);
        intent.putExtra("_ms_immersive_container", immersiveContainer);
        intent.putExtra("origin_scheme", originScheme);
        request.getContext().startActivity(intent);
    }
}
