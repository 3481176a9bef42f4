/*
 * Serializable page of template results: currentPage, totalPage and totalCount describe the
 * paging, and module holds this page's entries.
 */
package com.taobao.taopai.business.request.areffects;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class ArTemplateListModel implements Serializable {
    public int currentPage;
    public ArrayList<ArTemplateItemInfo> module;
    public int totalCount;
    public int totalPage;

    static {
        ReportUtil.addClassCallTime(-1534125895);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * One template entry; every field, including channelCode and materialVersion, is a String
     * here, unlike the int fields of the same names in the request parameters.
     */
    public static class ArTemplateItemInfo implements Serializable {
        public String channelCode;
        public String logoUrl;
        public String materialType;
        public String materialVersion;
        public String name;
        public String style;
        public String tid;

        static {
            ReportUtil.addClassCallTime(198690103);
            ReportUtil.addClassCallTime(1028243835);
        }
    }
}
