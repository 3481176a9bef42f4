/*
 * Keeps a disk-persisted beta switch for the Jarvis engine and, when the switch is on, fetches a
 * beta configuration over MTOP and applies its scene entries through the V3 package loader.
 * switchBeta writes the flag as text under the JARVIS model, and isBetaEnable reads it back.
 * requestAndApplyBetaConfig checks that flag before sending the request. The response bytes are
 * decoded as UTF-8 and handed to parseBetaConfig, which walks the "orange" array and passes each
 * jarvis_scenes_v3 entry to parseBetaScene. Each stage catches and prints its own exceptions, so a
 * malformed response stops processing without reaching the caller.
 */
package com.taobao.android.jarviswe.debug;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.bean.JarvisPkgBean;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManagerV3;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.mrt.utils.LogUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.tmall.android.dai.DAIKVStoreage;
import com.tmall.android.dai.internal.datachannel.DataSender;
import com.tmall.android.dai.internal.datachannel.MtopApi;

import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class JarvisBetaManager {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's id string, that method
     * forwards its arguments to this object and skips its own body; the same guard opens every
     * method in these classes.
     */
    private static transient IpChange $ipChange;

    private static final String MODEL                 = "JARVIS";
    private static final String TAG                   = "JarvisBetaManager";
    private static final String BETA_SWITCH_KEY       = "JWBetaConfigSwitch";
    private static final String BETA_MTOP_API         = "mtop.taobao.edgecomputer.beta.query";
    private static final String BETA_MTOP_API_VERSION = "1.0";
    private static final int BETA_MTOP_TIMEOUT = 60;//超时时长60秒

    static {
        // Runs once when the class is loaded, registering it with ReportUtil.
        ReportUtil.addClassCallTime(917816275);
    }

    /**
     * 开启beta调试
     * @param isEnable
     */
    public static void switchBeta(boolean isEnable) {

        if (AndroidInstantRuntime.support($ipChange, "163865")) {
            $ipChange.ipc$dispatch("163865", new Object[]{isEnable});
            return;
        }
        // The flag is stored as the text "true" or "false" so that isBetaEnable can read it back
        // with Boolean.parseBoolean.
        DAIKVStoreage.putToDisk(MODEL, BETA_SWITCH_KEY, "" + isEnable);
    }

    /**
     * 判定JW是否开启beta模式
     */
    public static boolean isBetaEnable() {
        if (AndroidInstantRuntime.support($ipChange, "163826")) {
            return (boolean)$ipChange.ipc$dispatch("163826", new Object[]{});
        }
        // A missing key means the switch was never set, which counts as off; any stored text other
        // than "true" (case ignored) also gives false.
        String result = DAIKVStoreage.getDiskValue(MODEL, BETA_SWITCH_KEY);
        if (result != null) {
            return Boolean.parseBoolean(result);
        } else {
            return false;
        }
    }

    /**
     * 申请并且解析beta配置，动态更新到JW
     */
    public static void requestAndApplyBetaConfig() {
        if (AndroidInstantRuntime.support($ipChange, "163856")) {
            $ipChange.ipc$dispatch("163856", new Object[]{});
            return;
        }
        // Nothing is requested unless the stored switch is on, so with beta off this method does
        // nothing.
        if (!isBetaEnable()) {
            return;
        }
        MtopApi mtopApi = new MtopApi(BETA_MTOP_API, BETA_MTOP_API_VERSION, false, true,
                null, null);
        IRemoteBaseListener listener = new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1553145760);
                ReportUtil.addClassCallTime(-525336021);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "163940")) {
                    $ipChange.ipc$dispatch("163940", new Object[]{this, i, mtopResponse, baseOutDo, o});
                    return;
                }
                try {
                    LogUtil.d(TAG, "get beta config error!!!");
                    // The raw response body is parsed, not the BaseOutDo; a null body or any
                    // failure during parsing is caught below and only printed.
                    byte[] data = mtopResponse.getBytedata();
                    // 读取data结果，得到beta配置信息
                    parseBetaConfig(new String(data, StandardCharsets.UTF_8));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "163926")) {
                    $ipChange.ipc$dispatch("163926", new Object[]{this, i, mtopResponse, o});
                    return;
                }
                // Errors are only logged: no retry is made and the engine keeps its current
                // configuration.
                LogUtil.d(TAG, "get beta config error!!!");
            }
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "163956")) {
                    $ipChange.ipc$dispatch("163956", new Object[]{this, i, mtopResponse, o});
                    return;
                }
                // System errors are treated like ordinary errors, logged and otherwise ignored.
                LogUtil.d(TAG, "get beta config error!!!");
            }
        };
        //request beta config
        DataSender.getInstance().sendMtopData(mtopApi, null, listener);
    }

    private static void parseBetaConfig(String data) {
        if (AndroidInstantRuntime.support($ipChange, "163838")) {
            $ipChange.ipc$dispatch("163838", new Object[]{data});
            return;
        }
        try {
            // Expected shape: a top-level object whose "data" object holds a "config" string that
            // is itself JSON text and is parsed a second time, e.g.
            // {"data":{"config":"{\"orange\":[...]}"}}; if "data" is absent the next line throws
            // and the catch absorbs it.
            JSONObject dataJSON = new JSONObject(data);
            JSONObject dataBody = dataJSON.optJSONObject("data");
            String dataStr = dataBody.optString("config");
            JSONObject configJSON = new JSONObject(dataStr);
            JSONArray orangeConfigArray = configJSON.optJSONArray("orange");
            // A config without an "orange" array is accepted and applies nothing.
            if (orangeConfigArray != null) {
                for (int i = 0; i < orangeConfigArray.length(); ++i) {
                    JSONObject orangeObj = orangeConfigArray.getJSONObject(i);
                    // Only entries in the jarvis_scenes_v3 namespace are applied; getJSONObject
                    // throws on a non-object element, which ends the whole loop through the outer
                    // catch.
                    if (TextUtils.equals("jarvis_scenes_v3", orangeObj.optString("namespace"))) {
                        parseBetaScene(orangeObj);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void parseBetaScene(JSONObject orangeObj) {
        if (AndroidInstantRuntime.support($ipChange, "163847")) {
            $ipChange.ipc$dispatch("163847", new Object[]{orangeObj});
            return;
        }
        try {
            // Only key-value entries are handled: "key" names the scene and "value" holds its
            // definition as JSON text, e.g. {"type":"kv","key":"sceneA","value":"{...}"}.
            if (TextUtils.equals("kv", orangeObj.optString("type"))) {
                String obj = orangeObj.optString("value");
                String scn = orangeObj.optString("key");
                String appVersion = JarvisEngine.getInstance().getAppVersion();

                // The value is parsed before the loader is involved, so non-JSON text throws here
                // and is caught below without the loader being called.
                JSONObject sceneObj = new JSONObject(obj);
                JarvisPkgBean bean = JarvisPkgLoadManagerV3.getInstance().parseSceneObj(scn, sceneObj, appVersion);

                JarvisPkgLoadManagerV3.getInstance().reCheckPkgInfoWithDebug(bean);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
