/*
 * Turns one mtop API call into an RxJava Single. The constructor writes the parameters as JSON
 * into a private MtopRequest, the fluent setters adjust that request and the HTTP method, and
 * toSingle uses this object as the Single's subscribe source. Subscribing builds a RemoteBusiness
 * with this object as its listener, and its callbacks complete the stored emitter; disposing the
 * Single calls cancel. Every method except the constructor runs the $ipChange dispatch instead of
 * its body when AndroidInstantRuntime.support is true for its key.
 */
package com.taobao.taopai.business.request;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Cancellable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class RequestBuilder<A, R> implements IRemoteBaseListener, SingleOnSubscribe<Response<R>>, Cancellable {
    private static transient IpChange $ipChange;
    private RemoteBusiness business;
    /**
     * Stored in subscribe so the listener callbacks, which arrive apart from the request start,
     * can complete the Single.
     */
    private SingleEmitter<Response<R>> emitter;
    /**
     * Null unless useMethod was called; subscribe only overrides mtopProp.method when it is set.
     */
    private MethodEnum method;
    private final MtopRequest request;
    /**
     * Passed to startRequest as the reply type; onSuccess later casts the parsed object to
     * Response.
     */
    private final Class<? extends Response<R>> responseType;

    static {
        ReportUtil.addClassCallTime(10766453);
        ReportUtil.addClassCallTime(-17493558);
        ReportUtil.addClassCallTime(-525336021);
        ReportUtil.addClassCallTime(2122870431);
    }

    public RequestBuilder(A params, Class<? extends Response<R>> responseType) {
        this.request = new MtopRequest();
        this.responseType = responseType;
        // Serialized once here, so later changes to params do not reach the request; for example
        // ArContentRequestParams with id "a" becomes {"id":"a","materialVersion":1}.
        this.request.setData(JSON.toJSONString(params));
    }

    /**
     * The request is only handed to RemoteBusiness.build when the Single is subscribed, so this
     * and the other setters belong before that; each returns this for chaining.
     */
    public RequestBuilder<A, R> setTarget(String apiName, String apiVersion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175037")) {
            return (RequestBuilder) ipChange.ipc$dispatch("175037", new Object[]{this, apiName, apiVersion});
        }
        this.request.setApiName(apiName);
        this.request.setVersion(apiVersion);
        return this;
    }

    /**
     * withoutECode and withECode write the same needEcode flag, so whichever runs last wins; the
     * session pair below works the same way.
     */
    public RequestBuilder<A, R> withoutECode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175043")) {
            return (RequestBuilder) ipChange.ipc$dispatch("175043", new Object[]{this});
        }
        this.request.setNeedEcode(false);
        return this;
    }

    public RequestBuilder<A, R> withECode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175041")) {
            return (RequestBuilder) ipChange.ipc$dispatch("175041", new Object[]{this});
        }
        this.request.setNeedEcode(true);
        return this;
    }

    public RequestBuilder<A, R> withoutSession() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175044")) {
            return (RequestBuilder) ipChange.ipc$dispatch("175044", new Object[]{this});
        }
        this.request.setNeedSession(false);
        return this;
    }

    public RequestBuilder<A, R> withSession() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175042")) {
            return (RequestBuilder) ipChange.ipc$dispatch("175042", new Object[]{this});
        }
        this.request.setNeedSession(true);
        return this;
    }

    public RequestBuilder<A, R> useMethod(MethodEnum methodEnum) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175040")) {
            return (RequestBuilder) ipChange.ipc$dispatch("175040", new Object[]{this, methodEnum});
        }
        this.method = methodEnum;
        return this;
    }

    /**
     * Each subscription runs subscribe again, building and starting a fresh RemoteBusiness and
     * replacing emitter and business.
     */
    public Single<Response<R>> toSingle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "175039") ? (Single) ipChange.ipc$dispatch("175039", new Object[]{this}) : Single.create(this);
    }

    /**
     * Handled like onError: the raw MtopResponse is wrapped in DataServiceException and becomes
     * the Single's error.
     */
    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175036")) {
            ipChange.ipc$dispatch("175036", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
        } else {
            this.emitter.onError(new DataServiceException(mtopResponse));
        }
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175035")) {
            ipChange.ipc$dispatch("175035", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, obj});
        } else {
            // The parsed BaseOutDo is cast to Response and emitted as the success value; a body of
            // another type fails the cast here.
            this.emitter.onSuccess((Response) baseOutDo);
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175034")) {
            ipChange.ipc$dispatch("175034", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
        } else {
            this.emitter.onError(new DataServiceException(mtopResponse));
        }
    }

    @Override
    public void subscribe(SingleEmitter<Response<R>> singleEmitter) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175038")) {
            ipChange.ipc$dispatch("175038", new Object[]{this, singleEmitter});
            return;
        }
        this.emitter = singleEmitter;
        // From here on, disposing the Single calls cancel on this object.
        singleEmitter.setCancellable(this);
        this.business = RemoteBusiness.build(this.request);
        if (this.method != null) {
            this.business.mtopProp.method = this.method;
        }
        this.business.registeListener(this);
        // Starts the call; its outcome reaches onSuccess, onError or onSystemError through the
        // listener registered above.
        this.business.startRequest(this.responseType);
    }

    @Override
    public void cancel() throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175033")) {
            ipChange.ipc$dispatch("175033", new Object[]{this});
        } else {
            this.business.cancelRequest();
        }
    }
}
