/*
 * Renders one text chat message into a list row and shows a reply-status strip under it. The text
 * is optionally passed through emoji conversion, and for StructAtMessage each @-mention is tinted
 * with the brand color. bindData then fills the nickname and avatar and attaches click and
 * single-tap handlers. The reply state comes from messageReplyListener when one is set; otherwise
 * it comes from the EIMAPI time-out switch plus the message's own flag. The fix action either goes
 * to that listener or opens a bottom sheet that sends a GET correction request and reports the
 * result in a toast.
 */
package me.ele.im.uikit.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.R;
import me.ele.im.base.BrandColorManager;
import me.ele.im.base.emoji.EmojiMananger;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.limoo.chain.ChainReadManager;
import me.ele.im.limoo.messagereply.MessageReplyStatus;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.coupon.CouponHelper;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.StructAtMessage;
import me.ele.im.uikit.message.model.TextMessage;
import me.ele.im.uikit.network.EIMHttpService;
import me.ele.im.uikit.network.EIMHttpUtils;
import me.ele.im.uikit.network.EIMNetworkOptions;
import me.ele.im.uikit.service.config.EIMAPI;
import me.ele.im.uikit.text.TextPanelController;
import me.ele.im.uikit.widget.AvatarView;

public class LeftTextMessageViewHolder extends BaseMessageViewHolder {

    /**
     * Matches an "@", then one or more characters that are not "@", then
     * TextPanelController.TEXT_END_FLAG, so each match covers one mention together with its end
     * flag. A second "@" before the flag restarts the match at that "@".
     */
    private static final Pattern atPattern = Pattern.compile("@[^@]+" + TextPanelController.TEXT_END_FLAG);

    private static transient IpChange $ipChange;
    private final AvatarView avatar;
    private final TextView textView;
    private final TextView nickname;

    private View layoutFixReply;
    private TextView tvWaitForReply;
    private TextView tvAlreadyReply;
    private TextView tvOutTip1;
    private TextView tvOutTip2;

    public static LeftTextMessageViewHolder create(ViewGroup parent) {
        // When the runtime reports support for this key, the call is handed to $ipChange and the
        // body is skipped; every method below follows the same pattern.
        if (AndroidInstantRuntime.support($ipChange, "18592")) {
            return (LeftTextMessageViewHolder) $ipChange.ipc$dispatch("18592", new Object[]{parent});
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_text_left, parent, false);
        return new LeftTextMessageViewHolder(view);
    }

    private LeftTextMessageViewHolder(View itemView) {
        super(itemView);
        avatar = (AvatarView) itemView.findViewById(R.id.avatar);
        textView = (TextView) itemView.findViewById(R.id.text);
        nickname = (TextView) itemView.findViewById(R.id.nickname);
        layoutFixReply = itemView.findViewById(R.id.layout_fix_reply);
        tvAlreadyReply = (TextView) itemView.findViewById(R.id.tv_already_reply);
        tvWaitForReply = (TextView) itemView.findViewById(R.id.tv_waiti_reply);
        tvOutTip1 = (TextView) itemView.findViewById(R.id.tv_out_tip_1);
        tvOutTip2 = (TextView) itemView.findViewById(R.id.tv_out_tip_2);
        // The detector starts with a do-nothing listener. Each bindData call replaces its
        // double-tap listener, and the text view's touch listener feeds it events.
        detector = new GestureDetectorCompat(itemView.getContext(), new GestureDetector.SimpleOnGestureListener());
    }

