/* Stand-in for the sign-in SDK: holds what the app tells it about itself. */
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

public class DataProviderFactory {
    private static volatile IDataProvider sDataProvider;
    private static final OrangeConfig ORANGE_CONFIG = new OrangeConfig();

    public static void setDataProvider(IDataProvider provider) {
        sDataProvider = provider;
    }

    /** The app's provider; null until the app sets one at sign-in set-up. */
    public static IDataProvider getDataProvider() {
        return sDataProvider;
    }

    /** The provider's context, else the running application. */
    public static Context getApplicationContext() {
        IDataProvider p = sDataProvider;
        if (p != null && p.getContext() != null) {
            return p.getContext().getApplicationContext();
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static OrangeConfig getOrangeConfig() {
        return ORANGE_CONFIG;
    }
}
