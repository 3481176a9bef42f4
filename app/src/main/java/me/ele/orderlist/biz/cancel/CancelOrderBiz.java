/*
 * Shows a dialog listing four fixed cancellation reasons for one order. When the user picks one,
 * it sends that reason's code through DoOp.request while a blocking loading dialog is up. On
 * success it closes both dialogs and posts a new OrderListConstants on the default EventBus.
 * Callers use create and then show; the listener set in the constructor routes each selection to
 * onReasonSelected, and the submitting flag ignores further selections until a callback arrives.
 */
package me.ele.orderlist.biz.cancel;

import android.content.Context;

import androidx.annotation.NonNull;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.DialogUtils;
import me.ele.orderlist.logging.LogUtils2;
import me.ele.orderlist.logging.ToastUtils2;
import me.ele.orderlist.model.OrderListConstants;
import me.ele.orderlist.mtop.DoOp;
import me.ele.orderlist.mtop.MtopCallback2;
import me.ele.orderlist.ui.kb.CancelReasonDialog;

import mtopsdk.mtop.domain.BaseOutDo;

public final class CancelOrderBiz implements CancelReasonDialog.OnReasonSelectedListener<CancelReason> {
    private static final String TAG = "CancelOrderBiz";
    private static final boolean LOG_ENABLED = true;

    /**
     * Shared by every instance and passed unchanged on each show; each entry pairs the text shown
     * in the dialog with the code sent to the server, here "1" to "4".
     */
    private static List<CancelReason> reasons = new ArrayList<CancelReason>() {
        {
            add(new CancelReason("需要去购物车和其他宝贝一起下单", "1"));
            add(new CancelReason("需要重新选择优惠并使用", "2"));
            add(new CancelReason("我不想买了", "3"));
            add(new CancelReason("其他原因", "4"));
        }
    };

    public static CancelOrderBiz create(@NonNull Context ctx, @NonNull String orderId) {
        return new CancelOrderBiz(ctx, orderId);
    }

    /**
     * Set to true when a request starts and cleared in either callback, so a second selection made
     * while a request is pending returns without sending anything.
     */
    private AtomicBoolean submitting = new AtomicBoolean(false);

    private String orderId;
    private CancelReasonDialog<CancelReason> reasonDialog;

    private CancelOrderBiz(@NonNull Context ctx, @NonNull String orderId) {
        this.orderId = orderId;
        reasonDialog = new CancelReasonDialog<>(ctx);
        reasonDialog.setReasonListener(this);
    }

    public void show() {
        reasonDialog.setReasons(reasons);
        reasonDialog.show();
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
    public void onReasonSelected(CancelReason reason) {
        if (submitting.get()) {
            return;
        }
        submitting.set(true);
        // The loading dialog cannot be cancelled by the user, so it stays up until one of the two
        // callbacks dismisses it.
        LoadingDialog dialog = new LoadingDialog(reasonDialog.getContext());
        dialog.setCancelable(false);
        dialog.show();
        // A null reason sends a null code instead of throwing.
        String code = reason == null ? null : reason.getCode();
        DoOp.request(orderId, code, new MtopCallback2<DoOp.DoOpResult>() {
            @Override
            public DoOp.DoOpResult parseData(BaseOutDo outDo) {
                return DoOp.DoOpResult.from(outDo);
            }

            @Override
            public void handleData(@NonNull DoOp.DoOpResult data, String msg) {
                // The flag is cleared first so a later selection is accepted; the reason and
                // loading dialogs are then closed before the event is posted.
                submitting.set(false);
                DialogUtils.dismissDialog(reasonDialog);
                DialogUtils.dismissDialog(dialog);
                EventBus.getDefault().post(new OrderListConstants());
            }

            @Override
            public void handleResultCode(int code) {
                // On failure only the loading dialog closes and a short toast is shown; the reason
                // dialog stays open, so the user can pick again.
                submitting.set(false);
                ToastUtils2.showShortInContext(reasonDialog.getContext(), "取消尾款单未完成");
                DialogUtils.dismissDialog(dialog);
            }
        });
    }
}
