/*
 * A serializable pair of strings, a tag and its description, stored in the result list of
 * TagListModel.
 */
package com.taobao.taopai.business.request.recordtag;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TagInfo implements Serializable{
    public String tag;
    public String desc;

    static {
        ReportUtil.addClassCallTime(747460089);
        ReportUtil.addClassCallTime(1028243835);
    }
}
