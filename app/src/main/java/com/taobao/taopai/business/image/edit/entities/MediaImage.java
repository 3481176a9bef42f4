/*
 * Describes one image from the device media store, along with its editing, filter, draft and
 * layout state. Instances come from a MediaStore cursor row through valueOf or from the
 * constructors. getRegularPath, getPathOrUri and getContentUri turn the stored id and path into a
 * file path or a content URI string. Identity rests on the media id alone. Only part of the state
 * is carried through a Parcel by writeToParcel and CREATOR.
 */
package com.taobao.taopai.business.image.edit.entities;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.utils.NormalUtil;

import java.io.File;

public class MediaImage implements Parcelable {

    /**
     * Sentinel for an image that has no media store id. Every new instance starts with it, and
     * getPathOrUriQCompat and getContentUri fall back when id equals it.
     */
    public static final long NO_ID = Long.MIN_VALUE;

    private String displayName;
    private long id = NO_ID;
    private String path;
    private long size;
    private String state;
    private String mimeType;
    private int sequence;
    private boolean isEdited;
    private long width;
    private long height;
    private int eleIndex;
    private boolean shouldSyncDraft = false;
    private String draftId;
    private boolean local = true;
    private boolean isFilterSet = false;
    private FilterRes1 filterRes = null;
    private int filterPos = 0;

    private int layoutWidth;
    private int layoutheight;
    /**
     * Leaves id at NO_ID and every other field at its default, so the path getters return the raw
     * path, which may be null.
     */
    public MediaImage() {
    }

    public MediaImage(long id, String imagePath, long imageSize, String imageName, String mimeType, long width, long height) {
        this.displayName = imageName;
        this.id = id;
        this.path = imagePath;
        this.size = imageSize;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
    }

    /**
     * Reads the cursor's current row by column name. The cursor must already be positioned on a
     * row, and its projection must include the seven MediaStore columns used here.
     */
    public static MediaImage valueOf(Cursor cursor) {
        return new MediaImage(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)));
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Nullable
    public String getPath() {
        return path;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isFilterSet() {
        return isFilterSet;
    }

    public void setFilterSet(boolean filterSet) {
        isFilterSet = filterSet;
    }

    public FilterRes1 getFilterRes() {
        return filterRes;
    }

    public void setFilterRes(FilterRes1 filterRes) {
        this.filterRes = filterRes;
    }

    public int getFilterPos() {
        return filterPos;
    }

    public void setFilterPos(int filterPos) {
        this.filterPos = filterPos;
    }

    public long getWidth() {
        return width;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public long getHeight() {
        return height;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public void setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
    }

    public int getLayoutheight() {
        return layoutheight;
    }

    public void setLayoutheight(int layoutheight) {
        this.layoutheight = layoutheight;
    }

    public int getEleIndex() {
        return eleIndex;
    }

    public void setEleIndex(int eleIndex) {
        this.eleIndex = eleIndex;
    }

    /**
     * Chooses a strategy from the OrangeUtil flag. When it is true, getPathOrUri prefers an
     * existing local file. Otherwise getPathOrUriQCompat decides from NormalUtil.isAndroidQ() and
     * the id alone.
     */
    public String getRegularPath() {
        if(OrangeUtil.getMediaImagePreferFilePath()) {
            return getPathOrUri();
        } else {
            return getPathOrUriQCompat();
        }
    }

    private String getPathOrUriQCompat() {
        if (NormalUtil.isAndroidQ()) {
            if (NO_ID == id) {
                // when we get MediaImage from file list instead of data source,
                // the id may have no value
                return getPath();
            } else {
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                        .appendPath(String.valueOf(id))
                        .build().toString();
            }
        }
        return getPath();
    }

    public Uri getContentUri() {
        // Returns null instead of a URI when id is NO_ID, so callers must handle null for images
        // built without an id.
        if (id != NO_ID) {
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(id))
                    .build();
        }
        return null;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private static final int USE_PATH_AUTO = 0;
    private static final int USE_PATH_ENABLED = 1;
    private static final int USE_PATH_Q_COMPAT = 2;

    /**
     * Caches the choice made by getPathOrUri. It is not written to the parcel, so an instance
     * rebuilt by CREATOR starts again at USE_PATH_AUTO.
     */
    private transient int usePath = USE_PATH_AUTO;

    public String getPathOrUri() {
        // The file check runs only on the first call and its result is kept. setPath does not
        // reset usePath, so a later path change keeps the earlier choice.
        if(usePath == USE_PATH_AUTO) {
            // A non-empty path that names an existing regular file wins. An empty or null path, a
            // missing file or a directory sends this and later calls to getPathOrUriQCompat.
            if(!TextUtils.isEmpty(path) && new File(path).isFile()) {
                usePath = USE_PATH_ENABLED;
            } else {
                usePath = USE_PATH_Q_COMPAT;
            }
        }
        if(usePath == USE_PATH_ENABLED) {
            return path;
        } else {
            return getPathOrUriQCompat();
        }
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass means an instance of a subclass never equals a plain MediaImage.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MediaImage that = (MediaImage)obj;
        // Equality looks only at id, so two images still at NO_ID are equal whatever their paths
        // or names.
        return this.id == that.id;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals by hashing only the id, which gives (int)(id ^ (id >>> 32)).
        return Long.valueOf(id).hashCode();
    }

    public static final Creator<MediaImage> CREATOR = new Creator<MediaImage>() {
        @Override
        public MediaImage createFromParcel(Parcel source) {
            // Fields are read in exactly the order writeToParcel writes them, and any change on
            // one side must be mirrored on the other. Fields that are not parcelled come back at
            // their defaults: state, draftId, shouldSyncDraft, the filter fields and the layout
            // sizes, with local set to true.
            MediaImage item = new MediaImage();
            item.id = source.readLong();
            item.path = source.readString();
            item.size = source.readLong();
            item.displayName = source.readString();
            // isEdited travels as an int, 1 for true and 0 for false.
            item.isEdited = source.readInt() == 1;
            item.mimeType = source.readString();
            item.sequence = source.readInt();
            item.width = source.readLong();
            item.height = source.readLong();
            item.eleIndex = source.readInt();
            return item;
        }

        @Override
        public MediaImage[] newArray(int size) {
            return new MediaImage[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeString(displayName);
        dest.writeInt(isEdited ? 1 : 0);
        dest.writeString(mimeType);
        dest.writeInt(sequence);
        dest.writeLong(width);
        dest.writeLong(height);
        dest.writeInt(eleIndex);
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public boolean isShouldSyncDraft() {
        return shouldSyncDraft;
    }

    public void setShouldSyncDraft(boolean shouldSyncDraft) {
        this.shouldSyncDraft = shouldSyncDraft;
    }
}
