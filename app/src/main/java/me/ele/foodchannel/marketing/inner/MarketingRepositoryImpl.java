/*
 * Turns an MTOP call into an Observable. fetch wraps the API name and params in an MtopSubscriber,
 * which builds a POST request with JSON-encoded params and runs it through
 * MtopManager.syncRequest. The stream then emits either the parsed MtopPO followed by completion,
 * or a single MarketingException. Every failure callback routes through emitError, so callers see
 * one error type whatever the cause. Nothing runs until the returned Observable is subscribed, and
 * each subscription sends a new request.
 */
package me.ele.foodchannel.marketing.inner;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MarketingRepositoryImpl implements MarketingRepository {

    private static final String TAG = "MarketingRepositoryImpl";

    @Override
    public Observable<MtopPO> fetch(String name, Map<String, String> params) {
        return Observable.create(new MtopSubscriber(name, params));
    }

    /**
     * Null-safe: with no response, the exception gets empty code and message strings and a null
     * response.
     */
    private static void emitError(MtopResponse response, ObservableEmitter<MtopPO> emitter) {
        emitter.onError(new MarketingException(response != null ? response.getRetCode() : "", response != null ? response.getRetMsg() : "", response));
    }

    public static class MtopSubscriber implements ObservableOnSubscribe<MtopPO> {

        private final String apiName;
        private final Map<String, String> params;

        public MtopSubscriber(String apiName, Map<String, String> params) {
            this.apiName = apiName;
            this.params = params;
        }

        @Override
        public void subscribe(ObservableEmitter<MtopPO> emitter) {
            MtopRequest mRequest = new MtopRequest();
            mRequest.setApiName(apiName);
            // Data is set only for a non-empty map, so null or empty params leave the request data
            // unset.
            if (params != null) {
                if (!params.isEmpty()) {
                    mRequest.setData(JSON.toJSONString(params));
                }
            }
            mRequest.setVersion("1.0");
            mRequest.setNeedEcode(false);
            mRequest.setNeedSession(false);

            MtopBusiness business = MtopManager.innerBusiness(mRequest);
            // ORIGINALJSON requests the response body in its raw JSON form.
            business.setJsonType(JsonTypeEnum.ORIGINALJSON);
            business.reqMethod(MethodEnum.POST);
            MtopManager.syncRequest(business, MtopPO.class, new MtopManager.MtopCallback2() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                    // The cast relies on the call being made with MtopPO.class as the output type.
                    MtopPO mtopPO = (MtopPO) baseOutDo;
                    emitter.onNext(mtopPO);
                    emitter.onComplete();
                }

                @Override
                public void onFailed(int i, MtopResponse mtopResponse) {
                    // Each failure kind below, including network, expiry, session, anti-brush and
                    // lock cases, ends the stream through this same error path.
                    emitError(mtopResponse, emitter);
                }

                @Override
                public void networkError(int i, MtopResponse mtopResponse) {
                    emitError(mtopResponse, emitter);
                }

                @Override
                public void requestExpired(int i, MtopResponse mtopResponse) {
                    emitError(mtopResponse, emitter);
                }

                @Override
                public void sessionInvalid(int i, MtopResponse mtopResponse) {
                    emitError(mtopResponse, emitter);
                }

                @Override
                public void antiBrush(int i, MtopResponse mtopResponse) {
                    emitError(mtopResponse, emitter);
                }

                @Override
                public void apiLocked(int i, MtopResponse mtopResponse) {
                    emitError(mtopResponse, emitter);
                }

                @Override
                public void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
                    emitError(mtopResponse, emitter);
                }
            });
        }
    }
}
