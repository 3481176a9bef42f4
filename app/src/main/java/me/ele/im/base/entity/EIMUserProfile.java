/*
 * Holds a user's profile, filled either by Gson from the JSON keys named in SerializedName or by
 * setters. The two PaaS identifiers, the nickname and the avatar come back as an empty string when
 * null. userId, userType, userTypeCode and urlDispatchModels come back null, exactly as stored.
 * imPaaS2Uid and userTypeCode have no setter, so only deserialization fills them.
 */
package me.ele.im.base.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class EIMUserProfile {

    /**
     * The keys match the field names exactly, so changing a key breaks reading of existing JSON.
     */
    @SerializedName("userIdImPaaS2")
    private String userIdImPaaS2;

    @SerializedName("imPaaS2Uid")
    private String imPaaS2Uid;


    @SerializedName("userId")
    private String userId;

    @SerializedName("nickName")
    private String nickName;

    @SerializedName("avatar")
    private String avatar;

    /**
     * Both type fields are boxed Integers, so a missing key leaves them null, and unboxing the
     * getter result to int would then throw NullPointerException.
     */
    @SerializedName("userType")
    private Integer userType;

    @SerializedName("userTypeCode")
    private Integer userTypeCode;

    @SerializedName("urlDispatchModels")
    private List<MsgTargetUrl2> urlDispatchModels;

    static {
        ReportUtil.addClassCallTime(753607110);
    }

    /**
     * Returns the stored list reference itself, or null when the key was absent.
     */
    public List<MsgTargetUrl2> getUrlDispatchModels() {
        if (AndroidInstantRuntime.support($ipChange, "67204")) {
            return (List<MsgTargetUrl2>) $ipChange.ipc$dispatch("67204", new Object[]{this});
        }
        return urlDispatchModels;
    }

    public void setUrlDispatchModels(List<MsgTargetUrl2> urlDispatchModels) {
        if (AndroidInstantRuntime.support($ipChange, "67230")) {
            $ipChange.ipc$dispatch("67230", new Object[]{this, urlDispatchModels});
            return;
        }
        this.urlDispatchModels = urlDispatchModels;
    }

    public String getUserIdImPaaS2() {
        if (AndroidInstantRuntime.support($ipChange, "67213")) {
            return (String) $ipChange.ipc$dispatch("67213", new Object[]{this});
        }
        // Null maps to an empty string, so callers cannot tell an absent id from an empty one.
        return userIdImPaaS2 == null ? "" : userIdImPaaS2;
    }

    public String getImPaaS2Uid() {
        if (AndroidInstantRuntime.support($ipChange, "67196")) {
            return (String) $ipChange.ipc$dispatch("67196", new Object[]{this});
        }
        // No setter exists for this field, so only deserialization sets it, and it reads ""
        // otherwise.
        return imPaaS2Uid == null ? "" : imPaaS2Uid;
    }

    public void setUserIdImPaaS2(String userIdImPaaS2) {
        if (AndroidInstantRuntime.support($ipChange, "67239")) {
            $ipChange.ipc$dispatch("67239", new Object[]{this, userIdImPaaS2});
            return;
        }
        this.userIdImPaaS2 = userIdImPaaS2;
    }

    public String getUserId() {
        if (AndroidInstantRuntime.support($ipChange, "67209")) {
            return (String) $ipChange.ipc$dispatch("67209", new Object[]{this});
        }
        // Unlike the PaaS ids, the nickname and the avatar, userId is returned raw and may be
        // null.
        return userId;
    }

    public void setUserId(String userId) {
        if (AndroidInstantRuntime.support($ipChange, "67231")) {
            $ipChange.ipc$dispatch("67231", new Object[]{this, userId});
            return;
        }
        this.userId = userId;
    }

    public String getNickName() {
        if (AndroidInstantRuntime.support($ipChange, "67201")) {
            return (String) $ipChange.ipc$dispatch("67201", new Object[]{this});
        }
        // The empty-string default lets callers display the name without a null check.
        return nickName == null ? "" : nickName;
    }

    public void setNickName(String nickName) {
        if (AndroidInstantRuntime.support($ipChange, "67224")) {
            $ipChange.ipc$dispatch("67224", new Object[]{this, nickName});
            return;
        }
        this.nickName = nickName;
    }

    public String getAvatar() {
        if (AndroidInstantRuntime.support($ipChange, "67191")) {
            return (String) $ipChange.ipc$dispatch("67191", new Object[]{this});
        }
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        if (AndroidInstantRuntime.support($ipChange, "67221")) {
            $ipChange.ipc$dispatch("67221", new Object[]{this, avatar});
            return;
        }
        this.avatar = avatar;
    }

    public Integer getUserType() {
        if (AndroidInstantRuntime.support($ipChange, "67216")) {
            return (Integer) $ipChange.ipc$dispatch("67216", new Object[]{this});
        }
        return userType;
    }

    /**
     * Read-only from code: with no setter, it stays null unless the JSON supplied userTypeCode.
     */
    public Integer getUserTypeCode() {
        if (AndroidInstantRuntime.support($ipChange, "67219")) {
            return (Integer) $ipChange.ipc$dispatch("67219", new Object[]{this});
        }
        return userTypeCode;
    }

    public void setUserType(Integer userType) {
        if (AndroidInstantRuntime.support($ipChange, "67242")) {
            $ipChange.ipc$dispatch("67242", new Object[]{this, userType});
            return;
        }
        this.userType = userType;
    }

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "67249")) {
            return (String) $ipChange.ipc$dispatch("67249", new Object[]{this});
        }
        // Prints the raw fields, so nulls appear as null rather than as the empty-string defaults
        // of the getters. imPaaS2Uid, userTypeCode and urlDispatchModels are left out.
        return "EIMUserProfile{" +
                "userIdImPaaS2='" + userIdImPaaS2 + '\'' +
                ", userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", userType=" + userType +
                '}';
    }

    /**
     * Shared by every instance; when the runtime reports support, it takes over any method above.
     */
    private static transient IpChange $ipChange;
}
