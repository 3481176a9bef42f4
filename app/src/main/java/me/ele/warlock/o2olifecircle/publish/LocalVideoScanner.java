/*
 * Scans the device's external MediaStore video table on a background thread and builds a list of
 * VideoInfo entries, newest first. doInBackground runs the query, caches column indexes in public
 * fields, then walks the cursor backward from the last row, calling addVideo on each row. The walk
 * stops when the limit is reached, addVideo signals a stop, or the rows run out. addVideo drops
 * zero-size rows and rows outside the duration range, then publishes each accepted video as
 * progress and counts it. getVideoInfoExtend is a separate static helper that reads a file's
 * rotation and classifies its aspect ratio.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 本地的视频扫描
 */
public class LocalVideoScanner extends AsyncTask<Void, VideoInfo, List<VideoInfo>> {
    private static final String TAG = "Local";
    private static final String MIME_TYPE_MP4 = "video/mp4";
    private TimeComparator mTimeComparator = new TimeComparator();
    private int mTotalVideoCount;

    public ContentResolver mContentResolver;
    private Context context;

    public class TimeComparator implements Comparator<VideoInfo> {
        private TimeComparator() {
        }

        @Override
        public int compare(VideoInfo o1, VideoInfo o2) {
            // Subtracting o1 from o2 orders larger times first, so a sort with this comparator
            // gives newest first.
            return (int) (o2.getTime() - o1.getTime());
        }
    }

    /**
     * These column indexes are filled by doInBackground and then read by addVideo for every row,
     * so they hold valid values only after the query.
     */
    public int ixData;
    public int ixMime;
    public int ixId;
    public int ixSize;

    public int ixTitle;
    public boolean readTPVideoOnly;

    /**
     * The duration bounds and the limit are read during the background scan, so set them before
     * the task starts; the defaults mean no lower bound, no upper bound and no count limit.
     */
    private long minDurationMillis;
    private long maxDurationMillis = Long.MAX_VALUE;

    private int limit = Integer.MAX_VALUE;

    public LocalVideoScanner(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unused")
    public void setLimit(int limit) {
        // A negative limit becomes 0, which makes isLimitReached true at once, so the scan adds
        // nothing.
        if (limit < 0) {
            limit = 0;
        }
        this.limit = limit;
    }

    private boolean isLimitReached() {
        // This counts accepted videos only, not rows visited, so skipped rows never use up the
        // limit.
        return getTotalVideoCount() >= limit;
    }

    public int getTotalVideoCount() {
        return mTotalVideoCount;
    }

    public void setMinDuration(long minDurationMillis) {
        this.minDurationMillis = minDurationMillis;
    }

    public void setMaxDuration(long maxDurationMillis) {
        this.maxDurationMillis = maxDurationMillis;
    }

    @Override
    public List<VideoInfo> doInBackground(Void... param) {
        final List<VideoInfo> videos = new ArrayList<>();
        mContentResolver = context.getContentResolver();
        //read video
        String[] videoProjection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};
        // Rows come back sorted ascending by date added, so walking from the last row gives newest
        // first; a null cursor yields an empty list.
        Cursor cursor = Util.query(mContentResolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection, null, null, MediaStore.Video.Media.DATE_ADDED);
        if (cursor == null) {
            return videos;
        }
        ixData = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        ixMime = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
        ixId = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        ixSize = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        ixTitle = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        mTotalVideoCount = 0;
        // The last row is handled before the loop because moveToPrevious in the loop condition
        // would otherwise skip it.
        if (cursor.moveToLast()) {
            if (!isLimitReached()) {
                addVideo(videos, cursor);
            }
            while (cursor.moveToPrevious() && !isLimitReached()) {
                // A result of 1 ends the scan; 0 means keep going, whether the row was accepted or
                // skipped.
                int res = addVideo(videos, cursor);
                if (res == 0) {
                    continue;
                } else if (res == 1) {
                    break;
                }
            }
        }
        cursor.close();
        return videos;
    }

    /**
     * Returns 0 to continue scanning and 1 to stop, which happens on an unreadable row or
     * cancellation.
     */
    private int addVideo(List<VideoInfo> videos, Cursor cursor) {
        String path;
        try {
            path = cursor.getString(ixData);
        } catch (CursorIndexOutOfBoundsException e) {
            return 1;
        }
        // Checking cancellation on each row lets a cancelled task stop within one row.
        if (isCancelled()) {
            return 1;
        }
        String mimeType = cursor.getString(ixMime);
        final long videoId = cursor.getLong(ixId);
        final long size = cursor.getLong(ixSize);
        if (size <= 0) {
            // Not sure why, but some times we have a file of zero size
            // We don't want those
            return 0;
        }

        final long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
        final int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
        final int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
        final String thumbPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        // Both bounds are inclusive: with a minimum of 3000 and a maximum of 60000, a 2500 ms clip
        // is skipped and a 3000 ms clip is kept.
        if (duration < minDurationMillis || duration > maxDurationMillis) {
            return 0;
        }

        int time_index = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
        // If the date column is missing, the time falls back to 0.
        long time = time_index >= 0 ? cursor.getLong(time_index) : 0;
        VideoInfo video = new VideoInfo(path);
        video.videoId = videoId;
        video.setTime(time);
        video.setDuration(duration);
        video.setWidth(0);
        video.setHeight(0);
        video.setThumbPath(thumbPath);
        // Each video goes to the UI thread as soon as it is found, before the full list is
        // returned.
        publishProgress(video);
        videos.add(video);
        ++this.mTotalVideoCount;
        return 0;
    }

    /**
     * Any failure to open the file or parse the rotation leaves the rotation at 0, and any
     * exception from releasing the retriever is swallowed.
     */
    public static void getVideoInfoExtend(VideoInfo video) throws IOException {
        int rotation = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getPath());
            rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception e) {
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException ex) {
                // Ignore failures while cleaning up.
            }
        }
        int ratioType;
        double ratio =  video.getWidth() * 1.0 / video.getHeight();
        // Each ratio matches within 0.023: 1080x1920 gives 0.5625 and type 1, or 4 when rotated 90
        // or 270 because the displayed orientation flips. 1920x1080 gives 1.777 and type 4 unless
        // rotated. Square gives 2, and anything else gives -1.
        if (Math.abs(ratio - 1) < 0.023) {
            ratioType = 2;
        } else if (Math.abs(ratio - 0.5625) < 0.023) {
            if (rotation == 90 || rotation == 270) {
                ratioType = 4;
            } else {
                ratioType = 1;
            }
        } else if (Math.abs(ratio - 1.7777777777777777) < 0.023) {
            if (rotation == 90 || rotation == 270) {
                ratioType = 1;
            } else {
                ratioType = 4;
            }
        } else {
            ratioType = -1;
        }
        video.setRotation(rotation);
        video.setRatioType(ratioType);
    }
}
