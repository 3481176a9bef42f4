/*
 * FastJson binding for the skin endpoint's reply, parsed by the network converter and by
 * readCache, and serialized again by writeCache. The JSONField names map the wire keys: a
 * top-level "data" array of groups, each group's own "data" array of items, and each item's two
 * image lists. groups has no initializer, so it stays null when the key is missing. The nested
 * lists start as empty ArrayLists unless the JSON sets them.
 */
package me.ele.skin;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SkinResponse {
    @JSONField(name = "code")
    public int statusCode;
    @JSONField(name = "message")
    public String message;
    /**
     * SkinMapper reads only the first group. The cache keeps a response only when this list is
     * non-null, and emits it only when the list is also non-empty.
     */
    @JSONField(name = "data")
    public List<SkinGroupData> groups;

    static {
        ReportUtil.addClassCallTime(-1924622999);
    }

    public static class SkinGroupData {
        @JSONField(name = "code")
        public String groupCode;
        @JSONField(name = "id")
        public int id;
        @JSONField(name = "data")
        public List<SkinItemData> items = new ArrayList();

        static {
            ReportUtil.addClassCallTime(512100311);
        }
    }

    public static class SkinItemData {
        @JSONField(name = "id")
        public long id;
        /**
         * beginDate and endDate become the exclusive window that findSkinImage checks the caller's
         * now value against.
         */
        @JSONField(name = "beginDate")
        public long beginDate;
        @JSONField(name = "endDate")
        public long endDate;
        @JSONField(name = "curDate")
        public long curDate;
        @JSONField(name = "mainTemplateSkins")
        public List<SkinImageData> mainTemplateSkins = new ArrayList();
        @JSONField(name = "staticMainTemplateSkins")
        public List<SkinImageData> staticMainTemplateSkins = new ArrayList();

        static {
            ReportUtil.addClassCallTime(1490365034);
        }
    }

    public static class SkinImageData {
        /**
         * Bound to the "image" key, the same key SkinVO.SkinImageVO uses for its URL.
         */
        @JSONField(name = "image")
        public String imageUrl;
        @JSONField(name = "position")
        public int position;

        static {
            ReportUtil.addClassCallTime(-1247580798);
        }
    }
}
