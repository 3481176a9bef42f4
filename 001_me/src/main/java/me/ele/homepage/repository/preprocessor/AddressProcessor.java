/*
 * Applies a freshly loaded page's location through StrategyManager.applyAddress when one of two
 * static switches asks for it. Cache and preload entities are logged and ignored, and entities
 * marked fromShadow never trigger an apply. justLookAround takes priority over needRgc. Both
 * switches are static fields read here but not reset, so their values carry over to every later
 * page until other code changes them.
 */
package me.ele.homepage.repository.preprocessor;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.AppLogger;
import me.ele.homepage.load.StrategyManager;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.repository.location.LocationInfo2;
import me.ele.homepage.utils.HomePageTrace;

public class AddressProcessor implements RepositoryProcessor {
    private static transient IpChange $ipChange;

    private static final String TAG = "AddressProcessor";

    /**
     * When true, the location is applied with the flag pair (false, true) and needRgc is not
     * consulted.
     */
    public static boolean justLookAround = false;

    /**
     * Consulted only while justLookAround is false; applies the location with the flag pair (true,
     * false).
     */
    public static boolean needRgc = false;

    @Override
    public void process2(@NonNull PageEntity entity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44984")) {
            ipChange.ipc$dispatch("44984", new Object[]{this, entity});
            return;
        }
        AppLogger.logInfo("HomePage", TAG, "process(), mJustLookAround: %s, mNeedRgc: %s, pageEntity:%s", new Object[]{Boolean.valueOf(justLookAround), Boolean.valueOf(needRgc), entity});
        if (entity.isCache) {
            AppLogger.logWarn("HomePage", TAG, "process(), interrupt by cache.");
            return;
        } else if (entity.preload) {
            AppLogger.logWarn("HomePage", TAG, "process(), interrupt by preload.");
            return;
        } else {
            // Neither branch returns between begin and end, so the trace section is always closed
            // once opened.
            HomePageTrace.begin(TAG);
            LocationInfo2 location = entity.location;
            if (justLookAround) {
                if (!entity.fromShadow) {
                    StrategyManager.applyAddress(location, false, true);
                }
            } else if (needRgc && !entity.fromShadow) {
                StrategyManager.applyAddress(location, true, false);
            }

            HomePageTrace.end();
            return;
        }
    }
}
