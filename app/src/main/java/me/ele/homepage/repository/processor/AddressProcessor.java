/*
 * Applies the response location to the app's address through StrategyManager, driven by two static
 * flags that are set outside this class. Cached, preloaded and shadow entities leave the address
 * alone.
 */
package me.ele.homepage.repository.processor;

import androidx.annotation.NonNull;

import me.ele.base.AppLogger;
import me.ele.homepage.load.StrategyManager;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.repository.location.LocationBundle;
import me.ele.homepage.utils.HomePageTrace;

public class AddressProcessor implements Processor2 {

    private static final String TAG = "AddressProcessor";

    /**
     * When set, this mode wins over needRgc and calls applyAddress with (false, true).
     */
    public static boolean justLookAround;

    /**
     * Read only while justLookAround is false; then applyAddress is called with (true, false).
     */
    public static boolean needRgc;


    @Override
    public void process2(@NonNull PageEntity pageEntity) {
        AppLogger.logInfoFormat("HomePage", TAG, "process(), mJustLookAround: %s, mNeedRgc: %s, pageEntity:%s",
                justLookAround, needRgc, pageEntity);

        if (pageEntity.isCache) {
            AppLogger.logWarn("HomePage", TAG, "process(), interrupt by cache.");
            return;
        }
        if (pageEntity.preload) {
            AppLogger.logWarn("HomePage", TAG, "process(), interrupt by preload.");
            return;
        }

        // The trace begins only after the early returns, so each begin here is matched by the end
        // below.
        HomePageTrace.begin("AddressProcessor");

        LocationBundle location = pageEntity.location;

        if (justLookAround) {
            if (!pageEntity.fromShadow) {
                StrategyManager.applyAddress(location, false, true);
            }
        } else {
            if (needRgc) {
                if (!pageEntity.fromShadow) {
                    StrategyManager.applyAddress(location, true, false);
                }
            }
        }

        HomePageTrace.end();
    }
}
