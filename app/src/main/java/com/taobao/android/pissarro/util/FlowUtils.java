/*
 * Answers which editing features the shared Pissarro config enables, grouping its clip, filter,
 * sticker, graffiti and mosaic flags into several "any enabled" checks.
 */
package com.taobao.android.pissarro.util;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.external.Config;

public class FlowUtils {

    /**
     * 是否含裁剪
     */
    public static boolean hasClip() {
        return Pissarro.instance().getConfig().isEnableClip();
    }

    /**
     * 是否包含多特效项
     */
    public static boolean hasMultipleEffect() {
        Config config = Pissarro.instance().getConfig();
        return config.isEnableClip()
               || config.isEnableFilter()
               || config.isEnableSticker()
               || config.isEnableGraffiti()
               || config.isEnableMosaic();
    }

    /**
     * 是否包含单特效项
     */
    public static boolean hasUnityEffect() {
        Config config = Pissarro.instance().getConfig();
        // Same as hasMultipleEffect but without clip, so a config with only clip enabled returns
        // false here.
        return config.isEnableFilter()
               || config.isEnableSticker()
               || config.isEnableGraffiti()
               || config.isEnableMosaic();
    }

    /**
     * 是否包含多编辑项
     */
    public static boolean hasMultipleEdit() {
        Config config = Pissarro.instance().getConfig();
        // The edit checks count only clip, mosaic and graffiti; filter and sticker do not count.
        return config.isEnableClip()
               || config.isEnableMosaic()
               || config.isEnableGraffiti();
    }

    /**
     * 是否包含单编辑项
     */
    public static boolean hasUnityEdit() {
        Config config = Pissarro.instance().getConfig();
        // Like hasMultipleEdit without clip: with only clip enabled, this returns false while
        // hasMultipleEdit returns true.
        return config.isEnableMosaic()
               || config.isEnableGraffiti();
    }
}
