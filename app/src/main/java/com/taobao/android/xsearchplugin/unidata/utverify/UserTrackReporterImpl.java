/*
 * Collects UT tracking events and context records into a JSON batch and posts them in chunks to a
 * verification server under a server-issued session. beginUtVerify must succeed first: until its
 * callback stores the session, both commit methods silently drop their input. Each commit appends
 * one DTO, grows a rough size counter, and calls reportData once the batch passes the count or
 * size limit. reportData posts the batch and resets both. realtimeDebug attaches a debug key that
 * later reports carry.
 */
package com.taobao.android.xsearchplugin.unidata.utverify;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.HttpNetRequest;
import com.taobao.android.searchbaseframe.net.HttpUtil;
import com.taobao.android.searchbaseframe.net.NetResult;
import com.taobao.android.searchbaseframe.net.ResultException;
import com.taobao.android.searchbaseframe.util.IUserTrackReporter;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.xsearchplugin.unidata.utverify.dto.ContextDto;
import com.taobao.android.xsearchplugin.unidata.utverify.dto.UtDto;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * UT埋点数据采集器, 分批上报到校验服务端
 */
public class UserTrackReporterImpl implements IUserTrackReporter {
    private static final String TAG = "UtVerifyDataReporter";
    /**
     * Keys that buildArgs leaves out of the flattened args string; ARGS is among them because its
     * value is copied in separately at the start.
     */
    private static final HashSet<String> DEFAULT_KEYS = new HashSet<>();
    /**
     * Keys whose values buildArgs URL-encodes before joining, which turns commas and equals signs
     * inside them into percent escapes.
     */
    private static final HashSet<String> ENCODE_KEYS = new HashSet<>();

    static {
        DEFAULT_KEYS.add("EVENTID");
        DEFAULT_KEYS.add("PAGE");
        DEFAULT_KEYS.add("ARG1");
        DEFAULT_KEYS.add("ARG2");
        DEFAULT_KEYS.add("ARG3");
        DEFAULT_KEYS.add("ARGS");
        DEFAULT_KEYS.add("SDKTYPE");
        DEFAULT_KEYS.add("APPKEY");
        DEFAULT_KEYS.add("_priority");
        DEFAULT_KEYS.add("UTPVID_T");
        DEFAULT_KEYS.add("RECORD_TIMESTAMP");
        ENCODE_KEYS.add("utparam-cnt");
        ENCODE_KEYS.add("utparam-url");
        ENCODE_KEYS.add("utparam-pre");
        ENCODE_KEYS.add("_tpk");
    }

    /**
     * Only gates the debug log in shouldCommitToServer; nothing in this class changes it.
     */
    private static boolean VERBOSE = false;

    /**
     * Empty means no session yet; beginUtVerify, both commit methods, isInited and realtimeDebug
     * all test for this emptiness.
     */
    private String mSessionId = ""; // 服务端下发的sessionID
    private SCore mCore;
    private long mBuildTime;
    private Map<String, String> mDeviceInfo;
    private JSONArray mBatchData = new JSONArray();
    /**
     * Approximate size of the batched arg strings at two bytes per char; reportData resets it to
     * zero.
     */
    private int mCurrentSize; // 单位bytes
    private String mAppName; // 区分应用
    private String mDebugKey = "";
    /**
     * Both limits are compared with strict greater-than, so a batch is sent at the 11th entry or
     * once the size passes 10240.
     */
    private int mBatchSize = 1024 * 10; // 最大10k
    private int mBatchLength = 10; // 最大10条

    public UserTrackReporterImpl(SCore core, String appName, long buildTime) {
        // deviceInfo stays null, so beginUtVerify sends no deviceInfo field.
        this(core, appName, buildTime, null);
    }

    public UserTrackReporterImpl(SCore core, String appName, long buildTime, @Nullable Map<String, String> deviceInfo) {
        mCore = core;
        mBuildTime = buildTime;
        mAppName = appName;
        mDeviceInfo = deviceInfo;
    }


