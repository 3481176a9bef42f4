/*
 * Binds a received text message into a left-aligned chat row: it fills the nickname and avatar,
 * renders the clickable text, then picks one reply-status banner. When a messageReplyListener is
 * set, the status it returns for the message's extension map decides which show or hide helper
 * runs. Otherwise the banner appears only when the timeout switch is on and the raw message allows
 * timeout correction. The correction banner gets a click handler that either hands the raw message
 * to the listener or opens a bottom sheet. Its buttons send a GET correction request, and the
 * result is reported in a toast.
 */
package me.ele.im.uikit.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.limoo.chain.ChainReadManager;
import me.ele.im.limoo.messagereply.MessageReplyStatus;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.coupon.CouponHelper;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.MultiTextMessage;
import me.ele.im.uikit.network.EIMHttpService;
import me.ele.im.uikit.network.EIMHttpUtils;
import me.ele.im.uikit.network.EIMNetworkOptions;
import me.ele.im.uikit.service.config.EIMAPI;
import me.ele.im.uikit.widget.AvatarView;

/**
 * Instances come only from create, since the constructor is private; the view lookups run once and
 * are reused every time the recycled row is rebound.
 */
public class LeftClickTextMessageViewHolder extends BaseMessageViewHolder {
    /**
     * In every method here, including those of the anonymous listeners, when the runtime reports
     * support for the method's key, the arguments go to ipc$dispatch and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    private final AvatarView avatar;

    private final TextView textView;
    private final TextView nickname;

    /**
     * These banner views are not final but are assigned only in the constructor; each bind changes
     * only their visibility and, for layoutFixReply, its click listener.
     */
    private View layoutFixReply;
    private TextView tvAlreadyReply;
    private TextView tvWaitForReply;
    private TextView tvOutTip1;
    private TextView tvOutTip2;

