/*
 * Loads the images of one album through ImageCursorLoader and hands them on as a list of
 * MediaImage, leaving out HEIC and HEIF items. The album comes from a MediaAlbums parcelable
 * stored under "ALBUM" in the loader args; with no bundle or no album, All_BUCKET_ID is used.
 * start creates or reuses the loader, and restart points the existing loader at another bucket and
 * reloads it. onCreateLoader records the current bucket so that restart can skip reloading the
 * same album.
 */
package com.taobao.android.pissarro.album.loader;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.album.entities.MediaAlbums;
import com.taobao.android.pissarro.album.entities.MediaImage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageCursorHelper implements LoaderManager.LoaderCallbacks<Cursor> {
  private static transient /* synthetic */ IpChange $ipChange;
  public static final int IMAGE_LOADER_ID = 201;
  private WeakReference<Activity> mWeakActivity;
  private LoaderCallback mLoaderCallback;
  private LoaderManager mLoaderManager;

  /**
   * Bucket id of the album the loader was last created for.
   */
  private String mCurrentBucketId;
  /**
   * Mime types that isHeif filters out; they are matched exactly and case-sensitively, so each of
   * the sequence entries matches only its bare string.
   */
  private static final String MIMETYPE_IMAGE_HEIC = "image/heic";
  private static final String MIMETYPE_IMAGE_HEIC_SEQUENCE = "heic-sequence";
  private static final String MIMETYPE_IMAGE_HEIF = "image/heif";
  private static final String MIMETYPE_IMAGE_HEIF_SEQUENCE = "heif-sequence";

  public ImageCursorHelper(FragmentActivity activity, LoaderCallback loaderCallback) {
    mWeakActivity = new WeakReference<>(activity);
    mLoaderCallback = loaderCallback;
    mLoaderManager = activity.getSupportLoaderManager();
  }

  public void start(Bundle args) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "114576")) {
      ipChange.ipc$dispatch("114576", new Object[] { this, args });
      return;
    }
    start(args, IMAGE_LOADER_ID);
  }

  /**
   * initLoader reuses a loader already registered under loaderId, keeping its bucket, and
   * otherwise creates one through onCreateLoader.
   */
  public void start(Bundle args, int loaderId) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "114598")) {
      ipChange.ipc$dispatch("114598", new Object[] { this, args, Integer.valueOf(loaderId)});
      return;
    }
    mLoaderManager.initLoader(loaderId, args, this);
  }

  public void restart(Bundle args) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "114566")) {
      ipChange.ipc$dispatch("114566", new Object[] { this, args });
      return;
    }
    String bucketId = getBucketId(args);
    
    //Avoid Loader from restarting when switching album to the same bucketID
    if (!TextUtils.isEmpty(bucketId) && bucketId.equalsIgnoreCase(mCurrentBucketId)) {
      return;
    }

    // Needs the loader that start created under IMAGE_LOADER_ID; a loader started under another id
    // is not touched here.
    ImageCursorLoader loader = (ImageCursorLoader)mLoaderManager.<Cursor>getLoader(IMAGE_LOADER_ID);
    // The existing loader is pointed at the new bucket before restartLoader, which calls
    // onCreateLoader again and so updates mCurrentBucketId.
    loader.updateLoaderByBucketId(bucketId);
    mLoaderManager.restartLoader(IMAGE_LOADER_ID, args, this);
  }

  public void destory() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "114463")) {
      ipChange.ipc$dispatch("114463", new Object[] { this });
      return;
    }
    destory(IMAGE_LOADER_ID);
  }

  public void destory(int loaderId) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "114481")) {
      ipChange.ipc$dispatch("114481", new Object[] { this, Integer.valueOf(loaderId) });
      return;
    }
    // Destroying first lets a reset delivered during destruction still reach the callback before
    // it is cleared.
    mLoaderManager.destroyLoader(loaderId);
    mLoaderCallback = null;
  }

  /**
   * Returns All_BUCKET_ID when the bundle or its ALBUM entry is missing; otherwise the entry is
   * cast to MediaAlbums, so it must hold that type.
   */
  private String getBucketId(Bundle bundle) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "114492")) {
      return (String) ipChange.ipc$dispatch("114492", new Object[] { this, bundle});
    }
    if (bundle == null) {
      return MediaAlbums.All_BUCKET_ID;
    }
    Parcelable parcelable = bundle.getParcelable("ALBUM");
    if (parcelable == null) {
      return MediaAlbums.All_BUCKET_ID;
    }
    String bucketId = ((MediaAlbums) parcelable).getBucketId();
    return bucketId;
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "114524")) {
      return (Loader<Cursor>) ipChange.ipc$dispatch("114524", new Object[] { this, Integer.valueOf(id), args });
    }
    // The only place mCurrentBucketId is set, so it tracks the bucket of the loader last created,
    // whether by start or by restart.
    mCurrentBucketId = getBucketId(args);
    return ImageCursorLoader.newInstance(mWeakActivity.get(), mCurrentBucketId);
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "114541")) {
      ipChange.ipc$dispatch("114541", new Object[] { this, loader, data});
      return;
    }
    // A null cursor produces no callback at all, rather than an empty list.
    if (mWeakActivity.get() == null || data == null) {
      return;
    }
    // Rewinds to before the first row, because a cursor delivered again may have been left at its
    // end by an earlier pass; without this the loop could see no rows.
    data.moveToPosition(-1);
    List<MediaImage> imageList = new ArrayList<>();
    while (data.moveToNext()) {
      MediaImage item = MediaImage.valueOf(data);
      // HEIC and HEIF items are left out, so the list keeps cursor order minus those rows.
      if(isHeif(item.getMimeType())){
        continue;
      }
      imageList.add(item);
    }

    mLoaderCallback.onLoadFinished(imageList);
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "114557")) {
      ipChange.ipc$dispatch("114557", new Object[] { this, loader});
      return;
    }
    if (mWeakActivity.get() == null) {
      return;
    }
    mLoaderCallback.onLoaderReset();
  }

  private static boolean isHeif(String mimeType) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "114501")) {
      return ((Boolean) ipChange.ipc$dispatch("114501", new Object[] { mimeType})).booleanValue();
    }
    // A missing mime type counts as not HEIF, so the item is kept.
    if(mimeType == null) {
      return false;
    }
    switch (mimeType) {
      case MIMETYPE_IMAGE_HEIC:
      case MIMETYPE_IMAGE_HEIF:
      case MIMETYPE_IMAGE_HEIC_SEQUENCE:
      case MIMETYPE_IMAGE_HEIF_SEQUENCE:
        return true;
      default:
    }
    return false;
  }

  public interface LoaderCallback {
    void onLoadFinished(List<MediaImage> imageList);

    void onLoaderReset();
  }
}
