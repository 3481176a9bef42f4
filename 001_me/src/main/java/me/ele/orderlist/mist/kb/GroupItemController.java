/*
 * Registers two template actions for an order-list item, one that pays an order and one that
 * cancels it. When the template fires either action, it first checks that the hosting activity is
 * still alive and that the param is a TemplateObject. It then reads order fields from that object
 * and either shows a toast for missing data or hands off to a payment helper or a dialog. Both
 * actions log each invocation under a tag built from TAG.
 */
package me.ele.orderlist.mist.kb;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.base.utils.StringUtils2;
import me.ele.orderlist.dialog.OrderDialogs;
import me.ele.orderlist.mist.MistController;
import me.ele.orderlist.utils.OrderLogger;
import me.ele.orderlist.utils.PayHelper;
import me.ele.orderlist.utils.PayResultHelper;
import me.ele.orderlist.utils.TemplateParamReader;
import me.ele.orderlist.utils.ToastHelper;

@Deprecated
public final class GroupItemController extends MistController {
    private static final String TAG = "GroupItemController";
    /**
     * LOG is copied into each action's logEnabled, so setting it false silences the info and error
     * logging of both actions.
     */
    private static final boolean LOG = true;

    public GroupItemController(MistItem item) {
        super(item);

        // Runs after super(item) so that it reads the activity field as the base constructor
        // leaves it.
        registerActions();
    }

    private void registerActions() {
        // With no activity, neither action is registered for this item.
        if (activity != null) {
            registerAction(new PayAction(activity));
            registerAction(new CancelAction(activity));
        }
    }

    /**
     * Handles the pay action by reading orderId, payParam and isUnion from the template param,
     * then paying one order directly or opening a merged-payment dialog.
     */
    public static final class PayAction implements NodeAction {
        private static final String actionName = "orderlist.kb.pay"; //支付
        private static final String logTag = TAG + ".PayAction";
        private static final boolean logEnabled = LOG;

        @NonNull
        private final Activity activity;

        /**
         * The constructor is private, so only the enclosing controller creates instances, each
         * bound to the activity it was given.
         */
        private PayAction(@NonNull Activity activity) {
            this.activity = activity;
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String action, Object param) {
            if (logEnabled) {
                logInfo("---[invoke]------------------------------------------------------------------------");
                logInfo("---[invoke]---event.eventName------" +
                        (nodeEvent == null ? null : nodeEvent.eventName));
                logInfo("---[invoke]---event.eventParams----" +
                        (nodeEvent == null ? null : nodeEvent.eventParams));
                logInfo("---[invoke]---action---------------" + action);
                logInfo("---[invoke]---param----------------" + param);
            }

            // Stops before any toast, payment or dialog is started on an activity that is
            // finishing or destroyed; only a log entry is written.
            if (activity.isFinishing() || activity.isDestroyed()) {
                logError("---[invoke]---activity---" + activity + "---is-finishing-or-destroyed---");
                return;
            }

            final TemplateObject tobj;
            if (param instanceof TemplateObject) {
                tobj = (TemplateObject) param;
            } else {
                logError("---[invoke]---param---is-not-TemplateObject---");
                return;
            }

            //订单号
            final String orderId;
            orderId = TemplateParamReader.read(tobj, "orderId", String.class);
            // A missing or empty order id ends the action with a toast, and payParam is not read.
            if (orderId == null || TextUtils.isEmpty(orderId)) {
                ToastHelper.show(activity, "支付失败，订单号为空");
                return;
            }
            final String payParam;
            payParam = TemplateParamReader.read(tobj, "payParam", String.class);
            if (payParam == null || TextUtils.isEmpty(payParam)) {
                ToastHelper.show(activity, "支付失败，支付信息为空");
                return;
            }

            //isUnion
            final Boolean isUnion;
            isUnion = TemplateParamReader.read(tobj, "isUnion", Boolean.class);
            // A null isUnion is handled like false and takes the single-order path, so only
            // Boolean.TRUE leads to merged payment.
            if (isUnion == null || !isUnion) {
                paySingle(orderId, payParam);
            } else {
                final String mergeOrderIds;
                mergeOrderIds = TemplateParamReader.read(tobj, "mergePayTpOrderIds", String.class);
                // The merged path needs mergePayTpOrderIds; if it is empty, only a toast is shown
                // and no payment or dialog starts.
                if (mergeOrderIds == null || TextUtils.isEmpty(mergeOrderIds)) {
                    ToastHelper.show(activity, "支付失败，合并订单信息为空");
                } else {
                    payTogether(orderId, payParam, mergeOrderIds);
                }
            }
        }

