package me.ele.taobao.flash.sale.themis.jsapi;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import java.util.List;

/**
 * One group of flash sale JS APIs: the API names it answers and how it runs one call.
 */
public interface JsFeature {

    List<String> getApiNames();

    /**
     * Returns false when the call was not handled.
     */
    boolean execute(String apiName, String paramsString, WVCallBackContext callback);
}
