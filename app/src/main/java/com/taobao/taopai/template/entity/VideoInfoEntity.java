/*
 * Holds the fields of one listed video; each setter stores its value as given, with no checks, and
 * each getter returns the stored value unchanged.
 */
package com.taobao.taopai.template.entity;

/**
 * A video of the device's media store, as the template video picker lists it; index is its place
 * among the picked videos, select whether it is picked.
 */
public class VideoInfoEntity {
    private long videoId;
    /**
     * Null until setPath is called, like the other String fields; getPath then hands back null.
     */
    private String path;
    private String title;
    private String mimeType;
    private String displayName;
    /**
     * Starts at 0 until set, as do the other numeric fields.
     */
    private long size;
    private long dateAdded;
    private int duration;
    private int width;
    private int height;
    private int index;
    /**
     * False for a new entity, so a video starts out not picked.
     */
    private boolean select;

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public int getIndex() {
        return index;
    }

    /**
     * Stores the place as given: no range is checked, so negative or repeated values are kept.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Changes only the picked flag; index keeps its value, so picking and numbering are updated by
     * separate calls.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
