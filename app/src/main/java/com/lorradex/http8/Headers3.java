package com.lorradex.http8;

/** A media type such as "text/plain; charset=utf-8", with its parts. */
public final class Headers3 {

    public final String mediaType;
    public final String type;
    public final String subtype;
    public final String charset;

    public Headers3(String mediaType, String type, String subtype, String charset) {
        this.mediaType = mediaType;
        this.type = type;
        this.subtype = subtype;
        this.charset = charset;
    }

    // The full media type text, as sent in a Content-Type header.
    @Override
    public String toString() {
        return mediaType;
    }
}
