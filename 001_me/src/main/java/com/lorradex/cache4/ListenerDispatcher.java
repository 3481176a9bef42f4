/*
 * Delivers one download event to each registered listener, with a numeric type choosing which
 * IDownloadListener callback runs. The download info is passed along, and so is the error for
 * failure, retry and retry-delay events. Nothing is delivered unless enforce is true and the map
 * has entries. The loop walks a copy taken under the map's lock, so callbacks run without the lock
 * held.
 */
package com.lorradex.cache4;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.aidl.AbsDownloadListener;
import com.lorradex.aidl.DownloadListenerExtension;
import com.lorradex.aidl.IDownloadListener;
import com.lorradex.download.error.BaseException;
import com.lorradex.download4.DownloadInfo;
import com.lorradex.meta.VersionInfo;

@VersionInfo({0, 1, 49, 23})
public class ListenerDispatcher
{
  private static transient IpChange $ipChange;

  public static void dispatchToListeners(int type,
    SparseArray<IDownloadListener> listeners, boolean enforce,
    DownloadInfo holder, BaseException error)
  {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "213649"))
    {
      change.ipc$dispatch("213649", new Object[]{Integer.valueOf(type),
        listeners, Boolean.valueOf(enforce), holder, error});
      return;
    }

    // Any Throwable from a listener ends the loop. The remaining listeners in the copy miss this
    // event, and nothing reaches the caller.
    try
    {
      if (enforce && listeners != null && listeners.size() > 0)
      {

        SparseArray<IDownloadListener> newListeners = null;
        // Cloning while holding the listeners lock means adds or removes synchronized on the same
        // map cannot change the set being walked.
        synchronized (listeners)
        {
          newListeners = listeners.clone();

        }

        for (int i = 0, t = newListeners.size(); i < t; i++)
        {
          int key = newListeners.keyAt(i);
          IDownloadListener obj = newListeners.get(key);
          // Entries whose value is null are skipped.
          if (obj != null)
          {

            // Both -2 and -5 go to onPause. Type 11 reaches only DownloadListenerExtension
            // listeners and -7 only AbsDownloadListener ones, and any other value does nothing.
            switch (type)
            {
            case 1 :
            {
              obj.onPrepare(holder); // prepare
              break;
            }
            case -2 :
            case -5 :
              obj.onPause(holder); // onPause
              break;
            case 2 :
              obj.onStart(holder); // onStart
              break;
            case -4 :
              obj.onCanceled(holder); // onCanceled
              break;
            case -3 :
              obj.onSuccessed(holder); // onSuccessed
              break;
            case -1 :
              obj.onFailed(holder, error); // onFailed
              break;
            case 4 :
              obj.onProgress(holder); // onProgress
              break;
            case 5 :
              obj.onRetry(holder, error); // onRetry
              break;
            case 6 :
              obj.onFirstStart(holder); // onFirstStart
              break;
            case -6 :
              obj.onFirstSuccess(holder); // onFirstSuccess
              break;
            case 7 :
              obj.onRetryDelay(holder, error); // onRetryDelay
              break;
            case 11 :
              if (obj instanceof DownloadListenerExtension)
              {
                ((DownloadListenerExtension)obj).onExtension(holder);
              }
              break;
            case -7 :
              if (obj instanceof AbsDownloadListener)
              {
                ((AbsDownloadListener)obj).onIntercept(holder);
              }
              break;
            default :
              break;
            }

          }
        }
      }
    }
    catch (Throwable e)
    {
    }
  }
}
