/*
 * Preloads a fixed list of Mist landing-page templates before they are rendered. A lazily created
 * singleton fills the name list once in its constructor. preload() passes a tagged task to
 * ExtlinkUtils.executeHighPriority; the task asks TemplateSystem for each local template through
 * the default Mist environment and logs the total time taken.
 */
package me.ele.warlock.extlink.mist;

import android.os.SystemClock;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.taobao.android.task.Coordinator;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.AppLogger;
import me.ele.component.mist.MistManager;
import me.ele.warlock.extlink.util.ExtlinkUtils;

public class LandingMistPreloader {

    /**
     * Written only in the constructor and read only by the preload task; list order is the load
     * order, and a duplicate name would be requested twice.
     */
    private final List<String> templateNames = new ArrayList<>();

    private static final String TAG = "MistPreload";

    private LandingMistPreloader() {
        templateNames.add(MistRenderer.FLOAT_TEMPLATE);
        templateNames.add(MistRenderer.HEADER_IMAGE_TEMPLATE);
        templateNames.add(MistRenderer.TITLEBAR_NORMAL_TEMPLATE);
        templateNames.add(MistRenderer.TITLEBAR_STICKY_TEMPLATE);
        templateNames.add("extlink_landing_flexible_phone_bill.mist");
        templateNames.add("extlink_landing_insert_feeds_svip.mist");
        templateNames.add(MistRenderer.SLOGAN_TEMPLATE);
        // v2
        templateNames.add("extlink_landing_like_shop_v2.mist");
        templateNames.add("extlink_landing_like_shop_with_item_v2.mist");
        templateNames.add("extlink_landing_like_shop_with_item_v3.mist");
        templateNames.add("extlink_landing_fixed_price_v3_new.mist");
        templateNames.add("extlink_landing_like_title_v2.mist");
        templateNames.add("extlink_landing_nextday_leave.mist");
    }

    /**
     * JVM class initialization creates INSTANCE exactly once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final LandingMistPreloader INSTANCE = new LandingMistPreloader();
    }

    public static LandingMistPreloader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void preload() {
        ExtlinkUtils.executeHighPriority(new Coordinator.TaggedRunnable("ExtlinkTemplatePreload") {
            @Override
            public void run() {
                try {
                    // Uptime clock, so the logged cost excludes deep sleep.
                    long start = SystemClock.uptimeMillis();
                    Env env = MistManager.defaultEnv;
                    for (String templateName : templateNames) {
                        // The returned template is discarded.
                        TemplateSystem.getLocalTemplate(env, templateName, "{\"getLatest\":true}");
                    }
                    AppLogger.logInfo("acme_extlink", TAG, true, "ExtlinkMistTemplate preload total cost:" + ExtlinkUtils.elapsedSince(start));
                } catch (Throwable throwable) {
                    AppLogger.logErrorThrowable("acme_extlink", TAG, true, throwable);
                }
            }
        });
    }

}
