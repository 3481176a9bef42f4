/*
 * Unpacks a fetched zip file into a target directory on a background thread and reports the result
 * on the main thread through an UnZipListener. One lazily created instance routes every unzip
 * through a single lock, so concurrent requests extract one at a time even on the thread pool.
 */
package com.taobao.taopai.business.music.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.taobao.taopai.utils.TPFileUtils;

import java.io.File;
import java.io.IOException;

@SuppressLint("StaticFieldLeak")
public class UnZipManager {
    /**
     * Created lazily with double-checked locking; volatile publishes the fully built instance.
     */
    private static volatile UnZipManager instance;
    private final Object mLock = new Object();

    private UnZipManager(Context context) { }

    public static UnZipManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FileFetcher.class) {
                if (instance == null) {
                    instance = new UnZipManager(context);
                }
            }
        }
        return instance;
    }

    public void unZipFile(final FileFetcher.FetchEvent event, final File targetDir , final UnZipListener listener) {
        final File zipFile = event.file;
        // If the zip or the target directory is missing, it returns without calling the listener
        // at all.
        if (!zipFile.exists() || !targetDir.exists() ) {
            return ;
        }
        // THREAD_POOL_EXECUTOR lets the task start without waiting behind other AsyncTasks, but
        // mLock still serializes the extraction itself.
        new AsyncTask<Void, Void, UnZipEvent>() {
            @Override
            public UnZipEvent doInBackground(Void... voids) {
                File dir = null;
                // Because the lock is shared, two extractions never write at the same time, even
                // into the same directory.
                synchronized (mLock){
                    try {
                        dir = TPFileUtils.unzip(zipFile, targetDir, true);
                    } catch ( IOException ex) {
                        ex.printStackTrace();
                    }
                }
                // Success requires unzip to return an existing directory. An IOException or any
                // other result gives an event whose fields are both null.
                if (dir != null && dir.exists() && dir.isDirectory()) {
                    return new UnZipEvent(dir, event.url);
                }
                return new UnZipEvent(null, null);
            }

            @Override
            protected void onPostExecute(UnZipEvent event) {
                if (listener == null) {
                    return;
                }
                // onPostExecute runs on the main thread, and a null targetDir is the only signal
                // that extraction failed.
                if (event.targetDir == null ) {  //说明解压缩失败
                    listener.UnZipFailure(event);
                }else{
                    listener.UnZipSuccess(event);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public interface UnZipListener {
        void UnZipSuccess(UnZipEvent event);
        void UnZipFailure(UnZipEvent event);
    }

    public static class UnZipEvent {

        public File targetDir;
        public String url;

        public UnZipEvent(File targetDir, String url) {
            this.targetDir = targetDir;
            this.url = url;
        }
    }
}
