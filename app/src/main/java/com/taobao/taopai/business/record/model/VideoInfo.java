package com.taobao.taopai.business.record.model;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.Serializable;

/**
 * A local video picked for recording or editing: its file, size, rotation and ratio, trim points,
 * crop rectangle, display order and media store id. Equal by path.
 */
public class VideoInfo implements Serializable, Comparable<VideoInfo> {

    public static final long OUT_POINT_AUTO = Long.MAX_VALUE;

    public String type;

    public long inPoint = 0;

    /**
     * OUT_POINT_AUTO until an end is set.
     */
    public long outPoint = OUT_POINT_AUTO;

    public boolean checked = false;

    /**
     * 视频裁剪矩形
     */
    @Nullable
    public int[] cropRect;

    public int defaultindex;

    /**
     * 视频ID
     */
    public long videoId;

    private int position = 0;
    private String path;
    private int sequence;
    private int width, height, ratioType;
    private long duration;
    private int rotation;
    private String mFieldId;
    private String mThumbPath;
    private String mCover;
    private long time;
    /**
     * The content URI the video was read through, where the file itself can't be opened by path
     * (Android Q and later); kept as text so that the object stays serializable.
     */
    private String contentUri;

    public VideoInfo(String path) {
        this.path = path;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRatioType() {
        return ratioType;
    }

    public void setRatioType(int ratioType) {
        this.ratioType = ratioType;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * The width on screen: a rotation of 90 or 270 swaps the sides.
     */
    public int getDisplayWidth() {
        return rotation == 90 || rotation == 270 ? height : width;
    }

    public int getDisplayHeight() {
        return rotation == 90 || rotation == 270 ? width : height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFieldId() {
        return mFieldId;
    }

    public void setFieldId(String id) {
        mFieldId = id;
    }

    public String getThumbPath() {
        return mThumbPath;
    }

    public void setThumbPath(String thumbPath) {
        mThumbPath = thumbPath;
    }

    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    @Nullable
    public Uri getContentUri() {
        return contentUri == null ? null : Uri.parse(contentUri);
    }

    public void setContentUri(@Nullable Uri uri) {
        this.contentUri = uri == null ? null : uri.toString();
    }

    /**
     * The URI to read the video through: its content URI, else the media store entry of its id,
     * else its file.
     */
    public Uri getUri() {
        if (contentUri != null) {
            return Uri.parse(contentUri);
        }
        if (videoId > 0) {
            return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId);
        }
        return Uri.fromFile(new File(path));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VideoInfo)) {
            return false;
        }
        return path != null && path.equals(((VideoInfo) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return "VideoInfo [path=" + path + ", sequence=" + sequence + "]";
    }

    /**
     * Ascending by sequence.
     */
    @Override
    public int compareTo(VideoInfo info) {
        return Integer.compare(sequence, info.sequence);
    }
}
