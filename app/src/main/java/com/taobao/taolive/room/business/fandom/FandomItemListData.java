/*
 * Data shape for the fandom item list: a list of ItemData entries plus a totalCount kept as a
 * String. Each entry carries item id, name, picture, price and subscription flag as strings, and
 * an ExtendVal with atmosphere and context text.
 */
package com.taobao.taolive.room.business.fandom;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.List;

public class FandomItemListData implements INetDataObject {
    public static volatile transient IpChange $ipChange;
    public List<ItemData> data;
    /**
     * Held as text, not a number, so any count arithmetic needs a parse first.
     */
    public String totalCount;

    public static class ExtendVal implements INetDataObject {
        public static volatile transient IpChange $ipChange;
        public String atmosphere;
        public String context;

        static {
            ReportUtil.addClassCallTime(854833566);
            ReportUtil.addClassCallTime(-540945145);
        }
    }

    static {
        ReportUtil.addClassCallTime(-1992159877);
        ReportUtil.addClassCallTime(-540945145);
    }

    public static class ItemData implements INetDataObject {
        public static volatile transient IpChange $ipChange;
        public ExtendVal extendVal;
        public String isSubscribe;
        public String itemId;
        public String itemName;
        public String itemPic;
        public String itemPrice;
        /**
         * Unlike the string fields this is an int, so it reads 0 until something assigns it.
         */
        public int _itemPos;

        static {
            ReportUtil.addClassCallTime(-22541690);
            ReportUtil.addClassCallTime(-540945145);
        }
    }
}
