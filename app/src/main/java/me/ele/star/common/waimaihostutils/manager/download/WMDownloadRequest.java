/*
 * Holds one download's settings (http or https URI, destination path, extra headers, listener and
 * interceptor) plus state filled in by WMDownloadManager: an id, a manager back-reference and a
 * cancel flag. Setters return this so calls can be chained. The constructor rejects a null URI or
 * any scheme other than "http" and "https". cancel only sets the flag, while finish asks the
 * manager to drop the request from its registry.
 */
package me.ele.star.common.waimaihostutils.manager.download;

import android.net.Uri;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.HashMap;

/**
 * WMDownloadRequest represents a download request.
 */

public class WMDownloadRequest {


    /**
     * Destination download path.
     */
    public String mDestinationPath;

    /**
     * Download uri.
     */
    public Uri mUri;

    /**
     * unique identifier.
     */
    public int mDownloadId;

    /**
     * download listener
     */
    public WMDownloadListener mDownloadListener;

    /**
     * Optional hooks; null unless setDownloadInterceptor is called.
     */
    public WMDownloadInterceptorInThread mDownloadInterceptor;

    /**
     * download manager
     */
    public WMDownloadManager mDownloadManager;


    /**
     * Extra headers, created empty by the constructor; addCustomHeader puts into it and
     * getCustomHeaders returns this same map.
     */
    public HashMap<String, String> mCustomHeader;

    /**
     * Set true by cancel; nothing here sets it back to false.
     */
    public boolean mCancelled = false;

