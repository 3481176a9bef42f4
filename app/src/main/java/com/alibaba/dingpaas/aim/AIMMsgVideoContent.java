/*
 * Serializable description of a video message. It holds the file's local path, name, types, url,
 * mediaId and size, the width, height and duration, and a cover image with its own path, url, mime
 * type and AIMMsgImageFileType. The numeric fields start at zero, and the strings and
 * coverFileType start null.
 */
package com.alibaba.dingpaas.aim;

import java.io.Serializable;

/** 视频消息内容 */
public final class AIMMsgVideoContent implements Serializable {
    public String localPath;
    public String fileName;
    public String fileType;
    public String mimeType;
    public String url;
    public String mediaId;
    /**
     * A long, so values above Integer.MAX_VALUE fit without overflow.
     */
    public long fileSize = 0;
    public long duration = 0;
    public int width = 0;
    public int height = 0;
    public String coverLocalPath;
    public String coverUrl;
    public String coverMimeType;
    public AIMMsgImageFileType coverFileType;

    public AIMMsgVideoContent() {
    }

    /**
     * Returns localPath as stored; it is the only getter, so the other fields are read directly.
     */
    public String getLocalPath() {
        return localPath;
    }

    @Override
    public String toString() {
        return "AIMMsgVideoContent{" +
                "localPath=" + localPath +
                ",fileName=" + fileName +
                ",fileType=" + fileType +
                ",mimeType=" + mimeType +
                ",url=" + url +
                ",mediaId=" + mediaId +
                ",fileSize=" + fileSize +
                ",duration=" + duration +
                ",width=" + width +
                ",height=" + height +
                ",coverLocalPath=" + coverLocalPath +
                ",coverUrl=" + coverUrl +
                ",coverMimeType=" + coverMimeType +
                ",coverFileType=" + coverFileType +
                "}";
    }
}
