/*
 * Holds one image's local path, CDN URL, file id, type, sort sequence, tags and ids, and can be
 * passed on as a Parcelable or as a Serializable. Parceling carries only path, type, cdnURL and
 * fileId, so sequence, tags, id, draftId and originalPath are dropped on that route. Sorting
 * orders images by ascending sequence.
 */
package com.taobao.taopai.business.image.external;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.image.edit.tag.Tag;

import java.io.Serializable;
import java.util.ArrayList;

public class Image implements Parcelable, Serializable, Comparable<Image> {
    private String path;
    private String cdnURL;
    private String fileId;
    private String originalPath;
    /**
     * Images built directly default to "pic"; the parcel reader overwrites this with whatever type
     * was written.
     */
    private String type = "pic";//NON-NLS

    public String id;

    @Nullable
    public String draftId;
    private int sequence;
    private ArrayList<Tag> tags;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (path, type, cdnURL, fileId) is the order createFromParcel reads
        // back.
        dest.writeString(this.path);
        dest.writeString(this.type);
        dest.writeString(this.cdnURL);
        dest.writeString(this.fileId);
    }


    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            Image p = new Image();
            // read back every field written by writeToParcel, in the same order
            p.setPath(source.readString());
            p.setType(source.readString());
            p.setCdnURL(source.readString());
            p.setFileId(source.readString());
            return p;
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCdnURL() {
        return cdnURL;
    }

    public void setCdnURL(String cdnURL) {
        this.cdnURL = cdnURL;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }


    @Override
    public String toString() {
        return "Image{" +
                "path='" + path + '\'' +
                ", cdnURL='" + cdnURL + '\'' +
                ", fileId='" + fileId + '\'' +
                ", sequence=" + sequence +
                '}';
    }

    @Override
    public int compareTo(Image o) {
        // Returns the difference of sequences, so sequence 3 against 1 gives 2 and the first image
        // sorts after the second.
        return sequence - o.sequence;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setTags(ArrayList<Tag> tags) {
        this.tags = tags;
    }

    public ArrayList<Tag> getTags() {
        return tags;
    }

    public String getOriginalPath () {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    /**
     * Example: id "42" gives 42, while a null or non-numeric id makes parseLong throw, so
     * Long.MIN_VALUE is returned.
     */
    public long getLongId() {
        try {
            return Long.parseLong(id);
        } catch (Exception e) {
            return Long.MIN_VALUE;
        }
    }
}
