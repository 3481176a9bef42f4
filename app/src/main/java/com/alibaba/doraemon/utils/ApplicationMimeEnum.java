package com.alibaba.doraemon.utils;

/**
 * Mime types and the kind of content each one is (1, ApplicationMimeUtils.TYPE_IMAGE; 0 for others).
 */
public enum ApplicationMimeEnum {
    JPEG("image/jpeg", 1),
    PNG("image/png", 1),
    GIF("image/gif", 1),
    WEBP("image/webp", 1),
    BMP("image/bmp", 1);

    private final String mime;
    private final int type;

    ApplicationMimeEnum(String mime, int type) {
        this.mime = mime;
        this.type = type;
    }

    public String getMime() {
        return mime;
    }

    public int getType() {
        return type;
    }
}
