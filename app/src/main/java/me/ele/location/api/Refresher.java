package me.ele.location.api;

/**
 * Handle a locate request hands back; refresh() lets its caller end the request it started.
 */
public interface Refresher {

    /**
     * For a request that never started: there is nothing to end.
     */
    Refresher DEFAULT = new Refresher() {
        @Override
        public void refresh() {
        }
    };

    void refresh();
}
