/*
 * Bridges tracker callbacks into UEF, and each override runs the superclass behaviour before
 * forwarding. Page create, resume, ready, pause and destroy become UEFPage create, appear, ready,
 * disappear and destroy. UTEvent begin, update and end go straight to UEFObserverMgr. Event
 * dispatch is queued as a Runnable on UEFEventQueue rather than handled inline, and a session
 * timeout emits a sessionUpdate event.
 */
package com.ralrolia.android.uef.observer;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.listener.LTrackerListener;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.base.page.UEFPage;
import com.ralrolia.android.uef.base.utdispatch.UTDispatcher;
import com.ut.mini.UTEvent;

import java.util.HashMap;
import java.util.Map;

public class UEFLTrackerListener extends LTrackerListener {

    @Override
    public void onPageCreate(Object page) {
        super.onPageCreate(page);
        UEFPage.inst.pageCreate(page);
    }

    @Override
    public void onPageResume(Object page) {
        super.onPageResume(page);
        // Resume, not create, is what reports the page as appearing.
        UEFPage.inst.pageAppear(page);
    }

    @Override
    public void onPageReady(Object page) {
        super.onPageReady(page);
        UEFPage.inst.pageReady(page);
    }

    @Override
    public void onPagePause(Object page) {
        super.onPagePause(page);
        // Pause, not destroy, is what reports the page as disappearing.
        UEFPage.inst.pageDisappear(page);
    }

    @Override
    public void onPageDestroy(Object page) {
        super.onPageDestroy(page);
        UEFPage.inst.pageDestroy(page);
    }

    @Override
    public void onEventDispatch(final String aPageName, final String aEventID, final String aArg1, final String aArg2, final String aArg3, final Map<String, String> aPluginLogMap) {
        super.onEventDispatch(aPageName, aEventID, aArg1, aArg2, aArg3, aPluginLogMap);
        // The parameters are final so the Runnable can capture them; the map reference is captured
        // without copying, so caller changes made before the task runs are seen by it.
        UEFEventQueue.get().add(new Runnable() {
            @Override
            public void run() {
                UTDispatcher.inst.onEventDispatch(aPageName, aEventID, aArg1, aArg2, aArg3, aPluginLogMap);
            }
        });
    }

    @Override
    public void onSessionTimeout() {
        super.onSessionTimeout();
        Map<String, String> map = new HashMap<>();
        // The session id is read from LTracker when the timeout fires and sent with a null event
        // value.
        map.put("_uef_session_id", LTracker.getSessionId());
        map.put("_uef_id", "900363");
        UEF.sendEvent("sessionUpdate", null, map);
    }

    @Override
    public void beginEvent(UTEvent event) {
        super.beginEvent(event);
        UEFObserverMgr.inst.beginEvent(event);
    }

    @Override
    public void updateEvent(UTEvent event) {
        super.updateEvent(event);
        UEFObserverMgr.inst.updateEvent(event);
    }

    @Override
    public void endEvent(UTEvent event) {
        super.endEvent(event);
        UEFObserverMgr.inst.endEvent(event);
    }

    @Override
    public String listenerName() {
        // Name this listener reports to the tracker.
        return "uef";
    }

}
