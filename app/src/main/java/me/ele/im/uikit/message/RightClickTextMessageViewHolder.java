/*
 * Renders a right-side text message whose text is made clickable by Utils.setClickMessage using
 * the holder's message callback. create inflates the right text row layout, and the constructor
 * caches the avatar, nickname, text and indicator views, sets up a gesture detector and colours
 * the text view through MsgBubbleColor. bindData treats the message as a MultiTextMessage,
 * refreshes the nickname and avatar, sets up the text, shows the indicators only when the message
 * allows them, and sets nickname visibility.
 */
package me.ele.im.uikit.message;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.im.uikit.color.MsgBubbleColor;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.MultiTextMessage;
import me.ele.im.uikit.widget.AvatarView;

public class RightClickTextMessageViewHolder extends BaseMessageViewHolder {
    /**
     * When AndroidInstantRuntime supports a key, the matching method forwards to this dispatcher
     * and skips its own body.
     */
    private static transient IpChange $ipChange;
    private final AvatarView avatar;
    /**
     * Created with a plain SimpleOnGestureListener, whose callbacks do nothing and return false.
     */
    GestureDetectorCompat detector;
    private final TextView nickName;
    private final ProgressBar progressBar;
    private final ImageView sendIndicator;
    private final TextView textView;
    private final TextView readIndicator;

    public static RightClickTextMessageViewHolder create(ViewGroup parent) {
        if (AndroidInstantRuntime.support($ipChange, "18943")) {
            return (RightClickTextMessageViewHolder) $ipChange.ipc$dispatch("18943", new Object[]{parent});
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_text_right, parent, false);
        return new RightClickTextMessageViewHolder(itemView);
    }

    private RightClickTextMessageViewHolder(View itemView) {
        super(itemView);
        this.avatar = (AvatarView) itemView.findViewById(R.id.avatar);
        this.nickName = (TextView) itemView.findViewById(R.id.nickname);
        this.textView = (TextView) itemView.findViewById(R.id.text);
        this.readIndicator = (TextView) itemView.findViewById(R.id.read_indicator);
        this.sendIndicator = (ImageView) itemView.findViewById(R.id.send_indicator);
        this.progressBar = (ProgressBar) itemView.findViewById(R.id.progress_indicator);
        this.detector = new GestureDetectorCompat(itemView.getContext(), new GestureDetector.SimpleOnGestureListener());
        // The bubble colour is applied once, when the view is built, rather than on every bind.
        MsgBubbleColor.getInstance().updateColor(this.textView);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    void bindData(Message msg) {
        if (!AndroidInstantRuntime.support($ipChange, "18930")) {
            // The cast has no type check, so only MultiTextMessage instances may be bound to this
            // holder.
            final MultiTextMessage textMessage = (MultiTextMessage) msg;
            doSelfMemberInfoRefresh(msg, false);
            refreshMemberInfo(msg);
            Utils.setClickMessage(this.textView, textMessage, this.msgCallback);
            // A layout pass is requested after the text is set so the view is measured again for
            // the new content.
            this.textView.requestLayout();
            // When indicators are not allowed, only the read indicator is hidden here; the send
            // indicator and progress bar are not touched in this branch.
            if (textMessage.canShowIndicators()) {
                Utils.setupIndicators(this, textMessage, this.readIndicator, this.sendIndicator, this.progressBar);
            } else {
                this.readIndicator.setVisibility(8);
            }
            this.avatar.setOnClickListener(new DebouncingOnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void doClick(View v) {
                    if (!AndroidInstantRuntime.support($ipChange, "18969")) {
                        RightClickTextMessageViewHolder.this.onAvatarAction(v.getContext(), textMessage);
                    } else {
                        $ipChange.ipc$dispatch("18969", new Object[]{this, v});
                    }
                }
            });
            if (textMessage.canSelfShowName()) {
                this.nickName.setVisibility(0);
            } else {
                this.nickName.setVisibility(8);
            }
        } else {
            $ipChange.ipc$dispatch("18930", new Object[]{this, msg});
        }
    }

    @Override
    protected View getMainView() {
        if (AndroidInstantRuntime.support($ipChange, "18959")) {
            return (View) $ipChange.ipc$dispatch("18959", new Object[]{this});
        } else if (this.textView != null) {
            return this.textView;
        } else {
            return null;
        }
    }

    @Override
    void doSelfMemberInfoRefresh(Message msg, boolean changePortraitImmediately) {
        if (!AndroidInstantRuntime.support($ipChange, "18947")) {
            this.nickName.setText(Utils.subString(msg.getSelfShowName(), MAX_NAME_LEN, true));
            if (changePortraitImmediately || !isEmptyMember(msg)) {
                initUserAvatar(msg);
                this.avatar.setData(this.imageLoader, msg.getMemberInfo(), this.avatarQuality);
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("18947", new Object[]{this, msg, Boolean.valueOf(changePortraitImmediately)});
    }
}
