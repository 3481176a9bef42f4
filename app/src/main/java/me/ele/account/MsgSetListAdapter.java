/*
 * Fills a RecyclerView of notification settings from one MessageSetting. Position 0 is a header
 * with the system notification status and an optional in-app switch, and each later position p
 * shows business switch p-1. Each bind reads the current system notification permission. User taps
 * are only reported to the SwitchListener and do not change the model. The model changes through
 * setMessageSetting or updateSwitch, and updateSwitch also writes the whole setting as JSON to
 * Hawk storage. setSwitchListener must be called before a business or in-app box is toggled, since
 * those handlers call the listener without a null check.
 */
package me.ele.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.account.biz.model.MessageSettingResp;
import me.ele.account.biz.model.NotifySwitch;
import me.ele.performance.core.AppMethodBeat;

public class MsgSetListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static transient IpChange $ipChange;
    private Context context;
    private SwitchListener listener;
    /**
     * Must be non-null before the adapter is counted or bound, because getItemCount and
     * onBindViewHolder read it without a check.
     */
    private MessageSettingResp.MessageSetting messageSetting;

    /**
     * The overloads match the events. A system status tap passes the switch and position 0. The
     * in-app box adds a blocked flag. A business box adds a gate flag and the state the user set.
     */
    public interface SwitchListener {
        void onSwitchChanged(NotifySwitch notifySwitch, int i);

        void onSwitchChanged(NotifySwitch notifySwitch, int i, boolean z);

        void onSwitchChanged(NotifySwitch notifySwitch, int i, boolean z, boolean z2);
    }

    static {
        AppMethodBeat.i(34322);
        ReportUtil.addClassCallTime(396069126);
        AppMethodBeat.o(34322);
    }

    /**
     * Stores the context used for the permission check and the setting to show; no refresh happens
     * here.
     */
    public MsgSetListAdapter(Context context2, MessageSettingResp.MessageSetting messageSetting2) {
        this.context = context2;
        this.messageSetting = messageSetting2;
    }

    public void setMessageSetting(MessageSettingResp.MessageSetting messageSetting2) {
        // Every exit of this and the later methods calls AppMethodBeat.o with the id given to
        // AppMethodBeat.i, so each pair stays balanced.
        AppMethodBeat.i(34311);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26041")) {
            ipChange.ipc$dispatch("26041", new Object[]{this, messageSetting2});
            AppMethodBeat.o(34311);
            return;
        }
        this.messageSetting = messageSetting2;
        // A full refresh is needed because the row count and every row may change with a new
        // setting.
        notifyDataSetChanged();
        AppMethodBeat.o(34311);
    }

    /**
     * Replaces one switch in the model and persists it. At position 0 the switch is matched by
     * switchName, against the system switch first and then the in-app one; if neither matches,
     * nothing changes. Any other position replaces list entry position-1, e.g. position 3 replaces
     * index 2.
     */
    public void updateSwitch(NotifySwitch notifySwitch, int i) {
        AppMethodBeat.i(34312);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26064")) {
            ipChange.ipc$dispatch("26064", new Object[]{this, notifySwitch, Integer.valueOf(i)});
            AppMethodBeat.o(34312);
            return;
        }
        if (this.messageSetting != null) {
            if (i == 0) {
                MessageSettingResp.MessageSetting messageSetting2 = this.messageSetting;
                if (messageSetting2.systemNotifySwitchResponse.switchName.equals(notifySwitch.switchName)) {
                    messageSetting2.systemNotifySwitchResponse = notifySwitch;
                } else if (messageSetting2.appInternalNotifySwitchResponse.switchName.equals(notifySwitch.switchName)) {
                    messageSetting2.appInternalNotifySwitchResponse = notifySwitch;
                }
            } else {
                // Removing and then adding at the same index keeps the list's size and order; an
                // index outside the list throws.
                this.messageSetting.businessNotifySwitchResponse.remove(i - 1);
                this.messageSetting.businessNotifySwitchResponse.add(i - 1, notifySwitch);
            }
            // Each update stores the full setting as JSON. The in-app status is stored separately,
            // and only when that switch exists.
            Hawk.put("ac_message_settings", JSONObject.toJSONString(this.messageSetting));
            if (this.messageSetting.appInternalNotifySwitchResponse != null) {
                Hawk.put("ac_message_setting_app", this.messageSetting.appInternalNotifySwitchResponse.switchStatus);
            }
        }
        // A header change refreshes all rows because business rows depend on the in-app switch;
        // other positions refresh only their own row. This runs even when no setting is held.
        if (i == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(i);
        }
        AppMethodBeat.o(34312);
    }

    public MessageSettingResp.MessageSetting getMessageSetting() {
        AppMethodBeat.i(34313);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25983")) {
            MessageSettingResp.MessageSetting messageSetting2 = (MessageSettingResp.MessageSetting) ipChange.ipc$dispatch("25983", new Object[]{this});
            AppMethodBeat.o(34313);
            return messageSetting2;
        }
        MessageSettingResp.MessageSetting messageSetting3 = this.messageSetting;
        AppMethodBeat.o(34313);
        return messageSetting3;
    }

    /**
     * Tells whether row 0 is out of date. It compares the stored system status with z mapped to
     * "1" or "0", and on a mismatch refreshes row 0 and returns true. The stored status is not
     * changed, so repeated calls keep returning true until updateSwitch stores a new value. A null
     * setting or null system switch returns false.
     */
    public boolean updateSystemSwitch(boolean z) {
        AppMethodBeat.i(34314);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26083")) {
            boolean booleanValue = ((Boolean) ipChange.ipc$dispatch("26083", new Object[]{this, Boolean.valueOf(z)})).booleanValue();
            AppMethodBeat.o(34314);
            return booleanValue;
        } else if (this.messageSetting == null || this.messageSetting.systemNotifySwitchResponse == null || this.messageSetting.systemNotifySwitchResponse.switchStatus.equals(z ? "1" : "0")) {
            AppMethodBeat.o(34314);
            return false;
        } else {
            notifyItemChanged(0);
            AppMethodBeat.o(34314);
            return true;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        AppMethodBeat.i(34315);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26013")) {
            RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) ipChange.ipc$dispatch("26013", new Object[]{this, viewGroup, Integer.valueOf(i)});
            AppMethodBeat.o(34315);
            return viewHolder;
        } else if (i == 0) {
            SystemSwitchHolder systemSwitchHolder = new SystemSwitchHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ac_layout_msg_header, viewGroup, false));
            AppMethodBeat.o(34315);
            return systemSwitchHolder;
        } else {
            BusinessSwitchHolder businessSwitchHolder = new BusinessSwitchHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ac_layout_msg_set_item, viewGroup, false));
            AppMethodBeat.o(34315);
            return businessSwitchHolder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        AppMethodBeat.i(34316);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25991")) {
            ipChange.ipc$dispatch("25991", new Object[]{this, viewHolder, Integer.valueOf(i)});
            AppMethodBeat.o(34316);
            return;
        } else if (viewHolder instanceof BusinessSwitchHolder) {
            // Business rows start at position 1, so the list index is the position minus one.
            NotifySwitch notifySwitch = this.messageSetting.businessNotifySwitchResponse.get(i - 1);
            BusinessSwitchHolder businessSwitchHolder = (BusinessSwitchHolder) viewHolder;
            businessSwitchHolder.title.setText(notifySwitch.switchTitle);
            businessSwitchHolder.desc.setText(notifySwitch.switchDesc);
            // The old listener is removed first, so the setChecked calls below do not report to
            // the listener left from a recycled row.
            businessSwitchHolder.checkBox.setOnCheckedChangeListener(null);
            // The stored status is shown only if system notifications are enabled, or the in-app
            // switch exists and is not "0". Otherwise the box shows unchecked whatever is stored.
            if (isNotificationEnabled() || !(this.messageSetting.appInternalNotifySwitchResponse == null || "0".equals(this.messageSetting.appInternalNotifySwitchResponse.switchStatus))) {
                businessSwitchHolder.checkBox.setChecked("1".equals(notifySwitch.switchStatus));
            } else {
                businessSwitchHolder.checkBox.setChecked(false);
            }
            businessSwitchHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                private static transient IpChange $ipChange;

                static {
                    AppMethodBeat.i(34302);
                    ReportUtil.addClassCallTime(-1629658093);
                    ReportUtil.addClassCallTime(1381311248);
                    AppMethodBeat.o(34302);
                }

                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    boolean z2 = true;
                    AppMethodBeat.i(34301);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "25499")) {
                        ipChange.ipc$dispatch("25499", new Object[]{this, compoundButton, Boolean.valueOf(z)});
                        AppMethodBeat.o(34301);
                        return;
                    }
                    // z2 stays true when the same gate as in binding is closed: system
                    // notifications are off and the in-app switch is absent or "0".
                    if (MsgSetListAdapter.this.isNotificationEnabled() || !(MsgSetListAdapter.this.messageSetting.appInternalNotifySwitchResponse == null || "0".equals(MsgSetListAdapter.this.messageSetting.appInternalNotifySwitchResponse.switchStatus))) {
                        z2 = false;
                    }
                    // Checking a box while the gate is closed puts it back to unchecked.
                    if (z2 && z) {
                        ((BusinessSwitchHolder) viewHolder).checkBox.setChecked(!z);
                    }
                    // Unchecking is always put back to checked, so the box stays checked until the
                    // row is rebound from the model.
                    if (!z) {
                        ((BusinessSwitchHolder) viewHolder).checkBox.setChecked(!z);
                    }
                    // The listener gets the state the user chose, not the reverted one, along with
                    // the gate flag; position i is the one captured when the row was bound.
                    MsgSetListAdapter.this.listener.onSwitchChanged(MsgSetListAdapter.this.messageSetting.businessNotifySwitchResponse.get(i - 1), i, z2, z);
                    AppMethodBeat.o(34301);
                }
            });
        } else if (viewHolder instanceof SystemSwitchHolder) {
            // The header binding assumes the system switch is present, since its title is read
            // without a null check.
            final SystemSwitchHolder systemSwitchHolder = (SystemSwitchHolder) viewHolder;
            systemSwitchHolder.sysTitle.setText(this.messageSetting.systemNotifySwitchResponse.switchTitle);
            systemSwitchHolder.appCheckBox.setOnCheckedChangeListener(null);
            // Without an in-app switch, its status text and row are hidden (8 is View.GONE).
            if (this.messageSetting.appInternalNotifySwitchResponse != null) {
                systemSwitchHolder.appTitle.setText(this.messageSetting.appInternalNotifySwitchResponse.switchTitle);
                systemSwitchHolder.appCheckBox.setChecked("1".equals(this.messageSetting.appInternalNotifySwitchResponse.switchStatus));
            } else {
                systemSwitchHolder.appStatusText.setVisibility(8);
                systemSwitchHolder.appLayout.setVisibility(8);
            }
            // When notifications are enabled, the status reads 已开启 (on) and the notice is hidden.
            // Otherwise it reads 去开启 (turn on) and the notice is shown (0 is View.VISIBLE).
            if (isNotificationEnabled()) {
                systemSwitchHolder.sysStatus.setTextColor(-6710887);
                systemSwitchHolder.sysStatus.setText("已开启");
                systemSwitchHolder.noticeText.setVisibility(8);
            } else {
                systemSwitchHolder.sysStatus.setTextColor(-16599299);
                systemSwitchHolder.sysStatus.setText("去开启");
                systemSwitchHolder.noticeText.setVisibility(0);
            }
            systemSwitchHolder.sysStatus.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                static {
                    AppMethodBeat.i(34304);
                    ReportUtil.addClassCallTime(-1629658092);
                    ReportUtil.addClassCallTime(-1201612728);
                    AppMethodBeat.o(34304);
                }

                public void onClick(View view) {
                    AppMethodBeat.i(34303);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "25509")) {
                        ipChange.ipc$dispatch("25509", new Object[]{this, view});
                        AppMethodBeat.o(34303);
                        return;
                    }
                    // Tapping the status only forwards the system switch at position 0; this
                    // handler checks for a listener first.
                    if (MsgSetListAdapter.this.listener != null) {
                        MsgSetListAdapter.this.listener.onSwitchChanged(MsgSetListAdapter.this.messageSetting.systemNotifySwitchResponse, 0);
                    }
                    AppMethodBeat.o(34303);
                }
            });
            systemSwitchHolder.appCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                private static transient IpChange $ipChange;

                static {
                    AppMethodBeat.i(34306);
                    ReportUtil.addClassCallTime(-1629658091);
                    ReportUtil.addClassCallTime(1381311248);
                    AppMethodBeat.o(34306);
                }

                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    boolean z2 = true;
                    AppMethodBeat.i(34305);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "25519")) {
                        ipChange.ipc$dispatch("25519", new Object[]{this, compoundButton, Boolean.valueOf(z)});
                        AppMethodBeat.o(34305);
                        return;
                    }
                    // The change counts as blocked only when the user unchecks the in-app box
                    // while system notifications are off. The box is then forced back to checked
                    // and z2 stays true. Checking the box, or any change while notifications are
                    // on, gives false.
                    if (z || MsgSetListAdapter.this.isNotificationEnabled()) {
                        z2 = false;
                    } else {
                        systemSwitchHolder.appCheckBox.setChecked(true);
                    }
                    MsgSetListAdapter.this.listener.onSwitchChanged(MsgSetListAdapter.this.messageSetting.appInternalNotifySwitchResponse, 0, z2);
                    AppMethodBeat.o(34305);
                }
            });
        }
        AppMethodBeat.o(34316);
    }

    /**
     * Holds the views of the header layout ac_layout_msg_header, looked up once for each holder.
     */
    static class SystemSwitchHolder extends RecyclerView.ViewHolder {
        CheckBox appCheckBox;
        TextView appStatusText;
        TextView appTitle;
        RelativeLayout appLayout;
        TextView noticeText;
        TextView sysStatus;
        TextView sysTitle;

        static {
            AppMethodBeat.i(34308);
            ReportUtil.addClassCallTime(-1483163876);
            AppMethodBeat.o(34308);
        }

        public SystemSwitchHolder(View view) {
            super(view);
            AppMethodBeat.i(34307);
            this.sysTitle = (TextView) view.findViewById(R.id.tv_switch_title_sys);
            this.sysStatus = (TextView) view.findViewById(R.id.tv_notification_switch_sys);
            this.appTitle = (TextView) view.findViewById(R.id.tv_switch_title_app);
            this.appCheckBox = (CheckBox) view.findViewById(R.id.cb_notification_switch_app);
            this.appStatusText = (TextView) view.findViewById(R.id.tv_notification_swich_app);
            this.appLayout = (RelativeLayout) view.findViewById(R.id.rl_notification_swich_app);
            this.noticeText = (TextView) view.findViewById(R.id.tv_notice);
            AppMethodBeat.o(34307);
        }
    }

    /**
     * Holds the views of one business row from ac_layout_msg_set_item.
     */
    static class BusinessSwitchHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView desc;
        TextView title;

        static {
            AppMethodBeat.i(34310);
            ReportUtil.addClassCallTime(971032482);
            AppMethodBeat.o(34310);
        }

        public BusinessSwitchHolder(View view) {
            super(view);
            AppMethodBeat.i(34309);
            this.title = (TextView) view.findViewById(R.id.tv_switch_title);
            this.desc = (TextView) view.findViewById(R.id.tv_switch_desc);
            this.checkBox = (CheckBox) view.findViewById(R.id.cb_notification_switch);
            AppMethodBeat.o(34309);
        }
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(34317);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25960")) {
            int intValue = ((Integer) ipChange.ipc$dispatch("25960", new Object[]{this})).intValue();
            AppMethodBeat.o(34317);
            return intValue;
        } else if (this.messageSetting.businessNotifySwitchResponse == null) {
            AppMethodBeat.o(34317);
            return 0;
        } else {
            int size = this.messageSetting.businessNotifySwitchResponse.size() + 1;
            AppMethodBeat.o(34317);
            return size;
        }
    }

    @Override
    public int getItemViewType(int i) {
        AppMethodBeat.i(34318);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25967")) {
            int intValue = ((Integer) ipChange.ipc$dispatch("25967", new Object[]{this, Integer.valueOf(i)})).intValue();
            AppMethodBeat.o(34318);
            return intValue;
        }
        // Position 0 is type 0 (the header) and every other position is type 1, matching
        // onCreateViewHolder.
        int viewType = i != 0 ? 1 : 0;
        AppMethodBeat.o(34318);
        return viewType;
    }

    private boolean isNotificationEnabled() {
        AppMethodBeat.i(34319);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25948")) {
            boolean booleanValue = ((Boolean) ipChange.ipc$dispatch("25948", new Object[]{this})).booleanValue();
            AppMethodBeat.o(34319);
            return booleanValue;
        }
        // The system is asked on every call, so rows pick up a permission change on their next
        // bind.
        boolean areNotificationsEnabled = NotificationManagerCompat.from(this.context).areNotificationsEnabled();
        AppMethodBeat.o(34319);
        return areNotificationsEnabled;
    }

    public void setSwitchListener(SwitchListener switchListener) {
        AppMethodBeat.i(34320);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26053")) {
            ipChange.ipc$dispatch("26053", new Object[]{this, switchListener});
            AppMethodBeat.o(34320);
            return;
        }
        this.listener = switchListener;
        AppMethodBeat.o(34320);
    }
}
