package com.o2o.ad;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.o2o.ad.cpm.IO2OCpmAd;
import com.o2o.ad.cpm.O2OCpmAdConfig;
import com.o2o.ad.cpm.O2OCpmAdImpl;
import com.o2o.ad.cpm.O2OCpmAdUpdateListener;
import com.o2o.ad.cps.CpsEventBuilder;
import com.o2o.ad.ifs.CpmIfsCommitter;
import com.o2o.ad.net.NetRequestManager;
import com.o2o.ad.net.core.state.NetRequestRetryPolicy;
import com.o2o.ad.net.core.task.MtopRequestTask;
import com.o2o.ad.net.pojo.request.O2OClickSendRequest;
import com.o2o.ad.net.pojo.request.O2OCpaSendRequest;
import com.o2o.ad.net.pojo.response.O2OClickSendResponse;
import com.o2o.ad.net.pojo.response.O2OCpaSendResponse;
import com.o2o.ad.services.CommonServices;
import com.o2o.ad.services.ICommonService;
import com.o2o.ad.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry of the ad SDK: set-up, the app's services, the CPM ad slots by namespace, and the
 * exposure, click, CPA and CPS events that it sends.
 */
public class O2OAdvertising {
    private static final O2OAdvertising INSTANCE = new O2OAdvertising();

    private final Map<String, IO2OCpmAd> cpmAds = new ConcurrentHashMap<>();
    private volatile Application application;
    private volatile Map<String, Object> initArgs = new HashMap<>();

    public static O2OAdvertising instance() {
        return INSTANCE;
    }

    public synchronized void init(Application application, Map<String, Object> args) {
        this.application = application;
        this.initArgs = args == null ? new HashMap<String, Object>() : new HashMap<>(args);
    }

    public Application getApplication() {
        return application;
    }

    public Map<String, Object> getInitArgs() {
        return initArgs;
    }

    public void registerService(ICommonService service) {
        CommonServices.instance().registerService(service);
    }

    /** Makes and starts the CPM ad slot of a namespace, replacing one registered before. */
    public IO2OCpmAd registerCpmAdvertise(Context context, String namespace, O2OCpmAdUpdateListener listener,
            O2OCpmAdConfig config, IO2OCpmAd.RequestParams params) {
        O2OCpmAdImpl ad = new O2OCpmAdImpl(context, namespace);
        ad.setAdUpdateListener(listener);
        cpmAds.put(namespace, ad);
        ad.init(config, params);
        return ad;
    }

    public IO2OCpmAd getRegistedCpmAdvertise(String namespace) {
        return namespace == null ? null : cpmAds.get(namespace);
    }

    public void unregisterCpmAdvertise(String namespace) {
        if (namespace != null) {
            cpmAds.remove(namespace);
        }
    }

    /** Asks the namespace's slot to update its ads; false when no slot is registered under it. */
    public boolean updateCpmAdvertises(String namespace, IO2OCpmAd.RequestParams params) {
        IO2OCpmAd ad = getRegistedCpmAdvertise(namespace);
        if (ad == null) {
            return false;
        }
        ad.updateAdvertises(params);
        return true;
    }

    public IfsExposureBuilder buildIfsExposure(String url) {
        return new IfsExposureBuilder(url);
    }

    public CpaEventBuilder buildCpaEvent(String url, String actionType) {
        return new CpaEventBuilder(url, actionType);
    }

    /** Sends a CPS deal event for the click; returns the click id, or "" when nothing was sent. */
    public String buildCpsEvent(String direct, String scene, String bizUnit, String clickId, String shopId,
            String spm, String flowType, Map<String, String> args) {
        if (TextUtils.isEmpty(clickId)) {
            return "";
        }
        return new CpsEventBuilder(clickId)
                .withArgs(args)
                .withArg("direct", direct)
                .withArg("scene", scene)
                .withArg("bizUnit", bizUnit)
                .withArg("shopId", shopId)
                .withArg("spm", spm)
                .withArg("flowType", flowType)
                .commit();
    }

    /**
     * Sends the click of an ad url and returns the click id that later CPA and CPS events carry: the
     * given one, or a new one when none is given. An empty url sends nothing and returns "".
     */
    public String handleAdClickForClickid(String url, String clickId) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String id = TextUtils.isEmpty(clickId) ? UUID.randomUUID().toString().replace("-", "") : clickId;
        Map<String, String> params = new HashMap<>(UrlUtils.parseO2OUrlParams(url));
        params.put("clickid", id);
        NetRequestManager.getInstance().startRequest(new MtopRequestTask(url, NetRequestRetryPolicy.RETRY_FIVE_TIMES,
                new O2OClickSendRequest(), params, O2OClickSendResponse.class));
        return id;
    }

    /** Builds one exposure event of an ad's exposure url. */
    public static class IfsExposureBuilder {
        private final String url;
        private final Map<String, String> args = new HashMap<>();

        IfsExposureBuilder(String url) {
            this.url = url;
        }

        public IfsExposureBuilder withArgNamespace(String namespace) {
            if (!TextUtils.isEmpty(namespace)) {
                args.put("namespace", namespace);
            }
            return this;
        }

        public IfsExposureBuilder withArg(String key, String value) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                args.put(key, value);
            }
            return this;
        }

        public String commit() {
            return new CpmIfsCommitter(url, args).commitEvent();
        }
    }

    /** Builds one CPA (action) event of an ad's action url. */
    public static class CpaEventBuilder {
        private final String url;
        private final String actionType;

        CpaEventBuilder(String url, String actionType) {
            this.url = url;
            this.actionType = actionType;
        }

        /** Sends the event; returns the action url, or "" when it has none. */
        public String commit() {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            Map<String, String> params = new HashMap<>(UrlUtils.parseO2OUrlParams(url));
            params.put("actionType", actionType == null ? "" : actionType);
            NetRequestManager.getInstance().startRequest(new MtopRequestTask(url, NetRequestRetryPolicy.DEFAULT_NO_RETRY,
                    new O2OCpaSendRequest(), params, O2OCpaSendResponse.class));
            return url;
        }
    }
}
