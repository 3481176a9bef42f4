/*
 * Drives a PayTogetherDlg that asks the user to cancel several linked orders at once. When the
 * dialog's view is created, or the user retries, queryTail requests the linked orders with the
 * "cancelUnionOrder" type and switches the dialog between loading, normal and error states on the
 * main thread. Confirming calls submitCancel, which sends DoOp with no reason code behind a
 * blocking loading dialog and, on success, closes both dialogs and posts OrderListConstants.
 * showDialog logs an exposure event from orderInfo's bizParams, and submitCancel logs a click
 * event from extraInfo's bizParams. Callers use create and then showDialog; the dialog's callbacks
 * trigger everything after that.
 */
package me.ele.orderlist.biz.cancel;

import android.app.FragmentManager;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.orderlist.logging.JsonUtils2;
import me.ele.orderlist.logging.LogUtils2;
import me.ele.orderlist.logging.MainThreadUtils;
import me.ele.orderlist.logging.ToastUtils2;
import me.ele.orderlist.model.OrderListConstants;
import me.ele.orderlist.mtop.DoOp;
import me.ele.orderlist.mtop.MtopCallback2;
import me.ele.orderlist.mtop.QueryTail;
import me.ele.orderlist.ui.kb.PayTogetherDlg;

import mtopsdk.mtop.domain.BaseOutDo;

public final class CancelTogetherBiz implements PayTogetherDlg.PayTogetherListener {

    private final static String TAG = "CancelTogetherBiz";

    private final static boolean LOG_ENABLED = true;

    private String orderId;
    @NonNull
    private JSONObject orderInfo, extraInfo;

    private PayTogetherDlg dialog;
    private AtomicBoolean submitting = new AtomicBoolean(false);

    /**
     * Static, so it is shared by all instances: each shown dialog gets a distinct fragment tag,
     * for example "CancelTogetherBiz.0" and then "CancelTogetherBiz.1".
     */
    private static int dialogCount = 0;

    /**
     * The dialog is built once, with fixed texts and a false flag; registering this object as its
     * listener routes onViewCreated, onRetry and onPay back here.
     */
    private CancelTogetherBiz(@NonNull String orderId, @NonNull JSONObject orderInfo, @NonNull JSONObject extraInfo) {
        this.orderId = orderId;
        this.orderInfo = orderInfo;
        this.extraInfo = extraInfo;

        // 以下订单需一起取消
        this.dialog = PayTogetherDlg.newInstance(
                "以下订单需一起取消",
                "由于以下订单共享优惠，需要一起取消",
                "确认取消订单",
                false
        );
        this.dialog.setListener(this);
    }

    public static CancelTogetherBiz create(@NonNull String orderId, @NonNull JSONObject orderInfo, @NonNull JSONObject extraInfo) {
        return new CancelTogetherBiz(orderId, orderInfo, extraInfo);
    }

