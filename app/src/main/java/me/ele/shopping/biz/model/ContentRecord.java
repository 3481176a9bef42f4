/*
 * Carries a piece of text and its creation time as Gson reads them from the content and created_at
 * keys.
 */
package me.ele.shopping.biz.model;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

public class ContentRecord {
    private static transient IpChange $ipChange;
    @SerializedName("content")
    private String content;
    /**
     * Kept as the raw string from the data; no date parsing happens here.
     */
    @SerializedName("created_at")
    private String createdAt;

    @Nullable
    public String getContent() {
        IpChange ipChange = $ipChange;
        // A hook that accepts this id answers instead of the field read.
        if (AndroidInstantRuntime.support(ipChange, "38706")) {
            return (String) ipChange.ipc$dispatch("38706", new Object[]{this});
        }
        return this.content;
    }

    @Nullable
    public String getCreatedAt() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38711")) {
            return (String) ipChange.ipc$dispatch("38711", new Object[]{this});
        }
        return this.createdAt;
    }
}
