/*
 * Shows a chat message's reply state as one of several label combinations and, in the correctable
 * time-out state, makes a tap on the fix area start a correction. setData must be called after
 * construction. It stores the listener, reads the message's extension map through getMsgExtend and
 * lets the listener turn it into a MessageReplyStatus, which picks one of the show methods.
 * Without a listener, the EIMAPI switch and the message's own time-out check decide instead. A tap
 * on the fix area either hands the raw message to the listener or opens a bottom sheet whose two
 * buttons send a GET correction request.
 */
package me.ele.im.uikit.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageImpl;
import me.ele.im.limoo.messagereply.EIMMessageReplyListener;
import me.ele.im.limoo.messagereply.MessageReplyStatus;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.coupon.CouponHelper;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.network.EIMHttpService;
import me.ele.im.uikit.network.EIMHttpUtils;
import me.ele.im.uikit.network.EIMNetworkOptions;
import me.ele.im.uikit.service.config.EIMAPI;

public class MessageReplyView extends LinearLayout {

    private TextView tvAlreadyReply;
    private TextView tvWaitForReply;
    private TextView tvOutTip1;
    private TextView tvOutTip2;
    private View layoutFixReply;
    /**
     * Replaced on every setData call, even with null. The fix-area click reads it when tapped, so
     * the latest setData decides between the listener and the bottom sheet.
     */
    private EIMMessageReplyListener mMessageReplyListener;

    public MessageReplyView(Context context) {
        this(context, null);
    }

