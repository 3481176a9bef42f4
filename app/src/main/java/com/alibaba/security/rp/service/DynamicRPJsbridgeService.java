/*
 * Resolves the bridge names asked for through IJsBridgeService to plugin classes, where only "RP"
 * maps to RP.class. Both methods first hand the call to $ipChange whenever
 * AndroidInstantRuntime.support accepts their key.
 */
package com.alibaba.security.rp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.taobao.windvane.jsbridge.IJsBridgeService;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.text.TextUtils;

import com.alibaba.security.realidentity.jsbridge.RP;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DynamicRPJsbridgeService extends Service implements IJsBridgeService {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1274694659);
        ReportUtil.addClassCallTime(-1332442189);
    }

    @Override
    public Class<? extends WVApiPlugin> getBridgeClass(String s) {
        IpChange ipChange = $ipChange;
        // When key "186782" is supported, ipc$dispatch gets this and s, and its result replaces
        // the lookup below.
        if (AndroidInstantRuntime.support(ipChange, "186782")) {
            return (Class) ipChange.ipc$dispatch("186782", new Object[]{this, s});
        }
        // A null or empty name returns null before equals runs, so a null s never throws.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        // The match is exact and case-sensitive, so "rp" yields null.
        if (s.equals("RP")) {
            return RP.class;
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "186791")) {
            return (IBinder) ipChange.ipc$dispatch("186791", new Object[]{this, intent});
        }
        // Without dispatch, binding yields no binder.
        return null;
    }
}
