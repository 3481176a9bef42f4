/*
 * Shop summary for the rating page. @Keep stops code shrinking from stripping the class. The
 * snake_case field names carry no @SerializedName, so they match the payload keys directly.
 */
package me.ele.order.biz.model.rating;

import android.support.annotation.Keep;

@Keep
public class Shop {
    private String id;

    private String name;
    
    private String image_hash;

    private boolean is_premium;

    private boolean is_new;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageHash() {
        return image_hash;
    }

    public boolean isPremium() {
        return is_premium;
    }

    public boolean isNew() {
        return is_new;
    }
}
