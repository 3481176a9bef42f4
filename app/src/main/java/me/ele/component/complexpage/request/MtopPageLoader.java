/*
 * Loads page data for one PageRequestItem over mtop, either as a single PageItem (executeItem) or
 * as a ComplexPageData (execute). Both paths build an MtopRequest from the item's fields and wrap
 * the mtop call in an Observable. The Observable is subscribed on the io scheduler, and the result
 * or error is delivered to the caller's callback on the Android main thread. The nested callback
 * classes turn mtop outcomes into emitter events: the expected data type becomes onNext, while
 * lock, failure or network error become onError. The business and disposable fields track only the
 * latest request so that cancel can stop it, and a second execute call overwrites both.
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

import me.ele.base.http.mtop.MtopManager;
import me.ele.component.complexpage.model.ComplexPageData;
import me.ele.component.complexpage.model.PageItem;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.util.GuideRequests;
import me.ele.android.wm_framework.utils.SlsTrackUtils;
import me.ele.log.LogUtil2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopPageLoader implements PageTask {

    private PageRequestItem pageRequest;
    private Disposable disposable;
    private MtopBusiness business;

    public MtopPageLoader(PageRequestItem pageRequest) {
        this.pageRequest = pageRequest;
    }

    /**
     * Loads a single page item over mtop and passes it to the callback on the main thread.
     */
    @Override
    public void executeItem(final PageRequestCallback callback) {
        // With no request the call does nothing, and the callback is never invoked.
        if (pageRequest == null) {
            return;
        }

        // A missing type is treated as mtop. Any other type leaves the call silent, with no
        // callback.
        if (pageRequest.type == null || PageRequestItem.TYPE_MTOP.equals(pageRequest.type)) {
            // The subscription is kept so that cancel can dispose it, which stops the result from
            // reaching the callback.
            disposable = Observable.create((ObservableOnSubscribe<PageItem>) emitter -> {
                MtopRequest request = buildRequest(pageRequest);
                SinglePageCallback singlePageCallback = new SinglePageCallback(emitter, request);
                // The business is kept in a field so that cancel can call cancelRequest on the
                // in-flight call.
                business = createBusiness(request);
                // Only the exact METHOD_POST constant selects POST. A null or any other method
                // falls back to GET.
                business.reqMethod(PageRequestItem.METHOD_POST.equals(pageRequest.method) ? MethodEnum.POST : MethodEnum.GET);
                business.setJsonType(JsonTypeEnum.ORIGINALJSON);
                // SinglePageMtopOutDo is the class handed to mtop for the response, and
                // singlePageCallback decides whether the emitter gets an item or an error.
                MtopManager.syncRequest(business, SinglePageMtopOutDo.class, singlePageCallback);
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pageItem -> onSinglePageSuccess(callback, pageItem), e -> onSinglePageFailure(callback, e));
        }
    }

    /**
     * This runs on the main thread. Clearing business afterwards means cancel won't try to cancel
     * a finished call.
     */
    private void onSinglePageSuccess(PageRequestCallback callback, PageItem pageItem) throws Exception {
        callback.onPageLoaded(pageRequest, pageItem);
        business = null;
    }

    /**
     * An exception thrown by the caller's onPageError is caught and printed, so business is still
     * cleared. The Throwable is wrapped because the callback takes an Exception.
     */
    private void onSinglePageFailure(PageRequestCallback callback, Throwable e) throws Exception {
        try {
            callback.onPageError(pageRequest, new Exception(e));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        business = null;
    }

    /**
     * Loads the complex page data over mtop and passes it to the callback on the main thread.
     */
    @Override
    public void execute(final PageModelCallback callback) {
        if (pageRequest == null) {
            return;
        }

        if (pageRequest.type == null || PageRequestItem.TYPE_MTOP.equals(pageRequest.type)) {
            disposable = Observable.create((ObservableOnSubscribe<ComplexPageData>) emitter -> {
                MtopRequest request = buildRequest(pageRequest);
                ComplexPageCallback singlePageCallback = new ComplexPageCallback(emitter, request);
                business = createBusiness(request);
                business.reqMethod(PageRequestItem.METHOD_POST.equals(pageRequest.method) ? MethodEnum.POST : MethodEnum.GET);
                business.setJsonType(JsonTypeEnum.ORIGINALJSON);
                MtopManager.syncRequest(business, ComplexPageMtopOutDo.class, singlePageCallback);
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pageItem -> onComplexPageSuccess(callback, pageItem), e -> onComplexPageFailure(callback, e));
        }
    }

    private void onComplexPageSuccess(PageModelCallback callback, ComplexPageData pageItem) throws Exception {
        callback.onSuccess(pageRequest, pageItem);
        business = null;
    }

    /**
     * This mirrors onSinglePageFailure: the callback's own exceptions are swallowed so the field
     * reset still happens.
     */
    private void onComplexPageFailure(PageModelCallback callback, Throwable e) throws Exception {
        try {
            callback.onFailure(pageRequest, new Exception(e));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        business = null;
    }

    /**
     * A bizName of BIZ_NAME_BUY or BIZ_NAME_BUY_IOS uses the buy business. Any other value,
     * including null, uses GuideRequests. Calling equals on the constant keeps a null bizName from
     * throwing.
     */
    public MtopBusiness createBusiness(MtopRequest request) {
        boolean isBuy = PageRequestItem.BIZ_NAME_BUY.equals(pageRequest.bizName) || PageRequestItem.BIZ_NAME_BUY_IOS.equals(pageRequest.bizName);
        return isBuy ? MtopManager.buyBusiness(request) : GuideRequests.createBusiness(request);
    }

    /**
     * apiName takes priority, and when it is null or empty the url field is used as the API name
     * instead. Params are serialized with fastjson, and the request is sent without ecode or
     * session.
     */
    public MtopRequest buildRequest(PageRequestItem pageRequest) {
        MtopRequest request = new MtopRequest();
        if (!TextUtils.isEmpty(pageRequest.apiName)) {
            request.setApiName(pageRequest.apiName);
        } else {
            request.setApiName(pageRequest.url);
        }
        request.setData(JSON.toJSONString(pageRequest.params));
        request.setVersion(pageRequest.version);
        request.setNeedEcode(false);
        request.setNeedSession(false);
        return request;
    }

    @Override
    public void cancel() {
        // cancel first cancels the network call and then disposes the stream, so no callback fires
        // afterwards. The null checks make it a no-op before any execute call.
        if (business != null) {
            business.cancelRequest();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * SinglePageCallback bridges mtop's callback to a PageItem emitter, and it reports every
     * response to SLS under "WMShopGuide".
     */
    public static class SinglePageCallback extends MtopManager.MtopCallback2 {

        private final ObservableEmitter<PageItem> emitter;
        private final MtopRequest request;

        public SinglePageCallback(ObservableEmitter<PageItem> emitter, MtopRequest request) {

            this.emitter = emitter;
            this.request = request;
        }

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
            super.onSuccess(i, mtopResponse, baseOutDo);
            // Data of any other type, or null data, is ignored, so neither an item nor an error is
            // emitted. A PageModel2 is wrapped as the page field of a new PageItem.
            if (baseOutDo.getData() instanceof PageModel2) {
                PageItem pageItem = new PageItem();
                pageItem.page = (PageModel2) ((PageModel2) baseOutDo.getData());
                emitter.onNext(pageItem);
            }
            SlsTrackUtils.trackResponse("WMShopGuide", mtopResponse);
        }

        @Override
        public void apiLocked(int i, MtopResponse mtopResponse) {
            super.apiLocked(i, mtopResponse);
            emitError(mtopResponse, emitter, request);
        }

        /**
         * The exception carries the request's string form in its message and the raw MtopResponse,
         * so callers can inspect the failure.
         */
        public void emitError(MtopResponse mtopResponse, @NonNull ObservableEmitter<PageItem> emitter, MtopRequest request) {

            emitter.onError(new PageRequestException("Request Failed for " + request, null, mtopResponse));
            SlsTrackUtils.trackResponse("WMShopGuide", mtopResponse);
        }

        @Override
        public void onFailed(int i, MtopResponse mtopResponse) {
            // Unlike the other handlers, this one does not call the superclass method; it logs and
            // then emits the error.
            LogUtil2.log("foodBar", "devuser", 4, "mtop request failed ");
            emitError(mtopResponse, emitter, request);
        }

        @Override
        public void networkError(int i, MtopResponse mtopResponse) {
            super.networkError(i, mtopResponse);
            emitError(mtopResponse, emitter, request);
        }
    }

    /**
     * This is the same bridge for ComplexPageData: the data is emitted directly without wrapping,
     * and nothing is reported to SLS.
     */
    public static class ComplexPageCallback extends MtopManager.MtopCallback2 {

        private final ObservableEmitter<ComplexPageData> emitter;
        private final MtopRequest request;

        public ComplexPageCallback(ObservableEmitter<ComplexPageData> emitter, MtopRequest request) {

            this.emitter = emitter;
            this.request = request;
        }

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
            super.onSuccess(i, mtopResponse, baseOutDo);
            // Data that is not ComplexPageData is ignored without emitting anything.
            if (baseOutDo.getData() instanceof ComplexPageData) {
                ComplexPageData pageItem = (ComplexPageData) baseOutDo.getData();
                emitter.onNext(pageItem);
            }
        }

        @Override
        public void apiLocked(int i, MtopResponse mtopResponse) {
            super.apiLocked(i, mtopResponse);
            emitError(mtopResponse, emitter, request);
        }

        public void emitError(MtopResponse mtopResponse, @NonNull ObservableEmitter<ComplexPageData> emitter, MtopRequest request) {

            emitter.onError(new PageRequestException("Request Failed for " + request, null, mtopResponse));
        }

        @Override
        public void onFailed(int i, MtopResponse mtopResponse) {
            LogUtil2.log("foodBar", "devuser", 4, "mtop request failed ");
            emitError(mtopResponse, emitter, request);
        }

        @Override
        public void networkError(int i, MtopResponse mtopResponse) {
            super.networkError(i, mtopResponse);
            emitError(mtopResponse, emitter, request);
        }
    }
}
