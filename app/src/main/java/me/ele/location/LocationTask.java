/*
 * Contract for one location run that fetchers start, add listeners to, deliver results through and
 * complete. onComplete comes from CompletionListener and, in BaseLocationTask, triggers the stop
 * hook; finish ends the run.
 */
package me.ele.location;

import me.ele.location.listener.CompletionListener;
import me.ele.location.api.LocationCallback;
import me.ele.location.listener.LocationPriority;

public interface LocationTask extends CompletionListener {
    /**
     * Returned by deliver when nothing was delivered, as after finish in BaseLocationTask.
     */
    int NONE = -1;

    void start();

    void setTimeout(long timeout);

    void setCallback(LocationCallback callback);

    void setMode(LocationPriority mode);

    void setCacheEnabled(boolean cacheEnabled);

    /**
     * <p>
     * Deliver the result to listener.
     *
     * @return consuming times if success, -1 otherwise.
     */
    int deliver(LocationCallback listener);

    void finish();

    /**
     * Inert task: every method does nothing and deliver always returns NONE.
     */
    LocationTask NOOP = new LocationTask() {
        @Override
        public void start() {
        }

        @Override
        public void setTimeout(long timeout) {
        }

        @Override
        public void setCallback(LocationCallback callback) {
        }

        @Override
        public void setMode(LocationPriority mode) {
        }

        @Override
        public void setCacheEnabled(boolean cacheEnabled) {
        }

        @Override
        public int deliver(LocationCallback listener) {
            return NONE;
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void finish() {
        }
    };
}
