/*
 * Shows the user's message-notification switches in a list, loads them from a remote service and
 * writes changes back. onCreate builds the list with an empty setting, then loadSettings fills it
 * from the server and, if the server's system-notification switch disagrees with whether the OS
 * allows notifications for this app, calls updateSwitch to bring the server in line. Turning a
 * switch off goes straight to updateSwitch, while turning one on opens the OS notification screen
 * and sets needsSync. The next onResume then compares the OS state with the adapter and posts the
 * OS value. Confirming the adapter's dialog instead posts a retain request and reloads the list on
 * success.
 */
package me.ele.account.ui.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.R;
import me.ele.account.MsgSetListAdapter2;
import me.ele.account.biz.model.MessageSettingResp2;
import me.ele.account.biz.model.MessageSettingUpdateResp2;
import me.ele.account.biz.model.MessageUpRetainUpdateSwitchResp;
import me.ele.account.biz.model.NotifySwitch2;
import me.ele.account.request.MessageSettingRequest2;
import me.ele.account.request.MessageSettingUpdateRequest2;
import me.ele.account.request.MessageUpRetainUpdateSwitchRequest;
import me.ele.account.utils.ToolbarUtil;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.service.account.AccountFacade;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

@Route
@RouterAlias(value = "eleme://message_settings_2")
public class MessageSettingActivity2 extends BaseActionBarActivity {
    /**
     * When a replacement implementation is registered here, each method first checks it under its
     * own key, forwards its arguments to it and skips the local body; the same check opens every
     * method and callback below.
     */
    private static transient IpChange $ipChange;

    /**
     * Owns the displayed switch states; network callbacks write server replies into it, and
     * syncSystemSwitch reads the current system switch status and name from it.
     */
    private MsgSetListAdapter2 adapter;

