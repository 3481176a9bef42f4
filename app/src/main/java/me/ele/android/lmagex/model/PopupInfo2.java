/*
 * Serializable popup description holding a public id, a name and a PopupConfig style, all set
 * directly by callers.
 */
package me.ele.android.lmagex.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PopupInfo2 implements Serializable {

    public String popupId;
    public String popupName;
    public PopupConfig style;

    static {
        ReportUtil.addClassCallTime(207278106);
        ReportUtil.addClassCallTime(1028243835);
    }

    public PopupInfo2() {

    }

    /**
     * Sets only popupName, so popupId and style stay null.
     */
    public PopupInfo2(String name) {
        this.popupName = name;
    }

}
