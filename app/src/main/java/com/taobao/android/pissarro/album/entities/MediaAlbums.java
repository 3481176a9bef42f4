/*
 * Describes one image bucket, or album: its id, display name, cover image location and image
 * count. Instances are built from a MediaStore cursor row and passed between components as a
 * Parcelable. valueOf reads a row whose projection must include _ID, BUCKET_ID,
 * BUCKET_DISPLAY_NAME, a column named "count" and, before Android Q, DATA; from Q on the cover is
 * a content uri built from the _ID. writeToParcel and CREATOR must keep the same field order. A
 * bucket whose id equals All_BUCKET_ID gets its display name from a string resource when a Context
 * is supplied.
 */
package com.taobao.android.pissarro.album.entities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.util.Utils;

import me.ele.R;

public class MediaAlbums implements Parcelable {

    private static transient IpChange $ipChange;

    private String coverPath;  //封面路径

    private String bucketId;   //bucket id

    private String bucketDisplayName; //bucket name

    private int count;  //数量

    /**
     * Raw name constant; getBucketDisplayName(Context) ignores it and uses a localized resource
     * for the all-photos bucket.
     */
    public static final String ALL_BUCKET_DISPLAY_NAME = "All";

    /**
     * Evaluates to the string "-1". A bucket with this id is treated as the all-photos album by
     * getBucketDisplayName(Context).
     */
    public static final String All_BUCKET_ID = String.valueOf(-1);


    public MediaAlbums(String bucketId, String bucketDisplayName, String coverPath, int count) {
        this.bucketDisplayName = bucketDisplayName;
        this.bucketId = bucketId;
        this.count = count;
        this.coverPath = coverPath;
    }

    /**
     * Used by CREATOR, which assigns every field straight from the parcel.
     */
    public MediaAlbums(){

    }

    /**
     * Writes bucketId, display name, cover path and count in that order, and createFromParcel
     * reads them back in the same order. A new field must be added at the same position on both
     * sides, or every value after it shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114583")){change.ipc$dispatch("114583",new Object[]{this,dest,flags});return;}
        dest.writeString(bucketId);
        dest.writeString(bucketDisplayName);
        dest.writeString(coverPath);
        dest.writeInt(count);
    }

    /**
     * Reads the cursor's current row and leaves positioning to the caller. getColumnIndex returns
     * -1 for an absent column, so the projection must supply every column used here, including one
     * literally named "count".
     */
    public static MediaAlbums valueOf(final Cursor cursor) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114572"))return (MediaAlbums) change.ipc$dispatch("114572",new Object[]{cursor});
        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        // From Android Q on the cover is addressed by content uri instead of file path
        String path = Utils.isAndroidQ()
                ? Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString()
                : cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        MediaAlbums mediaAlbums = new MediaAlbums(
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                path,
                cursor.getInt(cursor.getColumnIndex("count")));
        return mediaAlbums;
    }

    /**
     * Rebuilds instances on the receiving side of a parcel; this anonymous class has its own
     * static $ipChange, separate from the outer class's.
     */
    public static final Creator<MediaAlbums> CREATOR = new Creator<MediaAlbums>() {
        private static transient IpChange $ipChange;

        @Override
        public MediaAlbums createFromParcel(Parcel source) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "114373"))return (MediaAlbums) change.ipc$dispatch("114373",new Object[]{this,source});
            // Fields are assigned in write order: bucketId, display name, cover path, count.
            MediaAlbums mediaAlbums = new MediaAlbums();
            mediaAlbums.bucketId = source.readString();
            mediaAlbums.bucketDisplayName = source.readString();
            mediaAlbums.coverPath = source.readString();
            mediaAlbums.count = source.readInt();
            return mediaAlbums;
        }

        @Override
        public MediaAlbums[] newArray(int size) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "114385"))return (MediaAlbums[]) change.ipc$dispatch("114385",new Object[]{this,size});
            return new MediaAlbums[size];
        }
    };


    /**
     * Returns the stored name as is, with no all-photos substitution.
     */
    public String getBucketDisplayName() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114429"))return (String) change.ipc$dispatch("114429",new Object[]{this});
        return bucketDisplayName;
    }

    /**
     * The equals call is made on the constant, so a null bucketId simply falls through to the
     * stored name. For id "-1" the result is R.string.pissarro_all_photos, whatever
     * bucketDisplayName holds.
     */
    public String getBucketDisplayName(Context context) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114439"))return (String) change.ipc$dispatch("114439",new Object[]{this,context});
        if(All_BUCKET_ID.equals(bucketId))
            return context.getString(R.string.pissarro_all_photos);
        return bucketDisplayName;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114503")){change.ipc$dispatch("114503",new Object[]{this,bucketDisplayName});return;}
        this.bucketDisplayName = bucketDisplayName;
    }

    public String getBucketId() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114458"))return (String) change.ipc$dispatch("114458",new Object[]{this});
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114517")){change.ipc$dispatch("114517",new Object[]{this,bucketId});return;}
        this.bucketId = bucketId;
    }

    public int getCount() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114484"))return (int) change.ipc$dispatch("114484",new Object[]{this});
        return count;
    }

    public void setCount(int count) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114540")){change.ipc$dispatch("114540",new Object[]{this,count});return;}
        this.count = count;
    }

    public String getCoverPath() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114491"))return (String) change.ipc$dispatch("114491",new Object[]{this});
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114563")){change.ipc$dispatch("114563",new Object[]{this,coverPath});return;}
        this.coverPath = coverPath;
    }

    /**
     * 0, because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114416"))return (int) change.ipc$dispatch("114416",new Object[]{this});
        return 0;
    }
}
