/*
 * Holds the single IAlipayTrustLoginProvider for the process, using a double-checked lazy
 * singleton. While no provider has been set, each getProvider call first runs a reflective
 * initialisation: it loads a dispatcher class by name, creates it, and calls its no-argument init
 * through PrivacyApi.invoke.
 */
package com.alipay.android.phone.inside.api.alipaytokentrustlogin;

import com.alipay.android.phone.inside.log.api.LoggerFactory;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

/**
 * 管理接入方提供的provider
 */
public class AlipayTokenTrustLoginProvideManager {
    private static final String TAG = "AlipayTokenTrustLoginProvideManager";
    private IAlipayTrustLoginProvider mProvider;
    private static AlipayTokenTrustLoginProvideManager mInstance;

    private AlipayTokenTrustLoginProvideManager() {
    }

    public static AlipayTokenTrustLoginProvideManager getInstance() {
        if (mInstance == null) {
            synchronized (AlipayTokenTrustLoginProvideManager.class) {
                if (mInstance == null) {
                    mInstance = new AlipayTokenTrustLoginProvideManager();
                }
            }
        }
        return mInstance;
    }

    public IAlipayTrustLoginProvider getProvider() {
        if (null == mProvider) {
            initProvider();
        }
        // initProvider never assigns mProvider, so this stays null unless setProvider was called
        // before or during that init.
        return mProvider;
    }

    public void setProvider(IAlipayTrustLoginProvider provider) {
        this.mProvider = provider;
    }

    private void initProvider() {
        try {
            LoggerFactory.getTraceLogger().info(TAG, "initProvider");
            Class<?> mMYDispatcher;

            mMYDispatcher = getClass().getClassLoader().loadClass("com.alipay.mypass.biz.dispatch.MYDispatcherHelper");

            Object obj = mMYDispatcher.newInstance();
            Method init = mMYDispatcher.getMethod("init");
            init.setAccessible(true);

            PrivacyApi.invoke(init, obj);
        } catch (Exception e) {
            // 异常捕获，记录日志后忽略
            LoggerFactory.getTraceLogger().info(TAG, "initProvider error:" + e.toString());
            // Any load, instantiate or invoke failure is logged and swallowed, leaving the
            // provider null so the next getProvider tries again.
            e.printStackTrace();
        }
    }

}
