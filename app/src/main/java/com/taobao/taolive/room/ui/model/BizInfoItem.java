/*
 * Plain network data object with three public text fields and no behavior; its static block only
 * calls ReportUtil.addClassCallTime.
 */
package com.taobao.taolive.room.ui.model;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class BizInfoItem implements INetDataObject {
    public String fansLevel;
    public String userName;
    public String content;

    static {
        ReportUtil.addClassCallTime(-1106780173);
        ReportUtil.addClassCallTime(-540945145);
    }
}
