/*
 * Turns a server error code and message into a DialogInfo whose buttons carry action codes telling
 * the page what to do. resolve checks the code against fixed lists in a set order: close page,
 * refresh page, refresh selected, too many unpaid orders, jump to order, then no action. The first
 * list that holds the code decides which builder runs. Codes in none of the lists give null, so
 * callers must handle that case themselves. Every builder fills in both the error code and the
 * message, so the original values stay available alongside what the dialog shows.
 */
package me.ele.newretail.submit.action2;

import java.util.ArrayList;
import java.util.List;

import me.ele.newretail.submit.action.model.ActionBtnInfo;
import me.ele.newretail.submit.action.model.ActionBtnWrapper;
import me.ele.newretail.submit.action.model.DialogInfo;

public class ErrorActionResolver {

    /**
     * Each list is an instance field filled once at construction, and lookups are linear, exact,
     * case-sensitive contains checks. The no-action list is checked last in resolve.
     */
    private final ArrayList<String> noActionCodes = new ArrayList<String>() {{
        add("B_10017_10_18_002");
    }};
    private final ArrayList<String> closePageCodes = new ArrayList<String>() {{
        add("F-10003-11-16-001");
        add("F-10012-01-16-001");
        add("NO_BUY_PARAMS");
        add("F-10005-00-10-203");
        add("F-10001-01-16-023");
        add("F-10001-11-10-010");
        add("F-10001-02-16-032");
        add("ITEM_CANNOT_BUY");
    }};

    private final ArrayList<String> refreshPageCodes = new ArrayList<String>() {{
        add("F-10001-10-10-201");
    }};
    private final List<String> refreshSelectedCodes = new ArrayList<String>() {{
        add("F-10012-01-16-003");
        add("B-11111-10-16-001");
        add("B-11111-00-64-00");
        add("B-11111-10-16-012");
        add("F-10001-10-16-103");
        add("F-11111-10-00-002");
        add("F-10005-11-10-003");
        add("F-10005-11-10-004");
    }};
    private final List<String> tooManyUnpaidCodes = new ArrayList<String>() {
        {
            add("BUYER_TOO_MANY_UNPAID_ORDERS");
        }
    };
    private final List<String> jumpToOrderCodes = new ArrayList<String>() {{
        add("DUPLICATED_ORDER_ERROR");
        add("F-10001-03-16-113");
        add("B-15034-01-01-001");
        add("F-10008-11-10-004");

    }};

    /**
     * Example: resolve("ITEM_CANNOT_BUY", "m") matches closePageCodes and returns a dialog titled
     * "m" with one "知道了" (Got it) button coded ACTION_CODE_CLOSE_PAGE. A null code matches
     * nothing, because no list holds a null element.
     */
    public DialogInfo resolve(String realErrCode, String realErrMsg) {
        if(closePageCodes.contains(realErrCode)) {
            return buildActionDialog(realErrCode, realErrMsg, ActionBtnWrapper.ACTION_CODE_CLOSE_PAGE);
        }else if(refreshPageCodes.contains(realErrCode)) {
            return buildActionDialog(realErrCode, realErrMsg, ActionBtnWrapper.ACTION_CODE_REFRESH_PAGE);
        }else if(refreshSelectedCodes.contains(realErrCode)) {
            return buildActionDialog(realErrCode, realErrMsg, ActionBtnWrapper.ACTION_CODE_REMOVE_SELECTEDID_AND_REFRESH_PAGE);
        }else if(tooManyUnpaidCodes.contains(realErrCode)) {
            return buildViewOrderWithBackDialog(realErrCode, realErrMsg);
        }else if(jumpToOrderCodes.contains(realErrCode)) {
            return buildViewOrderDialog(realErrCode, realErrMsg);
        }else if(noActionCodes.contains(realErrCode)) {
            return buildMessageDialog(realErrCode, realErrMsg, ActionBtnWrapper.ACTION_CODE_NO_ACTION_PAGE);
        }

        // Null means no preset dialog for this code; the caller decides the fallback.
        return null;
    }

