package me.ele.account.oauth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;

import javax.inject.Inject;

import me.ele.ActivityRouter;
import me.ele.ApiCallback;
import me.ele.ApiError2;
import me.ele.Callback2;
import me.ele.CollectionUtils;
import me.ele.ExtraKey;
import me.ele.LocationChangedEvent;
import me.ele.router.Params;
import me.ele.ResultCallback;
import me.ele.Route;
import me.ele.StringUtils2;
import me.ele.UserService;
import me.ele.account.R;
import me.ele.account.biz.AccountService2;
import me.ele.account.biz.model.OauthApp;
import me.ele.account.biz.model.ResultCode;
import me.ele.account.utils.SignatureUtils;
import me.ele.base.image.ImageLoader;
import me.ele.base.ui.BaseActionBarActivity;

@Route("eleme://third_part_oauth")
@Params({":S{clientId}+", ":S{packageName}+"})
public class OauthActivity extends BaseActionBarActivity {

    private static final int REQUEST_LOGIN = 1;

    private static final String ERROR_CLIENT_ID_NEEDED = "client_id_needed";
    private static final String ERROR_CLIENT_ID_ILLEGAL = "client_id_illegal";
    private static final String ERROR_AUTH_FAIL = "auth_fail";

    @Nullable
    @BindView(R.id.btn_done)
    protected RoundedImageView appIcon;

    @Nullable
    @BindView(R.id.tab_viewpager)
    protected TextView appName;

    @Nullable
    @BindView(R.id.component_view)
    protected TextView authDeclare;

    @Inject
    @ExtraKey("clientId")
    @Nullable
    protected String clientId;

    @Inject
    @ExtraKey("packageName")
    @Nullable
    protected String packageName;

    @Inject
    protected AccountService2 accountService;

    @Inject
    protected UserService session;

    @BindView(R.id.btn_undo)
    protected View content;

    // Static, so the cache outlives one instance of this screen; each successful authorize
    // replaces it, and matches also rejects it once it has expired.
    private static OauthApp oauthApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth);
        setTitle(R.string.eleme_auth);

        if (StringUtils2.isBlank(clientId)) {
            finishWithError(ERROR_CLIENT_ID_NEEDED);
        } else {
            // The signature of the requested package is part of the cache key, together with
            // clientId and packageName.
            final String signature = SignatureUtils.getSignature(this, packageName);
            if (oauthApp != null && oauthApp.matches(clientId, packageName, signature)) {
                proceedAuthorize();
            } else {
                Callback2 callback = new ApiCallback<OauthApp>() {
                    @Override
                    protected void onSuccess(OauthApp app) {
                        // The request's identity is stored on the app so that a later matches call
                        // with the same clientId, packageName and signature can reuse it.
                        app.setClientId(clientId);
                        app.setPackageName(packageName);
                        app.setSignature(signature);
                        oauthApp = app;
                        proceedAuthorize();
                    }

                    @Override
                    protected void onFailure(ApiError2 error2) {
                        finishWithError(ERROR_CLIENT_ID_ILLEGAL);
                    }
                }.bind(this).showLoading(false);
                accountService.authorize(clientId, packageName, signature, callback);
            }
        }
    }

    // Errors come back with RESULT_OK, not RESULT_CANCELED, so callers must look for the "error"
    // extra to tell a failure from success.
    private void finishWithError(String errorMsg) {
        Intent intent = new Intent();
        intent.putExtra("error", errorMsg);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void proceedAuthorize() {
        // A logged-out user is sent to login under REQUEST_LOGIN, and onActivityResult handles the
        // return.
        if (session.isLoggedOut()) {
            ActivityRouter.open(this, "eleme://login").requestCode(REQUEST_LOGIN).start();
        } else {
            showContent();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result, such as a cancelled login, cancels this screen too; an OK result leaves
        // the screen as it is and does not call showContent.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    public void onEvent(LocationChangedEvent event) {
        showContent();
    }

    // The content is made visible even when oauthApp is null; the icon, the name and the
    // declaration text, which formats auth_declare with the session user's name, are filled only
    // when an app is cached.
    protected void showContent() {
        content.setVisibility(View.VISIBLE);

        if (oauthApp != null) {
            ImageLoader.instance().load(oauthApp.getAppIcon()).into(appIcon);
            appName.setText(oauthApp.getName());
            authDeclare.setText(getString(R.string.auth_declare, session.getUserName()));
        }
    }

    @OnClick(R.id.btn_auth)
    public void onAuthClick() {
        // Nothing happens unless the scope list is non-empty and its first entry is non-null; only
        // that first scope's code is sent.
        if (oauthApp != null && !CollectionUtils.isEmpty(oauthApp.getScope()) &&
                oauthApp.getScope().get(0) != null) {
            String scope = oauthApp.getScope().get(0).getCode();
            Callback2 callback = new ResultCallback<ResultCode>() {
                @Override
                protected void onSuccess(ResultCode resultCode) {
                    // On success the server's code goes back in the "auth_code" extra with
                    // RESULT_OK.
                    Intent result = new Intent();
                    result.putExtra("auth_code", resultCode.getCode());
                    setResult(RESULT_OK, result);
                    finish();
                }

                @Override
                protected void onFailure(ApiError2 error2) {
                    finishWithError(ERROR_AUTH_FAIL);
                }
            }.bind(this).showLoading(false);
            accountService.queryApp(scope, oauthApp.getValidateToken(), callback);
        }
    }
}
