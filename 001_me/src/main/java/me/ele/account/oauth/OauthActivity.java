/*
 * Lets another app obtain an authorization code for the signed-in user. onCreate requires a client
 * id and computes the SHA-1 signature of the given package. It reuses the static cachedAuthInfo
 * when that still matches, and otherwise fetches fresh info from AuthService and caches it.
 * loginThenAuthorize opens the login screen when needed, or shows the app's icon, name and
 * declaration. The auth button calls authorize, which requests a code for the first scope with the
 * cached token and returns it as the "auth_code" extra. Failures finish with an "error" extra.
 */
package me.ele.account.oauth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.makeramen.roundedimageview.RoundedImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;

import me.ele.R;
import me.ele.account.biz.AuthService;
import me.ele.account.biz.model.AuthCodeResult;
import me.ele.account.biz.model.AuthInfo;
import me.ele.account.utils.SignatureUtils;
import me.ele.android.network.NetworkRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.image.ImageLoader;
import me.ele.base.network.NetworkCallback;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.inject.annotation.NamedKey;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.router.navigation.NavigationBuilder;
import me.ele.performance.core.AppMethodBeat;
import me.ele.service.account.AccountService;
import me.ele.service.account.event.AccountChangeEvent;

@RouterAlias("eleme://third_part_oauth")
@Route({":S{clientId}+", ":S{packageName}+"})
public class OauthActivity extends BaseActionBarActivity {
    private static transient IpChange $ipChange;
    // Same value as the literal request code 1 passed in loginThenAuthorize; onActivityResult does
    // not compare against it.
    private static final int REQUEST_LOGIN = 1;
    private static final String CLIENT_ID_NEEDED_ERROR = "client_id_needed";
    private static final String CLIENT_ID_ILLEGAL_ERROR = "client_id_illegal";
    private static final String AUTH_FAIL_ERROR = "auth_fail";
    // Reused while client id, package name and signature still match.
    private static AuthInfo cachedAuthInfo;
    @Inject
    protected AccountService accountService;
    @Inject
    @NamedKey("clientId")
    @Nullable
    protected String clientId;
    @Nullable
    protected RoundedImageView appIconView;
    @Nullable
    protected TextView appNameView;
    @Nullable
    protected TextView authDeclareView;
    @Inject
    protected AuthService authService;
    // Hidden until showAppInfo makes it visible.
    protected View contentView;
    @Inject
    @NamedKey("packageName")
    @Nullable
    protected String packageName;

