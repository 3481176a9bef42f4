/*
 * Serializable fastjson model of one tab page, with public fields bound to JSON names such as
 * pageCode, isShow and scheduleId. Only the selected flag has accessors, and they go through the
 * $ipChange hook when AndroidInstantRuntime.support accepts their key. The fields stay public, so
 * code can still read or write selected directly without passing through the hook.
 */
package me.ele.newretail.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TabPageInfo implements Serializable {
    private static transient IpChange $ipChange;

    @JSONField(name = "pageCode")
    public String pageCode;
    @JSONField(name = "isShow")
    public boolean isShow;
    @JSONField(name = "titleName")
    public String titleName;
    @JSONField(name = "subTitleName")
    public String subTitleName;
    @JSONField(name = "titleUrl")
    public String titleUrl;
    @JSONField(name = "markerUrl")
    public String markerUrl;
    @JSONField(name = "insertFlag")
    public boolean insertFlag;
    @JSONField(name = "scheduleId")
    public String scheduleId;
    @JSONField(name = "pageType")
    public String pageType;
    /**
     * Written by fastjson from "selected" and by setSelected.
     */
    @JSONField(name = "selected")
    public boolean selected;

    static {
        ReportUtil.addClassCallTime(1970075745);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * When the hook handles the key, the boolean is boxed into the argument array and the field
     * here is not written.
     */
    public void setSelected(boolean selected) {
        IpChange $ipChange = TabPageInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15261")) {
            $ipChange.ipc$dispatch("15261",new Object[]{this,selected});

            return;
        }
        this.selected = selected;
    }

    public boolean isSelected() {
        IpChange $ipChange = TabPageInfo.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15254")) {
            return (Boolean) $ipChange.ipc$dispatch("15254",new Object[]{this});
        }
        return selected;
    }
}
