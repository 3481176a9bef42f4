/*
 * Builds an empty password model and asks the shared ShareEpwdApi instance to create a password
 * from it, passing a callback whose failure and success handlers do nothing.
 */
package me.ele.marketing.share;

import com.taobao.share.taopassword.busniess.callback.ALCreateCallBack;
import com.taobao.share.taopassword.busniess.model.ALCreatePassWordModel;

import me.ele.share.codeword.ShareEpwdApi;

public class CodewordShare {

    public void shareCodeword() {
        ALCreatePassWordModel passWord = new ALCreatePassWordModel();
        ShareEpwdApi.instance().createPassWord(passWord, new ALCreateCallBack() {
            @Override
            public void onFail(String errorCode, String errorMsg) {
            }

            @Override
            public void onSuccess(Object model) {
            }
        });

    }
}
