/*
 * Shows a member-rights dialog for a node action and reports the user's choice through the stored
 * NodeActionCallback. The result is a JSON object whose "userUseRights" is "1" or "0". invoke
 * keeps the event and callback, creates one dialog per action instance with itself as listener,
 * and shows it with the param converted to OrderPopupInfo. The listener methods onClose, onCancel
 * and onUseRights dismiss the dialog and read the fields invoke set, so invoke must run first.
 * Close and cancel report "0" at once; onUseRights sends a remote request and reports "1" on
 * success or "0" on error.
 */
package me.ele.newretail.mist.action;

import com.ali.user.open.core.util.ToastUtil;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.newretail.emagex.activity.EMagexOrderDetailActivity;
import me.ele.newretail.order.model.OrderPopupInfo;
import me.ele.newretail.order.ui.detail.api.ApiCallback;
import me.ele.newretail.order.ui.detail.api.MemberRightsRemote;
import me.ele.newretail.order.ui.detail.mist.action.util.JsonConverter;
import me.ele.newretail.order.ui.detail.widget.MemberUseInterestDialog;
import me.ele.newretail.pack.nodeaction.CallbackNodeAction;

public class MemberRightsDialogAction extends CallbackNodeAction implements MemberUseInterestDialog.MemberDialogListener {
    private static transient IpChange $ipChange;
    /**
     * Created on the first invoke and reused by later calls, so the listener is registered only
     * once.
     */
    private MemberUseInterestDialog dialog;
    private NodeActionCallback callback;
    private NodeEvent event;
    /**
     * Order data from the most recent invoke whose param converted successfully; onUseRights reads
     * its order number and instance id.
     */
    private OrderPopupInfo rightsData;

    /**
     * One remote helper per action instance, used only by onUseRights.
     */
    private MemberRightsRemote detailRepository = new MemberRightsRemote();

    @Override
    public void invoke(NodeEvent event, String actionName, Object param, NodeActionCallback callback) {
        // When the runtime reports support, the call and its arguments are handed to $ipChange and
        // the body below is skipped; every method here starts with this check.
        if (AndroidInstantRuntime.support($ipChange, "14220")) {
            $ipChange.ipc$dispatch("14220", new Object[]{this, event, actionName, param, callback});
            return;
        }
        // Stored before the showing check, so a second invoke while the dialog is visible still
        // replaces the callback and event that the later reply goes to.
        this.callback = callback;
        this.event = event;
        if (this.dialog == null) {
            this.dialog = new MemberUseInterestDialog(event.context.context);
            this.dialog.setListener(this);
        }
        if (!this.dialog.isShowing()) {
            // If the param cannot be converted, nothing is shown and this path never calls the
            // callback.
            this.rightsData = JsonConverter.toObject(param, OrderPopupInfo.class);
            if (this.rightsData != null) {
                this.dialog.setData(this.rightsData);
                this.dialog.show();
            }
        }
    }

    @Override
    public void onClose() {
        if (AndroidInstantRuntime.support($ipChange, "14248")) {
            $ipChange.ipc$dispatch("14248", new Object[]{this});
            return;
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // "0" tells the caller the rights were not used.
        this.callback.success(this.event, buildResult(0));
    }

    @Override
    public void onUseRights(OrderPopupInfo orderPopupInfo) {
        if (AndroidInstantRuntime.support($ipChange, "14258")) {
            $ipChange.ipc$dispatch("14258", new Object[]{this, orderPopupInfo});
            return;
        }
        // Sends the stored rightsData, not the orderPopupInfo argument, and sends only if invoke
        // has stored an event.
        if (this.event != null) {
            this.detailRepository.useMemberRights(this.rightsData.getAlscOrderNo(), this.rightsData.getInstanceId(), new ApiCallback<Object>() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(Object result) {
                    if (AndroidInstantRuntime.support($ipChange, "14031")) {
                        $ipChange.ipc$dispatch("14031", new Object[]{this, result});
                        return;
                    }
                    // A String result is shown as a toast; other result types are ignored here.
                    if (result != null && (result instanceof String)) {
                        ToastUtil.showToast(MemberRightsDialogAction.this.event.context.context, (String) result);
                    }
                    // After reporting "1", the event's context is cast to the order-detail
                    // activity so its userUseMemberRights runs.
                    MemberRightsDialogAction.this.callback.success(MemberRightsDialogAction.this.event, MemberRightsDialogAction.this.buildResult(1));
                    ((EMagexOrderDetailActivity) MemberRightsDialogAction.this.event.context.context).userUseMemberRights();
                }

                @Override
                public void onError(Throwable throwable) {
                    if (AndroidInstantRuntime.support($ipChange, "14020")) {
                        $ipChange.ipc$dispatch("14020", new Object[]{this, throwable});
                        return;
                    }
                    throwable.printStackTrace();
                    // Errors are reported through success with "0", the same shape as a cancel,
                    // not through callback.error.
                    MemberRightsDialogAction.this.callback.success(MemberRightsDialogAction.this.event, MemberRightsDialogAction.this.buildResult(0));
                }
            });
        }
        // The dialog is dismissed as soon as the request is started, before any reply arrives.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    @Override
    public void onCancel() {
        if (AndroidInstantRuntime.support($ipChange, "14253")) {
            $ipChange.ipc$dispatch("14253", new Object[]{this});
            return;
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.callback.success(this.event, buildResult(0));
    }

    /**
     * Turns the flag into a string field; for example, buildResult(1) gives {"userUseRights":"1"}.
     */
    private JSONObject buildResult(int isUseMemberRights) {
        if (AndroidInstantRuntime.support($ipChange, "14211")) {
            return (JSONObject) $ipChange.ipc$dispatch("14211", new Object[]{this, Integer.valueOf(isUseMemberRights)});
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userUseRights", String.valueOf(isUseMemberRights));
        return jsonObject;
    }

    @Override
    public String name() {
        if (AndroidInstantRuntime.support($ipChange, "14232")) {
            return (String) $ipChange.ipc$dispatch("14232", new Object[]{this});
        }
        return "nrOrderMemberDialogAction";
    }
}
