/* Stand-in for the sign-in SDK's SMS sign-in presenter: it keeps the number and code the page entered; no code is sent and no one is signed in. */
package com.ali.user.mobile.login.presenter;

import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.login.ui.UserMobileLoginView;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;

public class UserMobileLoginPresenter extends BaseLoginPresenter {

    private String smsCode;
    private boolean voice;

    public UserMobileLoginPresenter(BaseLoginView viewer, LoginParam loginParam) {
        super(viewer, loginParam);
    }

    public void buildSMSLoginParam(String mobile, String smsCode, boolean voice) {
        param().loginAccount = mobile;
        this.smsCode = smsCode;
        this.voice = voice;
    }

    /** The code can't be sent: the page hears that sending failed. */
    public void sendSMS() {
        if (mViewer instanceof UserMobileLoginView && mViewer.isActive()) {
            mViewer.dismissLoading();
            ((UserMobileLoginView) mViewer).onSMSSendFail(unavailable());
        }
    }

    /** Signing in with the token of an earlier answer fails like any sign-in here. */
    public void tokenLogin(RpcResponse response) {
        fail(unavailable());
    }
}
