/*
 * Describes what a touch does: the link to open and whether login is needed.
 */
package me.ele.warlock.dinamic.data;

import android.support.annotation.Keep;

/**
 * Touch点击后的行为
 */
@Keep
public class Action {
    /**
     * 点击后的目标链接
     */
    public String targetUrl;
    public boolean isNeedLogin;
}
