/*
 * Serializable page settings: background color, scene name, popup settings, navigation bar and
 * status bar options, loading type, and two flags. Most setters return this for chaining, but
 * setLoadingType, setDisableAutoRequest and setImageFadeInWhenRefresh return void, so a chain has
 * to end with them.
 */
package me.ele.android.lmagex.container;

import android.text.TextUtils;

import java.io.Serializable;

public class PageConfig implements Serializable {
    private String backgroundColor;
    private String sceneName;
    private PopupConfig2 popup;
    /**
     * Stored as text but read back only as a boolean through isShowNavigationBar; no getter
     * returns the raw string.
     */
    private String showNavigationBar;
    private String statusBarStyle;
    /**
     * 加载方式
     */
    private String loadingType;
    /**
     * 配置禁止自动请求，默认false
     */
    private boolean disableAutoRequest;
    private boolean imageFadeInWhenRefresh = false;

    public PageConfig setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getSceneName() {
        return sceneName;
    }

    public PageConfig setSceneName(String sceneName) {
        this.sceneName = sceneName;
        return this;
    }

    public PopupConfig2 getPopup() {
        return popup;
    }

    public PageConfig setPopup(PopupConfig2 popup) {
        this.popup = popup;
        return this;
    }

    public PageConfig setShowNavigationBar(String showNavigationBar) {
        this.showNavigationBar = showNavigationBar;
        return this;
    }

    /**
     * True only for the exact, case-sensitive string YES. Null, empty, yes and NO all give false.
     */
    public boolean isShowNavigationBar() {
        return !TextUtils.isEmpty(showNavigationBar) && TextUtils.equals(showNavigationBar, "YES");
    }

    public PageConfig setStatusBarStyle(String statusBarStyle) {
        this.statusBarStyle = statusBarStyle;
        return this;
    }

    public String getStatusBarStyle() {
        return statusBarStyle;
    }

    public void setLoadingType(String loadingType) {
        this.loadingType = loadingType;
    }

    public String getLoadingType() {
        return loadingType;
    }

    public void setDisableAutoRequest(boolean disableAutoRequest) {
        this.disableAutoRequest = disableAutoRequest;
    }

    public boolean isDisableAutoRequest() {
        return disableAutoRequest;
    }

    public void setImageFadeInWhenRefresh(boolean imageFadeInWhenRefresh) {
        this.imageFadeInWhenRefresh = imageFadeInWhenRefresh;
    }

    /**
     * Defaults to false and changes only through setImageFadeInWhenRefresh.
     */
    public boolean isImageFadeInWhenRefresh() {
        return imageFadeInWhenRefresh;
    }
}
