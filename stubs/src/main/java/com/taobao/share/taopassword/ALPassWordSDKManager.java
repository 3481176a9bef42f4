// Stand-in for the share-code SDK (com.taobao.share.taopassword.ALPassWordSDKManager). Codes are made by its
// server, which is not here: each request fails as with no network.
package com.taobao.share.taopassword;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.share.taopassword.busniess.callback.ALCreateCallBack;
import com.taobao.share.taopassword.busniess.callback.ALRecognizeCallBack;
import com.taobao.share.taopassword.busniess.model.ALCreatePassWordModel;
import com.taobao.share.taopassword.busniess.model.ALRecognizePassWordModel;

/** Makes share codes and reads them. */
public class ALPassWordSDKManager {
    private static final ALPassWordSDKManager INSTANCE = new ALPassWordSDKManager();

    public static ALPassWordSDKManager getInstance() {
        return INSTANCE;
    }

    /**
     * The context and model are ignored, unlike in the SDK, which sends the model's content to its
     * server; a null callback returns at once.
     */
    public void createPassWord(Context context, ALCreatePassWordModel model, final ALCreateCallBack callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFail("ANDROID_SYS_NETWORK_ERROR", "network unavailable");
            }
        });
    }

    public void recognizePassWord(Context context, ALRecognizePassWordModel model, final ALRecognizeCallBack callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFail("ANDROID_SYS_NETWORK_ERROR", "network unavailable");
            }
        });
    }
}
