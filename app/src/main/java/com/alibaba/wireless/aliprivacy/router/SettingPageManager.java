/*
 * Process-wide singleton that holds the adapters and the current open-setting listener used by
 * SettingPageEngine. init stores the application context in Environment, copies the adapters from
 * an InitAdapter, and registers the remote config adapter at most once per process. Config strings
 * are forwarded to PermissionConfig. Only registration is guarded by a lock, and the other fields
 * are plain, unsynchronized fields.
 */
package com.alibaba.wireless.aliprivacy.router;

import android.content.Context;

import com.alibaba.wireless.aliprivacy.adapter.DefaultNavAdapter;
import com.alibaba.wireless.aliprivacy.adapter.IConfigAdapter;
import com.alibaba.wireless.aliprivacy.adapter.INavigationAdapter;
import com.alibaba.wireless.aliprivacy.adapter.ITrackAdapter;
import com.alibaba.wireless.aliprivacy.router.common.Environment;
import com.alibaba.wireless.aliprivacy.router.common.PermissionConfig;
import com.alibaba.wireless.aliprivacy.router.listener.OnOpenSettingListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SettingPageManager {

    static {
        ReportUtil.addClassCallTime(1642529023);
    }

    /**
     * The instance is created when the holder class is first initialized.
     */
    public static SettingPageManager getInstance() {
        return SettingPageManager.INSTANCE_HOLDER.ME;
    }

    private OnOpenSettingListener openSettingListener;

    public OnOpenSettingListener getOpenSettingListener() {
        return openSettingListener;
    }

    public void setOpenSettingListener(OnOpenSettingListener openSettingListener) {
        this.openSettingListener = openSettingListener;
    }

    /**
     * Set only after onRegistered returns, so a first init without a config adapter leaves
     * registration open for a later init that supplies one.
     */
    private static volatile boolean mIsInit = false;
    private final static Object mLock = new Object();

    /**
     * ut/log 上报
     */
    private  ITrackAdapter mTrackAdapter;

    /**
     * 页面路由
     */
    private  INavigationAdapter mNavAdapter;

    /**
     * 远程配置管理
     */
    private  IConfigAdapter mConfigAdapter;

    public void init(Context context, InitAdapter builder) {
        // The context must not be null, and the application context is kept rather than the
        // caller's context.
        Environment.sAppContext = context.getApplicationContext();
        // A null builder keeps the adapters from any earlier init, while a non-null one replaces
        // all three, nulls included.
        if (builder != null) {
            mTrackAdapter = builder.getTrackAdapter();
            mNavAdapter = builder.getNavigationAdapter();
            mConfigAdapter = builder.getConfigAdapter();
        }

        initRemoteConfig();
    }

    private void initRemoteConfig() {
        synchronized (mLock) {
            if (!mIsInit) {
                if (mConfigAdapter != null) {
                    mConfigAdapter.onRegistered();
                    mIsInit = true;
                }
            }
        }
    }

    public   ITrackAdapter getTrackAdapter() {
        return mTrackAdapter;
    }

    public  INavigationAdapter getNavAdapter() {
        // The default adapter is created on first use and cached, so later calls return the same
        // instance.
        if (mNavAdapter == null) {
            mNavAdapter = new DefaultNavAdapter();
        }

        return mNavAdapter;
    }


    public static final class INSTANCE_HOLDER {
        public static SettingPageManager ME = new SettingPageManager();

        private INSTANCE_HOLDER() {}
    }

    public void onConfigUpdate(String config) {
        PermissionConfig.getInstance().updateConfig(config);
    }
}
