/*
 * Maps an error code and message to a ready-made PopupInfo dialog model. createErrorDialog looks
 * the code up in six fixed code lists in a set order and hands off to one builder method. Each
 * builder fills a new PopupInfo with the code, the message and one or two DialogButton objects,
 * each carrying an action code from ActionCodes. The public builders can also be called directly.
 * Every method first offers the call to the $ipChange dispatcher and runs its own body only when
 * the runtime does not report support for that method's key.
 */
package me.ele.newretail.submit.action;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.newretail.submit.dialog.model.ActionCodes;
import me.ele.newretail.submit.dialog.model.DialogButton;
import me.ele.newretail.submit.dialog.model.PopupInfo;

public class ErrorDialogFactory {
    /**
     * Read at the top of every method: while AndroidInstantRuntime.support reports the method's
     * key as supported, the call and its arguments go to ipc$dispatch, and that result is returned
     * in place of the method body.
     */
    private static transient IpChange $ipChange;
    /**
     * Codes whose dialog button closes the page. Each list is filled by the instance initializer
     * of an anonymous ArrayList subclass, so every factory builds its own copies. Matching uses
     * contains, so a code must equal an entry exactly, case included.
     */
    private final ArrayList<String> closePageCodes = new ArrayList<String>() {
        {
            add("F-10003-11-16-001");
            add("F-10012-01-16-001");
            add("NO_BUY_PARAMS");
            add("F-10008-11-10-006");
            add("F-10005-00-10-203");
            add("F-10001-01-16-023");
            add("F-10001-11-10-010");
            add("F-10001-02-16-032");
            add("ITEM_CANNOT_BUY");
        }
    };
    /**
     * Codes answered with a single button that jumps to the order list. These are checked fifth,
     * after the unpaid-limit codes.
     */
    private final List<String> duplicateOrderCodes = new ArrayList<String>() {
        {
            add("DUPLICATED_ORDER_ERROR");
            add("F-10001-03-16-113");
            add("B-15034-01-01-001");
            add("F-10008-11-10-004");
        }
    };
    /**
     * Codes shown as a tip with the fixed title and a no-action button. These are checked last.
     */
    private final ArrayList<String> noActionCodes = new ArrayList<String>() {
        {
            add("B_10017_10_18_002");
            add("P-10000-11-17-020");
        }
    };
    /**
     * Code whose button asks for a page refresh. It is checked second, after the close-page codes.
     */
    private final ArrayList<String> refreshPageCodes = new ArrayList<String>() {
        {
            add("F-10001-10-10-201");
        }
    };
    /**
     * Codes whose button carries ACTION_CODE_REMOVE_SELECTEDID_AND_REFRESH_PAGE, not
     * ACTION_CODE_REMOVE_AND_REFRESH_PAGE.
     */
    private final List<String> removeAndRefreshCodes = new ArrayList<String>() {
        {
            add("F-10012-01-16-003");
            add("B-11111-10-16-001");
            add("B-11111-00-64-00");
            add("B-11111-10-16-012");
            add("F-10001-10-16-103");
            add("F-11111-10-00-002");
            add("F-10005-11-10-003");
            add("F-10005-11-10-004");
        }
    };
    /**
     * Code answered with the two-button order list dialog.
     */
    private final List<String> unpaidLimitCodes = new ArrayList<String>() {
        {
            add("BUYER_TOO_MANY_UNPAID_ORDERS");
        }
    };

