/* Stand-in for the sign-in SDK: set-up and the registry of its services. The sign-in services are not
 * rebuilt: UccService fails as without a network, SessionService knows no session; other services are the ones the app
 * registers. */
package com.ali.user.open.core;

import android.content.Context;

import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.config.AuthOption;
import com.ali.user.open.core.config.ConfigManager;
import com.ali.user.open.core.config.Environment;
import com.ali.user.open.oauth.OauthService;
import com.ali.user.open.service.SessionService;
import com.ali.user.open.session.Session;
import com.ali.user.open.ucc.DefaultUccService;
import com.ali.user.open.ucc.UccService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AliMemberSDK {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
    private static volatile Context sContext;
    private static volatile String sSite;
    private static volatile AuthOption sAuthOption = AuthOption.NORMAL;
    private static volatile boolean sDebug;

    static {
        SERVICES.put(UccService.class, new DefaultUccService());
        // No other app of the maker is reached from here, so none can authorise.
        SERVICES.put(OauthService.class, new OauthService() {
            @Override
            public boolean isAppAuthSurpport(Context context, String site) {
                return false;
            }
        });
        // No one signs in here, so no site has a session.
        SERVICES.put(SessionService.class, new SessionService() {
            @Override
            public Session getSession(String site) {
                return null;
            }

            @Override
            public boolean isSessionValid() {
                return false;
            }
        });
    }

    public static void init(Context context, String site, InitResultCallback callback) {
        sContext = context == null ? null : context.getApplicationContext();
        sSite = site;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    public static String getSite() {
        return sSite;
    }

    public static <T> void registerService(Class<T> type, T service) {
        if (type != null && service != null) {
            SERVICES.put(type, service);
        }
    }

    /** The registered service of that type, or null when none is. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        return type == null ? null : (T) SERVICES.get(type);
    }

    public static void setEnvironment(Environment environment) {
        ConfigManager.getInstance().setEnvironment(environment);
    }

    public static void setAuthOption(AuthOption option) {
        if (option != null) {
            sAuthOption = option;
        }
    }

    public static AuthOption getAuthOption() {
        return sAuthOption;
    }

    public static void turnOnDebug() {
        sDebug = true;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
