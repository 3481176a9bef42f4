/*
 * Keeps the preloaded CPM ad bundle for this namespace up to date. Five seconds after
 * construction, a background task loads the cached bundle from local storage. It then reads an ad
 * list string from the config service and swaps in the parsed bundle when it differs from the
 * cached one. A randomly delayed round then downloads images for the bundle's ads, and the bundle
 * is written back to the local cache once every pending download has reported. The adBundle field
 * is shared by the timer, background and download-callback threads, and getAdBundle hands it out
 * only while its ads pass the validity check.
 */
package com.o2o.ad.cpm;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.o2o.ad.net.pojo.response.O2OCpmAd;
import com.o2o.ad.net.pojo.response.O2OCpmAdGetResponseData;
import com.o2o.ad.services.CommonServices;
import com.o2o.ad.threads.AdThreadExecutor;
import com.o2o.ad.threads.BackgroundExecutor;
import com.o2o.ad.utils.TaoLog;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

class CpmFlowLimitConf {

    static final private String DEFAULT_CPM_NAMESPACE = "default_cpm";

    static final private String ORANGE_AD_KEY = "ad_predata_cfg";

    static final private String AD_CONFIG_LOCAL_DATA = "";

    static final private int INIT_DELAY_TIME = 5000; // 预加载在初始化延迟5秒

    static final private int IMAGE_DOWNLOAD_DELAY_TIME_MIN = 5000;

    static final private int IMAGE_DOWNLOAD_DELAY_TIME_MAX = 10000;  // [5000, 10000)

    private Context mContext; // context for load image and other operation

    private O2OCpmAdConfig mConfig;

    private CpmAdvertiseBundle adBundle; // bitmap-setted bundle

    /**
     * Ads still waiting for an image in the current download round. The list is copy-on-write, so
     * callbacks on other threads may remove entries while it is being filled or iterated.
     */
    private List<CpmAdvertise> downloadPenddingAds = new CopyOnWriteArrayList<CpmAdvertise>();

    private AdLocalCache adLocalCache;

    private static String sAdConfigOrangeData; // 橙子物料内容字串

    /**
     * Built once the first config read finishes. When run, it re-applies whatever string
     * sAdConfigOrangeData holds at that moment, not necessarily the string read during init.
     */
    private static Runnable sConfigChageAction;

