/*
 * Scans one file path with the media scanner and tells a listener when it is done. startScan
 * connects, the connected callback requests the scan with a null MIME type so the type comes from
 * the file extension, and the completion callback disconnects before notifying. The listener is
 * held weakly, so a collected listener is not called.
 */
package com.taobao.taopai.business.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.taobao.taopai.logging.Log;

import java.lang.ref.WeakReference;

public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

  public final String TAG = "TaoPai";

  private WeakReference<ScanListener> listener;
  private WeakReference<Context> mContext;
  private MediaScannerConnection mMs;
  private String mFile;

  public SingleMediaScanner(Context context, String filePath, ScanListener listener) {
    this.listener = new WeakReference<>(listener);
    mContext = new WeakReference<Context>(context);
    this.mFile = filePath;
    // The context passed in must still be alive here, and only its application context is kept by
    // the connection.
    mMs = new MediaScannerConnection(mContext.get().getApplicationContext(), this);
  }

  public interface ScanListener {

    void onScanFinish();

  }

  public void startScan() {
    if (null != mMs) {
      mMs.connect();
    }
  }

  @Override
  public void onMediaScannerConnected() {
    mMs.scanFile(mFile, null);
  }

  @Override
  public void onScanCompleted(String path, Uri uri) {
    mMs.disconnect();
    Log.d(TAG, "Media scan completed");
    if(listener != null && listener.get() != null){
      listener.get().onScanFinish();
    }
  }

}
