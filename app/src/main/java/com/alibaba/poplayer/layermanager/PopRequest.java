/*
 * Describes one pop-up request: its domain, layer type, lifecycle status, the views made for it,
 * and the activity and master view it belongs to, which are held through weak references so they
 * can still be collected. Every constructor starts the request in WAITING, and the status changes
 * only through setStatus. The owner receives status changes through the PopRequestStatusCallBack
 * given at construction. Scheduling options live in PopParam, which only the longer constructors
 * or package code through setPopParam set. The behaviour flags and the view type return fixed
 * defaults here, and subclasses may override them.
 */
package com.alibaba.poplayer.layermanager;

import android.app.Activity;
import android.view.View;

import com.alibaba.poplayer.factory.LayerFactory;
import com.alibaba.poplayer.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PopRequest {

    public enum Status {WAITING, READY, ENQUEUED, REMOVED, SUSPENDED, SHOWING}

    private final int mDomian;

    private Status mStatus;

    private View mLayer;
    private View mHostView;
    /**
     * Public, so other code may replace it directly; getAttachActivityName falls back to an empty
     * string when the weak lookup gives null.
     */
    public WeakReference<Activity> attachActivity;

    public Activity getAttachActivity() {
        return Utils.getObjectFromWeak(attachActivity);
    }
    public void setAttachActivity(Activity activity) {
        attachActivity = new WeakReference<Activity>(activity);
    }

    public String getAttachActivityName() {
        // Gives the fully qualified class name of the attached activity, or an empty string when
        // the lookup yields null, so callers never receive null.
        return Utils.getObjectFromWeak(attachActivity) != null ? Utils.getObjectFromWeak(attachActivity).getClass().getName() : "";
    }

    public View getMasterView() {
        return Utils.getObjectFromWeak(mMasterViewRef);
    }

    public void setMasterView(View mMasterView) {
        this.mMasterViewRef = new WeakReference<View>(mMasterView);
    }

    /**
     * Stays null until setMasterView is called.
     */
    public WeakReference<View> mMasterViewRef;

    /**
     * Stays null when the four-argument constructor is used and setPopParam has not been called.
     */
    private PopParam mPopParam;

    /**
     * Only the nine-argument constructor or setKeyCode sets this; otherwise it is null.
     */
    private String mKeyCode;

    private final String mLayerType;

    private PopRequestStatusCallBack mStatusCallBacks;

    public int getDomian() {
        return mDomian;
    }

    public Status getStatus() {
        return mStatus;
    }

    public View getLayer() {
        return mLayer;
    }

    public View getHostView() {
        return mHostView;
    }

    public PopParam getPopParam() {
        return mPopParam;
    }

    /**
     * Package-private, so only classes in layermanager can replace the scheduling parameters.
     */
    void setPopParam(PopParam popParam) {
        this.mPopParam = popParam;
    }

    public PopRequestStatusCallBack getStatusCallBacks() {
        return mStatusCallBacks;
    }

    public String getLayerType() {
        return mLayerType;
    }

    public void setStatus(Status status) {
        this.mStatus = status;
    }

    public void setLayer(View mLayer) {
        this.mLayer = mLayer;
    }

    public void setHostView(View mHostView) {
        this.mHostView = mHostView;
    }

    public void setPopCheckResponse(Map<String, Object> checkResponse) {
        this.mPopCheckResponse = checkResponse;
    }


    public Map<String, Object> getPopCheckResponse() {
        return this.mPopCheckResponse;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    private Object extra;//扩展用
    private Map<String, Object> mPopCheckResponse;

    /**
     * This constructor leaves mPopParam and mKeyCode null.
     */
    public PopRequest(int domain, String layerType, Activity activity, PopRequestStatusCallBack statusCallBacks) {
        this.mDomian = domain;
        this.mLayerType = layerType;
        this.mStatus = Status.WAITING;
        this.mStatusCallBacks = statusCallBacks;
        setAttachActivity(activity);
    }

    public PopRequest(int domain, String layerType,  Activity activity, PopRequestStatusCallBack statusCallBacks, int priority, boolean enqueue, boolean forcePopRespectingPriority, boolean exclusive) {
        this.mDomian = domain;
        this.mLayerType = layerType;
        this.mStatus = Status.WAITING;
        this.mStatusCallBacks = statusCallBacks;
        setAttachActivity(activity);
        this.setPopParam(new PopParam(priority, enqueue, forcePopRespectingPriority, exclusive));
    }

    public PopRequest(int domain, String layerType,  Activity activity, String keyCode, PopRequestStatusCallBack statusCallBacks, int priority, boolean enqueue, boolean forcePopRespectingPriority, boolean exclusive) {
        this.mDomian = domain;
        this.mLayerType = layerType;
        this.mStatus = Status.WAITING;
        this.mStatusCallBacks = statusCallBacks;
        this.mKeyCode = keyCode;
        setAttachActivity(activity);
        this.setPopParam(new PopParam(priority, enqueue, forcePopRespectingPriority, exclusive));
    }

    /**
     * The three flags below are fixed defaults here: not full screen, not embedded, not
     * incremental.
     */
    public boolean enableFullScreen() {
        return false;
    }

    public boolean isEmbed() {
        return false;
    }

    /**
     * True only when isEmbed is true and the status is SHOWING, so with the default isEmbed this
     * is always false.
     */
    public boolean isEmbedShowing() {
        return isEmbed() && getStatus() == Status.SHOWING;
    }

    public boolean isIncremental() {
        return false;
    }

    /**
     * Asks the shared LayerFactory for its default view type on each call instead of storing it.
     */
    public String getViewType() {
        return LayerFactory.instance().getDefaultViewType();
    }

    public String getKeyCode() {
        return mKeyCode;
    }

    public void setKeyCode(String mKeyCode) {
        this.mKeyCode = mKeyCode;
    }

    /**
     * Holds the scheduling options; the no-argument constructor leaves priority at 0 and all three
     * flags false.
     */
    static class PopParam {
        public int priority;
        public boolean enqueue;
        public boolean forcePopRespectingPriority;
        public boolean exclusive;

        public PopParam() {

        }

        public PopParam(int priority, boolean enqueue, boolean forcePopRespectingPriority, boolean exclusive) {
            this.priority = priority;
            this.enqueue  = enqueue;
            this.forcePopRespectingPriority = forcePopRespectingPriority;
            this.exclusive = exclusive;
        }
    }

    /**
     * Receives status changes of a request; each method is given the request itself, so one
     * receiver can serve several requests.
     */
    public interface PopRequestStatusCallBack {
        public void onReady(PopRequest request);

        public void onSuspended(PopRequest request);

        public void onForceRemoved(PopRequest request);

        public void onRecovered(PopRequest request);
    }

    /**
     * Adds enqueue and removal notices to the base callbacks; an implementer must also supply the
     * four base methods.
     */
    public interface PopRequestStatusCallBackV1 extends PopRequestStatusCallBack{
        public void onEnqueue(PopRequest request);

        public void onRemoved(PopRequest request);
    }
}
