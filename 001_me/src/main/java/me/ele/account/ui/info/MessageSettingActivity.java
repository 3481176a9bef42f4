/*
 * Shows the user's message notification switches in a list, loads them from a server request, and
 * sends an update whenever the user flips one. loadSettings fills the adapter and saves the result
 * in Hawk so a failed load can show the last saved copy. The adapter's listener routes each flip
 * to an information dialog, a one-time confirmation dialog or straight to updateSwitch.
 * updateSwitch asks the server for the opposite of the status it is given and puts the returned
 * switch back into the adapter row. pendingSwitch and pendingPosition carry a switch across a trip
 * to the system settings screen, so onResume can resend it once the OS notification state has
 * changed.
 */
package me.ele.account.ui.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.R;
import me.ele.account.MsgSetListAdapter;
import me.ele.account.biz.model.MessageSettingResp;
import me.ele.account.biz.model.MessageSettingUpdateResp;
import me.ele.account.biz.model.NotifySwitch;
import me.ele.account.request.MessageSettingRequest;
import me.ele.account.request.MessageSettingUpdateRequest;
import me.ele.login.util.ToolbarHelper;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.DialogUtils;
import me.ele.design.dialog.DialogBuilder;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.router.RouterAlias;
import me.ele.router.RouteMarker;
import me.ele.naivetoast.NaiveToast;
import me.ele.performance.core.AppMethodBeat;
import me.ele.service.account.AccountService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

@RouterAlias("eleme://message_settings")
@RouteMarker
public class MessageSettingActivity extends BaseActionBarActivity {