    /**
     * Throws NullPointerException for a null URI, and IllegalArgumentException for a missing
     * scheme or any scheme other than exactly "http" or "https". String.equals is case-sensitive,
     * so a scheme of "HTTP" fails, as does "ftp".
     */
    public WMDownloadRequest(Uri uri) {
        InstantFixClassMap.get(14040, 69401);
        if (uri == null) {
            throw new NullPointerException("Download URI is null");
        }

        String scheme = uri.getScheme();
        if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
        }
        mCustomHeader = new HashMap<>();
        mUri = uri;
    }

    /**
     * Returns the live map, not a copy, so changes made through it alter this request's headers.
     */
    public HashMap<String, String> getCustomHeaders() {
        IncrementalChange change = InstantFixClassMap.get(14040, 69402);
        if (change != null) {
            return (HashMap<String, String>) change._access$dispatch(69402, this);
        } else {
            return mCustomHeader;
        }
    }

    /**
     * A repeated key replaces its earlier value.
     */
    public WMDownloadRequest addCustomHeader(String key, String value) {
        IncrementalChange change = InstantFixClassMap.get(14040, 69403);
        if (change != null) {
            return (WMDownloadRequest) change._access$dispatch(69403, this, key, value);
        } else {
            mCustomHeader.put(key, value);
            return this;
        }
    }

    /**
     * Get a WMDownloadListener instance.
     *
     * @return WMDownloadListener instance
     */
    public WMDownloadListener getDownloadListener() {
        IncrementalChange change = InstantFixClassMap.get(14040, 69404);
        if (change != null) {
            return (WMDownloadListener) change._access$dispatch(69404, this);
        } else {
            return mDownloadListener;
        }
    }


    /**
     * Set a WMDownloadListener to observe a download.
     *
     * @param downloadListener
     */
    public WMDownloadRequest setDownloadListener(WMDownloadListener downloadListener) {
        IncrementalChange change = InstantFixClassMap.get(14040, 69405);
        if (change != null) {
            return (WMDownloadRequest) change._access$dispatch(69405, this, downloadListener);
        } else {
            mDownloadListener = downloadListener;
            return this;
        }
    }

    public WMDownloadInterceptorInThread getDownloadInterceptor() {
        IncrementalChange change = InstantFixClassMap.get(14040, 69406);
        if (change != null) {
            return (WMDownloadInterceptorInThread) change._access$dispatch(69406, this);
        } else {
            return mDownloadInterceptor;
        }
    }


    public WMDownloadRequest setDownloadInterceptor(WMDownloadInterceptorInThread mDownloadInterceptor) {
        IncrementalChange change = InstantFixClassMap.get(14040, 69407);
        if (change != null) {
            return (WMDownloadRequest) change._access$dispatch(69407, this, mDownloadInterceptor);
        } else {
            this.mDownloadInterceptor = mDownloadInterceptor;
            return this;
        }
    }

    /**
     * Get the download uri.
     *
     * @return download uri
     */
    public Uri getUri() {
        IncrementalChange change = InstantFixClassMap.get(14040, 69408);
        if (change != null) {
            return (Uri) change._access$dispatch(69408, this);
        } else {
            return mUri;
        }
    }

    /**
     * Stores the URI as given, without the constructor's null and scheme checks.
     */
    public WMDownloadRequest setUri(Uri mUri) {
        IncrementalChange change = InstantFixClassMap.get(14040, 69409);
        if (change != null) {
            return (WMDownloadRequest) change._access$dispatch(69409, this, mUri);
        } else {
            this.mUri = mUri;
            return this;
        }
    }

    /**
     * Get the destination download path.
     *
     * @return the destination download path
     */
    public String getDestinationPath() {
        IncrementalChange change = InstantFixClassMap.get(14040, 69410);
        if (change != null) {
            return (String) change._access$dispatch(69410, this);
        } else {
            return mDestinationPath;
        }

    }


    /**
     * Set the destination download path.
     *
     * @param downloadPath
     */
    public WMDownloadRequest setDestinationPath(String downloadPath) {
        IncrementalChange change = InstantFixClassMap.get(14040, 69411);
        if (change != null) {
            return (WMDownloadRequest) change._access$dispatch(69411, this, downloadPath);
        } else {
            mDestinationPath = downloadPath;
            return this;
        }
    }


    /**
     * 0 until WMDownloadManager.addRequest assigns an id; being final, subclasses cannot override
     * it.
     */
    public final int getDownloadId() {
        IncrementalChange change = InstantFixClassMap.get(14040, 69412);
        if (change != null) {
            return ((Number) change._access$dispatch(69412, this)).intValue();
        } else {
            return mDownloadId;
        }
    }

    public final void setDownloadId(int downloadId) {
        IncrementalChange change = InstantFixClassMap.get(14040, 69413);
        if (change != null) {
            change._access$dispatch(69413, this, new Integer(downloadId));
        } else {
            mDownloadId = downloadId;
        }
    }

    /**
     * Only sets mCancelled; the request neither leaves the manager's registry nor notifies its
     * listener.
     */
    public void cancel() {
        IncrementalChange change = InstantFixClassMap.get(14040, 69414);
        if (change != null) {
            change._access$dispatch(69414, this);
        } else {
            mCancelled = true;
        }
    }

    public boolean isCancelled() {
        IncrementalChange change = InstantFixClassMap.get(14040, 69415);
        if (change != null) {
            return ((Boolean) change._access$dispatch(69415, this)).booleanValue();
        } else {
            return mCancelled;
        }
    }

    /**
     * Filled in by WMDownloadManager.addRequest; finish relies on it.
     */
    public void setDownloadManager(WMDownloadManager downloadManager) {
        IncrementalChange change = InstantFixClassMap.get(14040, 69416);
        if (change != null) {
            change._access$dispatch(69416, this, downloadManager);
        } else {
            mDownloadManager = downloadManager;
        }
    }

    /**
     * release current request from download queue
     */
    public void finish() {
        // Before addRequest there is no manager and this does nothing; otherwise the manager's
        // 1-or-0 result is ignored.
        IncrementalChange change = InstantFixClassMap.get(14040, 69417);
        if (change != null) {
            change._access$dispatch(69417, this);
        } else {
            if (mDownloadManager != null) {
                mDownloadManager.finish(this);
            }
        }
    }
}
