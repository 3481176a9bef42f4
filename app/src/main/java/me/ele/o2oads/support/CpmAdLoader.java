/*
 * Fetches CPM ads for a namespace and a list of pids through the O2OAdvertising SDK and hands the
 * results to a callback as a fastjson array. A single static instance keeps one pending callback
 * per namespace. On the first request for a namespace, request validates the JSON, stores the
 * callback and registers the namespace with a listener; later requests for it ask for a forced
 * update instead. The listener reads the callback at delivery time, so only the latest request for
 * a namespace is answered, and then nulls it out. unregisterAll unregisters every namespace this
 * class has taken a request for and drops the callbacks.
 */
package me.ele.o2oads.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.o2o.ad.O2OAdvertising;
import com.o2o.ad.cpm.CpmAdvertise;
import com.o2o.ad.cpm.IO2OCpmAd;
import com.o2o.ad.cpm.IO2OCpmAd.RequestParams;
import com.o2o.ad.cpm.O2OCpmAdConfig;
import com.o2o.ad.cpm.O2OCpmAdUpdateListener;
import com.o2o.ad.net.pojo.response.O2OCpmAd;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.service.address.AddressService;

public class CpmAdLoader {
    private static final CpmAdLoader INSTANCE = new CpmAdLoader();

    /**
     * Maps namespace to the callback awaiting its next result; a delivered entry is set to null
     * rather than removed, so the key stays and unregisterAll still unregisters that namespace.
     */
    private HashMap<String, CpmAdCallback> callbacks = new HashMap<>();

    public static void unregisterAll() {
        for (String namespace : INSTANCE.callbacks.keySet()) {
            O2OAdvertising.instance().unregisterCpmAdvertise(namespace);
        }
        INSTANCE.callbacks.clear();
    }

    public static void request(JSONObject pRequest, CpmAdCallback callback) {
        INSTANCE.doRequest(pRequest, callback);
    }

    private void doRequest(JSONObject pRequest, CpmAdCallback callback) {
        // A null request or callback is dropped silently, and neither callback method is ever
        // invoked.
        if (pRequest == null || callback == null) {
            return;
        }
        final String namespace = pRequest.getString("namespace");
        final String cityId = pRequest.getString("cityId");
        final JSONArray pids = pRequest.getJSONArray("pid");//要请求的渠道号
        // A missing namespace or an empty pid array also ends here without any callback.
        if (TextUtils.isEmpty(namespace) || pids == null || pids.size() <= 0) {
            // 不合法参数
            return;
        }
        System.out.println(namespace + ", requestCpmApi_:\t" + pids);
        // Copies the pids into a String array for the request builders; each element goes through
        // getString, so [101, "102"] becomes {"101", "102"}.
        String[] pid = new String[pids.size()];
        for (int i = 0; i < pids.size(); i++) {
            pid[i] = pids.getString(i);
        }
        // Stored before the SDK call so the listener can find it; a second request for the same
        // namespace before delivery replaces the first callback, which then never hears back.
        callbacks.put(namespace, callback);
        // The listener below is created only on first registration of a namespace; later requests
        // reuse it through updateCpmAdvertises.
        if (O2OAdvertising.instance().getRegistedCpmAdvertise(namespace) == null) {
            O2OCpmAdConfig config = new O2OCpmAdConfig();
            config.isNeedLoadCacheOnInit = false;
            config.isAllowEmptyAd = true;
            config.isNeedSerializeCache = false;
            config.isNeedRetryImageOnUpdate = false;
            config.isNeedSerializeImage = false;

            O2OAdvertising.instance().registerCpmAdvertise(BaseApplication.get(), namespace, new O2OCpmAdUpdateListener() {

                // Left empty; results are delivered only through the overload that reports
                // isFromCache.
                @Override
                public void onUpdateFinished(Map<String, CpmAdvertise> cpmAdvertises) {
                }

                @Override
                public void onUpdateFinished(Map<String, CpmAdvertise> cpmAdvertises, boolean isFromCache) {
                    //处理命名空间下的多个pid
                    JSONArray array = new JSONArray();
                    // A result marked as coming from cache produces an empty array, yet still
                    // reaches and consumes the pending callback below.
                    if (!isFromCache && cpmAdvertises != null) {
                        Collection<CpmAdvertise> values = cpmAdvertises.values();
                        for (CpmAdvertise value : values) {
                            // Each SDK CpmAdvertise is copied into the response POJO: imageUrl
                            // becomes creativelink, clickUrl becomes targeturl, pid becomes epid
                            // and the numeric cachetime is turned into a string.
                            O2OCpmAd item = new O2OCpmAd();
                            item.cachetime = value.cachetime + "";
                            item.creativeExt = value.creativeExt;
                            item.creativelink = value.imageUrl;
                            item.epid = value.pid;
                            item.expo = value.expo;
                            item.ext = value.ext;
                            item.targeturl = value.clickUrl;
                            array.add(item);
                        }
                    }

                    CpmAdCallback poll = callbacks.get(namespace);
                    if (poll != null) {
                        poll.onSuccess(array);
                        // Clearing after delivery means a later SDK update with no new request
                        // finds null and is ignored.
                        callbacks.put(namespace, null);
                    }
                }

                @Override
                public void onUpdateFailed(String s, String s1) {
                    // Failure consumes the pending callback the same way success does.
                    CpmAdCallback poll = callbacks.get(namespace);
                    if (poll != null) {
                        poll.onFailure(s, s1);
                        callbacks.put(namespace, null);
                    }
                }
            }, config, buildInitParams(pid, cityId));

        } else {
            // Already registered namespace: the listener created on first registration answers
            // this update.
            O2OAdvertising.instance().updateCpmAdvertises(namespace, buildUpdateParams(pid, cityId));
        }

    }

    /**
     * Builds the single cityId argument; when no cityId was given, the value comes from
     * AddressService.getAreaName() instead.
     */
    private static Map<String, String> buildCityArgs(String cityId) {
        Map<String, String> args = new HashMap<>();
        if (TextUtils.isEmpty(cityId)) {
            String city = BaseApplication.getInstance(AddressService.class).getAreaName();
            args.put("cityId", city);
        } else {
            args.put("cityId", cityId);
        }
        return args;
    }

    private static IO2OCpmAd.RequestParams buildInitParams(String[] pid, String cityId) {
        // Used only for the first registration; unlike the update params, it leaves isForce
        // untouched.
        RequestParams requestParams = RequestParams.buildRequestOnInit(pid);
        requestParams.args = buildCityArgs(cityId);
        return requestParams;
    }

    private static IO2OCpmAd.RequestParams buildUpdateParams(String[] pid, String cityId) {
        RequestParams requestParams = RequestParams.buildRequestOnNormalUpdate(pid);
        // Set only on the update path.
        requestParams.isForce = true;
        requestParams.args = buildCityArgs(cityId);
        return requestParams;
    }

    public interface CpmAdCallback {
        void onSuccess(JSONArray array);

        void onFailure(String code, String msg);
    }
}
