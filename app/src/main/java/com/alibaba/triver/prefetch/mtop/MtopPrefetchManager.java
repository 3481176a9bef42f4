/*
 * Runs an mtop prefetch request described by a MtopPrefetchOption, reports the outcome to an
 * optional listener, and caches successful payloads. doPrefetch checks the key type, then picks
 * one of three paths: the client's own async execution, a direct call on the caller's thread when
 * no executor service is registered, or a task on the NETWORK executor. The shared
 * executeMtopReuqest performs the request, stores the result in MtopRequestCache and then notifies
 * the listener. One process-wide instance is obtained through getInstance.
 */
package com.alibaba.triver.prefetch.mtop;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.alibaba.triver.kit.api.network.SyncRequestClient;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.prefetch.core.IPrefetchListener;
import com.alibaba.triver.prefetch.core.IPrefetchManager;
import com.alibaba.triver.prefetch.core.IPrefetchOption;

public class MtopPrefetchManager implements IPrefetchManager {

    //region - Singleton Cls
    private static volatile MtopPrefetchManager mInstance = null;
    private MtopPrefetchManager(){}

    /**
     * Double-checked locking; the volatile field makes other threads see a fully constructed
     * instance.
     */
    public static MtopPrefetchManager getInstance(){
        if(mInstance == null){
            synchronized (MtopPrefetchManager.class){
                if (mInstance == null) {
                    mInstance = new MtopPrefetchManager();
                }
            }
        }
        return mInstance;
    }
    //endregion

    @Override
    public void getPrefetchData(IPrefetchOption prefetchOption, IPrefetchListener listener) {

    }

    @Override
    public void doPrefetch(IPrefetchOption prefetchOption, IPrefetchListener listener) {
        Object prefetchKeyObj = prefetchOption.getPrefetchKey();
        // Any key that is not MtopPrefetchOptionData, including null, fails at once without
        // sending a request.
        if (!(prefetchKeyObj instanceof MtopPrefetchOption.MtopPrefetchOptionData)) {
            if(listener != null){
                listener.onGetDataFail();
            }
            return;
        }

        MtopPrefetchOption.MtopPrefetchOptionData optionData = (MtopPrefetchOption.MtopPrefetchOptionData) prefetchKeyObj;
        final SyncRequestClient syncRequestClient = optionData.getSyncRequestClient();
        final RequestParams requestParams = optionData.getRequestParams();


        RVExecutorService rvExecutorService = RVProxy.get(RVExecutorService.class);

        // An AsyncRequestClient runs its own async execution; on this path nothing is cached here
        // and the listener is not called.
        if(syncRequestClient instanceof AsyncRequestClient){
            ((AsyncRequestClient) syncRequestClient).executeAysnc();
        }else if(rvExecutorService == null){
            executeMtopReuqest(syncRequestClient, requestParams, listener);
        }else{
            //异步请求
            rvExecutorService.getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
                @Override
                public void run() {
                    executeMtopReuqest(syncRequestClient, requestParams, listener);
                }
            });
        }


    }

    private void executeMtopReuqest(SyncRequestClient requestClient, RequestParams requestParams, IPrefetchListener listener) {

        // Exceptions from the request are only printed. The response stays null, so the listener
        // takes the failure path.
        CommonResponse commonResponse = null;
        try {
            commonResponse = requestClient.execute(requestParams);
        } catch (Throwable throwable) {
            throwable.printStackTrace();

        }

        if (commonResponse != null && commonResponse.successData != null) {
            //cache
            long timeoutMs = 1000L * TROrangeController.getMtopCacheTimeoutBySecond();
            MtopRequestCache.cacheRequest(requestParams, commonResponse.successData.toString(), timeoutMs);
            if(listener != null){
                // Listener errors are logged instead of thrown, so a faulty callback cannot escape
                // onto the executor thread or into the caller.
                try{
                    listener.onGetDataSuccess(commonResponse.successData);
                }catch (Throwable e){
                    RVLogger.e(TAG, e);
                }

            }
        } else {
            if(listener != null){
                try {
                    listener.onGetDataFail();
                }catch (Throwable throwable) {
                    RVLogger.e(TAG, throwable);
                }
            }
        }
    }


    private static final String TAG = "MtopPrefetch";
}
