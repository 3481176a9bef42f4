/*
 * Holds one shared application Context for the SDK and exposes the device utdid, the SdkConfig
 * singleton and a root check based on whether files exist. Each method first asks
 * AndroidInstantRuntime whether its key is supported on $ipChange. If it is, the method returns
 * whatever ipc$dispatch returns and skips its own body. init must run before getContext or
 * getUtdid, because context stays null until then.
 */
package com.alipay.sdk.context;

import android.content.Context;

import com.alipay.sdk.core.config.SdkConfig;
import com.alipay.sdk.internal.util.ExceptionLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ta.utdid2.device.UTDevice;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class SdkContext2 {
    private static transient IpChange $ipChange;
    public static SdkContext2 instance;
    public Context context;

    static {
        ReportUtil.addClassCallTime(1694538194);
    }

    public static SdkContext2 getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "173059")) {
            return (SdkContext2) change.ipc$dispatch("173059", new Object[0]);
        }
        // Created on the first call, and every later call returns the same object.
        if (null == instance) {
            instance = new SdkContext2();
        }
        return instance;
    }

    public void init(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "173034")) {
            change.ipc$dispatch("173034", new Object[]{this, context});
            return;
        }
        // The return value is discarded, so this call only makes sure SdkConfig.getInstance runs
        // before the context is stored.
        SdkConfig.getInstance();
        // Keeps the application context rather than the argument itself, and the argument must be
        // non-null.
        this.context = context.getApplicationContext();

    }

    public Context getContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "173047")) {
            return (Context) change.ipc$dispatch("173047", new Object[]{this});
        }
        return context;
    }

    /**
     * utdId
     */
    public String getUtdid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "173053")) {
            return (String) change.ipc$dispatch("173053", new Object[]{this});
        }
        String utdid;
        try {
            utdid = UTDevice.getUtdid(context);
        } catch (Throwable t) {
            ExceptionLogger.log(t);
            utdid = "getUtdidEx";
        }
        return utdid;
    }

    public static boolean isRooted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "173064")) {
            return (Boolean) change.ipc$dispatch("173064", new Object[0]);
        }
        // Known locations of the Superuser app and su binaries
        String[] binPaths = new String[] {
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su","/su/bin/su"
        };

        int len = binPaths.length;
        for (int i = 0; i < len; i++) {
            String s = binPaths[i];
            File file = new File(s);

            // Returns true on the first of the ten paths that exists, so false means none of them
            // exists.
            if (file.exists()) {
                    return true;
                }
            }

            return false;
        }

        public SdkConfig getConfig() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "173044")) {
                return (SdkConfig) change.ipc$dispatch("173044", new Object[]{this});
            }
            // Returns the SdkConfig singleton itself and holds no config of its own.
            return SdkConfig.getInstance();
        }
    }
