/*
 * Builder collects the settings, with defaults already filled in, and build copies each one into a
 * Config whose fields are final. A built Config therefore keeps its values when the builder is
 * changed later, except stickerIds, whose list object is shared. One Builder can be reused to
 * build several Configs.
 */
package com.taobao.android.pissarro.external;

import java.util.List;

/**
 * What one picker session allows: single or multiple choice and its limit, the editing tools,
 * the crop ratio, the output size, the camera and window, and the business that asked.
 */
public class Config {
    private final String bizCode;
    private final boolean multiple;
    private final int maxSelectCount;
    private final int definitionMode;
    private final boolean enableClip;
    private final boolean enableFilter;
    private final boolean enableSticker;
    private final boolean enableGraffiti;
    private final boolean enableMosaic;
    private final boolean enablePosture;
    private final boolean supportGif;
    private final int maxStickerCount;
    /**
     * The same list object the builder held, or null when none was set.
     */
    private final List<String> stickerIds;
    /**
     * Null unless set, so readers must allow for no ratio.
     */
    private final AspectRatio aspectRatio;
    /**
     * Null unless set, so readers must allow for no output size.
     */
    private final BitmapSize bitmapSize;
    private final int facing;
    private final int windowMode;

    /**
     * Private, so a Config can only come from Builder.build.
     */
    private Config(Builder builder) {
        bizCode = builder.bizCode;
        multiple = builder.multiple;
        maxSelectCount = builder.maxSelectCount;
        definitionMode = builder.definitionMode;
        enableClip = builder.enableClip;
        enableFilter = builder.enableFilter;
        enableSticker = builder.enableSticker;
        enableGraffiti = builder.enableGraffiti;
        enableMosaic = builder.enableMosaic;
        enablePosture = builder.enablePosture;
        supportGif = builder.supportGif;
        maxStickerCount = builder.maxStickerCount;
        stickerIds = builder.stickerIds;
        aspectRatio = builder.aspectRatio;
        bitmapSize = builder.bitmapSize;
        facing = builder.facing;
        windowMode = builder.windowMode;
    }

    public String getBizCode() { return bizCode; }
    public boolean isMultiple() { return multiple; }
    public int getMaxSelectCount() { return maxSelectCount; }
    /** 1 keeps the original pictures, 2 picks the higher of the preview qualities, 0 the default. */
    public int getDefinitionMode() { return definitionMode; }
    public boolean isEnableClip() { return enableClip; }
    public boolean isEnableFilter() { return enableFilter; }
    public boolean isEnableSticker() { return enableSticker; }
    public boolean isEnableGraffiti() { return enableGraffiti; }
    public boolean isEnableMosaic() { return enableMosaic; }
    public boolean isEnablePosture() { return enablePosture; }
    public boolean isSupportGif() { return supportGif; }
    public int getMaxStickerCount() { return maxStickerCount; }
    public List<String> getStickerIds() { return stickerIds; }
    public AspectRatio getAspectRatio() { return aspectRatio; }
    public BitmapSize getBitmapSize() { return bitmapSize; }
    /** 0 the back camera, 1 the front one. */
    public int getFacing() { return facing; }
    public int getWindowMode() { return windowMode; }

    public static class Builder {
        /**
         * Empty rather than null unless setBizCode is given null.
         */
        private String bizCode = "";
        private boolean multiple;
        /**
         * Stored as given: nothing here checks it against multiple or against zero.
         */
        private int maxSelectCount = 9;
        private int definitionMode;
        /**
         * Clip, filter, sticker, graffiti and mosaic start on; posture and GIF support start off.
         */
        private boolean enableClip = true;
        private boolean enableFilter = true;
        private boolean enableSticker = true;
        private boolean enableGraffiti = true;
        private boolean enableMosaic = true;
        private boolean enablePosture;
        private boolean supportGif;
        /**
         * Up to 10 stickers unless changed.
         */
        private int maxStickerCount = 10;
        /**
         * Null, like aspectRatio and bitmapSize, until set.
         */
        private List<String> stickerIds;
        private AspectRatio aspectRatio;
        private BitmapSize bitmapSize;
        /**
         * 0, the back camera, unless set.
         */
        private int facing;
        private int windowMode;

        /**
         * Each setter returns this so calls chain, e.g. new
         * Builder().setMultiple(true).setMaxSelectCount(6).build().
         */
        public Builder setBizCode(String bizCode) { this.bizCode = bizCode; return this; }
        public Builder setMultiple(boolean multiple) { this.multiple = multiple; return this; }
        public Builder setMaxSelectCount(int maxSelectCount) { this.maxSelectCount = maxSelectCount; return this; }
        public Builder setDefinitionMode(int definitionMode) { this.definitionMode = definitionMode; return this; }
        public Builder setEnableClip(boolean enableClip) { this.enableClip = enableClip; return this; }
        public Builder setEnableFilter(boolean enableFilter) { this.enableFilter = enableFilter; return this; }
        public Builder setEnableSticker(boolean enableSticker) { this.enableSticker = enableSticker; return this; }
        public Builder setEnableGraffiti(boolean enableGraffiti) { this.enableGraffiti = enableGraffiti; return this; }
        public Builder setEnableMosaic(boolean enableMosaic) { this.enableMosaic = enableMosaic; return this; }
        public Builder setEnablePosture(boolean enablePosture) { this.enablePosture = enablePosture; return this; }
        public Builder setSupportGif(boolean supportGif) { this.supportGif = supportGif; return this; }
        public Builder setMaxStickerCount(int maxStickerCount) { this.maxStickerCount = maxStickerCount; return this; }
        /**
         * The list is kept by reference, not copied.
         */
        public Builder setStickerIds(List<String> stickerIds) { this.stickerIds = stickerIds; return this; }
        public Builder setAspectRatio(AspectRatio aspectRatio) { this.aspectRatio = aspectRatio; return this; }
        public Builder setBitmapSize(BitmapSize bitmapSize) { this.bitmapSize = bitmapSize; return this; }
        public Builder setFacing(int facing) { this.facing = facing; return this; }
        public Builder setWindowMode(int windowMode) { this.windowMode = windowMode; return this; }

        /**
         * Each call makes a new Config from the builder's current values.
         */
        public Config build() {
            return new Config(this);
        }
    }
}
