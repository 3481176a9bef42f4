/*
 * Static entry points that bind names to channel classes in LMagex. registerSceneContainer maps
 * the scene container to ChannelGalleryCard, and registerChannelTemplates maps two channel
 * templates to ChannelPage, each on a config the caller supplies. registerAll instead adds the
 * prefetch action to the global JS API registry. Each is a separate call the caller must make.
 */
package me.ele.foodchannel.emagex;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.LMagexConfig;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.foodchannel.emagex.gallery.ChannelGalleryCard;
import me.ele.foodchannel.emagex.page.ChannelPage;

public class ChannelMagexRegistry {
    private static transient IpChange $ipChange;

    public static void registerSceneContainer(LMagexConfig config) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "28742")) {
            // Registers wm_channel_scene_container as a renderer backed by ChannelGalleryCard.
            config.registerRenderer("wm_channel_scene_container", ChannelGalleryCard.class);
        } else {
            ipChange.ipc$dispatch("28742", new Object[]{config});
        }
    }

    public static void registerChannelTemplates(LMagexConfig config) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "28752")) {
            // Any Throwable from registration is swallowed, so a failure leaves the templates
            // unregistered with no log.
            try {
                // Both template names resolve to the same ChannelPage class.
                config.registerComponent("WM_CHANNEL_SUNSHINE", ChannelPage.class);
                config.registerComponent("WM_CHANNEL_HOTPOT", ChannelPage.class);
            } catch (Throwable th) {
            }
        } else {
            ipChange.ipc$dispatch("28752", new Object[]{config});
        }
    }

    public static void registerAll() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "28734")) {
            // Registers one shared ChannelPrefetchFunction instance, which names itself
            // triggerChannelPrefetch through getName.
            LMagexInitializer.getJsApiRegistry().registerAction(new ChannelPrefetchFunction());
        } else {
            ipChange.ipc$dispatch("28734", new Object[0]);
        }
    }
}
