package me.ele.location;

import me.ele.location.api.CompleteCallback;
import me.ele.location.api.LocationCallback;
import me.ele.location.api.LocationMode;

/**
 * Extends CompleteCallback, so onComplete is the request's stop step.
 */
public interface LocateRequest extends CompleteCallback {

    // Returned when the request is not in a state to remove listeners.
    int NO_RESULT = -1;

    /**
     * Ignores every call; removeListener always returns NO_RESULT.
     */
    LocateRequest NOOP = new LocateRequest() {
        @Override
        public void start() {
        }

        @Override
        public void setTimeout(long timeMills) {

        }

        @Override
        public void addListener(LocationCallback callback) {

        }

        @Override
        public void setAccuracy(LocationMode accuracy) {

        }

        @Override
        public void setEnabled(boolean enabled) {

        }

        @Override
        public int removeListener(LocationCallback callback) {
            return NO_RESULT;
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void release() {

        }
    };

    /**
     * Starts the locate request.
     */
    void start();

    /**
     * Sets the locate timeout.
     */
    void setTimeout(long timeMills);

    /**
     * Add a listener to receive the locate result.
     *
     * @param callback coordination of a pointer to listeners.
     */
    void addListener(LocationCallback callback);

    /**
     * Sets the location accuracy mode.
     */
    void setAccuracy(LocationMode accuracy);

    /**
     * Sets whether the locate request is enabled.
     */
    void setEnabled(boolean enabled);

    /**
     * Remove given listener from this locate request
     *
     * @param callback outside listener subscribe on this request.
     * @return the listener count reported by the request; {@link #NO_RESULT} means
     * that it is not in proper state to cancel listener.
     */
    int removeListener(LocationCallback callback);

    /**
     * Release when there isn't any listener subscribed on it.
     */
    void release();
}
