/*
 * Message model with a title and a list of ItemList entries. Each entry pairs an id, image, link
 * and int number with a LiveItem.
 */
package com.taobao.taolive.sdk.model.message;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.model.common.LiveItem;

import java.util.List;

public class AiReplyRecommendMsg implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    public List<ItemList> itemList;
    public String title;

    /**
     * Nested entry type. Like the outer class, it implements INetDataObject and registers itself
     * with ReportUtil when the class loads.
     */
    public static class ItemList implements INetDataObject {
        public static transient volatile IpChange $ipChange;
        public String href;
        public String id;
        public String image;
        public LiveItem info;
        public int number;

        static {
            ReportUtil.addClassCallTime(-748057499);
            ReportUtil.addClassCallTime(-540945145);
        }

        public ItemList() {
        }
    }

    static {
        ReportUtil.addClassCallTime(-950368208);
        ReportUtil.addClassCallTime(-540945145);
    }
}
