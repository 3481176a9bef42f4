/*
 * Holds a piece of text and its color for highlighted display, either given directly or parsed
 * from JSON with fastjson. The JSON may hold the two values at the top level or inside an "eleme"
 * object, which wins when present. isValid reports whether both values are non-empty, and that is
 * how a failed parse shows up.
 */
package me.ele.message.util;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

@Keep
public class HighLightData implements Serializable {
    private static transient IpChange $ipChange;
    private static final String KEY_COLOR = "textColor";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_ELEME_APP = "eleme";
    public String content;
    public String textColor;

    public HighLightData(String content, String textColor) {
        this.content = content;
        this.textColor = textColor;
    }

    /**
     * When "eleme" is present the nested branch is used and top-level keys are ignored:
     * {"eleme":{"content":"a","textColor":"#f00"},"content":"b"} yields content "a". Any
     * throwable, such as from malformed text, is printed and leaves both fields null.
     */
    public HighLightData(String json) {
        try {
            JSONObject parseObject = JSONObject.parseObject(json);
            if (parseObject.containsKey("eleme")) {
                JSONObject appObject = parseObject.getJSONObject("eleme");
                this.content = appObject.getString("content");
                this.textColor = appObject.getString("textColor");
                return;
            }
            this.content = parseObject.getString("content");
            this.textColor = parseObject.getString("textColor");
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public String getContent() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "40092") ? (String) ipChange.ipc$dispatch("40092", new Object[]{this}) : this.content;
    }

    public void setContent(String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40118")) {
            ipChange.ipc$dispatch("40118", new Object[]{this, content});
        } else {
            this.content = content;
        }
    }

    public String getTextColor() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "40097") ? (String) ipChange.ipc$dispatch("40097", new Object[]{this}) : this.textColor;
    }

    public void setTextColor(String textColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40122")) {
            ipChange.ipc$dispatch("40122", new Object[]{this, textColor});
        } else {
            this.textColor = textColor;
        }
    }

    public boolean isValid() {
        IpChange ipChange = $ipChange;
        // False when either field is null or empty, so a color without text, or text without a
        // color, is rejected.
        return AndroidInstantRuntime.support(ipChange, "40102") ? ((Boolean) ipChange.ipc$dispatch("40102", new Object[]{this})).booleanValue() : (TextUtils.isEmpty(this.content) || TextUtils.isEmpty(this.textColor)) ? false : true;
    }
}
