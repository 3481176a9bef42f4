/*
 * Sends an Mtop request described by a PageRequestItem and hands the parsed result, or a wrapped
 * failure, to a callback on the Android main thread. Each of the two callback setters builds the
 * request with buildRequest, picks a business with createBusiness and runs the call inside an
 * Observable on the io scheduler. The nested callback classes turn Mtop outcomes into onNext or
 * onError on that Observable's emitter. The deliver and report methods then call the caller's
 * callback and clear mtopBusiness, which cancel uses together with the stored subscription.
 */
package me.ele.component.complexpage.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.ele.android.wm_framework.utils.SlsTrackUtils;
import me.ele.base.http.mtop.MtopManager;
import me.ele.component.complexpage.model.PageData;
import me.ele.component.complexpage.model.PageItem;
import me.ele.component.magex.footer.PageModel2;
import me.ele.component.support.MtopHelper;
import me.ele.log.LogFacade;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopPageRequester implements RequestHandle {

    /**
     * Set on the io thread when a request starts and cleared after a result or error is delivered,
     * so cancel only calls cancelRequest on a request that has not finished.
     */
    private MtopBusiness mtopBusiness;
    /**
     * Holds the subscription from whichever setter ran last; cancel disposes it so a pending
     * result no longer reaches the callback.
     */
    private Disposable subscription;

    private PageRequestItem requestItem;

    public MtopPageRequester(PageRequestItem requestItem) {
        this.requestItem = requestItem;
    }

    @Override
    public void setItemCallback(final RequestCallback2 callback) {
        // With no item there is nothing to send, and the callback is never called.
        if (requestItem == null) {
            return;
        }
        // A null type counts as Mtop; any other type that is not TYPE_MTOP returns here and this
        // callback gets no call.
        if (requestItem.type != null && !PageRequestItem.TYPE_MTOP.equals(requestItem.type)) {
            return;
        }
        final MtopPageRequester self = this;
        subscription = Observable.create(new ObservableOnSubscribe<PageItem>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<PageItem> e) {
                // Everything in subscribe runs on the io scheduler because of the subscribeOn
                // below, so the Mtop call stays off the main thread.
                MtopRequest request = buildRequest(requestItem);
                SinglePageCallback singlePageCallback = new SinglePageCallback(e, request);
                mtopBusiness = createBusiness(request);
                // Only METHOD_POST selects POST; any other value, null included, sends GET.
                mtopBusiness.reqMethod(PageRequestItem.METHOD_POST.equals(requestItem.method) ? MethodEnum.POST : MethodEnum.GET);
                mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
                MtopManager.syncRequest(mtopBusiness, SinglePageMtopOutDo.class, singlePageCallback);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(pageItem -> self.deliverSinglePage(callback, pageItem), e -> reportSinglePageError(callback, e));
    }

    /**
     * Runs on the main thread via observeOn. If onSuccess throws, RxJava's lambda observer passes
     * that throwable to the error consumer, so reportSinglePageError follows and mtopBusiness is
     * still cleared there.
     */
    private void deliverSinglePage(RequestCallback2 callback, PageItem pageItem) throws Exception {
        callback.onSuccess(requestItem, pageItem);
        mtopBusiness = null;
    }

    private void reportSinglePageError(RequestCallback2 callback, Throwable e) throws Exception {
        // Exceptions from the caller's onFailure are printed and swallowed so that mtopBusiness is
        // reset afterwards in every case.
        try {
            callback.onFailure(requestItem, new Exception(e));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        mtopBusiness = null;
    }

    @Override
    public void setPageSetCallback(final me.ele.component.complexpage.request.ComplexPageCallback callback) {
        if (requestItem == null) {
            return;
        }
        if (requestItem.type != null && !PageRequestItem.TYPE_MTOP.equals(requestItem.type)) {
            return;
        }

        final MtopPageRequester self = this;
        // Same flow as setItemCallback, but the response is parsed into ComplexPageMtopOutDo and
        // PageData is emitted to a ComplexPageCallback.
        subscription = Observable.create(new ObservableOnSubscribe<PageData>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<PageData> e) {
                MtopRequest request = buildRequest(requestItem);
                ComplexPageMtopCallback complexPageCallback = new ComplexPageMtopCallback(e, request);
                mtopBusiness = createBusiness(request);
                mtopBusiness.reqMethod(PageRequestItem.METHOD_POST.equals(requestItem.method) ? MethodEnum.POST : MethodEnum.GET);
                mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
                MtopManager.syncRequest(mtopBusiness, ComplexPageMtopOutDo.class, complexPageCallback);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(pageData -> self.deliverComplexPage(callback, pageData), e -> reportComplexPageError(callback, e));

    }

    /**
     * Clearing mtopBusiness after delivery keeps cancel from calling cancelRequest on a finished
     * request.
     */
    private void deliverComplexPage(me.ele.component.complexpage.request.ComplexPageCallback callback, PageData pageData) throws Exception {
        callback.onSuccess(requestItem, pageData);
        mtopBusiness = null;

    }

    private void reportComplexPageError(me.ele.component.complexpage.request.ComplexPageCallback callback, Throwable throwable) throws Exception {
        try {
            callback.onFailure(requestItem, new Exception(throwable));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mtopBusiness = null;
    }

    /**
     * Either of the two buy biz names goes to MtopManager.buyBusiness; every other bizName, null
     * included, uses MtopHelper.createMtopBusiness.
     */
    public MtopBusiness createBusiness(MtopRequest request) {
        MtopBusiness business;
        if (!PageRequestItem.BIZ_NAME_BUY.equals(requestItem.bizName) && !PageRequestItem.BIZ_NAME_BUY_IOS.equals(requestItem.bizName)) {
            business = MtopHelper.createMtopBusiness(request);
        } else {
            business = MtopManager.buyBusiness(request);
        }
        return business;
    }

    public MtopRequest buildRequest(PageRequestItem requestItem) {
        MtopRequest mtopRequest = new MtopRequest();
        // TextUtils.isEmpty treats null and "" alike, so url becomes the API name whenever apiName
        // is missing or empty.
        if (!TextUtils.isEmpty(requestItem.apiName)) {
            mtopRequest.setApiName(requestItem.apiName);
        } else {
            mtopRequest.setApiName(requestItem.url);
        }

        // The params are serialized to a JSON string with fastjson and sent as the request data.
        mtopRequest.setData(JSON.toJSONString(requestItem.params));
        mtopRequest.setVersion(requestItem.version);
        // The request is marked as needing neither ecode nor a session.
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);

        return mtopRequest;
    }

    @Override
    public void cancel() {
        // Cancels the network call first, then disposes the subscription so that no late emission
        // reaches a callback.
        if (mtopBusiness != null) {
            mtopBusiness.cancelRequest();
        }
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }

    }

    /**
     * Bridges MtopCallback2 events to a PageData emitter: a success whose data is PageData emits
     * it, while lock, failure and network errors emit an MtopException carrying the response.
     */
    public static class ComplexPageMtopCallback extends MtopManager.MtopCallback2 {

        private final ObservableEmitter<PageData> emitter;
        private final MtopRequest request;

        public ComplexPageMtopCallback(ObservableEmitter<PageData> e, MtopRequest request) {
            emitter = e;
            this.request = request;
        }

        @Override
        public void onSuccess(int statusCode, MtopResponse response, BaseOutDo baseOutDo) {
            super.onSuccess(statusCode, response, baseOutDo);

            // Data of any other type, null included, emits nothing.
            if (baseOutDo.getData() instanceof PageData) {
                PageData pageItem = (PageData) baseOutDo.getData();
                emitter.onNext(pageItem);
            }
        }

        @Override
        public void apiLocked(int statusCode, MtopResponse response) {
            super.apiLocked(statusCode, response);
            emitError(response, emitter, request);
        }

        /**
         * The message embeds the request's string form; the exception reaches the caller's
         * onFailure as the cause of the wrapping Exception.
         */
        public void emitError(MtopResponse response, @NonNull ObservableEmitter<PageData> emitter, MtopRequest request) {
            Throwable exception = new MtopException("Request Failed for " + request, (Throwable) null, response);
            emitter.onError(exception);
        }

        @Override
        public void onFailed(int statusCode, MtopResponse response) {
            LogFacade.logLong("foodBar", "devuser", 4, "mtop request failed ");
            emitError(response, emitter, request);
        }

        @Override
        public void networkError(int statusCode, MtopResponse response) {
            super.networkError(statusCode, response);
            emitError(response, emitter, request);
        }
    }

    /**
     * Same bridge as ComplexPageMtopCallback, but it wraps PageModel2 data in a new PageItem and
     * reports the response to SlsTrackUtils under "WMShopGuide" on success and on each error path.
     */
    public static class SinglePageCallback extends MtopManager.MtopCallback2 {

        private final ObservableEmitter<PageItem> emitter;
        private final MtopRequest request;

        public SinglePageCallback(ObservableEmitter<PageItem> e, MtopRequest request) {
            emitter = e;
            this.request = request;
        }

        @Override
        public void onSuccess(int statusCode, MtopResponse response, BaseOutDo baseOutDo) {
            super.onSuccess(statusCode, response, baseOutDo);

            // Only PageModel2 data becomes a PageItem; the tracking report below runs either way.
            if (baseOutDo.getData() instanceof PageModel2) {
                PageItem pageItem = new PageItem();
                pageItem.page = (PageModel2) baseOutDo.getData();
                emitter.onNext(pageItem);
            }
            SlsTrackUtils.reportMtopResponse("WMShopGuide", response);
        }

        @Override
        public void apiLocked(int statusCode, MtopResponse response) {
            super.apiLocked(statusCode, response);
            emitError(response, emitter, request);
        }

        public void emitError(MtopResponse response, @NonNull ObservableEmitter<PageItem> emitter, MtopRequest request) {
            Throwable exception = new MtopException("Request Failed for " + request, (Throwable) null, response);
            emitter.onError(exception);
            SlsTrackUtils.reportMtopResponse("WMShopGuide", response);
        }

        @Override
        public void onFailed(int statusCode, MtopResponse response) {
            LogFacade.logLong("foodBar", "devuser", 4, "mtop request failed ");
            emitError(response, emitter, request);
        }

        @Override
        public void networkError(int statusCode, MtopResponse response) {
            super.networkError(statusCode, response);
            emitError(response, emitter, request);
        }
    }
}
