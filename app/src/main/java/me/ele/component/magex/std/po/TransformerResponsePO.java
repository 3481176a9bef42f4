/*
 * Maps a transform response with a code, a message and a MagexPagePO payload through fastjson. The
 * getters and setters only store and return each field.
 */
package me.ele.component.magex.std.po;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 转译结果 DTO 转 PO 类
 */

public class TransformerResponsePO {

    /**
     * code
     */
    @JSONField(name = "code")
    private int code;

    /**
     * message
     */
    @JSONField(name = "message")
    private String message;

    /**
     * data 数据
     */
    @JSONField(name = "data")
    private MagexPagePO data;

    /**
     * Returns the code as parsed; nothing here decides which values mean success.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Null when the response has no "data" key.
     */
    public MagexPagePO getData() {
        return data;
    }

    public void setData(MagexPagePO data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
