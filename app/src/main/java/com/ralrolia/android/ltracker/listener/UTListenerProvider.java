/*
 * Bridges UT tracking callbacks into the LTracker listener manager through two static singletons,
 * a UTTrackerListener and a UTPlugin, which getUTTrackerListener and getUTPlugin hand out. Most
 * callbacks do a little work on the calling thread, then post a Runnable through
 * LTListenerHandler.get() so that LTrackerListenerMgr.instance gets the data when that task runs.
 * The work done first is filtering a log map, cloning a UTEvent, wrapping a page in a
 * WeakReference or pausing a page. sessionTimeout and pageDisAppearEnd run entirely on the
 * caller's thread. Every method and every posted task first asks AndroidInstantRuntime.support
 * whether its $ipChange hook handles the given id; if so, it passes its arguments to ipc$dispatch
 * instead of running its own body.
 */
package com.ralrolia.android.ltracker.listener;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.analytics.utils.Logger;
import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.UTMonitor.H5PageHelper;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.session.SessionUpdate;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.ltracker.utils.ReflectUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTEvent;
import com.ut.mini.UTTracker;
import com.ut.mini.module.plugin.UTPlugin;
import com.ut.mini.module.trackerlistener.UTTrackerListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * Holds no instance state; callers reach the two callback objects only through the static getters.
 */
public class UTListenerProvider {
    /**
     * Hook checked by the static methods of this class; while AndroidInstantRuntime.support
     * reports it for a method's id, that method's own body is bypassed.
     */
    private static transient IpChange $ipChange;

