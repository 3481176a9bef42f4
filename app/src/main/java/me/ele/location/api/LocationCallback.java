/*
 * Receives the outcome of a location request: either a location on success or a LocationError on
 * failure, as LocationApi.locate delivers when the locator throws. The shared empty instance lets
 * callers that ignore results still pass a non-null callback.
 */
package me.ele.location.api;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.location.ELMLocation;
import me.ele.location.LocationError;

/**
 * 定位回调接口
 */
public interface LocationCallback {
    /**
     * 定位结果回调
     *
     * @param location {@link me.ele.location.ELMLocation}
     */
    void onLocation(ELMLocation location);

    /**
     * 定位发生异常时回调
     *
     * @param error {@link me.ele.location.LocationError}
     */
    void onError(LocationError error);

    /**
     * 空的回调实例，如果对结果没有要求时，可传递这个empty.
     */
    LocationCallback empty = new LocationCallback() {
        private static transient IpChange $ipChange;

        @Override
        public void onLocation(ELMLocation location) {
            // The argument is dropped; the method forwards to ipc$dispatch only when an override
            // exists for its key.
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "145605")) {
                change.ipc$dispatch("145605", new Object[]{this, location});
            }
        }

        @Override
        public void onError(LocationError error) {
            // The error is discarded the same way, so failures passed to empty leave no trace.
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "145590")) {
                change.ipc$dispatch("145590", new Object[]{this, error});
            }
        }
    };
}
