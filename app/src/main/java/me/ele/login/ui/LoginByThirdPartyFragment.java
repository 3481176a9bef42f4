/*
 * Shows five third-party login buttons. Each click records analytics, stores the chosen platform
 * in currentPlatform, and passes control to that platform's injected handler, with this fragment
 * as the callback. The handler reports back through the callback methods. showLoading and
 * hideLoading drive a dialog that is created once the view exists. Success and failure are logged
 * against the stored platform, and a need-to-bind-mobile result opens a binding page that carries
 * the credentials. The host must forward activity results through dispatchActivityResult, and
 * currentPlatform is kept across recreation through the saved instance state.
 */
package me.ele.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.HashMap;

import javax.inject.Inject;

import me.ele.base.ui.BaseFragment;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.UrlRouter;
import me.ele.login.R;
import me.ele.login.biz.model.LoginResult;
import me.ele.login.thirdparty.AlipayLoginHandler;
import me.ele.login.thirdparty.QqLoginHandler;
import me.ele.login.thirdparty.TaobaoLoginHandler;
import me.ele.login.thirdparty.ThirdPartyLoginCallback;
import me.ele.login.thirdparty.WechatLoginHandler;
import me.ele.login.thirdparty.WeiboLoginHandler;
import me.ele.naivetoast.NaiveToast;

public class LoginByThirdPartyFragment extends BaseFragment implements ThirdPartyLoginCallback {

    /**
     * Used both as the analytics parameter name and as the map key that carries the chosen
     * platform.
     */
    public static final String platformKey = "platform";
    /**
     * Bundle key under which currentPlatform is saved and restored.
     */
    public static final String currentPlatformKey = "current_platform";

    /**
     * These values are what analytics records as the platform, both on click and on success.
     */
    public static final String weiboPlatform = "weibo";
    public static final String wechatPlatform = "wechat";
    public static final String qqPlatform = "qq";
    public static final String taobaoPlatform = "taobao";
    public static final String alipayPlatform = "alipay";

    @Inject
    public WechatLoginHandler wechatHandler;
    @Inject
    public QqLoginHandler qqHandler;
    @Inject
    public WeiboLoginHandler weiboHandler;
    @Inject
    public TaobaoLoginHandler taobaoHandler;
    @Inject
    public AlipayLoginHandler alipayHandler;


    @BindView(R.id.weibo_login)
    public View weiboView;
    @BindView(R.id.weixin_login)
    public View weixinView;
    @BindView(R.id.qq_login)
    public View qqView;
    @BindView(R.id.taobao_login)
    public View taobaoView;
    @BindView(R.id.alipay_login)
    public View alipayView;


    /**
     * Created in onFragmentViewCreated, so showLoading or hideLoading called before the view
     * exists would hit null.
     */
    public LoadingDialog loadingDialog;
    /**
     * Set by each click handler and read by the success callback. It stays null if no button was
     * clicked and no saved state restored it, and the success events then carry a null platform.
     */
    public String currentPlatform;


