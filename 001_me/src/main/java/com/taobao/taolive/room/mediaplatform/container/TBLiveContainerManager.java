/*
 * Keeps one lazily created registry of the live room's containers and runs their lifecycle
 * together with the room's services. Creating the singleton fetches four named services and starts
 * TBLiveServiceManager. onDestroy destroys and clears the containers, destroys the services and
 * drops the singleton, so the next getInstance builds a fresh manager. Containers enter
 * mContainers through the addContainer overloads, which choose an H5 or external H5 implementation
 * by type. They leave through removeContainer, onDidDisappear or onDestroy, and bringToFront moves
 * an entry to the end of the list. Each method except the constructor first returns to
 * ipChange.ipc$dispatch when AndroidInstantRuntime reports its key as supported.
 */
package com.taobao.taolive.room.mediaplatform.container;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.mediaplatform.ILifeCycle;
import com.taobao.taolive.room.mediaplatform.container.external.ExternalH5Container;
import com.taobao.taolive.room.mediaplatform.container.h5.H5Container;
import com.taobao.taolive.room.mediaplatform.service.TBLiveServiceManager;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class TBLiveContainerManager implements ILifeCycle {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Type names that addContainer compares ignoring case. Only h5 and external have branches
     * there, so "weex" or any other type yields no container.
     */
    public static final String TYPE_H5 = "h5";
    public static final String TYPE_H5_EXTERNAL = "external";
    public static final String TYPE_WEEX = "weex";
    /**
     * Created by the first getInstance call and set back to null in onDestroy.
     */
    private static TBLiveContainerManager sInstance;
    /**
     * Public and null until the first addContainer call. PlatformUtils.shouldOpenOnce reads it
     * directly. Entries stay in insertion order, except that bringToFront moves one to the end.
     */
    public ArrayList<AbsContainer> mContainers;
    /**
     * Only stored and returned through its accessor pair; no other method of this class reads it.
     */
    private boolean mDynamicRenderSucceed;
    /**
     * Assigned during field initialisation, before the constructor body runs, so the constructor
     * can already fetch services from it.
     */
    private TBLiveServiceManager mServiceManager = TBLiveServiceManager.getInstance();

    static {
        ReportUtil.addClassCallTime(1438296620);
        ReportUtil.addClassCallTime(292597593);
    }

    /**
     * Fetches the data, media, UI and task-interactive services by name, discarding the results,
     * then calls onStart. This runs again each time the singleton is rebuilt after onDestroy.
     */
    private TBLiveContainerManager() {
        this.mServiceManager.getService("data_service");
        this.mServiceManager.getService("media_service");
        this.mServiceManager.getService("ui_service");
        this.mServiceManager.getService("task_interactive_service");
        this.mServiceManager.onStart();
    }

    /**
     * Lazily creates the manager. After onDestroy the next call builds a new one, whose container
     * list starts out null, and restarts the services.
     */
    public static TBLiveContainerManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92597")) {
            return (TBLiveContainerManager) ipChange.ipc$dispatch("92597", new Object[0]);
        }
        if (sInstance == null) {
            sInstance = new TBLiveContainerManager();
        }
        return sInstance;
    }

    public boolean isDynamicRenderSucceed() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "92601") ? ((Boolean) ipChange.ipc$dispatch("92601", new Object[]{this})).booleanValue() : this.mDynamicRenderSucceed;
    }

    public void setDynamicRenderSucceed(boolean succeed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92622")) {
            ipChange.ipc$dispatch("92622", new Object[]{this, Boolean.valueOf(succeed)});
            return;
        }
        this.mDynamicRenderSucceed = succeed;
    }

    /**
     * Serialises each container's mUrl field, in list order, as a fastjson array string such as
     * ["u1","u2"]. It returns null rather than "[]" when there are no containers.
     */
    public String getContainerList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92596")) {
            return (String) ipChange.ipc$dispatch("92596", new Object[]{this});
        } else if (this.mContainers == null || this.mContainers.size() <= 0) {
            return null;
        } else {
            JSONArray jSONArray = new JSONArray();
            for (int i = 0; i < this.mContainers.size(); i++) {
                jSONArray.add(this.mContainers.get(i).mUrl);
            }
            return jSONArray.toJSONString();
        }
    }

    /**
     * True only when a container that reports isLoading already has exactly this URL. Finished
     * containers are not counted, and an empty URL is never a duplicate.
     */
    private boolean checkDuplicate(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92581")) {
            return ((Boolean) ipChange.ipc$dispatch("92581", new Object[]{this, url})).booleanValue();
        } else if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            if (this.mContainers != null && this.mContainers.size() > 0) {
                Iterator<AbsContainer> it = this.mContainers.iterator();
                while (it.hasNext()) {
                    AbsContainer next = it.next();
                    if (next.isLoading() && TextUtils.equals(url, next.getUrl())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Registers a ready-built container with no type or duplicate check. A null container is
     * skipped but still returned, and adding the same instance twice lists it twice.
     */
    public AbsContainer addContainer(AbsContainer container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92540")) {
            return (AbsContainer) ipChange.ipc$dispatch("92540", new Object[]{this, container});
        }
        if (this.mContainers == null) {
            this.mContainers = new ArrayList<>();
        }
        if (container != null) {
            this.mContainers.add(container);
        }
        return container;
    }

    /**
     * A null parent returns null, and an empty type counts as h5. Both h5 and external, in any
     * case, also need the adapter to support JSBridge. Without that support, or with any other
     * type, it returns null and adds nothing.
     */
    public AbsContainer addContainer(String type, Context context, ViewGroup parent, Map<String, String> urlParams, Map<String, String> jsParams, String renderParams) {
        IpChange ipChange = $ipChange;
        // Starts true and is cleared unless the type is external and JSBridge is supported.
        boolean isExternal = true;
        if (AndroidInstantRuntime.support(ipChange, "92548")) {
            return (AbsContainer) ipChange.ipc$dispatch("92548", new Object[]{this, type, context, parent, urlParams, jsParams, renderParams});
        } else if (parent == null) {
            return null;
        } else {
            if (this.mContainers == null) {
                this.mContainers = new ArrayList<>();
            }
            if (TextUtils.isEmpty(type)) {
                type = "h5";
            }
            AbsContainer absContainer = null;
            if (!"h5".equalsIgnoreCase(type)) {
                if (!TYPE_H5_EXTERNAL.equalsIgnoreCase(type) || !TLiveAdapter.getInstance().isSupportFunction("JSBridge")) {
                    isExternal = false;
                }
                if (isExternal) {
                    absContainer = new ExternalH5Container(context, parent, urlParams, jsParams, renderParams);
                }
            } else if (TLiveAdapter.getInstance().isSupportFunction("JSBridge")) {
                absContainer = new H5Container(context, parent, urlParams, jsParams, renderParams);
            }
            if (absContainer != null) {
                this.mContainers.add(absContainer);
            }
            return absContainer;
        }
    }

    /**
     * Attaches the new container to the layout TBLiveGlobals finds for context. It returns null
     * when none is found.
     */
    public AbsContainer addContainer(String type, Context context, AbsContainer parentContainer, Map<String, String> urlParams, Map<String, String> jsParams, String renderParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92558")) {
            return (AbsContainer) ipChange.ipc$dispatch("92558", new Object[]{this, type, context, parentContainer, urlParams, jsParams, renderParams});
        }
        ViewGroup findGlobalLayout = TBLiveGlobals.findGlobalLayout(context);
        if (findGlobalLayout != null) {
            return addContainer(type, context, findGlobalLayout, urlParams, jsParams, renderParams);
        }
        return null;
    }

    /**
     * Same as the overload above: it uses the global layout for context as parent, or returns null
     * when there is none.
     */
    public AbsContainer addContainer(String type, Context context, Map<String, String> urlParams, Map<String, String> jsParams, String renderParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92570")) {
            return (AbsContainer) ipChange.ipc$dispatch("92570", new Object[]{this, type, context, urlParams, jsParams, renderParams});
        }
        ViewGroup findGlobalLayout = TBLiveGlobals.findGlobalLayout(context);
        if (findGlobalLayout != null) {
            return addContainer(type, context, findGlobalLayout, urlParams, jsParams, renderParams);
        }
        return null;
    }

    public void notifyMsgForWeex(String type, Map<String, Object> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92608")) {
            ipChange.ipc$dispatch("92608", new Object[]{this, type, data});
        } else if (this.mContainers != null && this.mContainers.size() > 0) {
            for (int i = 0; i < this.mContainers.size(); i++) {
            }
        }
    }

    /**
     * Calls fireEvent with the same type and data on each registered container in list order.
     * Before the first container is added it does nothing.
     */
    public void notifyMsg(String type, Map<String, Object> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92604")) {
            ipChange.ipc$dispatch("92604", new Object[]{this, type, data});
        } else if (this.mContainers != null && this.mContainers.size() > 0) {
            for (int i = 0; i < this.mContainers.size(); i++) {
                this.mContainers.get(i).fireEvent(type, data);
            }
        }
    }

    /**
     * Does nothing unless the container is registered. Destruction and removal happen in the
     * listener's end or noNecessary callback. If an exit animation plays, the container stays in
     * the list, and still receives notifyMsg events, until the animation ends.
     */
    public void removeContainer(AbsContainer container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92618")) {
            ipChange.ipc$dispatch("92618", new Object[]{this, container});
        } else if (this.mContainers != null && this.mContainers.contains(container)) {
            container.showExitAnimationIfNecessary(new AbsContainer.IAnimationListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-776416327);
                    ReportUtil.addClassCallTime(-1802233186);
                }

                @Override // com.taobao.taolive.room.mediaplatform.container.AbsContainer.IAnimationListener
                public void start() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "92657")) {
                        ipChange.ipc$dispatch("92657", new Object[]{this});
                    }
                }

                @Override // com.taobao.taolive.room.mediaplatform.container.AbsContainer.IAnimationListener
                public void noNecessary() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "92653")) {
                        ipChange.ipc$dispatch("92653", new Object[]{this});
                        return;
                    }
                    // Destroyed before it leaves the list, the same order end uses.
                    container.onDestroy();
                    TBLiveContainerManager.this.mContainers.remove(container);
                }

                @Override // com.taobao.taolive.room.mediaplatform.container.AbsContainer.IAnimationListener
                public void end() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "92650")) {
                        ipChange.ipc$dispatch("92650", new Object[]{this});
                        return;
                    }
                    container.onDestroy();
                    TBLiveContainerManager.this.mContainers.remove(container);
                }
            });
        }
    }

    /**
     * Ignored for null or unregistered containers. Moving the entry to the end keeps list order in
     * step with the view stacking that bringToFront applies within the parent.
     */
    public void bringToFront(AbsContainer container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92578")) {
            ipChange.ipc$dispatch("92578", new Object[]{this, container});
        } else if (container != null && this.mContainers.contains(container)) {
            this.mContainers.remove(container);
            this.mContainers.add(container);
            if (container.getView() != null) {
                container.getView().bringToFront();
            }
        }
    }

    /**
     * Matches by identity (==) and returns the first container whose getView is this exact view
     * object.
     */
    public AbsContainer findContainer(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92587")) {
            return (AbsContainer) ipChange.ipc$dispatch("92587", new Object[]{this, view});
        } else if (this.mContainers == null || view == null) {
            return null;
        } else {
            Iterator<AbsContainer> it = this.mContainers.iterator();
            while (it.hasNext()) {
                AbsContainer next = it.next();
                if (view == next.getView()) {
                    return next;
                }
            }
            return null;
        }
    }

    /**
     * Returns the earliest container in list order whose getUrl equals url. A null url returns
     * null rather than matching containers without a URL.
     */
    public AbsContainer findContainer(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92591")) {
            return (AbsContainer) ipChange.ipc$dispatch("92591", new Object[]{this, url});
        } else if (this.mContainers == null || url == null) {
            return null;
        } else {
            Iterator<AbsContainer> it = this.mContainers.iterator();
            while (it.hasNext()) {
                AbsContainer next = it.next();
                if (url.equals(next.getUrl())) {
                    return next;
                }
            }
            return null;
        }
    }

    @Override // com.taobao.taolive.room.mediaplatform.ILifeCycle
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92615")) {
            ipChange.ipc$dispatch("92615", new Object[]{this});
            return;
        }
        if (this.mContainers != null) {
            Iterator<AbsContainer> it = this.mContainers.iterator();
            while (it.hasNext()) {
                it.next().onResume();
            }
        }
        TBLiveServiceManager tBLiveServiceManager = this.mServiceManager;
        if (tBLiveServiceManager != null) {
            tBLiveServiceManager.onResume();
        }
    }

    @Override // com.taobao.taolive.room.mediaplatform.ILifeCycle
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92614")) {
            ipChange.ipc$dispatch("92614", new Object[]{this});
            return;
        }
        if (this.mContainers != null) {
            Iterator<AbsContainer> it = this.mContainers.iterator();
            while (it.hasNext()) {
                it.next().onPause();
            }
        }
        TBLiveServiceManager tBLiveServiceManager = this.mServiceManager;
        if (tBLiveServiceManager != null) {
            tBLiveServiceManager.onPause();
        }
    }

    @Override // com.taobao.taolive.room.mediaplatform.ILifeCycle
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92610")) {
            ipChange.ipc$dispatch("92610", new Object[]{this});
            return;
        }
        if (this.mContainers != null) {
            Iterator<AbsContainer> it = this.mContainers.iterator();
            while (it.hasNext()) {
                it.next().onDestroy();
            }
            this.mContainers.clear();
        }
        TBLiveServiceManager tBLiveServiceManager = this.mServiceManager;
        if (tBLiveServiceManager != null) {
            tBLiveServiceManager.onDestroy();
        }
        // Dropping the singleton makes the next getInstance rebuild the manager and start the
        // services again.
        sInstance = null;
    }

    /**
     * Destroys and removes each container whose mIsSingleInstance is false, and keeps
     * single-instance ones registered and live. Example: [A single, B, C] is visited as C, B, A
     * and ends as [A].
     */
    public void onDidDisappear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "92612")) {
            ipChange.ipc$dispatch("92612", new Object[]{this});
        } else if (this.mContainers != null) {
            // Walk backwards so removals don't shift unvisited entries
            for (int index = this.mContainers.size() - 1; index >= 0; index--) {
                AbsContainer absContainer = this.mContainers.get(index);
                if (!absContainer.mIsSingleInstance) {
                    absContainer.onDestroy();
                    this.mContainers.remove(absContainer);
                }
            }
        }
    }
}
