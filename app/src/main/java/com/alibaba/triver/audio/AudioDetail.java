/*
 * Holds plain public string fields describing one audio item, plus a recordPlayState flag.
 */
package com.alibaba.triver.audio;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AudioDetail {
    private String appId;

    public String url;
    public String name;
    public String epName;
    public String author;
    public String coverImage;
    public String extraInfo;
    public String extraDesc;
    public String webUrl;

    public boolean recordPlayState;

    static {
        ReportUtil.addClassCallTime(1024205016);
    }
}
