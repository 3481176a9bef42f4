/*
 * Holds a shop's id, name, image hash and premium and new flags as read-only values. @Keep stops
 * code shrinking from removing or renaming the class, so its snake_case field names stay as
 * written.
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
