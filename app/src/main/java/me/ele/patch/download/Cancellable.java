/*
 * Handle for stopping an ongoing operation; NONE is the shared idle value, which reports itself as
 * cancelled and ignores cancel().
 */
package me.ele.patch.download;

public interface Cancellable {

    Cancellable NONE = new Cancellable() {
        @Override
        public boolean isCancelled() {
            return true;
        }

        @Override
        public void cancel() {

        }
    };

    boolean isCancelled();

    void cancel();

}
