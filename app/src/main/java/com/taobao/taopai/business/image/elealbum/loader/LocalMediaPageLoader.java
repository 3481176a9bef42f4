/*
 * Queries the device media store for images and videos that pass the shared
 * PictureSelectionConfig, either as per-folder summaries or as pages of items. loadAllMedia groups
 * rows by bucket id into LocalMediaFolder entries with a count and a cover, then puts a synthetic
 * all-media folder with bucket id -1 at the front. loadPageMediaData fetches one page of a bucket,
 * or of everything for -1, and turns each row into a LocalMedia plus, for images, a MediaImage.
 * Both run their query inside an RxjavaTask and report through an OnQueryDataResultListener. When
 * SdkVersionUtils.checkedAndroid_Q() is true, paths are content URIs built from row ids instead of
 * the DATA column.
 */
package com.taobao.taopai.business.image.elealbum.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.elealbum.PictureSelectionConfig;
import com.taobao.taopai.business.image.elealbum.RxjavaTask;
import com.taobao.taopai.business.image.elealbum.SimpleTask;
import com.taobao.taopai.business.image.elealbum.entities.LocalMedia;
import com.taobao.taopai.business.image.elealbum.entities.LocalMediaFolder;
import com.taobao.taopai.business.image.elealbum.entities.MediaData;
import com.taobao.taopai.business.image.elealbum.listener.OnQueryDataResultListener;
import com.taobao.taopai.business.image.elealbum.utils.PictureMimeType;
import com.taobao.taopai.business.image.elealbum.utils.SdkVersionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import me.ele.base.log.AppLogger;

import p.r.o.x.y.PrivacyApi;

public class LocalMediaPageLoader {

