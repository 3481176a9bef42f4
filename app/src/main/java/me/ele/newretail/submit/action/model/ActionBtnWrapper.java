/*
 * Holds the action code strings that tell a button what to do when tapped, plus a mutable holder
 * around one ActionBtnInfo. Each code's value is the same text as its constant name, and it is
 * matched against ActionBtnInfo.btnActionCode. The wrapper adds no behaviour of its own beyond
 * holding the reference.
 */
package me.ele.newretail.submit.action.model;

import java.io.Serializable;

public class ActionBtnWrapper implements Serializable {
    /*按钮action code列表*/
    public static final String ACTION_CODE_REBUILD_BUY_PARAMS = "ACTION_CODE_REBUILD_BUY_PARAMS";
    /**
     * ErrorActionResolver sets the codes below; the ones it uses are JUMP_PAGE, REFRESH_PAGE,
     * CLOSE_PAGE, REMOVE_SELECTEDID_AND_REFRESH_PAGE and NO_ACTION_PAGE.
     */
    public static final String ACTION_CODE_BOOK_TIME_SUBMIT_ORDER_PAGE = "ACTION_CODE_BOOK_TIME_SUBMIT_ORDER_PAGE";
    public static final String ACTION_CODE_REMOVE_AND_REFRESH_PAGE = "ACTION_CODE_REMOVE_AND_REFRESH_PAGE";
    public static final String ACTION_CODE_REMOVE_SELECTEDID_AND_REFRESH_PAGE = "ACTION_CODE_REMOVE_SELECTEDID_AND_REFRESH_PAGE";
    public static final String ACTION_CODE_SUBMIT_ORDER_PAGE = "ACTION_CODE_SUBMIT_ORDER_PAGE";
    public static final String ACTION_CODE_JUMP_PAGE = "ACTION_CODE_JUMP_PAGE";
    public static final String ACTION_CODE_REFRESH_PAGE = "ACTION_CODE_REFRESH_PAGE"; //刷新页面
    public static final String ACTION_CODE_CLOSE_PAGE = "ACTION_CODE_CLOSE_PAGE"; //关闭页面
    public static final String ACTION_CODE_NO_ACTION_PAGE = "ACTION_CODE_NO_ACTION_PAGE"; //不执行刷新页面、关闭页面等操作
    public static final String ACTION_CODE_CLOSE_AND_OPEN_PAGE = "ACTION_CODE_CLOSE_AND_OPEN_PAGE";

    /**
     * 按钮实体
     */
    private ActionBtnInfo actionBtnInfoBean;

    /**
     * No null check, so the wrapped bean may be null, and the getter then returns null.
     */
    public ActionBtnWrapper(ActionBtnInfo actionBtnInfoBean) {
        this.actionBtnInfoBean = actionBtnInfoBean;
    }

    public ActionBtnInfo getActionBtnInfoBean() {
        return actionBtnInfoBean;
    }

    public void setActionBtnInfoBean(ActionBtnInfo actionBtnInfoBean) {
        this.actionBtnInfoBean = actionBtnInfoBean;
    }
}
