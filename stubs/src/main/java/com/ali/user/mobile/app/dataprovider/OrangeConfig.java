/* Stand-in for the sign-in SDK: its remote switches. No remote config can be had here, so each switch
 * is what the app set, else off. */
package com.ali.user.mobile.app.dataprovider;

public class OrangeConfig {
    private volatile boolean recommendLogin;

    public void setSupportRecommendLogin(boolean value) {
        recommendLogin = value;
    }

    public boolean supportRecommendLogin() {
        return recommendLogin;
    }
}
