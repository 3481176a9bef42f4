/*
 * Holds a brand banner parsed from JSON: a title, a header image, a target URL and a list of brand
 * intros, of which only the first brief is read.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.StringUtils2;

public class BrandBanner {

    @SerializedName("title")
    private String title;

    @SerializedName("header_image")
    private String headerImage;

    @SerializedName("target_url")
    private String targetUrl;

    @SerializedName("brand_intros")
    private List<BrandIntro> brandIntros;


    /**
     * When there are no brand intros this returns an empty string instead of reading an element.
     */
    public String getFirstBrief() {
        return CollectionUtils.isNotEmpty(brandIntros) ? brandIntros.get(0).getBrief() : "";
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public String getTitle() {
        return StringUtils2.isNotEmpty(title) ? title : "";
    }

    /**
     * The banner counts as valid only when both the title and the header image are non-empty; the
     * target URL and the intros are not checked.
     */
    public boolean isValid(){
        return StringUtils2.isNotEmpty(title) && StringUtils2.isNotEmpty(headerImage);
    }

    public static class BrandIntro {

        @SerializedName("brief")
        private String brief;

        public String getBrief() {
            return brief;
        }
    }
}
