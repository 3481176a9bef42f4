/*
 * Maps a string to one of six avatar drawables by taking the last byte of its default-charset
 * encoding modulo the table size. Null or empty input falls back to the first icon.
 */
package me.ele.component.widget.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class AvatarIconPicker {
    private static transient IpChange $ipChange;

    private static final int[] avatarIcons = new int[]{
            R.drawable.comp_avatar_icon_1,
            R.drawable.comp_avatar_icon_2,
            R.drawable.comp_avatar_icon_3,
            R.drawable.comp_avatar_icon_4,
            R.drawable.comp_avatar_icon_5,
            R.drawable.comp_avatar_icon_6,
    };

    public static int pickAvatarIcon(String input) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49456")) {
            return ((Integer) change.ipc$dispatch("49456", new Object[]{input})).intValue();
        }
        if (!TextUtils.isEmpty(input)) {
            byte[] bytes = input.getBytes();
            if (bytes != null && bytes.length > 0) {
                // The & 255 turns a negative byte (such as one from a multi-byte character) into
                // 0..255, so the index is never negative; for example, a trailing 'A' (65) gives
                // 65 % 6 = 5, the sixth icon.
                return avatarIcons[(bytes[bytes.length - 1] & 255) % avatarIcons.length];
            }
        }
        return avatarIcons[0];
    }
}
