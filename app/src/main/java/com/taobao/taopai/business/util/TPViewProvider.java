package com.taobao.taopai.business.util;

import android.widget.ProgressBar;

import androidx.annotation.Nullable;

/**
 * The views that the media pages take from their host: a loading indicator, and the panel that
 * shows the progress of uploads running in the background. The upload progress panel is a
 * feature of the host's upload service, which this program does not run, so there is none.
 */
public class TPViewProvider {

    /**
     * An indeterminate progress spinner.
     */
    public ViewWrapper getLoadingViewWrapper() {
        return context -> {
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            return progressBar;
        };
    }

    /**
     * Null: there is no upload progress panel.
     */
    @Nullable
    public ViewWrapper getProgressViewWrapper() {
        return null;
    }
}
