/*
 * Maps avatar URLs that contain one of the old default-avatar addresses to the matching new
 * default address and leaves every other value unchanged.
 */
package me.ele.im.base.utils;

import android.text.TextUtils;

public class EIMDefaultAvatar {
    /** 默认学城大头像 Key word */
    private static final String OLD_KNIGHT_DEFAULT_AVATAR_KEY_WORD_1 = "https://cdn.example/images/knight-avatar-old-1.jpg";
    private static final String OLD_KNIGHT_DEFAULT_AVATAR_KEY_WORD_2 = "https://cdn.example/images/knight-avatar-old-2.jpg";
    private static final String OLD_KNIGHT_DEFAULT_AVATAR_KEY_WORD_3 = "https://cdn.example/images/knight-avatar-old-3.jpg";

    /** 默认商家大头像 Key word */
    private static final String OLD_SHOP_DEFAULT_KEY_WORD = "https://cdn.example/images/shop-avatar-old.png";
    /** 默认客服大头像 Key word */
    private static final String OLD_SERVICE_DEFAULT_KEY_WORD = "https://files.example/images/service-avatar.jpg";

    /**
     * 默认学城大头像，新地址
     */
    private static final String NEW_KNIGHT_DEFAULT_AVATAR_KEY_WORD = "https://cdn.example/images/knight-avatar-new.png";

    /**
     * 默认商家大头像，新地址
     */
    private static final String NEW_SHOP_DEFAULT_KEY_WORD = "https://img.example/images/shop-avatar-new.png";

    /**
     * 默认客服大头像，新地址
     */
    private static final String NEW_SERVICE_DEFAULT_KEY_WORD = "https://files.example/images/service-avatar.jpg";

    /**
     * Matching is by substring, so a URL with extra text around an old address still matches, and
     * the whole input is then replaced by the bare new address. The knight addresses are checked
     * first, then service, then shop, and the first hit wins. Null or empty input is returned as
     * it came.
     */
    public static String replaceDefaultAvatar(String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            return avatar;
        }
        if (avatar.contains(OLD_KNIGHT_DEFAULT_AVATAR_KEY_WORD_1) ||
                avatar.contains(OLD_KNIGHT_DEFAULT_AVATAR_KEY_WORD_2) ||
                avatar.contains(OLD_KNIGHT_DEFAULT_AVATAR_KEY_WORD_3)) {
            // 老学城大头像，替换为新学城大头像地址
            return NEW_KNIGHT_DEFAULT_AVATAR_KEY_WORD;
        }
        if (avatar.contains(OLD_SERVICE_DEFAULT_KEY_WORD)) {
            // 老客服大头像，替换为新客服大头像地址
            return NEW_SERVICE_DEFAULT_KEY_WORD;
        }
        if (avatar.contains(OLD_SHOP_DEFAULT_KEY_WORD)) {
            // 老商家大头像，替换为新商家大头像地址
            return NEW_SHOP_DEFAULT_KEY_WORD;
        }
        return avatar;
    }
}
