/*
 * Models a filter item with a fixed key, whose icon comes from an image hash, and keeps a stored
 * flag in Hawk that says whether its "new" badge may still show. isShowNewIcon and
 * hideNewIconForever delegate to static helpers that share one storage key, so the badge state is
 * shared by every instance.
 */
package me.ele.filterbar.filter.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;

public class SuperVipFilter extends FilterItem {

    public static final String FILTER_KEY = "super_vip";
    public static final String FILTER_KEY_HUMP = "superVip";

    private final static String SUPER_VIP_SHOWN_KEY = "key_super_vip_shown";

    /**
     * Both snake_case and camelCase names map to this field, for Gson and for fastjson.
     */
    @SerializedName(value = "image_hash", alternate = {"imageHash"})
    @JSONField(name = "imageHash", alternateNames = {"image_hash"})
    protected String imageHash;

    // This filter has a single fixed option id.
    @Override
    public String getId() {
        return "1";
    }

    @Override
    public String getFilterKey() {
        return FILTER_KEY;
    }

    @Override
    public String getIconHash() {
        return imageHash;
    }

    @Override
    public boolean isShowNewIcon() {
        return canSuperVipNewIconShowed();
    }

    @Override
    public void hideNewIconForever() {
        setSuperVipNewIconShown();
    }

    // The "new" icon stays visible until the persisted flag is cleared.
    public static boolean canSuperVipNewIconShowed() {
        // Returns true when nothing is stored, so a fresh install shows the badge.
        return Hawk.get(SUPER_VIP_SHOWN_KEY, true);
    }

    public static void setSuperVipNewIconShown() {
        // Once false is stored, every later check returns false.
        Hawk.put(SUPER_VIP_SHOWN_KEY, false);
    }

    public void setImageHash(String imageHash) {
        this.imageHash = imageHash;
    }
}
