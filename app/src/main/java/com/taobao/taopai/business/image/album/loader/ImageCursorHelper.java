/*
 * Loads the images of one album bucket through LoaderManager, turns each cursor row into a
 * MediaImage, and hands the list to a LoaderCallback. The first load is started with start.
 * restart switches the bucket by updating the existing ImageCursorLoader and restarting it. An
 * optional cap limits how many rows are converted. existFilter separately drops images whose
 * content can no longer be opened.
 */
package com.taobao.taopai.business.image.album.loader;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.taobao.taopai.business.image.album.entities.MediaAlbums;
import com.taobao.taopai.business.image.edit.entities.MediaImage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageCursorHelper implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final int IMAGE_LOADER_ID = 201;

    public static final int IMAGE_SIZE_NO_LIMIT = -1;

    private static final String TAG = "ImageCursor";

    private WeakReference<Activity> mWeakActivity;

    private LoaderManager mLoaderManager;

    private LoaderCallback mLoaderCallback;

    /**
     * IMAGE_SIZE_NO_LIMIT (-1) means no cap. Any other value is the largest number of images
     * delivered per load, so 0 yields an empty list.
     */
    private int mMaxImageSize = IMAGE_SIZE_NO_LIMIT;

    /**
     * Set in onCreateLoader and compared in restart to skip reloading the bucket already shown.
     */
    private String mCurrentBucketId;

    public ImageCursorHelper(FragmentActivity activity, LoaderCallback loaderCallback) {
        mWeakActivity = new WeakReference<>(activity);
        mLoaderCallback = loaderCallback;
        mLoaderManager = activity.getSupportLoaderManager();
    }

    public void setMaxImageSize(int maxImageSize) {
        mMaxImageSize = maxImageSize;
    }

    public void start(Bundle args) {
        start(args, IMAGE_LOADER_ID);
    }

    public void start(Bundle args, int loaderId) {
        mLoaderManager.initLoader(loaderId, args, this);
    }

    public void restart(Bundle args) {
        String bucketId = getBucketId(args);
        // The match ignores case, and an empty id never counts as a match.
        if (!TextUtils.isEmpty(bucketId) && bucketId.equalsIgnoreCase(mCurrentBucketId)) {
            return;
        }
        ((ImageCursorLoader)mLoaderManager.<Cursor>getLoader(IMAGE_LOADER_ID)).updateLoaderByBucketId(bucketId);
        // restart always uses IMAGE_LOADER_ID, even when start was given a different loader ID.
        mLoaderManager.restartLoader(IMAGE_LOADER_ID, args, this);
    }

    public void destory() {
        destory(IMAGE_LOADER_ID);
    }

    public void destory(int loaderId) {
        mLoaderManager.destroyLoader(loaderId);
        mLoaderCallback = null;
    }

    private String getBucketId(Bundle args) {
        // Both a missing Bundle and a missing "ALBUM" parcelable fall back to All_BUCKET_ID.
        if (args == null) {
            return MediaAlbums.All_BUCKET_ID;
        }

        MediaAlbums albums = args.getParcelable("ALBUM");

        if (albums == null) {
            return MediaAlbums.All_BUCKET_ID;
        } else {
            return albums.getBucketId();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        mCurrentBucketId = getBucketId(args);

        return ImageCursorLoader.newInstance(mWeakActivity.get(), mCurrentBucketId);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (mWeakActivity.get() == null) {
            return;
        }

        if (data == null) {
            return;
        }

        // The same cursor can be delivered again after an earlier pass, so it is rewound to before
        // the first row.
        data.moveToPosition(-1);

        List<MediaImage> images = new ArrayList<>();
        // moveToNext runs before the cap check. With a cap of 2 and 5 rows, i takes the values 0
        // and 1 and two images are added; at i = 2 the cap stops the loop, leaving one row read
        // but not converted.
        for (int i = 0; data.moveToNext() && !hasReachedMaxImageSize(i); i++) {
            images.add(MediaImage.valueOf(data));
        }

        // The callback is null after destory, so results that arrive late are dropped.
        if (mLoaderCallback != null) {
            mLoaderCallback.onLoadFinished(images);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (mWeakActivity.get() == null) {
            return;
        }

        mLoaderCallback.onLoaderReset();
    }

    private boolean hasReachedMaxImageSize(int size) {
        if (mMaxImageSize == IMAGE_SIZE_NO_LIMIT) {
            return false;
        }
        // Returns true once size reaches or passes the cap, for example 3 against a cap of 3.
        return size < mMaxImageSize ? false : true;
    }

    /**
     * Changes the given list in place and returns that same list; a null context leaves it
     * untouched.
     */
    public List<MediaImage> existFilter(Context context, List<MediaImage> mediaImageList) {
        if (context == null) {
            return mediaImageList;
        }
        ContentResolver resolver = context.getContentResolver();
        for (Iterator<MediaImage> iterator = mediaImageList.iterator();
             iterator.hasNext(); ) {
            MediaImage mediaImage = iterator.next();
            try {
                // Opening each regular path for reading checks that the content still resolves. A
                // null descriptor or a FileNotFoundException removes the entry through the
                // iterator, which avoids a ConcurrentModificationException.
                AssetFileDescriptor afd = resolver.openAssetFileDescriptor(Uri.parse(mediaImage.getRegularPath()), "r");
                if (afd == null) {
                    iterator.remove();
                    continue;
                }
                try {
                    afd.close();
                } catch (IOException e) {
                    // the file exists; a failed close does not matter here
                }
            } catch (FileNotFoundException e) {
                iterator.remove();
            }
        }
        return mediaImageList;
    }

    public interface LoaderCallback {

        void onLoadFinished(List<MediaImage> images);

        void onLoaderReset();
    }
}
