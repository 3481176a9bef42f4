/*
 * Shows an incoming reminder card in the chat list: sender name and avatar, a title, a subtitle
 * and a reply button that is offered only when the current user's role name appears in the
 * message's replies text. bindData fills the views, wires the avatar and reply click handlers, and
 * stores a ReminderCallback for this message in the shared static EIMManager.reminderCallbackMap
 * under the message id. A tap on the button writes a "replied" timestamp into the raw message's
 * local extension, shows a progress indicator and passes the message to the EIMCardMessage service
 * taken from the context. The stored callback later moves the button to REPLIED or back to
 * UNREPLY. All button state changes go through the hosting BaseIMActivity's UI thread, so the
 * holder's context must be that activity.
 */
package me.ele.im.uikit.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.im.base.EIMClient;
import me.ele.im.base.exception.SDKNotInitException;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.limoo.chain.ChainReadManager;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.EIMCardMessage;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.internal.DebouncingOnClickListener;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.ReminderMessage;
import me.ele.im.uikit.widget.AvatarView;

public class LeftReminderMessageViewHolder extends BaseMessageViewHolder {

    /**
     * Reply outcome hooks. The instance built by getCallBack shows REPLIED and records the remind
     * time on success, or re-enables the button and shows UNREPLY on failure.
     */
    public interface ReminderCallback {

        void repliedSuccess();

        void repliedFailed();
    }

    /**
     * When AndroidInstantRuntime.support reports a handler for a method's key, that method
     * forwards its arguments to $ipChange.ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    private AvatarView avatar;

    private TextView nickname;

    private TextView titleTv;

    private TextView contentTv;

    /**
     * Container of the reply button; visible only while data.canClick is true.
     */
    private RelativeLayout clickGp;

    private TextView reminderBt;

    /**
     * Tip line; shown only when the card service exists, returns non-empty systemTips text and the
     * message is clickable.
     */
    private TextView messageTips;
    /**
     * Takes the reply button's place while a reply is in the REPLING state.
     */
    private ProgressBar progressIndicator;

    private Context context;

    private Resources res;

    /**
     * Looked up once from the context and may be null; each use checks for null first.
     */
    private EIMCardMessage cardMessage;

