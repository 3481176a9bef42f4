/*
 * Describes a location message: the coordinates and place name, plus a picture with its local
 * path, URL, media id, file type, mime type and size.
 */
package com.alibaba.dingpaas.aim;

import java.io.Serializable;

/** 位置消息内容 */
public final class AIMMsgGeoContent implements Serializable {
    public String picLocalPath;
    public String picUrl;
    public String picMediaId;
    /**
     * Takes IMAGE_FILE_TYPE_JPG (0) or IMAGE_FILE_TYPE_PNG (1) from AIMMsgImageFileType, and is
     * null until set.
     */
    public AIMMsgImageFileType picFileType;
    public String mimeType;
    public int picWidth = 0;
    public int picHeight = 0;
    /**
     * Both coordinates default to 0, which cannot be told apart from a real zero value; toString
     * prints the default as 0.0.
     */
    public double latitude = 0;
    public double longitude = 0;
    public String locationName;

    public AIMMsgGeoContent() {
    }

    public String getPicLocalPath() {
        return picLocalPath;
    }

    public String getPicMediaId() {
        return picMediaId;
    }

    @Override
    public String toString() {
        return "AIMMsgGeoContent{" +
                "picLocalPath=" + picLocalPath +
                ",picUrl=" + picUrl +
                ",picMediaId=" + picMediaId +
                ",picFileType=" + picFileType +
                ",mimeType=" + mimeType +
                ",picWidth=" + picWidth +
                ",picHeight=" + picHeight +
                ",latitude=" + latitude +
                ",longitude=" + longitude +
                ",locationName=" + locationName +
                "}";
    }
}
