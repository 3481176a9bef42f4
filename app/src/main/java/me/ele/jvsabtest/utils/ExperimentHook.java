/*
 * Holds one global callback that maps a URL and a bucket map to a result map. resolveExperiment
 * returns that result, or null when no callback is set or the callback returns null.
 */
package me.ele.jvsabtest.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

/**
 * 实验代理类
 */
public class ExperimentHook {
    private static transient IpChange $ipChange;

    /**
     *  接口回调
     */
    public interface ExperimentCallback {
        /**
         * Implementations get the URL and the bucket map and return a map, or null to give no
         * result.
         */
        Map<String, Object> resolve(String url, Map<String, Object> bucket);
    }

    /**
     * Public and static, so it can be replaced directly as well as through setCallback, and it is
     * read without synchronization.
     */
    public static ExperimentCallback callback;

    public static void setCallback(ExperimentCallback callback) {

        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148665")) {
            $ipChange.ipc$dispatch("148665", new Object[]{callback});
        } else {
            ExperimentHook.callback = callback;
        }
    }

    public static Map<String, Object> resolveExperiment(String url, Map<String, Object> bucket){

        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "148651")) {
            return (Map<String, Object>) $ipChange.ipc$dispatch("148651", new Object[]{url, bucket});
        } else {
            if(callback != null && callback.resolve(url, bucket)!=null){
                return callback.resolve(url, bucket);
            }else {
                return null;
            }
        }
    }
}
