/*
 * Common base of the RPC responses: a success flag, result code and description, a template type
 * and an untyped data map, serializable along with its subclasses.
 */
package me.ele.warlock.o2okb.net.response;

import java.io.Serializable;
import java.util.Map;

public class BaseRpcResponse implements Serializable {
    public boolean success;
    public String clientRpcId;
    public String resultCode;
    public String desc;
    // 模版类型
    public String templateType;
    public Map<String, Object> data;
}
