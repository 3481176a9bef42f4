package me.ele.newretail.common;

import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.mtop.wvplugin.MtopWVPlugin;
import com.taobao.search.rainbow.Rainbow;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import me.ele.base.BaseApplication;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.foundation.Device;
import me.ele.newretail.muise.MuiseGlobalParams;
import me.ele.newretail.muise.MuiseShopDataSource;
import me.ele.newretail.muise.MuiseTranslationContainerActivity;
import me.ele.newretail.shop.xsl.ShopInitializer;
import me.ele.newretail.shop.xsl.muise.MUSEleWVApi;
import me.ele.newretail.utils.RetailConfig;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.service.address.AddressManager;

@Routable
@RouteKeys({":S{_mus_tpl}", ":S{_ms_immersive_container}"})
@RouterAlias("eleme://muise_mini_product_page")
public class MuisePageRouteHandler implements RouteHandler {
    private static transient /* synthetic */ IpChange $ipChange;
    // Filled by MuisePageRouteComponent. It must be set before a preload request is built, because
    // buildRequestParams reads it without a null check.
    @Inject
    protected AddressManager locationService;
    @Override
    public void execute(UriRequest uriRequest) throws Exception { 
    	IpChange $ipChange = 	this. $ipChange;
    	if (AndroidInstantRuntime.support($ipChange,"19873")) {
    		$ipChange.ipc$dispatch("19873", new Object[] {this, uriRequest});
    	}
    	else {
    	    // If the request's toString() is empty, handling ends here and no activity starts.
    	    if (TextUtils.isEmpty(uriRequest.toString())) {
              return;
          }

          Map<String, Object> params = new HashMap<>();
          // The preload request is built and sent before the setup below and before the activity
          // starts. The args map it receives starts out empty.
          if (RetailConfig.isMuisePreloadEnabled()) {
              sendRequestParams(uriRequest, params);
          }

          BaseApplication application = BaseApplication.get();
          // These setup calls run on every routed request; this method keeps no flag that limits
          // them to once.
          Rainbow.init(AppUtils2.getVersionName(application), UTDevice.getUtdid(application), application);
          Rainbow.updateConfig();
          WVPluginManager.registerPlugin("MtopWVPlugin", MtopWVPlugin.class);
          WVPluginManager.registerPlugin("EleWVHybridAPI", MUSEleWVApi.class);

          ShopInitializer.init(application);

          // Launching last means the plugins and shop setup above are already in place when the
          // activity is created.
          startMuiseActivity(uriRequest);
      }
    }

    /**
     * 这里打开的MuiseContainer的自定义MuiseTranslationContainerActivity
     */
    private void startMuiseActivity(UriRequest uriRequest) {
        IpChange $ipChange = MuisePageRouteHandler.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "19898")) {
            $ipChange.ipc$dispatch("19898", new Object[]{this, uriRequest});
            return;
        }

        ObjectWatcherUtils.watchObject(this);
        String immersiveContainer = uriRequest.getString("_ms_immersive_container");

        Intent intent = new Intent(uriRequest.getContext(), MuiseTranslationContainerActivity.class);

        Bundle extrasBundle = new Bundle();
        extrasBundle.putString("_mus_tpl", uriRequest.getString("_mus_tpl"));
        // A missing or empty _ms_immersive_container becomes the empty string, so the activity
        // always receives a non-null value for that key.
        extrasBundle.putString("_ms_immersive_container", TextUtils.isEmpty(immersiveContainer) ? "" : immersiveContainer);
        // Passes the full original URI string, so the activity can see the exact request that
        // opened it.
        extrasBundle.putString("ltracker_original_scheme", uriRequest.toString());

        intent.putExtras(extrasBundle);
        uriRequest.getContext().startActivity(intent);
    }

    private void sendRequestParams(UriRequest uriRequest, Map<String, Object> args) { 
    	IpChange $ipChange = 	this. $ipChange;
    	if (AndroidInstantRuntime.support($ipChange,"19908")) {
    		$ipChange.ipc$dispatch("19908", new Object[] {this, uriRequest, args});
    	}
    	else {
    	    // Only a request with a non-empty store_id triggers a preload; otherwise nothing is
    	    // sent and MuiseGlobalParams is not updated.
    	    if (StringUtils2.isNotEmpty(uriRequest.getString("store_id"))) {
              MuiseShopDataSource.getInstance().sendJsonData(buildRequestParams(uriRequest, args));
          }
        }
    }

    private JSONObject buildRequestParams(UriRequest uriRequest, Map<String, Object> args) { 
    	IpChange $ipChange = 	this. $ipChange;
    	if (AndroidInstantRuntime.support($ipChange,"19859")) {
    		return ((JSONObject)$ipChange.ipc$dispatch("19859", new Object[] {this, uriRequest, args}));
    	}

    	    ObjectWatcherUtils.watchObject(this);
          JSONObject params = new JSONObject();
          // Index 0 is sent as lat and index 1 as lng, so getLatLng must return at least two
          // entries.
          double[] latlng = locationService.getLatLng();
          params.put("lat", latlng[0]);
          params.put("lng", latlng[1]);
          params.put("deviceId", Device.getAppUUID());
          // bizChannel becomes android.default.<from>. For example, from=share gives
          // android.default.share, and a missing or empty from gives android.default.default.
          params.put(RetailConstants.BIZ_CHANNEL_PARAM, "android.default." + (TextUtils.isEmpty(uriRequest.getString(RetailConstants.FROM_PARAM)) ? "default" : uriRequest.getString(RetailConstants.FROM_PARAM)));
          // from is set to native here, but the query loop below runs later. A URI with its own
          // from parameter therefore overwrites native with the value getString returns for it.
          params.put(RetailConstants.FROM_PARAM, "native");
          params.put("livingShowChannel", "eleme");

          Set<String> queryParamSet = uriRequest.getUri().getQueryParameterNames();
          if (!CollectionUtils2.isEmpty(queryParamSet)) {
              // Every query parameter is copied as a string, replacing any fixed key above with
              // the same name, such as lat or deviceId.
              for (String key : queryParamSet) {
                  params.put(key, uriRequest.getString(key));
              }
          }

          // When the cache switch is on, a wid or store_id key in args removes any id parameter
          // copied from the URI, and then every args entry is written over params.
          if (RetailConfig.isShopDetailMuiseCacheEnabled()) {
              if (args != null && args.containsKey("wid"))
                  params.remove("id");
              if (args != null && args.containsKey("store_id"))
                  params.remove("id");
              if (args != null) {
                  Set<String> keySet = args.keySet();
                  if (keySet != null && keySet.size() > 0) {
                      for (String key : keySet) {
                          params.put(key, args.get(key));
                      }
                  }
              }
          }
          MuiseGlobalParams.setData(params);

          return params;
      }
    static {
    	ReportUtil.addClassCallTime(521779836);
    	ReportUtil.addClassCallTime(96549022);
    }


}
