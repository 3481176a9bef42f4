/*
 * Supplies app details to the network SDK's app-info interface. Product version and id come from
 * the Columbus app data provider captured at construction, and the tracker id is always empty. The
 * debuggable flag is read once from the application info and then cached. Each getter catches any
 * Throwable, logs a warning and falls back to an empty string or false.
 */
package com.alipay.mobile.columbus.netsdkextdepend;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alipay.mobile.columbus.AppDataProvider;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.common.netsdkextdepend.selfutil.EnvUtil;
import com.alipay.mobile.common.netsdkextdependapi.appinfo.AppInfoManagerAdapter;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DefaultAppInfoManager extends AppInfoManagerAdapter{
    private static final String TAG = "[Questionnaire]AppInfoManager";
    private AppDataProvider appDataProvider;

    static {
        ReportUtil.addClassCallTime(-2053595057);
    }

    public DefaultAppInfoManager(){
        // The provider is fetched only once, here, so a provider set later on ColumbusService is
        // not seen. If it is null, the getters below catch the resulting exception, log it and
        // return empty strings.
        appDataProvider = ColumbusService.getInstance().getAppDataProvider();
    }
    @Override
    public String getTrackerID(){
        return "";
    }

    @Override
    public String getProductVersion() {
        String prodVer = "";
        try {
            prodVer = appDataProvider.getProductVersion();
        } catch (Throwable e) {
            LogCatUtil.warn(TAG, "[getProductVersion] Exception: " + e.toString());
        }
        return prodVer;
    }

    @Override
    public String getProductId() {
        String prodId = "";
        try {
            prodId = appDataProvider.getProductId();
        } catch (Throwable e) {
            LogCatUtil.warn(TAG, "[getProductId] Exception: " + e.toString());
        }
        return prodId;
    }

    /**
     * Null means not yet computed, and a failed read leaves it null so the next call tries again.
     * After one successful read it holds the answer for the life of this object.
     */
    private Boolean mDebuggable = null;

    @Override
    public boolean isDebuggable() {
        boolean isDebuggable = false;
        try {
            if (mDebuggable == null) {
                Context context = EnvUtil.getContext();
                // A nonzero AND with FLAG_DEBUGGABLE means the debuggable bit is set in the flags
                // mask.
                if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    mDebuggable = true;
                } else {
                    mDebuggable = false;
                }
            }
            isDebuggable = mDebuggable;
        } catch (Throwable e) {
            LogCatUtil.warn(TAG, "[isDebuggable] Exception: " + e.toString());
        }
        return isDebuggable;
    }
}
