/*
 * Registers one renderer and two parsers with a caller-supplied LMagexBuilder under fixed string
 * keys. Each public method first asks the shared runtime patch hook whether a patch exists for its
 * key; if so, it forwards the arguments there and skips its own body.
 */
package me.ele.foodchannel.emagex;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.LMagexBuilder;
import me.ele.foodchannel.emagex.gallery.ChannelGalleryCard;
import me.ele.foodchannel.emagex.pagerefresh.ChannelPageRefreshExtension;

public class SceneRegistry {
    private static transient IpChange $ipChange;

    public static void registerContainer(LMagexBuilder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29061")) {
            change.ipc$dispatch("29061", new Object[]{builder});
            return;
        }

        // Maps the name "wm_channel_scene_container" to ChannelGalleryCard so the builder can
        // create that class by name.
        builder.registerRenderer("wm_channel_scene_container", ChannelGalleryCard.class);
    }

    /**
     * 解析额外的数据
     */
    public static void registerSunshineHotpot(LMagexBuilder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29072")) {
            change.ipc$dispatch("29072", new Object[]{builder});
            return;
        }

        // Both keys share one parser class; a Throwable from the first call skips the second, and
        // nothing is rethrown to the caller.
        try {
            builder.registerParser("WM_CHANNEL_SUNSHINE", ChannelPageRefreshExtension.class);
            builder.registerParser("WM_CHANNEL_HOTPOT", ChannelPageRefreshExtension.class);
        } catch (Throwable e) {
        }
    }

    public static void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29053")) {
            change.ipc$dispatch("29053", new Object[0]);
        }
    }
}
