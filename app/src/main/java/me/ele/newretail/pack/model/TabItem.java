/*
 * Holds one tab's display and page state: title, icons, Lottie JSON, badge and size settings
 * stored directly, plus a ContainerConfigResponse.TabData from which most page attributes are read
 * on demand. Those derived getters return "" or false while tabData is unset, so callers can use
 * them before or without setTabData. The tab also keeps a duplicate-free list of registered event
 * type names and an optional WVCallBackContext with a flag for using it.
 */
package me.ele.newretail.pack.model;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TabItem implements Serializable {




    /**
     * The title has no getTitle accessor; it is read through getTabTitle.
     */
    private String title;
    private String bigIcon;
    private String bigFloatWindow;
    private String selectedIconHash;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the boxed value, so it is null until one of the setTitleSize overloads has been
     * called.
     */
    public Integer getTitleSize() {
        return titleSize;
    }

    /**
     * A call with an int argument such as setTitleSize(14) picks this overload by exact match and
     * boxes the value into titleSize.
     */
    public void setTitleSize(int size) {
        titleSize = size;
    }

    private Integer titleSize;
    
    /**
     * Transient, so Java serialization skips it and it comes back null after deserialization; the
     * same holds for tabIconDrawable.
     */
    private transient ColorStateList textColor;

    public ColorStateList getTextColor() {
        return textColor;
    }

    public void setTextColor(ColorStateList textColor) {
        this.textColor = textColor;
    }

    public Drawable getTabIconDrawable() {
        return tabIconDrawable;
    }

    public void setTabIconDrawable(Drawable tabIconDrawable) {
        this.tabIconDrawable = tabIconDrawable;
    }

    private transient Drawable tabIconDrawable;

    public String getCurrentLottieJson() {
        return currentLottieJson;
    }

    public void setCurrentLottieJson(String currentLottieJson) {
        this.currentLottieJson = currentLottieJson;
    }

    private String currentLottieJson;

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    private Map<String, String> params;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Primitive, so it reads 0 until set.
     */
    private int version;

    public Integer getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(Integer iconWidth) {
        this.iconWidth = iconWidth;
    }

    public Integer getIconHeight() {
        return iconHeight;
    }

    public void setIconHeight(Integer iconHeight) {
        this.iconHeight = iconHeight;
    }

    /**
     * Boxed Integers, so width and height can each be null when never set.
     */
    private Integer iconWidth;
    private Integer iconHeight;

    /**
     * Builds a tab from already-resolved drawable, colour and title; all other fields keep their
     * defaults, including tabEventType "default" and an empty event list.
     */
    public TabItem(Drawable tabIconDrawable, ColorStateList textColor, String title) {
        this.tabIconDrawable = tabIconDrawable;
        this.textColor = textColor;
        this.title = title;
    }

    /**
     * Leaves every field at its default, with tabData null so all derived getters fall back to ""
     * or false.
     */
    public TabItem() {
    }

    public String getSelectedIconHash() {
        return selectedIconHash;
    }

    public void setSelectedIconHash(String selectedIconHash) {
        this.selectedIconHash = selectedIconHash;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    private boolean showBadge;

    public String getLottieJson() {
        return lottieJson;
    }

    public void setLottieJson(String lottieJson) {
        this.lottieJson = lottieJson;
    }

    private String lottieJson;

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    /**
     * Both fastjson and Gson annotations pin the JSON key to tabId, so either library reads and
     * writes the same name.
     */
    @JSONField(name = "tabId")
    @SerializedName("tabId")
    private String tabId;

    public long getConfigChangeTime() {
        return configChangeTime;
    }

    public void setConfigChangeTime(long configChangeTime) {
        this.configChangeTime = configChangeTime;
    }

    /**
     * Same key pinning as tabId, applied to the change timestamp for fastjson and Gson alike.
     */
    @JSONField(name = "configChangeTime")
    @SerializedName("configChangeTime")
    private long configChangeTime;

    /**
     * Takes a boxed value, so callers can pass null to clear titleSize, which the int overload
     * cannot do.
     */
    public void setTitleSize(Integer titleSize) {
        this.titleSize = titleSize;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }


    /**
     * Source of the page attributes below; when null, each String getter returns "" and each
     * boolean getter returns false.
     */
    private ContainerConfigResponse.TabData tabData;

    public ContainerConfigResponse.TabData getTabData() {
        return tabData;
    }

    public void setTabData(ContainerConfigResponse.TabData data) {
        this.tabData = data;
    }

    /**
     * When tabData is set, the result is whatever tabData returns, which may itself be null; the
     * "" fallback only covers a missing tabData.
     */
    public String getIndicatorBarColor() {
        return tabData != null ? tabData.getIndicatorBarColor() : "";
    }

    public String getThemeColor() {
        return tabData != null ? tabData.getThemeColor() : "";
    }

    public String getThemeMidColor() {
        return tabData != null ? tabData.getThemeMidColor() : "";
    }

    public String getSelectedColor() {
        return tabData != null ? tabData.getSelectedColor() : "";
    }

    public String getSearchDefaultHint() {
        return tabData != null ? tabData.getDefaultSearchHint() : "";
    }

    public String getTitleBarType() {
        return tabData != null ? tabData.getTitleBarType() : "";
    }

    public boolean isNaviAnimate() {
        return tabData != null && tabData.isNaviAnimate();
    }

    public boolean isBackBtnShown() {
        return tabData != null && tabData.isBackBtnShown();
    }

    /**
     * TextUtils.equals accepts null, so a null or any value other than "2" gives true; for example
     * statusBarType "1" yields dark text, "2" yields false, and no tabData yields false.
     */
    public boolean isDarkStatusText() {
        return tabData != null && !TextUtils.equals("2", tabData.getStatusBarType());
    }

    public String getPageNameIcon() {
        return tabData != null ? tabData.getPageNameIcon() : "";
    }

    public String getPageNameIconSize() {
        return tabData != null ? tabData.getPageNameIconSize() : "";
    }

    public boolean isNeedLogin() {
        return tabData != null && tabData.isNeedLogin();
    }

    /**
     * Returns the title field set by setTitle or the constructor, not tabData's page title.
     */
    public String getTabTitle() {
        return title;
    }

    public String getPageChannel() {
        return tabData != null ? tabData.getPageChannel() : "";
    }

    public String getPageName() {
        return tabData != null ? tabData.getPageName() : "";
    }

    public String getPageSpmName() {
        return tabData != null ? tabData.getPageSpmName() : "";
    }

    public String getPageTitle() {
        return tabData != null ? tabData.getPageTitle() : "";
    }

    public String getSpmb() {
        return tabData != null ? tabData.getSpmb() : "";
    }

    public String getType() {
        return tabData != null ? tabData.getType() : "";
    }

    /**
     * The data payload is treated as a biz id only for type "mist" in any case; for example type
     * "MIST" returns the data, while "h5" or a null type returns "".
     */
    public String getBizId() {
        return tabData != null && tabData.getType() != null && tabData.getType().equalsIgnoreCase("mist") ? tabData.getData() : "";
    }

    /**
     * Returns the data payload only for type "h5" or "native", ignoring case; "mist" or any other
     * type returns "", so a tab never yields both a biz id and a scheme.
     */
    public String getScheme() {
        return tabData != null && tabData.getType() != null && (tabData.getType().equalsIgnoreCase("h5") || tabData.getType().equalsIgnoreCase("native")) ? tabData.getData() : "";
    }

    public String getSubTitleName() {
        return subTitleName;
    }

    public void setSubTitleName(String mSubTitleName) {
        this.subTitleName = mSubTitleName;
    }

    private String subTitleName;

    public String getBigFloatWindow() {
        return bigFloatWindow;
    }

    public void setBigFloatWindow(String bigFloatWindow) {
        this.bigFloatWindow = bigFloatWindow;
    }

    /**
     * Starts as "default" and changes only through setTabEventType; it is separate from the
     * registered event list.
     */
    private String tabEventType = "default";
    /**
     * Registered event type names, kept free of duplicates by registerTabEvent.
     */
    private List<String> eventArray = new ArrayList<>();

    public void setTabEventType(String type) {
        this.tabEventType = type;
    }

    public String getTabEventType() {
        return tabEventType;
    }

    /**
     * The contains check keeps each name once, so registering "scroll" twice still leaves one
     * entry.
     */
    public void registerTabEvent(@NonNull String tabEventType) {
        if (!eventArray.contains(tabEventType)) {
            eventArray.add(tabEventType);
        }
    }

    /**
     * Removes the single stored entry if present; unregistering a name that was never registered
     * changes nothing.
     */
    public void unregisterTabEvent(@NonNull String tabEventType) {
        if (eventArray.contains(tabEventType)) {
            eventArray.remove(tabEventType);
        }
    }

    /**
     * Null or empty names short-circuit to false before the list is searched.
     */
    public boolean containsTabEvent(String eventType) {
        if (TextUtils.isEmpty(eventType)) {
            return false;
        }
        return eventArray.contains(eventType);
    }

    /**
     * WindVane callback context stored for this tab; it is only stored and returned here.
     */
    private WVCallBackContext callback;

    public void setWVCallBackContext(WVCallBackContext callback) {
        this.callback = callback;
    }

    public WVCallBackContext getWVCallBackContext() {
        return callback;
    }

    /**
     * Flag stored alongside the callback; it defaults to false until set.
     */
    public void setUseWindvanceMethod(boolean useWindvanceChangeTabInfo) { this.useWindvanceChangeTabInfo = useWindvanceChangeTabInfo; }

    public boolean isUseWindvanceChangeTabInfo() { return useWindvanceChangeTabInfo; }

    private boolean useWindvanceChangeTabInfo = false;
}
