/*
 * Builds an empty password-creation model and submits it through ShareEpwdApi, with a callback
 * whose success and failure handlers both do nothing, so the outcome is discarded.
 */
package me.ele.marketing.share;

import com.taobao.share.taopassword.busniess.callback.ALCreateCallBack;
import com.taobao.share.taopassword.busniess.model.ALCreatePassWordModel;

import me.ele.share.codeword.ShareEpwdApi;

public class PasswordShareCreator {
    public void createPassword( ){
        ALCreatePassWordModel me = new ALCreatePassWordModel();
        ShareEpwdApi.instance().createPassWord(me, new ALCreateCallBack() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFail(String code, String message) {

            }
        });
    }
}
