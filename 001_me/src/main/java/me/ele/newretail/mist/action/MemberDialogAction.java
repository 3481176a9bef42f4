/*
 * Shows a member-rights dialog built from order popup data and reports the user's choice through
 * the node action callback as {"userUseRights": "1" or "0"}. invoke must run before any listener
 * method, because it stores the event and callback they use. On confirm, a MemberRightsRequest is
 * sent; success shows any returned string as a toast, reports "1" and notifies the hosting
 * activity. An error, close or cancel reports "0".
 */
package me.ele.newretail.mist.action;

import com.ali.user.open.core.util.ToastUtil;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.newretail.emagex.activity.EMagexOrderDetailActivity;
import me.ele.newretail.order.model.OrderPopupInfo;
import me.ele.newretail.order.ui.detail.mist.action.util.JsonConverter;
import me.ele.newretail.order.ui.detail.page.inject.MemberRightsRequest;
import me.ele.newretail.order.ui.detail.page.request.ResultCallback;
import me.ele.newretail.order.ui.detail.widget.MemberUseInterestDialog;
import me.ele.newretail.pack.mist.TabCallbackNodeAction;

/**
 * 权益中心弹框
 */

public class MemberDialogAction extends TabCallbackNodeAction implements MemberUseInterestDialog.MemberDialogListener {

    /**
     * Created on the first invoke and reused by every later one.
     */
    private MemberUseInterestDialog dialog;
    private NodeEvent event;
    private NodeActionCallback callback;
    private OrderPopupInfo orderData;
    private MemberRightsRequest presenter = new MemberRightsRequest();

    @Override
    public String name() {
        return "nrOrderMemberDialogAction";
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String action, Object param, NodeActionCallback callback) {
        // These are replaced even when the dialog is already showing, so the open dialog answers
        // the newest caller.
        this.callback = callback;
        this.event = nodeEvent;
        if (dialog == null) {
            dialog = new MemberUseInterestDialog(nodeEvent.context.context);
            dialog.setListener(this);
        }
        if (dialog.isShowing()) {
            return;
        }
        // If conversion yields null, no dialog is shown and the callback is never called for this
        // invoke.
        orderData = JsonConverter.toObject(param, OrderPopupInfo.class);
        if (orderData != null) {
            this.dialog.bindData(orderData);
            this.dialog.show();
        }

    }

    @Override
    public void onClose() {
        if (dialog != null) {
            dialog.dismiss();
        }
        callback.success(event, buildResult(0));
    }

    @Override
    public void onConfirm(OrderPopupInfo data) {

        if (event != null) {
            // Uses the order stored by the last invoke, not the data argument.
            presenter.useMemberRights(orderData.getAlscOrderNo(), orderData.getInstanceId(), new ResultCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    if (o != null && o instanceof String) {
                        ToastUtil.showToast(event.context.context, (String) o);
                    }
                    callback.success(event, buildResult(1));

                    ((EMagexOrderDetailActivity) event.context.context).userUseMemberRights();
                }

                @Override
                public void onError(Throwable throwable) {
                    throwable.printStackTrace();
                    callback.success(event, buildResult(0));
                }
            });
        }
        // Dismissed right away; the request result arrives later through the callback above.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCancel() {
        if (dialog != null) {
            dialog.dismiss();
        }

        callback.success(event, buildResult(0));
    }

    /**
     * For example, 1 gives {"userUseRights": "1"}, the value stored as a string.
     */
    private JSONObject buildResult(int isSuccess) {
        JSONObject resultJson = new JSONObject();
        resultJson.put("userUseRights", String.valueOf(isSuccess));
        return resultJson;
    }
}
