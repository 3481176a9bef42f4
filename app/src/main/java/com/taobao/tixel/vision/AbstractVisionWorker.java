package com.taobao.tixel.vision;

public abstract class AbstractVisionWorker extends VisionWorker {

    /**
     * The shown worker reports begin and end for each detection with the same pts, even when
     * detection fails.
     */
    public interface StatisticsCallback {
        /**
         * @param pts The PTS of the input frame.
         */
        void onDetectBegin(final long pts);

        /**
         * @param pts The PTS of the input frame.
         */
        void onDetectEnd(final long pts);
    }

    public final String secret;
    public final int mode;

    /**
     * @param info The creation info.
     */
    public AbstractVisionWorker(CreateInfo info) {
        secret = info.secret;
        mode = info.mode;
    }
}
