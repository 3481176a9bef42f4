// Stand-in for the FCanvas (Flutter canvas) SDK: only the members that the program uses. The native canvas engine is not had here.
package com.taobao.android.fcanvas.integration;

import android.content.Context;

import com.taobao.android.fcanvas.integration.adapter.LoggingAdapter;
import com.taobao.android.fcanvas.integration.adapter.OnlineConfigAdapter;
import com.taobao.android.fcanvas.integration.image.ExternalAdapterImageProvider;

/** The canvas engine with its adapters; it makes one FCanvasInstance per canvas. */
public class FCanvas {

    private static ExternalAdapterImageProvider sImageProvider;

    private final ExternalAdapterImageProvider mImageProvider;
    private final LoggingAdapter mLoggingAdapter;
    private final OnlineConfigAdapter mOnlineConfigAdapter;

    private FCanvas(Builder builder) {
        mImageProvider = builder.imageProvider;
        mLoggingAdapter = builder.loggingAdapter;
        mOnlineConfigAdapter = builder.onlineConfigAdapter;
    }

    /** Sets the image loader that all canvases share; only the first call counts. */
    public static synchronized void installImageProviderOnce(ExternalAdapterImageProvider provider) {
        if (sImageProvider == null) {
            sImageProvider = provider;
        }
    }

    public FCanvasInstance createInstance(Context context, String canvasId, String initConfig, FCanvasInstance.Configuration configuration) {
        return new FCanvasInstance(context, canvasId, configuration);
    }

    public static class Builder {
        private ExternalAdapterImageProvider imageProvider;
        private LoggingAdapter loggingAdapter;
        private OnlineConfigAdapter onlineConfigAdapter;

        public Builder withExternalImageProvider(ExternalAdapterImageProvider provider) {
            imageProvider = provider;
            return this;
        }

        public Builder withLoggingAdapter(LoggingAdapter adapter) {
            loggingAdapter = adapter;
            return this;
        }

        public Builder withOnlineConfigAdapter(OnlineConfigAdapter adapter) {
            onlineConfigAdapter = adapter;
            return this;
        }

        public FCanvas build() {
            return new FCanvas(this);
        }
    }
}
