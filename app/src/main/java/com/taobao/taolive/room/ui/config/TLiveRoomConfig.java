/*
 * Holds the settings for a live room screen: hide and disable flags, feature switches, tracking
 * options, an extra top value, a draw delay and an embed type. Values are filled only through the
 * nested Builder, whose fields carry the defaults and whose chained setters each store one value
 * and return the same builder. build() copies the builder's values into a new config. The config's
 * fields are public and non-final, so callers can still change them after building.
 */
package com.taobao.taolive.room.ui.config;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.model.LiveEmbedType;

public class TLiveRoomConfig {
    /**
     * This initializer is overwritten by the constructor, so the builder's value wins, including
     * null if setLiveEmbedType(null) was called.
     */
    public LiveEmbedType mLiveEmbedType = LiveEmbedType.NORMAL;
    /**
     * addTop and drawDelayed are copied as given, with no range check; both default to 0 in the
     * builder.
     */
    public int addTop;
    public boolean disBrand;
    public boolean disMoreLive;
    public boolean hideClose;
    public boolean disableHorizontalScroll;
    public boolean disableVerticalScroll;
    public String bizSource;
    public boolean needUpdateUTParams;
    public boolean hideFullScreenBtn;
    public boolean hideRecToHomeBtn;
    public boolean customRecJump;
    public int drawDelayed;
    public boolean enableLiveRoomZoom;
    public boolean enableLinkLive;
    public boolean isNeedUpdateUTPage;
    public boolean enableClearScreen;
    public boolean hidePreLiveShareBtn;
    public boolean hideLiveShareBtn;
    /**
     * Filled by setH5PageUrl, whose name differs from this field's.
     */
    public String mH5UTPage;
    public boolean disableMessageCard;
    public boolean isNeedPlayShopLive;

    /**
     * Copies each value from the builder one at a time. A new option must be added both here and
     * in Builder, or it always keeps its builder default. A null builder throws
     * NullPointerException on the first read.
     */
    public TLiveRoomConfig(Builder builder) {
        addTop = builder.addTop;
        disBrand = builder.disBrand;
        disMoreLive = builder.disMoreLive;
        hideClose = builder.hideClose;
        disableHorizontalScroll = builder.disableHorizontalScroll;
        disableVerticalScroll = builder.disableVerticalScroll;
        bizSource = builder.bizSource;
        needUpdateUTParams = builder.needUpdateUTParams;
        hideFullScreenBtn = builder.hideFullScreenBtn;
        hideRecToHomeBtn = builder.hideRecToHomeBtn;
        customRecJump = builder.customRecJump;
        drawDelayed = builder.drawDelayed;
        enableLiveRoomZoom = builder.enableLiveRoomZoom;
        enableLinkLive = builder.enableLinkLive;
        isNeedUpdateUTPage = builder.isNeedUpdateUTPage;
        enableClearScreen = builder.enableClearScreen;
        hidePreLiveShareBtn = builder.hidePreLiveShareBtn;
        hideLiveShareBtn = builder.hideLiveShareBtn;
        mH5UTPage = builder.mH5UTPage;
        disableMessageCard = builder.disableMessageCard;
        mLiveEmbedType = builder.mLiveEmbedType;
        isNeedPlayShopLive = builder.isNeedPlayShopLive;
    }

    static {
        ReportUtil.addClassCallTime(-2138163477);
    }

    /**
     * Setters return this so calls can be chained. For example, new
     * Builder().setAddTop(10).setHideClose(true).build() gives addTop 10, hideClose true and every
     * other option at its default.
     */
    public static class Builder {
        static {
            ReportUtil.addClassCallTime(-1452215614);
        }

        private boolean disLiveShop = false;
        private boolean disMoreLive = false;
        /**
         * The defaults here, not the config class's own initializers, decide what an unset option
         * becomes.
         */
        private int addTop = 0;
        private boolean disBrand = false;
        private boolean hideClose = false;
        private boolean disableHorizontalScroll = false;
        private boolean disableVerticalScroll = false;
        private boolean needUpdateUTParams = false;
        private boolean hideFullScreenBtn = false;
        private boolean hideRecToHomeBtn = false;
        private boolean customRecJump = false;
        private int drawDelayed = 0;
        private boolean enableLiveRoomZoom = false;
        private boolean enableLinkLive = false;
        /**
         * One of three flags that default to true, along with enableClearScreen and
         * isNeedPlayShopLive; every other boolean here defaults to false.
         */
        private boolean isNeedUpdateUTPage = true;
        private boolean enableClearScreen = true;
        private boolean hidePreLiveShareBtn = false;
        private boolean hideLiveShareBtn = false;
        /**
         * mH5UTPage and bizSource stay null unless their setters are called.
         */
        private String mH5UTPage;
        private boolean disableMessageCard = false;
        private LiveEmbedType mLiveEmbedType = LiveEmbedType.NORMAL;
        private boolean isNeedPlayShopLive = true;

