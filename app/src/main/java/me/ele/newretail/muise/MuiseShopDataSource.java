/*
 * Holds one shared shop-data request for Muise pages. onData enriches the params and sends them
 * through ShopDataFetcher to the host, method and version read from shared preferences, then
 * routes the result to a listener or keeps it for later. State lives in the singleton returned by
 * getInstance: the listener, the stored jsonData and lastRequestTime. A consumer either registers
 * a listener before the response arrives or reads getJsonData afterwards, because a listener set
 * later is not given an already stored result. clear drops both the stored result and the
 * listener.
 */
package me.ele.newretail.muise;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.utils.SharedPreUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.newretail.shop.data.DataCallback;
import me.ele.newretail.shop.data.ResultCallback;
import me.ele.newretail.shop.data.ShopDataFetcher;
import me.ele.newretail.shop.data.error.ShopDataException;
import me.ele.newretail.utils.RetailConfig;

public class MuiseShopDataSource implements DataCallback {
    private static transient IpChange $ipChange;
    /**
     * Read when a response arrives, not when the request is sent, so whichever listener is set at
     * callback time receives it.
     */
    private DataCallback.Callback2<JSONObject> listener;
    /**
     * Holds the send timestamp in milliseconds from onData until a success, then the elapsed time.
     * For example, a request sent at 1000 and answered at 1350 leaves 350, while an error leaves
     * the send timestamp in place.
     */
    private long lastRequestTime = 0;
    private ShopDataFetcher dataManager;
    /**
     * Successful response kept only while no listener is set; onError and clear null it, and
     * starting a new request does not reset it.
     */
    private JSONObject jsonData;

    static {
        ReportUtil.addClassCallTime(-1004978551);
        ReportUtil.addClassCallTime(351394794);
    }

    /**
     * Holder idiom: instance is created when SingletonHolder is first loaded, which happens on the
     * first getInstance, and class initialization guarantees that runs once.
     */
    private static class SingletonHolder {
        private static MuiseShopDataSource instance;

        static {
            ReportUtil.addClassCallTime(800199751);
            instance = new MuiseShopDataSource();
        }
    }

    /**
     * Each instance gets its own ShopDataFetcher and registers itself with ObjectWatcherUtils;
     * getInstance returns the holder's instance.
     */
    public MuiseShopDataSource() {
        ObjectWatcherUtils.watchObject(this);
        this.dataManager = new ShopDataFetcher();
    }

