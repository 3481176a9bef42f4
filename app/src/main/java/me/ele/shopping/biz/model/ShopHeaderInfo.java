/*
 * Models the header of a shop page as parsed by Gson: a cover image, a background with title and
 * story text, a banner image with its scheme, and a guarantee section listing certifications. Each
 * part is a small nested class holding the JSON values, and any part is null when the JSON omits
 * it.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.CollectionUtils;

public class ShopHeaderInfo {

    @SerializedName("cover")
    private CoverInfo cover;

    @SerializedName("background")
    private BackgroundInfo background;

    @SerializedName("banner")
    private BannerInfo banner;

    @SerializedName("guarantee")
    private Guarantee guarantee;

    public CoverInfo getCover() {
        return cover;
    }

    public BackgroundInfo getBackground() {
        return background;
    }

    public BannerInfo getBanner() {
        return banner;
    }

    public Guarantee getGuarantee() {
        return guarantee;
    }

    /**
     * Returns true when the guarantee section is null; otherwise it defers to
     * CollectionUtils.isEmpty on the certification list, so callers need no null checks of their
     * own.
     */
    public boolean hasNoCertifications() {
        if (guarantee != null) {
            return CollectionUtils.isEmpty(guarantee.getCertifications());
        }
        return true;
    }

    /**
     * Cover section holding only an image hash.
     */
    public static class CoverInfo {

        @SerializedName("image_hash")
        private String imageHash;

        public String getImageHash() {
            return imageHash;
        }
    }

    /**
     * Background section: an image hash plus title, story and head title texts.
     */
    public static class BackgroundInfo {

        @SerializedName("image_hash")
        private String imageHash;

        @SerializedName("title")
        private String title;

        @SerializedName("story")
        private String story;

        @SerializedName("head_title")
        private String headTitle;

        public String getImageHash() {
            return imageHash;
        }

        public String getTitle() {
            return title;
        }

        public String getStory() {
            return story;
        }

        public String getHeadTitle() {
            return headTitle;
        }
    }

    /**
     * Banner section: an image hash paired with a scheme string.
     */
    public static class BannerInfo {
        @SerializedName("image_hash")
        private String imageHash;

        @SerializedName("scheme")
        private String scheme;

        public String getImageHash() {
            return imageHash;
        }

        public String getScheme() {
            return scheme;
        }
    }

    /**
     * Guarantee section: a scheme plus the list of certifications that hasNoCertifications checks.
     */
    public static class Guarantee {
        @SerializedName("scheme")
        private String scheme;

        @SerializedName("certifications")
        private List<Certification> certifications;

        public List<Certification> getCertifications() {
            return certifications;
        }

        public String getScheme() {
            return scheme;
        }

        /**
         * One certification entry with its image hash and name.
         */
        public static class Certification {
            @SerializedName("image_hash")
            private String imageHash;

            @SerializedName("name")
            private String name;

            public String getImageHash() {
                return imageHash;
            }

            public String getName() {
                return name;
            }
        }
    }
}
