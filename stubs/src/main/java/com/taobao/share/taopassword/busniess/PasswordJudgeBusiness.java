// Stand-in for the share-code SDK's judge request (com.taobao.share.taopassword.busniess.PasswordJudgeBusiness).
// The server that judges is not here: each request fails as with no network.
package com.taobao.share.taopassword.busniess;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.share.taopassword.busniess.mtop.listener.PasswordJudgeListener;

/** Asks the share server whether a text is a share code. */
public class PasswordJudgeBusiness {
    private static final PasswordJudgeBusiness INSTANCE = new PasswordJudgeBusiness();

    public static PasswordJudgeBusiness getInstance() {
        return INSTANCE;
    }

    public void judgePassword(Context context, String content, final PasswordJudgeListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onJudgeFailed("ANDROID_SYS_NETWORK_ERROR", "network unavailable");
            }
        });
    }
}
