/*
 * Holds the fields of a video share request (video source, text, tags, linked item ids, location
 * and topic) as a Serializable object whose only constructor is private and takes a Builder.
 * Callers chain Builder setters, each returning the same Builder, then call build(), which passes
 * the collected values to that constructor, turning a null cover into an empty string. Every
 * getter, setter and Builder method first asks AndroidInstantRuntime whether the shared static
 * $ipChange handles its key. If it does, the method returns ipc$dispatch's result instead of
 * running its own body. TopicParam is a small id and type pair that the Builder turns into a JSON
 * topic string.
 */
package com.taobao.taopai.business.request.share;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances come only from Builder.build(). Cover, topicId and bizScene are final and fixed there,
 * while the remaining fields stay mutable through setters or public assignment.
 */
public class VideoRelationshipModel implements Serializable {

    /**
     * Shared by every method in the class. When AndroidInstantRuntime.support accepts it for a
     * method's string key, that method hands the key and an array of this plus the arguments to
     * ipChange.ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized
     * instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -7868435467254058362L;
    private int duration;
    /**
     * Never null after construction, because the constructor swaps a null Builder cover for an
     * empty string.
     */
    @NonNull
    public final String cover;
    private String itemIds;
    private String fileId;
    private String videoUrl;
    private String title;
    private String content;
    /**
     * Holds the very List passed to the Builder or to setTags, so later changes to that list show
     * up here.
     */
    private List<String> tags;
    /**
     * JSON text produced by Builder.topic from a TopicParam, or null if that method was not
     * called.
     */
    public String topic;
    public String posName;
    public String posAddress;
    public String latitude;
    public String longitude;
    public String areaCode;
    private String aspect;

    public String activityId;
    public String srcScene;
    public Map<String, String> urlParams;
    public String tagName;
    public boolean noWeitao;
    public String recommondIds;
    public String cpcItemIds;
    /**
     * The initializer is always overwritten by the constructor with the Builder's value, which
     * also defaults to "itemRelation" but can be set to null.
     */
    private String rippleType = "itemRelation";
    public boolean aiRecommend;
    /**
     * Copied from Builder.setTopicId. It is separate from topic, which carries the JSON from
     * Builder.topic.
     */
    public final String topicId;
    public final String bizScene;

