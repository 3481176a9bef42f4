/*
 * Shows a message-notification settings screen as a RecyclerView list with three row kinds: one
 * header row with the system, in-app, chat, message-account and SMS switches, one row per business
 * switch, and a final row with subscription and clear-all-messages entries. All rows are drawn
 * from one MessageSetting model. getItemCount and getItemViewType map positions onto that model,
 * and onBindViewHolder fills each row from it. Clicks either open sub-setting or subscription
 * pages, start the clear-messages route, or report switch actions to a SwitchActionListener. The
 * caller then passes the new switch back through updateSwitch, which replaces it in the model,
 * saves the in-app switch status with Hawk and refreshes the rows.
 */
package me.ele.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;

import me.ele.R;
import me.ele.account.biz.model.MessageSettingResp2;
import me.ele.account.biz.model.NotifySubscribe;
import me.ele.account.biz.model.NotifySwitch2;
import me.ele.account.biz.model.delAllMsgManage;
import me.ele.account.ui.info.MessageSubSettingActivity;
import me.ele.account.ui.info.MessageSubscribeActivity;
import me.ele.account.utils.NotificationDialogs;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.router.RouteRequest;

/**
 * View type 0 is the header at position 0, type 1 covers positions 1..n for the n business
 * switches, and type 2 is the subscribe row after them.
 */
