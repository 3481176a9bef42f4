package me.ele.android.visualix;

/**
 * 结果回调
 *
 * @param <Params> 参数类型
 */
public interface ResultCallback<Params> {

    /**
     * Receives the outcome; TriggerBuilder passes a JSONObject result or error.
     */
    void onResult(Params out);
}
