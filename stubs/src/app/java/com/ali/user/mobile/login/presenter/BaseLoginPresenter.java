/* Stand-in for the sign-in SDK's presenter base: it holds the page and the sign-in parameters, and never signs in (a sign-in ends as failed, as when the account service can't be reached). */
package com.ali.user.mobile.login.presenter;

import android.widget.Toast;

import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;

public class BaseLoginPresenter {

    /** The code of a request that got no answer from the account service. */
    public static final int CODE_UNAVAILABLE = -1;

    protected BaseLoginView mViewer;
    public LoginParam mLoginParam;

    public BaseLoginPresenter(BaseLoginView viewer, LoginParam loginParam) {
        this.mViewer = viewer;
        this.mLoginParam = loginParam;
    }

    public LoginParam getLoginParam() {
        return mLoginParam;
    }

    public void login() {
        login(mLoginParam);
    }

    /** The account service can't be had, so the page is told that the sign-in failed. */
    public void login(LoginParam param) {
        fail(unavailable());
    }

    protected void fail(RpcResponse response) {
        if (mViewer == null || !mViewer.isActive()) {
            return;
        }
        mViewer.dismissLoading();
        if (!mViewer.loginFailHandler(response)) {
            mViewer.toast(response.message, Toast.LENGTH_SHORT);
        }
    }

    protected static RpcResponse unavailable() {
        RpcResponse response = new RpcResponse();
        response.code = CODE_UNAVAILABLE;
        response.message = "The account service can't be reached";
        return response;
    }

    protected LoginParam param() {
        if (mLoginParam == null) {
            mLoginParam = new LoginParam();
        }
        return mLoginParam;
    }
}
