/*
 * Describes an image message payload: paths and URLs, dimensions and size, format fields, an
 * optional byte array and an extension map. toString prints every field except blurredData.
 */
package com.alibaba.dingpaas.aim;

import java.io.Serializable;
import java.util.HashMap;

/** 图片消息内容 */
public final class AIMMsgImageContent implements Serializable {
    public String localPath;
    public String fileName;
    public String mediaId;
    public String originalUrl;
    public String thumbnailUrl;
    public String mimeType;
    /**
     * width, height and size are ints that all default to 0 until set.
     */
    public int width = 0;
    public int height = 0;
    public int size = 0;
    /**
     * AIMMsgImageCompressType defines only IMAGE_COMPRESS_TYPE_ORIGINAL (0), while fileType takes
     * JPG (0) or PNG (1).
     */
    public AIMMsgImageCompressType type;
    public AIMMsgImageFileType fileType;
    public AIMMsgOrientation orientation;
    public byte[] blurredData;
    public HashMap<String, String> extension;

    public AIMMsgImageContent() {
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * Returns the array itself, not a copy, so writes to it change this content.
     */
    public byte[] getBlurredData() {
        return blurredData;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    @Override
    public String toString() {
        return "AIMMsgImageContent{" +
                "localPath=" + localPath +
                ",fileName=" + fileName +
                ",mediaId=" + mediaId +
                ",originalUrl=" + originalUrl +
                ",thumbnailUrl=" + thumbnailUrl +
                ",mimeType=" + mimeType +
                ",width=" + width +
                ",height=" + height +
                ",size=" + size +
                ",type=" + type +
                ",fileType=" + fileType +
                ",orientation=" + orientation +
                ",extension=" + extension +
                "}";
    }
}
