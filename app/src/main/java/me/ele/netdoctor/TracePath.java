/*
 * Runs a native trace toward one host, using the loaded tracepath library, and passes each
 * reported hop and the final completion to the callback given to trace.
 */
package me.ele.netdoctor;

class TracePath {

    private static final Object lock = new Object();

    static {
        System.loadLibrary("tracepath");
    }

    private final String host;
    private TraceCallback callback;

    private TracePath(String host) {
        this.host = host;
    }

    public static TracePath create(String host) {
        return new TracePath(host);
    }

    public void trace(TraceCallback callback) {
        this.callback = callback;
        // The lock is static, so trace calls from all instances run one at a time, and the caller
        // blocks until the native call returns.
        synchronized (lock) {
            trace(host);
        }
    }

    // Called from native code for each hop
    @SuppressWarnings("unused")
    private void next(String hop) {
        if (callback != null) {
            callback.onNext(hop);
        }
    }

    // Called from native code when tracing finishes
    @SuppressWarnings("unused")
    private void complete() {
        if (callback != null) {
            callback.onComplete();
        }
    }

    private native void trace(String host);

}
