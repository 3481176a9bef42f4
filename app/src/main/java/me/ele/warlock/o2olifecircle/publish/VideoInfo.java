/*
 * Serializable model of a picked video: file path, media-store id, trim points, crop, size,
 * rotation, duration and an ordering sequence. Identity (equals and hashCode) depends on path
 * alone, while natural ordering depends on sequence alone, so sorting and hashing use different
 * keys. Display size swaps width and height for quarter-turn rotations. URIs are built either from
 * videoId for the media store or from the file path.
 */
package me.ele.warlock.o2olifecircle.publish;

import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.Serializable;

import me.ele.annotation.Alias;

@Alias(name = "videoInfo")
public class VideoInfo implements Serializable, Comparable<VideoInfo> {

    public String type;

    public long inPoint = 0;

    /**
     * Starts at OUT_POINT_AUTO, which marks that no explicit end trim has been set; inPoint starts
     * at 0, the start of the clip.
     */
    public long outPoint = Long.MAX_VALUE;

    public static final long OUT_POINT_AUTO = Long.MAX_VALUE;

    public boolean checked = false;

    /**
     * 视频裁剪矩形
     */
    @Nullable
    public int[] cropRect;

    /**
     * Separate from sequence; neither equals nor compareTo reads it.
     */
    private int position = 0;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int defaultindex;

    private String path;

    /**
     * The only key compareTo uses.
     */
    private int sequence; // 顺序

    private int width, height, ratioType;

    private long duration;

    private int rotation;

    private String mFieldId;

    private String mThumbPath;

    private String mCover;

    private long time;

    public VideoInfo(String path) {
        this.path = path;
    }

    public void setThumbPath(String thumbPath) {
        mThumbPath = thumbPath;
    }

    public String getThumbPath() {
        return mThumbPath;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public String getCover() {
        return mCover;
    }

    public void setFieldId(String id) {
        mFieldId = id;
    }

    public String getFieldId() {
        return mFieldId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Deprecated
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

    // 根据旋转角屏幕上显示的宽高
    public int getDisplayWidth() {
        // For example, a 1920x1080 video with rotation 90 reports display width 1080 and height
        // 1920; rotations 0 and 180 keep the stored values.
        return rotation == 90 || rotation == 270 ? height : width;
    }

    public int getDisplayHeight() {
        return rotation == 90 || rotation == 270 ? width : height;
    }

    /**
     * 视频ID
     */
    public long videoId;

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof VideoInfo) {
            VideoInfo info = (VideoInfo) o;
            // Infos with the same path are equal whatever their sequence, id or trims; path must
            // be non-null here and in hashCode.
            return path.equals(info.path);
        }
        // For any other type this is Object identity, which is already known to be false at this
        // point.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the path.
        return path.hashCode();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VideoInfo [");
        sb.append("path=").append(path).append(", ");
        sb.append("sequence=").append(sequence).append("]");
        return sb.toString();
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int compareTo(VideoInfo info) {
        // Sorts by ascending sequence; sequence 2 against 5 gives -3. Infos with different paths
        // but the same sequence compare as 0.
        return this.sequence - info.sequence;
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

    @Deprecated
    public Uri getUri() {
        // On API 29 and later this builds a media-store URI from videoId even when it is 0;
        // otherwise it builds a file URI from path.
        if (Util.isAndroidQ()) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(videoId)).build();
        } else {
            return Uri.fromFile(new File(path));
        }
    }

    public Uri getContentUri() {
        // Unlike getUri, this returns null when videoId is 0, on any version; id 42 yields the
        // external video content URI with "42" appended.
        return videoId != 0 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon()
                .appendPath(String.valueOf(videoId)).build() : null;
    }
}
