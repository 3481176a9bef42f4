/*
 * Represents one entrance item that Gson parses from snake_case JSON keys: a title and a
 * description with their colours and image references, an icon, a background, a link, a position
 * and a business flag. Most fields are only read after parsing, while the image, link, title and
 * description also have setters so a caller can overwrite them on an existing object. Two getters
 * compute their result: getPosition shifts the JSON position down by one into a non-negative
 * index, and isBelongToEntrance classifies the item by its business flag. Each method first offers
 * the call to the $ipChange dispatcher under its own string key.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class Entrance2 implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Pinned so Java serialization of a stored entrance does not depend on a computed class hash.
     */
    private static final long serialVersionUID = 5235186960550001433L;
    /**
     * Defaults to 0 when absent from the JSON, and isBelongToEntrance reports true for 0.
     */
    @SerializedName("business_flag")
    private int businessFlag;
    @SerializedName("id")
    private String id;
    /**
     * Filled from image_hash; getImageUrl returns it unchanged, and setImageUrl can replace it.
     */
    @SerializedName("image_hash")
    private String imageUrl;
    @SerializedName("description")
    private String description;

    /**
     * The JSON key names differ from the field names here and below, so renaming a field is safe
     * but changing its SerializedName value changes which key is read.
     */
    @SerializedName("title_image_hash")
    private String titleUrl;
    @SerializedName("name_color")
    private String titleColor;

    @SerializedName("description_image_hash")
    private String descriptionUrl;
    @SerializedName("description_color")
    private String descriptionColor;

    @SerializedName("icon_hash")
    private String iconUrl;

    @SerializedName("background")
    private String background;

    /**
     * Filled from the JSON key link and exposed through getUrl and setUrl.
     */
    @SerializedName("link")
    private String url;
    /**
     * Filled from the JSON key name and exposed through getTitle and setTitle.
     */
    @SerializedName("name")
    private String title;
    @SerializedName("position")
    private int position;
    /**
     * Bound to is_personalized; false when the key is missing.
     */
    @SerializedName("is_personalized")
    private boolean isImageCustomized;

    static {
        ReportUtil.addClassCallTime(1137932567);
        ReportUtil.addClassCallTime(1028243835);
    }

    public int getPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5310")) {
            return ((Integer) ipChange.ipc$dispatch("5310", new Object[]{this})).intValue();
        }
        // Shifts the position down by one and clamps it at zero: position 3 gives 2 and position 1
        // gives 0, and a missing position (0) or a negative one also gives 0.
        return this.position - 1 >= 0 ? this.position - 1 : 0;
    }

    public String getImageUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5301")) {
            return (String) ipChange.ipc$dispatch("5301", new Object[]{this});
        }
        return this.imageUrl;
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5370")) {
            return (String) ipChange.ipc$dispatch("5370", new Object[]{this});
        }
        return this.url;
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5332")) {
            return (String) ipChange.ipc$dispatch("5332", new Object[]{this});
        }
        return this.title;
    }

    public String getId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5266")) {
            return (String) ipChange.ipc$dispatch("5266", new Object[]{this});
        }
        return this.id;
    }

    public String getDescription() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5201")) {
            return (String) ipChange.ipc$dispatch("5201", new Object[]{this});
        }
        return this.description;
    }

    public String getTitleColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5341")) {
            return (String) ipChange.ipc$dispatch("5341", new Object[]{this});
        }
        return this.titleColor;
    }

    public String getIconUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5260")) {
            return (String) ipChange.ipc$dispatch("5260", new Object[]{this});
        }
        return this.iconUrl;
    }

    public String getBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5175")) {
            return (String) ipChange.ipc$dispatch("5175", new Object[]{this});
        }
        return this.background;
    }

    public String getDescriptionColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5217")) {
            return (String) ipChange.ipc$dispatch("5217", new Object[]{this});
        }
        return this.descriptionColor;
    }

    public String getDescriptionUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5238")) {
            return (String) ipChange.ipc$dispatch("5238", new Object[]{this});
        }
        return this.descriptionUrl;
    }

    public String getTitleUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5351")) {
            return (String) ipChange.ipc$dispatch("5351", new Object[]{this});
        }
        return this.titleUrl;
    }

    public boolean isImageCustomized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5398")) {
            return ((Boolean) ipChange.ipc$dispatch("5398", new Object[]{this})).booleanValue();
        }
        return this.isImageCustomized;
    }

    public int getBusinessFlag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5198")) {
            return ((Integer) ipChange.ipc$dispatch("5198", new Object[]{this})).intValue();
        }
        return this.businessFlag;
    }

    public boolean isBelongToEntrance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5383")) {
            return ((Boolean) ipChange.ipc$dispatch("5383", new Object[]{this})).booleanValue();
        } else if (this.businessFlag == 12 || this.businessFlag == 15 || this.businessFlag == 25) {
            return false;
        } else {
            return true;
        }
    }

    public void setImageUrl(String imageUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5433")) {
            // When the dispatcher claims the call, it receives the new value, and this method
            // leaves the field untouched.
            ipChange.ipc$dispatch("5433", new Object[]{this, imageUrl});
            return;
        }
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5454")) {
            ipChange.ipc$dispatch("5454", new Object[]{this, url});
            return;
        }
        this.url = url;
    }

    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5444")) {
            ipChange.ipc$dispatch("5444", new Object[]{this, title});
            return;
        }
        // Stores the argument as given, so passing null makes getTitle return null afterwards.
        this.title = title;
    }

    public void setDescription(String description) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5414")) {
            ipChange.ipc$dispatch("5414", new Object[]{this, description});
            return;
        }
        // Replaces the parsed description; later calls to getDescription return this value.
        this.description = description;
    }
}