    public void showDialog(FragmentManager manager) {
        // The post-increment puts the counter's current value in the tag and then raises the
        // counter.
        dialog.show(manager, TAG + "." + dialogCount++);

        // The exposure parameters always contain order_id. Each of the three optional keys is
        // copied only when orderInfo's bizParams holds it, so if bizParams is missing the map
        // holds just order_id.
        Map<String, String> params = new ArrayMap<>();
        params.put("order_id", orderId);
        JSONObject bizParams = JsonUtils2.getJSONObject(orderInfo, "bizParams");
        if (bizParams != null) {
            if (bizParams.containsKey("user_id")) {
                params.put("user_id", JsonUtils2.getString(bizParams, "user_id"));
            }
            if (bizParams.containsKey("restaurant_id")) {
                params.put("restaurant_id", JsonUtils2.getString(bizParams, "restaurant_id"));
            }
            if (bizParams.containsKey("block_title")) {
                params.put("block_title", JsonUtils2.getString(bizParams, "block_title"));
            }
        }

        // The SpmSource supplies the fixed c and d segments, "combinecancel" and "1", for this
        // exposure event.
        UTTrackerUtil.trackExpo("Exposure_combinecancel", params, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "combinecancel";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    private void queryTail() {
        logInfo("---[doQuery]---------------------------------------------------------------------------");

        // The dialog is switched to its loading state before the request is sent, so nothing from
        // an earlier query shows while this one is in flight.
        this.dialog.showLoading();
        this.dialog.startLoading();

        QueryTail.request(orderId, "cancelUnionOrder", new MtopCallback2<QueryTail.Data>() {
            @Override

            public QueryTail.Data parseData(BaseOutDo outDo) {
                return QueryTail.Data.from(outDo);
            }

            @Override
            public void handleData(@NonNull QueryTail.Data data, String msg) {
                logInfo("---[doQuery]---[onS]---------------------------------------------------------------");
                logInfo("---[doQuery]---[onS]---data---" + data);

                // Dialog updates go through MainThreadUtils.runOnMainThread instead of running on the
                // callback's thread.
                MainThreadUtils.runOnMainThread(() -> bindQueryResult(data));
            }

            // Runs on the main thread: it stops the spinner, binds the new data, and only then
            // reveals the normal view.
            private void bindQueryResult(QueryTail.Data data) {
                dialog.stopLoading();
                dialog.bindData(data);
                dialog.showNormal();
            }

            @Override
            public void handleResultCode(int code) {
                logInfo("---[doQuery]---[onF]---------------------------------------------------------------");
                logInfo("---[doQuery]---[onF]---code---" + code);

                MainThreadUtils.runOnMainThread(() -> showQueryError(code));
            }

            // The code is handed to handleErrorType before showError, so the error view reflects
            // this failure.
            private void showQueryError(int code) {
                dialog.stopLoading();
                dialog.handleErrorType(code);
                dialog.showError();
            }
        });
    }

    /**
     * This is the same guard as in the single-order cancel: repeated confirms are ignored until a
     * callback clears the flag.
     */
    private void submitCancel() {
        if (submitting.get()) {
            return;
        }
        submitting.set(true);
        // This local named dialog is the loading dialog and hides the field; the confirm dialog is
        // reached as CancelTogetherBiz.this.dialog.
        LoadingDialog dialog = new LoadingDialog(this.dialog.getActivity());
        dialog.setCancelable(false);
        dialog.show();
        // The reason code is null because no reason is chosen in this flow.
        DoOp.request(orderId, null, new MtopCallback2<DoOp.DoOpResult>() {
            @Override
            public DoOp.DoOpResult parseData(BaseOutDo outDo) {
                return DoOp.DoOpResult.from(outDo);
            }

            @Override
            public void handleData(@NonNull DoOp.DoOpResult data, String msg) {
                submitting.set(false);
                // The confirm dialog is closed with dismissFragment, while the loading dialog is a
                // plain dialog and uses dismissDialog.
                DialogUtils.dismissFragment(CancelTogetherBiz.this.dialog);
                DialogUtils.dismissDialog(dialog);
                EventBus.getDefault().post(new OrderListConstants());
            }

            @Override
            public void handleResultCode(int code) {
                // On failure the confirm dialog stays open, so the user can confirm again; only
                // the loading dialog closes and a toast is shown.
                submitting.set(false);
                ToastUtils2.showShortInContext(CancelTogetherBiz.this.dialog.getActivity(), "取消尾款单未完成");
                DialogUtils.dismissDialog(dialog);
            }
        });
        // The click event is logged as soon as the request is sent, not after its result. Its
        // optional keys come from extraInfo's bizParams, not orderInfo's.
        Map<String, String> params = new ArrayMap<>();
        params.put("order_id", orderId);
        JSONObject bizParams = JsonUtils2.getJSONObject(extraInfo, "bizParams");
        if (bizParams != null) {
            if (bizParams.containsKey("user_id")) {
                params.put("user_id", JsonUtils2.getString(bizParams, "user_id"));
            }
            if (bizParams.containsKey("restaurant_id")) {
                params.put("restaurant_id", JsonUtils2.getString(bizParams, "restaurant_id"));
            }
            if (bizParams.containsKey("block_title")) {
                params.put("block_title", JsonUtils2.getString(bizParams, "block_title"));
            }
        }

        UTTrackerUtil.trackClick("Button_combinecancel_confirm", params, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "combinecancel_confirm";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    private static void logInfo(@NonNull String msg) {
        if (LOG_ENABLED) {
            LogUtils2.logInfo(TAG, msg);
        }
    }

    private static void logError(@NonNull String msg) {
        if (LOG_ENABLED) {
            LogUtils2.logWarn(TAG, msg);
        }
    }

    @Override
    public void onPay() {
        submitCancel();
    }

    /**
     * A retry reruns the same query that first loaded the dialog.
     */
    @Override
    public void onRetry() {
        queryTail();
    }

    /**
     * The first query starts here, once the dialog's view exists, not in showDialog.
     */
    @Override
    public void onViewCreated() {
        queryTail();
    }
}
