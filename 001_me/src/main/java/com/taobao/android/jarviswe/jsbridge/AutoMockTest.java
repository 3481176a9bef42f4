/*
 * Checks one DAI model against mock data fetched from a remote endpoint, and reports the outcome
 * both to a WindVane JS callback and back to the endpoint. autoMockRun posts a running status and
 * fetches the payload. It then runs the model once per batch_datas record and once per base_datas
 * record, blocking up to one second per run on that run's own latch. Every model callback, success
 * or error, goes through sendSuccess, which bumps the shared count and finishes the check once
 * count reaches the record total. A throwable anywhere in the run routes to sendFailure instead.
 */
package com.taobao.android.jarviswe.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManager;
import com.taobao.android.jarviswe.util.JarvisHttpUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.DAIKVStoreage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoMockTest {

    static {
        ReportUtil.addClassCallTime(1000171839);
    }
    public transient static volatile IpChange $ipChange;
    /**
     * Form keys shared by the mock-data fetch and the status update requests.
     */
    public static final String MODEL_NAME = "model_name";
    public static final String MMD5 = "mmd5";
    public static final String OS = "os";
    public static final String MOCK_TEST_STATE = "mock_test_state";
    /**
     * Number of compute runs that have returned in the current check; it is reset when each
     * autoMockRun starts and compared with the total in sendSuccess. It is volatile so that a
     * value written from a callback thread is seen by the next reader.
     */
    public volatile int count = 0;
    /**
     * Base for both endpoint constants below.
     */
    private static final String ROOT_URL = "http://api.mockcheck.example";

    /**
     * 调用接口获取mock数据
     */
    private static final String FETCH_MOCKDATA_URL = ROOT_URL + "/jarvis/api.json/openApi/deviceCheck/offer";

    /**
     * 上报mock测试状态
     */
    public static final String STATUS_UPDATE_URL = ROOT_URL + "/jarvis/api.json/openApi/deviceCheck/gather";

    /**
     * Expects a non-null bean with taskName set. The empty-data path calls callback directly,
     * while sendSuccess and sendFailure check it for null first.
     */
    public void autoMockRun(final MockTestBean mockTestBean, final WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("autoMockRun.(Lcom/taobao/android/jarviswe/jsbridge/AutoMockTest$MockTestBean;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, mockTestBean, callback});
            return;
        }
        try {
            // Reset before any compute starts so that returns from an earlier run on this instance
            // do not count toward this run's total.
            count = 0;
            // Posting the running state with push true also sets the model's mock_data_test KV
            // flag to "true"; the final status call sets it back to "false".
            updateStatus(mockTestBean, "正在运行", true);

            String dataBody = getMockDatas(mockTestBean);
            Log.e("auto mock test", "mock result " + dataBody);

            // A null or empty response ends the run with an error callback before any model is
            // computed.
            if (TextUtils.isEmpty(dataBody)) {
                callback.error("no mock data");
                return;
            }

            JSONObject jsonObject = new JSONObject(dataBody);
            if (jsonObject.optBoolean("success")) {

                JSONObject rawResult = jsonObject.optJSONObject("result");

                JSONArray batchDatas = rawResult.optJSONArray("batch_datas");
                JSONArray baseDatas = rawResult.optJSONArray("base_datas");

                if (baseDatas == null || batchDatas == null) {
                    return;
                }

                // Registered only after both arrays are present; sendSuccess removes it once every
                // run is in, and sendFailure removes it on failure.
                JarvisPkgLoadManager.getInstance().getCrashCaughtListener().addMockTestSolution(mockTestBean);

                String baseData = null;
                if (baseDatas != null && baseDatas.length() > 0) {
                    baseData = baseDatas.getJSONObject(0).toString();
                }
                if (!TextUtils.isEmpty(baseData)) {
                    // The first base record is stored under mock_base_data before the batch loop,
                    // so every batch run has it in the store. The base loop below overwrites the
                    // same key for each record.
                    DAIKVStoreage.put(mockTestBean.taskName, "mock_base_data", baseData);
                }

                // Each record yields one compute run, so this is the number of callbacks that
                // completes the check. For example, 3 batch records and 2 base records give a
                // total of 5, and the fifth callback triggers the success report.
                final int total = baseDatas.length() + batchDatas.length();
                Map<String, Object> firstMap = new HashMap<>();

                for (int i = 0; i < batchDatas.length(); i++) {
                    // A fresh one-count latch per run lets the loop wait for this run's callback
                    // before starting the next run.
                    final CountDownLatch countDownLatch = new CountDownLatch(1);

                    HashMap map = new HashMap<String, Object>();
                    // Nested JSON objects become nested maps, and the result is the input map
                    // passed to runCompute.
                    parseJsonToMap(batchDatas.getJSONObject(i), map);

                    //从批量数据中拿到第一组数据，作为后续计算基础
                    if (i == 0) {
                        // Kept as the input for every base-data run below; it stays an empty map
                        // when batch_datas is empty.
                        firstMap = map;
                    }

                    DAI.runCompute(mockTestBean.taskName, map, new DAICallback() {
                        public transient static volatile IpChange $ipChange;

                        @Override
                        public void onSuccess(Object... objects) {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onSuccess.([Ljava/lang/Object;)V", new Object[]{this, objects});
                                return;
                            }
                            sendSuccess(mockTestBean, total, callback, countDownLatch);
                        }

                        @Override
                        public void onError(DAIError daiError) {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("onError.(Lcom/tmall/android/dai/DAIError;)V", new Object[]{this, daiError});
                                return;
                            }
                            // Errors are counted exactly like successes, so the check reports
                            // success once every run has returned, whatever each result was.
                            sendSuccess(mockTestBean, total, callback, countDownLatch);
                        }
                    });

                    // Waits at most one second; on timeout the loop moves on, and the late
                    // callback still increments count when it arrives.
                    countDownLatch.await(1000, TimeUnit.MILLISECONDS);

                }

                //依次取base数据写入KV，基于firstMap作为计算入参
                for (int j = 0; j < baseDatas.length(); j++) {
                    final CountDownLatch countDownLatch = new CountDownLatch(1);

                    String baseDataRaw = baseDatas.getJSONObject(j).toString();
                    if (!TextUtils.isEmpty(baseDataRaw)) {
                        // Each record replaces mock_base_data just before its own run, while the
                        // input map stays firstMap, so successive base runs differ only in the
                        // stored record.
                        DAIKVStoreage.put(mockTestBean.taskName, "mock_base_data", baseDataRaw);
                        DAI.runCompute(mockTestBean.taskName, firstMap, new DAICallback() {
                            public transient static volatile IpChange $ipChange;

                            @Override
                            public void onSuccess(Object... objects) {
                                IpChange ipChange = $ipChange;
                                if (ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("onSuccess.([Ljava/lang/Object;)V", new Object[]{this, objects});
                                    return;
                                }
                                sendSuccess(mockTestBean, total, callback, countDownLatch);
                            }

                            @Override
                            public void onError(DAIError daiError) {
                                IpChange ipChange = $ipChange;
                                if (ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("onError.(Lcom/tmall/android/dai/DAIError;)V", new Object[]{this, daiError});
                                    return;
                                }
                                sendSuccess(mockTestBean, total, callback, countDownLatch);
                            }
                        });

                        countDownLatch.await(1000, TimeUnit.MILLISECONDS);
                    }
                }

            }

        } catch (Throwable e) {
            // Catches any throwable from parsing, from the requests or from an interrupted latch
            // wait, and reports failure through sendFailure.
            sendFailure(mockTestBean, callback);
        }
    }

    private String getMockDatas(MockTestBean mockTestBean) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getMockDatas.(Lcom/taobao/android/jarviswe/jsbridge/AutoMockTest$MockTestBean;)Ljava/lang/String;", new Object[]{this, mockTestBean});
        }
        Map<String, String> params = new HashMap<>();
        params.put(MODEL_NAME, mockTestBean.taskName);
        // The fetch sends an empty mmd5, while updateStatus sends the bean's value.
        params.put(MMD5, "");
        params.put(OS, "Android");

        // Returns the raw response body; autoMockRun treats a null or empty result as no data.
        return JarvisHttpUtil.doRequest(FETCH_MOCKDATA_URL, "POST", null, params);
    }

    private String updateStatus(MockTestBean mockTestBean, String state, boolean push) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("updateStatus.(Lcom/taobao/android/jarviswe/jsbridge/AutoMockTest$MockTestBean;Ljava/lang/String;Z)Ljava/lang/String;", new Object[]{this, mockTestBean, state, Boolean.valueOf(push)});
        }
        // The flag is written per taskName before the status is posted, "true" for push and
        // "false" otherwise.
        DAIKVStoreage.put(mockTestBean.taskName, "mock_data_test", push ? "true" : "false");
        Map<String, String> params = new HashMap<>();
        params.put(MODEL_NAME, mockTestBean.taskName);
        params.put(MMD5, mockTestBean.mmd5);
        params.put(OS, "Android");
        params.put(MOCK_TEST_STATE, state);

        // The response body is returned, but no caller in this class reads it.
        return JarvisHttpUtil.doRequest(STATUS_UPDATE_URL, "POST", null, params);
    }

    private void sendSuccess(MockTestBean mockTestBean, int total, WVCallBackContext callback, CountDownLatch countDownLatch) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendSuccess.(Lcom/taobao/android/jarviswe/jsbridge/AutoMockTest$MockTestBean;ILandroid/taobao/windvane/jsbridge/WVCallBackContext;Ljava/util/concurrent/CountDownLatch;)V", new Object[]{this, mockTestBean, Integer.valueOf(total), callback, countDownLatch});
            return;
        }
        try {
            // Counts this run whether it succeeded or failed, then releases the latch so that the
            // waiting loop can start the next run.
            count++;

            countDownLatch.countDown();

            // Equality means the last outstanding run has returned; with a total of 5, only the
            // fifth call reports.
            if (count == total) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("runStatus", "验证成功");
                WVResult result = new WVResult();
                result.setData(jsonObject);

                if (callback != null) {
                    callback.success(result);
                }

                updateStatus(mockTestBean, "验证成功", false);

                // Ends crash-listener tracking for this bean only once all runs are in.
                JarvisPkgLoadManager.getInstance().getCrashCaughtListener().removeMockTestSolution(mockTestBean);
            }
        } catch (Exception e) {

        }
    }

    private void sendFailure(MockTestBean mockTestBean, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendFailure.(Lcom/taobao/android/jarviswe/jsbridge/AutoMockTest$MockTestBean;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, mockTestBean, callback});
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("runStatus", "验证失败");
            WVResult result = new WVResult();
            result.setData(jsonObject);

            if (callback != null) {
                // Failure is also delivered through success(), differing from sendSuccess only in
                // the runStatus text.
                callback.success(result);
            }

            updateStatus(mockTestBean, "验证失败", false);

            JarvisPkgLoadManager.getInstance().getCrashCaughtListener().removeMockTestSolution(mockTestBean);
        } catch (Exception e) {

        }
    }

    /**
     * Copies every key of jsonObject into map, recursing so that each nested object becomes its
     * own HashMap. Arrays and other values are put exactly as opt returns them, and a null
     * jsonObject leaves map unchanged.
     */
    private void parseJsonToMap(JSONObject jsonObject, Map map) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("parseJsonToMap.(Lorg/json/JSONObject;Ljava/util/Map;)V", new Object[]{this, jsonObject, map});
        } else if (jsonObject != null) {
            Iterator<String> inputs = jsonObject.keys();
            while (inputs.hasNext()) {
                String key = inputs.next();
                // For example, {"a":1,"b":{"c":2}} becomes a=1 and b={c=2}.
                if (jsonObject.opt(key) instanceof JSONObject) {
                    Map item = new HashMap();
                    parseJsonToMap((JSONObject) jsonObject.opt(key), item);
                    map.put(key, item);
                } else {
                    map.put(key, jsonObject.opt(key));
                }
            }
        }
    }

    /**
     * Identifies the model under test: taskName names the compute runs, KV keys and both requests,
     * while mmd5 is sent only with status updates.
     */
    public static final class MockTestBean {
        public transient static volatile IpChange $ipChange;
        public String taskName;
        public String mmd5;

        static {
            ReportUtil.addClassCallTime(1934080625);
        }
    }
}
