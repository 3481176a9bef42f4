/*
 * Defines the action code strings that dialog buttons carry in btnActionCode, each constant's
 * value equal to its own name. It also wraps a single ActionButtonInfo reference.
 * SubmitErrorMapper picks codes from here, and ActionButtonInfo.isMedicalPayAction compares
 * against ACTION_CODE_AUTH_PAGE.
 */
package me.ele.newretail.submit.error.model;

import java.io.Serializable;

/**
 * 包装弹窗按钮信息体
 */
public class ActionButtonWrapper implements Serializable {
    /**
     * 关闭当前页面
     */
    public static final String ACTION_CODE_CLOSE_PAGE = "ACTION_CODE_CLOSE_PAGE";

    /**
     * The refresh-only action is used for codes in refreshPageCodes.
     */
    public static final String ACTION_CODE_REFRESH_PAGE = "ACTION_CODE_REFRESH_PAGE";
    /**
     * This constant is distinct from ACTION_CODE_REMOVE_SELECTEDID_AND_REFRESH_PAGE, which is the
     * one SubmitErrorMapper assigns.
     */
    public static final String ACTION_CODE_REMOVE_AND_REFRESH_PAGE = "ACTION_CODE_REMOVE_AND_REFRESH_PAGE";

    /**
     * 跳转页面
     */
    public static final String ACTION_CODE_JUMP_PAGE = "ACTION_CODE_JUMP_PAGE";
    /**
     * 提交当前页面
     */
    public static final String ACTION_CODE_SUBMIT_ORDER_PAGE = "ACTION_CODE_SUBMIT_ORDER_PAGE";

    /**
     * 提交当前页面,做时间预约
     */
    public static final String ACTION_CODE_BOOK_TIME_SUBMIT_ORDER_PAGE = "ACTION_CODE_BOOK_TIME_SUBMIT_ORDER_PAGE";

    /**
     * 处方单认证
     */
    public static final String ACTION_CODE_AUTH_PAGE = "ACTION_CODE_AUTH_PAGE";


    /**
     * 无后续操作，仅展示dialog
     */
    public static final String ACTION_CODE_NO_ACTION_PAGE = "ACTION_CODE_NO_ACTION_PAGE";

    /**
     * 拼团支付
     */
    public static final String ACTION_CODE_PINTUAN_PAY = "ACTION_CODE_PINTUAN_PAY";

    /**
     * 删除购买参数中的selectedID，并刷新
     */
    public static final String ACTION_CODE_REMOVE_SELECTEDID_AND_REFRESH_PAGE = "ACTION_CODE_REMOVE_SELECTEDID_AND_REFRESH_PAGE";


    /**
     * 关闭当前页并打开另一页
     */
    public static final String ACTION_CODE_CLOSE_AND_OPEN_PAGE = "ACTION_CODE_CLOSE_AND_OPEN_PAGE";


    /**
     * 重构购物车参数
     */
    public static final String ACTION_CODE_REBUILD_BUY_PARAMS = "ACTION_CODE_REBUILD_BUY_PARAMS";

    /**
     * This is the wrapped button; it is stored by reference, so changes to it show through the
     * wrapper.
     */
    private ActionButtonInfo actionBtnInfoBean;

    /**
     * No null check is made, so a wrapper may hold null.
     */
    public ActionButtonWrapper(ActionButtonInfo actionButtonInfo) {
        this.actionBtnInfoBean = actionButtonInfo;
    }

    public ActionButtonInfo getActionBtnInfoBean() {
        return actionBtnInfoBean;
    }

    public void setActionBtnInfoBean(ActionButtonInfo actionBtnInfoBean) {
        this.actionBtnInfoBean = actionBtnInfoBean;
    }
}
