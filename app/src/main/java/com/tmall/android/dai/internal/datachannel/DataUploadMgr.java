/*
 * Batches data-channel records and uploads them in one MTOP call, either once enough have queued
 * or after a delay. writeData appends each record to a shared Vector and, under the class lock,
 * keeps at most one count-triggered and one time-triggered background task pending, using two
 * flags as the guard. Thresholds are read from the remote config group EdgeComputingIsEnabled each
 * time writeData needs them. Whichever task runs snapshots the queue as key/value maps, then
 * clears the queue and resets its flag inside the lock. Outside the lock it wraps the maps in JSON
 * and sends them through sendCommonMtopData, whose listener commits analytics before forwarding.
 */
package com.tmall.android.dai.internal.datachannel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.mrt.utils.LogUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.adapter.DAIUserAdapter;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.adapter.AdapterBinder;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class DataUploadMgr {

    /**
     * When AndroidInstantRuntime reports support for a method's id string, that method forwards
     * the call through ipc$dispatch with its arguments in an array and skips its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "DataUploadMgr";

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * threads that skip the lock.
     */
    private static volatile DataUploadMgr mInstance = null;

    // 配置解析失败时的默认聚合时间（毫秒）
    private static final int AGGREGATION_TIME = 2000;

    // 配置解析失败时的默认聚合条数
    private static final int AGGREGATION_NUMBER = 100;

    /**
     * Used as the fallback string for both config reads, so when a key is absent the parsed
     * threshold is 0: aggregateNumber 0 makes every write meet the count test, and aggregateTime 0
     * gives a zero delay. The 2000 ms and 100 defaults apply only when the config value fails to
     * parse.
     */
    private static final int AGGREGATION_ENABLED = 0;

    /**
     * True from the moment a count-triggered upload is scheduled until that task has taken its
     * snapshot; while true, writeData only enqueues.
     */
    private boolean isNumberUploadWaitingStatus = false;

    /**
     * True while a delayed upload is pending; it stays set even if a count-triggered upload
     * empties the queue first, in which case the delayed task finds nothing and just clears it.
     */
    private boolean isTimeUploadWaitingStatus = false;

    /**
     * Pending records. Every read, addition and clear in this class happens under the
     * DataUploadMgr.class lock, in addition to the Vector's own locking.
     */
    private Vector<DataChannelRequest> mDataChannelRequestList = new Vector<>();

    static {
        ReportUtil.addClassCallTime(704141981);
    }

    private DataUploadMgr() {}

    public static DataUploadMgr getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164485")) {
            return (DataUploadMgr) change.ipc$dispatch("164485", new Object[0]);
        }

        if (mInstance == null) {
            synchronized (DataUploadMgr.class) {
                if (mInstance == null) {
                    mInstance = new DataUploadMgr();
                }
            }
        }
        return mInstance;
    }

    /**
     * Null records are ignored. The count check takes priority over the timer: with threshold 100,
     * the 100th record schedules an immediate background upload even if a delayed one is pending.
     * Records 1 to 99 schedule the delayed task only if none is already pending.
     */
    void writeData(DataChannelRequest r) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164567")) {
            change.ipc$dispatch("164567", new Object[]{this, r});
            return;
        }

        if (r == null)
            return;
        synchronized (DataUploadMgr.class) {
            // The record is queued before any check, so it is included in whichever upload takes
            // the next snapshot.
            mDataChannelRequestList.add(r);
            if (isNumberUploadWaitingStatus) {
                LogUtil.d(TAG, "NumberUploadWaitingStatus:" + isNumberUploadWaitingStatus);
                return;
            }
            int current_size = mDataChannelRequestList.size();
            if (current_size >= getUploadAggregationNumber()) {
                // 只要达到数量就直接上传
                TaskExecutor.executeBackground(mNumberUploadRunnable);
                LogUtil.d(TAG, "start NumberUploadRunnable size=" + current_size);
                isNumberUploadWaitingStatus = true;
            } else {
                // 否则等待一段时间，批量上传
                if (isTimeUploadWaitingStatus) {
                    LogUtil.d(TAG, "TimeUploadWaitingStatus:" + isTimeUploadWaitingStatus);
                    return;
                }
                // The delay is read at scheduling time, e.g. aggregateTime "5" waits 5000 ms
                // before the snapshot.
                TaskExecutor.executeBackgroundDelayed(mTimeUploadRunnable, getUploadAggregationTime());
                LogUtil.d(TAG, "start TimeUploadRunnable size=" + current_size);
                isTimeUploadWaitingStatus = true;
            }
        }

    }

    private int getUploadAggregationTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164515")) {
            return (Integer) change.ipc$dispatch("164515", new Object[]{this});
        }

        // The config value is in seconds and is scaled here: "3" gives 3000 ms. A non-numeric
        // value such as "2.5" throws NumberFormatException, which is caught and replaced by the
        // 2000 ms default.
        String delay = OrangeConfig.getInstance().getConfig("EdgeComputingIsEnabled", "aggregateTime", AGGREGATION_ENABLED + "");
        try {
            LogUtil.d(TAG, "getUploadAggregationTime---->" + delay);
            return Integer.parseInt(delay) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AGGREGATION_TIME;
    }

    private int getUploadAggregationNumber() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164495")) {
            return (Integer) change.ipc$dispatch("164495", new Object[]{this});
        }

        // A non-numeric config value falls back to 100 records; a negative parsed value makes
        // every write meet the count test, just as 0 does.
        String number = OrangeConfig.getInstance().getConfig("EdgeComputingIsEnabled", "aggregateNumber", AGGREGATION_ENABLED + "");
        try {
            LogUtil.d(TAG, "getUploadAggregationNumber---->" + number);
            return Integer.parseInt(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AGGREGATION_NUMBER;
    }

    /**
     * Runs on a background thread via TaskExecutor.executeBackground. Holding the class lock only
     * while snapshotting keeps writeData from blocking during the network call.
     */
    private Runnable mNumberUploadRunnable = new Runnable() {

        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1924387862);
            ReportUtil.addClassCallTime(-1390502639);
        }

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "164616")) {
                change.ipc$dispatch("164616", new Object[]{this});
                return;
            }

            List<HashMap<String, String>> tmpData = null;
            synchronized (DataUploadMgr.class) {
                if (mDataChannelRequestList == null || mDataChannelRequestList.size() <= 0) {
                    isNumberUploadWaitingStatus = false;
                    return;
                }
                LogUtil.d(TAG, "UploadRunnable size=" + mDataChannelRequestList.size());

                // The finally block runs on both paths, including the early return from catch, so
                // the queue is cleared and the flag reset either way; records whose conversion
                // throws are dropped, not retried.
                try {
                    tmpData = getUploadDatas(mDataChannelRequestList);
                } catch (Exception e) {
                    return;
                } finally {
                    mDataChannelRequestList.clear();
                    isNumberUploadWaitingStatus = false;
                }
            }
            try {
                // The callback is null, so the upload's outcome is only logged and reported;
                // exceptions thrown while building or starting the request are logged here and not
                // rethrown.
                requestUpdateDatas(tmpData, null);
            } catch (Exception e) {
                LogUtil.e(TAG, "requestUpdateDatas", e);
            }
        }
    };

    /**
     * Same snapshot, clear and send steps as the count-triggered task, but scheduled with a delay
     * and resetting only the time flag; the count flag is left as it is.
     */
    private Runnable mTimeUploadRunnable = new Runnable() {

        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1924387861);
            ReportUtil.addClassCallTime(-1390502639);
        }

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "164448")) {
                change.ipc$dispatch("164448", new Object[]{this});
                return;
            }

            List<HashMap<String, String>> tmpAdvertisements = null;
            synchronized (DataUploadMgr.class) {

                // The queue is empty here when a count-triggered upload has already sent the
                // records collected during this delay.
                if (mDataChannelRequestList == null || mDataChannelRequestList.size() <= 0) {
                    isTimeUploadWaitingStatus = false;
                    return;
                }

                LogUtil.d(TAG, "UploadWaitingRunnable size=" + mDataChannelRequestList.size());

                try {
                    tmpAdvertisements = getUploadDatas(mDataChannelRequestList);
                } catch (Exception e) {
                    return;
                } finally {
                    mDataChannelRequestList.clear();
                    isTimeUploadWaitingStatus = false;
                }
            }
            try {
                requestUpdateDatas(tmpAdvertisements, null);
            } catch (Exception e) {
                LogUtil.e(TAG, "requestUpdateDatas", e);
            }
        }
    };

    /**
     * Each record becomes one map with short keys: source as text under s, command under cmd and
     * the four args under a1 to a4, with null fields stored as null values. A null or empty list
     * returns null, which requestUpdateDatas treats as nothing to send.
     */
    private List<HashMap<String, String>> getUploadDatas(List<DataChannelRequest> listDatas) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164525")) {
            return (List) change.ipc$dispatch("164525", new Object[]{this, listDatas});
        }

        if (listDatas == null || listDatas.size() <= 0)
            return null;

        List<HashMap<String, String>> listData = new ArrayList<>();

        HashMap<String, String> map = null;
        for (DataChannelRequest request : listDatas) {
            map = new HashMap<>();
            map.put("s", String.valueOf(request.source));
            map.put("cmd", request.command);
            map.put("a1", request.arg1);
            map.put("a2", request.arg2);
            map.put("a3", request.arg3);
            map.put("a4", request.arg4);
            listData.add(map);
        }
        return listData;
    }

    /**
     * Serializes the list as {"uploadDatas":[...]} with fastjson and passes that string on. The
     * outcome reaches a DAICallback only when callback is non-null, and both failure kinds report
     * the same DAIError code with retCode:retMsg.
     */
    private void requestUpdateDatas(List<HashMap<String, String>> uploadDatas, final DAICallback callback) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164535")) {
            change.ipc$dispatch("164535", new Object[]{this, uploadDatas, callback});
            return;
        }

        if (uploadDatas == null || uploadDatas.size() <= 0) {
            LogUtil.dAndReport(TAG, "requestUpdateDatas. uploadDatas is null");
            return;
        }

        HashMap<String, List<HashMap<String, String>>> data = new HashMap<>();
        data.put("uploadDatas", uploadDatas);
        String paramsData = JSONObject.toJSONString(data);
        sendCommonMtopData(SdkContext.Api.COMMON_UPLOAD, paramsData, new IRemoteBaseListener() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1924387860);
                ReportUtil.addClassCallTime(-525336021);
            }

            @Override
            public void onSystemError(int code, MtopResponse mtopresponse, Object obj) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "164436")) {
                    change.ipc$dispatch("164436", new Object[]{this, code, mtopresponse, obj});
                    return;
                }

                LogUtil.eAndReport(TAG, "onSystemError, " + mtopresponse.getRetCode() + ":" + mtopresponse.getRetMsg());
                if (callback != null) {
                    callback.onError(new DAIError(112, mtopresponse.getRetCode() + ":" + mtopresponse.getRetMsg()));
                }
            }

            @Override
            public void onSuccess(int code, final MtopResponse mtopresponse, final BaseOutDo mtopdomain, Object obj) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "164428")) {
                    change.ipc$dispatch("164428", new Object[]{this, code, mtopresponse, mtopdomain, obj});
                    return;
                }

                ReadDataResponseData responseData = null;
                // A null result object yields a null success value; a non-null one is cast to
                // ReadDataResponse, so the API's response class must produce that type.
                if (mtopdomain != null) {
                    responseData = ((ReadDataResponse) mtopdomain).getData();
                }
                LogUtil.dAndReport(TAG, "onSuccess, responseData=" + responseData);
                if (callback != null) {
                    callback.onSuccess(responseData == null ? null : responseData.result);
                }
            }

            @Override
            public void onError(int code, MtopResponse mtopresponse, Object obj) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "164420")) {
                    change.ipc$dispatch("164420", new Object[]{this, code, mtopresponse, obj});
                    return;
                }

                LogUtil.eAndReport(TAG, "onError, " + mtopresponse.getRetCode() + ":" + mtopresponse.getRetMsg());
                if (callback != null) {
                    callback.onError(new DAIError(112, mtopresponse.getRetCode() + ":" + mtopresponse.getRetMsg()));
                }
            }
        });
    }

    /**
     * Builds and starts one MTOP request for the given API with a fixed type field and the
     * caller's string as data; an empty string sends nothing and calls no listener method. Apart
     * from that body format, the ttid, login UI, method and wua setup and the analytics-wrapping
     * listener match DataSender.sendMtopData.
     */
    private void sendCommonMtopData(MtopApi context, String data, final IRemoteBaseListener listener) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164556")) {
            change.ipc$dispatch("164556", new Object[]{this, context, data, listener});
            return;
        }

        if (TextUtils.isEmpty(data)) {
            LogUtil.dAndReport(TAG, "sendCommonMtopData. data is empty");
            return;
        }
        // 构造请求入参实体类
        MtopRequest request = new MtopRequest();
        request.setApiName(context.getApiName());
        request.setVersion(context.getVersion());
        request.setNeedEcode(context.isNeedEcode());
        request.setNeedSession(context.isNeedSession());
        HashMap<String, String> params = new HashMap<>();
        // The request data becomes {"type":"batchParamService","data":"<escaped JSON>"}, so the
        // uploadDatas JSON is carried as a string value, not as a nested object.
        params.put("type", "batchParamService");
        params.put("data", data);
        String requestData = JSONObject.toJSONString(params);
        request.setData(requestData);

        // 构建请求业务
        RemoteBusiness business = null;
        business = RemoteBusiness.build(request);

        DAIUserAdapter userAdapter = AdapterBinder.getUserAdapter();
        if (null != userAdapter) {
            // 设置ttid
            String ttid = userAdapter.getTtid();
            if (!TextUtils.isEmpty(ttid)) {
                business.ttid(ttid);
            } else {
                LogUtil.wAndReport(TAG, "TTID为空！");
            }
        }

        // 是否需要弹出登录页面
        business.showLoginUI(context.isShowLoginUI());
        // 设置请求方法
        business.reqMethod(context.getMtopMethod());

        business.requestContext = context;
        if (context.isUseWua()) {
            business.useWua();
        }
        
        // Analytics are committed before forwarding, with failures tagged by retCode and
        // api:version,retMsg; the listener from requestUpdateDatas then logs and reports the
        // outcome.
        business.addListener(new IRemoteBaseListener() {

            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1924387859);
                ReportUtil.addClassCallTime(-525336021);
            }

            @Override
            public void onSystemError(int code, MtopResponse mtopresponse, Object obj) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "164392")) {
                    change.ipc$dispatch("164392", new Object[]{this, code, mtopresponse, obj});
                    return;
                }

                Analytics.commitFail("DataChannel", "mtop", mtopresponse.getRetCode(), mtopresponse.getApi() + ":" + mtopresponse.getV() + "," + mtopresponse.getRetMsg(), true);
                
                if (listener != null) {
                    listener.onSystemError(code, mtopresponse, obj);
                }
            }

            @Override
            public void onSuccess(int code, MtopResponse mtopresponse, BaseOutDo mtopdomain, Object obj) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "164383")) {
                    change.ipc$dispatch("164383", new Object[]{this, code, mtopresponse, mtopdomain, obj});
                    return;
                }

                Analytics.commitSuccess("DataChannel", "mtop");
                
                if (listener != null) {
                    listener.onSuccess(code, mtopresponse, mtopdomain, obj);
                }

            }

            @Override
            public void onError(int code, MtopResponse mtopresponse, Object obj) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "164375")) {
                    change.ipc$dispatch("164375", new Object[]{this, code, mtopresponse, obj});
                    return;
                }

                Analytics.commitFail("DataChannel", "mtop", mtopresponse.getRetCode(), mtopresponse.getApi() + ":" + mtopresponse.getV() + "," + mtopresponse.getRetMsg(), true);
                
                if (listener != null) {
                    listener.onError(code, mtopresponse, obj);
                }
            }
        });

        // 发起请求
        business.startRequest(context.getResponseClass());

    }
}
