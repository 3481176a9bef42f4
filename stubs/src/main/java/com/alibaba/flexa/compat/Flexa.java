/* Stand-in for the dynamic-feature framework's settings: the parts it is built with. */
package com.alibaba.flexa.compat;

import android.content.Context;

import com.alibaba.android.split.IMonitor;
import com.alibaba.android.split.download.IDownloader;
import com.alibaba.android.split.logger.ILogger;

public class Flexa {
    public final Context context;
    public final ILogger logger;
    public final IMonitor monitor;
    public final IDownloader downloader;
    public final boolean autoInstallAfterDownload;
    public final boolean localMode;
    public final boolean fullReplace;
    public final boolean hotSwapEnabled;

    private Flexa(Builder b) {
        context = b.context;
        logger = b.logger;
        monitor = b.monitor;
        downloader = b.downloader;
        autoInstallAfterDownload = b.autoInstallAfterDownload;
        localMode = b.localMode;
        fullReplace = b.fullReplace;
        hotSwapEnabled = b.hotSwapEnabled;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private ILogger logger;
        private IMonitor monitor;
        private IDownloader downloader;
        private boolean autoInstallAfterDownload;
        private boolean localMode;
        private boolean fullReplace;
        private boolean hotSwapEnabled;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setLogger(ILogger logger) { this.logger = logger; return this; }
        public Builder setMonitor(IMonitor monitor) { this.monitor = monitor; return this; }
        public Builder setDownloader(IDownloader downloader) { this.downloader = downloader; return this; }
        public Builder setAutoInstallAfterDownload(boolean v) { autoInstallAfterDownload = v; return this; }
        public Builder setLocalMode(boolean v) { localMode = v; return this; }
        public Builder setFullReplace(boolean v) { fullReplace = v; return this; }
        public Builder setHotSwapEnabled(boolean v) { hotSwapEnabled = v; return this; }

        public Flexa build() {
            return new Flexa(this);
        }
    }
}
