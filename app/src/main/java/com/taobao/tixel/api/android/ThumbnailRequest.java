/*
 * Mutable parameters for one thumbnail request; option and sizeLimit default to zero.
 */
package com.taobao.tixel.api.android;

public class ThumbnailRequest {
    public String path;

    public int option = 0;

    public long timestampUs;

    public int sizeLimit = 0;

    Object token;
}
