/*
 * Carries one album item between pages. The long constructor takes the media store values, and
 * setters take the upload results, picked order and tags. The whole record crosses activities as a
 * Parcel. A Parcel is read back by position, so writeToParcel and the Parcel constructor must keep
 * the same field order. castToVideoInfo turns a video item into the form the clip page takes.
 */
package com.taobao.taopai.business.image.elealbum.entities;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.record.model.VideoInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An image or video of the album: what the media store tells of it (its id, paths, name,
 * folder, duration, type, size), and for media already posted the URL it was uploaded to, its
 * cover and its tags. num is its place among the picked media, imagePosition its index among
 * the album's images.
 */
public class LocalMedia implements Parcelable {

    /**
     * Media store row id. castToVideoInfo builds a content URI from it when path is not one
     * already.
     */
    private long id;
    private String path;
    /**
     * Given to VideoInfo in preference to path whenever it is not null.
     */
    private String realPath;
    private String fileName;
    private String parentFolderName;
    private long duration;
    private int chooseModel;
    private String mimeType;
    private int width;
    private int height;
    private long size;
    private long bucketId;
    private String url;
    private String coverUrl;
    private int num;
    /**
     * Sent through the Parcel as a Serializable list, so each Tag it holds must be Serializable.
     */
    private List<Tag> tagList;
    /**
     * imagePosition goes through the Parcel but position does not, so a copy read from a Parcel
     * has position 0.
     */
    public int imagePosition;
    /**
     * Its place in the grid that shows it.
     */
    public int position;

    /**
     * Leaves every field at its default; setters fill in what is known.
     */
    public LocalMedia() {
    }

    public LocalMedia(long id, String path, String realPath, String fileName, String parentFolderName, long duration, int chooseModel, String mimeType, int width, int height, long size, long bucketId) {
        this.id = id;
        this.path = path;
        this.realPath = realPath;
        this.fileName = fileName;
        this.parentFolderName = parentFolderName;
        this.duration = duration;
        this.chooseModel = chooseModel;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.size = size;
        this.bucketId = bucketId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
     * place in both.
     */
    @SuppressWarnings("unchecked")
    protected LocalMedia(Parcel in) {
        id = in.readLong();
        path = in.readString();
        realPath = in.readString();
        fileName = in.readString();
        parentFolderName = in.readString();
        duration = in.readLong();
        chooseModel = in.readInt();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        bucketId = in.readLong();
        url = in.readString();
        coverUrl = in.readString();
        num = in.readInt();
        imagePosition = in.readInt();
        // A null written for a missing tag list reads back as null; otherwise the list is cast
        // unchecked.
        Serializable tags = in.readSerializable();
        tagList = tags == null ? null : (List<Tag>) tags;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(realPath);
        dest.writeString(fileName);
        dest.writeString(parentFolderName);
        dest.writeLong(duration);
        dest.writeInt(chooseModel);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeLong(bucketId);
        dest.writeString(url);
        dest.writeString(coverUrl);
        dest.writeInt(num);
        dest.writeInt(imagePosition);
        // The list is wrapped in an ArrayList, which is Serializable whatever List type was held;
        // null is written as is.
        dest.writeSerializable(tagList == null ? null : new ArrayList<>(tagList));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are needed.
        return 0;
    }

    /**
     * Parcelable requires this public static field to rebuild the object and arrays of it.
     */
    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };

    /**
     * The video as the clip page takes it: its file, size, duration and media store id.
     */
    public VideoInfo castToVideoInfo() {
        VideoInfo info = new VideoInfo(realPath != null ? realPath : path);
        info.videoId = id;
        info.setDuration(duration);
        info.setWidth(width);
        info.setHeight(height);
        // A path that is already a content URI is used as is. Otherwise a positive id gives the
        // external video collection's URI with the id appended, so id 42 ends in /42. With
        // neither, no content URI is set.
        if (path != null && path.startsWith("content://")) {
            info.setContentUri(Uri.parse(path));
        } else if (id > 0) {
            info.setContentUri(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id));
        }
        return info;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }
}
