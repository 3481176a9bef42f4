/*
 * Gives UTTrackerListener subclasses a base where every callback has an empty body, so a subclass
 * overrides only the event, page, session or track hooks it needs and must supply listenerName.
 * Each method first asks AndroidInstantRuntime.support whether $ipChange handles its key. If it
 * does, the method passes its receiver and arguments to ipc$dispatch and returns. Otherwise it
 * falls through to its own body, which does nothing, or for trackerListenerName returns an empty
 * string.
 */
package com.ralrolia.android.ltracker.listener;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTEvent;
import com.ut.mini.UTTracker;
import com.ut.mini.module.trackerlistener.UTTrackerListener;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * @Desc Tracker Listener
 **/
public abstract class LTrackerListener extends UTTrackerListener {
    private static transient IpChange $ipChange;

    /**
     * 开始发送事件
     */
    @Override
    public void beginEvent(UTEvent event) {
        // The base callbacks ignore their arguments and change no state, so an override may skip
        // calling super, and calling it costs only the dispatch check.
        if (AndroidInstantRuntime.support($ipChange, "94322")) {
            $ipChange.ipc$dispatch("94322", new Object[]{this,event});
            return;
        }
    }

    /**
     * 事件结束发送
     */
    @Override
    public void endEvent(UTEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "94327")) {
            $ipChange.ipc$dispatch("94327", new Object[]{this,event});
            return;
        }
    }

    /**
     * 事件发送时回调
     */
    public void onEventDispatch(String category, String action, String label, String pageName, String spm, Map<String, String> args) {
        // Nothing is returned and the argument map is left untouched, so an override sees the
        // values exactly as the caller passed them, nulls included.
        if (AndroidInstantRuntime.support($ipChange, "94333")) {
            $ipChange.ipc$dispatch("94333", new Object[]{this,category,action,label,pageName,spm,args});
            return;
        }
    }

    /**
     * @hide
     */
    public void onUTPageAppear(UTTracker utTracker, WeakReference<Object> context, String pageName, boolean isLegal) {
        // The context arrives as a WeakReference, so an override should call get() and handle null
        // for a page object that has already been collected.
        if (AndroidInstantRuntime.support($ipChange, "94397")) {
            $ipChange.ipc$dispatch("94397", new Object[]{this,utTracker,context,pageName,isLegal});
            return;
        }
    }

    public void onUTPageDisappear(UTTracker utTracker, WeakReference<Object> context) {
        if (AndroidInstantRuntime.support($ipChange, "94405")) {
            $ipChange.ipc$dispatch("94405", new Object[]{this,utTracker,context});
            return;
        }
    }

    //============ UT extension methods =============//

    public void onPageCreate(Object pageObject) {
        // The page object arrives as an untyped Object, so an override has to check its type
        // before casting.
        if (AndroidInstantRuntime.support($ipChange, "94338")) {
            $ipChange.ipc$dispatch("94338", new Object[]{this,pageObject});
            return;
        }
    }

    public void onPageReady(Object pageObject) {
        if (AndroidInstantRuntime.support($ipChange, "94368")) {
            $ipChange.ipc$dispatch("94368", new Object[]{this,pageObject});
            return;
        }
    }


    public void onPageResume(Object pageObject) {
        if (AndroidInstantRuntime.support($ipChange, "94373")) {
            $ipChange.ipc$dispatch("94373", new Object[]{this,pageObject});
            return;
        }
    }

    public void onPagePause(Object pageObject) {
        if (AndroidInstantRuntime.support($ipChange, "94361")) {
            $ipChange.ipc$dispatch("94361", new Object[]{this,pageObject});
            return;
        }
    }

    public void onPageDestroy(Object pageObject) {
        if (AndroidInstantRuntime.support($ipChange, "94357")) {
            $ipChange.ipc$dispatch("94357", new Object[]{this,pageObject});
            return;
        }
    }

    /**
     * Takes no arguments; an override must read any session state it needs from elsewhere.
     */
    public void onSessionTimeout() {
        if (AndroidInstantRuntime.support($ipChange, "94378")) {
            $ipChange.ipc$dispatch("94378", new Object[]{this});
            return;
        }
    }

    /**
     * The base ignores type, name and param, including a null param, so each override decides how
     * to handle missing values.
     */
    public void onTrack(String type, String name, Map<String, String> param) {
        if (AndroidInstantRuntime.support($ipChange, "94386")) {
            $ipChange.ipc$dispatch("94386", new Object[]{this,type,name,param});
            return;
        }
    }

    /**
     * The base leaves the UTEvent unchanged; any update to the event has to come from an override.
     */
    @Override
    public void updateEvent(UTEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "94418")) {
            $ipChange.ipc$dispatch("94418", new Object[]{this,event});
            return;
        }
    }


    @Override
    public void updateEventPageName(UTEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "94424")) {
            $ipChange.ipc$dispatch("94424", new Object[]{this,event});
            return;
        }
    }

    /**
     * Each subclass must name itself here; the trackerListenerName override below does not call
     * this method, so a subclass that wants its name reported through trackerListenerName has to
     * override that method too.
     */
    public abstract String listenerName();

    @Override
    public String trackerListenerName() {
        if (AndroidInstantRuntime.support($ipChange, "94410")) {
            return (String) $ipChange.ipc$dispatch("94410", new Object[]{this});
        }
        return "";
    }
}