    public MessageReplyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // With a non-null root, the layout is attached to this view and the root itself is
        // returned, so the lookups below search this view's children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.im_message_reply, this);
        layoutFixReply = inflate.findViewById(R.id.layout_fix_reply);
        tvAlreadyReply = inflate.findViewById(R.id.tv_already_reply);
        tvWaitForReply = inflate.findViewById(R.id.tv_waiti_reply);
        tvOutTip1 = inflate.findViewById(R.id.tv_out_tip_1);
        tvOutTip2 = inflate.findViewById(R.id.tv_out_tip_2);
    }

    /**
     * @param uiMessage UI消息
     */
    public void setData(EIMMessageReplyListener listener, EIMMessage message, Message uiMessage) {
        // Stored before the null checks, so even a call that hides the view drops an older
        // listener.
        mMessageReplyListener = listener;
        if (message == null || uiMessage == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            // A listener takes over the whole decision; the EIMAPI switch below is used only when
            // no listener is given.
            if (listener != null) {
                Map msgExtend = getMsgExtend(message);
                if (msgExtend == null) {
                    // No extension map (a null message, a message that is not an EIMMessageImpl,
                    // or one with no AIM message) leaves no state to show.
                    hideAll();
                } else {
                    MessageReplyStatus status = listener.onReplyStatus(msgExtend);
                    // A null status returns early, which leaves the view visible but with its
                    // labels hidden.
                    if (status == null) {
                        hideAll();
                        return;
                    }
                    switch (status) {
                        case WAITING:
                            showWaiting();
                            break;
                        case COMPLETE:
                            showAlready();
                            break;
                        case TIME_OUT:
                            showTimeOut();
                            break;
                        case TIME_OUT_CORRECT:
                            showTimeOutCorrect();
                            // Only the correctable states call showFixAction, here and in the
                            // fallback branch below, so only they bind the click handler.
                            showFixAction(uiMessage);
                            break;
                        default:
                            hideAll();
                            break;
                    }
                }
            } else {
                // 超时了 且 能自动纠错
                if (EIMAPI.enableMsgTimeOut() && message.canMsgCorrectTimeOut()) {
                    // In this branch mMessageReplyListener is null, so a tap on the fix area opens
                    // the bottom sheet from showNaviWindow.
                    showTimeOutCorrect();
                    showFixAction(uiMessage);
                } else {
                    hideAll();
                }
            }
        }
    }

    /**
     * Returns the extension map of the wrapped AIM message, or null when there is no such map
     * holder; setData treats null as nothing to show.
     */
    private Map getMsgExtend(EIMMessage message) {
        if (message == null) {
            return null;
        }
        if (!(message instanceof EIMMessageImpl)) {
            return null;
        }
        EIMMessageImpl eimMessage = (EIMMessageImpl) message;
        if (eimMessage.getAimMessage() == null) {
            return null;
        }
        return eimMessage.getAimMessage().extension;
    }

    /**
     * The handler keeps the UI message passed in, so its raw message is what gets handed on or
     * corrected when the area is tapped.
     */
    private void showFixAction(@NonNull final Message message) {
        layoutFixReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMessageReplyListener != null) {
                    mMessageReplyListener.onFixReply(v.getContext(), message.getRawMessage());
                } else {
                    showNaviWindow(v.getContext(), message.getRawMessage());
                }
            }
        });
    }

    /**
     * Shows the fix area but hides both tip texts and both reply labels.
     */
    private void showTimeOut() {
        layoutFixReply.setVisibility(VISIBLE);
        tvOutTip1.setVisibility(GONE);
        tvOutTip2.setVisibility(GONE);
        tvAlreadyReply.setVisibility(GONE);
        tvWaitForReply.setVisibility(GONE);
    }

    /**
     * Same as showTimeOut, except that both tip texts are shown too.
     */
    private void showTimeOutCorrect() {
        layoutFixReply.setVisibility(VISIBLE);
        tvOutTip1.setVisibility(VISIBLE);
        tvOutTip2.setVisibility(VISIBLE);
        tvAlreadyReply.setVisibility(GONE);
        tvWaitForReply.setVisibility(GONE);
    }

    /**
     * This method, showAlready and hideAll set only the fix area and the two reply labels; the tip
     * texts keep whatever visibility an earlier call gave them.
     */
    private void showWaiting() {
        layoutFixReply.setVisibility(GONE);
        tvAlreadyReply.setVisibility(GONE);
        tvWaitForReply.setVisibility(VISIBLE);
    }

    private void showAlready() {
        layoutFixReply.setVisibility(GONE);
        tvAlreadyReply.setVisibility(VISIBLE);
        tvWaitForReply.setVisibility(GONE);
    }

    private void hideAll() {
        layoutFixReply.setVisibility(GONE);
        tvAlreadyReply.setVisibility(GONE);
        tvWaitForReply.setVisibility(GONE);
    }

    /**
     * 弹窗提示用户进行答复
     */
    @SuppressLint("InflateParams")
    private void showNaviWindow(final Context context, final EIMMessage message) {
        // Nothing is shown without a context or a message, since the dialog and the request need
        // both.
        if (message == null || context == null) {
            return;
        }

        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.im_window_timeout_fix, null);
        // Shared by both buttons, so either answer ends the same way. Success dismisses the dialog
        // and shows a toast; failure only shows a toast with the error message and leaves the
        // dialog open.
        final EIMHttpService.ResponseCallback.DefaultResponseCallback<Boolean> correctCallback = new EIMHttpService.ResponseCallback.DefaultResponseCallback<Boolean>() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                UI.showToast(AppUtils.getContext(), "反馈失败" + errorMessage);
            }

            @Override
            public void onSuccess(int statusCode, Boolean body, Map<String, List<String>> resHeaders) {
                super.onSuccess(statusCode, body, resHeaders);
                // The dialog is dismissed only while AppUtils.isActive reports its context as
                // active, because the response can arrive later; the toast uses
                // AppUtils.getContext() instead of the dialog's context.
                if (AppUtils.isActive(context)) {
                    dialog.dismiss();
                }
                UI.showToast(AppUtils.getContext(), "反馈成功\n回复率已修正");

            }
        };
        contentView.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends type "2" for this message id and cancel below sends "1"; both go
                // through requestMsgCorrection with correctCallback.
                requestMsgCorrection(message.getId(), "2", correctCallback);
            }
        });
        contentView.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestMsgCorrection(message.getId(), "1", correctCallback);
            }
        });
        // The close icon dismisses the sheet without sending any request.
        contentView.findViewById(R.id.iv_navi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Builds a GET URL from the fixed path, with msgId and type passed to EIMHttpUtils.buildUrl as
     * parameters, then sends it through CouponHelper.service, which reports the outcome to the
     * callback.
     */
    private void requestMsgCorrection(String msgId, String state, EIMHttpService.ResponseCallback responseCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("msgId", msgId);
        map.put("type", state);
        EIMNetworkOptions options = new EIMNetworkOptions.Builder()
                .setMethod("GET")
                .setUrl(EIMHttpUtils.buildUrl("/im.api/sdk/napos/timeoutNotReplyCorrection", map))
                .setType(EIMNetworkOptions.Type.json)
                .createOptions();
        CouponHelper.service.sendRequest(options, responseCallback);
    }
}
