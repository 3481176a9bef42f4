/*
 * Shows a member-rights dialog from a flex node action and reports the user's choice back through
 * the node callback. invoke stores the event and callback, turns the action args into a
 * MemberRights object, and shows one reused dialog. The dialog then calls back into onClose,
 * onCancel or onConfirm. Close and cancel report status "0". Confirm calls MemberRightsApi and
 * reports "1" on success or "0" on error. The listener methods rely on invoke having stored the
 * callback and event first.
 */
package me.ele.newretail.mist.action;

import com.ali.user.open.core.util.ToastUtil;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.newretail.emagex.activity.EMagexOrderDetailActivity;
import me.ele.newretail.order.model.MemberRights;
import me.ele.newretail.order.ui.detail.mist.action.util.JsonConverter;
import me.ele.newretail.order.ui.detail.remote.MemberRightsApi;
import me.ele.newretail.order.ui.detail.remote.ResponseCallback;
import me.ele.newretail.order.ui.detail.widget.MemberUseInterestDialog;
import me.ele.newretail.pack.action.BaseNodeAction;

public class OrderMemberDialogAction extends BaseNodeAction implements MemberUseInterestDialog.MemberDialogListener
{
    /**
     * Created on the first invoke and reused afterwards, with this action registered as its
     * listener.
     */
    private MemberUseInterestDialog memberDialog;
    private MemberRights orderInfo;
    /**
     * Replaced on every invoke, so each listener method answers the most recent call.
     */
    private NodeActionCallback callback5;
    private NodeEvent event;
    private MemberRightsApi orderService = new MemberRightsApi();

    @Override
    public void invoke(NodeEvent nodeEvent, String actionName, Object args, NodeActionCallback callback)
    {
        this.callback5 = callback;
        this.event = nodeEvent;
        if (this.memberDialog == null)
        {
            this.memberDialog = new MemberUseInterestDialog(nodeEvent.context.context);
            this.memberDialog.setListener(this);
        }
        // An already visible dialog stops here, but the callback and event fields have still been
        // replaced by this call's values.
        if (this.memberDialog.isShowing()) return;
        this.orderInfo = JsonConverter.toObject(args, MemberRights.class);
        // If conversion fails, no dialog is shown and nothing is reported to the callback.
        if (this.orderInfo == null)
        {
            return;
        }
        this.memberDialog.setRights(orderInfo);
        this.memberDialog.show();
    }

    @Override
    public void onClose()
    {
        if (this.memberDialog != null)
        {
            this.memberDialog.dismiss();
        }
        callback5.success(this.event, buildResult(0));

    }

    @Override
    public void onConfirm(MemberRights item)
    {
        if (event != null)
        {
            // Uses the rights stored by invoke, not the item passed in. The dialog is dismissed
            // below even when event is null.
            orderService.useMemberRights(orderInfo.getAlscOrderNo(), orderInfo.getInstanceId(), new ResponseCallback<Object>()
            {
                @Override
                public void onSuccess(Object data)
                {
                    if (data != null && data instanceof String)
                    {
                        ToastUtil.showToast(event.context.context, (String) data);//成功后提示
                    }
                    // Reports success first, then notifies the hosting activity, which the cast
                    // requires event.context.context to be.
                    callback5.success(event, buildResult(1));//成功的回调 1是成功
                    ((EMagexOrderDetailActivity) event.context.context).userUseMemberRights();

                }

                @Override
                public void onError(Throwable t)
                {
                    t.printStackTrace();
                    // Errors also go through success(), so the caller tells the outcome apart only
                    // by the status value.
                    callback5.success(event, buildResult(0));//失败的回调 0是失败
                }
            });
        }
        if (this.memberDialog != null)
        {
            this.memberDialog.dismiss();
        }

    }

    @Override
    public void onCancel()
    {
        if (this.memberDialog != null)
        {
            this.memberDialog.dismiss();
        }
        callback5.success(this.event, this.buildResult(0));//失败的回调 0是失败
    }

    /**
     * For example, buildResult(1) yields {"userUseRights":"1"}, with the status stored as a
     * string.
     */
    private JSONObject buildResult(int status)
    {
        JSONObject result = new JSONObject();
        result.put("userUseRights", String.valueOf(status));
        return result;
    }

    @Override
    public String name()
    {
        return "nrOrderMemberDialogAction";
    }


}
