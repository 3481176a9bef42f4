/*
 * Shows the fingerprint-login setting screen, takes the current state and identifiers from the
 * launching intent, and turns fingerprint login on or off through VerifyApi. When the intent says
 * it is on, a silent RPC fetches the device count and status ahead of time and keeps them in
 * mReturnValue. Pressing the button then closes the current device at once when one device is
 * enabled, or opens a bottom menu to close the current, other or all devices when several are.
 * Turning it on goes through one of two VerifyApi calls, chosen by which identifiers were passed.
 * Outcomes go out on EventBus under the caller-given event name, and the static IS_CLOSE_OTHERS
 * flag, reset in onDestroy, changes the close-others button and one toast.
 */
package com.ali.user.mobile.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ali.user.mobile.base.ui.StatusBarHelper;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.eventbus.EventBus;
import com.ali.user.mobile.helper.ActivityUIHelper;
import com.ali.user.mobile.helper.IDialogHelper;
import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.BiometricReturnData;
import com.ali.user.mobile.rpc.login.model.BiometricRpcResponse;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.ui.widget.BottomMenuFragment;
import com.ali.user.mobile.ui.widget.MenuItem;
import com.ali.user.mobile.ui.widget.MenuItemOnClickListener;
import com.ali.user.mobile.utils.LoginUTManager;
import com.ali.user.mobile.verify.VerifyApi;
import com.ali.user.mobile.verify.model.VerifyParam;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;

/**
 * 指纹登录关闭/打开设置页面
 */