    /**
     * Set when the user tries to turn a switch on, since that only opens the OS settings screen;
     * onResume then reconciles once and clears it, so a plain resume sends nothing.
     */
    private boolean needsSync = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51926")) {
            ipChange.ipc$dispatch("51926", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The shared toolbar is configured and then hidden, because the layout supplies its own
        // back control, which is wired below to finish the screen.
        ToolbarUtil.setupToolbarResTitle(this, R.string.setting, R.drawable.cp_black_back_arrow);
        getToolbar().setVisibility(View.GONE);
        setContentView(R.layout.activity_message_setting2);
        findViewById(R.id.v_bar_back).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "52008")) {
                    ipChange2.ipc$dispatch("52008", new Object[]{this, v});
                    return;
                }
                finish();
            }
        });
        RecyclerView rlMessage = (RecyclerView) findViewById(R.id.rl_message_setting);
        rlMessage.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty setting object so the list can be attached before any
        // response arrives; loadSettings later replaces it.
        this.adapter = new MsgSetListAdapter2(this, new MessageSettingResp2.MessageSetting());
        rlMessage.setAdapter(this.adapter);
        // loadSettings only starts the request; the switch listener set next is attached within
        // this same onCreate, before any user input can reach the rows.
        loadSettings();
        this.adapter.setListener(new MsgSetListAdapter2.SwitchActionListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSwitchEnabled(NotifySwitch2 switchBean, int pos) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "52035")) {
                    ipChange2.ipc$dispatch("52035", new Object[]{this, switchBean, pos});
                    return;
                }
                // Enabling is not sent to the server here: the user is sent to the OS notification
                // screen, and needsSync makes onResume post the resulting OS state once they
                // return.
                openNotificationSettings();
                needsSync = true;
            }

            @Override
            public void onSwitchDisabled(NotifySwitch2 switchBean, int pos) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "52025")) {
                    ipChange2.ipc$dispatch("52025", new Object[]{this, switchBean, pos});
                    return;
                }
                // Passes the row's current status; updateSwitch sends the opposite value, so a
                // switch at "1" is posted as "0".
                updateSwitch(switchBean.switchName, switchBean.switchStatus, pos);
            }

            @Override
            public void onDialogConfirmed() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "52019")) {
                    ipChange2.ipc$dispatch("52019", new Object[]{this});
                    return;
                }
                // Confirming the dialog posts the retain request instead of a single-switch
                // update.
                updateRetainSwitch();
            }
        });
    }

    /**
     * Sends a retain request with no fields set from this screen. On a valid reply it shows a
     * confirmation toast and calls loadSettings so the list shows the server's new switch states.
     * Every other outcome, including a reply of the wrong type, missing nested data, a failed
     * isValid, onError and onSystemError, shows the same network-error toast.
     */
    private void updateRetainSwitch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51935")) {
            ipChange.ipc$dispatch("51935", new Object[]{this});
            return;
        }
        MessageUpRetainUpdateSwitchRequest switchRequest = new MessageUpRetainUpdateSwitchRequest();
        MtopBusiness.build(MtopManager.getMtopInstance(), switchRequest).registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "51978")) {
                    ipChange2.ipc$dispatch("51978", new Object[]{this, i, mtopResponse, o});
                } else {
                    NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "51972")) {
                    ipChange2.ipc$dispatch("51972", new Object[]{this, i, mtopResponse, baseOutDo, o});
                } else if (baseOutDo == null || !(baseOutDo instanceof MessageUpRetainUpdateSwitchResp)) {
                    NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                } else {
                    MessageUpRetainUpdateSwitchResp switchResp = (MessageUpRetainUpdateSwitchResp) baseOutDo;
                    // Both levels of data must be non-null before isValid is called; a null at
                    // either level falls through to the final error toast.
                    if (switchResp.data != null) {
                        if (switchResp.data.data != null) {
                            if (switchResp.data.isValid()) {
                                NaiveToast.makeText(BaseApplication.get(), "已经保留订单交易的消息通知\r\n其余消息已开启免打扰", 2000).show();
                                MessageSettingActivity2.this.loadSettings();
                                return;
                            }
                            NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                            return;
                        }
                    }
                    NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "51968")) {
                    ipChange2.ipc$dispatch("51968", new Object[]{this, i, mtopResponse, o});
                } else {
                    NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                }
            }
        }).startRequest(MessageUpRetainUpdateSwitchResp.class);
    }

    /**
     * refreshHeader runs on every resume, since the OS notification permission can change while
     * the screen is in the background. A pending sync then runs once and needsSync is cleared.
     */
    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51932")) {
            ipChange.ipc$dispatch("51932", new Object[]{this});
            return;
        }
        super.onResume();
        if (this.adapter != null) {
            this.adapter.refreshHeader();
        }
        if (this.needsSync) {
            syncSystemSwitch();
            this.needsSync = false;
        }
    }

    /**
     * Compares the OS permission with the system switch held by the adapter and posts only on a
     * mismatch. It sends the OS value directly ("1" for allowed, "0" for blocked) rather than
     * flipping it as updateSwitch does. A reply with nested data is written into the adapter at
     * position 0, and errors are dropped without a toast, unlike the other requests.
     */
    public void syncSystemSwitch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51905")) {
            ipChange.ipc$dispatch("51905", new Object[]{this});
        } else if (isNotificationEnabled() != this.adapter.isSystemNotifyEnabled()) {
            MessageSettingUpdateRequest2 request = new MessageSettingUpdateRequest2();
            request.switchName = this.adapter.getSystemNotifySwitchName();
            request.switchStatus = isNotificationEnabled() ? "1" : "0";
            MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "51953")) {
                        ipChange2.ipc$dispatch("51953", new Object[]{this, i, mtopResponse, baseOutDo, o});
                    } else if (baseOutDo != null && (baseOutDo instanceof MessageSettingUpdateResp2)) {
                        MessageSettingUpdateResp2 resp = (MessageSettingUpdateResp2) baseOutDo;
                        if (resp.data != null && resp.data.data != null) {
                            adapter.updateSwitch(resp.data.data, 0);
                        }
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "51949")) {
                        ipChange2.ipc$dispatch("51949", new Object[]{this, i, mtopResponse, o});
                    }
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "51956")) {
                        ipChange2.ipc$dispatch("51956", new Object[]{this, i, mtopResponse, o});
                    }
                }
            }).startRequest(MessageSettingUpdateResp2.class);
        }
    }

    /**
     * Tries the per-app notification settings screen, filling both the standard extra keys and the
     * app_package and app_uid keys. If starting it throws, the catch falls back to the app details
     * screen for this package, addressed by a package URI.
     */
    private void openNotificationSettings() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51914")) {
            ipChange.ipc$dispatch("51914", new Object[]{this});
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", getApplicationInfo().uid);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to the app details screen
            Intent intent2 = new Intent();
            intent2.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent2.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent2);
        }
    }

    /**
     * Requests the settings for the current account's user id. On a valid reply it hands them to
     * the adapter, reconciles the system switch, then caches the in-app switch status. A reply of
     * the wrong type or with missing nested data is dropped without a toast, while an invalid
     * setting, onError and onSystemError all show the network-error toast.
     */
    public void loadSettings() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51939")) {
            ipChange.ipc$dispatch("51939", new Object[]{this});
            return;
        }
        MessageSettingRequest2 request = new MessageSettingRequest2();
        request.userId = BaseApplication.getInstance(AccountFacade.class).getUserId();
        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "52001")) {
                    ipChange2.ipc$dispatch("52001", new Object[]{this, i, mtopResponse, o});
                } else {
                    NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "51994")) {
                    ipChange2.ipc$dispatch("51994", new Object[]{this, i, mtopResponse, baseOutDo, o});
                } else if (baseOutDo != null && (baseOutDo instanceof MessageSettingResp2)) {
                    MessageSettingResp2 response = (MessageSettingResp2) baseOutDo;
                    if (response.data != null && response.data.data != null) {
                        MessageSettingResp2.MessageSetting setting = response.data.data;
                        if (!setting.isValid()) {
                            NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                            return;
                        }
                        // The adapter gets the new setting before any reconciliation, so the list
                        // shows the server's values while a correcting update is in flight.
                        adapter.setMessageSetting(setting);
                        // If the server says "1" but the OS blocks notifications, updateSwitch
                        // receives "1" and posts "0"; if the server says "0" while the OS allows
                        // them, it posts "1". Either way the server ends up matching the OS, and
                        // the reply updates row 0.
                        if ("1".equals(setting.systemNotifySwitchResponse.switchStatus) != MessageSettingActivity2.this.isNotificationEnabled()) {
                            updateSwitch(setting.systemNotifySwitchResponse.switchName, setting.systemNotifySwitchResponse.switchStatus, 0);
                        }
                        if (setting.appInternalNotifySwitchResponse != null) {
                            // Persists the in-app switch status with Hawk under
                            // ac_message_setting_app; when the reply carries no in-app switch, any
                            // previously stored value stays.
                            Hawk.put("ac_message_setting_app", setting.appInternalNotifySwitchResponse.switchStatus);
                        }
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "51988")) {
                    ipChange2.ipc$dispatch("51988", new Object[]{this, i, mtopResponse, o});
                } else {
                    NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                }
            }
        }).startRequest(MessageSettingResp2.class);
    }

    /**
     * Takes the switch's current status and posts its opposite: any value other than "1",
     * including null, counts as off and is sent as "1". On a reply with nested data, the adapter
     * updates row pos from the switch the server returns. Network and system errors show the error
     * toast; a reply of the wrong type or with missing data does nothing.
     */
    public void updateSwitch(String name, String status, final int pos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51942")) {
            ipChange.ipc$dispatch("51942", new Object[]{this, name, status, pos});
            return;
        }
        MessageSettingUpdateRequest2 request = new MessageSettingUpdateRequest2();
        request.switchName = name;
        request.switchStatus = "1".equals(status) ? "0" : "1";
        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "52065")) {
                    ipChange2.ipc$dispatch("52065", new Object[]{this, i, mtopResponse, o});
                } else {
                    NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "52059")) {
                    ipChange2.ipc$dispatch("52059", new Object[]{this, i, mtopResponse, baseOutDo, o});
                } else if (baseOutDo != null && (baseOutDo instanceof MessageSettingUpdateResp2)) {
                    MessageSettingUpdateResp2 response = (MessageSettingUpdateResp2) baseOutDo;
                    if (response.data != null && response.data.data != null) {
                        MessageSettingActivity2.this.adapter.updateSwitch(response.data.data, pos);
                        // The counter named after the switch plus "Close" is logged only when the
                        // old status was "1", that is, when this request turned the switch off.
                        if ("1".equals(status)) {
                            Apf2Utils.logCount(name + "Close");
                        }
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "52052")) {
                    ipChange2.ipc$dispatch("52052", new Object[]{this, i, mtopResponse, o});
                } else {
                    NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                }
            }
        }).startRequest(MessageSettingUpdateResp2.class);
    }

    /**
     * Reads whether the OS currently allows notifications for this app; it is queried fresh on
     * each call, so it reflects changes the user made in system settings.
     */
    private boolean isNotificationEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "51909") ? (Boolean) ipChange.ipc$dispatch("51909", new Object[]{this}) : NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "51911") ? (String) ipChange.ipc$dispatch("51911", new Object[]{this}) : "message_management";
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "51912") ? (String) ipChange.ipc$dispatch("51912", new Object[]{this}) : "bx26987";
    }
}
