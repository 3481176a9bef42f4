package me.ele.component.miniapp;

import android.content.Context;

import com.alibaba.triver.TriverActivity;
import com.alibaba.triver.container.TriverMainActivity;
import com.taobao.orange.OrangeConfig;

import me.ele.altriax.launcher.bootstrap.ele.strategy.ActivityStrategy;
import me.ele.eriver.Miniapp;
import me.ele.eriver.elmc.Eriver;

public class MiniappLauncher {

    /**
     * This is set before the config is read, so a throw from Eriver.init() is not retried on later
     * calls.
     */
    private static volatile boolean inited = false;

    private static void initOnce() {
        if (inited) {
            return;
        }
        inited = true;
        // Eriver init and activity registration run when lriver_hook_init is "false", which is
        // also the value used when it is unset.
        if ("false".equalsIgnoreCase(OrangeConfig.getInstance().getConfig("l_river_group", "lriver_hook_init", "false"))) {
            Eriver.init();
            ActivityStrategy.addContainerActivity(TriverMainActivity.class.getName());
            ActivityStrategy.addContainerActivity(TriverActivity.class.getName());
        }
    }

    public static boolean openPopup(Context context, String url, String data) {
        initOnce();
        return Miniapp.openPopupStyleMiniApp(context, url, data);
    }

    public static boolean openMiniApp(Context context, String url) {
        initOnce();
        return Miniapp.openMiniApp(context, url);
    }

    public static boolean openForRouter(Context context, String appUrl, String originUrl) {
        initOnce();
        return Miniapp.openMiniAppForRouter(context, appUrl, originUrl);
    }
}