    /**
     * Only stores its arguments and defers all cache and config work to init, 5000 ms later. Until
     * the background load sets adBundle, getAdBundle returns null.
     */
    CpmFlowLimitConf(Context context, O2OCpmAdConfig config) {
        mConfig = config;
        mContext = context;

        AdThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, INIT_DELAY_TIME);
    }

    private void init() {

        // Created before the background task is queued, because both the load below and the later
        // write in serializeCacheDependsOnConfig use it.
        adLocalCache = new AdLocalCache(DEFAULT_CPM_NAMESPACE);

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // load ads data from local
                adBundle = adLocalCache.load(mContext);

                // read preset ad data from the config service
                sAdConfigOrangeData = CommonServices.instance().getConfigService().getConfig("o2o_ad",ORANGE_AD_KEY, AD_CONFIG_LOCAL_DATA);

                // An empty config string leaves the cached bundle in place and schedules no image
                // download.
                if (!TextUtils.isEmpty(sAdConfigOrangeData)) {
                    refreshConfig(sAdConfigOrangeData);
                }

                sConfigChageAction = new Runnable() {
                    @Override
                    public void run() {
                        refreshConfig(sAdConfigOrangeData);
                    }
                };
            }
        });
    }

    public CpmAdvertiseBundle getAdBundle() {

        // A loaded bundle whose ads fail the validity check is still withheld, so callers get
        // null.
        if (adBundle != null && CpmAdHelper.isCpmAdsValid(adBundle.advertises.values(), true)) {
            return adBundle;
        } else {
            return null;
        }
    }

    private void refreshConfig(String data) {

        // 解析json串，转化为预加载参数配置
        CpmAdvertiseBundle ads = createAdBundle(data);

        // 物料有效且与本地不同时，替换本地广告物料
        if (ads != null && ads.advertises.size() > 0) {
            // When the bundles are equal, the current object is kept, so its ads and any bitmaps
            // they already hold stay in place.
            boolean isEqual = isAdsBundleEqual(ads, adBundle);

            if (!isEqual) {
                adBundle = ads;
            }
        } else {
            // no valid ads in config, reset to local default data
            adBundle = createAdBundle(AD_CONFIG_LOCAL_DATA);
        }

        // nextInt(5000) yields 0 to 4999, and adding the 5000 minimum gives a delay of 5000 to
        // 9999 ms; for example, 1234 becomes 6234.
        int imageDelayTime = new Random().nextInt(IMAGE_DOWNLOAD_DELAY_TIME_MAX - IMAGE_DOWNLOAD_DELAY_TIME_MIN);
        imageDelayTime = imageDelayTime + IMAGE_DOWNLOAD_DELAY_TIME_MIN;
        AdThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                downloadImages();
            }
        }, imageDelayTime);
    }


    private void downloadImages() {
        // Each round starts from an empty pending list, so late callbacks from an earlier round
        // find their ad missing and are only logged.
        downloadPenddingAds.clear();

        if (adBundle != null) {
            for (CpmAdvertise iAd : adBundle.advertises.values()) {
                if (iAd.bitmap==null) {
                    downloadPenddingAds.add(iAd);
                }
            }

            // Once any ad lacks a bitmap, downloaders start for every ad in the bundle, but on
            // completion only ads still in the pending list are stored back.
            if (!downloadPenddingAds.isEmpty()) {
                for (CpmAdvertise iAd : adBundle.advertises.values()) {
                    new ZzAdContentDownloader(DEFAULT_CPM_NAMESPACE, iAd, mConfig, new ZzAdContentDownloader.DownloadListener() {
                        @Override
                        public void onAdDownloadCompleted(CpmAdvertise ad, ZzAdContentDownloader.ErrorCode errCode) {
                            // remove returns false for an ad that is not pending in this round. A
                            // successful download replaces the bundle entry under that ad's pid.
                            if (downloadPenddingAds.remove(ad)) {
                                if (ZzAdContentDownloader.ErrorCode.SUCC == errCode) {
                                    adBundle.advertises.put(ad.pid, ad);
                                }
                            } else {
                                TaoLog.Logd("O2OAdSdk", "data changed, image abandoned ");
                            }

                            // The cache is written once the last pending ad reports, whether its
                            // download succeeded or failed.
                            if (downloadPenddingAds.isEmpty()) {
                                serializeCacheDependsOnConfig(adBundle);
                            }
                        }
                    }).fetchZzAdImageContent();
                }
            }
        }
    }

    private void serializeCacheDependsOnConfig(final CpmAdvertiseBundle adBundle) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                adLocalCache.write(mContext, adBundle, mConfig.isNeedSerializeImage);
            }
        });
    }

    /**
     * Bundles match when they are the same object, or when they have the same size and every key
     * of ad1 maps in ad2 to an ad with equal pid, clickUrl and imageUrl; bitmaps are not compared.
     * For example, keys {a, b} against {a, c} fail at the missing key b.
     */
    private boolean isAdsBundleEqual(CpmAdvertiseBundle ad1, CpmAdvertiseBundle ad2) {

        boolean ret = false;

        if (ad1 == ad2) {
            ret = true;
        } else {
            if (ad1 == null || ad2 == null) {
                ret = false;
            } else {
                if (ad1.advertises.size() == ad2.advertises.size()) {
                    ret = true;
                    for (String key : ad1.advertises.keySet()) {
                        CpmAdvertise v1 = ad1.advertises.get(key);
                        CpmAdvertise v2 = ad2.advertises.get(key);
                        if (v2 == null) {
                            ret = false;
                            break;
                        } else {
                            if (TextUtils.equals(v1.pid, v2.pid)
                                    && TextUtils.equals(v1.clickUrl, v2.clickUrl)
                                    && TextUtils.equals(v1.imageUrl, v2.imageUrl)) {
                                ret = true;
                            } else {
                                ret = false;
                                break;
                            }
                        }
                    }
                } else {
                    ret = false;
                }

            }
        }
        return ret;
    }

    /**
     * Parses the JSON into response data and keys each converted ad by its pid, so a repeated pid
     * keeps the last entry. Empty input, a missing or empty model list, or a parse exception all
     * give null.
     */
    private CpmAdvertiseBundle createAdBundle(String configs) {
        CpmAdvertiseBundle ret = null;

        if (!TextUtils.isEmpty(configs)) {
            try {
                O2OCpmAdGetResponseData parsed = JSON.parseObject(configs, O2OCpmAdGetResponseData.class);
                if (parsed != null && parsed.model!=null && parsed.model.size() > 0) {
                    ret = new CpmAdvertiseBundle();
                    ret.advertises = new HashMap<String, CpmAdvertise>();

                    for (O2OCpmAd iCfg : parsed.model) {
                        CpmAdvertise ad = CpmAdvertise.from(iCfg);
                        ret.advertises.put(ad.pid, ad);
                    }
                }
            } catch (Exception exp) {
                return null;
            }
        }

        return ret;
    }
}