    /**
     * One detector per holder, shared across binds, so only the listener from the latest bind is
     * active.
     */
    GestureDetectorCompat detector;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    void bindData(final Message msg) {
        if (AndroidInstantRuntime.support($ipChange, "18553")) {
            $ipChange.ipc$dispatch("18553", new Object[]{this, msg});
            return;
        }
        // Both branches yield a TextMessage; any msg that is neither type throws
        // ClassCastException here.
        final TextMessage message = msg instanceof StructAtMessage ? (StructAtMessage) msg : (TextMessage) msg;
        CharSequence text = message.getContent();
        if (LimooSwitchManager.getInstance().getSwitchValue("Emoji_switch")) {
            // Conversion starts again from the raw content, not from the text above, so with the
            // switch off the row shows the unconverted string.
            text = EmojiMananger.INT().emoticonConvert(context, message.getContent());
        }
        if (msg instanceof StructAtMessage) {
            int brandColor = BrandColorManager.getInstance().getParsedBrandColor();
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // The pattern runs over the same text the builder was made from, so match offsets line
            // up with span positions even after emoji conversion.
            Matcher m = atPattern.matcher(text);
            while (m.find()) {
                // INCLUSIVE_EXCLUSIVE means text inserted at the start of a mention takes the
                // color, while text inserted at its end does not.
                ssb.setSpan(new ForegroundColorSpan(brandColor), m.start(), m.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            text = ssb;
        }
        textView.setText(text);
        // Nickname and avatar are filled without forcing, then the inherited refreshMemberInfo
        // runs for the same message.
        doSelfMemberInfoRefresh(msg, false);
        refreshMemberInfo(msg);

        // Listeners are rebuilt on each bind so that they capture the message now shown, not one
        // from an earlier use of this recycled holder.
        avatar.setOnClickListener(new DebouncingOnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "18852")) {
                    $ipChange.ipc$dispatch("18852", new Object[]{this, v});
                } else {
                    onAvatarAction(v.getContext(), message);
                }
            }
        });
        detector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (AndroidInstantRuntime.support($ipChange, "18192")) {
                    return (boolean) $ipChange.ipc$dispatch("18192", new Object[]{this, e});
                }
                // Tracking runs before the callback check, so a tap is tracked even with no
                // msgCallback; false is returned on every path.
                UTTrackMessage(msg, textView, true);
                if (msgCallback == null) {
                    return false;
                }
                // The callback gets position 0 and the raw content string, not the emoji-converted
                // or tinted text.
                msgCallback.onMsgClick(itemView.getContext(), 0, new HashMap<String, String>() {
                    private static final long serialVersionUID = 5578446037749035853L;

                    {
                        put("content", message.getContent());
                    }
                });
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (AndroidInstantRuntime.support($ipChange, "18181")) {
                    return (boolean) $ipChange.ipc$dispatch("18181", new Object[]{this, e});
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                if (AndroidInstantRuntime.support($ipChange, "18189")) {
                    return (boolean) $ipChange.ipc$dispatch("18189", new Object[]{this, e});
                }
                return false;
            }
        });
        textView.setOnTouchListener(new View.OnTouchListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (AndroidInstantRuntime.support($ipChange, "18300")) {
                    return (boolean) $ipChange.ipc$dispatch("18300", new Object[]{this, v, event});
                }
                // Returning false after feeding the detector leaves the TextView's own touch
                // handling in place.
                detector.onTouchEvent(event);
                return false;
            }
        });

        //根据消息的回复状态展示回复提示，超时的消息可修正回复率
        EIMMessage eimMessage1 = message.getRawMessage();
        // With no raw message nothing below runs, and the reply views keep the visibility they
        // already had.
        if (eimMessage1 != null) {
            if (messageReplyListener != null) {
                Map map = getMsgExtend(eimMessage1);
                if (map == null) {
                    hideAll();
                } else {
                    // A null extension map and a null status both hide the strip. Only
                    // TIME_OUT_CORRECT also wires the fix click; TIME_OUT shows the fix layout
                    // without setting a listener here.
                    MessageReplyStatus status = messageReplyListener.onReplyStatus(map);
                    if (status == null) {
                        hideAll();
                    } else {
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
                                showFixAction(msg);
                                break;
                            case NULL:
                                hideAll();
                                break;
                            default:
                                hideAll();
                                break;
                        }

                    }

                }

            } else {
                //如果支持修复回复率,展示提示
                if (EIMAPI.enableMsgTimeOut() && eimMessage1.canMsgCorrectTimeOut()) {
                    // Used only when no messageReplyListener is set. Both the global switch and
                    // the per-message flag must be true; otherwise the strip is hidden.
                    showTimeOutCorrect();
                    showFixAction(msg);
                } else {
                    hideAll();
                }
            }
        }
    }

    private void showFixAction(final Message msg) {
        if (AndroidInstantRuntime.support($ipChange, "18666")) {
            $ipChange.ipc$dispatch("18666", new Object[]{this, msg});
            return;
        }
        // The listener is set again on each call and reads messageReplyListener at click time, not
        // at bind time.
        layoutFixReply.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "18970")) {
                    $ipChange.ipc$dispatch("18970", new Object[]{this, v});
                } else {
                    if (messageReplyListener != null) {
                        messageReplyListener.onFixReply(v.getContext(), msg.getRawMessage());
                    } else {
                        showNaviWindow(v.getContext(), msg.getRawMessage());
                    }
                }
            }
        });
    }


    private void showTimeOut() {
        if (AndroidInstantRuntime.support($ipChange, "18681")) {
            $ipChange.ipc$dispatch("18681", new Object[]{this});
            return;
        }
        // The fix layout is shown, but both tip lines and both reply labels are gone.
        layoutFixReply.setVisibility(View.VISIBLE);
        tvOutTip1.setVisibility(View.GONE);
        tvOutTip2.setVisibility(View.GONE);
        tvAlreadyReply.setVisibility(View.GONE);
        tvWaitForReply.setVisibility(View.GONE);
    }

    private void showTimeOutCorrect() {
        if (AndroidInstantRuntime.support($ipChange, "18696")) {
            $ipChange.ipc$dispatch("18696", new Object[]{this});
            return;
        }
        // Same as showTimeOut except that both tip lines are visible.
        layoutFixReply.setVisibility(View.VISIBLE);
        tvOutTip1.setVisibility(View.VISIBLE);
        tvOutTip2.setVisibility(View.VISIBLE);
        tvAlreadyReply.setVisibility(View.GONE);
        tvWaitForReply.setVisibility(View.GONE);
    }

    private void showWaiting() {
        if (AndroidInstantRuntime.support($ipChange, "18701")) {
            $ipChange.ipc$dispatch("18701", new Object[]{this});
            return;
        }
        // This helper and the two below leave tvOutTip1 and tvOutTip2 alone; only the two time-out
        // helpers change them.
        layoutFixReply.setVisibility(View.GONE);
        tvAlreadyReply.setVisibility(View.GONE);
        tvWaitForReply.setVisibility(View.VISIBLE);
    }

    private void showAlready() {
        if (AndroidInstantRuntime.support($ipChange, "18658")) {
            $ipChange.ipc$dispatch("18658", new Object[]{this});
            return;
        }
        layoutFixReply.setVisibility(View.GONE);
        tvAlreadyReply.setVisibility(View.VISIBLE);
        tvWaitForReply.setVisibility(View.GONE);
    }

    private void hideAll() {
        if (AndroidInstantRuntime.support($ipChange, "18633")) {
            $ipChange.ipc$dispatch("18633", new Object[]{this});
            return;
        }
        layoutFixReply.setVisibility(View.GONE);
        tvAlreadyReply.setVisibility(View.GONE);
        tvWaitForReply.setVisibility(View.GONE);
    }

    private void showNaviWindow(final Context context, final EIMMessage eimMessage) {
        if (AndroidInstantRuntime.support($ipChange, "18677")) {
            $ipChange.ipc$dispatch("18677", new Object[]{this, context, eimMessage});
            return;
        }
        // Without a raw message there is no id to send, so no dialog is shown.
        if (eimMessage == null) return;

        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.im_window_timeout_fix, null);
        // One callback is shared by both buttons. Failure leaves the dialog open, and success
        // closes it.
        final EIMHttpService.ResponseCallback correctCallback = new EIMHttpService.ResponseCallback.DefaultResponseCallback<Boolean>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onFailure(String code, String msg) {
                        if (AndroidInstantRuntime.support($ipChange, "18229")) {
                            $ipChange.ipc$dispatch("18229", new Object[]{this, code, msg});
                            return;
                        }
                        super.onFailure(code, msg);
                        // The toast text is the fixed prefix followed directly by the server's msg
                        // string.
                        UI.showToast(AppUtils.getContext(), "反馈失败" + msg);
                    }

                    @Override
                    public void onSuccess(int statusCode, Boolean response, Map<String, List<String>> headers) {
                        if (AndroidInstantRuntime.support($ipChange, "18238")) {
                            $ipChange.ipc$dispatch("18238", new Object[]{this, statusCode, response, headers});
                            return;
                        }
                        super.onSuccess(statusCode, response, headers);
                        // Dismissal is skipped when AppUtils.isActive says the context is no
                        // longer active; the success toast uses the application context, so it is
                        // shown either way.
                        if (AppUtils.isActive(context)) {
                            dialog.dismiss();
                        }
                        UI.showToast(AppUtils.getContext(), "反馈成功\n回复率已修正");
                    }
                }
        ;
        contentView.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "18723")) {
                    $ipChange.ipc$dispatch("18723", new Object[]{this, v});
                    return;
                }

                // The confirm button sends type "2" and the cancel button sends "1". Neither
                // closes the dialog itself; that happens only in onSuccess.
                requestMsgCorrection(eimMessage.getId(), "2", correctCallback);
            }
        });
        contentView.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "18317")) {
                    $ipChange.ipc$dispatch("18317", new Object[]{this, v});
                    return;
                }
                requestMsgCorrection(eimMessage.getId(), "1", correctCallback);
            }
        });
        contentView.findViewById(R.id.iv_navi).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "18274")) {
                    $ipChange.ipc$dispatch("18274", new Object[]{this, v});
                    return;
                }
                // This is the only way to close the sheet without a successful request.
                dialog.dismiss();
            }
        });

        dialog.setContentView(contentView);
        dialog.show();
    }

    private void requestMsgCorrection(String id, String isClick, EIMHttpService.ResponseCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "18638")) {
            $ipChange.ipc$dispatch("18638", new Object[]{this, id, isClick, callback});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // msgId and type are both sent as query parameters of a GET request, built by
        // EIMHttpUtils.buildUrl.
        params.put("msgId", id);
        params.put("type", isClick);
        EIMNetworkOptions options = new EIMNetworkOptions.Builder()
                .setMethod("GET")
                .setUrl(EIMHttpUtils.buildUrl("/im.api/sdk/napos/timeoutNotReplyCorrection", params))
                .setType(EIMNetworkOptions.Type.json)
                .createOptions();

        // The request is sent through CouponHelper's static service, and the callback passed in
        // receives the result.
        CouponHelper.service.sendRequest(
                options, callback);
    }

    @Override
    void doSelfMemberInfoRefresh(Message message, boolean force) {
        if (AndroidInstantRuntime.support($ipChange, "18606")) {
            $ipChange.ipc$dispatch("18606", new Object[]{this, message, force});
            return;
        }
        // The nickname is hidden only when both the role name and the other display name are
        // empty.
        if (TextUtils.isEmpty(message.getShowRoleName()) && TextUtils.isEmpty(message.getOtherShowName())) {
            nickname.setVisibility(View.GONE);
        } else {
            nickname.setVisibility(View.VISIBLE);
        }
        if (!isDealWithNickName(message, nickname)) {
            // The role name and other name are joined by "-" only when the role name is non-empty.
            // For example, "Shop" and "Li" give "Shop-Li", while "" and "Li" give "Li". The result
            // is then cut to MAX_NAME_LEN.
            nickname.setText(Utils.subString(message.getShowRoleName() + (TextUtils.isEmpty(message.getShowRoleName()) ? "" : "-") + message.getOtherShowName(), MAX_NAME_LEN, true));
        }
        // The avatar is reloaded on a forced refresh or when the member info is not empty.
        if (force || !isEmptyMember(message)) {
            setAvatar(message, avatar);
        }
        // This runs last, so it can override the visibility set above.
        ChainReadManager.INT().hideNickName(nickname);
    }

    @Override
    protected View getMainView() {
        // The text view is the row's main view.
        return (View) (AndroidInstantRuntime.support($ipChange, "18626") ? $ipChange.ipc$dispatch("18626", new Object[]{this}) : textView);
    }
}