    @Override
    public void beginUtVerify() {
        if (!TextUtils.isEmpty(mSessionId)) {
            // 已经创建过sessionID
            return;
        }

        Map<String, String> args = new HashMap<>();
        args.put("utdId", mCore.constant().getUtdid());
        if (null != mDeviceInfo) {
            args.put("deviceInfo", JSON.toJSONString(mDeviceInfo));
        }
        HttpNetRequest request = HttpNetRequest.createPostRequest("https://reports.example/appclient/utverify/api/beginUtVerify", args);
        HttpUtil.runTask(mCore, request, new HttpUtil.ResultListener() {
            @Override
            public void onSuccess(@NonNull NetResult result) {
                // Checked again because several beginUtVerify calls made before any response each
                // send a request; only the first response to arrive sets the session.
                if (!TextUtils.isEmpty(mSessionId)) {
                    // 已赋值过
                    return;
                }

                try {
                    // The session is the "value" string of the response JSON; if reading it throws
                    // ResultException, the session stays empty and later data keeps being dropped.
                    String session = NetResult.getJSONObject(result).getString("value");
                    mSessionId = session;

                    // Records the new session id as a custom UT event on page Wasp.
                    UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("SearchUtVerifyBegin");
                    builder.setEventPage("Wasp");
                    builder.setProperty("sessionId", session);
                    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                } catch (ResultException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交上下文数据
     *
     * @param contextPageName： 可以随便起，推荐和PAGE字段一致
     * @param contextEventID：   可以随便起，自定义的不同业务场景，可以定义多套
     * @param contextArg2：      如果有页面唯一标识eg：pageid, 就填上, 没有也可以不填
     */
    @Override
    public void commitContextData(String contextPageName, String contextEventID, String contextArg2) {
        // Before the session exists, context data is discarded, not queued.
        if (TextUtils.isEmpty(mSessionId)) {
            return;
        }

        ContextDto contextDto = new ContextDto(contextPageName, contextEventID, contextArg2);
        mBatchData.add(JSON.toJSON(contextDto));
        // Only contextArg2 counts toward the size; the page and event names are not measured.
        appendBatchSize(contextArg2);

        if (shouldCommitToServer()) {
            reportData();
        }
    }


    @Override
    public void commitUtData(String page, String eventID, Map<String, String> args, int
            eventId) {
        if (TextUtils.isEmpty(mSessionId)) {
            return;
        }

        // The args are flattened first, so the size below measures the same string that the DTO
        // holds.
        String arg2 = buildArgs(args);
        UtDto data = new UtDto(page, eventID, arg2, eventId);
        mBatchData.add(JSON.toJSON(data));
        appendBatchSize(arg2);

        if (shouldCommitToServer()) {
            reportData();
        }
    }


    @Override
    public String getSessionId() {
        return mSessionId;
    }

    @Override
    public boolean isInited() {
        return !TextUtils.isEmpty(mSessionId);
    }


    private void appendBatchSize(String arg) {
        if (TextUtils.isEmpty(arg)) {
            return;
        }

        // Treats each char as two bytes, as in UTF-16. A 300-char arg adds 600, so about 5120
        // chars of args trip the 10240 limit.
        mCurrentSize += arg.length() * 2;
    }

    private boolean shouldCommitToServer() {
        if (VERBOSE) {
            SearchLog.logD(TAG, "data count:" + mBatchData.size() + ", current size:" + mCurrentSize + " byte");
        }
        // This runs after the add, so 10 entries never send; the 11th makes the size 11 and
        // triggers a report.
        if (mBatchData.size() > mBatchLength) {
            return true;
        }

        if (mCurrentSize > mBatchSize) {
            return true;
        }

        return false;
    }

    private void reportData() {
        Map<String, String> args = new ArrayMap<>();
        args.put("client", "android");
        args.put("buildVersion", String.valueOf(mBuildTime));
        // The batch is serialized here, before the clear below, so the request carries this
        // batch's contents.
        args.put("data", mBatchData.toJSONString());
        args.put("sessionId", mSessionId);
        args.put("app", mAppName);
        // Set only after realtimeDebug has been called with a session and a non-empty key.
        if (!TextUtils.isEmpty(mDebugKey)) {
            args.put("debugKey", mDebugKey);
        }

        HttpUtil.runTask(mCore, HttpNetRequest.createPostRequest("https://reports.example/appclient/utverify/api/reportData", args), new EmptyResultListener());

        // Cleared as soon as the request is started, without waiting for the response, so a failed
        // upload's batch is not kept.
        mBatchData.clear();
        mCurrentSize = 0;
    }

    /**
     * Flattens an event map into "k=v,k=v" form. For example, ARGS "a=1", PAGE "p", x "y" and _tpk
     * "a b" give "a=1,x=y,_tpk=a+b", with the other pairs in the map's iteration order. A null map
     * gives "".
     */
    private String buildArgs(Map<String, String> map) {
        if (map == null) return "";

        StringBuilder argsBuilder = new StringBuilder();
        String args = map.get("ARGS");
        if (args != null) {
            // ARGS is taken verbatim apart from trimming; it is neither split nor encoded.
            argsBuilder.append(args.trim());
            if (argsBuilder.length() > 0 && argsBuilder.charAt(argsBuilder.length() - 1) != ',') {
                // 如果ARGS的尾字符不是逗号, 就补一个逗号
                argsBuilder.append(',');
            }
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (DEFAULT_KEYS.contains(entry.getKey())) {
                // 如果是默认key, skip这个字段
                continue;
            }

            String key = entry.getKey();
            String value = entry.getValue();
            if (ENCODE_KEYS.contains(key)) {
                value = encode(value);
            }
            argsBuilder.append(key).append('=').append(value).append(',');
        }
        // Removes the trailing separator the loop leaves, or the one added after ARGS when no
        // other pairs follow.
        if (argsBuilder.length() > 0 && argsBuilder.charAt(argsBuilder.length() - 1) == ',') {
            // 如果尾字符是一个逗号, 那么就删除这个逗号
            argsBuilder.deleteCharAt(argsBuilder.length() - 1);
        }

        return argsBuilder.toString();
    }

    // 尝试flush到服务端
    @Override
    public void flush() {
        // Sends whatever is batched right now, without the size or count checks.
        reportData();
    }

    // 开启实时调试, 把sessionId和debugKey登记到服务端, 之后上报的数据会带上debugKey
    @Override
    public void realtimeDebug(String debugKey) {
        if (TextUtils.isEmpty(mSessionId) || TextUtils.isEmpty(debugKey)) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("sessionId", mSessionId);
        args.put("debugKey", debugKey);
        HttpNetRequest request = HttpNetRequest.createPostRequest("https://reports.example/appclient/utverify/api/recordSessionIdForDebugKey", args);
        HttpUtil.runTask(mCore, request, new EmptyResultListener());

        // Set as soon as the registration request is started, not when the server answers, so the
        // next report already carries it.
        mDebugKey = debugKey;
    }

    private String encode(String arg) {
        // Null or empty values become "", as does any encoding failure below.
        if (TextUtils.isEmpty(arg)) {
            return "";
        }

        try {
            // URLEncoder form encoding turns spaces into '+' and commas, equals signs and
            // ampersands into percent escapes.
            String encode = URLEncoder.encode(arg, "utf-8");
            return encode;
        } catch (Exception e) {
        }
        return "";
    }
}