    static {
        AppMethodBeat.i(35257);
        ReportUtil.addClassCallTime(1368697828);
        AppMethodBeat.o(35257);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(35247);
        IpChange ipChange = $ipChange;
        // As in every method here, a registered replacement for this id takes over the call and
        // the rest of the body is skipped.
        if (AndroidInstantRuntime.support(ipChange, "25542")) {
            ipChange.ipc$dispatch("25542", new Object[]{this, savedInstanceState});
            AppMethodBeat.o(35247);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth);
        initViews();
        setTitle(R.string.eleme_auth);
        // The check runs after the layout is set, so a blank or null client id finishes with
        // "client_id_needed" before any signature or network work.
        if (StringUtils2.isBlank(this.clientId)) {
            finishWithError(CLIENT_ID_NEEDED_ERROR);
            AppMethodBeat.o(35247);
            return;
        }
        // Final because the fetch callback below captures it and stores it on the fetched
        // AuthInfo.
        final String signature = SignatureUtils.getSignatureSha1(this, this.packageName);
        // A cache hit skips the network entirely. Any change of client id, package or signature
        // since the last fetch forces a new fetchAuthInfo.
        if (cachedAuthInfo == null || !cachedAuthInfo.matches(this.clientId, this.packageName, signature)) {
            NetworkCallback<AuthInfo> callback = new NetworkCallback() {
                private static transient IpChange $ipChange;

                static {
                    AppMethodBeat.i(35240);
                    ReportUtil.addClassCallTime(1058621297);
                    AppMethodBeat.o(35240);
                }

                @Override
                public void onSuccess(NetworkRequest request, int i, Object obj) {
                    AppMethodBeat.i(35239);
                    handleAuthInfo(request, i, (AuthInfo) obj);
                    AppMethodBeat.o(35239);
                }

                public void handleAuthInfo(NetworkRequest request, int i, AuthInfo authInfo) {
                    AppMethodBeat.i(35237);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "25573")) {
                        ipChange.ipc$dispatch("25573", new Object[]{this, request, Integer.valueOf(i), authInfo});
                        AppMethodBeat.o(35237);
                        return;
                    }
                    // The response is stamped with the same three values onCreate passes to
                    // matches, so a later launch with identical inputs reuses it instead of
                    // fetching again.
                    authInfo.setClientId(OauthActivity.this.clientId);
                    authInfo.setPackageName(OauthActivity.this.packageName);
                    authInfo.setSignature(signature);
                    OauthActivity.cachedAuthInfo = authInfo;
                    OauthActivity.this.loginThenAuthorize();
                    AppMethodBeat.o(35237);
                }

                @Override
                public void onFailure(GatewayException error) {
                    AppMethodBeat.i(35238);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "25568")) {
                        ipChange.ipc$dispatch("25568", new Object[]{this, error});
                        AppMethodBeat.o(35238);
                        return;
                    }
                    // Any gateway failure while fetching app info, whatever its cause, is reported
                    // to the caller as an illegal client id.
                    OauthActivity.this.finishWithError(OauthActivity.CLIENT_ID_ILLEGAL_ERROR);
                    AppMethodBeat.o(35238);
                }
            };
            callback.bind(this);
            this.authService.fetchAuthInfo(this.clientId, this.packageName, signature, callback);
            AppMethodBeat.o(35247);
            return;
        }
        loginThenAuthorize();
        AppMethodBeat.o(35247);
    }

    private void initViews() {
        AppMethodBeat.i(35248);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25523")) {
            ipChange.ipc$dispatch("25523", new Object[]{this});
            AppMethodBeat.o(35248);
            return;
        }
        this.appIconView = (RoundedImageView) findViewById(R.id.img_app_icon);
        this.appNameView = (TextView) findViewById(R.id.txt_app_name);
        this.authDeclareView = (TextView) findViewById(R.id.txt_auth_declare);
        this.contentView = findViewById(R.id.oauth_content);
        // The button is wired even before app info is loaded; authorize returns without doing
        // anything until cachedAuthInfo holds at least one non-null scope.
        findViewById(R.id.btn_auth).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(35242);
                ReportUtil.addClassCallTime(1058621298);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(35242);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(35241);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25556")) {
                    ipChange.ipc$dispatch("25556", new Object[]{this, v});
                    AppMethodBeat.o(35241);
                    return;
                }
                OauthActivity.this.authorize();
                AppMethodBeat.o(35241);
            }
        });
        AppMethodBeat.o(35248);
    }

    // Shared exit for the three error codes: "client_id_needed", "client_id_illegal" and
    // "auth_fail".
    private void finishWithError(String error) {
        AppMethodBeat.i(35249);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25551")) {
            ipChange.ipc$dispatch("25551", new Object[]{this, error});
            AppMethodBeat.o(35249);
            return;
        }
        Intent data = new Intent();
        data.putExtra("error", error);
        // -1 is RESULT_OK, so errors arrive with the same result code as success. Callers must
        // tell them apart by the "error" versus "auth_code" extra.
        setResult(-1, data);
        finish();
        AppMethodBeat.o(35249);
    }

    // Entered either from onCreate on a cache hit or from the fetch callback once cachedAuthInfo
    // is set, so showAppInfo here normally finds info to display.
    private void loginThenAuthorize() {
        AppMethodBeat.i(35250);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25532")) {
            ipChange.ipc$dispatch("25532", new Object[]{this});
            AppMethodBeat.o(35250);
        } else if (this.accountService.needsLogin()) {
            // The login result comes back in onActivityResult, which only handles the non-OK case.
            // After a successful login the content is filled in through onEvent.
            NavigationBuilder.create(this, "eleme://login").requestCode(1).start();
            AppMethodBeat.o(35250);
        } else {
            showAppInfo();
            AppMethodBeat.o(35250);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(35251);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25528")) {
            ipChange.ipc$dispatch("25528", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            AppMethodBeat.o(35251);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK (-1), from any request code, ends this screen with
        // RESULT_CANCELED (0) and no extras. A successful result leaves the screen open.
        if (resultCode != -1) {
            setResult(0);
            finish();
        }
        AppMethodBeat.o(35251);
    }

    // Called with account change events; it refreshes the displayed info, so the declaration text
    // picks up the current user name.
    public void onEvent(AccountChangeEvent accountEvent) {
        AppMethodBeat.i(35252);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25549")) {
            ipChange.ipc$dispatch("25549", new Object[]{this, accountEvent});
            AppMethodBeat.o(35252);
            return;
        }
        showAppInfo();
        AppMethodBeat.o(35252);
    }

    protected void showAppInfo() {
        AppMethodBeat.i(35253);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25550")) {
            ipChange.ipc$dispatch("25550", new Object[]{this});
            AppMethodBeat.o(35253);
            return;
        }
        // 0 is View.VISIBLE. The content becomes visible even when no app info is cached, leaving
        // the icon and texts unfilled.
        this.contentView.setVisibility(0);
        if (cachedAuthInfo == null) {
            AppMethodBeat.o(35253);
            return;
        }
        ImageLoader.load(cachedAuthInfo.getIconUrl()).into(this.appIconView);
        this.appNameView.setText(cachedAuthInfo.getAppName());
        // The declaration string is formatted with the current user name from AccountService.
        this.authDeclareView.setText(getString(R.string.auth_declare, new Object[]{this.accountService.getUserName()}));
        AppMethodBeat.o(35253);
    }

    public void authorize() {
        AppMethodBeat.i(35254);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25537")) {
            ipChange.ipc$dispatch("25537", new Object[]{this});
            AppMethodBeat.o(35254);
        } else if (cachedAuthInfo == null || CollectionUtils.isEmpty(cachedAuthInfo.getScopes()) || cachedAuthInfo.getScopes().get(0) == null) {
            AppMethodBeat.o(35254);
        } else {
            // Only the first scope is sent. For scopes [A, B], the code is requested with A's
            // number alone, together with the cached token.
            String number = ((AuthInfo.Scope) cachedAuthInfo.getScopes().get(0)).getNumber();
            NetworkCallback<AuthCodeResult> callback = new NetworkCallback() {
                private static transient IpChange $ipChange;

                static {
                    AppMethodBeat.i(35246);
                    ReportUtil.addClassCallTime(1058621299);
                    AppMethodBeat.o(35246);
                }

                @Override
                public void onSuccess(NetworkRequest request, int i, Object obj) {
                    AppMethodBeat.i(35245);
                    handleAuthCodeResult(request, i, (AuthCodeResult) obj);
                    AppMethodBeat.o(35245);
                }

                public void handleAuthCodeResult(NetworkRequest request, int i, AuthCodeResult authCodeResult) {
                    AppMethodBeat.i(35243);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "25505")) {
                        ipChange.ipc$dispatch("25505", new Object[]{this, request, Integer.valueOf(i), authCodeResult});
                        AppMethodBeat.o(35243);
                        return;
                    }
                    Intent intent = new Intent();
                    // The code travels back with RESULT_OK, which is the same result code
                    // finishWithError uses.
                    intent.putExtra("auth_code", authCodeResult.getAuthCode());
                    OauthActivity.this.setResult(-1, intent);
                    OauthActivity.this.finish();
                    AppMethodBeat.o(35243);
                }

                @Override
                public void onFailure(GatewayException error) {
                    AppMethodBeat.i(35244);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "25502")) {
                        ipChange.ipc$dispatch("25502", new Object[]{this, error});
                        AppMethodBeat.o(35244);
                        return;
                    }
                    // Any gateway failure here ends the screen with "auth_fail"; the cached info
                    // stays in place for the next launch.
                    OauthActivity.this.finishWithError(OauthActivity.AUTH_FAIL_ERROR);
                    AppMethodBeat.o(35244);
                }
            };
            callback.bind(this);
            this.authService.requestAuthCode(number, cachedAuthInfo.getToken(), callback);
            AppMethodBeat.o(35254);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        AppMethodBeat.at(this, z);
    }
}
