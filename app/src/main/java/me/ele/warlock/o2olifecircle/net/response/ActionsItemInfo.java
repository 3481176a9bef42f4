/*
 * Serializable record for one action item: a code, a view time and a fromSpm string.
 */
package me.ele.warlock.o2olifecircle.net.response;

import java.io.Serializable;

public class ActionsItemInfo implements Serializable {
    public String actionCode;
    public int viewTime;
    public String fromSpm;
    // 底部浮层的子标题，子标题，此字段为未完成时的文案
    public String floatSubtitleUndone;

}