    /**
     * Single listener shared by every caller of getUTTrackerListener; most callbacks enqueue work,
     * so LTrackerListenerMgr sees each callback only when its posted task runs, not during the UT
     * call.
     */
    private static final UTTrackerListener utTrackerListener = new UTTrackerListener() {
        // Each anonymous class keeps its own hook field, checked against its own ids.
        private static transient IpChange $ipChange;

        @Override
        public void send(final UTTracker utTracker, final Map<String, String> map) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "94796")) {
                // A null map is ignored and nothing is posted.
                if (null != map) {
                    // The map returned by copyLogMap and the eventId read from it are both taken
                    // here on the calling thread, before the task is posted.
                    final Map<String, String> copyLogMap = LTrackerUtils.copyLogMap(map);
                    final String eventId = copyLogMap.get("EVENTID");
                    // Only event ids 2001, 2101 and 2201 are forwarded, and 2201 is dropped only
                    // when _ltracker_auto_exp_log_ equals "1" and the map also has an expdata key.
                    // A 2201 map with the flag "1" but no expdata still passes, as does one with
                    // expdata and the flag "0".
                    if ("2001".equals(eventId) || "2101".equals(eventId) || ("2201".equals(eventId) && (!"1".equals(copyLogMap.get("_ltracker_auto_exp_log_")) || !copyLogMap.containsKey("expdata")))) {
                        LTListenerHandler.get().post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "94580")) {
                                    ipChange.ipc$dispatch("94580", new Object[]{this});
                                    return;
                                }
                                // The spm comes from the spm key, except for 2001, where spm-cnt
                                // replaces it even if that key is absent and the value is null.
                                String spm = (String) copyLogMap.get("spm");
                                if ("2001".equals(eventId)) {
                                    spm = (String) copyLogMap.get("spm-cnt");
                                }
                                LTrackerListenerMgr.instance.onTrack(eventId, spm, copyLogMap);
                            }
                        });
                    }
                }
            } else {
                // Hooked path: the original arguments go to ipc$dispatch and nothing is posted.
                ipChange.ipc$dispatch("94796", new Object[]{this, utTracker, map});
            }
        }

        @Override
        public void addExposureViewToCommit(final String block, final String viewId, final String spm, final String scm, final Map<String, String> map) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "94739")) {
                // Exposure views are always posted; there is no event-id filter on this path.
                LTListenerHandler.get().post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "94676")) {
                            ipChange.ipc$dispatch("94676", new Object[]{this});
                            return;
                        }
                        // Unlike send, copyLogMap is called inside the task, so the map is read
                        // when the task runs rather than at call time.
                        Map<String, String> copyLogMap = LTrackerUtils.copyLogMap(map);
                        // The explicit spm, scm and block arguments overwrite any entries of the
                        // same name, and block is stored under the ARG1 field name.
                        copyLogMap.put("spm", spm);
                        copyLogMap.put("scm", scm);
                        copyLogMap.put(LogField.ARG1.name(), block);
                        // Marks the record as coming from this exposure path; it is then reported
                        // as event 2201 under the given spm.
                        copyLogMap.put("_ltracker_aop_autoexp", "1");
                        LTrackerListenerMgr.instance.onTrack("2201", spm, copyLogMap);
                    }
                });
            } else {
                ipChange.ipc$dispatch("94739", new Object[]{this, block, viewId, spm, scm, map});
            }
        }

        @Override
        public void pageAppear(final UTTracker utTracker, final Object page, final String aCustomPageName, final boolean aIsDonotSkipFlag) {
            final WeakReference weakReference;
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "94760")) {
                // Only a WeakReference reaches the task, so a queued task does not keep the page
                // reachable; LTrackerListenerMgr receives the reference and may find it cleared.
                weakReference = new WeakReference(page);
                LTListenerHandler.get().post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "94621")) {
                            ipChange.ipc$dispatch("94621", new Object[]{this});
                        } else {
                            LTrackerListenerMgr.instance.onUTPageAppear(utTracker, weakReference, aCustomPageName, aIsDonotSkipFlag);
                        }
                    }
                });
            } else {
                ipChange.ipc$dispatch("94760", new Object[]{this, utTracker, page, aCustomPageName, Boolean.valueOf(aIsDonotSkipFlag)});
            }
        }

        @Override
        public void pageDisAppearEnd(UTTracker utTracker, Object page, Map<String, String> map) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "94789")) {
                // Runs synchronously: the superclass behaviour first, then H5PageHelper, but only
                // for a page that TrackerHelper reports as the front page.
                super.pageDisAppearEnd(utTracker, page, map);
                if (TrackerHelper.instance.isFrontPage(page)) {
                    H5PageHelper.onPageDisAppearEnd(page, map);
                }
            } else {
                ipChange.ipc$dispatch("94789", new Object[]{this, utTracker, page, map});
            }
        }

        @Override
        public void pageDisAppear(final UTTracker utTracker, final Object page) {
            final WeakReference pageWeakRef;
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "94777")) {
                // The page is paused on the calling thread before the disappear notice is queued,
                // so the pause always comes before onUTPageDisappear for that call.
                LTracker.onPagePause(page, (String) null, false);
                // As in pageAppear, only a weak reference to the page is captured by the queued
                // task.
                pageWeakRef = new WeakReference(page);
                LTListenerHandler.get().post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "94308")) {
                            ipChange.ipc$dispatch("94308", new Object[]{this});
                        } else {
                            LTrackerListenerMgr.instance.onUTPageDisappear(utTracker, pageWeakRef);
                        }
                    }
                });
            } else {
                ipChange.ipc$dispatch("94777", new Object[]{this, utTracker, page});
            }
        }

        @Override
        public void viewBecomeVisible(final String pageName, final String block, final String viewId) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "94856")) {
                // Visibility is forwarded unchanged; only the three strings are captured by the
                // task.
                LTListenerHandler.get().post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "94696")) {
                            ipChange.ipc$dispatch("94696", new Object[]{this});
                            return;
                        }
                        LTrackerListenerMgr.instance.onBlockVisible(pageName, block, viewId);
                    }
                });
            } else {
                ipChange.ipc$dispatch("94856", new Object[]{this, pageName, block, viewId});
            }
        }

        @Override
        public void sessionTimeout() {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "94802")) {
                // Handled inline, not posted, so SessionUpdate has processed the timeout before
                // this callback returns.
                SessionUpdate.instance.onSessionTimeout();
            } else {
                ipChange.ipc$dispatch("94802", new Object[]{this});
            }
        }

        @Override
        public void beginEvent(UTEvent event) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "94748")) {
                // The original event is logged before it is cloned.
                LTrackerUtils.printUTEvent("beginEvent", event);
                // The clone's fields are read now, on the calling thread. If cloning fails the
                // result is null and the event is not forwarded at all.
                final UTEvent copyEvent = UTListenerProvider.cloneUTEvent(event);
                if (copyEvent != null) {
                    LTListenerHandler.get().post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "94718")) {
                                ipChange.ipc$dispatch("94718", new Object[]{this});
                                return;
                            }
                            LTrackerListenerMgr.instance.beginEvent(copyEvent);
                        }
                    });
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("94748", new Object[]{this, event});
        }

        @Override
        public void updateEvent(UTEvent event) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "94832")) {
                // Same sequence as beginEvent: log, clone on the calling thread, and post only a
                // non-null clone.
                LTrackerUtils.printUTEvent("updateEvent", event);
                final UTEvent copyEvent = UTListenerProvider.cloneUTEvent(event);
                if (copyEvent != null) {
                    LTListenerHandler.get().post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "94934")) {
                                ipChange.ipc$dispatch("94934", new Object[]{this});
                                return;
                            }
                            LTrackerListenerMgr.instance.updateEvent(copyEvent);
                        }
                    });
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("94832", new Object[]{this, event});
        }

        @Override
        public void updateEventPageName(UTEvent event) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "94842")) {
                // Page-name updates follow the same log, clone and post sequence; a failed clone
                // drops the update.
                LTrackerUtils.printUTEvent("updateEventPageName", event);
                final UTEvent copyEvent = UTListenerProvider.cloneUTEvent(event);
                if (copyEvent != null) {
                    LTListenerHandler.get().post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "94662")) {
                                ipChange.ipc$dispatch("94662", new Object[]{this});
                                return;
                            }
                            LTrackerListenerMgr.instance.updateEventPageName(copyEvent);
                        }
                    });
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("94842", new Object[]{this, event});
        }

        @Override
        public void endEvent(UTEvent event) {
            IpChange ipChange = $ipChange;
            if (!AndroidInstantRuntime.support(ipChange, "94756")) {
                // Ending an event also goes through a clone, so a failed clone means
                // LTrackerListenerMgr never sees the end.
                LTrackerUtils.printUTEvent("endEvent", event);
                final UTEvent copyEvent = UTListenerProvider.cloneUTEvent(event);
                if (copyEvent != null) {
                    LTListenerHandler.get().post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "94597")) {
                                ipChange.ipc$dispatch("94597", new Object[]{this});
                                return;
                            }
                            LTrackerListenerMgr.instance.endEvent(copyEvent);
                        }
                    });
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("94756", new Object[]{this, event});
        }

        @Override
        public String trackerListenerName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "94819")) {
                return (String) ipChange.ipc$dispatch("94819", new Object[]{this});
            }
            // Fixed name this listener reports to UT, returned as written.
            return "LBehavor";
        }
    };
    /**
     * Single plugin instance returned by getUTPlugin.
     */
    private static final UTPlugin utPlugin = new UTPlugin() {
        private static transient IpChange $ipChange;

        @Override
        public int[] getAttentionEventIds() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "94554")) {
                return (int[]) ipChange.ipc$dispatch("94554", new Object[]{this});
            } else {
                // The ids UT routes to onEventDispatch are fetched from UTMonitorSwitcher on each
                // call.
                return UTMonitorSwitcher.getValidateEventIdList();
            }
        }

        @Override
        public Map<String, String> onEventDispatch(final String aPageName, final int aEventID, final String aArg1, final String aArg2, final String aArg3, final Map<String, String> map) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "94565")) {
                return (Map) ipChange.ipc$dispatch("94565", new Object[]{this, aPageName, Integer.valueOf(aEventID), aArg1, aArg2, aArg3, map});
            } else {
                // The map is captured as passed, with no copyLogMap call, so the task sees
                // whatever it holds when it runs.
                LTListenerHandler.get().post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "94884")) {
                            ipChange.ipc$dispatch("94884", new Object[]{this});
                            return;
                        }
                        // The integer id is turned into a string for the manager; 19999 becomes
                        // "19999".
                        LTrackerListenerMgr.instance.onEventDispatch(aPageName, "" + aEventID, aArg1, aArg2, aArg3, map);
                        int i = aEventID;
                        // Ids 19999, 19997 and 19995 are also reported through onTrack with an
                        // empty spm, after onEventDispatch in the same task.
                        if (19999 == i || 19997 == i || 19995 == i) {
                            LTrackerListenerMgr.instance.onTrack(String.valueOf(aEventID), "", map);
                        }
                    }
                });
                // UT gets the superclass result at once; the posted task cannot change the
                // returned map.
                return super.onEventDispatch(aPageName, aEventID, aArg1, aArg2, aArg3, map);
            }
        }

        @Override
        public String getPluginName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "94560")) {
                return (String) ipChange.ipc$dispatch("94560", new Object[]{this});
            }
            // Fixed plugin name reported to UT.
            return "ALSC_LTracker";
        }
    };

    /**
     * Returns the same static listener on every unhooked call.
     */
    public static UTTrackerListener getUTTrackerListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94646")) {
            return (UTTrackerListener) ipChange.ipc$dispatch("94646", new Object[0]);
        } else {
            return utTrackerListener;
        }
    }

    /**
     * Returns the same static plugin on every unhooked call.
     */
    public static UTPlugin getUTPlugin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94643")) {
            return (UTPlugin) ipChange.ipc$dispatch("94643", new Object[0]);
        } else {
            return utPlugin;
        }
    }

    /**
     * Builds a separate UTEvent from event and returns null, after logging, on any Throwable; a
     * null event is one such case, because it fails at getKey.
     */
    private static UTEvent cloneUTEvent(UTEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94638")) {
            return (UTEvent) ipChange.ipc$dispatch("94638", new Object[]{event});
        }
        try {
            // The String-key constructor is looked up by reflection and made accessible, so it can
            // be called even when it is not public.
            Constructor declaredConstructor = UTEvent.class.getDeclaredConstructor(new Class[]{String.class});
            declaredConstructor.setAccessible(true);
            UTEvent eventCopy = (UTEvent) declaredConstructor.newInstance(new Object[]{event.getKey()});
            // State with public setters is copied through them, and the properties through
            // updateProperties.
            eventCopy.setEventId(event.getEventId());
            eventCopy.setPageName(event.getPageName());
            eventCopy.setArg1(event.getArg1());
            eventCopy.setArg2(event.getArg2());
            eventCopy.setToLog(event.getToLog());
            eventCopy.setScene(event.getScene());
            eventCopy.setBizId(event.getBizId());
            eventCopy.setContext(event.getContext());
            eventCopy.setToTrigger(event.getToTrigger());
            eventCopy.updateProperties(event.getProperties());
            // Private fields without setters are copied by reflection
            ReflectUtils.setDeclaredValue(eventCopy, "mBeginTime", Long.valueOf(event.getBeginTime()));
            ReflectUtils.setDeclaredValue(eventCopy, "mH5Pv", ReflectUtils.getDeclaredValue(event, "mH5Pv"));
            // mDuration is filled from getArg3, so the clone's duration field holds the source's
            // arg3 value.
            ReflectUtils.setDeclaredValue(eventCopy, "mDuration", Long.valueOf(event.getArg3()));
            // These private fields are read from the source and written to the clone by name, so
            // each string must match a field declared on UTEvent.
            ReflectUtils.setDeclaredValue(eventCopy, "mDuringTimeBegin", ReflectUtils.getDeclaredValue(event, "mDuringTimeBegin"));
            ReflectUtils.setDeclaredValue(eventCopy, "mBeginScroll", ReflectUtils.getDeclaredValue(event, "mBeginScroll"));
            ReflectUtils.setDeclaredValue(eventCopy, "mScrollX", ReflectUtils.getDeclaredValue(event, "mScrollX"));
            ReflectUtils.setDeclaredValue(eventCopy, "mScrollY", ReflectUtils.getDeclaredValue(event, "mScrollY"));
            ReflectUtils.setDeclaredValue(eventCopy, "mScheduledFutureList", ReflectUtils.getDeclaredValue(event, "mScheduledFutureList"));
            ReflectUtils.setDeclaredValue(eventCopy, "mSceneNameList", ReflectUtils.getDeclaredValue(event, "mSceneNameList"));
            return eventCopy;
        } catch (Throwable e) {
            Logger.e("cloneUTEvent fail", e, new Object[0]);
            return null;
        }
    }
}
