/*
 * Streams an HTTP GET response into the local file whose path the task supplies, and reports
 * start, progress, success, cancel and failure to an optional listener. download runs the whole
 * transfer on the calling thread. cancel only sets a flag, which the read loop checks between
 * chunks. The inner handler logs each event and forwards it to the listener when one is set,
 * reading the same destination path that the loop writes. Any earlier file at that path is removed
 * before the request starts.
 */
package me.ele.warlock.o2ohome.mist;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.ele.download.DownloadListener2;
import me.ele.download.DownloadTask2;

public class MistFileDownloader {
    private static final String TAG = "MistFileDownloader";
    /**
     * Chunk size for each read and write, so progress is recomputed once per chunk.
     */
    private static final int BUFFER_SIZE = 10 * 1024;
    /**
     * A non-static inner instance, so its notifications see this downloader's task and current
     * listener.
     */
    private DownloadHandler downloadHandler = new DownloadHandler();
    private DownloadTask2 downloadInfo;
    private DownloadListener2 downloadListener;

    /**
     * Set by cancel and checked once per chunk inside download, so a read already in progress
     * finishes before the loop reacts.
     */
    private boolean canceled;

    private static final int ERROR = 1;
    private static final int SUCCESS = 2;
    private static final int PROGRESS = 3;
    private static final int START = 4;

    public MistFileDownloader(DownloadTask2 downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setDownloadListener(DownloadListener2 downloadListener) {
        this.downloadListener = downloadListener;
    }

    private File getDownloadDestinationFile() {
        return new File(downloadInfo.getPath());
    }

    //must call it in child thread
    public void download() {
        InputStream in = null;
        FileOutputStream out = null;
        // Start is signalled before the old file is deleted and before the connection opens, so
        // onStart fires even when the URL later fails to parse or connect.
        downloadHandler.notifyStart();
        File destinationFile = getDownloadDestinationFile();
        // Clears any previous file at the path, so the existence check in notifyDownloaded
        // reflects only this run.
        deleteFile();
        try {
            URL u = new URL(downloadInfo.getUrl());
            HttpURLConnection con = (HttpURLConnection) u.openConnection();
            con.setRequestMethod("GET");
            con.setDoOutput(false);
            con.setConnectTimeout(10 * 1000);
            con.setReadTimeout(10 * 1000);
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("Accept-Encoding", "deflate");
            con.connect();

            //get file size
            long contentLength = con.getContentLength();
            Log.d(TAG, "file size " + contentLength);

            //get file data
            in = con.getInputStream();
            out = new FileOutputStream(destinationFile);

            byte[] tmp = new byte[BUFFER_SIZE];
            int nRead;
            long finishedByteCount = 0;
            int currentProgress = 0;
            while ((nRead = in.read(tmp)) != -1) {
                if (!canceled) {
                    finishedByteCount += nRead;
                    out.write(tmp, 0, nRead);
                    // The percentage of the declared length is truncated, so 1000 of 2000 bytes
                    // gives 50. The listener is called only when this integer changes.
                    int progress = (int) ((finishedByteCount * 100) / contentLength);
                    if (progress != currentProgress) {
                        currentProgress = progress;
                        downloadHandler.notifyProgress(currentProgress);
                    }
                } else {
                    // On cancel the partly written file is removed, and onCancel goes straight to
                    // the listener rather than through the handler, so it is not logged.
                    deleteFile();
                    if (downloadListener != null) {
                        downloadListener.onCancel();
                    }
                    break;
                }
            }
            // Reached both after a full read and after a cancel break. After a cancel the file was
            // just deleted, so the existence check inside notifyDownloaded does not call
            // onSuccess.
            downloadHandler.notifyDownloaded();
        } catch (Exception e) {
            e.printStackTrace();
            downloadHandler.notifyError(e);
        } finally {
            // The streams are closed whether the transfer finished, was canceled or threw. A close
            // failure is also reported through notifyError, even after a success callback.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                downloadHandler.notifyError(e);
            }
        }
    }

    private void deleteFile() {
        File file = getDownloadDestinationFile();
        if (file.exists()) {
            file.delete();
        }
    }

    public void cancel() {
        canceled = true;
    }

    private boolean isFileExist() {
        return getDownloadDestinationFile().exists();
    }

    /**
     * Logs each event and forwards it to the listener only when one is set.
     */
    private class DownloadHandler {

        public void notifyStart() {
            Log.e(TAG, "start download " + downloadInfo.getUrl());
            if (downloadListener != null) {
                downloadListener.onStart();
            }
        }

        public void notifyError(Exception e) {
            Log.e(TAG, "error " + e.getMessage());
            if (downloadListener != null) {
                downloadListener.onFailure(e);
            }
        }

        public void notifyDownloaded() {
            Log.d(TAG, "download success " + getDownloadDestinationFile());
            // onSuccess requires the file to exist at the destination path, not just that the loop
            // ended.
            if (isFileExist() && downloadListener != null) {
                downloadListener.onSuccess(getDownloadDestinationFile());
            }
        }

        public void notifyProgress(int progress) {
            Log.d(TAG, "download progress " + progress);
            if (downloadListener != null) {
                downloadListener.onProgressChanged(progress);
            }
        }
    }
}
