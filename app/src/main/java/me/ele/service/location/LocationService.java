package me.ele.service.location;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import me.ele.o.registry.TypeMarker;
import me.ele.location.ELMLocation;
import me.ele.service.address2.AddressResolveException;
import me.ele.service.address2.Poi2;
import me.ele.service.location.model.LocateOptions;

@TypeMarker
public interface LocationService {

    /**
     * The options carry timeout, cache time, location mode and whether an address is needed.
     */
    void locate(@NonNull LocateCallback callback, @NonNull LocateOptions locateOptions);

    void locate(@NonNull LocateCallback callback);

    void locate(Lifecycle lifecycle, @NonNull LocateCallback callback);

    void stopLocate();

    boolean isLocating();

    /**
     * onLocateSucceed is overloaded, so implementers handle a Poi2 result and an ELMLocation
     * result separately, and likewise both onLocateError and onLocateFailed.
     */
    interface LocateCallback {

        /**
         * invoked before starting locate
         */
        void onLocateStarted();

        /**
         * invoked after finishing locate
         */
        void onLocateFinished();

        /**
         * invoked if locate succeeds with a POI result
         */
        void onLocateSucceed(@NonNull Poi2 poi);

        /**
         * invoked if locate succeeds with a location result
         */
        void onLocateSucceed(@NonNull ELMLocation elmLocation);

        /**
         * invoked if locate ends with an error
         */
        void onLocateError(@NonNull AddressResolveException e);

        /**
         * invoked if locate fails, with a message
         */
        void onLocateFailed(@NonNull String message);
    }

    /**
     * Every method is empty, so subclasses override only the events they need; all other events
     * are ignored.
     */
    class LocateCallbackAdapter implements LocateCallback {

        @Override
        public void onLocateStarted() {
        }

        @Override
        public void onLocateFinished() {
        }

        @Override
        public void onLocateSucceed(@NonNull Poi2 poi) {
        }

        @Override
        public void onLocateSucceed(@NonNull ELMLocation elmLocation) {
        }

        @Override
        public void onLocateError(@NonNull AddressResolveException e) {
        }

        @Override
        public void onLocateFailed(@NonNull String message) {
        }
    }

}
