/*
 * Asks the ShareEpwdApi singleton to create a share password from a new model with no fields set;
 * neither callback handler acts on the outcome.
 */
package me.ele.marketing.share;

import com.taobao.share.taopassword.busniess.callback.ALCreateCallBack;
import com.taobao.share.taopassword.busniess.model.ALCreatePassWordModel;

import me.ele.share.codeword.ShareEpwdApi;

public class PasswordShare {
    public void createPassword() {
        ALCreatePassWordModel param = new ALCreatePassWordModel();
        // The anonymous callback holds a reference to this PasswordShare until the API calls it.
        ShareEpwdApi.instance().createPassWord(param, new ALCreateCallBack() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFail(String errorCode, String errorMessage) {

            }
        });
    }
}
