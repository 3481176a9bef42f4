/*
 * Declares one hook that takes a JSONObject and returns a combined JSONObject.
 */
package anet.channel.strategy;

import org.json.JSONObject;

/**
 * AMDC服务端下发数据处理接口
 */
public interface IpCombine {

    JSONObject combine(JSONObject jsonObject);
}
