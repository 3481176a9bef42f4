/*
 * Response wrapper carrying a code, a message, a success flag and a SubPushResult payload, with
 * getData narrowed to SubPushResult.
 */
package me.ele.component.push.subpush.entity;

import androidx.annotation.Keep;

import com.taobao.android.pissarro.album.entities.BaseOutDo;

@Keep
public class SubscribeResult extends BaseOutDo {

    /**
     * Code and success are boxed, so they stay null when never set rather than defaulting to 0 or
     * false; check for null before unboxing.
     */
    private Integer code;

    private String msg;
    private SubPushResult data;
    private Boolean success;

    @Override
    public SubPushResult getData() {
        return data;
    }

    public void setData(SubPushResult data) {
        this.data = data;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
