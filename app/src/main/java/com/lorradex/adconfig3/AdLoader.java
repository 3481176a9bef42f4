package com.lorradex.adconfig3;

/** One way of loading an ad; loaders are tried in turn through their LoadCallback. */
public interface AdLoader {

    // True when the loader has started; false lets the chain go on to the next loader.
    boolean load(LoadCallback callback);

    void onVisibilityChanged(boolean visible);

    /** The chain that runs the loaders and holds the final callback. */
    interface LoadCallback {

        void start();

        void loadNext(AdLoader current);

        boolean hasNext(AdLoader current);

        AdCallback getCallback();

        void setCallback(AdCallback callback);

        void setDone(boolean done);

        boolean isDone();
    }
}