    static {
        // Records class loading with ReportUtil under two fixed keys; the second key also appears
        // in TopicParam and VideoSaveResult.
        ReportUtil.addClassCallTime(-513015953);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Copies each Builder value across once. Eight fields go through their setters, so the
     * dispatch check in each of those setters also runs during construction, while the rest are
     * assigned directly.
     */
    private VideoRelationshipModel(Builder builder) {
        setVideoUrl(builder.videoUrl);
        setFileId(builder.fileId);
        setDuration(builder.duration);
        // Cover is final and must be non-null, so a Builder whose cover was set to null yields ""
        // here. Title and content get no such guard and keep null if the Builder held null.
        this.cover = builder.cover != null ? builder.cover : "";
        setTitle(builder.title);
        setContent(builder.content);
        setTags(builder.tags);
        setItemIds(builder.itemIds);
        setAspect(builder.aspect);
        this.topic = builder.topic;
        this.posName = builder.posName;
        this.posAddress = builder.posAddress;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.areaCode = builder.areaCode;
        // Direct assignment, unlike setRippleType, so no dispatch check happens for this field
        // during construction.
        this.rippleType = builder.rippleType;
        this.tagName = builder.tagName;
        this.noWeitao = builder.noWeitao;
        this.recommondIds = builder.recommondIds;
        this.cpcItemIds = builder.cpcItemIds;
        this.aiRecommend = builder.aiRecommend;
        this.topicId = builder.topicId;
        this.bizScene = builder.bizScene;
    }

    /**
     * Every getter follows this pattern. If the dispatch check accepts the key, the dispatched
     * result is cast to the field's type and returned; otherwise the field is read as is.
     */
    public String getAspect() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "174969") ? (String) ipChange.ipc$dispatch("174969", new Object[]{this}) : aspect;
    }

    /**
     * Setters mirror the getters: a dispatched call replaces the assignment entirely, so this
     * method leaves the field untouched in that case.
     */
    public void setAspect(String aspect) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174978")) {
            ipChange.ipc$dispatch("174978", new Object[]{this, aspect});
        } else {
            this.aspect = aspect;
        }
    }

    public String getItemIds() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "174973") ? (String) ipChange.ipc$dispatch("174973", new Object[]{this}) : itemIds;
    }

    public void setItemIds(String itemIds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174982")) {
            ipChange.ipc$dispatch("174982", new Object[]{this, itemIds});
        } else {
            this.itemIds = itemIds;
        }
    }

    public String getVideoUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "174977") ? (String) ipChange.ipc$dispatch("174977", new Object[]{this}) : videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174986")) {
            ipChange.ipc$dispatch("174986", new Object[]{this, videoUrl});
        } else {
            this.videoUrl = videoUrl;
        }
    }

    public String getFileId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "174972") ? (String) ipChange.ipc$dispatch("174972", new Object[]{this}) : fileId;
    }

    public void setFileId(String fileId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174981")) {
            ipChange.ipc$dispatch("174981", new Object[]{this, fileId});
        } else {
            this.fileId = fileId;
        }
    }

    /**
     * The dispatched result is cast to Integer and then unboxed to int, so a null dispatched
     * result would throw NullPointerException.
     */
    public int getDuration() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "174971") ? (Integer) ipChange.ipc$dispatch("174971", new Object[]{this}) : duration;
    }

    /**
     * The int is boxed with Integer.valueOf because ipc$dispatch takes its arguments as an Object
     * array.
     */
    public void setDuration(int duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174980")) {
            ipChange.ipc$dispatch("174980", new Object[]{this, Integer.valueOf(duration)});
        } else {
            this.duration = duration;
        }
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "174976") ? (String) ipChange.ipc$dispatch("174976", new Object[]{this}) : title;
    }

    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174985")) {
            ipChange.ipc$dispatch("174985", new Object[]{this, title});
        } else {
            this.title = title;
        }
    }

    public String getContent() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "174970") ? (String) ipChange.ipc$dispatch("174970", new Object[]{this}) : content;
    }

    public void setContent(String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174979")) {
            ipChange.ipc$dispatch("174979", new Object[]{this, content});
        } else {
            this.content = content;
        }
    }

    /**
     * Returns the stored list itself, not a copy, so callers that modify it change this model.
     */
    public List<String> getTags() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "174975") ? (List) ipChange.ipc$dispatch("174975", new Object[]{this}) : tags;
    }

    public void setTags(List<String> tags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174984")) {
            ipChange.ipc$dispatch("174984", new Object[]{this, tags});
        } else {
            this.tags = tags;
        }
    }

    /**
     * Returns "itemRelation" when the Builder's rippleType was left at its default.
     */
    public String getRippleType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "174974") ? (String) ipChange.ipc$dispatch("174974", new Object[]{this}) : rippleType;
    }

    public void setRippleType(String rippleType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174983")) {
            ipChange.ipc$dispatch("174983", new Object[]{this, rippleType});
        } else {
            this.rippleType = rippleType;
        }
    }

    /**
     * Collects values through chained calls, each returning this Builder, until build() hands the
     * Builder to the private model constructor. The Builder keeps its values afterwards, so
     * build() can be called again to get another model with the same data.
     */
    public static final class Builder {

        private static transient IpChange $ipChange;
        public String areaCode;
        public String posName;
        public String posAddress;
        public String latitude;
        public String longitude;
        private String videoUrl;
        private String fileId;
        private int duration;
        /**
         * Defaults to an empty string. Title and content below start the same way, so an unset
         * title or content reaches the model as "" rather than null.
         */
        private String cover = "";
        private String title = "";
        private String content = "";
        private List<String> tags;
        private String itemIds;
        private String aspect;
        public String topic;
        public String srcScene;
        public String templateId; // 模板id
        public String topicId; // 话题id
        /**
         * Starts as an empty HashMap from the constructor and is replaced, not merged, by
         * extendParams().
         */
        public HashMap<String, String> extendParams;
        public String tagName;
        public boolean noWeitao;
        public String recommondIds;
        public String cpcItemIds;
        public boolean aiRecommend;
        /**
         * Same default as the model's field, which the constructor overwrites with this value.
         */
        public String rippleType = "itemRelation";
        public String bizScene;

        static {
            ReportUtil.addClassCallTime(-951060666);
        }

        public Builder() {
            this.extendParams = new HashMap<>();
        }

        /**
         * Like the other setters here, a dispatched call returns the dispatched Builder and skips
         * the assignment. Otherwise the field is set and this Builder is returned for chaining.
         */
        public Builder posName(String posName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175004")) {
                return (Builder) ipChange.ipc$dispatch("175004", new Object[]{this, posName});
            }
            this.posName = posName;
            return this;
        }

        public Builder posAddress(String posAddress) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175003")) {
                return (Builder) ipChange.ipc$dispatch("175003", new Object[]{this, posAddress});
            }
            this.posAddress = posAddress;
            return this;
        }

        public Builder longitude(String longitude) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175001")) {
                return (Builder) ipChange.ipc$dispatch("175001", new Object[]{this, longitude});
            }
            this.longitude = longitude;
            return this;
        }

        public Builder latitude(String latitude) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175000")) {
                return (Builder) ipChange.ipc$dispatch("175000", new Object[]{this, latitude});
            }
            this.latitude = latitude;
            return this;
        }

        public Builder areaCode(String areaCode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "174989")) {
                return (Builder) ipChange.ipc$dispatch("174989", new Object[]{this, areaCode});
            }
            this.areaCode = areaCode;
            return this;
        }

        public Builder videoUrl(String videoUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175015")) {
                return (Builder) ipChange.ipc$dispatch("175015", new Object[]{this, videoUrl});
            }
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder fileId(String fileId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "174998")) {
                return (Builder) ipChange.ipc$dispatch("174998", new Object[]{this, fileId});
            }
            this.fileId = fileId;
            return this;
        }

        /**
         * Stored as an int with 0 as the unset value and copied unchanged into the model.
         */
        public Builder duration(int duration) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "174996")) {
                return (Builder) ipChange.ipc$dispatch("174996", new Object[]{this, Integer.valueOf(duration)});
            }
            this.duration = duration;
            return this;
        }

        /**
         * Passing null is allowed, because the model constructor turns a null cover into "".
         */
        public Builder cover(String cover) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "174994")) {
                return (Builder) ipChange.ipc$dispatch("174994", new Object[]{this, cover});
            }
            this.cover = cover;
            return this;
        }

        public Builder title(String title) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175011")) {
                return (Builder) ipChange.ipc$dispatch("175011", new Object[]{this, title});
            }
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "174993")) {
                return (Builder) ipChange.ipc$dispatch("174993", new Object[]{this, content});
            }
            this.content = content;
            return this;
        }

        /**
         * The list reference is kept and later shared with the built model, not copied.
         */
        public Builder tags(List<String> tags) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175010")) {
                return (Builder) ipChange.ipc$dispatch("175010", new Object[]{this, tags});
            }
            this.tags = tags;
            return this;
        }

        public Builder itemIds(String itemIds) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "174999")) {
                return (Builder) ipChange.ipc$dispatch("174999", new Object[]{this, itemIds});
            }
            this.itemIds = itemIds;
            return this;
        }

        /**
         * Each call builds a new model from the Builder's current values. No field is validated,
         * so an unset videoUrl or fileId stays null.
         */
        public VideoRelationshipModel build() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "174992") ? (VideoRelationshipModel) ipChange.ipc$dispatch("174992", new Object[]{this}) : new VideoRelationshipModel(this);
        }

        public Builder aspect(String aspect) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "174990")) {
                return (Builder) ipChange.ipc$dispatch("174990", new Object[]{this, aspect});
            }
            this.aspect = aspect;
            return this;
        }

        /**
         * Serializes the pair with fastjson and stores that string as topic; for example,
         * TopicParam("12", "t") becomes {"topicBizId":"12","topicBizType":"t"}. There is no String
         * overload, so a raw topic string can only be set by assigning the public field.
         */
        public Builder topic(TopicParam param) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175012")) {
                return (Builder) ipChange.ipc$dispatch("175012", new Object[]{this, param});
            }
            this.topic = JSONObject.toJSONString(param);
            return this;
        }

        public Builder bizScene(String bizScene) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "174991")) {
                return (Builder) ipChange.ipc$dispatch("174991", new Object[]{this, bizScene});
            }
            this.bizScene = bizScene;
            return this;
        }

        public Builder tagName(String tagName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175009")) {
                return (Builder) ipChange.ipc$dispatch("175009", new Object[]{this, tagName});
            }
            this.tagName = tagName;
            return this;
        }

        public Builder noWeitao(boolean noWeitao) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175002")) {
                return (Builder) ipChange.ipc$dispatch("175002", new Object[]{this, Boolean.valueOf(noWeitao)});
            }
            this.noWeitao = noWeitao;
            return this;
        }

        public Builder recommondIds(String recommondIds) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175005")) {
                return (Builder) ipChange.ipc$dispatch("175005", new Object[]{this, recommondIds});
            }
            this.recommondIds = recommondIds;
            return this;
        }

        public Builder cpcItemIds(String cpcItemIds) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "174995")) {
                return (Builder) ipChange.ipc$dispatch("174995", new Object[]{this, cpcItemIds});
            }
            this.cpcItemIds = cpcItemIds;
            return this;
        }

        /**
         * Takes a boxed Boolean but stores a primitive, so passing null throws
         * NullPointerException when the value is unboxed in the assignment below.
         */
        public Builder aiRecommend(Boolean aiRecommend) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "174988")) {
                return (Builder) ipChange.ipc$dispatch("174988", new Object[]{this, aiRecommend});
            }
            this.aiRecommend = aiRecommend;
            return this;
        }

        /**
         * Can overwrite the "itemRelation" default with any value, including null, which the model
         * then keeps.
         */
        public Builder rippleType(String rippleType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175006")) {
                return (Builder) ipChange.ipc$dispatch("175006", new Object[]{this, rippleType});
            }
            this.rippleType = rippleType;
            return this;
        }

        public Builder setTemplateId(String templateId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175007")) {
                return (Builder) ipChange.ipc$dispatch("175007", new Object[]{this, templateId});
            }
            this.templateId = templateId;
            return this;
        }

        /**
         * topicId is final on the model, so this Builder value is the only way to set it.
         */
        public Builder setTopicId(String topicId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "175008")) {
                return (Builder) ipChange.ipc$dispatch("175008", new Object[]{this, topicId});
            }
            this.topicId = topicId;
            return this;
        }

        /**
         * Replaces the whole map. Then, only for a non-null, non-empty map, it overwrites posName,
         * posAddress, longitude, latitude and areaCode with the map's entries.
         */
        public Builder extendParams(HashMap<String, String> extendParams) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "174997")) {
                return (Builder) ipChange.ipc$dispatch("174997", new Object[]{this, extendParams});
            }
            this.extendParams = extendParams;
            // A key missing from the map sets its field to null, so calling this after posName()
            // or the other location setters wipes their values; call it first, or set them again
            // afterwards. A null or empty map leaves the location fields as they were.
            if (extendParams != null && !extendParams.isEmpty() && extendParams.size() > 0) {
                this.posName = extendParams.get("posName");
                this.posAddress = extendParams.get("posAddress");
                this.longitude = extendParams.get("longitude");
                this.latitude = extendParams.get("latitude");
                this.areaCode = extendParams.get("areaCode");
            }
            return this;
        }
    }

    /**
     * A topic id and type pair that Builder.topic serializes to JSON. Both fields are public and
     * neither is checked for null.
     */
    public static class TopicParam implements Serializable {
        public String topicBizId;
        public String topicBizType;

        static {
            ReportUtil.addClassCallTime(467309843);
            ReportUtil.addClassCallTime(1028243835);
        }

        public TopicParam(String topicBizId, String topicBizType) {
            this.topicBizId = topicBizId;
            this.topicBizType = topicBizType;
        }
    }

}
