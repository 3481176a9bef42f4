/*
 * Holds the string action codes that dialog buttons carry, and wraps one DialogButton. Each
 * constant's value equals its own name, so a code read from JSON matches the constant by plain
 * equals. The instance side only stores and returns the button reference.
 */
package me.ele.newretail.submit.dialog.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class ActionCodes implements Serializable {
    /**
     * DialogButton.isMedicalPayAction tests a button's code against this value.
     */
    public static final String ACTION_CODE_AUTH_PAGE = "ACTION_CODE_AUTH_PAGE";
    public static final String ACTION_CODE_BOOK_TIME_SUBMIT_ORDER_PAGE = "ACTION_CODE_BOOK_TIME_SUBMIT_ORDER_PAGE";
    public static final String ACTION_CODE_CLOSE_AND_OPEN_PAGE = "ACTION_CODE_CLOSE_AND_OPEN_PAGE";
    public static final String ACTION_CODE_CLOSE_PAGE = "ACTION_CODE_CLOSE_PAGE";
    public static final String ACTION_CODE_JUMP_PAGE = "ACTION_CODE_JUMP_PAGE";
    public static final String ACTION_CODE_NO_ACTION_PAGE = "ACTION_CODE_NO_ACTION_PAGE";
    public static final String ACTION_CODE_PINTUAN_PAY = "ACTION_CODE_PINTUAN_PAY";
    public static final String ACTION_CODE_REBUILD_BUY_PARAMS = "ACTION_CODE_REBUILD_BUY_PARAMS";
    public static final String ACTION_CODE_REFRESH_PAGE = "ACTION_CODE_REFRESH_PAGE";
    /**
     * Distinct from ACTION_CODE_REMOVE_SELECTEDID_AND_REFRESH_PAGE, which is the one
     * ErrorDialogFactory assigns; the two values never compare equal.
     */
    public static final String ACTION_CODE_REMOVE_AND_REFRESH_PAGE = "ACTION_CODE_REMOVE_AND_REFRESH_PAGE";
    public static final String ACTION_CODE_REMOVE_SELECTEDID_AND_REFRESH_PAGE = "ACTION_CODE_REMOVE_SELECTEDID_AND_REFRESH_PAGE";
    public static final String ACTION_CODE_SUBMIT_ORDER_PAGE = "ACTION_CODE_SUBMIT_ORDER_PAGE";
    private static transient IpChange $ipChange;
    private DialogButton actionBtnInfoBean;

    /**
     * Stores the given button reference without copying, so later changes to that button are seen
     * through getActionBtnInfoBean.
     */
    public ActionCodes(DialogButton model) {
        this.actionBtnInfoBean = model;
    }

    public DialogButton getActionBtnInfoBean() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9683")) {
            return (DialogButton) ipChange.ipc$dispatch("9683", new Object[]{this});
        }
        return this.actionBtnInfoBean;
    }

    public void setActionBtnInfoBean(DialogButton actionBtnInfoBean) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9691")) {
            ipChange.ipc$dispatch("9691", new Object[]{this, actionBtnInfoBean});
            // Returns right after dispatch, so the field is left unchanged when the dispatcher
            // handles the call.
            return;
        }
        this.actionBtnInfoBean = actionBtnInfoBean;
    }
}
