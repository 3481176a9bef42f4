/*
 * Popup settings held in public fields. animation starts true, and the one-arg constructor fills
 * only popupName.
 */
package me.ele.android.lmagex.model;

import java.io.Serializable;

public class PopupConfig2 implements Serializable
{
    public String closedPopupId;

    /**
     * 弹层动画控制
     */
    public boolean animation = true;
    public String id;
    public String popupName;

    public PopupConfig2() {
    }

    public PopupConfig2(String popupName) {
        this.popupName = popupName;
    }
}
