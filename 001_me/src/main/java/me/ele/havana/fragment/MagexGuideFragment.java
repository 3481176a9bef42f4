/*
 * Shows a login guide page and turns the guide's click actions into login requests and click
 * tracking. In onCreate the fragment registers itself on the shared EleEventBus, creates the
 * MagexPresenter and installs a global SNSAuth login-failure handler; onDestroy undoes both.
 * initViews binds the presenter to the root view and renders the guide with flags for whether two
 * apps are installed, and onConfigurationChanged renders it again. MagexEvent actions are routed
 * either to HavanaEventBus login calls or to the hosting UserLoginActivity, and activity results
 * are forwarded to SNSAuth for four platforms.
 */
package me.ele.havana.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.android.sns4android.handler.LoginFailHandler;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.EleEventBus;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UTTrackPage;
import me.ele.havana.PackageInstallChecker;
import me.ele.havana.HavanaEventBus;
import me.ele.havana.fragment.magex.MagexPresenter;
import me.ele.havana.fragment.magex.event.MagexDataEvent;
import me.ele.havana.fragment.magex.event.MagexEvent;
import me.ele.havana.utils.HavanaTracker;
import me.ele.havana.utils.LoginResponseChecker;

/**
 * 登录引导页，支持淘宝、支付宝、微博、微信、QQ和短信登录
 */
public class MagexGuideFragment extends EleBaseGuideFragment implements UTTrackPage {

    /**
     * Delivered through the EleEventBus registration made in onCreate. Events that arrive while
     * the fragment is not visible are dropped, so nothing is triggered from a hidden page.
     */
    public void onEvent(MagexEvent event) {
        if (!isVisible()) {
            return;
        }
        // A single map is reused by every case. The Taobao case passes null instead of the map,
        // and the SMS case passes it still empty.
        Map<String, String> trackerMap = new HashMap<>();
        switch (event.action) {
            case "gotoTaobaoLogin": {
                HavanaEventBus.getInstance().loginByTaobao(this);
                HavanaTracker.trackClick("Button-Click_TaoBaoLogin", "TaoBaoLogin", "1", null);
                break;
            }
            case "gotoWeiboLogin": {
                HavanaEventBus.getInstance().loginByWeibo(this);
                trackerMap.put("channel", "weibo");
                // All third-party buttons share one event name and differ by index and channel:
                // Alipay is 1, weibo 2, WeChat 3 and QQ 4.
                HavanaTracker.trackClick("Button-Click_ThreePartyLogin", "ThreePartyLogin", "2",
                        trackerMap);
                break;
            }
            case "gotoWeixinLogin": {
                HavanaEventBus.getInstance().loginByWeixin(this);
                trackerMap.put("channel", "WeChat");
                HavanaTracker.trackClick("Button-Click_ThreePartyLogin", "ThreePartyLogin", "3",
                        trackerMap);
                break;
            }
            case "gotoAlipayLogin": {
                HavanaEventBus.getInstance().loginByAlipay(this);
                trackerMap.put("channel", "Alipay");
                HavanaTracker.trackClick("Button-Click_ThreePartyLogin", "ThreePartyLogin", "1",
                        trackerMap);
                break;
            }
            case "gotoQQLogin": {
                HavanaEventBus.getInstance().loginByQQ(this);
                trackerMap.put("channel", "QQ");
                HavanaTracker.trackClick("Button-Click_ThreePartyLogin", "ThreePartyLogin", "4",
                        trackerMap);
                break;
            }
            case "gotoSmsLogin": {
                gotoMobileLogin();
                HavanaTracker.trackClick("Button-Click_PhoneNumberLogin", "PhoneNumberLogin", "1",
                        trackerMap);
                break;
            }
            case "closePage": {
                GuidePageCloser.close(this);
                break;
            }
            // Unknown actions are only logged at verbose level, and no tracking is sent.
            default:
                Log.v("havana", "err event >> " + event.action);
                break;
        }
    }

    /**
     * Created in onCreate, so bindViews and showLoginOptions must not run before onCreate or the
     * presenter is null.
     */
    private MagexPresenter presenter;

