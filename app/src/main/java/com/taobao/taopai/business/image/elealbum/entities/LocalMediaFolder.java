/*
 * Holds one album folder's values for the folder list and its media grid. It only stores what it
 * is given and checks nothing. Paging state travels with it: a loader reads currentDataPage and
 * hasMore to choose the next page and to decide whether to fetch at all, and data holds the items
 * loaded so far.
 */
package com.taobao.taopai.business.image.elealbum.entities;

import java.util.List;

/**
 * A folder (bucket) of the album: its name, first image and count, whether it is picked or is
 * the folder of all recent media, and the media loaded from it so far, page by page.
 */
public class LocalMediaFolder {

    private long bucketId;
    private String name;
    private String firstImagePath;
    /**
     * The count as given; it need not equal the size of data while pages remain.
     */
    private int imageNum;
    private boolean checked;
    private boolean cameraFolder;
    /**
     * Set by the caller; nothing here changes it.
     */
    private boolean hasMore;
    private int currentDataPage;
    /**
     * Kept as the list given, not a copy, so changes made to it elsewhere show here.
     */
    private List<LocalMedia> data;
    private MediaData mediaData;

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCameraFolder() {
        return cameraFolder;
    }

    public void setCameraFolder(boolean cameraFolder) {
        this.cameraFolder = cameraFolder;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getCurrentDataPage() {
        return currentDataPage;
    }

    public void setCurrentDataPage(int currentDataPage) {
        this.currentDataPage = currentDataPage;
    }

    public List<LocalMedia> getData() {
        return data;
    }

    public void setData(List<LocalMedia> data) {
        this.data = data;
    }

    public MediaData getMediaData() {
        return mediaData;
    }

    public void setMediaData(MediaData mediaData) {
        this.mediaData = mediaData;
    }
}
