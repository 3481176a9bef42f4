/*
 * Serializable data for one store summary: name, distance, brand, image path, jump link, delivery
 * time text and a list of promotional tags. Each tag carries an activity type, a message, a type
 * and a nested color model of three color strings. Every nested class also implements
 * Serializable, so a whole summary can be serialized together, provided the tag list instance is
 * itself serializable. The card view reads the name, image, distance and delivery text, plus only
 * the first tag's message and colors.
 */
package me.ele.newretail.muise.view.custom.logo.item;

import java.io.Serializable;
import java.util.List;

public class StoreSummary implements Serializable {
    private String storeName;
    /**
     * Kept as display text rather than a number; the card shows it as-is and measures its pixel
     * width.
     */
    private String distance;
    private String brand;
    private String storeImagePath;
    private String storeJumpLink;
    private String deliveryTimeText;
    /**
     * May be null or empty; the card then shows no tag and sizes itself by the distance row alone.
     */
    private List<StoreTag> summaryStoreTags;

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

    /**
     * One promotional label; the card uses only tagMsg and tagColorModel.
     */
    public static class StoreTag implements Serializable {
        /**
         * A boxed Integer, so it can be null when no value is set.
         */
        private Integer tagActivityType;
        private TagColor tagColorModel;
        private String tagMsg;
        private String tagType;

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
         * Holds color strings in the form accepted by Color.parseColor: the box fill, the 0.5dp
         * border and the text color.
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
}
