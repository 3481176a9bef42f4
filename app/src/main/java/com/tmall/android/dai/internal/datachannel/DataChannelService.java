/*
 * Routes model read and write requests to a remote MTOP API, with a local SQLite cache in front of
 * reads. A read first looks for an unexpired cache row keyed by user id, API name:version and an
 * MD5 of the request. On a miss it calls the server, and when the reply carries a positive
 * expiresIn it stores the raw response body in the background. A write is either queued in
 * DataUploadMgr when the model's upload priority is "delayTime", or sent straight to the server
 * without caching. syncReadData blocks the calling thread on a latch until the asynchronous read
 * reports back.
 */
package com.tmall.android.dai.internal.datachannel;

import android.text.TextUtils;

import com.taobao.mrt.utils.LogUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.adapter.DAIUserAdapter;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.adapter.AdapterBinder;
import com.tmall.android.dai.internal.config.OrangeSwitchManager;
import com.tmall.android.dai.internal.database.WhereCondition;
import com.tmall.android.dai.internal.database.WhereConditionCollector;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.JsonUtil;
import com.tmall.android.dai.internal.util.Md5;
import com.tmall.android.dai.internal.util.TaskExecutor;
import com.tmall.android.dai.model.DAIModel;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class DataChannelService {

    private static final String TAG = "DataChannelService";

    /**
     * Set only by getDataChannelCacheDao, which also purges expired rows when it creates the DAO.
     */
    private DataChannelCacheDao dcCacheDaoInstance;

    /**
     * The purge sits inside the synchronized block but outside the inner null check, so it runs
     * for each thread that found the field null, normally only once. A failed purge is logged and
     * reported, and the DAO is still returned.
     */
    private DataChannelCacheDao getDataChannelCacheDao() {
        if (dcCacheDaoInstance == null) {
            synchronized (this) {
                if (dcCacheDaoInstance == null) {
                    dcCacheDaoInstance = new DataChannelCacheDao();
                }
                try { //顺便删除过期的缓存
                    // A row counts as expired once create_time plus expire_in is at or below now.
                    // For example, a row created at 1000 with expire_in 500 is deleted from 1500
                    // on. The timestamp is written into the SQL text rather than bound as a value.
                    WhereCondition wcByDrop = new WhereCondition("create_time+expire_in<=" + System.currentTimeMillis());
                    dcCacheDaoInstance.delete(wcByDrop.getText(), wcByDrop.getValues());
                    Analytics.commitSuccess("LocalStorage", "removeData");
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage(), e);
                    Analytics.commitFail("LocalStorage", "removeData", "dataChannel", e.getMessage());
                }
            }
        }
        return dcCacheDaoInstance;
    }
    
    public DataChannelService() {
        Analytics.registerDataChannelStat();
    }

    /**
     * The caller blocks on the latch until the read callback runs. On a cache hit that callback is
     * posted through TaskExecutor.executeMain, so the wait depends on that thread getting to it.
     */
    public List<String> syncReadData(final DataChannelRequest request) throws DAIError {
        LogUtil.logModelAndReport(request.modelName, "同步读取数据, request=" + request);
        final long startTime = System.currentTimeMillis();
        DAIModel model = DAI.getRegisteredModel(request.modelName);
        if (model == null) {
            throw new DAIError(209, "Model " + request.modelName + " not exists.");
        }
        // One-slot holder shared with the callback. It ends up holding the result, a DAIError, or
        // null when the success result was empty.
        final Object[] resultData = new Object[1];
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        DAICallback callback = new DAICallback() {
            @Override
            public void onSuccess(Object... result) {
                if (result != null && result.length > 0) {
                    resultData[0] = result[0];
                }
                Analytics.commitDataChannelStat(request, null, System.currentTimeMillis() - startTime);
                LogUtil.logModelAndReport(request.modelName,
                        "同步读取数据成功，耗时：" + (System.currentTimeMillis() - startTime) + "毫秒, 结果=" + resultData[0]);
                countDownLatch.countDown();
            }

            @Override
            public void onError(DAIError error) {
                if (error != null) {
                    resultData[0] = error;
                    LogUtil.logModelAndReport(request.modelName,
                            "同步读取数据失败，耗时：" + (System.currentTimeMillis() - startTime) + "毫秒, 错误码="
                                    + error.errorCode);
                }
                Analytics.commitDataChannelStat(request, error, System.currentTimeMillis() - startTime);
                countDownLatch.countDown();
            }
        };
        sendReadData(SdkContext.Api.READ_DATA, request, callback);
        
        try {
            // If the wait is interrupted, the exception is only logged, and the method goes on
            // with whatever resultData holds at that moment.
            countDownLatch.await();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
        // An error stored by onError is rethrown to the caller. An onError call with a null error
        // leaves the slot empty, so the method returns null instead of throwing.
        if (resultData[0] != null && resultData[0] instanceof DAIError) {
            throw (DAIError) resultData[0];
        }
        // Unchecked cast of the first callback argument, which on both the cache path and the
        // network path is responseData.result.
        return (List<String>) resultData[0];
    }

    /**
     * On a cache hit, the stored JSON is decoded and the answer goes out on the main thread with
     * no network call. On a miss, requestData is called with putCache true so the server reply can
     * be cached.
     */
    private void sendReadData(MtopApi api, final DataChannelRequest request, final DAICallback callback) {
        Analytics.commitCounter("DataChannelCounter", "readData");
        DataChannelCache data = getDataChannelCache(api, request);
        if (data == null) {
            requestData(api, request, callback, true);
        } else {
            Analytics.commitCounter("DataChannelCounter", "localData");
            LogUtil.logModelAndReport(request.modelName, "读取数据时发现缓存，request=" + request + ", 缓存数据内容=" + data);
            if (callback != null) {
                // The cached text is the full response body saved by requestData, so it is parsed
                // back into a ReadDataResponse and the result is taken from its data. A null
                // response or null data yields onSuccess with null.
                final ReadDataResponse response = JsonUtil.fromJson(data.getData(), ReadDataResponse.class);
                TaskExecutor.executeMain(new Runnable() {
                    @Override
                    public void run() {
                        ReadDataResponseData responseData = response != null ? response.getData() : null;
                        callback.onSuccess(responseData != null ? responseData.result : null);
                    }
                });
            }
        }
    }

    /**
     * 异步写入数据
     */
    public void writeData(final DataChannelRequest request, final DAICallback callback) {
        LogUtil.logModelAndReport(request.modelName, "异步写入数据, request=" + request);
        final long startTime = System.currentTimeMillis();
        DAIModel model = DAI.getRegisteredModel(request.modelName);
        if (model == null) {
            // Unknown model names are reported through notifyErrorCallback, which delivers the
            // error on the main thread.
            notifyErrorCallback(callback, 
                    new DAIError(209, "Model " + request.modelName + " not exists."));
            return;
        }

        Analytics.commitCounter("DataChannelCounter", "writeData");
        
        // Wraps the caller's callback to add timing stats and logging, and runs on whichever
        // thread invokes it.
        DAICallback localCallback = new DAICallback() {
            @Override
            public void onSuccess(Object... result) {
                Analytics.commitDataChannelStat(request, null, System.currentTimeMillis() - startTime);
                LogUtil.logModelAndReport(request.modelName, 
                        "异步写入数据成功，耗时：" + (System.currentTimeMillis() - startTime) + "毫秒。");
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(DAIError error) {
                Analytics.commitDataChannelStat(request, error, System.currentTimeMillis() - startTime);
                LogUtil.logModelAndReport(request.modelName,
                        "异步写入数据失败，耗时：" + (System.currentTimeMillis() - startTime) + "毫秒，错误码：" + error.errorCode);
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };
        
        // Aggregated writes are only queued in DataUploadMgr and reported as successful at once,
        // with no result arguments, before anything is sent.
        if (needAggregate(model)) {
            DataUploadMgr.getInstance().writeData(request);
            localCallback.onSuccess();
        } else {
            // Direct writes use the same READ_DATA API with putCache false, so their replies are
            // never cached.
            requestData(SdkContext.Api.READ_DATA, request, localCallback, false);
        }
    }

    private boolean needAggregate(DAIModel model) {
        // True only when the priority equals "delayTime"; a null priority gives false.
        return TextUtils.equals(model.getUploadPriority(), "delayTime");
    }

    /**
     * Maps the request onto the short parameter names s, cmd and a1 to a4, then turns each
     * listener outcome into a DAICallback call. System errors and business errors both become
     * DAIError 114 carrying retCode:retMsg, and callbacks run on the listener's thread.
     */
    private void requestData(MtopApi api, final DataChannelRequest request, final DAICallback callback,
            final boolean putCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("s", String.valueOf(request.source));
        params.put("cmd", request.command);
        params.put("a1", request.arg1);
        params.put("a2", request.arg2);
        params.put("a3", request.arg3);
        params.put("a4", request.arg4);
        DataSender.getInstance().sendMtopData(api, params, new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, final MtopResponse mtopResponse, Object o) {
                LogUtil.dAndReport(TAG, "onSystemError, " + mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg());
                if (callback != null) {
                    callback.onError(new DAIError(114,
                            mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg()));
                }
            }

            @Override
            public void onError(int i, final MtopResponse mtopResponse, Object o) {
                LogUtil.dAndReport(TAG, "onError, " + mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg());
                if (callback != null) {
                    callback.onError(new DAIError(114,
                            mtopResponse.getRetCode() + ":" + mtopResponse.getRetMsg()));
                }
            }

            @Override
            public void onSuccess(int i, final MtopResponse response, BaseOutDo baseOutDo, Object o) {
                final ReadDataResponse readDataResponse = (ReadDataResponse) baseOutDo;
                ReadDataResponseData responseData = (readDataResponse != null) ? readDataResponse.getData() : null;
                LogUtil.d(TAG, "onSuccess, responseData=" + responseData);
                // Caching needs all three: a read (putCache), non-null data and expiresIn above
                // zero. For example, with expiresIn 0 the reply is passed on but never stored.
                if (putCache && (responseData != null) && (responseData.expiresIn > 0)) {
                    final long expiresIn = responseData.expiresIn;
                    TaskExecutor.executeBackground(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DataChannelCache dataCache = new DataChannelCache();
                                // Stores the raw UTF-8 body rather than the parsed object, which
                                // is why sendReadData parses it again on a hit.
                                dataCache.setData(new String(response.getBytedata(), 0, response.getBytedata().length, "UTF-8"));
                                if (!TextUtils.isEmpty(dataCache.getData())) { // 缓存不为空时，再入库
                                    // Built as api:version from the response. It has to equal the
                                    // api:version that getDataChannelCache builds from MtopApi, or
                                    // later reads will never hit this row.
                                    dataCache.setApi(response.getApi() + ":" + response.getV());
                                    dataCache.setParam(getParamKey(request));
                                    dataCache.setExpireIn(expiresIn);
                                    putDataChannelCache(dataCache);
                                }
                            } catch (Exception e) {
                                LogUtil.w(TAG, e.getMessage(), e);
                            }
                        }
                    });
                }

                // The callback is answered right away, not after the background cache write, so a
                // read made right after may still miss the cache.
                if (callback != null) {
                    final ReadDataResponseData responseDataCopy = responseData;
                    callback.onSuccess(responseDataCopy != null ? responseDataCopy.result : null);
                }
            }

        });
    }

    private void notifyErrorCallback(final DAICallback callback, final DAIError error) {
        if (callback != null) {
            TaskExecutor.executeMain(new Runnable() {
                @Override
                public void run() {
                    callback.onError(error);
                }
            });
        }
    }

    /**
     * The four conditions are ANDed: owner, api:version, parameter hash and not yet expired. A
     * missing adapter or an empty user id falls back to owner "0", matching putDataChannelCache.
     * Any failure is logged, reported and treated as a miss by returning null.
     */
    private DataChannelCache getDataChannelCache(MtopApi api, DataChannelRequest request) {
        try {
            WhereConditionCollector wcAnd = new WhereConditionCollector();
            DAIUserAdapter adapter = AdapterBinder.getUserAdapter();
            String userId = (adapter != null && !TextUtils.isEmpty(adapter.getUserId())) ? adapter.getUserId() : "0";
            wcAnd.whereAnd(new WhereCondition("owner_id=?", userId));
            wcAnd.whereAnd(new WhereCondition("api=?", api.getApiName() + ":" + api.getVersion()));
            wcAnd.whereAnd(new WhereCondition("param=?", getParamKey(request)));
            wcAnd.whereAnd(new WhereCondition("create_time+expire_in>"
                            + System.currentTimeMillis()));

            WhereCondition wcByQuery = wcAnd.combine();
            // uniqueResult fits here because the table's unique constraint on (owner_id, api,
            // param) allows at most one row per key.
            DataChannelCache data = getDataChannelCacheDao()
                    .uniqueResult(null, wcByQuery.getText(), wcByQuery.getValues());
            Analytics.commitSuccess("LocalStorage", "readData");
            return data;
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
            Analytics.commitFail("LocalStorage", "readData", 
                    "dataChannel", e.getMessage());
        }
        return null;
    }

    private void putDataChannelCache(DataChannelCache dataChannelCache) {
        try {
            DAIUserAdapter adapter = AdapterBinder.getUserAdapter();
            String userId = (adapter != null && !TextUtils.isEmpty(adapter.getUserId())) ? adapter.getUserId() : "0";
            // Owner and create time are filled in here, so expiry counts from when the row is
            // written, not from when the response arrived.
            dataChannelCache.setOwnerId(userId);
            dataChannelCache.setCreateTime(System.currentTimeMillis());
            getDataChannelCacheDao().insert(dataChannelCache);
            Analytics.commitSuccess("LocalStorage", "writeData");
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
            Analytics.commitFail("LocalStorage", "writeData", 
                    "dataChannel", e.getMessage());
        }
    }

    /**
     * The cache key is the MD5 hex of the request's JSON, and a null request maps to the empty
     * string. With the shared-params switch on, a copy with modelName blanked is hashed instead,
     * so the same request from different models shares one cache row.
     */
    private String getParamKey(DataChannelRequest request) {
        if (request == null) {
            return "";
        }
        String paramStr = JsonUtil.toJson(request);
        if (OrangeSwitchManager.getInstance().isSharedParams()) {
            DataChannelRequest requestNew = new DataChannelRequest();
            requestNew.arg1 = request.arg1;
            requestNew.arg2 = request.arg2;
            requestNew.arg3 = request.arg3;
            requestNew.arg4 = request.arg4;
            requestNew.command = request.command;
            requestNew.modelName = "";
            requestNew.source = request.source;
            paramStr = JsonUtil.toJson(requestNew);
        }

        // getBytes uses the platform default charset, so the hash depends on it for non-ASCII
        // arguments.
        return Md5.md5Hex(paramStr.getBytes());
    }
}
