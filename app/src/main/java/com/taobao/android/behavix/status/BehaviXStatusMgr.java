/*
 * Eagerly built singleton exposing the period session id taken from SessionStatus's session
 * timestamp.
 */
package com.taobao.android.behavix.status;

public class BehaviXStatusMgr {

    private static BehaviXStatusMgr s_instance = new BehaviXStatusMgr();

    public static BehaviXStatusMgr getInstance() {
        return s_instance;
    }

    /**
     * Nothing is cached here; each call asks SessionStatus again.
     */
    public String getPeriodSessionId() {
        return SessionStatus.getSessionTimestamp();
    }
}
