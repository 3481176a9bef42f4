/*
 * Holds one ad slot's render and timing figures as immutable fields. ThresholdChecker copies these
 * figures into the parameters of the show-threshold strategy call. Two static helpers destroy ads,
 * either one at a time or a whole list.
 */
package com.lorradex.fetch;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;

import java.util.List;

@VersionInfo(value = {0, 1, 989, 72})
public final class AdSlotInfo {
    public final int slotType;
    public final int renderSequence;
    public final int renderControl;
    public final int cacheFlag;
    public final long loadDurationMs;

    public AdSlotInfo(int slotType, int renderSequence, int renderControl, int cacheFlag,
               long loadDurationMs) {
        this.slotType = slotType;
        this.renderSequence = renderSequence;
        this.renderControl = renderControl;
        this.cacheFlag = cacheFlag;
        this.loadDurationMs = loadDurationMs;
    }

    public int getSlotType() {
        return slotType;
    }

    public int getRenderSequence() {
        return renderSequence;
    }

    public int getRenderControl() {
        return renderControl;
    }

    public int getCacheFlag() {
        return cacheFlag;
    }

    public long getLoadDurationMs() {
        return loadDurationMs;
    }

    // Calls destroy on the ad and does nothing for null, so callers need not check first.
    public static void release(AdInfo ad) {
        if (ad != null) {
            ad.destroy();
        }
    }

    // A null list is ignored, and release skips null entries, so one missing ad does not stop the
    // rest from being destroyed.
    public static void releaseAll(List<AdInfo> ads) {
        if (ads == null) {
            return;
        } else {
            for (AdInfo ad : ads) {
                AdSlotInfo.release(ad);
            }
        }
    }
}