    public static LeftReminderMessageViewHolder create(ViewGroup parent) {
        if (AndroidInstantRuntime.support($ipChange, "18140")) {
            return (LeftReminderMessageViewHolder) $ipChange.ipc$dispatch("18140", new Object[]{parent});
        } else {
            // attachToRoot is false, so the parent is only used for layout params and the caller
            // attaches the view.
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_view_message_reminder_left, parent, false);
            return new LeftReminderMessageViewHolder(contentView);
        }
    }

    @SuppressLint({"WrongConstant"})
    LeftReminderMessageViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.res = context.getResources();
        this.avatar = (AvatarView) itemView.findViewById(R.id.avatar);
        this.nickname = (TextView) itemView.findViewById(R.id.nickname);
        this.titleTv = (TextView) itemView.findViewById(R.id.msg_title);
        this.contentTv = (TextView) itemView.findViewById(R.id.msg_content);
        this.clickGp = (RelativeLayout) itemView.findViewById(R.id.clickGp);
        this.reminderBt = (TextView) itemView.findViewById(R.id.reminder_bt);
        this.messageTips = (TextView) itemView.findViewById(R.id.message_tips);
        this.progressIndicator = (ProgressBar) itemView.findViewById(R.id.progress_indicator);
        // If the context does not provide this service name, this is null and the reply click
        // skips responseClick.
        this.cardMessage = ((EIMCardMessage) context.getSystemService("me.ele.im.service.CARD_MESSAGE_CLICK"));
    }

    @Override
    void bindData(final Message d) {
        if (AndroidInstantRuntime.support($ipChange, "18133")) {
            $ipChange.ipc$dispatch("18133", new Object[]{this, d});
            return;
        }
        // Created lazily on first bind and never cleared here. Binding the same message id again
        // replaces the earlier callback, so it points at the holder that shows the message now.
        if (EIMManager.reminderCallbackMap == null) {
            EIMManager.reminderCallbackMap = new HashMap<>();
        }
        final ReminderMessage data = (ReminderMessage) d;
        // This also runs setReminderBtVisible, which resolves selfInfo and canClick before the
        // views are filled below.
        doSelfMemberInfoRefresh(d, false);
        refreshMemberInfo(d);
        this.avatar.setOnClickListener(new DebouncingOnClickListener() {
            private transient IpChange $ipChange;

            @Override
            public void doClick(View v) {
                if (AndroidInstantRuntime.support(this.$ipChange, "18597")) {
                    this.$ipChange.ipc$dispatch("18597", new Object[]{this, v});
                    return;
                }
                LeftReminderMessageViewHolder.this.onAvatarAction(v.getContext(), data);
            }
        });
        this.titleTv.setText(data.getTitle());
        this.contentTv.setText(data.getSubTitle());
        setReminderBtVisible(data);
        // Restores the button from the message's replied state, so a recycled holder doesn't keep
        // the previous message's look.
        setReminderBtState(data.isReplied(), data);
        this.reminderBt.setOnClickListener(new View.OnClickListener() {
            private transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support(this.$ipChange, "18176")) {
                    this.$ipChange.ipc$dispatch("18176", new Object[]{this, v});
                    return;
                }
                // Disabled first so a second tap cannot start another reply. Only the failure
                // paths turn clicking back on, so after success the button stays disabled.
                LeftReminderMessageViewHolder.this.reminderBt.setClickable(false);
                LeftReminderMessageViewHolder.this.progressIndicator.setVisibility(0);
                LeftReminderMessageViewHolder.this.reminderBt.setVisibility(4);
                data.state = ReminderMessage.ReplyState.REPLING;
                Map<String, String> localExtMap = new HashMap<>();
                // Marks the raw message as replied with the current time in epoch milliseconds, as
                // a decimal string.
                localExtMap.put("replied", System.currentTimeMillis() + "");
                String reminder = EIMUserManager.INT().getCurrentUserId();
                try {
                    EIMClient.getMessageService().updateLocalExt(reminder, data.getRawMessage(), localExtMap);
                    // Posted through runOnUiThread, so the REPLING look set directly above is
                    // applied again on the UI thread.
                    LeftReminderMessageViewHolder.this.setReminderBtState(ReminderMessage.ReplyState.REPLING, data);
                    // The card service is told about the tap only after the local marker was
                    // written.
                    if (LeftReminderMessageViewHolder.this.cardMessage != null) {
                        LeftReminderMessageViewHolder.this.cardMessage.responseClick(data);
                    }
                } catch (SDKNotInitException e) {
                    // The SDK was not ready: clear the marker with an empty value (a second
                    // failure is only printed), then let the user try again.
                    localExtMap.put("replied", "");
                    try {
                        EIMClient.getMessageService().updateLocalExt(reminder, data.getRawMessage(), localExtMap);
                    } catch (SDKNotInitException e1) {
                        e1.printStackTrace();
                    }
                    LeftReminderMessageViewHolder.this.reminderBt.setClickable(true);
                    LeftReminderMessageViewHolder.this.setReminderBtState(ReminderMessage.ReplyState.UNREPLY, data);
                    e.printStackTrace();
                }
                // Click tracking runs whether or not the reply could start.
                BaseMessageViewHolder.UTClickCustomMessage(v, d);
            }
        });
        // Later code can find this message's outcome handler by its id.
        EIMManager.reminderCallbackMap.put(data.getId(), getCallBack(data));
    }

    @Override
    void doSelfMemberInfoRefresh(Message message, boolean doForce) {
        if (AndroidInstantRuntime.support($ipChange, "18143")) {
            $ipChange.ipc$dispatch("18143", new Object[]{this, message, Boolean.valueOf(doForce)});
            return;
        }
        ReminderMessage remimderData = (ReminderMessage) message;
        if (!isDealWithNickName(message, this.nickname)) {
            // Name is "role-other name" cut to MAX_NAME_LEN. Unlike the other left holders, the
            // dash is added even when the role name is empty, e.g. "" and "N" give "-N".
            this.nickname.setText(Utils.subString(message.getShowRoleName() + "-" + message.getOtherShowName(), MAX_NAME_LEN, true));
        }
        // The avatar is redrawn only when forced or when the message has member info, so an empty
        // member does not blank an avatar already shown.
        if (doForce || !isEmptyMember(message)) {
            this.avatar.setData(this.imageLoader, message.getMemberInfo(), this.avatarQuality);
        }
        setReminderBtVisible(remimderData);
        // Runs last, after the text has been set.
        ChainReadManager.INT().hideNickName(this.nickname);
    }

    /**
     * The callback holds this holder and data, so its view updates reach whichever message this
     * holder was bound to at registration.
     */
    private ReminderCallback getCallBack(final ReminderMessage data) {
        if (AndroidInstantRuntime.support($ipChange, "18153")) {
            return (ReminderCallback) $ipChange.ipc$dispatch("18153", new Object[]{this, data});
        } else {
            return new ReminderCallback() {
                private transient IpChange $ipChange;

                @Override
                public void repliedSuccess() {
                    if (AndroidInstantRuntime.support(this.$ipChange, "18958")) {
                        this.$ipChange.ipc$dispatch("18958", new Object[]{this});
                        return;
                    }
                    LeftReminderMessageViewHolder.this.setReminderBtState(ReminderMessage.ReplyState.REPLIED, data);
                    Map<String, String> localExtMap = new HashMap<>();
                    // On success the message's update time is stored as "remind_time" in both the
                    // conversation's local extension and its remote private extension. Any
                    // exception is swallowed, so the button stays REPLIED even if storing fails.
                    localExtMap.put("remind_time", data.getRawMessage().getUpdateTime() + "");
                    try {
                        EIMClient.getConversationService().updateLocalExt(data.getRawMessage().getConversation(), localExtMap);
                        EIMClient.getConversationService().updateRemotePrivateExt(data.getRawMessage().getConversation(), localExtMap);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void repliedFailed() {
                    if (AndroidInstantRuntime.support(this.$ipChange, "18950")) {
                        this.$ipChange.ipc$dispatch("18950", new Object[]{this});
                        return;
                    }
                    // Failure re-enables the button that the click handler disabled.
                    LeftReminderMessageViewHolder.this.reminderBt.setClickable(true);
                    LeftReminderMessageViewHolder.this.setReminderBtState(ReminderMessage.ReplyState.UNREPLY, data);
                }
            };
        }
    }

    private void setReminderBtVisible(ReminderMessage data) {
        if (AndroidInstantRuntime.support($ipChange, "18162")) {
            $ipChange.ipc$dispatch("18162", new Object[]{this, data});
            return;
        }
        // selfInfo and canClick are resolved only once per message (while missing or of UNKNOWN
        // role); later binds reuse the cached canClick.
        if (data.selfInfo == null || data.selfInfo.roleType == MemberInfo.RoleType.UNKNOWN) {
            data.selfInfo = MemberManager.INT().getMember(EIMUserManager.INT().getCurrentUserId());
            if (!TextUtils.isEmpty(data.replies) && !TextUtils.isEmpty(data.selfInfo.getRoleName())) {
                // Plain substring test: replies "rider,shop" with role name "shop" gives true;
                // empty replies or an empty role name give false.
                data.canClick = data.replies.contains(data.selfInfo.getRoleName());
            } else {
                data.canClick = false;
            }
        }
        if (data.canClick) {
            this.clickGp.setVisibility(0);
        } else {
            this.clickGp.setVisibility(8);
        }
        // Hidden here; a message still in REPLING gets the indicator back from setReminderBtState.
        this.progressIndicator.setVisibility(8);
        // Any missing piece hides the tip: no card service, empty tip text, or a message the user
        // cannot reply to.
        if (this.cardMessage == null || TextUtils.isEmpty(this.cardMessage.systemTips(data)) || !data.canClick) {
            this.messageTips.setVisibility(8);
            return;
        }
        this.messageTips.setVisibility(0);
        this.messageTips.setText(this.cardMessage.systemTips(data));
    }

    private void setReminderBtState(final ReminderMessage.ReplyState state, final ReminderMessage data) {
        if (AndroidInstantRuntime.support($ipChange, "18156")) {
            $ipChange.ipc$dispatch("18156", new Object[]{this, state, data});
        } else {
            ((BaseIMActivity) this.context).runOnUiThread(new Runnable() {
                private transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support(this.$ipChange, "18545")) {
                        this.$ipChange.ipc$dispatch("18545", new Object[]{this});
                        return;
                    }
                    // Baseline for every state: button shown, indicator hidden; the REPLING branch
                    // reverses both.
                    LeftReminderMessageViewHolder.this.reminderBt.setVisibility(0);
                    LeftReminderMessageViewHolder.this.progressIndicator.setVisibility(8);
                    // REPLIED and the fallback branch (UNREPLY) copy the state into data and show
                    // state.value as the label. REPLING leaves data.state alone; the click handler
                    // sets it.
                    if (state == ReminderMessage.ReplyState.REPLIED) {
                        LeftReminderMessageViewHolder.this.reminderBt.setTextColor(Color.parseColor("#7C889C"));
                        LeftReminderMessageViewHolder.this.reminderBt.setCompoundDrawablesWithIntrinsicBounds(LeftReminderMessageViewHolder.this.res.getDrawable(R.drawable.im_reminder_replied), null, null, null);
                        data.state = state;
                        LeftReminderMessageViewHolder.this.reminderBt.setText(state.value);
                    } else if (state == ReminderMessage.ReplyState.REPLING) {
                        LeftReminderMessageViewHolder.this.reminderBt.setVisibility(4);
                        LeftReminderMessageViewHolder.this.progressIndicator.setVisibility(0);
                    } else {
                        LeftReminderMessageViewHolder.this.reminderBt.setTextColor(Color.parseColor("#2396ff"));
                        LeftReminderMessageViewHolder.this.reminderBt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        data.state = state;
                        LeftReminderMessageViewHolder.this.reminderBt.setText(state.value);
                    }
                }
            });
        }
    }
}
