/*
 * Turns a submit error code and message into a SubmitDialogInfo that describes the dialog to show:
 * its title, its content and its buttons. Each button carries an ActionButtonWrapper action code.
 * resolveErrorAction looks the code up in six fixed lists in a set order and hands it to one of
 * the factory methods, which differ in where the message goes and which buttons they add. An
 * unknown code gives null and builds no dialog. The lists are filled once per instance and are
 * never changed afterwards.
 */
package me.ele.newretail.submit.error;

import java.util.ArrayList;
import java.util.List;

import me.ele.newretail.submit.error.model.ActionButtonInfo;
import me.ele.newretail.submit.error.model.ActionButtonWrapper;
import me.ele.newretail.submit.error.model.SubmitDialogInfo;

/**
 * 下单异常确认框字段映射
 */
public class SubmitErrorMapper {

    /**
     * These codes get only a warning with one acknowledge button and no follow-up; this list is
     * checked last, so a code also put in an earlier list would never reach it.
     */
    private final ArrayList<String> noActionCodes = new ArrayList<String>() {
        {
            add("B_10017_10_18_002");//无后续跳转
            add("P-10000-11-17-020");//高级领取方式--爱心卡金额不足
        }
    };
    /**
     * This list is checked first, so the close-page action wins if a code is ever added here and
     * to another list as well.
     */
    private final ArrayList<String> closePageCodes = new ArrayList<String>() {
        {
            add("F-10003-11-16-001");//购物车格式化失败
            add("F-10012-01-16-001");//商家适用优惠全不可用
            add("NO_BUY_PARAMS");//没有购买参数
            add("F-10008-11-10-006");//购买数和限购共同导致无法购买
            add("F-10005-00-10-203");//限购共同抵扣不可用
            add("F-10001-01-16-023");//城市与地址不匹配
            add("F-10001-11-10-010");//用户配送地址未勾选
            add("F-10001-02-16-032");//商家该用户限购
            add("ITEM_CANNOT_BUY");//无法购买
        }
    };
    private final ArrayList<String> refreshPageCodes = new ArrayList<String>() {
        {
            add("F-10001-10-10-201");//取货地址无效，请刷新页面
        }
    };
    /**
     * These codes map to ACTION_CODE_REMOVE_SELECTEDID_AND_REFRESH_PAGE, not to the separate
     * ACTION_CODE_REMOVE_AND_REFRESH_PAGE constant.
     */
    private final List<String> removeAndRefreshCodes = new ArrayList<String>() {
        {
            add("F-10012-01-16-003");//多商家优惠，不支持跨店购买
            add("B-11111-10-16-001");//请重新填写购物车后，再结算
            add("B-11111-00-64-00");// 您购买的规格已下架，请重新选择
            add("B-11111-10-16-012");//当前购物车含有过期商品，点击结算会自动去掉
            add("F-10001-10-16-103");//无法配送，请刷新页面
            add("F-11111-10-00-002");//经营许可状态已变更,不可售卖,请刷新页面
            add("F-10005-11-10-003");//拼团组队数量超限
            add("F-10005-11-10-004");//该团购已完成,超过最大购买数量
        }
    };
    /**
     * 待支付订单过多
     */
    private final List<String> tooManyUnpaidCodes = new ArrayList<String>() {
        {
            // This is the only code routed to the two-button view-order dialog, which also offers
            // a way back to the shop.
            add("BUYER_TOO_MANY_UNPAID_ORDERS");
        }
    };
    /**
     * These codes get the view-order button only, with no negative button.
     */
    private final List<String> duplicateOrderCodes = new ArrayList<String>() {
        {
            add("DUPLICATED_ORDER_ERROR");
            add("F-10001-03-16-113");
            add("B-15034-01-01-001");
            add("F-10008-11-10-004");//搜索券重复下单
        }
    };


    /**
     * Lookups use List.contains, so matching is exact and case-sensitive, and a null errCode
     * matches nothing. For example, "F-10001-10-10-201" misses closePageCodes, hits
     * refreshPageCodes and gives a dialog titled with errMsg and a refresh-page button.
     */
    public SubmitDialogInfo resolveErrorAction(String errCode, String errMsg) {
        if (closePageCodes.contains(errCode)) {
            //关闭当前页面-兜底
            return createActionDialog(errCode, errMsg, ActionButtonWrapper.ACTION_CODE_CLOSE_PAGE);
        } else if (refreshPageCodes.contains(errCode)) {
            //刷新当前页面
            return createActionDialog(errCode, errMsg, ActionButtonWrapper.ACTION_CODE_REFRESH_PAGE);
        } else if (removeAndRefreshCodes.contains(errCode)) {
            //刷新当前，并删除
            return createActionDialog(errCode, errMsg, ActionButtonWrapper.ACTION_CODE_REMOVE_SELECTEDID_AND_REFRESH_PAGE);
        } else if (tooManyUnpaidCodes.contains(errCode)) {
            return createViewOrderDialog(errCode, errMsg);
        } else if (duplicateOrderCodes.contains(errCode)) {
            return createViewOnlyOrderDialog(errCode, errMsg);
        } else if (noActionCodes.contains(errCode)) {
            return createWarningDialog(errCode, errMsg, ActionButtonWrapper.ACTION_CODE_NO_ACTION_PAGE);
        }
        // Callers must handle null: it means the code is unmapped.
        return null;
    }

