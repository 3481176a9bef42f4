/*
 * A looping flag and a headerMap, plus getCurrentUrl, which returns null.
 */
package com.alibaba.triver.embed.video.fullscreenvideo;

public class TBMiniAppDataSource {

    public boolean looping;

    public Object headerMap;

    public Object getCurrentUrl() { return null; }
}
