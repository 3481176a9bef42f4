/*
 * Holds one download task's source, target file, progress, timing and display flags in public
 * fields, so any holder can change them directly. writeToParcel and the Parcel constructor move
 * every field in one fixed order, with the six flags as single bytes. The getters and three
 * setters give plain access, and getTargetFilePath derives the output path from savePath and name.
 */
package com.lorradex.download4;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The record of one download task: what is fetched, where it is saved, how far it got and how it
 * is shown. It crosses to the download service's process as a Parcelable.
 */
public class DownloadInfo implements Parcelable {
    public int id;
    /**
     * name and savePath are the two parts that getTargetFilePath joins.
     */
    public String name;
    public String url;
    public String savePath;
    public String mimeType;
    public String packageName;
    public String md5;
    public String extra;
    public String taskKey;
    public int status;
    /**
     * curBytes and totalBytes are carried as longs, so values past the int range survive the
     * Parcel.
     */
    public long curBytes;
    public long totalBytes;
    /**
     * Starts at 1 only for objects made by the no-argument constructor; the Parcel constructor
     * replaces it with the value sent.
     */
    public int chunkCount = 1;
    public long downloadTime;
    public String downloadSettingString;
    public boolean showNotification;
    public boolean autoInstallWithoutNotification;
    public boolean autoResumed;
    public boolean expiredRedownload;
    public boolean needIndependentProcess;
    public boolean showNotificationForNetworkResumed;

    public DownloadInfo() {
    }

    /**
     * Reads each field in the order writeToParcel writes it; adding, removing or moving a field on
     * one side only would shift every later value.
     */
    protected DownloadInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.url = in.readString();
        this.savePath = in.readString();
        this.mimeType = in.readString();
        this.packageName = in.readString();
        this.md5 = in.readString();
        this.extra = in.readString();
        this.taskKey = in.readString();
        this.status = in.readInt();
        this.curBytes = in.readLong();
        this.totalBytes = in.readLong();
        this.chunkCount = in.readInt();
        this.downloadTime = in.readLong();
        this.downloadSettingString = in.readString();
        // Any non-zero byte reads as true; writeToParcel only writes 1 or 0.
        this.showNotification = in.readByte() != 0;
        this.autoInstallWithoutNotification = in.readByte() != 0;
        this.autoResumed = in.readByte() != 0;
        this.expiredRedownload = in.readByte() != 0;
        this.needIndependentProcess = in.readByte() != 0;
        this.showNotificationForNetworkResumed = in.readByte() != 0;
    }

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 says the written data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract with the Parcel constructor: ints, strings and
        // longs in field order, then the six flags.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(savePath);
        dest.writeString(mimeType);
        dest.writeString(packageName);
        dest.writeString(md5);
        dest.writeString(extra);
        dest.writeString(taskKey);
        dest.writeInt(status);
        dest.writeLong(curBytes);
        dest.writeLong(totalBytes);
        dest.writeInt(chunkCount);
        dest.writeLong(downloadTime);
        dest.writeString(downloadSettingString);
        // Each flag is stored as one byte, 1 for true and 0 for false, to match the byte reads on
        // the other side.
        dest.writeByte((byte) (showNotification ? 1 : 0));
        dest.writeByte((byte) (autoInstallWithoutNotification ? 1 : 0));
        dest.writeByte((byte) (autoResumed ? 1 : 0));
        dest.writeByte((byte) (expiredRedownload ? 1 : 0));
        dest.writeByte((byte) (needIndependentProcess ? 1 : 0));
        dest.writeByte((byte) (showNotificationForNetworkResumed ? 1 : 0));
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getMd5() {
        return md5;
    }

    public String getExtra() {
        return extra;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public int getStatus() {
        return status;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getChunkCount() {
        return chunkCount;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public String getDownloadSettingString() {
        return downloadSettingString;
    }

    public boolean canShowNotification() {
        return showNotification;
    }

    public boolean isAutoInstallWithoutNotification() {
        return autoInstallWithoutNotification;
    }

    public boolean isAutoResumed() {
        return autoResumed;
    }

    public boolean isExpiredRedownload() {
        return expiredRedownload;
    }

    public boolean isNeedIndependentProcess() {
        return needIndependentProcess;
    }

    public boolean isShowNotificationForNetworkResumed() {
        return showNotificationForNetworkResumed;
    }

    // The file that the download is written to: the save path joined with the name.
    public String getTargetFilePath() {
        // Null when either part is missing; an empty name is not treated as missing, so savePath
        // "dir" and name "" give "dir/".
        if (savePath == null || name == null) {
            return null;
        }
        // Adds a separator only when savePath lacks one: "dir" and "a.apk" give "dir/a.apk", and
        // "dir/" gives the same.
        return savePath.endsWith("/") ? savePath + name : savePath + "/" + name;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Changing name here also changes what getTargetFilePath returns.
     */
    public void setName(String name) {
        this.name = name;
    }
}
