/*
 * Abstract base for filter-bar entries. It holds an id, a name, an icon hash, images for both
 * states and a badge, read from JSON by either Gson or fastjson, plus transient checked and
 * previous-checked flags that exist only at runtime. Subclasses must supply getFilterKey, which
 * identifies the filter an entry belongs to. They may also override the new-icon hooks, which by
 * default report no icon and do nothing.
 */
package me.ele.filterbar.filter.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class FilterItem implements Serializable {

    @SerializedName("id")
    @JSONField(name = "id")
    private String id;
    @SerializedName("name")
    @JSONField(name = "name")
    private String name;
    /**
     * Gson reads icon_hash and accepts iconHash as an alternate, while fastjson uses iconHash as
     * the primary name and icon_hash as the alternate, so both spellings load with either library.
     */
    @SerializedName(alternate = "iconHash", value = "icon_hash")
    @JSONField(alternateNames = "icon_hash", name = "iconHash")
    private String iconHash;
    /**
     * Has no serialization annotation, so it is filled only through setKey or when the JSON key is
     * literally "key".
     */
    private String key;
    // 未选中状态下的图片
    @SerializedName("imageUrlBefore")
    @JSONField(name = "imageUrlBefore")
    private String imageUrlBefore;
    // 选中状态下的图片
    @SerializedName("imageUrlAfter")
    @JSONField(name = "imageUrlAfter")
    private String imageUrlAfter;
    @SerializedName("badge")
    @JSONField(name = "badge")
    private Badge badge;
    // 即: 是否选中
    private transient boolean checked;
    // 之前选中状态
    private transient boolean preChecked;

    public Badge getBadge() {
        return badge;
    }

    public String getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Kept separately from checked; setChecked never updates it, so callers must set it themselves
     * before changing the checked state if they need the earlier value.
     */
    public boolean isPreChecked() {
        return preChecked;
    }

    public void setPreChecked(boolean preChecked) {
        this.preChecked = preChecked;
    }

    public String getName() {
        return name;
    }

    public String getIconHash() {
        return iconHash;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconHash(String iconHash) {
        this.iconHash = iconHash;
    }

    public void setBadge(Badge badge) {
        this.badge = badge;
    }

    public boolean isShowNewIcon() {
        return false;
    }

    public void hideNewIconForever() {
    }

    public abstract String getFilterKey();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Exposed under UnSelect/Select names while the JSON keys are imageUrlBefore/imageUrlAfter;
     * the matching setters write the same two fields.
     */
    public String getImageUrlUnSelect() {
        return imageUrlBefore;
    }

    public void setImageUrlUnSelect(String imageUrlBefore) {
        this.imageUrlBefore = imageUrlBefore;
    }

    public String getImageUrlSelect() {
        return imageUrlAfter;
    }

    public void setImageUrlSelect(String imageUrlAfter) {
        this.imageUrlAfter = imageUrlAfter;
    }

}