    /**
     * Precondition: the fragment must have been given arguments, because getArguments() is
     * dereferenced directly. A missing "source" entry yields null, which onLoginSuccess skips.
     */
    private String getSource() {
        return getArguments().getString("source");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login_by_third_party);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the platform so that callbacks arriving after the fragment is recreated still know
        // which platform was used.
        outState.putString(currentPlatformKey, currentPlatform);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores only when there is saved state. A fresh start leaves currentPlatform null until
        // a button is clicked.
        if (savedInstanceState != null) {
            currentPlatform = savedInstanceState.getString(currentPlatformKey);
        }
    }

    @Override
    public void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // The dialog is bound to the host activity, so it is rebuilt each time the view is
        // created.
        loadingDialog = new LoadingDialog(getActivity());
        weiboView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtils.onEvent(getActivity(), 292, platformKey, weiboPlatform);
                trackThirdPartyLogin(v, weiboPlatform);
                // Set before login() is called so that any callback, even one made during login()
                // itself, sees this platform.
                currentPlatform = weiboPlatform;
                weiboHandler.login(getActivity(), LoginByThirdPartyFragment.this);
            }
        });
        weixinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtils.onEvent(getActivity(), 292, platformKey, wechatPlatform);
                trackThirdPartyLogin(v, wechatPlatform);
                currentPlatform = wechatPlatform;
                // Unlike the other handlers, this one receives only the callback and no activity.
                wechatHandler.login(LoginByThirdPartyFragment.this);
            }
        });
        qqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtils.onEvent(getActivity(), 292, platformKey, qqPlatform);
                trackThirdPartyLogin(v, qqPlatform);
                currentPlatform = qqPlatform;
                qqHandler.login(getActivity(), LoginByThirdPartyFragment.this);
            }
        });
        taobaoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtils.trackEvent(getActivity(), 292, platformKey, taobaoPlatform);
                trackThirdPartyLogin(v, taobaoPlatform);
                currentPlatform = taobaoPlatform;
                taobaoHandler.login(getActivity(), LoginByThirdPartyFragment.this);
            }
        });
        alipayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtils.trackEvent(getActivity(), 292, platformKey, alipayPlatform);
                trackThirdPartyLogin(v, alipayPlatform);
                currentPlatform = alipayPlatform;
                alipayHandler.login(getActivity(), LoginByThirdPartyFragment.this);
            }
        });
    }

    /**
     * Sends one click event with the platform as its parameter and fixed spm c and d parts. The
     * view argument is not read.
     */
    private void trackThirdPartyLogin(View view, final String platform) {
        HashMap<String, String> map = new HashMap<>();
        map.put(platformKey, platform);
        SpmTracker.trackClickWithParams("ThreePartyLogin", map, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "ThreePartyLogin";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    // Only the Weibo, QQ and Taobao handlers receive activity results.
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (weiboHandler != null) {
            weiboHandler.onActivityResult(requestCode, resultCode, data);
        }
        if (qqHandler != null) {
            qqHandler.onActivityResult(requestCode, resultCode, data);
        }
        if (taobaoHandler != null) {
            taobaoHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onLoginSuccess(LoginResult data) {
        // Success goes to three sinks: TrackUtils with the platform, SpmTracker with the platform
        // and a built spm string, and AppMonitor.
        TrackUtils.trackFragmentEvent(this, 106092, platformKey, currentPlatform);
        HashMap<String, String> map = new HashMap<>();
        map.put(platformKey, currentPlatform);
        // The spm string is built here and stored in the map, because trackEvent takes only a name
        // and a map, not a provider.
        map.put("spm", SpmTracker.buildSpm(new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "ThreePartyLoginSuccess";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        }));
        SpmTracker.trackEvent("ThreePartyLoginSuccess", map);
        String source = getSource();
        // The source event is sent only when a non-empty source was passed in the arguments.
        if (StringUtils.isNotEmpty(source)) {
            TrackUtils.trackFragmentEvent(this, 103599, "source", source);
        }
        // Success counterpart of the commitFail in onLoginFailed, under the same module and
        // monitor point names.
        AppMonitor.Alarm.commitSuccess("Account", "Login", "login_by_sns");
    }

    @Override
    public void onLoginFailed(int platform, String message) {
        // When the message is empty, the failure is neither reported to AppMonitor nor shown to
        // the user.
        if (!StringUtils.isEmpty(message)) {
            // The numeric platform is turned into a string and used as the error code.
            AppMonitor.Alarm.commitFail("Account", "Login", "login_by_sns", Integer.toString(platform), message);
            NaiveToast.makeText(getContext(), message, 3500).show();
        }
    }

    /**
     * No preparation step is needed, so this callback does nothing.
     */
    @Override
    public void onLoginPrepare() {
    }

    @Override
    public void showLoading() {
        loadingDialog.showMessageRes(R.string.lg_login_loading);
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onNeedBindMobile(int snsType, String authcode, String snsUid, String accessToken) {
        // Opens the bind-mobile page. It carries the credentials the handler produced, plus a flag
        // that marks the request as coming from third-party login.
        UrlRouter.create(getActivity(), "eleme://bind_mobile")
                .putExtra("from_3rd_part_login", true)
                .putExtra("sns_type", snsType)
                .putExtra("authcode", authcode)
                .putExtra("sns_uid", snsUid)
                .putExtra("access_token", accessToken)
                .open();
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }
}
