package com.taobao.taopai.business.image.external;

import com.taobao.taopai.business.image.Pissarro;

/**
 * Which steps the image flow has, from the features its Config enables. The config is read on
 * every call.
 */
public class FlowUtils {

    /**
     * 是否含裁剪
     */
    public static boolean hasClip() {
        return Pissarro.instance().getConfig().isEnableClip();
    }

    /**
     * 是否包含多特效项: clip, or any single effect.
     */
    public static boolean hasMultipleEffect() {
        return Pissarro.instance().getConfig().isEnableClip() || hasUnityEffect();
    }

    /**
     * 是否包含单特效项: filter, sticker, graffiti or mosaic.
     */
    public static boolean hasUnityEffect() {
        Config config = Pissarro.instance().getConfig();
        return config.isEnableFilter()
               || config.isEnableSticker()
               || config.isEnableGraffiti()
               || config.isEnableMosaic();
    }

    /**
     * 是否包含多编辑项: clip, mosaic or graffiti.
     */
    public static boolean hasMultipleEdit() {
        Config config = Pissarro.instance().getConfig();
        return config.isEnableClip()
               || config.isEnableMosaic()
               || config.isEnableGraffiti();
    }

    /**
     * 是否包含单编辑项: mosaic or graffiti.
     */
    public static boolean hasUnityEdit() {
        Config config = Pissarro.instance().getConfig();
        return config.isEnableMosaic()
               || config.isEnableGraffiti();
    }
}