    private static final String COLUMN_BUCKET_DISPLAY_NAME = "bucket_display_name";
    private static final String COLUMN_BUCKET_ID = "bucket_id";
    private static final String COLUMN_COUNT = "count";
    public static final String TAG = "LocalMediaPageLoader";
    /**
     * Singleton created on the first getInstance call and returned unchanged afterwards.
     */
    private static LocalMediaPageLoader instance;
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    private Context mContext;
    private PictureSelectionConfig config;
    /**
     * Highest _id first. The Q branch of loadAllMedia depends on this, because the first row it
     * meets for a bucket becomes that folder's cover.
     */
    private static final String ORDER_BY = MediaStore.Files.FileColumns._ID + " DESC";
    /**
     * The parenthesis opened here is left unclosed on purpose; it pairs with the provider's own
     * wrapping of the selection.
     */
    private static final String GROUP_BY_BUCKET_Id = " GROUP BY (" + COLUMN_BUCKET_ID;
    /**
     * Has no DATA or COUNT column: the Q branch counts buckets in memory and builds cover URIs
     * from _ID.
     */
    private static final String[] PROJECTION_29 = {
            MediaStore.Files.FileColumns._ID,
            COLUMN_BUCKET_ID,
            COLUMN_BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE};
    /**
     * COUNT(*) together with the GROUP BY appended to the selection gives one row per bucket with
     * its item count.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            COLUMN_BUCKET_ID,
            COLUMN_BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            "COUNT(*) AS " + COLUMN_COUNT};
    /**
     * loadPageMediaData reads columns through PROJECTION_PAGE[0] to [9], so reordering this array
     * changes which value lands in which variable.
     */
    private static final String[] PROJECTION_PAGE = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.Files.FileColumns.DURATION,
            MediaStore.MediaColumns.SIZE,
            COLUMN_BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DISPLAY_NAME,
            COLUMN_BUCKET_ID
    };
    private static final String NOT_GIF = "!='image/gif'" + " AND "
            + MediaStore.Files.FileColumns.MIME_TYPE + "!='image/*'";

    private static final String NOT_GIF_UNKNOWN = "!='image/*'";
    /**
     * Fills the two ? placeholders of the all-media selections in order: the image media type
     * first, then the video media type.
     */
    private static final String[] SELECTION_ALL_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
    };

    /**
     * Keeps the application context rather than the caller's context, so the long-lived instance
     * does not hold on to whatever context was passed in.
     */
    public static LocalMediaPageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalMediaPageLoader.class) {
                instance = new LocalMediaPageLoader(context.getApplicationContext());
            }
        }
        return instance;
    }

    private LocalMediaPageLoader(Context mContext) {
        this.mContext = mContext;
        // The config is fetched once here and read by every later query and filter.
        this.config = PictureSelectionConfig.getInstance();
    }

    /**
     * Builds the folder list on the task and reports it with page 1 and no further pages. A null
     * cursor or any exception yields an empty list instead of the folder list.
     */
    public void loadAllMedia(final OnQueryDataResultListener<List<LocalMediaFolder>> listener) {
        RxjavaTask<List<LocalMediaFolder>> rxjavaTask = new RxjavaTask<>(new SimpleTask<List<LocalMediaFolder>>() {
            @Override
            public List<LocalMediaFolder> doInBackground() {
                Cursor data = null;
                try {
                    data = PrivacyApi.query(mContext.getContentResolver(), QUERY_URI,
                            SdkVersionUtils.checkedAndroid_Q() ? PROJECTION_29 : PROJECTION,
                            getSelection(), getSelectionArgs(), ORDER_BY);
                    if (data != null) {
                        int count = data.getCount();
                        List<LocalMediaFolder> result = new ArrayList<>();
                        int totalCount = 0;
                        // With no rows, both branches are skipped and the result holds only the
                        // all-media folder, with a count of 0 and no cover.
                        if (count > 0) {
                            if (SdkVersionUtils.checkedAndroid_Q()) {
                                // First pass: count the rows per bucket, because the Q projection
                                // has no COUNT column. For example, three rows with bucket id 7
                                // leave 7 mapped to 3.
                                Map<Long, Integer> countMap = new HashMap<>();
                                while (data.moveToNext()) {
                                    Long bucketId = data.getLong(data.getColumnIndex(COLUMN_BUCKET_ID));
                                    Integer countId = countMap.get(bucketId);
                                    countMap.put(bucketId, null == countId ? 1 : ++countId);
                                }
                                // Second pass from the first row: one folder is created for each
                                // bucket, the first time its id appears.
                                if (data.moveToFirst()) {
                                    Set<Long> idSet = new HashSet<>();
                                    do {
                                        Long bucketId = data.getLong(data.getColumnIndex(COLUMN_BUCKET_ID));
                                        // Inside a do-while, continue jumps to the moveToNext()
                                        // condition, so the cursor still advances past repeated
                                        // buckets.
                                        if (idSet.contains(bucketId)) {
                                            continue;
                                        }
                                        LocalMediaFolder folder = new LocalMediaFolder();
                                        String name = data.getString(data.getColumnIndex(COLUMN_BUCKET_DISPLAY_NAME));
                                        Integer countId = countMap.get(bucketId);
                                        long id = data.getLong(data.getColumnIndex(MediaStore.Files.FileColumns._ID));
                                        folder.setBucketId(bucketId);
                                        folder.setName(name);
                                        folder.setImageNum(countId);
                                        // Because of ORDER_BY, this row has the highest _id in its
                                        // bucket, and its content URI becomes the cover.
                                        folder.setFirstImagePath(getRealPathAndroid_Q(id));
                                        result.add(folder);
                                        totalCount += countId;
                                        idSet.add(bucketId);
                                    } while (data.moveToNext());
                                }

                            } else {
                                // Before Q, the GROUP BY in the selection has already collapsed
                                // each bucket into one row that carries its COUNT and a DATA path.
                                data.moveToFirst();
                                do {
                                    LocalMediaFolder folder = new LocalMediaFolder();
                                    long id = data.getLong(data.getColumnIndex(COLUMN_BUCKET_ID));
                                    String name = data.getString(data.getColumnIndex(COLUMN_BUCKET_DISPLAY_NAME));
                                    int count1 = data.getInt(data.getColumnIndex(COLUMN_COUNT));
                                    folder.setBucketId(id);
                                    folder.setFirstImagePath(data.getString(data.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
                                    folder.setName(name);
                                    folder.setImageNum(count1);
                                    result.add(folder);
                                    totalCount += count1;
                                } while (data.moveToNext());
                            }
                        }
                        // Synthetic folder standing for all media. Bucket id -1 is the value
                        // getPageSelection and getPageSelectionArgs treat as "no bucket filter".
                        LocalMediaFolder folder = new LocalMediaFolder();
                        folder.setImageNum(totalCount);
                        folder.setChecked(true);
                        folder.setBucketId(-1L);
                        // Rewinds the cursor after the loops above; the first row's URI or DATA
                        // path becomes the cover.
                        if (data.moveToFirst()) {
                            folder.setFirstImagePath(SdkVersionUtils.checkedAndroid_Q() ? getFirstUri(data) : getFirstUrl(data));
                        }
                        folder.setName("最近项目");
                        folder.setCameraFolder(true);
                        // Inserted at index 0, so it comes before every real bucket and is the one
                        // marked checked.
                        result.add(0, folder);
                        return result;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.logError(TAG, e.getMessage());
                } finally {
                    if (data != null && !data.isClosed()) {
                        data.close();
                    }
                }
                return new ArrayList<>();
            }

            @Override
            public void onSuccess(List<LocalMediaFolder> result) {
                if (listener != null && result != null) {
                    // Folders arrive in a single batch, so the page is reported as 1 and the
                    // has-more flag as false.
                    listener.onComplete(result, 1, false);
                }
            }
        });
        rxjavaTask.load();
    }

    /**
     * Uses config.pageSize both as the row limit and as the step used to compute the offset.
     */
    public void loadPageMediaData(final long bucketId,
                                  final int page,
                                  final OnQueryDataResultListener<MediaData> listener) {
        loadPageMediaData(bucketId, page, config.pageSize, config.pageSize, listener);
    }

    /**
     * page is 1-based, and -1 loads the whole selection without any limit. A null result, from a
     * null cursor or an exception, never reaches the listener.
     */
    public void loadPageMediaData(final long bucketId,
                                  final int page,
                                  final int limit,
                                  final int pageSize,
                                  final OnQueryDataResultListener<MediaData> listener) {
        RxjavaTask<MediaData> rxjavaTask = new RxjavaTask<>(new SimpleTask<MediaData>() {
            @Override
            public MediaData doInBackground() {
                Cursor mediaData = null;
                try {
                    String sortOrder = "";
                    if (page == -1) {
                        sortOrder = ORDER_BY;
                    } else {
                        // For example, page 3 with limit 60 and pageSize 60 gives "_id DESC limit
                        // 60 offset 120", which covers rows 121 to 180.
                        sortOrder = ORDER_BY + " limit " + limit + " offset " + (page - 1) * pageSize;
                    }
                    mediaData = PrivacyApi.query(mContext.getContentResolver(), QUERY_URI, PROJECTION_PAGE,
                            getPageSelection(bucketId), getPageSelectionArgs(bucketId), sortOrder);
                    if (mediaData == null) {
                        return null;
                    }
                    List<LocalMedia> medias = new ArrayList<>();
                    List<MediaImage> mediaImages = new ArrayList<>();
                    // moveToFirst is only reached when rows exist, so the do-while never reads an
                    // empty cursor.
                    if (mediaData.getCount() > 0) {
                        mediaData.moveToFirst();
                        do {
                            long id = mediaData.getLong(mediaData
                                    .getColumnIndexOrThrow(PROJECTION_PAGE[0]));
                            String dataPath = mediaData.getString(mediaData
                                    .getColumnIndexOrThrow(PROJECTION_PAGE[1]));
                            // The path is a content URI when checkedAndroid_Q() is true; dataPath
                            // is kept in either case for the LocalMedia and the MediaImage.
                            String path = SdkVersionUtils.checkedAndroid_Q() ? getRealPathAndroid_Q(id) : dataPath;
                            String mimeType = mediaData.getString(mediaData
                                    .getColumnIndexOrThrow(PROJECTION_PAGE[2]));
                            // A missing stored MIME type is treated as JPEG, which sends the row
                            // down the image branch below.
                            if (TextUtils.isEmpty(mimeType)) {
                                mimeType = PictureMimeType.ofJPEG();
                            }
                            int w = mediaData.getInt(mediaData.getColumnIndexOrThrow(PROJECTION_PAGE[3]));
                            int h = mediaData.getInt(mediaData.getColumnIndexOrThrow(PROJECTION_PAGE[4]));
                            long duration = mediaData.getLong(mediaData.getColumnIndexOrThrow(PROJECTION_PAGE[5]));
                            long size = mediaData.getLong(mediaData.getColumnIndexOrThrow(PROJECTION_PAGE[6]));
                            String folderName = mediaData.getString(mediaData
                                    .getColumnIndexOrThrow(PROJECTION_PAGE[7]));
                            String fileName = mediaData.getString(mediaData
                                    .getColumnIndexOrThrow(PROJECTION_PAGE[8]));
                            long bucketId = mediaData.getLong(mediaData
                                    .getColumnIndexOrThrow(PROJECTION_PAGE[9]));
                            // For images, the stored MIME type is replaced by one derived from a
                            // file path: from path when it is not a content URI, otherwise from
                            // dataPath.
                            if (mimeType.startsWith("image")) {
                                if (!PictureMimeType.isContent(path)) {
                                    mimeType = PictureMimeType.getImageMimeType(path);
                                } else {
                                    mimeType = PictureMimeType.getImageMimeType(dataPath);
                                }
                                // The SQL already excludes 'image/gif' when isGif is off, but the
                                // type is recomputed here, so this check also applies to the
                                // derived type.
                                if (!config.isGif && PictureMimeType.isGif(mimeType)) {
                                    continue;
                                }

                                MediaImage mediaImage = new MediaImage(id, dataPath, size, fileName, mimeType, w, h);
                                // Records the index this item will take in medias, since it has
                                // not been added yet.
                                mediaImage.setEleIndex(medias.size());
                                mediaImages.add(mediaImage);
                            }
                            // Video rows must fall inside the configured min/max duration (a bound
                            // of 0 means no bound) and must have a nonzero duration and a positive
                            // size.
                            if (PictureMimeType.isHasVideo(mimeType)) {
                                if (config.videoMinSecond > 0 && duration < config.videoMinSecond) {
                                    continue;
                                }
                                if (config.videoMaxSecond > 0 && duration > config.videoMaxSecond) {
                                    continue;
                                }
                                if (duration == 0 || size <= 0) {
                                    continue;
                                }
                            }
                            LocalMedia localMedia = new LocalMedia(id, path, dataPath, fileName,
                                    folderName, duration, 0, mimeType, w, h, size, bucketId);
                            if (mimeType.startsWith("image")) {
                                // mediaImages already contains this image at this point, so the
                                // value is the index of its own MediaImage entry.
                                localMedia.imagePosition = mediaImages.size() > 1 ? mediaImages.size() - 1 : 0;
                            }
                            // Video entries are dropped from medias when maxVideoSelectNum is 0 or
                            // less; non-video entries are always added.
                            if (config.maxVideoSelectNum > 0 || !mimeType.startsWith("video")) {
                                medias.add(localMedia);
                            }
                        } while (mediaData.moveToNext());
                    }
                    // The has-more flag is true whenever the page query returned any rows, even if
                    // every row was filtered out above.
                    MediaData data1 = new MediaData(mediaData.getCount() > 0, medias, mediaImages);
                    return data1;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (mediaData != null && !mediaData.isClosed()) {
                        mediaData.close();
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(MediaData result) {
                if (listener != null && result != null) {
                    listener.onComplete(result, page, result.isHasNextMore);
                }
            }
        });
        rxjavaTask.load();
    }

    /**
     * Cover for the Q branch: a content URI built from the current row's _ID.
     */
    private static String getFirstUri(Cursor result) {
        long id = result.getLong(result
                .getColumnIndex(MediaStore.Files.FileColumns._ID));
        return getRealPathAndroid_Q(id);
    }

    /**
     * Returns the highest-_id item of the bucket (or of all media for -1), or null when nothing
     * matches or the query fails. It runs on the calling thread, not through RxjavaTask.
     */
    public String getFirstCover(long bucketId) {
        Cursor query = null;
        try {
            query = PrivacyApi.query(mContext.getContentResolver(), QUERY_URI, new String[]{
                            MediaStore.Files.FileColumns._ID,
                            MediaStore.Files.FileColumns.DATA
                    },
                    getPageSelection(bucketId), getPageSelectionArgs(bucketId),
                    ORDER_BY + " limit 1 offset 0");
            if (query == null || query.getCount() <= 0) {
                return null;
            }
            if (!query.moveToFirst()) {
                return null;
            }
            long id = query.getLong(query
                    .getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
            String path = SdkVersionUtils.checkedAndroid_Q() ? getRealPathAndroid_Q(id)
                    : query.getString(query
                    .getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            return path;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null && !query.isClosed()) {
                query.close();
            }
        }
        return null;
    }

    /**
     * Cover before Q: the raw DATA path of the current row.
     */
    private static String getFirstUrl(Cursor result) {
        return result.getString(result
                .getColumnIndex(MediaStore.Files.FileColumns.DATA));
    }

    /**
     * AND binds tighter than OR, so the parenthesised part reads as "(image rows, optionally
     * without GIFs) OR (video rows meeting the duration condition)". Size must be positive and,
     * unless bucketId is -1, the bucket must match.
     */
    private String getPageSelection(long bucketId) {
        String durationCondition = getDurationCondition(0, 0);
        if (bucketId == -1) {
            String MEDIA_TYPE = MediaStore.Files.FileColumns.MEDIA_TYPE;
            return "(" +
                    MEDIA_TYPE + "=?" + (config.isGif ? "" : " AND " + MediaStore.Files.FileColumns.MIME_TYPE + NOT_GIF)
                    + " OR " + MEDIA_TYPE + "=?" + " AND " + durationCondition +
                    ") AND " + MediaStore.Files.FileColumns.SIZE + ">0";
        }

        String MEDIA_TYPE = MediaStore.Files.FileColumns.MEDIA_TYPE;
        return "(" +
                MEDIA_TYPE + "=?" + (config.isGif ? "" : " AND " + MediaStore.Files.FileColumns.MIME_TYPE + NOT_GIF)
                + " OR " + MEDIA_TYPE + "=?" + " AND " + durationCondition +
                ") AND " + COLUMN_BUCKET_ID + "=? AND "
                + MediaStore.Files.FileColumns.SIZE + ">0";
    }

    /**
     * The argument order must follow the placeholders of getPageSelection: image type, video type,
     * then the bucket id only when it is not -1.
     */
    private String[] getPageSelectionArgs(long bucketId) {
        if (bucketId == -1) {
            return SELECTION_ALL_ARGS;
        } else {
            return new String[]{
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                    String.valueOf(bucketId)
            };
        }
    }

    /**
     * Appends the id as the last path segment of the external files URI. For example, id 42 gives
     * that URI followed by "/42".
     */
    private static String getRealPathAndroid_Q(long id) {
        Uri uri = QUERY_URI.buildUpon().appendPath(String.valueOf(id)).build();
        return uri.toString();
    }

    private String getSelection() {
        String durationCondition = getDurationCondition(0, 0);
        String selection = getSelectionArgsForAllMediaCondition(durationCondition);
        return selection;
    }

    /**
     * Same media-type and size filter as the page queries, but without any bucket or GIF
     * condition. Before Q it also carries the GROUP BY that the COUNT projection needs.
     */
    private static String getSelectionArgsForAllMediaCondition(String durationCondition) {
        if (SdkVersionUtils.checkedAndroid_Q()) {
            return "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + durationCondition
                    + ")"
                    + " AND "
                    + MediaStore.Files.FileColumns.SIZE + ">0";
        } else {
            // The closing parenthesis ends the provider's WHERE clause so the GROUP BY can be appended
            return "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + durationCondition
                    + ")"
                    + " AND "
                    + MediaStore.Files.FileColumns.SIZE + ">0"
                    + ")"
                    + GROUP_BY_BUCKET_Id;
        }
    }

    /**
     * Callers here pass 0 and 0, so the bounds come from the config alone. For example,
     * videoMinSecond 3000 and videoMaxSecond 0 give "3000 <= duration and duration <=
     * 9223372036854775807". A minimum of 0 gives "0 < duration", which excludes zero-length
     * videos.
     */
    private String getDurationCondition(long videoMaxS, long videoMinS) {
        long maxS = config.videoMaxSecond == 0 ? Long.MAX_VALUE : config.videoMaxSecond;
        if (videoMaxS != 0) {
            maxS = Math.min(maxS, videoMaxS);
        }
        return String.format(Locale.CHINA,
                "%d <%s duration and duration <= %d",
                Math.max(videoMinS, config.videoMinSecond),
                Math.max(videoMinS, config.videoMinSecond) == 0 ? "" : "=", maxS);
    }

    /**
     * Shares the same two-element array as the all-media page query.
     */
    private String[] getSelectionArgs() {
        return SELECTION_ALL_ARGS;
    }
}