    /**
     * Uses a fixed title "温馨提示" (a gentle reminder) and puts the message in the content, unlike
     * buildActionDialog, which shows the message as the title.
     */
    public DialogInfo buildMessageDialog(String realErrCode, String realErrMsg, String action) {
        DialogInfo msgDialog = new DialogInfo();
        msgDialog.setTitle("温馨提示");
        msgDialog.setErrCode(realErrCode);
        msgDialog.setErrorMsg(realErrMsg);
        msgDialog.setContent(realErrMsg);

        ActionBtnInfo backPageBtn = new ActionBtnInfo();
        backPageBtn.setBtnActionCode(action);
        backPageBtn.setBtnText("知道了");
        msgDialog.setPositiveBtn(backPageBtn);

        return msgDialog;
    }

    /**
     * Sets no content, so the message is shown only as the title. The close, refresh and
     * refresh-selected branches of resolve all use this layout.
     */
    public DialogInfo buildActionDialog(String realErrCode, String realErrMsg, String action) {
        DialogInfo actionDialog = new DialogInfo();
        actionDialog.setErrCode(realErrCode);
        actionDialog.setErrorMsg(realErrMsg);
        actionDialog.setTitle(realErrMsg);

        ActionBtnInfo okBtn = new ActionBtnInfo();
        okBtn.setBtnActionCode(action);
        okBtn.setBtnText("知道了");
        actionDialog.setPositiveBtn(okBtn);

        return actionDialog;
    }

    /**
     * Public builder with the same layout as buildMessageDialog, fixed to ACTION_CODE_CLOSE_PAGE.
     * resolve does not call it; close codes there go through buildActionDialog instead.
     */
    public DialogInfo buildCloseDialog(String errCode, String errMsg) {
        DialogInfo closeDialog = new DialogInfo();
        //关闭页面
        closeDialog.setErrCode(errCode);
        closeDialog.setErrorMsg(errMsg);
        closeDialog.setTitle("温馨提示");
        closeDialog.setContent(errMsg);

        ActionBtnInfo closeBtn = new ActionBtnInfo();
        closeBtn.setBtnActionCode(ActionBtnWrapper.ACTION_CODE_CLOSE_PAGE);
        closeBtn.setBtnText("知道了");
        closeDialog.setPositiveBtn(closeBtn);

        return closeDialog;

    }

    /**
     * Two buttons. The positive one jumps to the order tab url, and the negative "返回店铺" (back to
     * store) closes the page.
     */
    private DialogInfo buildViewOrderWithBackDialog(String errCode, String errMsg) {
        DialogInfo viewDialog = new DialogInfo();
        viewDialog.setErrCode(errCode);
        viewDialog.setErrorMsg(errMsg);
        viewDialog.setTitle(errMsg);

        ActionBtnInfo viewBtn = new ActionBtnInfo();
        viewBtn.setBtnActionCode(ActionBtnWrapper.ACTION_CODE_JUMP_PAGE);
        viewBtn.setBtnText("查看订单");
        viewBtn.setBtnActionUrl("eleme://order_tab");
        viewDialog.setPositiveBtn(viewBtn);

        ActionBtnInfo closeBtn = new ActionBtnInfo();
        closeBtn.setBtnText("返回店铺");
        closeBtn.setBtnActionCode(ActionBtnWrapper.ACTION_CODE_CLOSE_PAGE);
        viewDialog.setNegativeBtn(closeBtn);
        return viewDialog;
    }

    /**
     * Same jump button as buildViewOrderWithBackDialog but with no negative button, so the order
     * tab is the only way out offered.
     */
    private DialogInfo buildViewOrderDialog(String errCode, String errMsg) {
        DialogInfo viewOrderDialog = new DialogInfo();
        viewOrderDialog.setErrCode(errCode);
        viewOrderDialog.setErrorMsg(errMsg);
        viewOrderDialog.setTitle(errMsg);

        ActionBtnInfo viewOrderBtn = new ActionBtnInfo();
        viewOrderBtn.setBtnActionCode(ActionBtnWrapper.ACTION_CODE_JUMP_PAGE);
        viewOrderBtn.setBtnText("查看订单");
        viewOrderBtn.setBtnActionUrl("eleme://order_tab");
        viewOrderDialog.setPositiveBtn(viewOrderBtn);
        return viewOrderDialog;
    }
}
