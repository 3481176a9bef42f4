/*
 * Maps a manufacturer string to the BinderViewHolder implementation that knows which property
 * holds that vendor's system build name, or to UNKNOWN. Callers then call getRomName on the
 * result, and a new instance is created for each match.
 */
package me.ele.registry.rom;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class ImageAnimator {

    private static transient /* synthetic */ IpChange $ipChange;

    public static BinderViewHolder detect(String manufacturer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169101")) {
            return (BinderViewHolder) ipChange.ipc$dispatch("169101", new Object[]{manufacturer});
        } else if (manufacturer == null) {
            return BinderViewHolder.UNKNOWN;
        } else {
            // Matching is a case-insensitive substring search in a fixed order, so a string
            // containing two keywords gets the earlier branch.
            String manu = manufacturer.toLowerCase();
            if (manu.contains("xiaomi")) {
                return new AnimationListener();
            }
            if (manu.contains("meizu")) {
                return new BizWebClient();
            }
            if (manu.contains("huawei")) {
                return new BizData();
            }
            if (manu.contains("oppo")) {
                return new ItemBinder();
            }
            if (manu.contains("vivo")) {
                return new CardNode();
            }
            return BinderViewHolder.UNKNOWN;
        }
    }

    private ImageAnimator() {
    }
}
