/*
 * Shows a plain text or @-mention message sent by the current user on the right side. When the
 * current conversation is an AI chat, the holder inflates a separate layout with its own
 * background and a larger avatar corner radius; otherwise the bubble is tinted by MsgBubbleColor.
 * bindData converts emoji if a switch allows it, colours mentions for StructAtMessage, refreshes
 * the name and avatar, and sets up indicators. It also attaches an avatar click listener and a
 * gesture detector on the text. The detector reports confirmed single taps to tracking and to
 * msgCallback, while the touch listener returns false so the text view's own touch handling still
 * runs.
 */
package me.ele.im.uikit.message;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.R;
import me.ele.im.base.BrandColorManager;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.emoji.EmojiMananger;
import me.ele.im.base.utils.LimooSwitchManager;
import me.ele.im.uikit.color.MsgBubbleColor;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.StructAtMessage;
import me.ele.im.uikit.message.model.TextMessage;
import me.ele.im.uikit.text.TextPanelController;
import me.ele.im.uikit.widget.AvatarView;

public class RightTextMessageViewHolder extends BaseMessageViewHolder {
    private static transient IpChange $ipChange;

    private static final Pattern atPattern = Pattern.compile("@[^@]+" + TextPanelController.TEXT_END_FLAG);

    private final AvatarView avatar;
    private final TextView nickName;
    private final TextView textView;

    private final TextView readIndicator;
    private final ImageView sendIndicator;
    private final ProgressBar progressBar;

    /**
     * Created once per holder; its double-tap listener is replaced on every bind so taps act on
     * the message bound last.
     */
    GestureDetectorCompat detector;

    public static RightTextMessageViewHolder create(ViewGroup parent) {
        if (AndroidInstantRuntime.support($ipChange, "18847")) {
            return (RightTextMessageViewHolder) $ipChange.ipc$dispatch("18847", new Object[]{parent});
        }

        View itemView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        EIMConvManager convManager = EIMConvManager.getInstance();
        // The layout is chosen when the holder is created, from the conversation current at that
        // moment, not at bind time.
        if (convManager.getConversation().isAiChat()) {
            itemView = inflater.inflate(R.layout.im_view_message_ai_text_right, parent, false);
        } else {
            itemView = inflater.inflate(R.layout.im_view_message_text_right, parent, false);
        }
        return new RightTextMessageViewHolder(itemView);
    }

    private RightTextMessageViewHolder(View itemView) {
        super(itemView);
        this.avatar = itemView.findViewById(R.id.avatar);
        this.nickName = itemView.findViewById(R.id.nickname);
        this.textView = itemView.findViewById(R.id.text);

        this.readIndicator = itemView.findViewById(R.id.read_indicator);
        this.sendIndicator = itemView.findViewById(R.id.send_indicator);
        this.progressBar = itemView.findViewById(R.id.progress_indicator);

        // The base listener does nothing; the behaviour for taps comes from the double-tap
        // listener set in bindData.
        detector = new GestureDetectorCompat(itemView.getContext(), new GestureDetector.SimpleOnGestureListener());

        EIMConvManager convManager = EIMConvManager.getInstance();
        // The same AI-chat test as in create picks matching styling: a fixed AI background with a
        // 40dp avatar radius, or the themed bubble colour with a 4dp radius.
        if (convManager.getConversation().isAiChat()) {
            textView.setBackgroundResource(R.drawable.im_ai_right_background);
            this.avatar.setAvatarCornerRadius(me.ele.im.uikit.internal.Utils.dp2px(context, 40.0F));
        } else {
            MsgBubbleColor.getInstance().updateColor(textView);
            this.avatar.setAvatarCornerRadius(me.ele.im.uikit.internal.Utils.dp2px(context, 4.0F));
        }
    }

