/*
 * Resolves a mini-app's runtime record, App object, AppModel, app id, start and scene parameter
 * bundles and session id from a numeric start token, a Page, an App or a Bundle. Page and App
 * overloads reduce to the start token. Token lookups go through RVMain.getAppRecord for records,
 * and through the AppManager obtained from RVProxy for App objects. A missing input gives null, or
 * a token of 0. The session id lives in the start-parameter bundle under "sessionId", and
 * setSessionId never replaces a value already stored there.
 */
package com.alibaba.triver.kit.api.utils;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.io.Serializable;

public class AppManagerUtils implements Serializable {

    @Nullable
    public static RVAppRecord getAppRecord(long startToken) {
        return RVMain.getAppRecord(startToken);
    }

    @Nullable
    public static RVAppRecord getAppRecord(Page page) {
        // Both the page and its app must be present; otherwise null is returned without any record
        // lookup.
        if(page != null && page.getApp() != null) {
            return getAppRecord(page.getApp().getStartToken());
        }
        return null;
    }

    @Nullable
    public static RVAppRecord getAppRecord(App app) {
        if(app != null) {
            return getAppRecord(app.getStartToken());
        }
        return null;
    }

    /**
     * A missing page or app gives 0, so callers can treat 0 as "no token".
     */
    public static long getStartToken(Page page) {
        if(page != null && page.getApp() != null) {
            return page.getApp().getStartToken();
        }
        return 0L;
    }

    public static long getStartToken(App app) {
        if(app != null) {
            return app.getStartToken();
        }
        return 0L;
    }

    public static long getStartTokenByScene(Bundle bundle) {
        if (bundle != null) {
            // Bundle.getLong returns 0 for an absent key, so a bundle without "startToken" gives
            // the same 0 as a null bundle.
            return bundle.getLong("startToken");
        }
        return 0L;
    }

    @Nullable
    public static App findAppByToken(long token) {
        AppManager appManager = RVProxy.get(AppManager.class);
        // A null AppManager gives null; otherwise the manager's result is cast to AppNode.
        AppNode appNode = appManager != null ? (AppNode)appManager.findAppByToken(token) : null;
        return appNode;
    }

    @Nullable
    public static AppModel findAppModelByToken(long token) {
        AppModel appModel = null;
        AppManager appManager = RVProxy.get(AppManager.class);
        if (appManager != null) {
            App app = appManager.findAppByToken(token);
            if(app != null) {
                // The AppModel is read from the App's data store, keyed by class.
                appModel = app.getData(AppModel.class);
            }
        }
        return appModel;
    }

    @Nullable
    public static String findAppIdByToken(long token) {
        String appId = null;
        // The id comes from the RVAppRecord registered for the token, not from the AppManager's
        // App.
        RVAppRecord appRecord = getAppRecord(token);
        if(appRecord != null) {
            appId = appRecord.getAppId();
        }
        return appId;
    }

    public static void setSessionId(String sessionId, Bundle startParams) {
        if(startParams != null) {
            // An existing key is kept, so the first value written to a bundle sticks and later
            // calls are no-ops.
            boolean containsKey = startParams.containsKey("sessionId");
            if(containsKey) {
                return;
            }
            startParams.putString("sessionId", sessionId);
        }
    }

    public static void setSessionId(String sessionId, long token) {
        // The same first-write rule is applied to the start bundle held by the token's app record;
        // with no record, nothing is written.
        Bundle startParams = findStartParamsByToken(token);
        if(startParams != null) {
            boolean containsKey = startParams.containsKey("sessionId");
            if(containsKey) {
                return;
            }
            startParams.putString("sessionId", sessionId);
        }
    }

    @Nullable
    public static String getSessionId(Bundle startParams) {
        String sessionId = "DEFAULT_SESSION";
        // "DEFAULT_SESSION" survives only for a null bundle; a non-null bundle returns whatever
        // getString yields for the key, replacing the default.
        if(startParams != null) {
            sessionId = startParams.getString("sessionId");
        }
        return sessionId;
    }

    @Nullable
    public static String getSessionId(long token) {
        return getSessionId(findStartParamsByToken(token));
    }

    @Nullable
    public static String getSessionId(App app) {
        String sessionId = "DEFAULT_SESSION";
        if(app != null) {
            // Reads the App's own start params directly, rather than going through the token's
            // record.
            sessionId = getSessionId(app.getStartParams());
        }
        return sessionId;
    }

    @Nullable
    public static String getSessionId(Page page) {
        String sessionId = "DEFAULT_SESSION";
        if(page != null) {
            sessionId = getSessionId(page.getApp());
        }
        return sessionId;
    }

    @Nullable
    public static Bundle findStartParamsByToken(long token) {
        Bundle startParams = null;
        // No record for the token gives null.
        RVAppRecord appRecord = getAppRecord(token);
        if(appRecord != null) {
            startParams = appRecord.getStartParams();
        }
        return startParams;
    }

    @Nullable
    public static Bundle findSceneParamsByToken(long token) {
        Bundle sceneParams = null;
        // Scene params come from the same record as the start params; no record gives null.
        RVAppRecord appRecord = getAppRecord(token);
        if(appRecord != null) {
            sceneParams = appRecord.getSceneParams();
        }
        return sceneParams;
    }

}