        private String bizSource;

        /**
         * No null check is made here; the value reaches the config unchanged.
         */
        public Builder setLiveEmbedType(LiveEmbedType liveEmbedType) {
            this.mLiveEmbedType = liveEmbedType;
            return this;
        }

        public Builder setH5PageUrl(String h5PageUrl) {
            this.mH5UTPage = h5PageUrl;
            return this;
        }

        public Builder setDisLiveShop(boolean disLiveShop) {
            this.disLiveShop = disLiveShop;
            return this;
        }

        public Builder setDisMoreLive(boolean disMoreLive) {
            this.disMoreLive = disMoreLive;
            return this;
        }

        public Builder setAddTop(int addTop) {
            this.addTop = addTop;
            return this;
        }

        public Builder setDisableHorizontalScroll(boolean disableHorizontalScroll) {
            this.disableHorizontalScroll = disableHorizontalScroll;
            return this;
        }

        public Builder setDisableVerticalScroll(boolean disableVerticalScroll) {
            this.disableVerticalScroll = disableVerticalScroll;
            return this;
        }

        public Builder setDisBrand(boolean disBrand) {
            this.disBrand = disBrand;
            return this;
        }

        public Builder setHideClose(boolean hideClose) {
            this.hideClose = hideClose;
            return this;
        }

        public Builder setNeedUpdateUTParams(boolean needUpdateUTParams) {
            this.needUpdateUTParams = needUpdateUTParams;
            return this;
        }

        public Builder setBizSource(String bizSource) {
            this.bizSource = bizSource;
            return this;
        }

        /**
         * Returns a fresh config on every call while the builder keeps its state. Each build
         * snapshots the values set so far, so later setter calls do not change configs already
         * built.
         */
        public TLiveRoomConfig build() {
            return new TLiveRoomConfig(this);
        }

        public Builder setHideFullScreenBtn(boolean hideFullScreenBtn) {
            this.hideFullScreenBtn = hideFullScreenBtn;
            return this;
        }

        public Builder setHideRecToHomeBtn(boolean hideRecToHomeBtn) {
            this.hideRecToHomeBtn = hideRecToHomeBtn;
            return this;
        }

        public Builder setCustomRecJump(boolean customRecJump) {
            this.customRecJump = customRecJump;
            return this;
        }

        public Builder setDrawDelayed(int drawDelayed) {
            this.drawDelayed = drawDelayed;
            return this;
        }

        /**
         * enableLiveRoomZoom, enableLinkLive, needUpdateUTPage and enableClearScreen drop the set
         * prefix but behave like the other setters.
         */
        public Builder enableLiveRoomZoom(boolean enableLiveRoomZoom) {
            this.enableLiveRoomZoom = enableLiveRoomZoom;
            return this;
        }

        public Builder enableLinkLive(boolean enableLinkLive) {
            this.enableLinkLive = enableLinkLive;
            return this;
        }

        public Builder needUpdateUTPage(boolean isNeedUpdateUTPage) {
            this.isNeedUpdateUTPage = isNeedUpdateUTPage;
            return this;
        }

        public Builder enableClearScreen(boolean enableClearScreen) {
            this.enableClearScreen = enableClearScreen;
            return this;
        }

        public Builder setHidePreLiveShareBtn(boolean hidePreLiveShareBtn) {
            this.hidePreLiveShareBtn = hidePreLiveShareBtn;
            return this;
        }

        public Builder setHideLiveShareBtn(boolean hideLiveShareBtn) {
            this.hideLiveShareBtn = hideLiveShareBtn;
            return this;
        }

        public Builder setDisableMessageCard(boolean disableMessageCard) {
            this.disableMessageCard = disableMessageCard;
            return this;
        }

        /**
         * Passing false turns off one of the options that default to true.
         */
        public Builder setNeedPlayShopLive(boolean isNeedPlayShopLive) {
            this.isNeedPlayShopLive = isNeedPlayShopLive;
            return this;
        }
    }
}
