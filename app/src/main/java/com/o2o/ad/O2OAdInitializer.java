package com.o2o.ad;

import android.app.Application;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 广告sdk 初始化
 *
 *
 */
public class O2OAdInitializer implements Serializable {

    /**
     * 初始化
     *
     * @param application
     * @param args        初始化参数
     *                    统一入参，视需求而定。
     */
    public synchronized static void init(Application application, HashMap<String, Object> args) {

        // Synchronized so concurrent callers run one at a time; the arguments go to the shared
        // advertising instance unchanged.
        O2OAdvertising.instance().init(application, args);
    }

}
