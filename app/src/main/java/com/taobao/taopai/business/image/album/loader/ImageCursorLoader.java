/*
 * Builds a CursorLoader over the external MediaStore files table that returns only image rows,
 * newest first by date taken. A bucket id picks the selection and its arguments: the all-albums id
 * drops the bucket filter and any other id adds it. A runtime flag decides whether zero-size files
 * are left out.
 */
package com.taobao.taopai.business.image.album.loader;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.taobao.taopai.business.image.album.entities.MediaAlbums;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.RuntimeConfiguration;

public class ImageCursorLoader extends CursorLoader {
    /**
     * This table holds every kind of media file, so each selection filters on MEDIA_TYPE.
     */
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.SIZE
    };

    // 加载图片的时候，不去加载大小为 0 的图片
    private static final String SELECTION = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " +
            MediaStore.Files.FileColumns.SIZE + ">0";

    /**
     * Same filter without the size check, chosen when the KEY_IMAGE_QUERY_NO_SIZE flag is on.
     */
    private static final String SELECTION_NO_SIZE = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";

    private static final String[] SELECTION_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
    };

    private static final String SORT_ORDER_BY = MediaStore.Files.FileColumns.DATE_TAKEN + " DESC";

    // 根据 bucketId 过滤数据来加载图片
    private static final String SELECTION_BY_BUCKET = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " +
            MediaStore.Files.FileColumns.BUCKET_ID + "=?" + " AND " + MediaStore.Files.FileColumns.SIZE + ">0";

    private static final String SELECTION_BY_BUCKET_NO_SIZE = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " +
            MediaStore.Files.FileColumns.BUCKET_ID + "=?";

    /**
     * Has to branch on the same test as getSelectionByBucket, so that the argument count matches
     * the placeholders: one for the all-albums selections, two for the bucket ones. For bucket id
     * "42" the args are the image media type followed by "42".
     */
    private static String[] getSelectionArgsByBucketId(String bucketId) {
        if (MediaAlbums.All_BUCKET_ID.equals(bucketId)) {
            return SELECTION_ARGS;
        }
        return new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), bucketId};
    }

    public static String getSelectionByBucket(Context context, String bucketId) {
        // The flag is read on every call, so a change applies to the next selection built.
        boolean noSize = OrangeUtil.getBoolean(context, RuntimeConfiguration.KEY_IMAGE_QUERY_NO_SIZE);
        if (MediaAlbums.All_BUCKET_ID.equals(bucketId)) {
            return noSize ? SELECTION_NO_SIZE: SELECTION;
        }

        return noSize? SELECTION_BY_BUCKET_NO_SIZE : SELECTION_BY_BUCKET;
    }

    public ImageCursorLoader(Context context, String selection, String[] selectionArgs) {
        super(context, QUERY_URI, PROJECTION, selection, selectionArgs, SORT_ORDER_BY);
    }


    /**
     * Only replaces the query fields. They take effect on the loader's next load.
     */
    public void updateLoaderByBucketId(String bucketId){
        setSelection(getSelectionByBucket(getContext(), bucketId));
        setSelectionArgs(getSelectionArgsByBucketId(bucketId));
    }

    /**
     * Selection and args come from the same bucket id, so their placeholder counts agree.
     */
    public static CursorLoader newInstance(Context context, String bucketId){
        return new ImageCursorLoader(context, getSelectionByBucket(context, bucketId), getSelectionArgsByBucketId(bucketId));
    }
}
