/*
 * Represents one image taken from MediaStore: its id, location, byte size, display name, mime
 * type, position in the selection order and whether it was edited. valueOf maps a cursor row to an
 * instance and switches the location to a content uri from Android Q on. The sequence and edited
 * flag are not read from the cursor, so they start at 0 and false. Identity rests on the
 * MediaStore id alone. writeToParcel and CREATOR share a fixed seven-field order.
 */
package com.taobao.android.pissarro.album.entities;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.util.Utils;

public class MediaImage implements Parcelable {

    private static transient IpChange $ipChange;

    /**
     * MediaStore _ID as a string, and the only field that equals and hashCode use.
     */
    private String id;

    /**
     * Holds a file path before Android Q and a content uri string from Q on, depending on the OS
     * version when valueOf ran.
     */
    private String path;

    private long size;

    private String displayName;

    private String mimeType;

    private int sequence;   //选中的顺序

    /**
     * Kept through parceling as the int 1 or 0.
     */
    private boolean isEdited;

    /**
     * Used by CREATOR, which assigns every field from the parcel.
     */
    public MediaImage() {
    }

    /**
     * sequence and isEdited keep their defaults of 0 and false.
     */
    public MediaImage(String id, String path, long size, String displayName, String mimeType) {
        this.displayName = displayName;
        this.id = id;
        this.path = path;
        this.size = size;
        this.mimeType = mimeType;
    }

    /**
     * Reads the current row without moving the cursor. The projection needs _ID, SIZE,
     * DISPLAY_NAME, MIME_TYPE and, before Q, DATA, because getColumnIndex gives -1 for an absent
     * column.
     */
    public static MediaImage valueOf(final Cursor cursor) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114488"))return (MediaImage) change.ipc$dispatch("114488",new Object[]{cursor});
        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        // From Android Q on the image is addressed by content uri instead of file path
        String path = Utils.isAndroidQ()
                ? Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString()
                : cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        MediaImage mediaImage = new MediaImage(id,
                path,
                cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
        return mediaImage;
    }

    public String getDisplayName() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114346"))return (String) change.ipc$dispatch("114346",new Object[]{this});
        return displayName;
    }

    public void setDisplayName(String displayName) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114431")){change.ipc$dispatch("114431",new Object[]{this,displayName});return;}
        this.displayName = displayName;
    }

    public String getId() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114358"))return (String) change.ipc$dispatch("114358",new Object[]{this});
        return id;
    }

    /**
     * Changing the id changes equals and hashCode, so an image held in a hash-based collection
     * must not be given a new id.
     */
    public void setId(String id) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114437")){change.ipc$dispatch("114437",new Object[]{this,id});return;}
        this.id = id;
    }

    public String getPath() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114371"))return (String) change.ipc$dispatch("114371",new Object[]{this});
        return path;
    }

    public void setPath(String path) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114448")){change.ipc$dispatch("114448",new Object[]{this,path});return;}
        this.path = path;
    }

    public long getSize() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114400"))return (long) change.ipc$dispatch("114400",new Object[]{this});
        return size;
    }

    public void setSize(long size) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114472")){change.ipc$dispatch("114472",new Object[]{this,size});return;}
        this.size = size;
    }

    public boolean isEdited() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114423"))return (boolean) change.ipc$dispatch("114423",new Object[]{this});
        return isEdited;
    }

    public void setEdited(boolean edited) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114433")){change.ipc$dispatch("114433",new Object[]{this,edited});return;}
        isEdited = edited;
    }

    public String getMimeType() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114366"))return (String) change.ipc$dispatch("114366",new Object[]{this});
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114442")){change.ipc$dispatch("114442",new Object[]{this,mimeType});return;}
        this.mimeType = mimeType;
    }

    public int getSequence() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114387"))return (int) change.ipc$dispatch("114387",new Object[]{this});
        return sequence;
    }

    /**
     * Stores the selection order as given; nothing here checks its range or uniqueness.
     */
    public void setSequence(int sequence) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114462")){change.ipc$dispatch("114462",new Object[]{this,sequence});return;}
        this.sequence = sequence;
    }

    /**
     * Two images are equal when their ids match or both are null. Path, size, edit flag and
     * sequence are ignored, so an instance re-read from the cursor equals an already selected one
     * with the same id.
     */
    @Override
    public boolean equals(Object o) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114335"))return (boolean) change.ipc$dispatch("114335",new Object[]{this,o});
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaImage that = (MediaImage) o;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return true;
    }

    /**
     * Hashes the id only, and gives 0 for a null id, to match equals.
     */
    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114411"))return (int) change.ipc$dispatch("114411",new Object[]{this});
        return id != null ? id.hashCode() : 0;
    }

    /**
     * 0, because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114319"))return (int) change.ipc$dispatch("114319",new Object[]{this});
        return 0;
    }

    /**
     * Order is id, path, size, displayName, isEdited as an int, mimeType, sequence.
     * createFromParcel must read in exactly this order, or every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114502")){change.ipc$dispatch("114502",new Object[]{this,dest,flags});return;}
        dest.writeString(id);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeString(displayName);
        // The boolean is written as 1 or 0 because it is stored as an int.
        dest.writeInt(isEdited ? 1 : 0);
        dest.writeString(mimeType);
        dest.writeInt(sequence);
    }

    /**
     * Has its own static $ipChange, independent of MediaImage's.
     */
    public static final Creator<MediaImage> CREATOR = new Creator<MediaImage>() {
        private static transient IpChange $ipChange;

        @Override
        public MediaImage createFromParcel(Parcel source) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "114537"))return (MediaImage) change.ipc$dispatch("114537",new Object[]{this,source});
            MediaImage mediaImage = new MediaImage();
            mediaImage.id = source.readString();
            mediaImage.path = source.readString();
            mediaImage.size = source.readLong();
            mediaImage.displayName = source.readString();
            // Any value other than 1 yields false.
            mediaImage.isEdited = source.readInt() == 1;
            mediaImage.mimeType = source.readString();
            mediaImage.sequence = source.readInt();
            return mediaImage;
        }

        @Override
        public MediaImage[] newArray(int size) {
            IpChange change = $ipChange;
            if(AndroidInstantRuntime.support(change, "114549"))return (MediaImage[]) change.ipc$dispatch("114549",new Object[]{this,size});
            return new MediaImage[size];
        }
    };
}
