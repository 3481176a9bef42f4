/*
 * Fetches business embedding data from the server after login and saves it per business on
 * background threads. The singleton's constructor subscribes to login broadcasts, so the first
 * get() call is what starts listening. On a login-success broadcast it waits a second, checks
 * login again and calls start(false). start checks the feature switch and login state, then sends
 * a request whose callback passes the result and its cost to handleEmbeddingResult. That method
 * reports the request outcome, groups the records by biz and user_id, and hands each group to
 * saveData2, which rewrites the stored file for that biz and reports its size.
 */
package me.ele.warlock.walle.biz.embing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.ResponseCallback;
import me.ele.base.utils.MainHandler2;
import me.ele.service.account.AccountFacade;
import me.ele.warlock.walle.biz.embing.model.EmbResult;
import me.ele.warlock.walle.biz.embing.store.EmbeddingStorage;
import me.ele.warlock.walle.util.Utils;

public class BizEmbedding {

    private static final String TAG = "BizEmbedding";
    /**
     * Created lazily in get(); holds the single instance and therefore the single login receiver.
     */
    private static BizEmbedding instance;
    private EmbeddingApi embeddingApi = new EmbeddingApi();
    private AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
    /**
     * Three named worker threads (BizEmbedding_1, BizEmbedding_2, …) that run only the storage
     * writes queued by saveData2.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "BizEmbedding_" + counter.getAndIncrement());
        }
    });

    /**
     * Double-checked locking, so concurrent first callers build one instance and register one
     * receiver.
     */
    public static BizEmbedding get() {
        if (instance == null) {
            synchronized (BizEmbedding.class) {
                if (instance == null) {
                    instance = new BizEmbedding();
                }
            }
        }
        return instance;
    }

    private BizEmbedding() {
        registerLoginReceiver();
    }

    private void registerLoginReceiver() {
        LoginBroadcastHelper.registerLoginReceiver(BaseApplication.get(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent is ignored, and so is any action other than login success.
                if (intent == null) {
                    return;
                }
                if (TextUtils.equals(intent.getAction(), LoginAction.NOTIFY_LOGIN_SUCCESS.name())) {
                    // Login state is read again after the 1000 ms delay, so a logout within that
                    // second stops the request; start(false) tags the result as "login".
                    MainHandler2.UiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (accountService.isLogin()) {
                                AppLogger.logInfo("ELMWalle", TAG, "user loginChanged isLogin");
                                start(false);
                            } else {
                                AppLogger.logInfo("ELMWalle", TAG, "user loginChanged noLogin");
                            }
                        }
                    }, 1000L);
                }
            }
        });
    }

    /**
     * fromLaunch only picks the monitor label: true gives "launch", false gives "login".
     */
    public void start(boolean fromLaunch) {
        // When either check fails, the method returns without a request or a callback, and the
        // stored data stays as it is.
        if (!EmbeddingConfig.get().enableBizEmbedding()) {
            AppLogger.logInfo("ELMWalle", TAG, "start request, enable=false, intercept");
            return;
        }
        if (!accountService.isLogin()) {
            AppLogger.logInfo("ELMWalle", TAG, "start request, noLogin, intercept");
            return;
        }
        AppLogger.logInfo("ELMWalle", TAG, "start request, fromLaunch=" + fromLaunch);
        // Taken before the request so that Utils.consume(startTime), called in the callback,
        // measures the full round trip for the monitor.
        long startTime = System.currentTimeMillis();
        String busiCodes = "biz_embedding";
        embeddingApi.requestBizEmbedding(busiCodes,
                "[{\"pk\":\"auto\",\"sks\":[\"auto\"]}]",
                new ResponseCallback<EmbResult<JSONArray>>() {
                    @Override
                    public void onSuccess(EmbResult<JSONArray> jsonArrayEmbResult) {
                        // The fromLaunch value captured here sets the label that goes to the
                        // request monitor.
                        String type = fromLaunch ? "launch" : "login";
                        handleEmbeddingResult(type, jsonArrayEmbResult, Utils.consume(startTime));
                    }
                });
    }

    private void handleEmbeddingResult(String type, EmbResult<JSONArray> result, long cost) {
        AppLogger.logInfo("ELMWalle", TAG, "finish request");
        // A null result, a failed result or null data is reported to the monitor as a failed
        // request, and nothing is written.
        if (result == null || !result.isSuccess() || result.getData() == null) {
            AppLogger.logInfo("ELMWalle", TAG, "handleEmbeddingReseult data is null");
            EmbeddingMonitor.get().bizEmbeddingRequestMonitor(false, cost, type);
            return;
        }
        EmbeddingMonitor.get().bizEmbeddingRequestMonitor(true, cost, type);
        // 按 biz + user_id 分组
        Map<String, JSONArray> map = new HashMap<>();
        // Example: records {biz:a,user_id:1}, {biz:a,user_id:1}, {biz:b,user_id:1} give key "a_1"
        // with two records and "b_1" with one; a missing biz gives the key "null_1".
        JSONArray arrays = result.getData();
        for (int i = 0; i < arrays.size(); i++) {
            JSONObject object = arrays.getJSONObject(i);
            if (object != null) {
                String key = object.getString("biz") + "_" + object.getString("user_id");
                // The instanceof test also rejects a null value, so such a key gets a new array.
                if (map.containsKey(key) && (map.get(key)) instanceof JSONArray) {
                    JSONArray objects = map.get(key);
                    if (objects != null) {
                        objects.add(object);
                    }
                } else {
                    JSONArray objects = new JSONArray();
                    objects.add(object);
                    map.put(key, objects);
                }
            }
        }
        for (String key : map.keySet()) {
            JSONArray objects = map.get(key);
            if (objects == null || objects.size() <= 0) {
                continue;
            }
            // Every record in a group built its key from the same fields, so the first record
            // supplies the biz and uid for the whole group.
            JSONObject object = objects.getJSONObject(0);
            if (object == null) {
                continue;
            }
            String biz = object.getString("biz");
            String uid = object.getString("user_id");
            // The whole group is serialized as one JSON array string.
            saveData2(biz, uid, objects.toJSONString());
        }
    }

    private void saveData2(final String biz, final String uid, String datas) {
        // Groups whose records lack biz or user_id end here and are only logged.
        if (TextUtils.isEmpty(biz) || TextUtils.isEmpty(uid)) {
            AppLogger.logInfo("ELMWalle", TAG, "saveData biz or uid is null, biz=" + biz + ", uid=" + uid);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The biz file is cleared before the new data is written; the size is read after
                // the write, so the monitor sees the new contents.
                EmbeddingStorage.get().clearEmbeddingFile(biz);
                EmbeddingStorage.get().saveData(biz, uid, datas);
                long size = EmbeddingStorage.get().getBizEmbeddingFileSize(biz);
                EmbeddingMonitor.get().bizEmbeddingFileSizeMonitor(true, size, biz);
            }
        });
    }
}
