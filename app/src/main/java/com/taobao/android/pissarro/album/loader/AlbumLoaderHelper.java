/*
 * Runs AlbumCursorLoader through the activity's LoaderManager under LOADER_ID and passes its
 * cursor and reset events on to a LoaderCallback. start must come first: it stores the callback
 * and calls initLoader, which creates the loader through onCreateLoader only when none exists
 * under that id and otherwise reuses it. The activity is held weakly, and callbacks are dropped
 * once it has been collected. destory tears the loader down and clears the callback.
 */
package com.taobao.android.pissarro.album.loader;

import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

public class AlbumLoaderHelper implements LoaderManager.LoaderCallbacks<Cursor> {
  private static transient /* synthetic */ IpChange $ipChange;
  public static final int LOADER_ID = 1;

  /**
   * Weak, so this helper does not keep the activity alive; it is checked before each callback.
   */
  private WeakReference<FragmentActivity> mWeakActivity;
  private LoaderCallback mLoaderCallback;
  private LoaderManager mLoaderManager;

  public AlbumLoaderHelper(FragmentActivity activity) {
    mWeakActivity = new WeakReference<>(activity);
    mLoaderManager = activity.getSupportLoaderManager();
  }

  public void start(LoaderCallback callback) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "114499")) {
      ipChange.ipc$dispatch("114499", new Object[] { this, callback });
      return;
    }
    mLoaderCallback = callback;
    mLoaderManager.initLoader(LOADER_ID, null, this);
  }

  public void destory() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "114443")) {
      ipChange.ipc$dispatch("114443", new Object[] { this });
      return;
    }
    // Destroying before clearing the callback lets a reset that the LoaderManager delivers during
    // destruction still reach it.
    mLoaderManager.destroyLoader(LOADER_ID);
    mLoaderCallback = null;
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "114455")) {
      return (Loader<Cursor>) ipChange.ipc$dispatch("114455", new Object[] { this, Integer.valueOf(id), args });
    }
    // Built from whatever activity the weak reference still holds at this moment.
    return new AlbumCursorLoader(mWeakActivity.get());
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "114480")) {
      ipChange.ipc$dispatch("114480", new Object[] { this, loader, cursor });
      return;
    }
    if (mWeakActivity.get() == null) {
      return;
    }
    // The merged cursor is handed on unchanged, with the All row first.
    mLoaderCallback.onLoadFinished(cursor);
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "114493")) {
      ipChange.ipc$dispatch("114493", new Object[] { this, loader });
      return;
    }
    if (mWeakActivity.get() == null) {
      return;
    }
    mLoaderCallback.onLoaderReset();
  }

  public interface LoaderCallback {
    void onLoadFinished(Cursor cursor);

    void onLoaderReset();
  }
}
