/*
 * Pairs an action name, such as one of the two guide constants, with whether that guide is to be
 * shown.
 */
package me.ele.message.util;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class IMPushGuideEvent implements Serializable {
    public static final String PUSH_GUIDE_BAR = "pushGuideBar";
    public static final String PUSH_GUIDE_DIALOG = "pushGuideDialog";
    public String actionName;
    public boolean isShow;

    public IMPushGuideEvent(String actionName, boolean isShow) {
        this.actionName = actionName;
        this.isShow = isShow;
    }
}
