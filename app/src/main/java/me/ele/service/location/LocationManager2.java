/*
 * Defines how a caller runs a location lookup: start it with a listener and options, stop it, add
 * more listeners, and ask whether a run is active. Results come back through LocationListener2. It
 * reports the start and finish of a run, success as either a raw ELMLocation or a PoiResult, and
 * failure as either a LocationException or a plain message. LocationListenerAdapter gives every
 * callback a body that does nothing unless $ipChange takes the call, so a listener can override
 * only the callbacks it needs.
 */
package me.ele.service.location;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.location.ELMLocation;
import me.ele.j.reflect.ModuleMarker;
import me.ele.service.location.model.LocateOptions;
import me.ele.service.poi.LocationException;
import me.ele.service.poi.model.PoiResult;

@ModuleMarker
public interface LocationManager2 {

    void startLocating(@NonNull LocationListener2 listener, @NonNull LocateOptions options);

    void stopLocating();

    void addListener(@NonNull LocationListener2 listener);

    boolean isLocating();

    /**
     * Callbacks for a locate run. onLocateSucceed is overloaded, once for a raw ELMLocation and
     * once for a PoiResult, so implementers must handle both.
     */
    interface LocationListener2 {
        void onLocateStarted();
        void onLocateFinished();
        void onLocateSucceed(@NonNull ELMLocation location);
        void onLocateSucceed(@NonNull PoiResult poi);
        void onLocateError(@NonNull LocationException e);
        void onLocateFailed(@NonNull String message);
    }

    class LocationListenerAdapter implements LocationListener2 {
        /**
         * Static, so one value is shared by all adapter instances. While support rejects it for a
         * method's key, that callback has no effect.
         */
        private static transient IpChange $ipChange;

        static {
            // Runs once, when the class is initialized, and passes two fixed ids to
            // ReportUtil.addClassCallTime.
            ReportUtil.addClassCallTime(1419593171);
            ReportUtil.addClassCallTime(1323691329);
        }

        @Override
        public void onLocateStarted() {
            // Every callback below follows this pattern. If support accepts the shared $ipChange
            // for the method's own key, ipc$dispatch receives this plus the callback's arguments.
            // Otherwise the method returns with nothing done.
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "106913")) {
                change.ipc$dispatch("106913", new Object[]{this});
            }
        }

        @Override
        public void onLocateFinished() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "106909")) {
                change.ipc$dispatch("106909", new Object[]{this});
            }
        }

        @Override
        public void onLocateSucceed(@NonNull ELMLocation location2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "106926")) {
                change.ipc$dispatch("106926", new Object[]{this, location2});
            }
        }

        /**
         * Java picks the overload at compile time from the argument's declared type. A PoiResult
         * comes here and an ELMLocation goes to the overload above, and each has its own dispatch
         * key.
         */
        @Override
        public void onLocateSucceed(@NonNull PoiResult poi) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "106921")) {
                change.ipc$dispatch("106921", new Object[]{this, poi});
            }
        }

        @Override
        public void onLocateError(@NonNull LocationException e) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "106897")) {
                change.ipc$dispatch("106897", new Object[]{this, e});
            }
        }

        @Override
        public void onLocateFailed(@NonNull String errorMessage) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "106905")) {
                change.ipc$dispatch("106905", new Object[]{this, errorMessage});
            }
        }
    }
}