    /**
     * The dialog has a fixed title with the message as its body and a single positive button
     * carrying the given action code; resolveErrorAction uses it for the no-action codes.
     */
    public SubmitDialogInfo createWarningDialog(String errCode, String errMsg, String actionCode) {
        SubmitDialogInfo submitDialogInfo = new SubmitDialogInfo();
        submitDialogInfo.setTitle("温馨提示");
        submitDialogInfo.setErrCode(errCode);
        submitDialogInfo.setErrorMsg(errMsg);

        // The message is stored both as errorMsg and as visible content, because the title is
        // taken by the fixed heading.
        submitDialogInfo.setContent(errMsg);
        ActionButtonInfo actionButtonInfo = new ActionButtonInfo();
        actionButtonInfo.setBtnActionCode(actionCode);
        actionButtonInfo.setBtnText("知道了");
        submitDialogInfo.setPositiveBtn(actionButtonInfo);
        return submitDialogInfo;
    }

    /**
     * Unlike the warning dialog, the message becomes the title and content is left unset, so the
     * dialog shows just the message and one "知道了" button.
     */
    public SubmitDialogInfo createActionDialog(String errCode, String errMsg, String actionCode) {
        SubmitDialogInfo actionDialog = new SubmitDialogInfo();
        actionDialog.setErrCode(errCode);
        actionDialog.setErrorMsg(errMsg);
        //由title展示
        actionDialog.setTitle(errMsg);
        ActionButtonInfo actionButtonInfo = new ActionButtonInfo();
        actionButtonInfo.setBtnActionCode(actionCode);
        actionButtonInfo.setBtnText("知道了");
        actionDialog.setPositiveBtn(actionButtonInfo);

        return actionDialog;
    }

    /**
     * Sets the same fields as createWarningDialog(errCode, errMsg, ACTION_CODE_CLOSE_PAGE).
     */
    public SubmitDialogInfo createCloseDialog(String errCode, String errMsg) {
        SubmitDialogInfo actionDialog = new SubmitDialogInfo();
        actionDialog.setErrCode(errCode);
        actionDialog.setErrorMsg(errMsg);
        actionDialog.setTitle("温馨提示");
        actionDialog.setContent(errMsg);
        ActionButtonInfo actionButtonInfo = new ActionButtonInfo();
        actionButtonInfo.setBtnActionCode(ActionButtonWrapper.ACTION_CODE_CLOSE_PAGE);
        actionButtonInfo.setBtnText("知道了");
        actionDialog.setPositiveBtn(actionButtonInfo);

        return actionDialog;
    }

    /**
     * The title is the message, the positive button jumps to the order list and the negative
     * button closes the current page.
     */
    private SubmitDialogInfo createViewOrderDialog(String errCode, String errMsg) {
        SubmitDialogInfo actionDialog = new SubmitDialogInfo();
        actionDialog.setErrCode(errCode);
        actionDialog.setErrorMsg(errMsg);
        actionDialog.setTitle(errMsg);

        ActionButtonInfo actionButtonInfo = new ActionButtonInfo();
        actionButtonInfo.setBtnActionCode(ActionButtonWrapper.ACTION_CODE_JUMP_PAGE);
        actionButtonInfo.setBtnText("查看订单");
        // The URL is paired with ACTION_CODE_JUMP_PAGE so the button carries a destination; the
        // same literal appears in createViewOnlyOrderDialog, so a change here must be made there
        // too.
        String actionUrl = "shopapp://weex_page?weex_tpl=https%3A%2F%2Ftb.shop.example%2Fapp%2Fshopapp%2Fminiapp-plugin-orderlist%2Fpages%2Findex%2F%3Fwh_weex%3Dtrue%26weex_mode%3Ddom%26tabCode%3DALL&page_name=Page_OrderList&tabCode=ALL";
        actionButtonInfo.setBtnActionUrl(actionUrl);
        actionDialog.setPositiveBtn(actionButtonInfo);

        // The negative button has no URL, only text and the close-page code.
        ActionButtonInfo cancelButtonInfo = new ActionButtonInfo();
        cancelButtonInfo.setBtnText("返回店铺");
        cancelButtonInfo.setBtnActionCode(ActionButtonWrapper.ACTION_CODE_CLOSE_PAGE);
        actionDialog.setNegativeBtn(cancelButtonInfo);
        return actionDialog;
    }

    /**
     * Identical to createViewOrderDialog except that it adds no negative button.
     */
    private SubmitDialogInfo createViewOnlyOrderDialog(String errCode, String errMsg) {
        SubmitDialogInfo actionDialog = new SubmitDialogInfo();
        actionDialog.setErrCode(errCode);
        actionDialog.setErrorMsg(errMsg);
        actionDialog.setTitle(errMsg);

        ActionButtonInfo actionButtonInfo = new ActionButtonInfo();
        actionButtonInfo.setBtnActionCode(ActionButtonWrapper.ACTION_CODE_JUMP_PAGE);
        actionButtonInfo.setBtnText("查看订单");
        String actionUrl = "shopapp://weex_page?weex_tpl=https%3A%2F%2Ftb.shop.example%2Fapp%2Fshopapp%2Fminiapp-plugin-orderlist%2Fpages%2Findex%2F%3Fwh_weex%3Dtrue%26weex_mode%3Ddom%26tabCode%3DALL&page_name=Page_OrderList&tabCode=ALL";
        actionButtonInfo.setBtnActionUrl(actionUrl);
        actionDialog.setPositiveBtn(actionButtonInfo);
        return actionDialog;
    }
}