public class FingerSettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * When AndroidInstantRuntime.support accepts a method's key for this object, that method
     * forwards its arguments through ipc$dispatch and returns without running its own body; every
     * method here starts with this check.
     */
    private static transient IpChange $ipChange;

    /**
     * Public static switch that nothing in this class sets to true. When true, a closed-state page
     * shows the close-others button and the other-devices success toast leaves out the
     * keep-current wording. onDestroy puts it back to false.
     */
    public static boolean IS_CLOSE_OTHERS = false;

    private View mCloseView;
    private View mCloseOtherView;
    private TextView mFingerProtocolTv;
    private TextView mFingerStatusTv;
    private Button mFingerOperateBtn;
    /**
     * Mirrors the state shown on screen: set from the intent, then kept in step by
     * setOpenedFingerText, and it decides whether the operate button opens or closes.
     */
    protected boolean isOpenedFinger;

    /**
     * Identifiers copied from the intent extras; they may be null or empty, which openFinger
     * checks before using them.
     */
    private String biometricId;
    private String requestScene;
    private String ivToken;
    private String loginToken;

    /**
     * These three are passed as they are to VerifyApi.afterOpenRpcSuccess; a non-empty
     * biometricKey together with a non-empty biometricId selects that enable path.
     */
    private String biometricKey;
    private long biometricOpenTime;
    private ArrayList<String> biometricIdList;

    /**
     * EventBus event name given by the launcher; when it is null or empty, postsendEvent sends
     * nothing.
     */
    private String eventName;

    /**
     * Built in onCreate only when the intent has the isOpenFingerLogin extra; openFinger reads
     * requestScene and ivToken from it on the setAfterLogin path.
     */
    private VerifyParam mPageParams;

    protected IDialogHelper mDialogHelper;

    /**
     * Last valid result of requestBiometricData, null until a query succeeds; the close flow reads
     * its device count and open status.
     */
    private BiometricReturnData mReturnValue;

    /**
     * Tracking and the white status bar are set up before setContentView, and the dialog helper is
     * created before any click can reach toast. The isOpenFingerLogin extra acts as the gate:
     * without it the page finishes at once and every intent-derived field, mPageParams included,
     * stays unset.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123157")) {
            change.ipc$dispatch("123157", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        initUT();
        initFullScreenTheme();
        setContentView(R.layout.aliuser_finger_setting);
        mCloseView = findViewById(R.id.aliuser_finger_close);
        mCloseOtherView = findViewById(R.id.aliuser_finger_close_other_btn);
        mFingerStatusTv = (TextView) findViewById(R.id.aliuser_finger_status_tv);
        mFingerProtocolTv = (TextView) findViewById(R.id.aliuser_finger_protoco_tv);
        mFingerOperateBtn = (Button) findViewById(R.id.aliuser_finger_open_btn);

        initDialogHelper();

        mCloseView.setOnClickListener(this);
        mCloseOtherView.setOnClickListener(this);
        mFingerProtocolTv.setOnClickListener(this);
        mFingerOperateBtn.setOnClickListener(this);

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("isOpenFingerLogin")) {
            isOpenedFinger = getIntent().getExtras().getBoolean("isOpenFingerLogin");
            biometricId = getIntent().getExtras().getString("biometricId");
            requestScene = getIntent().getExtras().getString("requestScene");
            ivToken = getIntent().getExtras().getString("ivToken");
            loginToken = getIntent().getExtras().getString("loginToken");

            biometricKey = getIntent().getExtras().getString("biometricKey");
            biometricOpenTime = getIntent().getExtras().getLong("biometricOpenTime");
            biometricIdList = getIntent().getExtras().getStringArrayList("biometricIdList");
            eventName = getIntent().getExtras().getString("eventName");

            mPageParams = new VerifyParam();
            mPageParams.biometricId = biometricId;
            mPageParams.requestScene = requestScene;
            mPageParams.ivToken = ivToken;
            mPageParams.loginToken = loginToken;

            // Writes isOpenedFinger and both labels before the branch, so the screen matches the
            // passed state from the start.
            setOpenedFingerText(isOpenedFinger);

            if (isOpenedFinger) {
                LoginUTManager.getInstance().trackUTC(getPageName(), "生物指纹管理页->开启", "a2ogi", "bx1148756", "cx192324", null);
                LoginUTManager.getInstance().trackUT(true, getPageName(), "生物指纹管理页->开启->开启", "a2ogi", "bx1148756", "cx192324", "dx279236", getTypeMap());

                // 指纹已开启时，预先查询开启设备数量以及状态
                requestBiometricData(false);

            } else {
                LoginUTManager.getInstance().trackUTC(getPageName(), "生物指纹管理页->关闭", "a2ogi", "bx1148756", "cx192332", null);
                LoginUTManager.getInstance().trackUT(true, getPageName(), "生物指纹管理页->关闭->关闭生物指纹", "a2ogi", "bx1148756", "cx192332", "dx279244", getTypeMap());

                // The close-others button is only toggled on a closed-state page; on an opened
                // page its visibility is whatever the layout gives it.
                if (IS_CLOSE_OTHERS) {
                    mCloseOtherView.setVisibility(View.VISIBLE);
                } else {
                    mCloseOtherView.setVisibility(View.GONE);
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Logs the rules-link and back-button entries with the first argument true once at creation;
     * onClick logs the same labels with false when they are tapped.
     */
    private void initUT() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123138")) {
            change.ipc$dispatch("123138", new Object[]{this});
            return;
        }
        LoginUTManager.getInstance().trackUTC(getPageName(), "生物指纹管理页->生物识别服务通用规则", "a2ogi", "bx1148756", "cx192316", null);
        LoginUTManager.getInstance().trackUT(true, getPageName(), "生物指纹管理页->生物识别服务通用规则->生物识别服务通用规则", "a2ogi", "bx1148756", "cx192316", "dx279228", null);
        LoginUTManager.getInstance().trackUTC(getPageName(), "生物指纹管理页->返回", "a2ogi", "bx1148756", "cx192308", null);
        LoginUTManager.getInstance().trackUT(true, getPageName(), "生物指纹管理页->返回->返回", "a2ogi", "bx1148756", "cx192308", "dx279220", null);
    }

    /**
     * 设置白色浅色状态栏
     */
    private void initFullScreenTheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123132")) {
            change.ipc$dispatch("123132", new Object[]{this});
            return;
        }
        StatusBarHelper.setStatusBarColor(getWindow(), Color.WHITE);
        StatusBarHelper.setLightStatusBar(getWindow(), true);
    }

    /**
     * Prefers the helper type supplied through AliUserLogin.mAppreanceExtentions, created with
     * newInstance() and cast inside the try. If none is configured, or creating or casting it
     * throws, it falls back to ActivityUIHelper, so mDialogHelper is never null once onCreate has
     * run.
     */
    private void initDialogHelper() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123122")) {
            change.ipc$dispatch("123122", new Object[]{this});
            return;
        }
        if (AliUserLogin.mAppreanceExtentions != null && AliUserLogin.mAppreanceExtentions.getDialogHelper() != null) {
            try {
                mDialogHelper = (IDialogHelper) AliUserLogin.mAppreanceExtentions.getDialogHelper().newInstance();
            } catch (Throwable e) {
                mDialogHelper = new ActivityUIHelper(this);
            }
        } else {
            mDialogHelper = new ActivityUIHelper(this);
        }
    }

    /**
     * Changes the stored state and both labels together, and skips all of it once the activity is
     * finishing, so a late callback never touches a closing screen. Example: true shows the opened
     * status text and a close label on the button.
     */
    private void setOpenedFingerText(boolean isOpenedFinger) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123190")) {
            change.ipc$dispatch("123190", new Object[]{this, isOpenedFinger});
            return;
        }
        if (isActive()) {
            this.isOpenedFinger = isOpenedFinger;
            mFingerStatusTv.setText(isOpenedFinger ? R.string.aliuser_finger_setting_opened : R.string.aliuser_finger_setting_closed);
            mFingerOperateBtn.setText(isOpenedFinger ? R.string.aliuser_finger_setting_button_close : R.string.aliuser_finger_setting_button_open);
        }
    }

    /**
     * Acts on which of the four listened views was tapped; a null view does nothing.
     */
    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123151")) {
            change.ipc$dispatch("123151", new Object[]{this, v});
            return;
        }
        if (v != null) {
            // 关闭
            if (v == mCloseView) {
                // The cancel event is sent before finish() and carries the current isOpenedFinger.
                postsendEvent("cancel");
                LoginUTManager.getInstance().trackUT(false, getPageName(), "生物指纹管理页->返回->返回", "a2ogi", "bx1148756", "cx192308", "dx279220", null);
                finish();

            } else if (v == mFingerProtocolTv) {
                // 跳转到协议页面
                UrlParam urlParam = new UrlParam();
                urlParam.url = "https://terms.example/legal-agreement/terms/c_end_product_protocol/20240428114721918/20240428114721918.html";
                // The page opens only when a NavigatorService is registered; otherwise the tap is
                // still logged but nothing opens.
                NavigatorService navigatorService = ServiceFactory.getService(NavigatorService.class);
                if (navigatorService != null) {
                    navigatorService.openWebViewPage(this, urlParam);
                }
                LoginUTManager.getInstance().trackUT(false, getPageName(), "生物指纹管理页->生物识别服务通用规则->生物识别服务通用规则", "a2ogi", "bx1148756", "cx192316", "dx279228", null);
            } else if (v == mFingerOperateBtn) {
                if (isOpenedFinger) { // 当前状态已开启，点击后进行关闭操作
                    LoginUTManager.getInstance().trackUT(false, getPageName(), "生物指纹管理页->关闭->关闭生物指纹", "a2ogi", "bx1148756", "cx192332", "dx279244", getTypeMap());

                    // Reuses the result fetched in onCreate while it is valid. Otherwise
                    // requestBiometricData(true) queries again and carries on with the close when
                    // the answer arrives, or toasts on failure.
                    if (mReturnValue != null && mReturnValue.isValid()) {
                        closeBiometricOrShowDialog();
                    } else {
                        requestBiometricData(true);
                    }

                } else {// 当前状态已关闭，点击后进行开启操作
                    openFinger();
                    LoginUTManager.getInstance().trackUT(false, getPageName(), "生物指纹管理页->开启->开启", "a2ogi", "bx1148756", "cx192324", "dx279236", getTypeMap());
                }
            } else if (v == mCloseOtherView) {
                // 关闭其他设备
                closeBiometric("other");
            }
        }
    }

    /**
     * Sends the outcome to the caller over EventBus as a map of isOpenedFinger and result (cancel,
     * success or fail). isOpenedFinger is read at send time, so on the setAfterLogin success it is
     * already true because setOpenedFingerText runs first. Any exception while sending is printed
     * and swallowed so the page flow goes on.
     */
    private void postsendEvent(String result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123180")) {
            change.ipc$dispatch("123180", new Object[]{this, result});
            return;
        }
        try {
            if (!TextUtils.isEmpty(eventName)) {
                Map<String, Object> stringObjectMap = new HashMap<>();
                stringObjectMap.put("isOpenedFinger", isOpenedFinger);
                stringObjectMap.put("result", result);
                EventBus.getDefault().sendEvent(eventName, stringObjectMap);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 开启指纹操作
     */
    private void openFinger() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123178")) {
            change.ipc$dispatch("123178", new Object[]{this});
            return;
        }
        // First path: with both biometricId and biometricKey present, the stored key, open time
        // and id list go to afterOpenRpcSuccess; on success the page sends success and finishes.
        if (!TextUtils.isEmpty(biometricId) && !TextUtils.isEmpty(biometricKey)) {

            VerifyApi.afterOpenRpcSuccess(this, new CommonCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "123251")) {
                        change.ipc$dispatch("123251", new Object[]{this});
                        return;
                    }
                    postsendEvent("success");
                    finish();
                }

                @Override
                public void onFail(int code, String msg) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "123245")) {
                        change.ipc$dispatch("123245", new Object[]{this, code, msg});
                        return;
                    }
                    // A failure code of 4002 sends no event, and every other code sends fail;
                    // either way the page stays open so the user can try again.
                    if (code != 4002) {
                        postsendEvent("fail");
                    }
                }
            }, biometricId, biometricKey, biometricOpenTime, biometricIdList);

        } else {
            // Second path needs requestScene and ivToken; if either is empty it reports fail and
            // toasts without calling VerifyApi.
            if (TextUtils.isEmpty(mPageParams.requestScene) || TextUtils.isEmpty(mPageParams.ivToken)) {
                postsendEvent("fail");
                toast("指纹登录开启失败", Toast.LENGTH_SHORT);
                return;
            }

            // A fresh VerifyParam is filled from mPageParams instead of handing over the page's
            // own instance.
            VerifyParam verifyParam = new VerifyParam();
            verifyParam.biometricId = mPageParams.biometricId;
            verifyParam.requestScene = mPageParams.requestScene;
            verifyParam.ivToken = mPageParams.ivToken;
            verifyParam.loginToken = mPageParams.loginToken;

            VerifyApi.setAfterLogin(this, verifyParam, new CommonCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "122973")) {
                        change.ipc$dispatch("122973", new Object[]{this});
                        return;
                    }
                    // The state flips before the event, so the event's isOpenedFinger is true.
                    setOpenedFingerText(true);
                    postsendEvent("success");
                    finish();
                }

                @Override
                public void onFail(int code, String msg) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "122969")) {
                        change.ipc$dispatch("122969", new Object[]{this, code, msg});
                        return;
                    }
                    // Same 4002 rule as the first path.
                    if (code != 4002) {
                        postsendEvent("fail");
                    }
                }
            });
        }
    }

    /**
     * 多设备指纹登录关闭选项弹窗
     */
    private void showCloseDialog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123194")) {
            change.ipc$dispatch("123194", new Object[]{this});
            return;
        }
        // The menu depends on the cached query result; with none, no menu is shown.
        if (mReturnValue == null) {
            return;
        }

        final BottomMenuFragment menuFragment = new BottomMenuFragment();
        menuFragment.setMenuTitle("指纹登录在多设备开启，请选择关闭方式");
        final ArrayList<MenuItem> menuItems = new ArrayList<>();

        // The current-device item is always added; the other two come only when more than one
        // device has fingerprint login on. Example: openDeviceCount 3 gives three items, 1 gives
        // only this one.
        final MenuItem itemCurrent = new MenuItem();
        itemCurrent.setText("仅关闭当前设备");
        itemCurrent.setMenuItemOnClickListener(new MenuItemOnClickListener(menuFragment, itemCurrent) {
            private static transient IpChange $ipChange;

            @Override
            public void onClickMenuItem(View v, MenuItem menu) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "123087")) {
                    change.ipc$dispatch("123087", new Object[]{this, v, menu});
                    return;
                }
                closeBiometric("current");
                LoginUTManager.getInstance().trackUT(false, getPageName(), "生物指纹管理页->弹窗->多设备关闭选项-关闭当前设备", "a2ogi", "bx1148756", "cx192340", "dx279276", getTypeMap());
            }
        });
        menuItems.add(itemCurrent);
        // Each item's display is logged with true as it is added, and tapping it logs the same
        // label with false.
        LoginUTManager.getInstance().trackUT(true, getPageName(), "生物指纹管理页->弹窗->多设备关闭选项-关闭当前设备", "a2ogi", "bx1148756", "cx192340", "dx279276", getTypeMap());

        if (mReturnValue.openDeviceCount > 1) {
            final MenuItem itemOther = new MenuItem();
            itemOther.setText("关闭其他设备（仅保留当前设备）");
            itemOther.setMenuItemOnClickListener(new MenuItemOnClickListener(menuFragment, itemCurrent) {
                private static transient IpChange $ipChange;

                @Override
                public void onClickMenuItem(View v, MenuItem menu) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "123061")) {
                        change.ipc$dispatch("123061", new Object[]{this, v, menu});
                        return;
                    }
                    closeBiometric("other");
                    LoginUTManager.getInstance().trackUT(false, getPageName(), "生物指纹管理页->弹窗->多设备关闭选项-关闭其他设备", "a2ogi", "bx1148756", "cx192340", "dx279284", getTypeMap());
                }
            });
            menuItems.add(itemOther);

            final MenuItem itemAll = new MenuItem();
            itemAll.setText("关闭所有设备");
            itemAll.setMenuItemOnClickListener(new MenuItemOnClickListener(menuFragment, itemCurrent) {
                private static transient IpChange $ipChange;

                @Override
                public void onClickMenuItem(View v, MenuItem menu) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "123222")) {
                        change.ipc$dispatch("123222", new Object[]{this, v, menu});
                        return;
                    }
                    closeBiometric("all");
                    LoginUTManager.getInstance().trackUT(false, getPageName(), "生物指纹管理页->弹窗->多设备关闭选项-关闭所有设备", "a2ogi", "bx1148756", "cx192340", "dx279292", getTypeMap());
                }
            });
            menuItems.add(itemAll);

            LoginUTManager.getInstance().trackUT(true, getPageName(), "生物指纹管理页->弹窗->多设备关闭选项-关闭其他设备", "a2ogi", "bx1148756", "cx192340", "dx279284", getTypeMap());
            LoginUTManager.getInstance().trackUT(true, getPageName(), "生物指纹管理页->弹窗->多设备关闭选项-关闭所有设备", "a2ogi", "bx1148756", "cx192340", "dx279292", getTypeMap());
        }

        menuFragment.setMenuItems(menuItems);
        // Cancelling only logs: no close request and no event, and the page stays open.
        menuFragment.setOnCancelListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "123273")) {
                    change.ipc$dispatch("123273", new Object[]{this, v});
                    return;
                }
                LoginUTManager.getInstance().trackUT(false, getPageName(), "生物指纹管理页->弹窗->多设备关闭选项-取消", "a2ogi", "bx1148756", "cx192340", "dx279300", getTypeMap());
            }
        });
        // The fragment is shown in the support fragment manager under the tag
        // FingerSettingActivity.
        menuFragment.show(getSupportFragmentManager(), "FingerSettingActivity");
        LoginUTManager.getInstance().trackUTC(getPageName(), "生物指纹管理页->弹窗", "a2ogi", "bx1148756", "cx192340", null);
        LoginUTManager.getInstance().trackUT(true, getPageName(), "生物指纹管理页->弹窗->多设备关闭选项-取消", "a2ogi", "bx1148756", "cx192340", "dx279300", getTypeMap());
    }

    private void closeBiometric(final String closeType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123104")) {
            change.ipc$dispatch("123104", new Object[]{this, closeType});
            return;
        }
        // No request is sent once the page is finishing.
        if (!isActive()) {
            return;
        }

        VerifyParam verifyParam = new VerifyParam();
        // The scene is fixed to account_center, the same scene the status query uses, while
        // closeType picks current, other or all.
        verifyParam.requestScene = "account_center";
        verifyParam.closeType = closeType;

        VerifyApi.closeBiometric(verifyParam, new CommonCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "123075")) {
                    change.ipc$dispatch("123075", new Object[]{this});
                    return;
                }
                // A result that arrives after the page began finishing is dropped.
                if (isActive()) {
                    // The screen switches to closed here whatever closeType was.
                    setOpenedFingerText(false);

                    // Only the three known types toast; any other string falls through to finish()
                    // with no message.
                    switch (closeType) {
                        case "current":
                            toast("当前设备指纹登录关闭成功", Toast.LENGTH_LONG);
                            break;
                        case "other":
                            // With IS_CLOSE_OTHERS set, the message leaves out the note that the
                            // current device is kept.
                            if (IS_CLOSE_OTHERS) {
                                toast("其他设备指纹登录关闭成功", Toast.LENGTH_LONG);
                            } else {
                                toast("其他设备指纹登录关闭成功，仅为你保留当前设备", Toast.LENGTH_LONG);
                            }
                            break;
                        case "all":
                            toast("指纹登录关闭成功", Toast.LENGTH_LONG);
                            break;
                    }
                    finish();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "123068")) {
                    change.ipc$dispatch("123068", new Object[]{this, code, msg});
                    return;
                }
                // On failure the page stays open and only toasts, so the user can pick a close
                // option again.
                if (isActive()) {
                    toast("关闭失败，请稍后重试", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 查询当前设备指纹快速登录的状态，指纹快速登录功能是否开启
     */
    private void requestBiometricData(final boolean isNeedExecute) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123185")) {
            change.ipc$dispatch("123185", new Object[]{this, isNeedExecute});
            return;
        }
        // isNeedExecute tells the two callers apart. The silent fetch from onCreate passes false,
        // so it neither toasts nor acts. The button path passes true, so it carries on to the
        // close or toasts on failure.
        RpcRequest request = new RpcRequest();
        request.API_NAME = "mtop.alsc.account.biometric.component.render.stricted";
        request.VERSION = "1.0";

        // The parameters are serialised with fastjson into one string sent as the request param.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("site", "25");
        jsonObject.put("requestScene", "account_center");
        jsonObject.put("supportBiometricType", "fingerprint");
        request.addParam("request", JSON.toJSONString(jsonObject));

        ServiceFactory.getService(RpcService.class).remoteBusiness(request, BiometricRpcResponse.class, new RpcRequestCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(RpcResponse response) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "122996")) {
                    change.ipc$dispatch("122996", new Object[]{this, response});
                    return;
                }
                // Responses of any other type are ignored without a toast, even when isNeedExecute
                // is true.
                if (response instanceof BiometricRpcResponse) {
                    BiometricRpcResponse biometricResponse = (BiometricRpcResponse) response;
                    // A result counts only when returnValue exists and isValid() holds, so an
                    // invalid answer never overwrites an earlier cached mReturnValue.
                    boolean returnSuccess = biometricResponse.returnValue != null && biometricResponse.returnValue.isValid();

                    if (returnSuccess) {
                        mReturnValue = biometricResponse.returnValue;
                        if (isNeedExecute) {
                            closeBiometricOrShowDialog();
                        }
                    } else {
                        if (isNeedExecute) {
                            toast("请求失败，请稍后再试", Toast.LENGTH_SHORT);
                        }
                    }
                }
            }

            @Override
            public void onError(RpcResponse response) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "122990")) {
                    change.ipc$dispatch("122990", new Object[]{this, response});
                    return;
                }
                // Network or server errors toast only on the button path; the onCreate fetch fails
                // silently and the next button press queries again.
                if (isNeedExecute) {
                    toast("请求失败，请稍后再试", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Expects mReturnValue to be non-null, which both callers check first. One device with
     * openStatus 1 closes the current device at once, and more than one device opens the menu. Any
     * other mix, such as one device with another status or zero devices, does nothing.
     */
    private void closeBiometricOrShowDialog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123110")) {
            change.ipc$dispatch("123110", new Object[]{this});
            return;
        }
        if (mReturnValue.openDeviceCount == 1 && mReturnValue.openStatus == 1) {
            closeBiometric("current");
        } else if (mReturnValue.openDeviceCount > 1) {
            showCloseDialog();
        }
    }

    /**
     * True until finish() has been called or the activity is otherwise finishing; callbacks use it
     * to drop late UI work.
     */
    private boolean isActive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123144")) {
            return (Boolean) change.ipc$dispatch("123144", new Object[]{this});
        }
        if (!isFinishing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Goes through mDialogHelper so the configured helper decides how the message is shown; if the
     * helper is not set yet, the message is dropped.
     */
    public void toast(final String message, final int length) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123198")) {
            change.ipc$dispatch("123198", new Object[]{this, message, length});
            return;
        }
        if (mDialogHelper != null) {
            mDialogHelper.toast(this, message, length);
        }
    }

    @Override
    protected void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123173")) {
            change.ipc$dispatch("123173", new Object[]{this});
            return;
        }
        // Paired with onPause, which reports the disappear under the same page name and key.
        super.onResume();
        LoginUTManager.getInstance().pageAppear(getPageName(), "a2ogi.bx1148756");
    }

    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123171")) {
            change.ipc$dispatch("123171", new Object[]{this});
            return;
        }
        super.onPause();
        LoginUTManager.getInstance().pageDisAppear(getPageName(), "a2ogi.bx1148756");
    }

    /**
     * Builds a new map on every call, so the tracking calls never share one instance.
     */
    private Map<String, String> getTypeMap() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123120")) {
            return (Map) change.ipc$dispatch("123120", new Object[]{this});
        }
        Map<String, String> typeMap = new HashMap<>();
        typeMap.put("type", "2");
        return typeMap;
    }

    /**
     * IS_CLOSE_OTHERS is cleared before super.onDestroy, so the next opening of this page starts
     * with the flag off unless it is set again.
     */
    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123168")) {
            change.ipc$dispatch("123168", new Object[]{this});
            return;
        }
        // 重置静态开关
        IS_CLOSE_OTHERS = false;
        super.onDestroy();
    }

    /**
     * The page name used by every tracking call here, including the appear and disappear events.
     */
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "123114")) {
            return (String) change.ipc$dispatch("123114", new Object[]{this});
        }
        return "Page_FingerSetting";
    }

}
