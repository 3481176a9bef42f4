/*
 * Hands out a shared instance that returns the Vivo push client's registration id as the token for
 * the application context.
 */
package me.ele.android.widget.brand;

import com.vivo.push.PushClient;

import me.ele.base.BaseApplication;

public class VivoTokenProvider implements TokenProvider {

    public static VivoTokenProvider instance = new VivoTokenProvider();

    @Override
    public String getToken() {
        return PushClient.getInstance(BaseApplication.get()).getRegId();
    }
}
