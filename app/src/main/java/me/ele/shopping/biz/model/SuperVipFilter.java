/*
 * Filter item for super VIP with a fixed id of 1, whose new-icon flag is kept in Hawk storage
 * under one static key, so it survives restarts and is shared by every instance.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.Hawk;

public class SuperVipFilter extends FilterItem {
    public static final String FILTER_KEY = "super_vip";
    private static final String SUPER_VIP_SHOWN_KEY = "key_super_vip_shown";

    @SerializedName("image_hash")
    protected String imageHash;

    @Override
    public String getFilterKey() {
        return FILTER_KEY;
    }

    @Override
    public String getIconHash() {
        return imageHash;
    }

    @Override
    public String getId() {
        return "1";
    }

    @Override
    public boolean isShowNewIcon() {
        return canSuperVipNewIconShowed();
    }

    @Override
    public void hideNewIconForever() {
        setSuperVipNewIconShown();
    }

    /**
     * Defaults to true until setSuperVipNewIconShown stores false, after which the new icon stays
     * hidden.
     */
    public static boolean canSuperVipNewIconShowed() {
        return Hawk.get(SUPER_VIP_SHOWN_KEY, true);
    }

    public static void setSuperVipNewIconShown() {
        Hawk.put(SUPER_VIP_SHOWN_KEY, false);
    }
}
