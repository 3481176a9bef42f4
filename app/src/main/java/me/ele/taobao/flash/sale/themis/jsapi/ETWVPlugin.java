package me.ele.taobao.flash.sale.themis.jsapi;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import java.util.Arrays;
import java.util.List;

import me.ele.taobao.flash.sale.ability.FlashSaleHost;
import me.ele.taobao.flash.sale.themis.jsapi.features.GetElemeABTestJsFeature;
import me.ele.taobao.flash.sale.themis.jsapi.features.GetTabDataJsFeature;
import me.ele.taobao.flash.sale.themis.jsapi.features.NativeLocationFeature;
import me.ele.taobao.flash.sale.themis.jsapi.features.RequestSendJsFeature;
import me.ele.taobao.flash.sale.themis.jsapi.features.UpdateSearchDataJsFeature;

/**
 * The flash sale page's web view plugin: each call goes to the feature that answers its API
 * name. The features work for the FlashSaleHost the plugin is created with, if any.
 */
public class ETWVPlugin extends WVApiPlugin {

    public static String getName() {
        return "ETWVPlugin";
    }

    private List<JsFeature> features;

    private List<JsFeature> features() {
        if (features == null) {
            FlashSaleHost host = paramObj instanceof FlashSaleHost ? (FlashSaleHost) paramObj : null;
            features = Arrays.<JsFeature>asList(
                    new GetElemeABTestJsFeature(host),
                    new GetTabDataJsFeature(host),
                    new NativeLocationFeature(),
                    new RequestSendJsFeature(host),
                    new UpdateSearchDataJsFeature(host));
        }
        return features;
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        for (JsFeature feature : features()) {
            if (feature.getApiNames().contains(action)) {
                return feature.execute(action, params, callback);
            }
        }
        return false;
    }
}
