/*
 * Handles Dart cache requests on the eleme.groot.cache channel by checking a template config,
 * answering the call at once with whether a fetch was started, then letting TemplateManager fetch
 * the template asynchronously. When the fetch finishes or fails, the service reports an event with
 * status, timing and template details through AnswersReporter. It then pushes the outcome back to
 * Dart with callDartFunction, using the map built by buildResult. Dart therefore learns the
 * outcome in two steps: the boolean reply to its call, then a later callback carrying the same
 * grootKey.
 */
package me.ele.flutter.services;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorlaro.flutter.flutterpage.module.PluginService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.flutter.template.TemplateManager;
import me.ele.flutter.template.cache.MistTemplate;
import me.ele.flutter.utils.AnswersReporter;
import me.ele.flutter.utils.MethodCallArgs;
import me.ele.wp.apfanswers.event.LogLevel2;

public class GrootCacheService extends PluginService {
    private transient static IpChange $ipChange;


    public static final String CHANNEL_NAME = "eleme.groot.cache";
    private static final String REMOTE_RECEIVE_EVENT = "groot_remote_receive";

    public GrootCacheService(MethodChannel channel) {
        super(channel);
    }

    @Override
    public void onDartCallNative(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28354")) {
            ipChange.ipc$dispatch("28354", new Object[]{this, call, result});
            return;
        }
        // Only the cache method is served here.
        if (!StringUtils2.equalsIgnoreNull("cache", MethodCallArgs.getString(call, "method"))) {
            return;
        }
        final String grootKey = MethodCallArgs.getStringOrDefault(call, "grootKey", "");
        Map<String, Object> config = MethodCallArgs.getObjectMapOrDefault(call, "config", null);
        if (config == null) {
            result.success(false);
            return;
        }
        final MistTemplate template = MistTemplate.fromMap(config);
        // A template needs a name, url and md5, and the request needs a grootKey; if any is
        // missing the reply is false and nothing is fetched.
        if (StringUtils2.isEmpty(grootKey) || template == null ||
                StringUtils2.isEmpty(template.name) ||
                StringUtils2.isEmpty(template.url) ||
                StringUtils2.isEmpty(template.md5)) {
            result.success(false);
            return;
        }
        // 成功发送请求
        result.success(true);
        // Taken after the reply, so duration covers only the fetch: a start at 1000 ms and
        // completion at 1350 ms give a duration of 350.
        final long startTime = System.currentTimeMillis();
        TemplateManager.getInstance().fetchTemplate(template, new TemplateManager.TemplateCallback() {


            @Override
            public void onComplete(MistTemplate template, boolean isLocal, byte[] data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28379")) {
                    ipChange.ipc$dispatch("28379", new Object[]{this, template, isLocal, data});
                    return;
                }
                // Reporting sits in its own try block, so a failure while building or sending the
                // event cannot stop the Dart callback below.
                try {
                    HashMap<String, String> tags = new HashMap<String, String>();
                    // Status 2 marks a template served locally and 1 one fetched remotely; the
                    // error path uses 0.
                    tags.put("status", isLocal ? "2" : "1");
                    tags.put("code", "success");
                    // Uses the template passed to the callback, which shadows the one built from
                    // config.
                    tags.put("name", template.name);
                    tags.put("version", String.valueOf(template.version));
                    tags.put("strategy", String.valueOf(template.strategy));
                    HashMap<String, Number> numbers = new HashMap<String, Number>();
                    numbers.put("value", 1);
                    numbers.put("duration", System.currentTimeMillis() - startTime);

                    HashMap<String, Object> attrs = new HashMap<String, Object>();
                    attrs.put("url", template.url);
                    attrs.put("grootKey", grootKey);
                    AnswersReporter.reportWaimaiError(REMOTE_RECEIVE_EVENT, numbers, tags, attrs, LogLevel2.Info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // retCode 0 with the fetched bytes as data; the channel name here matches
                // CHANNEL_NAME.
                callDartFunction("eleme.groot.cache", buildResult(grootKey, 0, "success", data), null);
            }

            @Override
            public void onError(MistTemplate template, Throwable e) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28363")) {
                    ipChange.ipc$dispatch("28363", new Object[]{this, template, e});
                    return;
                }
                try {
                    HashMap<String, String> tags = new HashMap<String, String>();
                    tags.put("status", "0");
                    tags.put("code", "error");
                    tags.put("name", template.name);
                    tags.put("version", String.valueOf(template.version));
                    tags.put("strategy", String.valueOf(template.strategy));
                    HashMap<String, Number> numbers = new HashMap<String, Number>();
                    numbers.put("value", 0);
                    numbers.put("duration", System.currentTimeMillis() - startTime);

                    HashMap<String, Object> attrs = new HashMap<String, Object>();
                    attrs.put("url", template.url);
                    attrs.put("grootKey", grootKey);
                    AnswersReporter.reportWaimaiError(REMOTE_RECEIVE_EVENT, numbers, tags, attrs, LogLevel2.Error);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // retCode 1 with the exception message as retMsg and no data. For an exception
                // whose message is "timeout", Dart gets {method: cache, grootKey: key, retCode: 1,
                // retMsg: timeout, data: null}.
                callDartFunction("eleme.groot.cache", buildResult(grootKey, 1, e.getMessage(), null), null);
            }
        });

    }

    /**
     * Builds the map both callbacks send to Dart; method is always cache so Dart can route it, and
     * data may be null.
     */
    private Map<String, Object> buildResult(String key, int code, String msg, byte[] data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28343")) {
            return (Map<String, Object>) ipChange.ipc$dispatch("28343", new Object[]{this, key, code, msg, data});
        }
        Map<String, Object> retData = new HashMap<>();
        retData.put("method", "cache");
        retData.put("grootKey", key);
        retData.put("retCode", code);
        retData.put("retMsg", msg);
        retData.put("data", data);
        return retData;
    }

}