    private String pageId;

    /**
     * Kept so onDestroy unregisters from the same instance and so the static getEventBus can hand
     * it out.
     */
    private EleEventBus eventBus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = EleEventBus.getInstance();
        eventBus.register(this);
        presenter = new MagexPresenter(this);
        // The handler is static on SNSAuth, so it applies beyond this fragment until onDestroy
        // sets it to null.
        SNSAuth.setLoginFailHandler(new LoginFailHandler() {

            @Override
            public boolean loginFailHandler(RpcResponse<LoginReturnData> response) {
                // 账号冻结时交给页面弹窗处理
                if (LoginResponseChecker.hasCode(response, 13033)) {
                    // Only this code returns true; the alert data built from the response is
                    // posted as a MagexDataEvent on the same bus.
                    eventBus.post(new MagexDataEvent("showFreezeAlert", FreezeAlertData
                            .from(response)));
                    return true;
                } else {
                    // A null response is logged and reported with the fixed text "SNSAuthFailed",
                    // so the failure is still recorded.
                    String msg = response == null ? "SNSAuthFailed" : response.message;
                    HavanaTracker.log("ElemeAccountSSOLogin", 6, msg);
                    HavanaTracker.commitFail("ElemeAccountSSOLogin", msg, "");
                }
                return false;
            }
        });
        // Generated once per fragment instance and returned unchanged by getUTPageId.
        pageId = UTTrackerUtil.generatePageId();
    }

    @Override
    public void initViews(View root) {
        bindViews(root);
        // Binding comes first so the presenter has its view before render is called.
        showLoginOptions();
    }

    public void bindViews(View root) {
        presenter.bindView(root);
    }

    public void showLoginOptions() {
        JSONObject jsonObject = new JSONObject();
        // Both install checks run on every render, so a re-render after a configuration change
        // reflects the current state.
        jsonObject.put("isQQInstalled", PackageInstallChecker.isInstalled(BaseApplication.get(), "com.tencent.mobileqq"));
        jsonObject.put("isWinxinInstalled", PackageInstallChecker.isInstalled(BaseApplication.get(), "com.tencent.mm"));

        // The same guide key is passed as both of the first two arguments.
        presenter.render(getGuideKey(), getGuideKey(), jsonObject);
    }

    public String getGuideKey() {
        return "tsfm_login_guide";
    }

    public static EleEventBus getEventBus(MagexGuideFragment fragment) {
        return fragment.eventBus;
    }

    @Override
    public int getLayoutContent() {
        return 2131494457;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it, the bus would keep delivering
        // events to a destroyed fragment.
        eventBus.unregister(this);
        SNSAuth.setLoginFailHandler(null);
    }

    public void gotoMobileLogin() {
        FragmentActivity activity = getActivity();
        // Only works when the host is a UserLoginActivity; otherwise the SMS action does nothing
        // except send its click tracking.
        if (activity instanceof UserLoginActivity) {
            UserLoginActivity userLoginActivity = (UserLoginActivity) activity;
            Intent intentForMobileLogin = new Intent();
            // The extra is set to true on a new Intent that carries no other data.
            intentForMobileLogin.putExtra("forceNormalMode", true);
            userLoginActivity.gotoMobileLoginFragment(intentForMobileLogin);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Renders the guide again after the configuration change with freshly computed install
        // flags.
        showLoginOptions();
    }

    /**
     * 将授权结果分发给各第三方登录平台
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to all four platforms whatever the requestCode is. The Taobao login
        // started from onEvent is not among them.
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_WEIBO, requestCode, resultCode, data);
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_WEIXIN, requestCode, resultCode, data);
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_ALIPAY3, requestCode, resultCode, data);
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_QQ, requestCode, resultCode, data);
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
    }

    @Override
    public String getUTPageId() {
        return pageId;
    }

    @Override
    public String getPageName() {
        return "Page_loginidex";
    }

    @Override
    public String getSpmb() {
        return "13444954";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to tracking each time the fragment resumes, using the page id, name and
        // spmb returned below.
        UTTrackerUtil.pageAppear(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UTTrackerUtil.pageAppear(this);
    }
}