public class MsgSetListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the views for one business-switch row; the row is bound from
     * businessNotifySwitchResponse at index position - 1.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemParent;
        ImageView switchLogo;
        TextView switchTitle;
        TextView switchDesc;
        View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            switchTitle = itemView.findViewById(R.id.tv_switch_title);
            switchLogo = itemView.findViewById(R.id.img_switch_logo);
            itemParent = itemView.findViewById(R.id.setting_parent_bg);
            switchDesc = itemView.findViewById(R.id.tv_switch_desc);
            divider = itemView.findViewById(R.id.v_line);
        }
    }

    /**
     * Holds every view of the single header row: system and in-app switches, the chat,
     * message-account and SMS entries, and a notice line that is shown while OS notifications are
     * off.
     */
    static class SwitchViewHolder extends RecyclerView.ViewHolder {
        TextView systemTitle;
        TextView systemStatusText;
        TextView appTitle;
        CheckBox appCheckBox;
        TextView appStatusText;
        RelativeLayout appLayout;
        View imLayout;
        ImageView imLogo;
        TextView imTitle;
        TextView imDesc;
        View smsLayout;
        ImageView smsLogo;
        TextView smsTitle;
        TextView smsDesc;
        View msgAccountLayout;
        ImageView msgAccountLogo;
        TextView msgAccountTitle;
        TextView msgAccountDesc;
        View msgAccountLine;
        TextView noticeText;

        public SwitchViewHolder(View itemView) {
            super(itemView);
            systemTitle = itemView.findViewById(R.id.tv_switch_title_sys);
            systemStatusText = itemView.findViewById(R.id.tv_notification_switch_sys);
            appTitle = itemView.findViewById(R.id.tv_switch_title_app);
            appCheckBox = itemView.findViewById(R.id.cb_notification_switch_app);
            appStatusText = itemView.findViewById(R.id.tv_notification_swich_app);
            appLayout = itemView.findViewById(R.id.rl_notification_swich_app);
            imLayout = itemView.findViewById(R.id.rl_notification_chat);
            imLogo = itemView.findViewById(R.id.rl_notification_chat_logo);
            imTitle = itemView.findViewById(R.id.rl_notification_chat_title);
            imDesc = itemView.findViewById(R.id.rl_notification_chat_desc);
            smsLayout = itemView.findViewById(R.id.rl_sms_chat);
            smsLogo = itemView.findViewById(R.id.rl_sms_setting_logo);
            smsTitle = itemView.findViewById(R.id.rl_sms_setting_title);
            smsDesc = itemView.findViewById(R.id.rl_sms_setting_desc);
            msgAccountLayout = itemView.findViewById(R.id.layout_msg_account_view);
            msgAccountLogo = itemView.findViewById(R.id.rl_notification_msg_account_logo);
            msgAccountTitle = itemView.findViewById(R.id.rl_notification_msg_account_title);
            msgAccountDesc = itemView.findViewById(R.id.rl_notification_msg_account_desc);
            msgAccountLine = itemView.findViewById(R.id.v_msg_account_line);
            noticeText = itemView.findViewById(R.id.tv_notice);
        }
    }

    /**
     * Holds the views for the trailing row with the subscription entry and the clear-all-messages
     * entry.
     */
    static class SubscribeViewHolder extends RecyclerView.ViewHolder {
        TextView subscribeTitle;
        TextView clearTitle;

        View subscribeLayout;
        View clearLayout;

        public SubscribeViewHolder(View itemView) {
            super(itemView);
            subscribeTitle = itemView.findViewById(R.id.tv_msg_subscribe_title);
            clearTitle = itemView.findViewById(R.id.tv_msg_clear_title);
            subscribeLayout = itemView.findViewById(R.id.msg_subscribe_layout);
            clearLayout = itemView.findViewById(R.id.msg_clear_layout);
        }
    }

    private Context context;
    private MessageSettingResp2.MessageSetting messageSetting;
    /**
     * Receives header switch actions; every call site checks it for null, so clicks do nothing
     * until setListener is called.
     */
    private SwitchActionListener listener;

    /**
     * Reads the switch status reported in the model, where "1" means on. This is separate from
     * isSystemNotificationEnabled, which asks the OS. It returns false when the model or its
     * system switch is missing.
     */
    public boolean isSystemNotifyEnabled() {
        try {
            return messageSetting != null && messageSetting.systemNotifySwitchResponse != null && "1".equals(messageSetting.systemNotifySwitchResponse.switchStatus);
        } catch (Exception e) {
            //ignored.
        }
        return false;
    }

    /**
     * Returns "" when the model or its system switch is absent; otherwise returns switchName as
     * stored, which may itself be null.
     */
    public String getSystemNotifySwitchName() {
        try {
            return messageSetting == null || messageSetting.systemNotifySwitchResponse == null ? "" : messageSetting.systemNotifySwitchResponse.switchName;
        } catch (Exception e) {
            //ignored.
        }
        return "";
    }

    public String getSystemNotifySwitchStatus() {
        try {
            return messageSetting == null || messageSetting.systemNotifySwitchResponse == null ? "" : messageSetting.systemNotifySwitchResponse.switchStatus;
        } catch (Exception e) {
            //ignored.
        }
        return "";
    }

    public MsgSetListAdapter2(Context context, MessageSettingResp2.MessageSetting messageSetting) {
        this.context = context;
        this.messageSetting = messageSetting;
    }

    /**
     * Replaces the whole model and redraws every row, because the item count and view types may
     * change with it.
     */
    public void setMessageSetting(MessageSettingResp2.MessageSetting messageSetting) {
        this.messageSetting = messageSetting;
        notifyDataSetChanged();
    }

    /**
     * Writes a changed switch back into the model. Position 0 means one of the two header
     * switches, matched by switchName. Any other position p replaces business item p - 1 in place,
     * so the list keeps its order and size.
     */
    public void updateSwitch(NotifySwitch2 notifySwitch, int position) {
        try {
            if (messageSetting != null) {
                if (position == 0) {
                    // header.
                    if (messageSetting.systemNotifySwitchResponse.switchName.equals(notifySwitch.switchName)) {
                        messageSetting.systemNotifySwitchResponse = notifySwitch;
                    } else if (messageSetting.appInternalNotifySwitchResponse.switchName.equals(notifySwitch.switchName)) {
                        messageSetting.appInternalNotifySwitchResponse = notifySwitch;
                    }
                } else {
                    messageSetting.businessNotifySwitchResponse.remove(position - 1);
                    messageSetting.businessNotifySwitchResponse.add(position - 1, notifySwitch);
                }
                // Saves the in-app switch status under a Hawk key after every update, including
                // updates to business rows.
                if (messageSetting.appInternalNotifySwitchResponse != null) {
                    Hawk.put(AccountPrefKeys.acMessageSettingAppKey, messageSetting.appInternalNotifySwitchResponse.switchStatus);
                }
            }
            // The header shows several switches at once, so a header change redraws all rows. A
            // business row redraws only itself.
            if (position == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemChanged(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MessageSettingResp2.MessageSetting getMessageSetting() {
        return messageSetting;
    }

    /**
     * Redraws only the header, for example after the OS notification permission has changed. It
     * skips the call when the list is empty.
     */
    public void refreshHeader() {
        if (getItemCount() > 0) {
            notifyItemChanged(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Unknown view types fall through to the business-row layout, so only 0 and 2 get their
        // own layouts.
        switch (viewType) {
            case 0:
                return new SwitchViewHolder(inflater.inflate(R.layout.ac_layout_msg_header, parent, false));
            case 2:
                return new SubscribeViewHolder(inflater.inflate(R.layout.ac_layout_msg_subscribe, parent, false));
            default:
                return new ItemViewHolder(inflater.inflate(R.layout.ac_layout_msg_set_item2, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no model, every holder is left with whatever it showed before.
        if (messageSetting == null) {
            return;
        }
        if (holder instanceof ItemViewHolder) {
            try {
                // Position 1 maps to index 0, because the header takes position 0. An index
                // outside the list throws and is caught below, leaving the row unbound.
                final NotifySwitch2 notifySwitch = messageSetting.businessNotifySwitchResponse.get(position - 1);
                // Shows the default setting icon while the remote icon loads or if it cannot be
                // loaded.
                EleImageLoader.load(ImageUrlBuilder.of(notifySwitch.switchIcon)).attachTo((View) ((ItemViewHolder) holder).switchLogo).placeholder(R.drawable.account_fragment_setting_icon).into(((ItemViewHolder) holder).switchLogo);
                ((ItemViewHolder) holder).switchTitle.setText(notifySwitch.switchTitle);
                ((ItemViewHolder) holder).switchDesc.setText(notifySwitch.switchDesc);
                ((ItemViewHolder) holder).itemParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the sub-setting page for this business switch, identified by its
                        // title and name.
                        MessageSubSettingActivity.start(v.getContext(), notifySwitch.switchTitle, notifySwitch.switchName);
                    }
                });
                // With n business switches, the last one sits at position n, so only that row
                // hides its divider. For n = 3, rows 1 and 2 show a divider and row 3 does not.
                if (position == messageSetting.businessNotifySwitchResponse.size()) {
                    ((ItemViewHolder) holder).divider.setVisibility(View.GONE);
                } else {
                    ((ItemViewHolder) holder).divider.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof SwitchViewHolder) {
            // The check-change listener is cleared before setChecked below, so any listener left
            // from earlier cannot fire when the box is set from the model.
            if (messageSetting.systemNotifySwitchResponse != null) {
                ((SwitchViewHolder) holder).systemTitle.setText(messageSetting.systemNotifySwitchResponse.switchTitle);
                ((SwitchViewHolder) holder).appCheckBox.setOnCheckedChangeListener(null);
            }
            // With no in-app switch in the model, both its status text and its whole layout are
            // hidden.
            if (messageSetting.appInternalNotifySwitchResponse != null) {
                ((SwitchViewHolder) holder).appTitle.setText(messageSetting.appInternalNotifySwitchResponse.switchTitle);
                ((SwitchViewHolder) holder).appCheckBox.setChecked("1".equals(messageSetting.appInternalNotifySwitchResponse.switchStatus));
            } else {
                ((SwitchViewHolder) holder).appStatusText.setVisibility(View.GONE);
                ((SwitchViewHolder) holder).appLayout.setVisibility(View.GONE);
            }
            // The header status comes from the live OS permission, not from the model. When it is
            // off, the status shows the orange "go enable" prompt and the notice line.
            if (isSystemNotificationEnabled()) {
                ((SwitchViewHolder) holder).systemStatusText.setTextColor(0xFF7C889C);
                ((SwitchViewHolder) holder).systemStatusText.setText("已开启");
                ((SwitchViewHolder) holder).noticeText.setVisibility(View.GONE);
            } else {
                ((SwitchViewHolder) holder).systemStatusText.setTextColor(0xFFFF6200);
                ((SwitchViewHolder) holder).systemStatusText.setText("去开启");
                ((SwitchViewHolder) holder).noticeText.setVisibility(View.VISIBLE);
            }

            ((SwitchViewHolder) holder).systemStatusText.setOnClickListener(new View.OnClickListener() {
                // The listener is attached whether notifications are on or off. The branch taken
                // is decided again on each click, so it follows the OS state at the time of the
                // click, not at bind time.
                @Override
                public void onClick(View v) {
                    // With OS notifications on, a dialog asks first: "keep" reports
                    // onDialogConfirmed, and "close" reports onSwitchEnabled for the system switch
                    // at position 0. With them off, the click reports onSwitchEnabled at once.
                    if (isSystemNotificationEnabled()) {
                        NotificationDialogs.showOrderNotificationDialog(v.getContext(), new NotificationDialogs.DialogListener() {
                            @Override
                            public void onKeep() {
                                if (listener != null) {
                                    listener.onDialogConfirmed();
                                }
                            }

                            @Override
                            public void onClose() {
                                if (listener != null) {
                                    listener.onSwitchEnabled(messageSetting.systemNotifySwitchResponse, 0);
                                }
                            }
                        });
                    } else {
                        if (listener != null) {
                            listener.onSwitchEnabled(messageSetting.systemNotifySwitchResponse, 0);
                        }
                    }
                }
            });
            ((SwitchViewHolder) holder).appCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is only ever set on the CheckBox, so this guard just makes the
                    // cast below safe.
                    if (!(v instanceof CheckBox)) {
                        return;
                    }
                    CheckBox checkBox = (CheckBox) v;
                    boolean isChecked = checkBox.isChecked();
                    // isChecked is the state after the click toggled it, so onClose is true
                    // exactly when this click has just cleared the box.
                    boolean onClose = "1".equals(isChecked ? "0" : "1");
                    // When the click set the box, the listener is told at once. When it cleared
                    // the box, a close dialog is shown first, and only its close button reports to
                    // the listener.
                    if (!onClose) {
                        if (listener != null) {
                            listener.onSwitchDisabled(messageSetting.appInternalNotifySwitchResponse, 0);
                        }
                    } else {
                        NotificationDialogs.showCloseNotificationDialog(true, true, v.getContext(), new NotificationDialogs.DialogListener() {
                            @Override
                            public void onKeep() {

                            }

                            @Override
                            public void onClose() {
                                if (listener != null) {
                                    listener.onSwitchDisabled(messageSetting.appInternalNotifySwitchResponse, 0);
                                }
                            }
                        });
                    }
                    // Undoes the toggle the click just made, so the box keeps its old state until
                    // the caller passes the new switch back through updateSwitch and the header is
                    // rebound.
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            NotifySwitch2 imSetting = messageSetting.imNotifySwitchResponse;
            NotifySwitch2 msgAccountSetting = messageSetting.msgAccountSwitchResponse;
            // The chat layout holds the message-account entry as well, so the whole block is
            // hidden only when both switches are missing.
            if (imSetting == null && msgAccountSetting == null) {
                ((SwitchViewHolder) holder).imLayout.setVisibility(View.GONE);
            } else {
                ((SwitchViewHolder) holder).imLayout.setVisibility(View.VISIBLE);
                EleImageLoader.load(ImageUrlBuilder.of(imSetting.switchIcon))
                        .attachTo((View) ((SwitchViewHolder) holder).imLogo)
                        .placeholder(R.drawable.account_fragment_setting_icon)
                        .into(((SwitchViewHolder) holder).imLogo);

                ((SwitchViewHolder) holder).imTitle.setText(imSetting.switchTitle);
                ((SwitchViewHolder) holder).imDesc.setText(imSetting.switchDesc);
                ((SwitchViewHolder) holder).imLayout.setOnClickListener(v -> startImSubSetting(imSetting, v));
                // The message-account entry and its separator line are shown or hidden together.
                if (msgAccountSetting == null) {
                    ((SwitchViewHolder) holder).msgAccountLayout.setVisibility(View.GONE);
                    ((SwitchViewHolder) holder).msgAccountLine.setVisibility(View.GONE);
                } else {
                    ((SwitchViewHolder) holder).msgAccountLayout.setVisibility(View.VISIBLE);
                    ((SwitchViewHolder) holder).msgAccountLine.setVisibility(View.VISIBLE);
                    EleImageLoader.load(ImageUrlBuilder.of(msgAccountSetting.switchIcon))
                            .attachTo((View) ((SwitchViewHolder) holder).msgAccountLogo)
                            .placeholder(R.drawable.account_fragment_setting_icon)
                            .into(((SwitchViewHolder) holder).msgAccountLogo);

                    ((SwitchViewHolder) holder).msgAccountTitle.setText(msgAccountSetting.switchTitle);
                    ((SwitchViewHolder) holder).msgAccountDesc.setText(msgAccountSetting.switchDesc);
                    ((SwitchViewHolder) holder).msgAccountLayout.setOnClickListener(v -> startMsgAccountSubSetting(msgAccountSetting, v));
                }

            }

            NotifySwitch2 smsSetting = messageSetting.smsSwitchResponse;
            // The SMS entry is shown only when the model has an SMS switch, and it opens its own
            // sub-setting page.
            if (smsSetting == null) {
                ((SwitchViewHolder) holder).smsLayout.setVisibility(View.GONE);
            } else {
                ((SwitchViewHolder) holder).smsLayout.setVisibility(View.VISIBLE);
                EleImageLoader.load(ImageUrlBuilder.of(smsSetting.switchIcon))
                        .attachTo((View) ((SwitchViewHolder) holder).smsLogo)
                        .placeholder(R.drawable.account_fragment_setting_icon)
                        .into(((SwitchViewHolder) holder).smsLogo);

                ((SwitchViewHolder) holder).smsTitle.setText(smsSetting.switchTitle);
                ((SwitchViewHolder) holder).smsDesc.setText(smsSetting.switchDesc);
                ((SwitchViewHolder) holder).smsLayout.setOnClickListener(v -> startSmsSubSetting(smsSetting, v));
            }
        } else if (holder instanceof SubscribeViewHolder) {
            // With no subscription data, the subscribe title and click are left as they were, and
            // the layout's visibility is not changed.
            NotifySubscribe subscribeResponse = messageSetting.subscribeManageResponse;
            if (subscribeResponse != null) {
                ((SubscribeViewHolder) holder).subscribeTitle.setText(subscribeResponse.subscribeTitle);
                ((SubscribeViewHolder) holder).subscribeLayout.setOnClickListener(v -> openSubscribeActivity(v));
            }
            // The clear entry is shown only when the model has clear-all data. Its label is the
            // switch name from that data.
            delAllMsgManage delAllMsgResponse = messageSetting.delAllMsgManageResponse;
            if (delAllMsgResponse != null) {
                ((SubscribeViewHolder) holder).clearLayout.setVisibility(View.VISIBLE);
                ((SubscribeViewHolder) holder).clearTitle.setText(delAllMsgResponse.delAllMsgSwitchName);
                ((SubscribeViewHolder) holder).clearLayout.setOnClickListener(v -> onClearClick(delAllMsgResponse, v));
            } else {
                ((SubscribeViewHolder) holder).clearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The chat, message-account and SMS entries all open the same sub-setting page, each passing
     * its own title and name.
     */
    private static void startImSubSetting(NotifySwitch2 imSetting, View v) {
        MessageSubSettingActivity.start(v.getContext(), imSetting.switchTitle, imSetting.switchName);
    }

    private static void startMsgAccountSubSetting(NotifySwitch2 msgSetting, View v) {
        MessageSubSettingActivity.start(v.getContext(), msgSetting.switchTitle, msgSetting.switchName);
    }

    private static void startSmsSubSetting(NotifySwitch2 smsSetting, View v) {
        MessageSubSettingActivity.start(v.getContext(), smsSetting.switchTitle, smsSetting.switchName);
    }

    private static void openSubscribeActivity(View v) {
        MessageSubscribeActivity.start(v.getContext());
    }

    /**
     * The click hands off to openMessageClearPage, which applies the double-click guard.
     */
    private void onClearClick(delAllMsgManage delAllMsgResponse, View v) {
        openMessageClearPage(v.getContext(), delAllMsgResponse);
    }

    /**
     * This field is static, so the 500 ms guard is shared by every instance of this adapter in the
     * process.
     */
    private static long lastClickTime = 0;

    /**
     * Drops a click that comes within 500 ms of the last accepted one. For example, clicks at 1000
     * ms and 1300 ms open the page once, and a third click at 1600 ms opens it again, because it
     * is measured from 1000.
     */
    private void openMessageClearPage(Context context, delAllMsgManage manage) {
        final long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) {
            return;
        }
        lastClickTime = currentTime;
        // Starts the clear-messages route and passes the popup title, content, picture URL and
        // highlight contents from the model.
        RouteRequest
                .newBuilder(context, "eleme://message_clear_action")
                .putParam("title", manage.delAllMsgPopTitle)
                .putParam("subtitle", manage.delAllMsgPopContent)
                .putParam("imgUrl", manage.delAllMsgPopPicUrl)
                .putParam("highlightContents", manage.highlightContents).start();
    }

    /**
     * Counts the header, the business switches and the subscribe row when present. For example, 3
     * switches with subscription data give 5 rows; without it they give 4.
     */
    @Override
    public int getItemCount() {
        // With no business list at all, nothing is shown, not even the header.
        if (messageSetting.businessNotifySwitchResponse == null) {
            return 0;
        }
        int itemCount = messageSetting.businessNotifySwitchResponse.size();
        // The trailing row is counted only when subscription data exists, even though that row
        // also hosts the clear entry.
        if (messageSetting.subscribeManageResponse != null) {
            itemCount = itemCount + 2;
        } else {
            itemCount = itemCount + 1;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // A missing list counts as size 0, so every position after the header maps to type 2. For
        // size 3, position 0 is type 0, positions 1 to 3 are type 1, and position 4 is type 2.
        int size = messageSetting.businessNotifySwitchResponse != null ? messageSetting.businessNotifySwitchResponse.size() : 0;
        if (position == 0) {
            return 0;
        } else if (position >= 1 && position <= size) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Asks the OS whether this app may post notifications, using the context given to the
     * constructor.
     */
    private boolean isSystemNotificationEnabled() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public void setListener(SwitchActionListener listener) {
        this.listener = listener;
    }

    /**
     * Header switch actions are all reported with position 0, which updateSwitch treats as a
     * header switch.
     */
    public interface SwitchActionListener {

        /**
         * Called when the system status text is clicked: directly while OS notifications are off,
         * or after the dialog's close button while they are on.
         */
        void onSwitchEnabled(NotifySwitch2 notifySwitch, int position);

        /**
         * Called when the user chooses "keep" in the dialog shown while OS notifications are on.
         */
        void onDialogConfirmed();

        /**
         * Called with the in-app switch when the checkbox is clicked: at once when the click set
         * the box, and after the close dialog when it cleared the box.
         */
        void onSwitchDisabled(NotifySwitch2 notifySwitch, int position);
    }
}