    @Override
    protected View getMainView() {
        if (AndroidInstantRuntime.support($ipChange, "18857")) {
            return (View) $ipChange.ipc$dispatch("18857", new Object[]{this});
        }

        return textView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    void bindData(final Message msg) {
        if (AndroidInstantRuntime.support($ipChange, "18835")) {
            $ipChange.ipc$dispatch("18835", new Object[]{this, msg});
            return;
        }

        // Both branches yield a TextMessage, which only compiles because StructAtMessage is a
        // TextMessage; the field message is final so the listeners below can capture it.
        final TextMessage message = msg instanceof StructAtMessage ? (StructAtMessage) msg : (TextMessage) msg;
        CharSequence content = message.getContent();
        // With "Emoji_switch" on, the shown text is the emoticon-converted content; mention
        // matching below runs on that converted text.
        if (LimooSwitchManager.getInstance().getSwitchValue("Emoji_switch")) {
            content = EmojiMananger.INT().emoticonConvert(context, message.getContent());
        }
        if (msg instanceof StructAtMessage) {
            int highLightColor = BrandColorManager.getInstance().getParsedBrandColor();
            SpannableStringBuilder spanContent = new SpannableStringBuilder(content);
            // The matcher and the span builder use the same content, so the match offsets line up
            // with the builder's characters.
            Matcher matcher = atPattern.matcher(content);
            while (matcher.find()) {
                // INCLUSIVE_EXCLUSIVE means text inserted at a mention's start takes its colour
                // and text inserted at its end does not.
                spanContent.setSpan(new ForegroundColorSpan(highLightColor), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spanContent);
        } else {
            textView.setText(content);
        }

        doSelfMemberInfoRefresh(msg, false);
        refreshMemberInfo(msg);

        // When indicators are not allowed, only the read indicator is hidden here.
        if (message.canShowIndicators()) {
            Utils.setupIndicators(this, message, readIndicator, sendIndicator, progressBar);
        } else {
            readIndicator.setVisibility(View.GONE);
        }

        // A new listener is set on each bind so an avatar click acts on the message currently
        // shown.
        avatar.setOnClickListener(new DebouncingOnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "18516")) {
                    $ipChange.ipc$dispatch("18516", new Object[]{this, v});
                    return;
                }
                onAvatarAction(v.getContext(), message);
            }
        });

        if (msg.canSelfShowName()) {
            nickName.setVisibility(View.VISIBLE);
        } else {
            nickName.setVisibility(View.GONE);
        }
        // Because a double-tap listener is set, a single tap is only confirmed after the
        // double-tap timeout passes without a second tap; both double-tap callbacks return false
        // and do nothing.
        detector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (AndroidInstantRuntime.support($ipChange, "18762")) {
                    return ((Boolean) $ipChange.ipc$dispatch("18762", new Object[]{this, e})).booleanValue();
                }

                // Tracking runs before the callback check, so a tap is recorded even when no
                // callback is set.
                UTTrackMessage(msg, textView, true);

                if (null == msgCallback) {
                    return false;
                }
                // The map carries the raw message content under "content", not the emoji-converted
                // or highlighted text shown in the view.
                msgCallback.onMsgClick(itemView.getContext(), 0, new HashMap<String, String>() {
                    private static final long serialVersionUID = 7294549427738464366L;

                    {
                        put("content", message.getContent());
                    }
                });
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (AndroidInstantRuntime.support($ipChange, "18742")) {
                    return ((Boolean) $ipChange.ipc$dispatch("18742", new Object[]{this, e})).booleanValue();
                }

                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                if (AndroidInstantRuntime.support($ipChange, "18758")) {
                    return ((Boolean) $ipChange.ipc$dispatch("18758", new Object[]{this, e})).booleanValue();
                }

                return false;
            }

        });
        // Every touch event is fed to the detector, and false is returned so the text view's
        // default handling, such as long-press, still gets the event.
        textView.setOnTouchListener(new View.OnTouchListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (AndroidInstantRuntime.support($ipChange, "18160")) {
                    return ((Boolean) $ipChange.ipc$dispatch("18160", new Object[]{this, v, event})).booleanValue();
                }

                detector.onTouchEvent(event);
                return false;
            }
        });
    }

    @Override
    void doSelfMemberInfoRefresh(Message msg, boolean isUpdateRole) {
        if (AndroidInstantRuntime.support($ipChange, "18851")) {
            $ipChange.ipc$dispatch("18851", new Object[]{this, msg, Boolean.valueOf(isUpdateRole)});
            return;
        }

        // Unlike the template holders, the name here has no role prefix; it is only cut to
        // MAX_NAME_LEN.
        this.nickName.setText(Utils.subString(msg.getSelfShowName(), MAX_NAME_LEN, true));
        if (isUpdateRole || !isEmptyMember(msg)) {
            initUserAvatar(msg);
            // Uses the base class's setAvatar helper rather than calling setData on the view
            // directly.
            setAvatar(msg, avatar);
        }
    }

}
