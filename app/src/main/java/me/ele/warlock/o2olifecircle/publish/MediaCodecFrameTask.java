package me.ele.warlock.o2olifecircle.publish;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Takes the frames of a video at the given times, in microseconds, in the background, each
 * scaled so that its longer side is at most maxSize, and hands each one to the listener with its
 * index as it is ready. A frame that can't be read is skipped.
 */
class MediaCodecFrameTask extends AsyncTask<String, Bitmap, Boolean> {

    private final DefaultDataLocator locator;
    private final long[] frameTimes;
    private final int maxSize;
    private final TPMediaFrame.IListener listener;
    /**
     * The indices of the frames published and not yet handed on, in order.
     */
    private final Queue<Integer> published = new ConcurrentLinkedQueue<>();

    MediaCodecFrameTask(DefaultDataLocator locator, long[] frameTimes, int maxSize, TPMediaFrame.IListener listener) {
        this.locator = locator;
        this.frameTimes = frameTimes;
        this.maxSize = maxSize;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            MediaInterop.configure(retriever, locator);
            for (int i = 0; i < frameTimes.length && !isCancelled(); i++) {
                Bitmap frame = retriever.getFrameAtTime(frameTimes[i], MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                published.add(i);
                publishProgress(frame == null ? null : scale(frame));
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private Bitmap scale(Bitmap frame) {
        int longer = Math.max(frame.getWidth(), frame.getHeight());
        if (maxSize <= 0 || longer <= maxSize) {
            return frame;
        }
        float ratio = (float) maxSize / longer;
        return Bitmap.createScaledBitmap(frame,
                Math.max(1, Math.round(frame.getWidth() * ratio)),
                Math.max(1, Math.round(frame.getHeight() * ratio)), true);
    }

    @Override
    protected void onProgressUpdate(Bitmap... values) {
        Integer index = published.poll();
        if (listener != null && index != null && values[0] != null) {
            listener.onSuccess(index, values[0]);
        }
    }
}
