/*
 * Builds the image-module Config from TaopaiParams and a caller-supplied maximum selection count,
 * stores it on the Pissarro singleton, then registers the statistic and downloader that Pissarro
 * later reads back through Environment.
 */
package com.taobao.taopai.business.image;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.TBDownloader;
import com.taobao.taopai.business.image.adaptive.UTStatistic;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.Environment;

public class ImageConfig {

    /**
     * Run this before anything reads Pissarro.instance().getConfig(); otherwise that call builds
     * and keeps a default Config.
     */
    public static void Config(TaopaiParams taopaiParams, int maxCount) {
        // Clip, graffiti and mosaic are always on, posture is always off, and the sticker cap is
        // fixed at 6; the other switches and counts come from taopaiParams.
        Config config = new Config.Builder()
                .setEnableClip(true)       //是否开启裁剪
                .setEnableFilter(taopaiParams.enableImageFilter)     //是否开启滤镜
                .setEnableGraffiti(true)  //是否开启涂鸦功能
                .setEnableMosaic(true)    //是否开启马赛克功能
                .setEnableSticker(taopaiParams.enableImageSticker)    //是否开启贴图功能
                .setEnablePosture(false)
                .setEnableEdit(taopaiParams.enableImageEdit)    //是否开启图片编辑功能
                .setEnableTag(taopaiParams.enableImageTag)      //是否开启TAG
                .setEnableCut(taopaiParams.enableImageCut)      //是否开启裁剪功能
                .setEnableGoods(taopaiParams.enableImageGoods)  //是否支持贴商品(图案)
                .setMaxSelectCount(maxCount) //设置选择最大数量
                .setMinSelectCount(taopaiParams.photoMin) //设置最小选择数量
                .setBizSence(taopaiParams.bizScene) //设置业务场景
                .setBizType(taopaiParams.bizType)  //设置业务类型
                .setMaxStickerCount(6) //设置最大的贴图数量
                .build();
        // When the built config's definition mode is 1, this also turns on artwork mode.
        Pissarro.instance().setConfig(config);
        Environment.instance()
                .setStatistic(new UTStatistic())
                .setDownloader(new TBDownloader());
    }

}
