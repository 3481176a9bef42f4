/*
 * Serializable Gson model for a promotional entrance. The JSON keeps the display data in nested
 * action and content objects. Public getters flatten these into plain values, falling back to a
 * default instance whenever either object is missing, so callers never reach into the nested
 * classes.
 */
package me.ele.search.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import me.ele.base.utils.StringUtils;

/**
 * 活动入口
 */
public class Entrance implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Kept fixed so that serialized instances stay readable when the class changes.
     */
    private static final long serialVersionUID = 5235186960550001433L;
    @SerializedName("id")
    public String id;
    @SerializedName("action")
    public Action action;
    @SerializedName("content")
    public Content content;

    static {
        ReportUtil.addClassCallTime(994157271);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Private, so it can only be read through getUrl. A missing action is replaced by an empty one
     * in getAction.
     */
    private static class Action {
        @SerializedName("targetUrl")
        public String targetUrl;

        static {
            ReportUtil.addClassCallTime(1796574403);
        }
    }

    /**
     * Only the getters read it, through getContent, which supplies an empty instance when content
     * is absent.
     */
    private static class Content {
        @SerializedName("title")
        public String title;
        @SerializedName("position")
        public int position;
        @SerializedName("img")
        public String img;
        @SerializedName("subTitle")
        public String subTitle;
        @SerializedName("businessFlag")
        public BusinessFlagModel businessFlag;

        static {
            ReportUtil.addClassCallTime(1972565900);
        }
    }

    public int getPosition() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4664")) {
            return (Integer) change.ipc$dispatch("4664", new Object[]{this});
        }
        // Subtracts one and clamps at zero, so position 3 gives 2, while 1, 0 or a negative value
        // gives 0. A missing content also gives 0.
        return Math.max(getContent().position - 1, 0);
    }

    public String getImageUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4660")) {
            return (String) change.ipc$dispatch("4660", new Object[]{this});
        }
        return StringUtils.nullToEmpty(getContent().img);
    }

    public String getUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4678")) {
            return (String) change.ipc$dispatch("4678", new Object[]{this});
        }
        return StringUtils.nullToEmpty(getAction().targetUrl);
    }

    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4671")) {
            return (String) change.ipc$dispatch("4671", new Object[]{this});
        }
        return StringUtils.nullToEmpty(getContent().title);
    }

    public String getId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4654")) {
            return (String) change.ipc$dispatch("4654", new Object[]{this});
        }
        return StringUtils.nullToEmpty(id);
    }

    public String getDescription() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4648")) {
            return (String) change.ipc$dispatch("4648", new Object[]{this});
        }
        return StringUtils.nullToEmpty(getContent().subTitle);
    }

    public BusinessFlagModel getBusinessFlag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4634")) {
            return (BusinessFlagModel) change.ipc$dispatch("4634", new Object[]{this});
        }
        // Unlike the string getters, this can return null, for example when content or its
        // businessFlag is absent.
        return getContent().businessFlag;
    }

    private Action getAction() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4627")) {
            return (Action) change.ipc$dispatch("4627", new Object[]{this});
        }
        // Returns a new empty Action when none was parsed, so getUrl never dereferences null.
        return action == null ? new Action() : action;
    }

    private Content getContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4643")) {
            return (Content) change.ipc$dispatch("4643", new Object[]{this});
        }
        // The new Content has position 0 and null strings and flag, which the getters then turn
        // into index 0, nullToEmpty results and a null flag.
        return content == null ? new Content() : content;
    }
}
