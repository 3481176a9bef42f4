package me.ele.havana;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import me.ele.base.BaseApplication;

/**
 * Third-party sign-in settings of the login pages. The platforms' app ids are not in the code:
 * each is read from the app manifest's meta-data under its key, empty when absent.
 */
public final class HavanaAuthConfig {

    public static final Platform WECHAT = new Platform("havana.wechat.app_id");
    public static final Platform ALIPAY = new Platform("havana.alipay.app_id");
    public static final Platform ALIPAY_BIND = new Platform("havana.alipay.bind_app_id");

    private HavanaAuthConfig() {
    }

    /**
     * Loads the Alipay sign-in settings before an Alipay login.
     */
    public static void initAlipayRsa() {
        ALIPAY.getAppId();
    }

    /**
     * Loads the Alipay settings used to bind an Alipay account.
     */
    public static void initAlipayRsa2() {
        ALIPAY_BIND.getAppId();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static final class Platform {
        private final String metaKey;
        private volatile String appId;

        Platform(String metaKey) {
            this.metaKey = metaKey;
        }

        public String getAppId() {
            if (appId == null) {
                String value = null;
                try {
                    Context context = BaseApplication.get();
                    ApplicationInfo info = context.getPackageManager()
                            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle meta = info.metaData;
                    value = meta == null ? null : meta.getString(metaKey);
                } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
                    // no app or no settings: no app id
                }
                appId = value == null ? "" : value;
            }
            return appId;
        }
    }
}
