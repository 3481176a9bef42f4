/*
 * Runs the album query through the activity's LoaderManager under fixed ID 1 and passes each
 * resulting cursor to one LoaderCallback. Call start before any results are expected; destory ends
 * the loader and drops the callback.
 */
package com.taobao.taopai.business.image.album.loader;

import android.database.Cursor;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.lang.ref.WeakReference;

public class AlbumLoaderHelper implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final int LOADER_ID = 1;

    /**
     * A weak reference, so the helper does not keep a finished activity alive; once the activity
     * is collected, results are ignored.
     */
    private WeakReference<FragmentActivity> mWeakActivity;

    private LoaderManager mLoaderManager;

    private LoaderCallback mLoaderCallback;

    public AlbumLoaderHelper(FragmentActivity activity) {
        mWeakActivity = new WeakReference<>(activity);
        mLoaderManager = activity.getSupportLoaderManager();
    }

    public void start(LoaderCallback loaderCallback) {
        mLoaderCallback = loaderCallback;
        // If a loader with ID 1 already exists, initLoader reuses it and sends its last cursor
        // again instead of running a new query.
        mLoaderManager.initLoader(LOADER_ID, null, this);
    }

    public void destory() {
        mLoaderManager.destroyLoader(LOADER_ID);
        // The callback is cleared after the loader is destroyed, so later deliveries cannot reach
        // it.
        mLoaderCallback = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new AlbumCursorLoader(mWeakActivity.get());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // This check only looks at the activity; the callback is used as it is.
        if (mWeakActivity.get() == null) {
            return;
        }

        mLoaderCallback.onLoadFinished(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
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
