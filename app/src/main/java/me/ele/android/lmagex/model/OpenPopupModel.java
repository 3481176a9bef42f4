/*
 * A request to open a popup, held in public fields. The one-arg constructor sets only popupName,
 * leaving the other references null and both flags false.
 */
package me.ele.android.lmagex.model;

import java.io.Serializable;

public class OpenPopupModel implements Serializable {
    public String popupName;
    public String id;
    public PopupCardStyle style;
    public String popupId;

    // 强制弹出
    public boolean forceOpen;

    //外边距区域透传事件配置 默认为 false
    public boolean forbidMarginEventThrough;

    public OpenPopupModel() {

    }

    public OpenPopupModel(String popupName) {
        this.popupName = popupName;
    }

    @Override
    public String toString() {
        // Only the four reference fields are printed; forceOpen and forbidMarginEventThrough do
        // not appear in the output.
        return "OpenPopupModel{" +
                "popupName='" + popupName + '\'' +
                ", id='" + id + '\'' +
                ", style=" + style +
                ", popupId='" + popupId + '\'' +
                '}';
    }
}
