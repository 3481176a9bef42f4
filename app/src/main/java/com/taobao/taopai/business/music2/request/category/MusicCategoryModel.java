/*
 * Serializable holder for a music category response: a list of entries, each with a logo, a name
 * and an integer tag.
 */
package com.taobao.taopai.business.music2.request.category;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class MusicCategoryModel implements Serializable {

    static {
        ReportUtil.addClassCallTime(-2062832162);
        ReportUtil.addClassCallTime(1028243835);
    }

    public static class CategoryInfo implements Serializable {
        public String logo;
        public String name;
        public int tag;

        static {
            ReportUtil.addClassCallTime(-1308266510);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    /**
     * Has no initializer, so it stays null until assigned.
     */
    public List<CategoryInfo> result;
}
