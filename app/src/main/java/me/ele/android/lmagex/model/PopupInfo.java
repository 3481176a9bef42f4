/*
 * Serializable popup description holding a popup name, a closed popup id and an animation flag.
 */
package me.ele.android.lmagex.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PopupInfo implements Serializable {
    /**
     * Animation is on unless a caller sets it to false.
     */
    public boolean animation = true;
    public String popupName;
    public String closedPopupId;

    static {
        ReportUtil.addClassCallTime(-2123900926);
        ReportUtil.addClassCallTime(1028243835);
    }

    public PopupInfo() {

    }

    public PopupInfo(String popupName) {
        this.popupName = popupName;
    }
}
