/*
 * Sets up the Columbus service at most once per call chain guarded by a static flag, and only when
 * the Orange config does not disable it. When enabled, it attaches the application, data provider,
 * UI config resolver and log util to the ColumbusService singleton, calls its init(), and
 * registers a WindVane event listener.
 */
package me.ele.columbus;

import android.app.Application;
import android.taobao.windvane.service.WVEventService;

import androidx.annotation.Keep;

import com.alipay.mobile.columbus.ColumbusService;
import com.taobao.orange.OrangeConfig;

import me.ele.log.LogUtil;

@Keep
public class Columbus {

    /**
     * Set before the config check, so a run that finds Columbus disabled still counts as done and
     * later calls return without rereading the config.
     */
    private volatile static boolean init = false;


    public static final String TAG = "Columbus";
    public static final String TAG_EVENT = "Event";

    @Keep
    public static void init(Application application) {

        if (application == null) {
            throw new RuntimeException("application must be not null in Columbus");
        }

        if (init) {
            return;
        }

        init = true;

        // Key "disable_columbus" in namespace "columbus" defaults to "0", so Columbus stays
        // enabled when the key is absent; any other value skips all setup.
        if ("0".equals(OrangeConfig.getInstance().getConfig("columbus", "disable_columbus", "0"))) {
            LogUtil.log(Columbus.TAG, Columbus.TAG_EVENT, 4, "Columbus init start");
            ColumbusService.getInstance().attatchContext(application);
            ColumbusService.getInstance().setAppDataProvider(new EleDataProvider());
            ColumbusService.getInstance().init();
            ColumbusService.getInstance().setUiConfigResolver(new EleUiConfigResolver());
            ColumbusService.getInstance().setCustomLogUtil(new EleCustomLogUtil());
            WVEventService.getInstance().addEventListener(new EleWVEventListener());
            LogUtil.log(Columbus.TAG, Columbus.TAG_EVENT, 4, "Columbus init end");
        } else {
            LogUtil.log(Columbus.TAG, Columbus.TAG_EVENT, 4, "Columbus is closed");
        }
    }

}
