// Stand-in for the crowd-targeting SDK (com.taobao.augecore.AugeSdkManager). Its server is not here: a query
// finds the user in no crowd.
package com.taobao.augecore;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Tells which of the given crowds the user belongs to. */
public class AugeSdkManager {
    private static final AugeSdkManager INSTANCE = new AugeSdkManager();

    public static AugeSdkManager instance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    /** The ids among {@code crowdIds} that hold this user; none without the server. */
    public List<String> getAllCrowdIdListSyn(String bizCode, List<String> crowdIds, String token) {
        return new ArrayList<>();
    }
}
