/*
 * Turns page lifecycle callbacks into UEF page events and forwards each stage to the page helpers.
 * pageCreate begins the page event, pageAppear, pageReady and pageDisappear update it, and
 * pageDestroy ends it, recording the spm of the top page as spm-to. Appear and disappear drive
 * PageStay's ticker and the home-page events, ready runs the configured dynamic events, and
 * destroy clears the stay state and the dynamic trigger counts.
 */
package com.ralrolia.android.uef.base.page;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.uef.UEF;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.UEFEventTracker;
import com.ralrolia.android.uef.cache.UEFCache;

public enum  UEFPage {
    inst;

    public final static String PAGE_PHASE_CREATE = "pageCreate";
    public final static String PAGE_PHASE_READY = "pageReady";
    public final static String PAGE_PHASE_APPEAR = "pageAppear";
    public final static String PAGE_PHASE_DISAPPEAR = "pageDisappear";
    public final static String PAGE_PHASE_DESTROY = "pageDestroy";
    public final static String PAGE_PHASE_STAY = "pageStay";
    public final static String PAGE_PHASE_STAYRUN = "pageStayRun";

    /**
     * Uses the current page spm both as the spm-cnt property and as the key passed to PageStay.
     */
    public void pageCreate(Object page) {
        String spmCnt = LTracker.getPageSpm(page);
        UEFEvent event = UEF.createUEFPageEvent(page, PAGE_PHASE_CREATE);
        event.updateProperty("spm-cnt", spmCnt);
        UEFEventTracker.getInstance().beginEvent(event, true);
        PageStay.get().onPageCreate(page, spmCnt);
    }

    /**
     * Starts PageStay ticking for this page after the appear event has been updated.
     */
    public void pageAppear(Object page) {
        UEFEvent event = UEF.createUEFPageEvent(page, PAGE_PHASE_APPEAR);
        UEFEventTracker.getInstance().updateEvent(event, true);
        HomePage.inst.pageAppear(page);
        PageStay.get().onPageResume(page, LTracker.getPageSpm(page));
    }

    /**
     * Dynamic events fire on ready, so the page properties they read are taken at that point.
     */
    public void pageReady(Object page) {
        UEFEvent event = UEF.createUEFPageEvent(page, PAGE_PHASE_READY);
        UEFEventTracker.getInstance().updateEvent(event, true);
        DynamicPageEvent.inst.trigger(page);
    }

    /**
     * Pauses stay ticking before writing the UEF cache locally.
     */
    public void pageDisappear(Object page) {
        UEFEvent event = UEF.createUEFPageEvent(page, PAGE_PHASE_DISAPPEAR);
        UEFEventTracker.getInstance().updateEvent(event, true);
        PageStay.get().onPagePause(page, LTracker.getPageSpm(page));
        HomePage.inst.pageDisAppear(page);
        UEFCache.instance.cacheToLocal();
    }

    /**
     * Stay state is torn down before the end event is sent.
     */
    public void pageDestroy(Object page) {
        PageStay.get().onPageDestroy(page, LTracker.getPageSpm(page));
        UEFEvent event = UEF.createUEFPageEvent(page, PAGE_PHASE_DESTROY);
        // spm-to records the spm of whatever page LTracker reports as the top page at destroy
        // time.
        event.updateProperty("spm-to", LTracker.getPageSpm(LTracker.getTopPage()));
        UEFEventTracker.getInstance().endEvent(event);
        DynamicPageEvent.inst.resetTrigger(page);
    }
}
