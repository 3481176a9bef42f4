/*
 * Serializable plain record of a feature key, an integer status code, a message and a map of extra
 * fields.
 */
package com.taobao.weaver.prefetch;

import java.io.Serializable;
import java.util.Map;

public class PrefetchStatusResponse implements Serializable {
    /**
     * 业务key
     */
    public String feature;
    /**
     * 状态码
     */
    public int status;
    /**
     * 文本消息
     */
    public String message;
    /**
     * 扩展字段
     */
    public Map<String, Object> extra;
}
