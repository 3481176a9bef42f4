/*
 * Picks one of six avatar drawables from a group name, so equal names map to the same icon.
 */
package me.ele.component.widget.util;

import android.text.TextUtils;

import me.ele.R;

public class AvatarIconHelper {

    /**
     * 用户头像icon
     */
    private static final int[] avatarIcons = new int[]{
            R.drawable.comp_avatar_icon_1,
            R.drawable.comp_avatar_icon_2,
            R.drawable.comp_avatar_icon_3,
            R.drawable.comp_avatar_icon_4,
            R.drawable.comp_avatar_icon_5,
            R.drawable.comp_avatar_icon_6
    };

    public static int getAvatarIcon(String groupName) {
        if (!TextUtils.isEmpty(groupName) && groupName.getBytes() != null && groupName.getBytes().length > 0) {
            // The last byte of the default-charset encoding is masked to 0–255 and taken modulo 6;
            // "A" (65) gives index 5, the sixth icon.
            return avatarIcons[(groupName.getBytes()[(groupName.getBytes().length - 1)] & 255) % avatarIcons.length];
        } else {
            return avatarIcons[0];
        }
    }
}
