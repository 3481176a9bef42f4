/*
 * Typed response whose Bean payload holds a result that wraps one DeliciousTabLiveInfo live entry,
 * reached as result.liveEntryInfo.
 */
package me.ele.warlock.o2olifecircle.util;

import me.ele.warlock.o2olifecircle.model.DeliciousTabLiveInfo;

public class LiveIconResponse extends BaseResponse<LiveIconResponse.Bean> {

    public static class Bean {
        public LiveInfoResultInner result;
    }

    public static class LiveInfoResultInner {
        public DeliciousTabLiveInfo liveEntryInfo;
    }
}