    /**
     * Inflates with attachToRoot false because the list attaches the row itself when it is shown.
     */
    public static LeftClickTextMessageViewHolder create(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18738")) {
            return (LeftClickTextMessageViewHolder) ipChange.ipc$dispatch("18738", new Object[]{parent});
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_text_left,
                parent,
                false);
        LeftClickTextMessageViewHolder viewHolder = new LeftClickTextMessageViewHolder(v);
        return viewHolder;
    }


    GestureDetectorCompat detector;

    private LeftClickTextMessageViewHolder(View itemView) {
        super(itemView);

        avatar = itemView.findViewById(R.id.avatar);
        textView = itemView.findViewById(R.id.text);
        nickname = (TextView) itemView.findViewById(R.id.nickname);
        layoutFixReply = itemView.findViewById(R.id.layout_fix_reply);
        tvAlreadyReply = itemView.findViewById(R.id.tv_already_reply);
        tvWaitForReply = itemView.findViewById(R.id.tv_waiti_reply);
        tvOutTip1 = itemView.findViewById(R.id.tv_out_tip_1);
        tvOutTip2 = itemView.findViewById(R.id.tv_out_tip_2);

        detector = new GestureDetectorCompat(itemView.getContext(), new GestureDetector.SimpleOnGestureListener());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    void bindData(final Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18726")) {
            ipChange.ipc$dispatch("18726", new Object[]{this, message});
            return;
        }
        MultiTextMessage textMessage = (MultiTextMessage) message;

        // 初始化状态
        doSelfMemberInfoRefresh(message, false);

        refreshMemberInfo(message);

        // The clickable text is built with msgCallback, then requestLayout asks for a fresh
        // measure because the new text may differ in size from the previous bind's.
        Utils.setClickMessage(textView, textMessage, msgCallback);
        textView.requestLayout();

        avatar.setOnClickListener(new DebouncingOnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18836")) {
                    ipChange.ipc$dispatch("18836", new Object[]{this, v});
                } else {
                    onAvatarAction(v.getContext(), message);
                }
            }
        });

        EIMMessage msg = textMessage.getRawMessage();
        // Returning here skips every show or hide helper, so the banner views keep the visibility
        // set by the previous bind of this holder.
        if (msg == null) {
            return;
        }

        // 由回复状态监听决定展示
        if (messageReplyListener != null) {

            // A null extension map hides the banner before the listener is asked, so onReplyStatus
            // only ever receives a non-null map.
            Map msgExtend = getMsgExtend(msg);
            if (msgExtend == null) {
                hideAll();
                return;
            }

            // A null status, NULL and any value not listed all lead to hideAll; only
            // TIME_OUT_CORRECT also calls showFixAction.
            MessageReplyStatus status = messageReplyListener.onReplyStatus(msgExtend);

            if (status == null) {
                hideAll();
                return;
            }

            switch (status) {
                case WAITING://等待回复
                    showWaiting();
                    break;

                case COMPLETE://已回复
                    showAlready();
                    break;

                // TIME_OUT shows the fix layout with both tip lines hidden and does not call
                // showFixAction.
                case TIME_OUT:
                    showTimeOut();
                    break;

                case TIME_OUT_CORRECT:
                    showTimeOutCorrect();
                    showFixAction(message);
                    break;

                case NULL:
                    hideAll();
                    break;

                default:
                    hideAll();
                    break;
            }
        } else {
            // 消息可以修正时显示超时反馈
            if (EIMAPI.enableMsgTimeOut() && msg.canMsgCorrectTimeOut()) {
                showTimeOutCorrect();
                showFixAction(message);
            } else {
                hideAll();
            }
        }
    }

    /**
     * The target is chosen at click time, not bind time: if messageReplyListener is set when
     * tapped, the raw message goes to onFixReply, otherwise the local bottom sheet opens.
     */
    private void showFixAction(final Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18788")) {
            ipChange.ipc$dispatch("18788", new Object[]{this, message});
            return;
        }
        layoutFixReply.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18272")) {
                    ipChange.ipc$dispatch("18272", new Object[]{this, v});
                } else {
                    if (messageReplyListener != null) {
                        messageReplyListener.onFixReply(v.getContext(), message.getRawMessage());
                    } else {
                        showNaviWindow(v.getContext(), message.getRawMessage());
                    }
                }
            }
        });
    }

    private void showTimeOut() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18804")) {
            ipChange.ipc$dispatch("18804", new Object[]{this});
            return;
        }
        layoutFixReply.setVisibility(View.VISIBLE);
        tvOutTip1.setVisibility(View.GONE);
        tvOutTip2.setVisibility(View.GONE);
        tvAlreadyReply.setVisibility(View.GONE);
        tvWaitForReply.setVisibility(View.GONE);
    }

    /**
     * Same as showTimeOut except that both tip lines are made visible.
     */
    private void showTimeOutCorrect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18808")) {
            ipChange.ipc$dispatch("18808", new Object[]{this});
            return;
        }
        layoutFixReply.setVisibility(View.VISIBLE);
        tvOutTip1.setVisibility(View.VISIBLE);
        tvOutTip2.setVisibility(View.VISIBLE);
        tvAlreadyReply.setVisibility(View.GONE);
        tvWaitForReply.setVisibility(View.GONE);
    }

    /**
     * These three helpers set only the fix layout and the two reply labels; unlike showTimeOut and
     * showTimeOutCorrect they never touch the two tip lines.
     */
    private void showWaiting() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18813")) {
            ipChange.ipc$dispatch("18813", new Object[]{this});
            return;
        }
        layoutFixReply.setVisibility(View.GONE);
        tvAlreadyReply.setVisibility(View.GONE);
        tvWaitForReply.setVisibility(View.VISIBLE);
    }

    private void showAlready() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18778")) {
            ipChange.ipc$dispatch("18778", new Object[]{this});
            return;
        }
        layoutFixReply.setVisibility(View.GONE);
        tvAlreadyReply.setVisibility(View.VISIBLE);
        tvWaitForReply.setVisibility(View.GONE);
    }

    private void hideAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18759")) {
            ipChange.ipc$dispatch("18759", new Object[]{this});
            return;
        }
        layoutFixReply.setVisibility(View.GONE);
        tvAlreadyReply.setVisibility(View.GONE);
        tvWaitForReply.setVisibility(View.GONE);
    }

    @Override
    protected View getMainView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18750")) {
            return (View) ipChange.ipc$dispatch("18750", new Object[]{this});
        }
        return textView;
    }

    /**
     * A new bottom sheet is built on every call; the shared callback and the three button
     * listeners all capture this dialog, so each acts on the sheet that created it.
     */
    private void showNaviWindow(Context context, EIMMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18794")) {
            ipChange.ipc$dispatch("18794", new Object[]{this, context, message});
            return;
        }
        // A null raw message opens no sheet at all.
        if (message == null) {
            return;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.im_window_timeout_fix, null);

        // One callback serves both answer buttons: a failure leaves the sheet open and appends the
        // server's error text to the failure toast, a success closes the sheet and shows the
        // success toast.
        EIMHttpService.ResponseCallback.DefaultResponseCallback correctCallback = new EIMHttpService.ResponseCallback.DefaultResponseCallback<Boolean>() {
            private static transient IpChange $ipChange;

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18183")) {
                    ipChange.ipc$dispatch("18183", new Object[]{this, errorCode, errorMsg});
                    return;
                }
                super.onFailure(errorCode, errorMsg);
                UI.showToast(AppUtils.getContext(), "反馈失败" + errorMsg);
            }

            @Override
            public void onSuccess(int statusCode, Boolean value, Map<String, List<String>> headers) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18188")) {
                    ipChange.ipc$dispatch("18188", new Object[]{this, Integer.valueOf(statusCode), value, headers});
                    return;
                }
                super.onSuccess(statusCode, value, headers);
                // The dismiss runs only while AppUtils.isActive reports the context active, since
                // the response can arrive after the screen is gone; the toast uses the application
                // context and shows either way.
                if (AppUtils.isActive(context)) {
                    dialog.dismiss();
                }
                UI.showToast(AppUtils.getContext(), "反馈成功\n回复率已修正");
            }
        };

        // The confirm button sends type "2" and the cancel button sends type "1"; neither
        // dismisses the sheet directly, which here happens only on a successful response or a tap
        // on iv_navi.
        contentView.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18821")) {
                    ipChange.ipc$dispatch("18821", new Object[]{this, v});
                } else {
                    requestMsgCorrection(message.getId(), "2", correctCallback);
                }
            }
        });

        contentView.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18254")) {
                    ipChange.ipc$dispatch("18254", new Object[]{this, v});
                } else {
                    requestMsgCorrection(message.getId(), "1", correctCallback);
                }
            }
        });

        contentView.findViewById(R.id.iv_navi).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "18611")) {
                    ipChange.ipc$dispatch("18611", new Object[]{this, v});
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * msgId and the type value are handed to EIMHttpUtils.buildUrl in one map to form the GET URL
     * for the correction endpoint; the request is sent through CouponHelper.service and its
     * outcome reaches the given callback.
     */
    private void requestMsgCorrection(String msgId, String valid, EIMHttpService.ResponseCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18764")) {
            ipChange.ipc$dispatch("18764", new Object[]{this, msgId, valid, callback});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("msgId", msgId);
        params.put("type", valid);
        EIMNetworkOptions networkOptions = new EIMNetworkOptions.Builder()
                .setMethod("GET")
                .setUrl(EIMHttpUtils.buildUrl("/im.api/sdk/napos/timeoutNotReplyCorrection", params))
                .setType(EIMNetworkOptions.Type.json)
                .createOptions();
        CouponHelper.service.sendRequest(networkOptions, callback);
    }


    @Override
    void doSelfMemberInfoRefresh(Message message, boolean loadDbData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18740")) {
            ipChange.ipc$dispatch("18740", new Object[]{this, message, Boolean.valueOf(loadDbData)});
            return;
        }
        if ((!TextUtils.isEmpty(message.getShowRoleName())) || (!TextUtils.isEmpty(message.getOtherShowName()))) {
            nickname.setVisibility(View.VISIBLE);
        } else {
            nickname.setVisibility(View.GONE);
        }
        if (!isDealWithNickName(message, nickname)) {
            nickname.setText(Utils.subString(message.getShowRoleName() + (TextUtils.isEmpty(
                    message.getShowRoleName()) ? "" : "-") + message.getOtherShowName(),
                    MAX_NAME_LEN, true));
        }

        // bindData passes false, so on a bind the avatar is set only when isEmptyMember reports
        // the member non-empty; a true argument sets it regardless.
        if (loadDbData || !isEmptyMember(message)) {
            avatar.setData(imageLoader, message.getMemberInfo(), avatarQuality);
        }

        // ChainReadManager acts on the nickname last, after its visibility and text have been set
        // here.
        ChainReadManager.INT().hideNickName(nickname);
    }
}
