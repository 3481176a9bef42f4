/*
 * Shows a confirmation screen for signing a mini program in with a bound account and reports the
 * user's choice to the callback held by MYLoginDataManager. onCreate builds the views, then reads
 * the launching intent's extras: some fill the labels and avatar, the rest are kept in fields that
 * buildParams later packs into the request. Tapping login runs doMYLogin on a new thread, which
 * sends the authorization RPC and reports onComplete with the auth code or onFailed, then closes
 * the screen. The close button and the back key both go through cancelAuth, which reports
 * onCancel.
 */
package com.alipay.mobile.accountopenauth.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alipay.android.phone.inside.common.image.ImageLoader;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.mobile.accountopenauth.api.rpc.model.res.TinyAppAuthExecuteResult;
import com.alipay.mobile.accountopenauth.biz.MYLoginDataManager;
import com.alipay.mobile.accountopenauth.biz.insideplugin.service.MYLoginService;
import com.alipay.mobile.accountopenauth.common.OAuthConstant;
import com.alipay.mobile.accountopenauth.common.OAuthTraceLogger;
import com.alipay.mobile.accountopenauth.ui.Base.BaseActivity;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class MYLoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MYLoginActivity";

    private static final String AUTH_CODE = "authCode";
    private TextView mBtnTips;
    private TextView mTVBindTips;
    private TextView mTVNickName;
    private TextView mTVAppName;
    private ImageView mImgAvatar;
    private TextView mLoginBtn;
    private View mCloseView;
    /**
     * These request fields are filled only by initParam and read back by buildParams; each stays
     * null when the extras are missing or lack that key, and is then sent as null.
     */
    private String mAppId;
    private String mProductId;
    private String mContextToken;
    private String mAccessToken;
    private String mSessionType;
    private String mUid;


    /**
     * When this is non-null and support accepts a method's id, that method hands its receiver and
     * arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1721674857);
        ReportUtil.addClassCallTime(-1201612728);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158385")) {
            change.ipc$dispatch("158385", new Object[]{this, bundle});
        } else {
            super.onCreate(bundle);
            // Value 1 is SCREEN_ORIENTATION_PORTRAIT, which locks the screen upright.
            this.setRequestedOrientation(1);
            this.setContentView(R.layout.activity_my_login_auth);
            // initView must come first, because initParam calls setText on the views it looks up;
            // in the reverse order those calls would hit null fields.
            this.initView();
            this.initParam();
        }
    }

    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158296")) {
            change.ipc$dispatch("158296", new Object[]{this});
        } else {
            this.mTVBindTips = (TextView) this.findViewById(R.id.app_info);
            this.mTVNickName = (TextView) this.findViewById(R.id.nick_name);
            this.mTVAppName = (TextView) this.findViewById(R.id.app_name);
            this.mImgAvatar = (ImageView) this.findViewById(R.id.img_avatar);
            this.mLoginBtn = (TextView) this.findViewById(R.id.btn_login);
            this.mCloseView = this.findViewById(R.id.auth_close);
            this.mCloseView.setOnClickListener(this);
            this.mLoginBtn.setOnClickListener(this);
        }
    }

    private void initParam() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158290")) {
            change.ipc$dispatch("158290", new Object[]{this});
        } else {
            Bundle extras = this.getIntent().getExtras();
            // Without extras the views keep their layout text and every request field stays null,
            // yet the login button still sends the RPC.
            if (extras != null) {
                // Only the keys are logged, the values hold tokens
                LoggerFactory.f().b(TAG, "init param" + extras.keySet());
                String bindingTips = extras.getString("LOGIN_BINDING_TIPS");
                extras.getString("LOGIN_BTN_TIPS");
                String nickName = extras.getString(OAuthConstant.MY_PASS_LOGIN_NICK_NAME);
                String appName = extras.getString(OAuthConstant.OAUTH_LOGIN_APP_NAME_TIPS);
                String avatarUrl = extras.getString(OAuthConstant.MY_PASS_LOGIN_AVATAR);
                this.mTVBindTips.setText(bindingTips);
                this.mTVNickName.setText(nickName);
                this.mTVAppName.setText(appName);
                // loadImage catches its own errors, so a bad avatar URL cannot stop the token
                // fields below from being read.
                this.loadImage(avatarUrl, this.mImgAvatar);
                this.mAppId = extras.getString("appId");
                this.mProductId = extras.getString("productId");
                this.mAccessToken = extras.getString("accessToken");
                this.mContextToken = extras.getString(OAuthConstant.MY_PASS_LOGIN_CONTEXT_TOKEN);
                this.mSessionType = extras.getString(OAuthConstant.SESSION_TYPE);
                this.mUid = extras.getString("uid");
            }

        }
    }

    @Override
    public void onClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158345")) {
            change.ipc$dispatch("158345", new Object[]{this, view});
        } else {
            // Cancel is reported before finish, so the caller hears onCancel even though the
            // screen closes right away.
            if (view.getId() == R.id.auth_close) {
                this.cancelAuth();
                this.finish();
            } else if (view.getId() == R.id.btn_login) {
                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        IpChange runChange = $ipChange;
                        if (AndroidInstantRuntime.support(runChange, "158185")) {
                            runChange.ipc$dispatch("158185", new Object[]{this});
                        } else {
                            MYLoginActivity.this.doMYLogin();
                        }
                    }
                })).start();
            }

        }
    }

    final void doMYLogin() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158278")) {
            change.ipc$dispatch("158278", new Object[]{this});
        } else {
            // The context token goes as its own argument, while the other stored values travel in
            // the bundle from buildParams.
            TinyAppAuthExecuteResult result = MYLoginDataManager.getInstance().doTinyAppAuthRpc(this.mContextToken, this.buildParams(), "TINY_APP_IN_THIRD_PARTY_APP_USER_CONFIRM");
            MYLoginService.ITinyAppOauthCallBack callBack = MYLoginDataManager.getInstance().getTinyAppOauthCallBack();
            // Only an errorCode exactly equal to "SUCCESS" counts as success; a null result, a
            // null errorCode or any other code falls through to onFailed.
            if (result != null && "SUCCESS".equals(result.errorCode)) {
                Bundle bundle = new Bundle();
                // The caller receives the code under the key "authCode".
                bundle.putString("authCode", result.authCode);
                if (callBack != null) {
                    callBack.onComplete(bundle);
                }
            } else if (callBack != null) {
                callBack.onFailed();
            }

            // finish runs on every branch, including when no callback is registered, so the screen
            // closes whatever the result.
            this.finish();
        }
    }

    private void loadImage(String url, ImageView imageView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158303")) {
            change.ipc$dispatch("158303", new Object[]{this, url, imageView});
        } else {
            try {
                ImageLoader.a(imageView, url, false, new ImageLoader.ClipsInfo(), null);
            } catch (Throwable e) {
                // Any Throwable from the loader is logged as a warning and swallowed, leaving the
                // avatar view as it was.
                OAuthTraceLogger.w("MYLoginActivity", "loadImage error", e);
            }

        }
    }

    private Bundle buildParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158248")) {
            return (Bundle) change.ipc$dispatch("158248", new Object[]{this});
        } else {
            // Keys match the extras names read in initParam, so values arrive at the RPC under the
            // same keys the launcher used.
            Bundle bundle = new Bundle();
            bundle.putString("appId", this.mAppId);
            bundle.putString("productId", this.mProductId);
            bundle.putString("accessToken", this.mAccessToken);
            bundle.putString(OAuthConstant.SESSION_TYPE, this.mSessionType);
            bundle.putString("uid", this.mUid);
            return bundle;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158397")) {
            return (Boolean) change.ipc$dispatch("158397", new Object[]{this, keyCode, event});
        } else {
            // Value 4 is KEYCODE_BACK; cancel is reported first, then super handles the key as
            // usual, and its return value is passed through.
            if (keyCode == 4) {
                this.cancelAuth();
            }

            return super.onKeyDown(keyCode, event);
        }
    }

    private void cancelAuth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158271")) {
            change.ipc$dispatch("158271", new Object[]{this});
        } else {
            // With no registered callback the cancel is dropped without notice.
            MYLoginService.ITinyAppOauthCallBack callBack = MYLoginDataManager.getInstance().getTinyAppOauthCallBack();
            if (callBack != null) {
                callBack.onCancel();
            }

        }
    }
}
