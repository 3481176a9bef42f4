/* Stand-in for the sign-in SDK's password sign-in presenter: it keeps the account and password the page entered, and never signs in. */
package com.ali.user.mobile.login.presenter;

import android.content.Context;

import com.ali.user.mobile.login.ui.UserLoginView;
import com.ali.user.mobile.model.LoginParam;

public class UserLoginPresenter extends BaseLoginPresenter {

    private String password;

    public UserLoginPresenter(UserLoginView viewer, LoginParam loginParam) {
        super(viewer, loginParam);
    }

    public void buildLoginParam(String account, String password) {
        param().loginAccount = account;
        this.password = password;
    }

    /** The page that the account service names for the scene (a password reset) can't be fetched. */
    public void fetchUrlAndToWebView(Context context, String account, String scene, String extra) {
        fail(unavailable());
    }
}
