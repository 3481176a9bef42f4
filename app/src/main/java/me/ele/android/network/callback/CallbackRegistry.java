/*
 * Holds one process-wide commit listener and an optional interceptor in static fields. The
 * listener is always wrapped in a CompositeCallback, whose onCommit forwards each CommitAction
 * first to the interceptor and then to the wrapped listener.
 */
package me.ele.android.network.callback;

/**
 * 回调托管器
 */
public class CallbackRegistry {

    /**
     * Starts as a composite wrapping nothing, so before setListener is called only the
     * interceptor, if one is set, sees commits.
     */
    private static volatile Listener listener = new CompositeCallback(null);

    private static volatile Listener interceptor = null;

    public static Listener getListener() {
        return listener;
    }

    public static void setListener(Listener listener) {
        CallbackRegistry.listener = new CompositeCallback(listener);
    }

    public static void setInterceptor(Listener interceptor) {
        CallbackRegistry.interceptor = interceptor;
    }

    public static class CompositeCallback implements Listener {

        Listener delegate = null;

        CompositeCallback(Listener callback) {
            delegate = callback;
        }

        @Override
        public void onCommit(CommitAction commitAction) {
            // The static interceptor is read at call time, so setInterceptor also affects
            // composites already handed out.
            if (interceptor != null) {
                interceptor.onCommit(commitAction);
            }
            if (delegate != null) {
                delegate.onCommit(commitAction);
            }
        }

        @Deprecated
        public void reset() {

        }

        @Deprecated
        public void removeListener(Class<?> callbackCls) {

        }

    }
}
