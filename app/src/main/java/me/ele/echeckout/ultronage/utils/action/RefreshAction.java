/*
 * Action carrying the refresh-page code constant and null action info.
 */
package me.ele.echeckout.ultronage.utils.action;

/**
 * 刷新页面
 */
public class RefreshAction extends UltronAction {
    public static final String REFRESH_PAGE_CODE = "ACTION_CODE_REFRESH_PAGE";

    public RefreshAction() {
        super(REFRESH_PAGE_CODE);
    }
}
