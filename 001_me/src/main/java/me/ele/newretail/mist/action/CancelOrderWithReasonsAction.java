/*
 * Opens a bottom sheet of cancellation reasons built from the template data and forwards the
 * user's choices to the template callback as JSON. The dialog is only shown when data and view are
 * present and the hosting Activity is neither destroyed nor finishing. Submitting sends clickId,
 * reasonId and reasonText. The operate and bottom-tip listeners send only clickId, and all three
 * go through callback.success. After the dialog is shown, an exposure event is tracked when the
 * data carries tracking parameters.
 */
package me.ele.newretail.mist.action;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.newretail.order.ui.detail.mist.action.BottomReasonListDialog;
import me.ele.newretail.order.ui.detail.mist.action.a.TrackParams;
import me.ele.newretail.order.ui.detail.mist.action.util.JsonConverter;
import me.ele.newretail.pack.nodeaction.CallbackNodeAction;

public class CancelOrderWithReasonsAction extends CallbackNodeAction {

    @Override
    public void invoke(NodeEvent event, String action, Object data, NodeActionCallback callback) {
        if (data == null) {
            return;
        }
        if (event.view == null) {
            return;
        }

        // A context that is not an Activity shows nothing and reports nothing.
        if (event.context.context instanceof Activity) {
            Activity activity = (Activity) event.context.context;
            if (!activity.isDestroyed() && !activity.isFinishing()) {

                // JsonConverter maps the template data onto DialogData; the result is null-checked
                // below before its tracking fields are read.
                BottomReasonListDialog.DialogData dialogData = JsonConverter.toObject(data, BottomReasonListDialog.DialogData.class);

                BottomReasonListDialog.Builder builder = new BottomReasonListDialog.Builder(event.context.context);
                builder.setData(dialogData);
                builder.setSubmitListener(new BottomReasonListDialog.SubmitListener() {
                    @Override
                    public void onSubmit(String clickId, String reasonId, String reasonText) {
                        // Each listener tolerates a null callback, so the dialog still works when
                        // the template passes none.
                        if (callback != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("clickId", clickId);
                            jsonObject.put("reasonId", reasonId);
                            jsonObject.put("reasonText", reasonText);
                            callback.success(event, jsonObject);
                        }
                    }
                });
                builder.setOperateListener(new BottomReasonListDialog.OperateListener() {

                    @Override
                    public void onOperate(String clickId) {
                        if (callback != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("clickId", clickId);
                            // Only the clickId is sent here, so the template tells this button
                            // apart from submit by the absence of reason fields.
                            callback.success(event, jsonObject);
                        }
                    }
                });
                builder.setBottomTipListener(new BottomReasonListDialog.BottomTipListener() {
                    @Override
                    public void onBottomTip(String clickId) {
                        if (callback != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("clickId", clickId);
                            callback.success(event, jsonObject);
                        }
                    }
                });
                builder.show();

                // 埋点
                final TrackParams trackParams = dialogData == null ? null : dialogData.utParams;
                if (trackParams == null) {
                    return;
                }
                String exposureName = trackParams.exposureName;
                // Missing bizParams are replaced with an empty map so the exposure is still sent.
                Map<String, String> bizParams = trackParams.bizParams == null ? new HashMap<String, String>() : trackParams.bizParams;
                // The spm C and D segments are read from the tracking parameters through this
                // source when the tracker asks for them.
                UTTrackerUtil.trackExpo(exposureName, bizParams, new UTTrackerUtil.SpmSource() {

                    @Override
                    public String getSpmc() {
                        return trackParams.spmC;
                    }

                    @Override
                    public String getSpmd() {
                        return trackParams.spmD;
                    }
                });
            }
        }
    }

    @Override
    public String name() {
        return "cancelOrderWithReasons";
    }
}
