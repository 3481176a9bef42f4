/*
 * Builds a CursorLoader over the MediaStore Files table on external storage that returns image
 * rows with a size above zero, newest first by date taken. The rows can be limited to one bucket.
 * The selection string and its arguments are picked together from a bucket id: the all-buckets id
 * from MediaAlbums gives a query with one placeholder, and any other id gives a query with two
 * placeholders that also filters on bucket. newInstance builds a loader from a bucket id, and
 * updateLoaderByBucketId points an existing loader at another bucket by replacing both values, so
 * the placeholder count and the argument count always stay in step.
 */
package com.taobao.android.pissarro.album.loader;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.album.entities.MediaAlbums;

/**
 * For loading all images
 */
public class ImageCursorLoader extends CursorLoader {

	 private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Has two placeholders, media type first and then bucket id, in the same order as the array
     * built by getSelectionArgsByBucketId.
     */
    private static final String SELECTION_BY_BUCKET = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + MediaStore.MediaColumns.BUCKET_ID + "=?" + " AND "
			+ MediaStore.MediaColumns.SIZE + ">0";
	private static final String SELECTION = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND "+MediaStore.MediaColumns.SIZE+">0";

	/**
	 * Must be paired with getSelectionByBucket for the same id. For example, bucket "42" gives
	 * {image media type, "42"} for the two-placeholder query. The all-buckets id gives the shared
	 * one-element SELECTION_ARGS array. The equals call is made on the constant, so a null id does
	 * not throw here and falls through to the bucket form.
	 */
	public static String[] getSelectionArgsByBucketId(String bucketId) {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"114471")) {
			 return (String[])ipChange.ipc$dispatch("114471", new Object[]{bucketId});
		 }

		if (MediaAlbums.All_BUCKET_ID.equals(bucketId)) {
			return SELECTION_ARGS;
		}

		return new String[] { String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), bucketId };
	}

	/**
	 * The bucket-filtered string is returned for every id except the all-buckets one, so it needs
	 * the two-element arguments.
	 */
	public static String getSelectionByBucket(String bucketId) {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"114482")) {
			 return (String)ipChange.ipc$dispatch("114482", new Object[]{bucketId});
		 }

		if (MediaAlbums.All_BUCKET_ID.equals(bucketId)) {
			return SELECTION;
		}

		return SELECTION_BY_BUCKET;
	}

	/**
	 * One array instance is returned to every caller for the all-buckets case, so changing its
	 * contents would change the query for all loaders that share it.
	 */
	private static final String[] SELECTION_ARGS = {
			String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
	};
	private static final String SORT_ORDER_BY = MediaStore.MediaColumns.DATE_TAKEN + " DESC";
	private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
	/**
	 * Cursor column order: row id, file path, display name, MIME type, size.
	 */
	private static final String[] PROJECTION = {
			MediaStore.Files.FileColumns._ID,
			MediaStore.MediaColumns.DATA,
			MediaStore.MediaColumns.DISPLAY_NAME,
			MediaStore.MediaColumns.MIME_TYPE,
			MediaStore.MediaColumns.SIZE
	};

	public ImageCursorLoader(Context context, String selection, String[] args) {
		super(context, QUERY_URI, PROJECTION, selection, args, SORT_ORDER_BY);
	}

	/**
	 * Only replaces the query parameters. CursorLoader uses them on its next load, and this method
	 * does not start one itself.
	 */
	public void updateLoaderByBucketId(String bucketId) {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"114507")) {
			 ipChange.ipc$dispatch("114507", new Object[]{this,bucketId});
			 return;
		 }

		this.setSelection(getSelectionByBucket(bucketId));
		this.setSelectionArgs(getSelectionArgsByBucketId(bucketId));
	}

	/**
	 * Bucket id to loader in one step; selection and arguments come from the same id so they
	 * match.
	 */
	public static CursorLoader newInstance(Context context, String bucketId) {

		 IpChange ipChange = $ipChange;
		 if (AndroidInstantRuntime.support(ipChange,"114495")) {
			 return (CursorLoader)ipChange.ipc$dispatch("114495", new Object[]{context,bucketId});
		 }

		String selection = getSelectionByBucket(bucketId);
		String[] args = getSelectionArgsByBucketId(bucketId);

		return new ImageCursorLoader(context, selection, args);
	}

}
