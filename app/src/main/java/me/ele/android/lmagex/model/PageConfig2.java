/*
 * Holds the settings for one page. The page id, logic page id and scene code are fixed by the
 * constructor. Every other option can be changed afterwards: template download behaviour and
 * timeout, pre-render count, pull-to-refresh display, layout, extra JSON, colours and various
 * flags. Some setters return this so they can be chained, while others return void, so a chain has
 * to end at a void setter.
 */
package me.ele.android.lmagex.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class PageConfig2 implements Serializable {

    private String mPageId;

    private String mSceneCode;

    private String mLogicPageId;

    private boolean mSyncDonwloadTemplate;

    /**
     * Defaults to a fresh LayoutConfig, so getLayout returns non-null unless setLayout(null) is
     * called.
     */
    private LayoutConfig mLayout = new LayoutConfig();

    /**
     * A fastjson object that is null until setExtra is called.
     */
    private JSONObject extra;

    private String downloadStrategy;

    private int backgroundColor;

    private String changePlatformBizId;

    private boolean customDispatchTouch;

    private boolean hitGray;

    private int atLeastPreRenderCount;

    /**
     * Defaults to a new PopupShowConfig, so getPullToRefresh returns non-null unless it is
     * replaced with null.
     */
    private PopupShowConfig pullToRefresh = new PopupShowConfig();

    private boolean isRequireNewTemplate;

    private String publishId;

    /**
     * Zero until setSyncDownloadTimeout is called; nothing here checks its sign.
     */
    private long mSyncDownloadTimeout;

    private boolean withinProportion;

    /**
     * The parameter order is pageId, logicPageId, sceneCode, which differs from the order the
     * fields are declared in. Because all three are Strings, swapping two arguments still
     * compiles.
     */
    public PageConfig2(String pageId, String logicPageId, String sceneCode) {
        mPageId = pageId;
        mSceneCode = sceneCode;
        mLogicPageId = logicPageId;
    }

    public String getPageId() {
        return mPageId;
    }

    public String getLogicPageId() {
        return mLogicPageId;
    }

    public String getSceneCode() {
        return mSceneCode;
    }


    public boolean isSyncDonwloadTemplate() {
        return mSyncDonwloadTemplate;
    }

    public void setSyncDonwloadTemplate(boolean syncDonwloadTemplate) {
        mSyncDonwloadTemplate = syncDonwloadTemplate;
    }

    public long getSyncDownloadTimeout() {
        return mSyncDownloadTimeout;
    }

    public void setSyncDownloadTimeout(long syncDownloadTimeout) {
        mSyncDownloadTimeout = syncDownloadTimeout;
    }

    /**
     * Stores any int, including negatives, and returns this for chaining.
     */
    public PageConfig2 setAtLeastPreRenderCount(int atLeastPreRenderCount) {
        this.atLeastPreRenderCount = atLeastPreRenderCount;
        return this;
    }

    public int getAtLeastPreRenderCount() {
        return atLeastPreRenderCount;
    }

    public PopupShowConfig getPullToRefresh() {
        return pullToRefresh;
    }

    public PageConfig2 setPullToRefresh(PopupShowConfig pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
        return this;
    }

    /**
     * Accepts null, which replaces the default LayoutConfig, and returns this for chaining.
     */
    public PageConfig2 setLayout(LayoutConfig layout) {
        mLayout = layout;
        return this;
    }

    public LayoutConfig getLayout() {
        return mLayout;
    }

    public PageConfig2 setRequireNewTemplate(boolean requireNewTemplate) {
        isRequireNewTemplate = requireNewTemplate;
        return this;
    }

    public boolean isRequireNewTemplate() {
        return isRequireNewTemplate;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public PageConfig2 setExtra(JSONObject extra) {
        this.extra = extra;
        return this;
    }

    /**
     * Returns the same mSceneCode as getSceneCode, since no separate name field exists.
     */
    public String getSceneName() {
        return mSceneCode;
    }

    public String getDownloadStrategy() {
        return downloadStrategy;
    }

    public void setDownloadStrategy(String downloadStrategy) {
        this.downloadStrategy = downloadStrategy;
    }

    /**
     * Stores the colour as a plain int and returns this, unlike the void setters around it.
     */
    public PageConfig2 setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setChangePlatformBizId(String bizId) {
        this.changePlatformBizId = bizId;
    }

    public String getChangePlatformBizId() {
        return changePlatformBizId;
    }

    public void setCustomDispatchTouch(boolean customDispatchTouch) {
        this.customDispatchTouch = customDispatchTouch;
    }

    public boolean isCustomDispatchTouch() {
        return customDispatchTouch;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setHitGray(boolean hitGray) {
        this.hitGray = hitGray;
    }

    public boolean isHitGray() {
        return hitGray;
    }

    public void setWithinProportion(boolean withinProportion) {
        this.withinProportion = withinProportion;
    }

    public boolean isWithinProportion() {
        return withinProportion;
    }
}
