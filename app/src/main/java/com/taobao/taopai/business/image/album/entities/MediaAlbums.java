/*
 * Describes one media-store album: bucket id, display name, cover path and image count. valueOf
 * builds one from an album query cursor row, and the Parcelable code lets it be passed in a
 * Bundle, as the gallery does under "ALBUM". A bucket id of "-1" marks the synthetic album that
 * stands for all photos.
 */
package com.taobao.taopai.business.image.album.entities;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import me.ele.R;

/**
 * Album model
 */

public class MediaAlbums implements Parcelable {
    private String bucketDisplayName;
    private String bucketId;
    private int count;
    private String coverPath;
    public static final String ALL_BUCKET_DISPLAY_NAME = "All";
    /**
     * The bucket id "-1" is reserved for the all-photos album, which getBucketDisplayName(Context)
     * shows under a localized name.
     */
    public static final String All_BUCKET_ID = String.valueOf(-1);

    public MediaAlbums(String bucketId, String bucketDisplayName, String coverPath, int count) {
        this.bucketDisplayName = bucketDisplayName;
        this.bucketId = bucketId;
        this.count = count;
        this.coverPath = coverPath;
    }

    public MediaAlbums() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is bucketId, bucketDisplayName, coverPath, count, and createFromParcel
        // must read in exactly this order.
        dest.writeString(this.bucketId);
        dest.writeString(this.bucketDisplayName);
        dest.writeString(this.coverPath);
        dest.writeInt(this.count);
    }

    /**
     * Columns are looked up by name, so the cursor must come from a query that adds a column named
     * "count" beside the media-store bucket and data columns; the DATA column becomes the cover
     * path.
     */
    public static MediaAlbums valueOf(Cursor cursor) {
        return new MediaAlbums(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)),
                cursor.getInt(cursor.getColumnIndex("count")));
    }

    /**
     * Returns the raw stored name, even for the all-photos album.
     */
    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public String getBucketDisplayName(Context context) {
        if (All_BUCKET_ID.equals(bucketId)) {
            return context.getString(R.string.taopai_pissarro_all_photos);
        }
        return bucketDisplayName;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public static final Parcelable.Creator<MediaAlbums> CREATOR = new Parcelable.Creator<MediaAlbums>() {
        @Override
        public MediaAlbums createFromParcel(Parcel source) {
            // Built with the empty constructor and filled field by field in the same order
            // writeToParcel used.
            MediaAlbums mediaAlbums = new MediaAlbums();
            mediaAlbums.bucketId = source.readString();
            mediaAlbums.bucketDisplayName = source.readString();
            mediaAlbums.coverPath = source.readString();
            mediaAlbums.count = source.readInt();

            return mediaAlbums;
        }

        @Override
        public MediaAlbums[] newArray(int size) {
            return new MediaAlbums[size];
        }
    };
}