    /**
     * Holds the current MessageSetting and is the only place the on-screen switch states are
     * updated after a server reply.
     */
    private MsgSetListAdapter adapter;
    /**
     * Set only when the user is sent to system notification settings, and read back in onResume
     * together with pendingPosition.
     */
    private NotifySwitch pendingSwitch;
    private int pendingPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarHelper.setup(this, R.string.setting, R.drawable.cp_black_back_arrow);
        setContentView(R.layout.activity_message_setting);
        RecyclerView setting = (RecyclerView) findViewById(R.id.rl_message_setting);
        setting.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty MessageSetting so the list can be attached now and filled when
        // loadSettings gets a reply.
        adapter = new MsgSetListAdapter(this, new MessageSettingResp.MessageSetting());
        setting.setAdapter(adapter);
        loadSettings();
        adapter.setSwitchListener(new MsgSetListAdapter.SwitchListener() {
            @Override
            public void onSwitchChanged(NotifySwitch notifySwitch, int position, boolean appNotEnable, boolean confirm) {
                // When the adapter reports that the app's notifications are off, only the
                // information dialog is shown and no request is sent.
                if (appNotEnable) {
                    showEnableNotificationDialog();
                } else {
                    // Without confirmation the change goes through showCloseNotificationDialog,
                    // which still calls updateSwitch directly once the dialog has been shown
                    // before.
                    if (!confirm) {
                        showCloseNotificationDialog(notifySwitch.switchName, notifySwitch.switchStatus, position);
                    } else {
                        updateSwitch(notifySwitch.switchName, notifySwitch.switchStatus, position);
                    }
                }
            }

            @Override
            public void onOpenSystemSettings(NotifySwitch notifySwitch, int position) {
                pendingSwitch = notifySwitch;
                pendingPosition = position;
                openSystemNotificationSettings();
            }

            @Override
            public void onSwitchToggled(NotifySwitch notifySwitch, int position, boolean showDialog) {
                if (showDialog) {
                    showCloseNotificationDialog(notifySwitch.switchName, notifySwitch.switchStatus, position);
                } else {
                    updateSwitch(notifySwitch.switchName, notifySwitch.switchStatus, position);
                }
            }
        });
    }

    private void showEnableNotificationDialog() {
        // The message mentions the in-app banner option only when the loaded setting contains an
        // in-app switch.
        DialogUtils.show(DialogBuilder.builder(getContext())
                .title((CharSequence) "开启通知")
                .message(adapter.getMessageSetting().appInternalNotifySwitchResponse != null ? "请先开启系统消息通知或示例应用内横幅通知，才可接收该平台通知内容" : "请先开启系统消息通知，才可接收该平台通知内容")
                .positiveText("我知道了")
                .onPositiveClick(new DialogBuilder.ClickListener() {
                    @Override
                    public void onClick(DialogBuilder dialog) {
                        DialogUtils.dismiss(dialog);
                    }
                })
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build());
    }

    /**
     * Receives the switch's current status, not the new one, because updateSwitch inverts it when
     * building the request.
     */
    private void showCloseNotificationDialog(final String switchName, final String switchStatus, final int position) {
        // the confirmation is shown only once
        if ("1".equals(Hawk.get("ac_message_setting_dialog_close"))) {
            updateSwitch(switchName, switchStatus, position);
            return;
        }
        // The flag is stored before the dialog appears, so it counts as shown even if the user
        // chooses "我再想想"; after that, every later call goes straight to updateSwitch.
        Hawk.put("ac_message_setting_dialog_close", "1");
        DialogUtils.show(DialogBuilder.builder(getContext())
                .title((CharSequence) "是否关闭通知")
                .message(position == 0 ? "关闭后将无法获取订单交易、配送进展等重要消息，可在「通知类型」中关闭不想接收的消息" : "是否关闭通知，关闭后将无法收到此类通知")
                .negativeText("我再想想")
                .positiveText("确认关闭")
                .onNegativeClick(new DialogBuilder.ClickListener() {
                    @Override
                    public void onClick(DialogBuilder dialog) {
                        DialogUtils.dismiss(dialog);
                    }
                })
                .onPositiveClick(new DialogBuilder.ClickListener() {
                    @Override
                    public void onClick(DialogBuilder dialog) {
                        // The update is sent before the dialog is dismissed, so the request goes
                        // out even if dismissing fails.
                        updateSwitch(switchName, switchStatus, position);
                        DialogUtils.dismiss(dialog);
                    }
                })
                .positiveBackground(R.drawable.design_selector_dialog_negative)
                .positiveTextColor(-15132391)
                .showCloseButton(false)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // retry the pending switch once the system notification state has changed
        boolean changed = adapter.updateSystemSwitch(isNotificationEnabled());
        if (changed && pendingSwitch != null) {
            // Sends the status saved before leaving for system settings, so the request is the
            // opposite of that saved value.
            updateSwitch(pendingSwitch.switchName, pendingSwitch.switchStatus, pendingPosition);
        }
    }

    /**
     * First asks for the app's own notification settings page; if starting that activity throws,
     * it falls back to the app details page.
     */
    private void openSystemNotificationSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", getApplicationInfo().uid);
            // Passes the package and uid a second time under other extra names, next to the
            // standard provider extras.
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // fall back to the app details page
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(localIntent);
        }

    }

    public void loadSettings() {
        MessageSettingRequest request = new MessageSettingRequest();
        // The request needs the logged-in user's id from AccountService.
        request.userId = BaseApplication.getInstance(AccountService.class).getUserId();
        MtopBusiness.build(MtopManager.getMtopInstance(), request)
                .registerListener(new IRemoteBaseListener() {

                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        // Only a MessageSettingResp with both nested data levels non-null changes
                        // the adapter; any other reply is ignored.
                        if (baseOutDo != null && baseOutDo instanceof MessageSettingResp) {
                            MessageSettingResp messageSettingResp = (MessageSettingResp) baseOutDo;
                            if (messageSettingResp.data != null && messageSettingResp.data.data != null) {
                                MessageSettingResp.MessageSetting data = messageSettingResp.data.data;
                                adapter.setMessageSetting(data);
                                // The server marks a switch as on with "1"; any other value counts
                                // as off here.
                                boolean checked = "1".equals(data.systemNotifySwitchResponse.switchStatus);
                                // sync the server state with the system notification setting
                                if (checked != isNotificationEnabled()) {
                                    updateSwitch(data.systemNotifySwitchResponse.switchName,
                                            data.systemNotifySwitchResponse.switchStatus, 0);
                                }
                                // Saves the whole setting as JSON; onError reads this copy back
                                // when the load fails.
                                Hawk.put("ac_message_settings", JSONObject.toJSONString(data));
                                if (data.appInternalNotifySwitchResponse != null) {
                                    // The in-app switch status is also saved on its own, only when
                                    // the server returned that switch.
                                    Hawk.put("ac_message_setting_app",
                                            data.appInternalNotifySwitchResponse.switchStatus);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                        // Shows the last saved settings instead of the empty placeholder; this
                        // happens only in onError, not in onSystemError.
                        MessageSettingResp.MessageSetting data = JSONObject.parseObject((String) Hawk
                                .get("ac_message_settings"), MessageSettingResp.MessageSetting
                                .class);
                        adapter.setMessageSetting(data);
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        // A system error only shows the toast, so the list keeps whatever it
                        // already shows.
                        NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                    }
                })
                .startRequest(MessageSettingResp.class);
    }

    /**
     * The position is used only to tell the adapter which row to refresh when the reply arrives.
     */
    public void updateSwitch(final String switchName, final String switchStatus, final int position) {
        MessageSettingUpdateRequest request = new MessageSettingUpdateRequest();
        request.userId = BaseApplication.getInstance(AccountService.class).getUserId();
        request.switchName = switchName;
        // request the opposite of the current status
        request.switchStatus = "1".equals(switchStatus) ? "0" : "1";
        MtopBusiness.build(MtopManager.getMtopInstance(), request)
                .registerListener(new IRemoteBaseListener() {

                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        if (baseOutDo != null && baseOutDo instanceof MessageSettingUpdateResp) {
                            MessageSettingUpdateResp updateResp = (MessageSettingUpdateResp) baseOutDo;
                            if (updateResp.data != null && updateResp.data.data != null) {
                                // The row is replaced with the switch the server returns, not with
                                // the status that was requested, so the screen follows the server.
                                adapter.updateSwitch(updateResp.data.data, position);
                                // Counts only switches that were on before the call, i.e. ones
                                // being turned off, under the switch name plus "Close".
                                if ("1".equals(switchStatus)) {
                                    Apf2Utils.logCount(switchName + "Close");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        // A failed update leaves the adapter row as it is; only the toast is
                        // shown.
                        NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                    }
                })
                .startRequest(MessageSettingUpdateResp.class);
    }

    /**
     * Reads the OS app-level notification permission each time it is called; nothing is cached, so
     * onResume sees changes made in system settings.
     */
    private boolean isNotificationEnabled() {
        NotificationManagerCompat notification = NotificationManagerCompat.from(this);
        return notification.areNotificationsEnabled();
    }

    @Override
    public String getPageName() {
        return "message_management";
    }

    @Override
    public String getSpmb() {
        return "bx26987";
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
