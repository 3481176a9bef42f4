/*
 * Drives a third-party-account SMS login screen whose layout is rendered by a
 * MagexFragmentController, bound to the root view and loaded with a fixed login scene. User
 * actions arrive as EventPayload objects on the default EventBusWrapper, and onEvent turns them
 * into password login, SMS code requests, SMS login with an agreement check, or closing the page.
 * A successful SMS send goes back out on the same bus as a showSmsCode message. onCreate must run
 * before initViews because it creates the controller and registers on the bus, and onDestroy
 * undoes that registration. Each method first hands the call to a runtime replacement when the
 * runtime supports its id, skipping the body below.
 */
package me.ele.havana.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ali.user.mobile.rpc.RpcResponse;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.UTPageId;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.havana.AgreementDialogPresenter;
import me.ele.havana.fragment.magex.MagexFragmentController;
import me.ele.havana.fragment.magex.event.EventMessage;
import me.ele.havana.fragment.magex.event.EventPayload;
import me.ele.havana.utils.AccountTracker;
import me.ele.havana.utils.HavanaOrangeSwitch;
import me.ele.jvsabtest.JarvisTools;
import me.ele.naivetoast.NaiveToast;

/**
 * Description:魔盒第三方登录页
 */
public class MagexSnsToSnsLoginFragment extends EleBaseSnsToSnsLoginFragment implements UTPageId {
    /**
     * Consulted at the top of every method here, and the anonymous listener keeps its own copy for
     * its two callbacks.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Shared default bus, registered in onCreate and unregistered in onDestroy, so it is only
     * valid between those two calls.
     */
    private EventBusWrapper eventBus;
    /**
     * Created in onCreate, so initViews and loadLoginPage would hit a null controller if they ran
     * before it.
     */
    private MagexFragmentController magexPresenter;
    /**
     * Generated once per fragment instance and returned unchanged by getUTPageId for the page
     * appear and disappear tracking calls.
     */
    private String pageId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "69089")) {
            $ipChange.ipc$dispatch("69089", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The bus must exist before onDestroy, which unregisters from this same instance.
        eventBus = EventBusWrapper.getDefault();
        eventBus.register(this);
        magexPresenter = new MagexFragmentController(this);
        pageId = UTTrackerUtil.generatePageId();
    }

    @Override
    public void onSendSMSSuccess(long millSecond, boolean isVoiceVeryfication) {
        if (AndroidInstantRuntime.support($ipChange, "69105")) {
            $ipChange.ipc$dispatch("69105", new Object[]{this, new Long(millSecond), new Boolean(isVoiceVeryfication)});
            return;
        }
        // Runs the base handling first, then tells the rendered page how long the send result
        // lasts through the millSecond value.
        super.onSendSMSSuccess(millSecond, isVoiceVeryfication);
        Map<String, Object> data = new HashMap<>();
        data.put("millSecond", millSecond);
        // Subscribers on the default bus, such as the controller's rendered view, react to the
        // showSmsCode key.
        eventBus.post(new EventMessage("showSmsCode", data));
    }

    @Override
    public void initViews(View view) {
        if (AndroidInstantRuntime.support($ipChange, "69072")) {
            $ipChange.ipc$dispatch("69072", new Object[]{this, view});
            return;
        }
        // Binding the controller before loading data matters, because loadData renders into the
        // view that initMagexView binds.
        super.initViews(view);
        initMagexView(view);
        loadLoginPage();
    }

    // init magex view
    public void initMagexView(View view) {
        if (AndroidInstantRuntime.support($ipChange, "69112")) {
            $ipChange.ipc$dispatch("69112", new Object[]{this, view});
            return;
        }

        // 设置最外层视图
        magexPresenter.bindRecyclerView(view);
    }

    // 加载页面
    public void loadLoginPage() {
        if (AndroidInstantRuntime.support($ipChange, "69118")) {
            $ipChange.ipc$dispatch("69118", new Object[]{this});
            return;
        }

        // The isSnsToSns flag marks this load as the third-party variant of the SMS login page.
        JSONObject params = new JSONObject();
        params.put("isSnsToSns", true);

        // 加载Sms登录信息
        magexPresenter.loadData(getLoginScene(), getLoginScene(), params);
    }

    @Override
    protected int getLayoutContent() {
        if (AndroidInstantRuntime.support($ipChange, "69061")) {
            return ((Integer) $ipChange.ipc$dispatch("69061", new Object[]{this})).intValue();
        }
        // A generic container layout; the actual content comes from the controller's bound view.
        return R.layout.sp_fragment_container;
    }

    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "69092")) {
            $ipChange.ipc$dispatch("69092", new Object[]{this});
            return;
        }
        super.onDestroy();

        // Without this the shared bus would keep delivering events to, and holding, a destroyed
        // fragment.
        eventBus.unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (AndroidInstantRuntime.support($ipChange, "69087")) {
            $ipChange.ipc$dispatch("69087", new Object[]{this, newConfig});
            return;
        }
        // 配置变化，重新加载页面
        super.onConfigurationChanged(newConfig);
        // Reloads the whole page with the same scene and params so the rendered content matches
        // the new configuration.
        loadLoginPage();
    }

    /**
     * Called by the bus for every EventPayload posted to it, not only those from this page's view.
     */
    public void onEvent(EventPayload event) {
        if (AndroidInstantRuntime.support($ipChange, "69096")) {
            $ipChange.ipc$dispatch("69096", new Object[]{this, event});
            return;
        }
        // 非当前page过滤
        if (!isVisible()) {
            // The default bus is shared, so a hidden instance of this fragment would otherwise act
            // on events meant for another page.
            return;
        }

        switch (event.key) {
            case LoginEventNames.GOTO_PWD_LOGIN:
                // 去密码登录页
                switchToPwdLogin();
                break;
            case LoginEventNames.SEND_SMS_CODE:
                // 发送验证码
                boolean isVoice = HavanaOrangeSwitch.getBoolean(event.params, "isVoice", false);
                String phone = HavanaOrangeSwitch.getString(event.params, "phone", "");
                requestSmsCode(phone, isVoice);

                // 埋点
                if (isVoice) {
                    AccountTracker.trackClick("Button-Click_ThreePartyLoginGetVoiceCode",
                            "GetVoiceCode", "1");
                } else {
                    AccountTracker.trackClick("Button-Click_ThreePartyLoginGetIdentifyCode",
                            "GetIdentifyCode", "1");
                }
                break;
            case LoginEventNames.LOGIN_WITH_SMS:
                // 验证码登录
                if (HavanaOrangeSwitch.getBoolean(event.params, "isProtocolChecked", false) || !isProtocolCheckOpen()) {
                    loginWithSmsCode(HavanaOrangeSwitch.getString(event.params, "phone", ""), HavanaOrangeSwitch.getString(event.params, "smsCode", ""),
                            HavanaOrangeSwitch.getBoolean(event.params, "isVoice", false));
                } else {
                    // 二次弹窗
                    showAgreementDialog(event);
                }
                // Tracked for both branches, including when only the dialog is shown.
                AccountTracker.trackClick("Button-Click_ThreePartyLoginPhoneNumberLoginButton",
                        "PhoneNumberLoginButton", "1");
                break;
            case LoginEventNames.CLOSE_PAGE:
                // 关闭页面
                FragmentHelper.finishFragment(this);
                break;
            default:
                // Unknown keys are only logged, with no effect on the page.
                LogUtil2.debug("havana", "err event >> " + event.key);
        }
    }

    private void showAgreementDialog(EventPayload event) {
        if (AndroidInstantRuntime.support($ipChange, "69116")) {
            $ipChange.ipc$dispatch("69116", new Object[]{this, event});
            return;
        }
        // The listener below reads phone, smsCode and isVoice from the same event, so the dialog
        // carries the original request forward.
        AgreementDialogPresenter agreementDialogPresenter = new AgreementDialogPresenter(getActivity(),2);
        agreementDialogPresenter.setListener(new AgreementDialogPresenter.AgreementListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onAccept() {
                if (AndroidInstantRuntime.support($ipChange, "68819")) {
                    $ipChange.ipc$dispatch("68819", new Object[]{this});
                    return;
                }
                // This callback only records a click and starts no login.
                AccountTracker.trackClickWithArgs("click_agreementpopno", "agreementpopno", "1", null);
            }

            @Override
            public void onReject() {
                if (AndroidInstantRuntime.support($ipChange, "68826")) {
                    $ipChange.ipc$dispatch("68826", new Object[]{this});
                    return;
                }
                // This callback runs the same login call as the direct path in onEvent, then
                // records its click.
                loginWithSmsCode(HavanaOrangeSwitch.getString(event.params, "phone", ""), HavanaOrangeSwitch.getString(event.params, "smsCode", ""),
                        HavanaOrangeSwitch.getBoolean(event.params, "isVoice", false));
                AccountTracker.trackClickWithArgs("click_agreementpopyes", "agreementpopyes", "1", null);
            }
        });
        agreementDialogPresenter.show();
    }

    /**
     * Returns true when the number is rejected, after showing a toast, so callers stop early;
     * false means it passed.
     */
    protected boolean validatePhoneNumber(String phone) {
        if (AndroidInstantRuntime.support($ipChange, "69124")) {
            return ((Boolean) $ipChange.ipc$dispatch("69124", new Object[]{this, phone})).booleanValue();
        }
        // Accepts exactly 11 characters starting with 1. Example: "13800000000" passes, while
        // "23800000000" or a 10-digit number is rejected. isEmpty runs first, so a null phone
        // never reaches length().
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || !"1".equals(phone.substring(0, 1))) {
            NaiveToast.makeText("请填写合法的手机号", 1500).show();
            return true;
        }
        return false;
    }

    /**
     * 获取验证码
     *
     * @param phone
     * @param isVoice
     */
    public void requestSmsCode(String phone, boolean isVoice) {
        if (AndroidInstantRuntime.support($ipChange, "69107")) {
            $ipChange.ipc$dispatch("69107", new Object[]{this, phone, new Boolean(isVoice)});
            return;
        }
        // A rejected number sends nothing; the toast has already been shown.
        if (validatePhoneNumber(phone)) {
            return;
        }
        // The code argument is null because no code exists yet at this step.
        mMobileLoginPresenter.buildSMSLoginParam(phone, null, isVoice);
        mMobileLoginPresenter.sendSMS();
    }

    /**
     * 验证码登录
     *
     * @param phone
     * @param code
     * @param isVoice
     */
    public void loginWithSmsCode(String phone, String code, boolean isVoice) {
        if (AndroidInstantRuntime.support($ipChange, "69079")) {
            $ipChange.ipc$dispatch("69079", new Object[]{this, phone, code, new Boolean(isVoice)});
            return;
        }
        if (validatePhoneNumber(phone)) {
            return;
        }
        // The loading dialog appears only after validation passes, so a rejected number never
        // leaves a dialog open.
        showLoadingDialog();
        mMobileLoginPresenter.buildSMSLoginParam(phone, code, isVoice);
        mMobileLoginPresenter.login();
    }

    @Override
    public void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "69103")) {
            $ipChange.ipc$dispatch("69103", new Object[]{this});
            return;
        }
        super.onResume();
        // Paired with pageDisappear in onPause, both keyed on getUTPageId.
        UTTrackerUtil.pageAppear(this);
    }

    @Override
    public void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "69101")) {
            $ipChange.ipc$dispatch("69101", new Object[]{this});
            return;
        }
        super.onPause();
        UTTrackerUtil.pageDisappear(this);
    }

    public boolean isProtocolCheckOpen() {
        if (AndroidInstantRuntime.support($ipChange, "69075")) {
            return ((Boolean) $ipChange.ipc$dispatch("69075", new Object[]{this})).booleanValue();
        }
        // The default value "1" is sent with the experiment query.
        Map<String, Object> vars = new HashMap() {
            {
                put("protocolCheckedOpen", "1");
            }
        };
        Map<String, Object> result = JarvisTools.activatedExprimentByCode("protocol_checked_havana", vars);
        // A missing key means the check stays on. Otherwise only the string "1" turns it on; for
        // example, a value of 0 or "0" returns false and lets login skip the agreement check.
        if (result.get("protocolCheckedOpen") != null) {
            TLog.logd("havana", "MagexSmsLoginFragment", "Javis get memory config protocolCheckedOpen " + result.get("protocolCheckedOpen"));
            return TextUtils.equals(String.valueOf(result.get("protocolCheckedOpen")), "1");
        }
        return true;
    }

    @Override
    public String getUTPageId() {
        if (AndroidInstantRuntime.support($ipChange, "69069")) {
            return (String) $ipChange.ipc$dispatch("69069", new Object[]{this});
        }
        return pageId;
    }

    protected String getLoginScene() {
        if (AndroidInstantRuntime.support($ipChange, "69058")) {
            return (String) $ipChange.ipc$dispatch("69058", new Object[]{this});
        }
        // Protected so a subclass can change the scene, which loadLoginPage uses for both loadData
        // arguments.
        return "tsfm_sms_login";
    }

    @Override
    public String getPageName() {
        if (AndroidInstantRuntime.support($ipChange, "69065")) {
            return (String) $ipChange.ipc$dispatch("69065", new Object[]{this});
        }
        return "Page_ThreePartyBindPhone";
    }

    @Override
    public String getSpmb() {
        if (AndroidInstantRuntime.support($ipChange, "69068")) {
            return (String) $ipChange.ipc$dispatch("69068", new Object[]{this});
        }
        return "13493376";
    }

    @Override
    public boolean loginFailHandler(RpcResponse rpcResponse) {
        if (AndroidInstantRuntime.support($ipChange, "69083")) {
            return ((Boolean) $ipChange.ipc$dispatch("69083", new Object[]{this, rpcResponse})).booleanValue();
        }
        // No failed response gets special handling here; every one is answered with false.
        return false;
    }
}
