/*
 * Serializable payload of the tag-list reply: the TagInfo entries in result, returned by
 * TagListResponse.getData.
 */
package com.taobao.taopai.business.request.recordtag;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class TagListModel implements Serializable{
    public ArrayList<TagInfo> result;

    static {
        ReportUtil.addClassCallTime(-898092352);
        ReportUtil.addClassCallTime(1028243835);
    }
}
