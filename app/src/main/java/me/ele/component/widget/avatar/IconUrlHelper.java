/*
 * Maps a string to one of six avatar drawables, so equal strings always get the same icon; the
 * only state is the fixed icon table built at class load.
 */
package me.ele.component.widget.avatar;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public class IconUrlHelper {
    private static transient IpChange $ipChange;

    private static final int[] iconResIds;

    static {
        ReportUtil.addClassCallTime(1521245703);
        iconResIds = (new int[]{R.drawable.comp_avatar_icon_1, R.drawable.comp_avatar_icon_2, R.drawable.comp_avatar_icon_3, R.drawable.comp_avatar_icon_4, R.drawable.comp_avatar_icon_5, R.drawable.comp_avatar_icon_6});
    }

    // Picks an avatar icon from the last byte of the string; empty input gets the first icon.
    public static int getIconResId(String str) {
        IpChange ipChange = $ipChange;
        // If a runtime patch is registered for this method, the call goes to it and the local
        // logic is skipped.
        if (AndroidInstantRuntime.support(ipChange, "51107")) {
            return (Integer) ipChange.ipc$dispatch("51107", new Object[]{str});
        } else if (!TextUtils.isEmpty(str)) {
            byte[] bytes = str.getBytes();
            if (bytes != null && bytes.length > 0) {
                int[] iArr = iconResIds;
                // Masking with 255 turns the signed byte into 0..255 so the index stays within
                // 0..5; for example, byte -56 becomes 200, and 200 % 6 = 2 picks the third icon.
                return iArr[(bytes[bytes.length - 1] & 255) % iArr.length];
            }
        }
        return iconResIds[0];
    }
}
