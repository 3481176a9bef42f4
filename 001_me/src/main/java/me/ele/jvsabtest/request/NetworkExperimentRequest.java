/*
 * Fetches experiment data over the network. requestOnline relays the inherited online query to the
 * listener, and onConfigChanged downloads the fixed (expired) experiment file from a config URL.
 * shouldUpdate decides whether a given URL and version need downloading by checking a feature
 * flag, a non-empty URL and version, and the last stored version held in the inherited scene
 * field. A downloaded body is parsed, passed to listener.onRawResult and only then stored locally
 * together with its version. onExperimentSaved stores the current query result as JSON when
 * caching is on.
 */
package me.ele.jvsabtest.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import me.ele.base.GsonProvider;
import me.ele.jvsabtest.model.ABTestResultDTO;
import me.ele.jvsabtest.utils.JarvisLog;
import me.ele.jvsabtest.utils.JarvisMonitor;

public class NetworkExperimentRequest extends JarvisRequest {
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String LOG_TAG = "c";

    public NetworkExperimentRequest(String configUrl, ABTestRequest.RawResultCallback listener) {
        super(configUrl, listener);
    }

    @Override
    public void requestOnline() {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67205")) {
            $ipChange_inner$.ipc$dispatch(
                "67205", new Object[]{this});
            return;
        }

        // Both callbacks forward unchanged to the inherited listener, so nothing is filtered here;
        // the $ipChange read inside them resolves to this class's static hook.
        super.requestExperiments("online", new ABTestRequest.ResultCallback() {
            @Override
            public void onSuccess7(Map<String, Map<String, Object>> jarvisExperiments, Map<String, String> jarvisEntrances) {
                IpChange $ipChange_inner$ = $ipChange;
                if (AndroidInstantRuntime.support($ipChange_inner$, "67599")) {
                    $ipChange_inner$.ipc$dispatch(
                        "67599", new Object[]{this, jarvisExperiments, jarvisEntrances});
                    return;
                }

                listener.onSuccess7(jarvisExperiments, jarvisEntrances);
            }

            @Override
            public void onError(String msg) {
                IpChange $ipChange_inner$ = $ipChange;
                if (AndroidInstantRuntime.support($ipChange_inner$, "67596")) {
                    $ipChange_inner$.ipc$dispatch(
                        "67596", new Object[]{this, msg});
                    return;
                }

                listener.onError(msg);
            }
        });

    }

    @Override
    protected void onConfigChanged(String url, String version) {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67207")) {
            $ipChange_inner$.ipc$dispatch(
                "67207", new Object[]{this, url, version});
            return;
        }

        JarvisLog.logTagged(LOG_TAG, "requestExpireExperiments: " + version);
        JarvisLog.logTagged(LOG_TAG, "start download fixed experiments");
        // Only one of the two connections is opened, chosen by whether the URL starts with https,
        // and the ternary below reads from whichever one is non-null.
        HttpsURLConnection httpsConn = null;
        HttpURLConnection httpConn = null;
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            URL oConcrnUrl = new URL(url);
            if (url.startsWith("https")) {
                httpsConn = (HttpsURLConnection) oConcrnUrl.openConnection();
            } else {
                httpConn = (HttpURLConnection) oConcrnUrl.openConnection();
            }
            reader = new BufferedReader(new InputStreamReader(httpsConn != null ? httpsConn.getInputStream() : httpConn.getInputStream()));
            String line;
            // Lines are appended without separators, so the body ends up as one string with its
            // line breaks dropped.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a malformed URL, is reported as a failed fixed request, and
            // the method then carries on to the length check below.
            JarvisMonitor.trackFixRequest(false,
                "network exception",
                scene, version);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty body, whether from an error or an empty response, ends here with only a log
        // line and no callback.
        if (sb.length() > 0) {
            JarvisLog.logTagged(LOG_TAG, "download fixed experiments");
            JarvisMonitor.trackFixRequest(true, "", scene, version);

            // The regex matches a literal backslash followed by n, so escaped newline sequences
            // inside the text are removed; for example, the characters a, backslash, n, b become
            // ab.
            String result = sb.toString().trim().replaceAll("\\\\n", "");
            JSONObject data;
            try {
                data = JSONObject.parseObject(result);
                // The object under this key is handed to the listener separately from the parsed
                // experiments, and it is null when the key is absent.
                JSONObject fixUrlObj = data.getJSONObject("_unusual_route_scheme_config");
                Map<String, Map<String, Object>> experiments = parseExperiments(data);
                // Saving happens only after the listener returns normally. A parse error or an
                // exception thrown by the listener skips both saves, so the stored version keeps
                // its old value.
                listener.onRawResult(version, experiments, fixUrlObj);

                saveLocal("jarvis2ClientExpiredExperimentsKey", result);
                saveLocal("jarvis2ClientExpiredVersionKey", version);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            JarvisLog.logTagged(LOG_TAG, "download fixed experiments fail: content is null");
        }
    }

    @Override
    protected boolean shouldUpdate(String configUrl, String version) {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67201")) {
            return (Boolean) $ipChange_inner$.ipc$dispatch(
                "67201", new Object[]{this, configUrl, version});
        }

        // The checks run in order, and each one can refuse the download on its own before the
        // version comparison is reached.
        if (!JarvisConfig.expiredExperimentsEnabled) {
            JarvisLog.logTagged(LOG_TAG, "jarvis not needDownloadExpiredExperiments ExpiredExperimentsEnable : false");
            return false;
        }
        if (TextUtils.isEmpty(configUrl) || TextUtils.isEmpty(version)) {
            JarvisLog.logTagged(LOG_TAG, "jarvis not needDownloadExpiredExperiments ossVersion or expireUrl is null");
            return false;
        }
        // scene is filled from the stored fixed-experiment version when it is empty and then
        // compared with the incoming version: with stored 5, an incoming 5 returns false and an
        // incoming 6 returns true. The same field is passed as the scene argument to
        // trackFixRequest in onConfigChanged.
        if (TextUtils.isEmpty(scene)) {
            scene = loadLocal("jarvis2ClientExpiredVersionKey");
        }
        if (!TextUtils.isEmpty(version) && version.equals(scene)) {
            JarvisLog.logTagged(LOG_TAG, "jarvis not needDownloadExpiredExperiments oss version is equals");
            return false;
        }
        return true;
    }

    @Override
    protected void onExperimentSaved(ABTestResultDTO resultDTO, String version) {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67577")) {
            $ipChange_inner$.ipc$dispatch(
                "67577", new Object[]{this, resultDTO, version});
            return;
        }

        // Only the Gson form of resultDTO is written under this key, and nothing is written when
        // caching is off.
        if (JarvisConfig.cacheEnabled) {
            saveLocal("jarvis2ExperimentsKey",
                GsonProvider.getGson().toJson(resultDTO));
        }
    }


    @Override
    String getApiName() {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67189")) {
            return (String) $ipChange_inner$.ipc$dispatch(
                "67189", new Object[]{this});
        }

        // Fixed API name for this request type; getVersion below supplies its fixed version
        // string.
        return "mtop.alsc.waimai.jarvis.abtest.app.query";
    }

    @Override
    String getVersion() {
        IpChange $ipChange_inner$ = $ipChange;
        if (AndroidInstantRuntime.support($ipChange_inner$, "67195")) {
            return (String) $ipChange_inner$.ipc$dispatch(
                "67195", new Object[]{this});
        }

        return "1.1";
    }
}
