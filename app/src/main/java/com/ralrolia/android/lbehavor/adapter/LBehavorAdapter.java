/*
 * Starts behavior interception off the caller's thread by fetching two remote configs: each
 * RTFeature config update initializes RTFeature, and each behavior config update calls
 * LBehavor.init with a new context. The context wraps the config string and reads the app, address
 * and account values each time a getter is called, not once at setup. LBehavor skips init once it
 * has succeeded, so later behavior config updates do not replace the first accepted context.
 */
package com.ralrolia.android.lbehavor.adapter;

import android.app.Application;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.feature.RTFeature;
import com.ralrolia.android.lbehavor.IBehavorContext;
import com.ralrolia.android.lbehavor.LBehavor;
import com.ralrolia.android.lbehavor.adapter.config.LBehavorConfig;
import com.ralrolia.android.lbehavor.adapter.config.RTFeatureConfig;
import com.ralrolia.android.lbehavor.thread.ThreadManager;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

/**
 * 本地拦截器初始化方法入口
 */
public class LBehavorAdapter {

    public static void init(final Application application) {
        // The config fetches and the listener setup run through ThreadManager instead of on the
        // caller's thread.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                initLBehavor(application);
            }
        });
    }

    /**
     * 拉取行为拦截的配置信息
     */
    private static void initLBehavor(final Application application) {
        new RTFeatureConfig().init(new RTFeatureConfig.ConfigListener() {
            @Override
            public void onConfigUpdate(String config) {
                RTFeature.inst().init(config); //初始化RTFeature配置
            }
        });
        new LBehavorConfig().init(new LBehavorConfig.ConfigListener() {
            @Override
            public void onConfigUpdate(final String config) {
                // Each update builds a new context holding that config string, but it only takes
                // effect if LBehavor has not yet initialized.
                LBehavor.instance.init(application, new IBehavorContext() {
                    @Override
                    public String getBehavorConfig() {
                        return config;
                    }

                    @Override
                    public String getTtid() {
                        return AppUtils2.getUserAgent();
                    }

                    @Override
                    public String getAppVersion() {
                        return AppUtils2.getVersionName(application);
                    }

                    @Override
                    public String getAppKey() {
                        return AppUtils2.getAppKey();
                    }

                    @Override
                    public String getCityId() {
                        // Returns the address service's area name as the city value, and the
                        // district value below is its POI id.
                        return BaseApplication.getInstance(AddressService.class).getAreaName();
                    }

                    @Override
                    public String getDistrictId() {
                        return BaseApplication.getInstance(AddressService.class).getPoiId();
                    }

                    @Override
                    public JSONObject getUseId() {
                        // Builds an object with the single key eleuid; if put throws
                        // JSONException, the empty object is returned.
                        JSONObject userid = new JSONObject();
                        try {
                            userid.put("eleuid", BaseApplication.getInstance(AccountFacade.class).getUserId());
                        } catch (JSONException e) {
                        }
                        return userid;
                    }
                });
            }
        });
    }
}
