/*
 * Shares one component-list request among several consumers through a lazily created singleton
 * that is itself the network listener. The first call to either start overload sends the detail or
 * the fandom request; later start calls do nothing while this instance lives. Consumers register
 * through getComponentList. Before the response arrives they are queued; after it arrives they get
 * the stored outcome at once. onSuccess and onError store the outcome, mark the request finished,
 * then replay it to the queued non-null listeners in list order. onSystemError goes through the
 * onError path.
 */
package com.taobao.taolive.room.business.componentlist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.log.AppLogger;

public class ComponentListInfo implements INetworkListener {
    /**
     * When support reports a handler for a method's key, the method hands its arguments to
     * ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static ComponentListInfo sInstance;
    private ComponentListBusiness mComponentListBusiness;
    /**
     * Set by either response callback. Once it is true, getComponentList answers a listener
     * directly instead of queuing it.
     */
    private boolean mFinish;
    /**
     * These hold the last callback's arguments so that late registrants receive the same values.
     * mNetBaseOutDo is assigned only on success.
     */
    private Object mObject;
    private NetBaseOutDo mNetBaseOutDo;
    private NetResponse mMtopResponse;
    /**
     * Listeners waiting for the response, in delivery order. Entries are removed only by cancel.
     */
    private List<INetworkListener> mRequestList = new ArrayList<>();
    /**
     * Shared by both start overloads, so only the first call of either one sends a request for
     * this instance.
     */
    private boolean mStarted;
    private boolean mSuccess;

    static {
        ReportUtil.addClassCallTime(2069256134);
        ReportUtil.addClassCallTime(-797454141);
    }

    private ComponentListInfo() {
    }

    /**
     * Creates the instance lazily under the class lock. After destory clears sInstance, the next
     * call builds a fresh instance with no stored result and mStarted false.
     */
    public static synchronized ComponentListInfo getInstance() {
        synchronized (ComponentListInfo.class) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "88126")) {
                return (ComponentListInfo) ipChange.ipc$dispatch("88126", new Object[0]);
            }
            if (sInstance == null) {
                sInstance = new ComponentListInfo();
            }
            return sInstance;
        }
    }

    public synchronized void start(String contentId, String ignored, String channel, String entryLiveSource, String liveSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88190")) {
            ipChange.ipc$dispatch("88190", new Object[]{this, contentId, ignored, channel, entryLiveSource, liveSource});
            return;
        }
        AppLogger.e("TaoLiveRoomTest", "getComponentList start:" + System.currentTimeMillis());
        // A repeat call is ignored, even one with different ids or one made through the fandom
        // overload. The business object is created once and reused.
        if (!this.mStarted) {
            if (this.mComponentListBusiness == null) {
                this.mComponentListBusiness = new ComponentListBusiness(this);
            }
            this.mComponentListBusiness.getComponentList(contentId, ignored, channel, entryLiveSource, liveSource);
            this.mStarted = true;
        }
    }

    public synchronized void start(String anchorId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88206")) {
            ipChange.ipc$dispatch("88206", new Object[]{this, anchorId});
            return;
        }
        AppLogger.e("TaoLiveRoomTest", "fandom getComponentList start:" + System.currentTimeMillis());
        // Once either overload has set mStarted, this overload also sends nothing, so a detail
        // request blocks a later fandom one and the reverse.
        if (!this.mStarted) {
            if (this.mComponentListBusiness == null) {
                this.mComponentListBusiness = new ComponentListBusiness(this);
            }
            this.mComponentListBusiness.getFandomComponentList(anchorId);
            this.mStarted = true;
        }
    }

    public synchronized void getComponentList(INetworkListener iNetworkListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88077")) {
            ipChange.ipc$dispatch("88077", new Object[]{this, iNetworkListener});
            return;
        }
        getComponentList(iNetworkListener, false);
    }

    // Delivers the cached result if the request has finished, otherwise queues the listener.
    public synchronized void getComponentList(INetworkListener iNetworkListener, boolean addFirst) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88104")) {
            ipChange.ipc$dispatch("88104", new Object[]{this, iNetworkListener, new Boolean(addFirst)});
            return;
        }
        // A null listener is dropped, so it is neither answered nor queued.
        if (iNetworkListener == null) {
            return;
        }
        // Late listeners always receive request type 0, whatever type the original callback
        // carried.
        if (this.mFinish) {
            if (this.mSuccess) {
                iNetworkListener.onSuccess(0, this.mMtopResponse, this.mNetBaseOutDo, this.mObject);
            } else {
                iNetworkListener.onError(0, this.mMtopResponse, this.mObject);
            }
        } else if (addFirst) {
            this.mRequestList.add(0, iNetworkListener);
        } else {
            this.mRequestList.add(iNetworkListener);
        }
    }

    public synchronized void cancel(INetworkListener iNetworkListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88063")) {
            ipChange.ipc$dispatch("88063", new Object[]{this, iNetworkListener});
        } else if (this.mRequestList != null) {
            // Removes the first element equal to the listener. A listener that is not queued
            // leaves the list unchanged, and cancelling after delivery has no effect on calls
            // already made.
            this.mRequestList.remove(iNetworkListener);
        }
    }

    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
    public void onSuccess(int i, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88152")) {
            ipChange.ipc$dispatch("88152", new Object[]{this, new Integer(i), netResponse, netBaseOutDo, obj});
            return;
        }
        AppLogger.e("TaoLiveRoomTest", "getComponentList end:" + System.currentTimeMillis());
        // The outcome is stored and mFinish is set before the loop runs. A listener that registers
        // from inside a callback is therefore answered directly rather than queued.
        this.mMtopResponse = netResponse;
        this.mNetBaseOutDo = netBaseOutDo;
        this.mObject = obj;
        this.mSuccess = true;
        this.mFinish = true;
        // The size is read once before the loop. Each queued listener at that moment gets the
        // callback, and null entries are skipped.
        int size = this.mRequestList.size();
        for (int index = 0; index < size; index++) {
            if (this.mRequestList.get(index) != null) {
                this.mRequestList.get(index).onSuccess(i, netResponse, netBaseOutDo, obj);
            }
        }
    }

    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
    public void onError(int i, NetResponse netResponse, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88138")) {
            ipChange.ipc$dispatch("88138", new Object[]{this, new Integer(i), netResponse, obj});
            return;
        }
        // mNetBaseOutDo is not touched here. Because mSuccess becomes false, late registrants are
        // sent to onError, which never reads it.
        this.mMtopResponse = netResponse;
        this.mObject = obj;
        this.mSuccess = false;
        this.mFinish = true;
        int size = this.mRequestList.size();
        for (int index = 0; index < size; index++) {
            if (this.mRequestList.get(index) != null) {
                this.mRequestList.get(index).onError(i, netResponse, obj);
            }
        }
    }

    @Override // com.taobao.taolive.sdk.adapter.network.INetworkListener
    public void onSystemError(int i, NetResponse netResponse, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88172")) {
            ipChange.ipc$dispatch("88172", new Object[]{this, new Integer(i), netResponse, obj});
            return;
        }
        // System errors reuse the error path, so listeners see them as onError with the same code,
        // response and context object.
        onError(i, netResponse, obj);
    }

    public synchronized void destory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88072")) {
            ipChange.ipc$dispatch("88072", new Object[]{this});
            return;
        }
        // Only the static reference is cleared. This object keeps its stored outcome and queued
        // listeners, and callers still holding it can keep using it.
        sInstance = null;
    }
}
