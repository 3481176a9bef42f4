/*
 * Bean for one piece of an AI answer, parsed from an extension value, with its type, status and
 * raw data string. @Keep stops code shrinking from removing or renaming it.
 */
package me.ele.im.uikit.message.model;

import android.text.Html;
import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class AIItem {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_LINK = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_HTML = 3;
    private int type;// 0：文本；1：卡片链接，2：图片；3：Html文本
    private int status;
    private String data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * With empty data, returns the waiting placeholder only when status is 0, else "". HTML is
     * turned into plain text and falls back to the raw string if conversion throws.
     */
    public String getBriefContent() {
        if (TextUtils.isEmpty(data)) {
            return status == 0 ? "内容等待中..." : "";
        }
        if (type == TYPE_HTML) {
            try {
                return Html.fromHtml(data).toString();
            } catch (Throwable e) {

            }
        }
        return data;
    }

    public void resetCurrentText(int currentIndex) {
        // Truncates only when the index is strictly inside the text: "abcdef" with 3 becomes
        // "abc", while 0 or 6 and above leave it unchanged.
        if (currentIndex > 0 && data != null && currentIndex < data.length()) {
            this.data = this.data.substring(0, currentIndex);
        }
    }

}
