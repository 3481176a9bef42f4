/*
 * Declares an exporter that writes a composition to an output file. It reports progress,
 * completion with a String, or failure with a Throwable through callbacks set before start, and
 * cancel stops a running export.
 */
package com.taobao.tixel.api.media;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public abstract class CompositionExporter {

    public static final int ID_MUXER = 0;

    public static final int ID_VIDEO_COMPOSITOR = 1;

    /**
     * Result codes: zero means success, and the negative values mean cancellation or error.
     */
    public static final int RESULT_SUCCESS = 0;

    public static final int RESULT_CANCELLED = -4;
    public static final int RESULT_ERROR = -5;

    static {
        ReportUtil.addClassCallTime(1737137875);
    }

    public abstract void setOutputPath(File outputPath);

    public abstract void setOnProgressCallback(OnProgressCallback<CompositionExporter> callback);

    public abstract void setOnCompletionCallback(OnEventCallback<CompositionExporter, String> callback);

    public abstract void setOnErrorCallback(OnEventCallback<CompositionExporter, Throwable> callback);

    public abstract void setShardMask(int mask);

    public abstract void start();

    public abstract void cancel();

    public abstract float getDuration();

}
