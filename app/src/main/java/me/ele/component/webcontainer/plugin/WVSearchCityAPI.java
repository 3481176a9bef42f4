/*
 * Opens a city search page for "searchCity" and routes its result back to the matching page
 * callback. Each request gets a serial number, which is passed to
 * SearchCityScheme.buildCallbackUrl and used as the key for the stored callback in a concurrent
 * map. onActivityResult accepts only request code 233 and looks up the callback by the intent's
 * "callback_id" extra, removing it from the map. It then returns the "city_json" object on
 * RESULT_OK, or an error message otherwise.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.base.utils.ViewUtils5;
import me.ele.component.webcontainer.scheme.SearchCityScheme;
import me.ele.router.RouteRequest;

public class WVSearchCityAPI extends WVApiPlugin {

    /**
     * Starts at 233, the same value as the request code checked below; the first request gets
     * serial 234.
     */
    private final AtomicInteger serialNumber = new AtomicInteger(233);

    /**
     * Entries are removed once a matching result arrives; results whose id is not in this map are
     * ignored.
     */
    private final ConcurrentHashMap<Integer, AtomicReference<WVCallBackContext>> wvCallBackContextMap = new ConcurrentHashMap<>();

    /**
     * Holds the type of the latest request only; onActivityResult reads whatever value was stored
     * last, not a per-serial value.
     */
    private int type;

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callback) {
        switch (action) {
            case "searchCity":
                startSearchCityActivityForKb(params, callback);
                return true;
            default:
                return false;
        }
    }

    private void startSearchCityActivityForKb(final String params, final WVCallBackContext callback) {
        final Activity activity = ViewUtils5.getActivity(callback.getWebview()._getContext());
        if (activity == null) {
            callback.error();
            return;
        }

        final SearchCityScheme.SearchCityConfig2 config = JSON.parseObject(params, SearchCityScheme.SearchCityConfig2.class);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Increment and read both happen on the UI thread, so each run sees its own value,
                // e.g. 233 then 234.
                serialNumber.getAndIncrement();
                int serial = serialNumber.get();
                type = config.type;

                // Any type other than 1 is normalized to 0, e.g. a requested type of 2 becomes 0.
                if (type != 1) {
                    type = 0;
                }

                String url = SearchCityScheme.buildCallbackUrl(type, serial);
                RouteRequest.newBuilder(activity, url).build().getResultCallback();
                wvCallBackContextMap.put(serial, new AtomicReference<>(callback));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (233 == requestCode) {
                // -1 is the default for a missing extra, and such results are dropped.
                int mCallBack = data.getIntExtra("callback_id", -1);
                if (mCallBack != -1) {
                    AtomicReference<WVCallBackContext> ref = wvCallBackContextMap.get(mCallBack);
                    wvCallBackContextMap.remove(mCallBack);

                    // 回调可能不在本实例的表中
                    WVCallBackContext wvCallBackContext = ref != null ? ref.get() : null;
                    if (wvCallBackContext != null) {

                        WVResult result = new WVResult();
                        if (Activity.RESULT_OK == resultCode) {
                            JSONObject jsonObject = JSONObject.parseObject(data.getStringExtra("city_json"));
                            // For type 1, latitude and longitude are stripped from the returned
                            // city object before it is sent to the page.
                            if (type == 1) {
                                jsonObject.remove("latitude");
                                jsonObject.remove("longitude");
                            }
                            result.addData("data", jsonObject);
                            wvCallBackContext.success(result);

                        } else {
                            // Any non-OK result code, including a cancelled search, is reported as
                            // this error message.
                            result.addData("message", "选择城市失败");
                            wvCallBackContext.error(result);
                        }
                    }
                }
            }
        }
    }
}