    public static MuiseShopDataSource getInstance() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "17226")) {
            return (MuiseShopDataSource) ipChange2.ipc$dispatch("17226", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    public void setListener(DataCallback.Callback2<JSONObject> callback2) {
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "17284")) {
            this.listener = callback2;
        } else {
            ipChange2.ipc$dispatch("17284", new Object[]{this, callback2});
        }
    }

    public JSONObject getJsonData() {
        IpChange ipChange2 = $ipChange;
        return !AndroidInstantRuntime.support(ipChange2, "17231") ? this.jsonData : (JSONObject) ipChange2.ipc$dispatch("17231", new Object[]{this});
    }

    public void clear() {
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "17202")) {
            this.jsonData = null;
            this.listener = null;
            return;
        }
        ipChange2.ipc$dispatch("17202", new Object[]{this});
    }

    /**
     * Location params are added first. With preloading on, alias and extra values are merged into
     * that object and it replaces MuiseGlobalParams before the request is sent. The timestamp is
     * taken right before sendRequest so the success callback can turn it into a duration.
     */
    @Override // me.ele.newretail.shop.data.DataCallback
    public void onData(JSONObject jSONObject) {
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "17274")) {
            JSONObject addLocationParams = this.dataManager.addLocationParams(jSONObject);
            if (RetailConfig.isMuisePreloadEnabled()) {
                mergeAliasAndExtra(addLocationParams);
                MuiseGlobalParams.setData(addLocationParams);
            }
            this.lastRequestTime = System.currentTimeMillis();
            this.dataManager.sendRequest(getMuiseHost(), getMuiseMethod(), getMuiseVersion(), addLocationParams, new ResultCallback<JSONObject>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(583255254);
                    ReportUtil.addClassCallTime(-774955215);
                }

                @Override
                public void onSuccess(JSONObject jSONObject) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "17171")) {
                        // Without a listener the result is kept until someone asks for it
                        if (MuiseShopDataSource.this.listener == null) {
                            MuiseShopDataSource.this.jsonData = jSONObject;
                        } else {
                            MuiseShopDataSource.this.listener.onSuccess(jSONObject);
                        }
                        // Converts the stored start time into elapsed time, so later reads of
                        // lastRequestTime give a duration.
                        MuiseShopDataSource.this.lastRequestTime = System.currentTimeMillis() - MuiseShopDataSource.this.lastRequestTime;
                        return;
                    }
                    ipChange.ipc$dispatch("17171", new Object[]{this, jSONObject});
                }

                @Override
                public void onError(Throwable th) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "17166")) {
                        // A failed request discards any earlier stored result and wraps the error
                        // in a ShopDataException carrying only the message; with no listener the
                        // error is dropped.
                        MuiseShopDataSource.this.jsonData = null;
                        if (MuiseShopDataSource.this.listener != null) {
                            MuiseShopDataSource.this.listener.onError(new ShopDataException(th.getMessage()));
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("17166", new Object[]{this, th});
                }
            });
            return;
        }
        ipChange2.ipc$dispatch("17274", new Object[]{this, jSONObject});
    }

    /**
     * Reads a JSON config from the retail_muise_params preference with two optional objects.
     * __alias maps an existing key to a second name that receives a string copy of its value,
     * keeping the original key. __extra is then put on top and overwrites existing keys. With
     * {"__alias":{"store_id":"storeId"},"__extra":{"k":"v"}} and input {store_id:7}, the result
     * has store_id 7, storeId "7" and k "v".
     */
    private void mergeAliasAndExtra(JSONObject jSONObject) {
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "17259")) {
            try {
                String muiseParams = getMuiseParams();
                if (StringUtils2.isNotEmpty(muiseParams)) {
                    JSONObject parseObject = JSONObject.parseObject(muiseParams);
                    if (parseObject != null) {
                        JSONObject jSONObject2 = parseObject.getJSONObject("__alias");
                        if (jSONObject2 != null) {
                            Set<String> keySet = jSONObject2.keySet();
                            if (keySet != null && keySet.size() > 0) {
                                for (String str : keySet) {
                                    if (jSONObject.containsKey(str)) {
                                        // An alias whose source key is absent is skipped, and
                                        // because aliases are applied before __extra, __extra can
                                        // overwrite an alias target.
                                        jSONObject.put(jSONObject2.getString(str), jSONObject.getString(str));
                                    }
                                }
                            }
                        }
                        JSONObject jSONObject3 = parseObject.getJSONObject("__extra");
                        if (jSONObject3 != null) {
                            jSONObject.putAll(jSONObject3);
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or conversion error is printed and swallowed, so the request is still
                // sent with whatever was merged before the failure.
                e.printStackTrace();
            }
        } else {
            ipChange2.ipc$dispatch("17259", new Object[]{this, jSONObject});
        }
    }

    /**
     * Each of the four preference getters returns an empty string when its key is missing or
     * empty, so their local bodies never hand null to sendRequest.
     */
    public String getMuiseMethod() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "17205")) {
            return (String) ipChange2.ipc$dispatch("17205", new Object[]{this});
        }
        String string = SharedPreUtil.getString("retail_muise_method", BaseApplication.get());
        return !TextUtils.isEmpty(string) ? string : "";
    }

    public String getMuiseVersion() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "17252")) {
            return (String) ipChange2.ipc$dispatch("17252", new Object[]{this});
        }
        String string = SharedPreUtil.getString("retail_muise_version", BaseApplication.get());
        return !TextUtils.isEmpty(string) ? string : "";
    }

    public String getMuiseParams() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "17239")) {
            return (String) ipChange2.ipc$dispatch("17239", new Object[]{this});
        }
        String string = SharedPreUtil.getString("retail_muise_params", BaseApplication.get());
        return !TextUtils.isEmpty(string) ? string : "";
    }

    public String getMuiseHost() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "17212")) {
            return (String) ipChange2.ipc$dispatch("17212", new Object[]{this});
        }
        String string = SharedPreUtil.getString("retail_muise_host", BaseApplication.get());
        return !TextUtils.isEmpty(string) ? string : "";
    }

    /**
     * The value means a send timestamp or an elapsed time depending on whether a success has
     * arrived; see lastRequestTime.
     */
    public long getLastRequestTime() {
        IpChange ipChange2 = $ipChange;
        return !AndroidInstantRuntime.support(ipChange2, "17247") ? this.lastRequestTime : ((Long) ipChange2.ipc$dispatch("17247", new Object[]{this})).longValue();
    }
}
