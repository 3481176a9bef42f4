/*
 * Turns a RequestParams2 description into an MTOP call and exposes it to callers as an RxJava
 * Observable that yields one MtopPO. load only wraps an MtopSubscriber, so nothing is sent until
 * someone subscribes. On subscription, subscribe builds the MtopRequest, picks an MtopBusiness
 * flavour and applies the options from the params, then hands the business object to
 * MtopManager.syncRequest. The success callback emits the response object and completes the
 * stream. Every failure callback goes through emitError, which builds a MagexException from
 * whatever the response carries.
 */
package me.ele.component.magex.container.repository;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopRepository implements DataLoader<RequestParams2, MtopPO> {
    /**
     * Patch hook used by every method here: when AndroidInstantRuntime.support reports a
     * replacement for the method's key, the arguments are forwarded to ipc$dispatch and the body
     * below is skipped.
     */
    private static transient IpChange $ipChange;

    // Message comes from the "CODE::message" ret entry, then the ret code, then the ret message.
    private static void emitError(MtopResponse mtopResponse, ObservableEmitter<MtopPO> emitter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53841")) {
            change.ipc$dispatch("53841", new Object[]{mtopResponse, emitter});
            return;
        }
        // These defaults stay in place when mtopResponse is null: code 0, an empty code message,
        // and the fallback text set further down.
        int responseCode = 0;
        String responseCodeMsg = "";
        String theMessage = null;

        if (mtopResponse != null) {
            responseCode = mtopResponse.getResponseCode();
            responseCodeMsg = mtopResponse.getRetCode();

            if (mtopResponse.getRet() != null && mtopResponse.getRet().length > 0) {
                String ret = mtopResponse.getRet()[0];
                // Only the text after the first "::" in the first ret entry is used; "FAIL::busy"
                // gives "busy". "FAIL::" splits to a single element because trailing empty strings
                // are dropped, so no message is taken from it.
                if (ret.contains("::")) {
                    final String[] strings = ret.split("::");
                    if (strings.length > 1) {
                        theMessage = strings[1];
                    }
                }
            }

            // The ret code is used even when it is only whitespace, because isEmpty checks length
            // only; the ret message is reached only when the code is null or "".
            if (TextUtils.isEmpty(theMessage)) {
                if (!TextUtils.isEmpty(mtopResponse.getRetCode()))
                    theMessage = mtopResponse.getRetCode();
                else
                    theMessage = mtopResponse.getRetMsg();
            }
        }
        // Guarantees the exception always has a non-empty message, whether the response was null
        // or every source was empty.
        if (TextUtils.isEmpty(theMessage)) {
            theMessage = "未知错误";
        }

        // Once the subscriber has disposed, nothing is built or emitted, so a late failure does
        // not reach a dead stream.
        if (!emitter.isDisposed()) {
            MagexException exception = new MagexException(responseCode, responseCodeMsg, theMessage);
            if (mtopResponse != null) {
                exception.setResponseHeaders(mtopResponse.getHeaderFields());
                if (mtopResponse.getBytedata() != null) {
                    try {
                        // The raw body is parsed as JSON and its "data" object is attached to the
                        // error. If parsing fails, the trace is only printed and the error is
                        // still emitted without data.
                        exception.setData(JSON.parseObject(new String(mtopResponse.getBytedata())).getJSONObject("data"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            emitter.onError(exception);
        }
    }

    @Override
    public Observable<MtopPO> load(RequestParams2 data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "53861")) {
            return (Observable) change.ipc$dispatch("53861", new Object[]{this, data});
        }
        // Observable.create runs the subscriber again for each subscription, so subscribing twice
        // sends two requests.
        return Observable.create(new MtopSubscriber(data));
    }

    public static class MtopSubscriber implements ObservableOnSubscribe<MtopPO> {
        private static transient IpChange $ipChange;
        /**
         * Read on every subscribe call and never changed afterwards.
         */
        private final RequestParams2 params;

        public MtopSubscriber(RequestParams2 params) {
            this.params = params;
        }

        @Override
        public void subscribe(ObservableEmitter<MtopPO> emitter) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "53878")) {
                change.ipc$dispatch("53878", new Object[]{this, emitter});
                return;
            }
            MtopRequest request = new MtopRequest();
            request.setApiName(params.api);
            // A null or empty data map leaves the request without a body string instead of sending
            // "{}".
            if (params.data != null && !params.data.isEmpty()) {
                request.setData(JSON.toJSONString(params.data));
            }
            // A null or empty version falls back to "1.0".
            request.setVersion(TextUtils.isEmpty(params.version) ? "1.0" : params.version);
            request.setNeedEcode(params.needEcode);
            request.setNeedSession(params.needEcode);
            // needLogin starts from the needEcode flag. A recognised sessionExpiredOption then
            // overrides it: "AutoLoginOnly" turns it off and "AutoLoginAndManualLogin" turns it
            // on. Any other value keeps the flag.
            boolean needLogin = params.needEcode;

            if (!TextUtils.isEmpty(params.sessionExpiredOption)) {
                switch (params.sessionExpiredOption) {
                    case "AutoLoginOnly":
                        needLogin = false;
                        break;
                    case "AutoLoginAndManualLogin":
                        needLogin = true;
                        break;
                }
            }

            MtopBusiness mtopBusiness;
            // The instanceID check wins over bizType. After that, "trade" and "pay" get their own
            // business objects, any other non-empty bizType falls to shopping, and an empty
            // bizType uses the inner business.
            if (params.instanceID != null && TextUtils.equals(params.instanceID, "havana-instance-taobao")) {
                mtopBusiness = MtopManager.taobaoBusiness(request);
            } else if (!TextUtils.isEmpty(params.bizType)) {
                switch (params.bizType) {
                    case "trade":
                        mtopBusiness = MtopManager.buyBusiness(request);
                        break;
                    case "pay":
                        mtopBusiness = MtopManager.cashierBusiness(request);
                        break;
                    case "shopping":
                    default:
                        mtopBusiness = MtopManager.shoppingBusiness(request);
                        break;
                }
            } else {
                mtopBusiness = MtopManager.innerBusiness(request);
            }

            // Each environment's domain is looked up by its own key, so a missing key passes null
            // for that environment.
            if (params.domain != null) {
                mtopBusiness.setCustomDomain(params.domain.get("prod"), params.domain.get("pre"), params.domain.get("daily"));
            }

            mtopBusiness.showLoginUI(needLogin);

            // Only "json" and "originaljson" change the JSON type; any other value leaves the
            // business object's default.
            if (!TextUtils.isEmpty(params.dataType)) {
                switch (params.dataType) {
                    case "json":
                        mtopBusiness.setJsonType(JsonTypeEnum.JSON);
                        break;
                    case "originaljson":
                        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
                        break;
                }
            }

            if (params.useWua) {
                mtopBusiness.useWua();
            }

            // A non-empty but unrecognised method is sent as GET, while an empty method leaves the
            // request method untouched.
            if (!TextUtils.isEmpty(params.method)) {
                switch (params.method) {
                    case "POST":
                        mtopBusiness.reqMethod(MethodEnum.POST);
                        break;
                    case "HEAD":
                        mtopBusiness.reqMethod(MethodEnum.HEAD);
                        break;
                    case "PATCH":
                        mtopBusiness.reqMethod(MethodEnum.PATCH);
                        break;
                    case "GET":
                    default:
                        mtopBusiness.reqMethod(MethodEnum.GET);
                        break;
                }
            }

            if (params.headers != null && !params.headers.isEmpty()) {
                mtopBusiness.headers(params.headers);
            }

            if (!TextUtils.isEmpty(params.pageName)) {
                mtopBusiness.setPageName(params.pageName);
            }

            // Every callback captures the same emitter, so whichever outcome arrives ends the
            // stream: one value plus completion, or one error.
            MtopManager.syncRequest(mtopBusiness, MtopPO.class, new MtopManager.MtopCallback2() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(int requestCode, MtopResponse response, BaseOutDo outDo) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "53797")) {
                        change.ipc$dispatch("53797", new Object[]{this, requestCode, response, outDo});
                        return;
                    }
                    // Casting relies on MtopPO.class being passed as the output type above.
                    // Response code and headers are copied onto the object before it is emitted.
                    MtopPO data = ((MtopPO) outDo);
                    data.responseCode = response.getResponseCode();
                    data.responseHeaders = response.getHeaderFields();
                    if (!emitter.isDisposed()) {
                        emitter.onNext(data);
                        emitter.onComplete();
                    }
                }

                @Override
                public void onFailed(int requestCode, MtopResponse response) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "53788")) {
                        change.ipc$dispatch("53788", new Object[]{this, requestCode, response});
                        return;
                    }
                    // This and every other non-success callback below share emitError, so callers
                    // see one MagexException type whatever the failure kind.
                    emitError(response, emitter);
                }

                @Override
                public void networkError(int requestCode, MtopResponse response) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "53777")) {
                        change.ipc$dispatch("53777", new Object[]{this, requestCode, response});
                        return;
                    }
                    emitError(response, emitter);
                }

                @Override
                public void requestExpired(int requestCode, MtopResponse response) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "53810")) {
                        change.ipc$dispatch("53810", new Object[]{this, requestCode, response});
                        return;
                    }
                    emitError(response, emitter);
                }

                @Override
                public void sessionInvalid(int requestCode, MtopResponse response) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "53815")) {
                        change.ipc$dispatch("53815", new Object[]{this, requestCode, response});
                        return;
                    }
                    emitError(response, emitter);
                }

                @Override
                public void antiBrush(int requestCode, MtopResponse response) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "53739")) {
                        change.ipc$dispatch("53739", new Object[]{this, requestCode, response});
                        return;
                    }
                    emitError(response, emitter);
                }

                @Override
                public void apiLocked(int requestCode, MtopResponse response) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "53746")) {
                        change.ipc$dispatch("53746", new Object[]{this, requestCode, response});
                        return;
                    }
                    emitError(response, emitter);
                }

                @Override
                public void apiLockedAndRequestQueued(int requestCode, MtopResponse response) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "53766")) {
                        change.ipc$dispatch("53766", new Object[]{this, requestCode, response});
                        return;
                    }
                    emitError(response, emitter);
                }
            });
        }
    }
}