        /**
         * Passes payParam to PayHelper; on success the order id goes to PayResultHelper's handler,
         * and on failure the helper's error message is shown as a toast.
         */
        private void paySingle(@NonNull String orderId, @NonNull String payParam) {
            logInfo("---[paySingle]-----------------------------------------------------------------------");
            logInfo("---[paySingle]---orderId---" + orderId);
            logInfo("---[paySingle]---payParam---" + payParam);

            PayHelper.pay(activity, payParam, new PayHelper.PayCallback() {
                @Override
                public void onSuccess() {
                    PayResultHelper.PayResultHandler.onPaid(activity, orderId);
                }

                @Override
                public void onFailure(@NonNull String errorMessage) {
                    ToastHelper.show(activity, errorMessage);
                }
            });
        }

        /**
         * Does not pay here: the order id, payment param and merged ids go to MergePayDialog,
         * which is shown through the activity's fragment manager.
         */
        private void payTogether(@NonNull String orderId, @NonNull String payParam, @NonNull String mergeOrderIds) {
            logInfo("---[payTogether]---------------------------------------------------------------------");
            logInfo("---[payTogether]---orderId---" + orderId);
            OrderDialogs.MergePayDialog.newInstance(activity, orderId, payParam, mergeOrderIds)
                    .show(activity.getFragmentManager());
        }

        @Override
        public String name() {
            return actionName;
        }

        /**
         * Every log line passes through these helpers, so logEnabled also gates calls made outside
         * invoke's own check, such as those in paySingle and payTogether.
         */
        private void logInfo(@NonNull String msg) {
            if (!logEnabled) {
                return;
            }
            OrderLogger.info(logTag, msg);
        }

        private void logError(@NonNull String msg) {
            if (!logEnabled) {
                return;
            }
            OrderLogger.error(logTag, msg);
        }
    }

    /**
     * Handles the cancel action by reading orderId and isUnion, then opening either a single
     * cancel dialog or a combined cancel dialog with tracking data.
     */
    public static final class CancelAction implements NodeAction {
        private static final String actionName = "orderlist.kb.cancel"; //取消
        private static final String logTag = TAG + ".CancelAction";
        private static final boolean logEnabled = LOG;

        @NonNull
        private final Activity activity;

        /**
         * Private like PayAction's constructor, so instances come only from registerActions.
         */
        private CancelAction(@NonNull Activity activity) {
            this.activity = activity;
        }

        @Override
        public void invoke(NodeEvent nodeEvent, String action, Object param) {
            if (logEnabled) {
                logInfo("---[invoke]------------------------------------------------------------------------");
                logInfo("---[invoke]---event.eventName------" +
                        (nodeEvent == null ? null : nodeEvent.eventName));
                logInfo("---[invoke]---event.eventParams----" +
                        (nodeEvent == null ? null : nodeEvent.eventParams));
                logInfo("---[invoke]---action---------------" + action);
                logInfo("---[invoke]---param----------------" + param);
            }

            // Same guard as in PayAction: a finishing or destroyed activity gets a log entry and
            // nothing else.
            if (activity.isFinishing() || activity.isDestroyed()) {
                logError("---[invoke]---activity---" + activity + "---is-finishing-or-destroyed---");
                return;
            }

            final TemplateObject tobj;
            if (param instanceof TemplateObject) {
                tobj = (TemplateObject) param;
            } else {
                logError("---[invoke]---param---is-not-TemplateObject---");
                return;
            }

            //读取
            //订单号
            final String orderId;
            orderId = TemplateParamReader.read(tobj, "orderId", String.class);
            // An empty order id ends with a toast before isUnion is read.
            if (StringUtils2.isEmpty(orderId)) {
                ToastHelper.show(activity, "取消订单失败，订单号为空");
                return;
            }
            //合并取消
            final Boolean isUnion;
            isUnion = TemplateParamReader.read(tobj, "isUnion", Boolean.class);
            // As in PayAction, a null isUnion counts as false; the single cancel needs only the
            // activity and order id.
            if (isUnion == null || !isUnion) {
                //单个取消
                OrderDialogs.CancelDialog.create(activity, orderId).show();
            } else {
                //合并取消
                final JSONObject trackParams;
                // Both tracking objects are passed to CombineCancelDialog exactly as read, without
                // checks, along with the order id.
                trackParams = TemplateParamReader.read(tobj, "trackCombineCancel", JSONObject.class);
                final JSONObject trackParamsConfirm;
                trackParamsConfirm = TemplateParamReader.read(tobj, "trackCombineCancelConfirm", JSONObject.class);
                OrderDialogs.CombineCancelDialog.newInstance(orderId, trackParams, trackParamsConfirm)
                        .show(activity.getFragmentManager());
            }
        }

        @Override
        public String name() {
            return actionName;
        }

        /**
         * Same gated logging helpers as PayAction, tagged with this action's logTag.
         */
        private void logInfo(@NonNull String msg) {
            if (!logEnabled) {
                return;
            }
            OrderLogger.info(logTag, msg);
        }

        private void logError(@NonNull String msg) {
            if (!logEnabled) {
                return;
            }
            OrderLogger.error(logTag, msg);
        }
    }
}
