/*
 * Plain serializable data holder for one store: text fields, an image path, a link and a list of
 * StoreTag entries, each of which may carry a TagColor. Every accessor only reads or assigns its
 * field, with no validation, defaults or copying. Unset fields stay null.
 */
package me.ele.newretail.muise.view.custom.logo.model;

import java.io.Serializable;
import java.util.List;

public class StoreInfo implements Serializable {

    private String brand;
    private String storeImagePath;
    private String storeJumpLink;
    private String deliveryTimeText;
    /**
     * Held by reference, so the list shared with whoever set it; serializing a StoreInfo also
     * needs the runtime list class, such as ArrayList, to be serializable.
     */
    private List<StoreTag> summaryStoreTags;
    private String distance;
    private String storeName;


    /**
     * Static nesting keeps no hidden reference to an enclosing StoreInfo, and Serializable is
     * needed because tags are reached through summaryStoreTags when the store is serialized.
     */
    public static class StoreTag implements Serializable {

        private String tagType;

        private String tagMsg;

        private TagColor tagColorModel;

        /**
         * A boxed Integer lets an absent value stay null instead of 0; unboxing it into an int
         * while unset throws NullPointerException.
         */
        private Integer tagActivityType;

        public Integer getTagActivityType() {
            return tagActivityType;
        }

        public void setTagActivityType(Integer tagActivityType) {
            this.tagActivityType = tagActivityType;
        }

        public TagColor getTagColorModel() {
            return tagColorModel;
        }

        public void setTagColorModel(TagColor tagColorModel) {
            this.tagColorModel = tagColorModel;
        }

        public String getTagMsg() {
            return tagMsg;
        }

        public void setTagMsg(String tagMsg) {
            this.tagMsg = tagMsg;
        }

        public String getTagType() {
            return tagType;
        }

        public void setTagType(String tagType) {
            this.tagType = tagType;
        }

        /**
         * Must be Serializable as well, since it is reached through tagColorModel when a StoreTag
         * is serialized.
         */
        public static class TagColor implements Serializable {

            private String bgColor;

            private String frameColor;

            private String fontColor;

            public String getBgColor() {
                return bgColor;
            }

            public void setBgColor(String bgColor) {
                this.bgColor = bgColor;
            }

            public String getFrameColor() {
                return frameColor;
            }

            public void setFrameColor(String frameColor) {
                this.frameColor = frameColor;
            }

            public String getFontColor() {
                return fontColor;
            }

            public void setFontColor(String fontColor) {
                this.fontColor = fontColor;
            }
        }
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getStoreImagePath() {
        return storeImagePath;
    }

    public void setStoreImagePath(String storeImagePath) {
        this.storeImagePath = storeImagePath;
    }

    public String getStoreJumpLink() {
        return storeJumpLink;
    }

    public void setStoreJumpLink(String storeJumpLink) {
        this.storeJumpLink = storeJumpLink;
    }

    public String getDeliveryTimeText() {
        return deliveryTimeText;
    }

    public void setDeliveryTimeText(String deliveryTimeText) {
        this.deliveryTimeText = deliveryTimeText;
    }

    public List<StoreTag> getSummaryStoreTags() {
        return summaryStoreTags;
    }

    /**
     * Assigns the caller's list directly, so later edits to that list change this object too.
     */
    public void setSummaryStoreTags(List<StoreTag> summaryStoreTags) {
        this.summaryStoreTags = summaryStoreTags;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
