package com.taobao.taopai.business.bizrouter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.taobao.taopai.business.bizrouter.grap.TPControllerGraph;
import com.taobao.taopai.business.bizrouter.linkList.TPControllerList;
import com.taobao.taopai.business.util.OrangeUtil;

/**
 * The one router of the running flow. The first page asks for it; scenes that the new-workflow
 * switch admits get the graph router, others the linked-list one. It lives until relase.
 */
public class TPControllerInstance {
    private static volatile ITPControllerAdapter sInstance;

    /** The router of the flow; context must be the flow's page when none exists yet. */
    public static synchronized ITPControllerAdapter getInstance(Context context) {
        if (sInstance == null) {
            Activity activity = (Activity) context;
            Uri data = activity.getIntent() != null ? activity.getIntent().getData() : null;
            String scene = data != null && data.isHierarchical() ? data.getQueryParameter("bizscene") : null;
            sInstance = OrangeUtil.useNewWorkflow(scene, activity.getApplicationContext())
                    ? new TPControllerGraph(activity) : new TPControllerList(activity);
        }
        return sInstance;
    }

    public static boolean isDestroyed() {
        ITPControllerAdapter instance = sInstance;
        return instance == null || instance.isDestroyed();
    }

    /** Forgets the router, so that the next flow starts a new one. */
    public static synchronized void relase() {
        sInstance = null;
    }
}
