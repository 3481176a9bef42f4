/*
 * Holds the text, picture and request id for a notification item, all stored as Strings. Two
 * getters turn their raw strings into typed values: needSendRight becomes a boolean and picSize
 * becomes an int, and both fall back to false or 0 rather than throwing. Every accessor first
 * checks AndroidInstantRuntime.support with its own key and forwards the call to
 * $ipChange.ipc$dispatch when that is true. Otherwise it uses the field directly.
 */
package me.ele.message.entity;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PushNotifyRedInfo implements IMTOPDataObject {
    private static transient IpChange $ipChange;

    private String bubbleContext;
    private String desc;
    private String picUrl;
    private String title;

    /**
     * needSendRight and picSize are kept as raw strings and are only interpreted when read, so any
     * text a setter receives is stored unchanged.
     */
    private String needSendRight;
    private String picSize;
    private String reqId;

    /**
     * Accepts any string, including null. Interpretation happens in getNeedSendRight.
     */
    public void setNeedSendRight(String needSendRight) {
        if (AndroidInstantRuntime.support($ipChange, "38917")) {
            $ipChange.ipc$dispatch("38917", new Object[]{this, needSendRight});
        }else{
            this.needSendRight = needSendRight;
        }
    }

    /**
     * Null or empty gives false. Otherwise "1".endsWith(value) is true only when the value is
     * exactly "1": "1" gives true, while "01", "true" or " 1" give false because "1" does not end
     * with them.
     */
    public boolean getNeedSendRight() {
        if (!AndroidInstantRuntime.support($ipChange, "38816")) return TextUtils.isEmpty(this.needSendRight) ? false : "1".endsWith(this.needSendRight);
        return ((Boolean)$ipChange.ipc$dispatch("38816", new Object[]{this})).booleanValue();
    }

    public void setTitle(String title) {
        if (AndroidInstantRuntime.support($ipChange, "38964")) {
            $ipChange.ipc$dispatch("38964", new Object[]{this, title});
        }else{
            this.title = title;
        }
    }

    public String getTitle() {
        if (!AndroidInstantRuntime.support($ipChange, "38859")) return title;
        return (String) $ipChange.ipc$dispatch("38859", new Object[]{this});
    }

    public void setPicUrl(String picUrl) {
        if (AndroidInstantRuntime.support($ipChange, "38928")) {
            $ipChange.ipc$dispatch("38928", new Object[]{this, picUrl});
        }else{
            this.picUrl = picUrl;
        }
    }

    public String getPicUrl() {
        if (!AndroidInstantRuntime.support($ipChange, "38846")) return picUrl;
        return (String) $ipChange.ipc$dispatch("38846", new Object[]{this});
    }

    public void setBubbleContext(String bubbleContext) {
        if (AndroidInstantRuntime.support($ipChange, "38889")) {
            $ipChange.ipc$dispatch("38889", new Object[]{this, bubbleContext});
        }else{
            this.bubbleContext = bubbleContext;
        }
    }

    public String getBubbleContext() {
        if (!AndroidInstantRuntime.support($ipChange, "38735")) return bubbleContext;
        return (String) $ipChange.ipc$dispatch("38735", new Object[]{this});
    }

    public void setDesc(String desc) {
        if (AndroidInstantRuntime.support($ipChange, "38893")) {
            $ipChange.ipc$dispatch("38893", new Object[]{this, desc});
        }else{
            this.desc = desc;
        }
    }

    public String getDesc() {
        if (!AndroidInstantRuntime.support($ipChange, "38785")) return desc;
        return (String) $ipChange.ipc$dispatch("38785", new Object[]{this});
    }

    public void setPicSize(String picSize) {
        if (AndroidInstantRuntime.support($ipChange, "38923")) {
            $ipChange.ipc$dispatch("38923", new Object[]{this, picSize});
        }else{
            this.picSize = picSize;
        }
    }

    /**
     * Returns 0 for null or empty text, and also for any string Integer.parseInt rejects, because
     * the exception is caught and ignored. For example, "120" gives 120, while "12px" and
     * "99999999999" (beyond int range) both give 0. A negative string such as "-5" parses and
     * returns -5.
     */
    public int getPicSize() {
        if (!AndroidInstantRuntime.support($ipChange, "38836")) {
            if (TextUtils.isEmpty(picSize)) {
                return 0;
            } else {
                try {
                    return Integer.parseInt(picSize);
                } catch (Exception e) {
                }
            }
            // Reached only when parsing threw, so every failure falls back to the same 0 as empty
            // input.
            return 0;
        }
        return ((Integer)$ipChange.ipc$dispatch("38836", new Object[]{this})).intValue();
    }

    /**
     * Stored as given; no getter reformats it.
     */
    public void setReqId(String reqId) {
        if (AndroidInstantRuntime.support($ipChange, "38956")) {
            $ipChange.ipc$dispatch("38956", new Object[]{this, reqId});
        }else{
            this.reqId = reqId;
        }
    }

    /**
     * Returns the raw stored string, null if setReqId was never called.
     */
    public String getReqId() {
        if (!AndroidInstantRuntime.support($ipChange, "38855")) return reqId;
        return (String) $ipChange.ipc$dispatch("38855", new Object[]{this});
    }
}
