/*
 * Compresses a list of picked images in parallel and reports them all together once every one is
 * done. Each source gets its list index as its sequence and runs as a CompressTask on a shared
 * pool. Each result is collected on completion, and the last one to arrive sorts the list, calls
 * the listener and may close the progress dialog shown at the start. In artwork mode the paths are
 * handed back at once with no compression.
 */
package com.taobao.android.pissarro.task;

import android.app.Activity;
import android.content.Context;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.util.Collections;
import com.taobao.android.pissarro.view.ProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.ele.base.log.LogUtil2;

public class CompressTaskManager {
    public interface OnCompressListener {
        void onComplete(List<Image> path);
    }

    /**
     * Shared by every manager; because the queue is unbounded, tasks beyond the four core threads
     * wait in it.
     */
    static final ExecutorService mExecutor = new ThreadPoolExecutor(
            4,
            200,
            10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory("pissarro-compressmanger-pool"));
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private Object mLockObj = new Object();

    public CompressTaskManager(Context context) {
        mContext = context;
        mProgressDialog = new ProgressDialog(mContext);
    }

    /**
     * An empty source list returns without calling the listener or showing the dialog.
     */
    public void startCompress(final List<MediaImage> sources, final OnCompressListener onCompressListener) {
        if (Collections.isEmpty(sources)) {
            return;
        }

        final List<Image> compressed = new ArrayList<>();

        // Artwork mode calls the listener synchronously on the caller's thread, with images that
        // have no sequence set.
        if (Pissarro.instance().isArtwork()) {
            for (MediaImage image : sources) {
                Image i = new Image();
                i.setPath(image.getPath());
                compressed.add(i);
            }
            onCompressListener.onComplete(compressed);
            LogUtil2.info(Pissarro.TAG, "artwork mode = " + compressed);
            return;
        }

        mProgressDialog.show();
        final int sourceCount = sources.size();
        for (int i = 0; i < sources.size(); i++) {
            final MediaImage mediaImage = sources.get(i);
            mediaImage.setSequence(i);
            new CompressTask(mContext) {
                @Override
                protected void onPostExecute(Image path) {
                    super.onPostExecute(path);
                    // Guards the shared list so that the size check and the final delivery happen
                    // once, for the result that completes the set.
                    synchronized (mLockObj) {
                        compressed.add(path);
                        if (compressed.size() == sourceCount) {
                            java.util.Collections.sort(compressed);
                            onCompressListener.onComplete(compressed);
                            // The dialog is dismissed only for an Activity context that is not
                            // finishing; otherwise it stays shown.
                            if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                                dismissProgressDialog();
                            }
                        }
                    }
                }
            }.executeOnExecutor(mExecutor, mediaImage);
        }
    }

    private void dismissProgressDialog() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
