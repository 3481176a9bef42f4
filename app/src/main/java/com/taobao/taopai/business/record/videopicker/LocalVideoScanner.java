/*
 * Scans the device's MediaStore video table on a background thread and builds a newest-first list
 * of VideoInfo entries. doInBackground queries the table sorted ascending by date added, then
 * walks the cursor backwards from the last row. It passes each row to addVideo, which skips rows
 * with a non-positive size or a duration outside the configured range, and publishes and counts
 * the rows it accepts. The limit and duration setters must be called before execute to affect a
 * scan. getVideoInfoExtend separately reads rotation from the file and classifies the aspect
 * ratio.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.taobao.taopai.android.content.ContentSupport;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.logging.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class LocalVideoScanner extends AsyncTask<Void, VideoInfo, List<VideoInfo>> {
    private static final String TAG = "Local";

    private static final String MIME_TYPE_MP4 = "video/mp4";

    boolean readTPVideoOnly;

    /**
     * Column indexes are resolved once per scan in doInBackground and reused by addVideo for every
     * row.
     */
    int ixData, ixMime, ixId, ixSize, ixTitle;

    private Context context;
    private long minDurationMillis;
    private TimeComparator mTimeComparator = new TimeComparator();
    private long maxDurationMillis = Long.MAX_VALUE;
    private int mTotalVideoCount;
    private int limit = Integer.MAX_VALUE;
    ContentResolver mContentResolver;

    public LocalVideoScanner(Context context) {
        this.context = context;
    }

    /**
     * Negative values are clamped to 0, which makes the scan accept no rows.
     */
    public void setLimit(int limit) {
        if(limit < 0) {
            limit = 0;
        }
        this.limit = limit;
    }

    @Override
    protected List<VideoInfo> doInBackground(Void... params) {
        final List<VideoInfo> container = new ArrayList<VideoInfo>();
        mContentResolver = context.getContentResolver();
        readTPVideoOnly = OrangeUtil.importTaopaiVideoOnly();
        Cursor cursor = ContentSupport.query(
            mContentResolver,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            new String[]{
                MediaStore.Video.Media._ID,                  // 0
                MediaStore.Video.Media.DATA,                 // 1
                MediaStore.Video.Media.TITLE,                // 2
                MediaStore.Video.Media.MIME_TYPE,            // 3
                MediaStore.Video.Media.DISPLAY_NAME,         // 4
                MediaStore.Video.Media.SIZE,                 // 5
                MediaStore.Video.Media.DATE_ADDED,           // 6
                MediaStore.Video.Media.DURATION,             // 7
                MediaStore.Video.Media.WIDTH,                // 8
                MediaStore.Video.Media.HEIGHT,               // 9
            },
            null, null,
            MediaStore.Video.Media.DATE_ADDED);

        // A null cursor from the query yields an empty list instead of an error.
        if (null == cursor) {
            return container;
        }

        ixData = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        ixMime = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
        ixId = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        ixSize = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        ixTitle = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        mTotalVideoCount = 0;

        // The query sorts oldest first, so starting at the last row and stepping back gives
        // newest-first order. On an empty cursor the first addVideo hits the index exception and
        // returns 1.
        cursor.moveToLast();
        if(!isLimitReached()){
            addVideo(container,cursor);
        }
        // The limit is checked before each row, so with limit 3 the loop stops right after the
        // third accepted video; skipped rows do not count.
        while (cursor.moveToPrevious() && !isLimitReached()) {
            int row = addVideo(container, cursor);
            if(row == 1){
                //addVideo返回1（游标越界或任务已取消）时，直接停止后续处理
                break;
            }
        }

        cursor.close();
        return container;
    }

    /**
     * Returns 1 to tell the caller to stop (invalid cursor position or cancelled task) and 0
     * otherwise, whether the row was accepted or skipped.
     */
    private int addVideo(List<VideoInfo> container,Cursor cursor){
        String path;
        try {
            path = cursor.getString(ixData);
        } catch (CursorIndexOutOfBoundsException e) {
            return 1;
        }

        if (isCancelled()) return 1;

        String mime = cursor.getString(ixMime);
        long id = cursor.getLong(ixId);

        // Rows with size 0 or less are skipped and do not count toward the limit.
        long videoSize = cursor.getLong(ixSize);
        // skip zero size video
        if (videoSize <= 0) {
            Log.fw(TAG, "Local video: %s with size=size not support", path, videoSize);
            return 0;
        }

        long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
        int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
        int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
        // Both bounds are inclusive: with min 3000 and max 60000, a 3000 ms video is kept and a
        // 60001 ms one is skipped.
        if (duration < minDurationMillis || duration > maxDurationMillis) {
            Log.fw(TAG, "Local video %s with duration=%d not in [%d, %d]",
                path, duration, minDurationMillis, maxDurationMillis);
            return 0;
        }
        int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
        long time = 0;
        if (columnIndex >= 0) {
            time = cursor.getLong(columnIndex);
        }
        VideoInfo vi = new VideoInfo(path);
        vi.videoId = id;
        vi.setTime(time);
        vi.setDuration(duration);
        vi.setWidth(0);
        vi.setHeight(0);
        // Each entry reaches onProgressUpdate on the UI thread while the scan continues, before
        // the full list is returned.
        publishProgress(vi);
        container.add(vi);
        mTotalVideoCount++;
        return 0;
    }

    private boolean isLimitReached() {
        return getTotalVideoCount()>=limit;
    }

    public int getTotalVideoCount() {
        return mTotalVideoCount;
    }

    public void setMinDuration(long millis) {
        this.minDurationMillis = millis;
    }

    public void setMaxDuration(long maxDurationMillis) {
        this.maxDurationMillis = maxDurationMillis;
    }

    /**
     * Fills in rotation and ratio type on an existing VideoInfo; it opens the file, so it does
     * file I/O on the calling thread.
     */
    public static void getVideoInfoExtend(VideoInfo videoInfo) {
        int videoRotate = 0;
        int videoRatio = -1;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoInfo.getPath());

            String sRotate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // If the rotation tag is missing or not a number, parseInt throws, the exception is
            // logged and rotation stays 0.
            videoRotate = Integer.parseInt(sRotate);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }

        // Width over height from the VideoInfo is matched within 0.023. For example, 1080x1920
        // gives 0.5625, which is 9/16, so the type is 1, or 4 when rotation is 90 or 270. 16:9 is
        // the mirror case, a square gives 2 and any other ratio gives -1.
        double ratio = videoInfo.getWidth() * 1.0 / videoInfo.getHeight();
        final double EPS = 0.023;

        // 180我们不认为是旋转
        if (Math.abs(ratio - 1) < EPS) {
            videoRatio = 2;
        } else if (Math.abs(ratio - 9. / 16) < EPS) {
            videoRatio = 1;
            if (videoRotate == 90 || videoRotate == 270) {
                videoRatio = 4;
            }
        } else if (Math.abs(ratio - 16. / 9) < EPS) {
            videoRatio = 4;
            if (videoRotate == 90 || videoRotate == 270) {
                videoRatio = 1;
            }
        } else {
            // not known ratio
            videoRatio = -1;
        }
        videoInfo.setRotation(videoRotate);
        videoInfo.setRatioType(videoRatio);
    }

    public class TimeComparator implements Comparator<VideoInfo> {
        private TimeComparator() {
        }

        @Override
        public int compare(VideoInfo vi1, VideoInfo vi2) {
            // Orders by time descending, so the entry with the larger time sorts first.
            return (int) (vi2.getTime() - vi1.getTime());
        }
    }
}
