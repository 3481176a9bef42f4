// Stand-in for the live SDK's adapter API (com.taobao.taolive.sdk.adapter.login.ILoginAdapter): the host app's sign-in, handed in through TLiveAdapter.
package com.taobao.taolive.sdk.adapter.login;

import android.app.Activity;

public interface ILoginAdapter {

    interface ILoginListener {
        void onSuccess();

        void onFail();
    }

    String getUserId();

    String getNick();

    String getSid();

    String getHeadPicLink();

    boolean checkSessionValid();

    void login(Activity activity, ILoginListener listener);

    void logout(ILoginListener listener);
}