    // Builds the dialog for a known error code; returns null for codes that are not handled here.
    public PopupInfo createErrorDialog(String code, String reason) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9724")) {
            return (PopupInfo) ipChange.ipc$dispatch("9724", new Object[]{this, code, reason});
        } else if (this.closePageCodes.contains(code)) {
            return createActionDialog(code, reason, ActionCodes.ACTION_CODE_CLOSE_PAGE);
        } else {
            if (this.refreshPageCodes.contains(code)) {
                return createActionDialog(code, reason, ActionCodes.ACTION_CODE_REFRESH_PAGE);
            }
            if (this.removeAndRefreshCodes.contains(code)) {
                return createActionDialog(code, reason, ActionCodes.ACTION_CODE_REMOVE_SELECTEDID_AND_REFRESH_PAGE);
            }
            if (this.unpaidLimitCodes.contains(code)) {
                return createOrderListDialog(code, reason);
            }
            if (this.duplicateOrderCodes.contains(code)) {
                return createViewOrderDialog(code, reason);
            }
            if (this.noActionCodes.contains(code)) {
                return createTipDialog(code, reason, ActionCodes.ACTION_CODE_NO_ACTION_PAGE);
            }
            // Unknown codes fall through to null, and so does a null code, since no list holds
            // null. Callers must therefore handle the case where no dialog is returned.
            return null;
        }
    }

    /**
     * Builds a dialog with the fixed title, the message as both errorMsg and content, and one
     * button with the fixed label and the caller's action code. createErrorDialog uses it with
     * ACTION_CODE_NO_ACTION_PAGE.
     */
    public PopupInfo createTipDialog(String code, String msg, String actionCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9742")) {
            return (PopupInfo) ipChange.ipc$dispatch("9742", new Object[]{this, code, msg, actionCode});
        }
        PopupInfo dialogModel = new PopupInfo();
        dialogModel.setTitle("温馨提示");
        dialogModel.setErrCode(code);
        dialogModel.setErrorMsg(msg);
        dialogModel.setContent(msg);
        DialogButton btn = new DialogButton();
        btn.setBtnActionCode(actionCode);
        btn.setBtnText("知道了");
        dialogModel.setPositiveBtn(btn);
        return dialogModel;
    }

    /**
     * Same shape as createTipDialog, but the button's action code is always
     * ACTION_CODE_CLOSE_PAGE.
     */
    public PopupInfo createCloseTipDialog(String code, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9704")) {
            return (PopupInfo) ipChange.ipc$dispatch("9704", new Object[]{this, code, msg});
        }
        PopupInfo dialogModel = new PopupInfo();
        dialogModel.setErrCode(code);
        dialogModel.setErrorMsg(msg);
        dialogModel.setTitle("温馨提示");
        dialogModel.setContent(msg);
        DialogButton btn = new DialogButton();
        btn.setBtnActionCode(ActionCodes.ACTION_CODE_CLOSE_PAGE);
        btn.setBtnText("知道了");
        dialogModel.setPositiveBtn(btn);
        return dialogModel;
    }

    /**
     * Unlike the tip builders, puts the message in the title and sets no content, so the message
     * shows as the heading. Only the positive button is set.
     */
    public PopupInfo createActionDialog(String code, String msg, String actionCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9714")) {
            return (PopupInfo) ipChange.ipc$dispatch("9714", new Object[]{this, code, msg, actionCode});
        }
        PopupInfo dialogModel = new PopupInfo();
        dialogModel.setErrCode(code);
        dialogModel.setErrorMsg(msg);
        dialogModel.setTitle(msg);
        DialogButton btn = new DialogButton();
        btn.setBtnActionCode(actionCode);
        btn.setBtnText("知道了");
        dialogModel.setPositiveBtn(btn);
        return dialogModel;
    }

    /**
     * Builds a two-button dialog. The positive button carries ACTION_CODE_JUMP_PAGE with the fixed
     * order list action URL, and the negative button carries ACTION_CODE_CLOSE_PAGE.
     */
    private PopupInfo createOrderListDialog(String code, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9747")) {
            return (PopupInfo) ipChange.ipc$dispatch("9747", new Object[]{this, code, msg});
        }
        PopupInfo dialogModel = new PopupInfo();
        dialogModel.setErrCode(code);
        dialogModel.setErrorMsg(msg);
        dialogModel.setTitle(msg);
        DialogButton btn = new DialogButton();
        btn.setBtnActionCode(ActionCodes.ACTION_CODE_JUMP_PAGE);
        btn.setBtnText("查看订单");
        btn.setBtnActionUrl("shopapp://weex_page?weex_tpl=https%3A%2F%2Fstore.example%2Fapp%2Fshopapp%2Fminiapp-plugin-orderlist%2Fpages%2Findex%2F%3Fwh_weex%3Dtrue%26weex_mode%3Ddom%26tabCode%3DALL&page_name=Page_OrderList&tabCode=ALL");
        dialogModel.setPositiveBtn(btn);
        DialogButton btnClose = new DialogButton();
        btnClose.setBtnText("返回店铺");
        btnClose.setBtnActionCode(ActionCodes.ACTION_CODE_CLOSE_PAGE);
        dialogModel.setNegativeBtn(btnClose);
        return dialogModel;
    }

    /**
     * Uses the same positive jump button and URL as createOrderListDialog but sets no negative
     * button, so the dialog offers a single choice.
     */
    private PopupInfo createViewOrderDialog(String code, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9735")) {
            return (PopupInfo) ipChange.ipc$dispatch("9735", new Object[]{this, code, msg});
        }
        PopupInfo dialogModel = new PopupInfo();
        dialogModel.setErrCode(code);
        dialogModel.setErrorMsg(msg);
        dialogModel.setTitle(msg);
        DialogButton btn = new DialogButton();
        btn.setBtnActionCode(ActionCodes.ACTION_CODE_JUMP_PAGE);
        btn.setBtnText("查看订单");
        btn.setBtnActionUrl("shopapp://weex_page?weex_tpl=https%3A%2F%2Fstore.example%2Fapp%2Fshopapp%2Fminiapp-plugin-orderlist%2Fpages%2Findex%2F%3Fwh_weex%3Dtrue%26weex_mode%3Ddom%26tabCode%3DALL&page_name=Page_OrderList&tabCode=ALL");
        dialogModel.setPositiveBtn(btn);
        return dialogModel;
    }
}
