/*
 * Base for callback-style mtop calls. execute stores the parameters, keeps the caller's listener
 * only through a WeakReference, builds an MtopRequest via setupMtopRequest, wraps it in a
 * RemoteBusiness with this object as listener, then calls the subclass hooks setupRemoteBusiness
 * and sendRequest in that order. Failure callbacks clear isRequesting and notify the setListener
 * listener in preference to the weak one. Every concrete method runs the $ipChange dispatch
 * instead of its body when AndroidInstantRuntime.support is true for its key.
 */
package com.taobao.taopai.business.request.base;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

@Deprecated
public abstract class AbsMtopRequestClient<T1, T2> implements IRemoteBaseListener {
    private static transient IpChange $ipChange;
    /**
     * Strong reference set through setListener; when non-null it receives failures instead of the
     * listener passed to execute.
     */
    private MtopRequestListener<T2> listener;
    protected RemoteBusiness mRemoteBusiness;
    /**
     * Weak, so a listener held by nothing else can be garbage collected and its failure callbacks
     * are then skipped.
     */
    protected WeakReference<MtopRequestListener<T2>> mRequestListenerRef;
    protected T1 mRequestParams;
    /**
     * True from just before sendRequest until a failure callback or cancel; the base onSuccess
     * does not clear it.
     */
    protected boolean isRequesting = false;

    static {
        ReportUtil.addClassCallTime(-904979787);
        ReportUtil.addClassCallTime(-525336021);
    }

    protected abstract String getApiName();

    protected abstract String getApiVersion();

    /**
     * Called last in execute, after isRequesting is set, to start the call.
     */
    protected abstract void sendRequest(RemoteBusiness remoteBusiness);

    /**
     * Called once this object is registered as listener and before sendRequest.
     */
    protected abstract void setupRemoteBusiness(RemoteBusiness remoteBusiness);

    public void execute(T1 requestParams, MtopRequestListener<T2> mtopRequestListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174810")) {
            ipChange.ipc$dispatch("174810", new Object[]{this, requestParams, mtopRequestListener});
            return;
        }
        // Assigned before setupMtopRequest, which reads it to build the request body.
        this.mRequestParams = requestParams;
        this.mRequestListenerRef = new WeakReference<>(mtopRequestListener);
        MtopRequest mtopRequest = new MtopRequest();
        setupMtopRequest(mtopRequest);
        this.mRemoteBusiness = RemoteBusiness.build(mtopRequest);
        this.mRemoteBusiness.registeListener(this);
        setupRemoteBusiness(this.mRemoteBusiness);
        // Set before sendRequest, so a failure callback delivered during that call leaves it false
        // rather than being overwritten afterwards.
        this.isRequesting = true;
        sendRequest(this.mRemoteBusiness);
    }

    public boolean isRequesting() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "174826") ? ((Boolean) ipChange.ipc$dispatch("174826", new Object[]{this})).booleanValue() : this.isRequesting;
    }

    /**
     * No-op when execute was never called; otherwise cancels the RemoteBusiness and clears
     * isRequesting without notifying any listener.
     */
    public void cancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174802")) {
            ipChange.ipc$dispatch("174802", new Object[]{this});
        } else if (this.mRemoteBusiness != null) {
            this.mRemoteBusiness.cancelRequest();
            this.isRequesting = false;
        }
    }

    protected void setupMtopRequest(MtopRequest mtopRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174857")) {
            ipChange.ipc$dispatch("174857", new Object[]{this, mtopRequest});
            return;
        }
        // Parameters implementing MtopRequestParams are sent as the JSON of their toMap result,
        // any other object as its own JSON; a null mRequestParams takes the else branch because
        // instanceof is false for null.
        if (this.mRequestParams instanceof MtopRequestParams) {
            mtopRequest.setData(JSON.toJSONString(((MtopRequestParams) this.mRequestParams).toMap()));
        } else {
            mtopRequest.setData(JSON.toJSONString(this.mRequestParams));
        }
        mtopRequest.setApiName(getApiName());
        mtopRequest.setVersion(getApiVersion());
    }

    /**
     * Without a subclass override every successful reply ends here and throws
     * UnsupportedOperationException, and isRequesting stays true.
     */
    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174840")) {
            ipChange.ipc$dispatch("174840", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, obj});
            return;
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Delivers to exactly one listener: the setListener one if present, else the weakly referenced
     * one if it is still alive.
     */
    @Override
    public void onError(int i, MtopResponse mtopResponse, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174831")) {
            ipChange.ipc$dispatch("174831", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
            return;
        }
        this.isRequesting = false;
        MtopRequestListener<T2> mtopRequestListener = this.listener;
        if (mtopRequestListener != null) {
            mtopRequestListener.onFailure(mtopResponse);
            return;
        }
        MtopRequestListener<T2> referencedListener = this.mRequestListenerRef.get();
        if (referencedListener != null) {
            referencedListener.onFailure(mtopResponse);
        }
    }

    /**
     * Same routing as onError, but calls onSystemFailure.
     */
    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174846")) {
            ipChange.ipc$dispatch("174846", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
            return;
        }
        this.isRequesting = false;
        MtopRequestListener<T2> mtopRequestListener = this.listener;
        if (mtopRequestListener != null) {
            mtopRequestListener.onSystemFailure(mtopResponse);
            return;
        }
        MtopRequestListener<T2> referencedListener = this.mRequestListenerRef.get();
        if (referencedListener != null) {
            referencedListener.onSystemFailure(mtopResponse);
        }
    }

    public void setListener(MtopRequestListener<T2> mtopRequestListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174853")) {
            ipChange.ipc$dispatch("174853", new Object[]{this, mtopRequestListener});
            return;
        }
        this.listener = mtopRequestListener;
    }

    /**
     * Returns only the listener set by setListener, null if none, never the one passed to execute.
     */
    @Nullable
    public MtopRequestListener<T2> getListener() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "174819") ? (MtopRequestListener) ipChange.ipc$dispatch("174819", new Object[]{this}) : this.listener;
    }
}
