/*
 * One entrance entry read from JSON by Gson: id, link, texts, colours, image hashes, a one-based
 * position, a business flag and an encoded "more" string that getMore parses on demand. Setters
 * let callers replace the image, link, title and description after parsing, and the other fields
 * change only through deserialization. Instances are Java-serializable under a fixed
 * serialVersionUID.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URLDecoder;

import me.ele.base.GsonProvider;

public class EntranceItem implements Serializable {

    /**
     * A fixed id keeps serialized instances readable after compatible field changes; incompatible
     * changes need a new value.
     */
    private static final long serialVersionUID = 5235186960550001433L;

    @SerializedName("id")
    private String id;

    /**
     * Stores the "image_hash" value as received; nothing here turns it into a full address.
     */
    @SerializedName("image_hash")
    private String imageUrl;

    @SerializedName("link")
    private String url;

    @SerializedName("description")
    private String description;

    @SerializedName("background")
    private String background;

    @SerializedName("description_color")
    private String descriptionColor;

    @SerializedName("name")
    private String title;

    @SerializedName("name_color")
    private String titleColor;

    /**
     * Kept as sent, one-based; read it through getPosition, which shifts it.
     */
    @SerializedName("position")
    private int position;

    @SerializedName("is_personalized")
    private boolean isImageCustomized;

    @SerializedName("description_image_hash")
    private String descriptionUrl;

    @SerializedName("icon_hash")
    private String iconUrl;

    @SerializedName("title_image_hash")
    private String titleUrl;

    /**
     * A missing "business_flag" leaves 0, which isBelongToEntrance counts as an entrance.
     */
    @SerializedName("business_flag")
    private int businessFlag;

    @SerializedName("more")
    private String more;

    /**
     * Converts to a zero-based index and clamps below at 0: position 3 gives 2, while 1, 0 (also a
     * missing key) and -5 all give 0.
     */
    public int getPosition() {
        return position - 1 >= 0 ? position - 1 : 0;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBackground() {
        return background;
    }

    public String getDescriptionColor() {
        return descriptionColor;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public boolean isImageCustomized() {
        return isImageCustomized;
    }

    public int getBusinessFlag() {
        return businessFlag;
    }

    /**
     * 入口类型判定
     *
     * @return true unless businessFlag is 12, 15 or 25.
     */
    public boolean isBelongToEntrance() {
        // Any flag other than the three listed counts, including the default 0.
        return businessFlag != 12
                && businessFlag != 15
                && businessFlag != 25;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Parses the URL-encoded JSON held in "more" into the given payload type. A missing or
     * malformed payload is printed and gives null.
     */
    public <T> T getMore(Class<T> clz) {
        T payload = null;
        try {
            // Decoding runs before parsing, so '+' becomes a space and %-escapes become UTF-8
            // characters; a null "more" makes decode throw, and a bad escape or JSON that does not
            // fit the class also throws.
            payload = GsonProvider.getGson().fromJson(URLDecoder.decode(more, "utf-8"), clz);
        } catch (Exception e) {
            // Every such failure lands here, and the method then returns the initial null.
            e.printStackTrace();
        }
        return payload;
    }
}
