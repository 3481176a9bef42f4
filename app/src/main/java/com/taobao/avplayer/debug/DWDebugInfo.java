/*
 * Holds public video debug values (size, load time, volume, URL, MIME type) and joins them into
 * one comma-separated string.
 */
package com.taobao.avplayer.debug;

public class DWDebugInfo {
    public int videoWidth;
    public int videoHeight;
    public long loadTime;
    public float volumn;
    public String videoUrl;
    public String mimeType;

    @Override
    public String toString(){
        // Concatenation prints a null URL or MIME type as the text null, not an error.
        return "loadTime:" + loadTime + ",videoWidth:" + videoWidth
                + ",videoHeight:"+ videoHeight + ",volumn:" + volumn +
                ",videoUrl:" + videoUrl + ",mimeType:" + mimeType;
    }
}
