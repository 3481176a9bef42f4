/*
 * Holds the settings for one tab in two layers. Display values (title, text colour, icon drawable
 * and sizes, badge flag, animation JSON strings, identifiers) are set and read directly.
 * Page-level values are read through from a nested TabData, and each of those getters falls back
 * to "" or false when no TabData has been set. Every getter and setter first asks
 * AndroidInstantRuntime whether the hook supports its own key, and only touches the field when it
 * does not. The two constructors skip that check.
 */
package me.ele.newretail.pack.model;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * Implements Serializable, so the fields that hold Android view objects are marked transient
 * below; without that, writing an instance through Java serialization would fail on the Drawable
 * or ColorStateList.
 */
public class TabItemConfig implements Serializable {

    // Hot-patch hook: when a patch supports a method, the call is dispatched to it instead.
    private static transient IpChange $ipChange;

    /**
     * Defaults to false until setShowBadge is called, so a freshly deserialized tab with no such
     * key shows no badge.
     */
    private boolean showBadge;
    /**
     * Transient, so it is dropped by Java serialization and by Gson's default exclusion; after a
     * round trip it is null and must be set again with setTextColor.
     */
    private transient ColorStateList textColor;
    private String title;
    private String currentLottieJson;
    private Map<String, String> params;

    /**
     * A primitive that starts at 0, while the icon sizes and titleSize below are Integer and stay
     * null until set, so callers can tell an absent size from zero.
     */
    private int version;
    private Integer iconWidth;
    private Integer iconHeight;
    private String selectedIconHash;
    private String lottieJson;

    /**
     * Both fastjson and Gson map the JSON key "tabId" to this field, so the key stays fixed even
     * if the Java field is renamed.
     */
    @JSONField(name = "tabId")
    @SerializedName("tabId")
    private String tabId;

    /**
     * As with tabId, both JSON libraries bind the key "configChangeTime" here; it is a primitive
     * long, so a missing key leaves 0.
     */
    @JSONField(name = "configChangeTime")
    @SerializedName("configChangeTime")
    private long configChangeTime;
    /**
     * Transient like textColor: it is set only in code, through the three-argument constructor or
     * setTabIconDrawable, and is lost on serialization.
     */
    private transient Drawable tabIconDrawable;
    private Integer titleSize;
    private String bigIcon;
    /**
     * The source of every derived getter from getIndicatorBarColor on; while it is null those
     * getters return "" for strings and false for flags instead of throwing.
     */
    private ContainerConfigResponse.TabData tabData;
    private String subTitleName;
    private String bigFloatWindow;

    static {
        // Runs once when the class is initialized, before any instance exists, passing two fixed
        // identifiers to ReportUtil.
        ReportUtil.addClassCallTime(-434995358);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Leaves every field at its default: null references, false for showBadge and 0 for version
     * and configChangeTime.
     */
    public TabItemConfig() {

    }

    /**
     * Sets only the three display fields and does not consult the hook; tabData stays null, so
     * page-level getters return "" or false until setTabData is called.
     */
    public TabItemConfig(Drawable tabIconDrawable, ColorStateList textColor, String title) {
        this.tabIconDrawable = tabIconDrawable;
        this.textColor = textColor;
        this.title = title;
    }

    public void setTitle(String title) {
        // Shows the pattern every setter follows: the dispatched argument array holds this first
        // and then the new value, and the field is written only when no patch handles the key.
        if (AndroidInstantRuntime.support($ipChange, "14488")) $ipChange.ipc$dispatch("14488", new Object[]{this, title}); else this.title = title;
    }

    /**
     * Returns null when no size has been set through either setTitleSize overload.
     */
    public Integer getTitleSize() {
        return (Integer) (AndroidInstantRuntime.support($ipChange, "14245") ? $ipChange.ipc$dispatch("14245", new Object[]{this}) : this.titleSize);
    }

    /**
     * Chosen when the argument is a primitive int, such as setTitleSize(14); the value is boxed
     * into the Integer field.
     */
    public void setTitleSize(int titleSize) {
        if (AndroidInstantRuntime.support($ipChange, "14494")) $ipChange.ipc$dispatch("14494", new Object[]{this, titleSize}); else this.titleSize = titleSize;
    }

    public ColorStateList getTextColor() {
        return (ColorStateList) (AndroidInstantRuntime.support($ipChange, "14203") ? $ipChange.ipc$dispatch("14203", new Object[]{this}) : textColor);
    }

    public void setTextColor(ColorStateList textColor) {
        if (AndroidInstantRuntime.support($ipChange, "14483")) $ipChange.ipc$dispatch("14483", new Object[]{this, textColor}); else this.textColor = textColor;
    }

    public Drawable getTabIconDrawable() {
        return (Drawable) (AndroidInstantRuntime.support($ipChange, "14179") ? $ipChange.ipc$dispatch("14179", new Object[]{this}) : tabIconDrawable);
    }

    public void setTabIconDrawable(Drawable tabIconDrawable) {
        if (AndroidInstantRuntime.support($ipChange, "14470")) $ipChange.ipc$dispatch("14470", new Object[]{this, tabIconDrawable}); else this.tabIconDrawable = tabIconDrawable;
    }

    public String getCurrentLottieJson() {
        return (String) (AndroidInstantRuntime.support($ipChange, "13992") ? $ipChange.ipc$dispatch("13992", new Object[]{this}) : currentLottieJson);
    }

    public void setCurrentLottieJson(String currentLottieJson) {
        if (AndroidInstantRuntime.support($ipChange, "14362")) $ipChange.ipc$dispatch("14362", new Object[]{this, currentLottieJson}); else this.currentLottieJson = currentLottieJson;
    }

    public Map<String, String> getParams() {
        return (Map) (AndroidInstantRuntime.support($ipChange, "14083") ? $ipChange.ipc$dispatch("14083", new Object[]{this}) : params);
    }

    public void setParams(Map<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "14428")) $ipChange.ipc$dispatch("14428", new Object[]{this, params}); else this.params = params;
    }

    /**
     * The dispatched result is cast to Integer and unboxed to int, so a patch for this key must
     * return a non-null Integer or the unboxing throws NullPointerException.
     */
    public int getVersion() {
        return (Integer) (AndroidInstantRuntime.support($ipChange, "14264") ? $ipChange.ipc$dispatch("14264", new Object[]{this}) : this.version);
    }

    public void setVersion(int version) {
        if (AndroidInstantRuntime.support($ipChange, "14508")) $ipChange.ipc$dispatch("14508", new Object[]{this, version}); else this.version = version;
    }

    public Integer getIconWidth() {
        return (Integer) (AndroidInstantRuntime.support($ipChange, "14020") ? $ipChange.ipc$dispatch("14020", new Object[]{this}) : this.iconWidth);
    }

    public void setIconWidth(Integer iconWidth) {
        if (AndroidInstantRuntime.support($ipChange, "14402")) $ipChange.ipc$dispatch("14402", new Object[]{this, iconWidth}); else this.iconWidth = iconWidth;
    }

    public Integer getIconHeight() {
        return (Integer) (AndroidInstantRuntime.support($ipChange, "14000") ? $ipChange.ipc$dispatch("14000", new Object[]{this}) : this.iconHeight);
    }

    public void setIconHeight(Integer iconHeight) {
        if (AndroidInstantRuntime.support($ipChange, "14378")) $ipChange.ipc$dispatch("14378", new Object[]{this, iconHeight}); else this.iconHeight = iconHeight;
    }

    public String getSelectedIconHash() {
        return (String) (AndroidInstantRuntime.support($ipChange, "14128") ? $ipChange.ipc$dispatch("14128", new Object[]{this}) : selectedIconHash);
    }

    public void setSelectedIconHash(String selectedIconHash) {
        if (AndroidInstantRuntime.support($ipChange, "14437")) $ipChange.ipc$dispatch("14437", new Object[]{this, selectedIconHash}); else this.selectedIconHash = selectedIconHash;
    }

    public boolean isShowBadge() {
        // Same unboxing rule as getVersion: a patch must return a non-null Boolean.
        return (Boolean) (AndroidInstantRuntime.support($ipChange, "14317") ? $ipChange.ipc$dispatch("14317", new Object[]{this}) : this.showBadge);
    }

    public void setShowBadge(boolean showBadge) {
        if (AndroidInstantRuntime.support($ipChange, "14448")) $ipChange.ipc$dispatch("14448", new Object[]{this, showBadge}); else this.showBadge = showBadge;
    }

    public String getLottieJson() {
        return (String) (AndroidInstantRuntime.support($ipChange, "14033") ? $ipChange.ipc$dispatch("14033", new Object[]{this}) : lottieJson);
    }

    public void setLottieJson(String lottieJson) {
        if (AndroidInstantRuntime.support($ipChange, "14420")) $ipChange.ipc$dispatch("14420", new Object[]{this, lottieJson}); else this.lottieJson = lottieJson;
    }

    public String getTabId() {
        return (String) (AndroidInstantRuntime.support($ipChange, "14183") ? $ipChange.ipc$dispatch("14183", new Object[]{this}) : tabId);
    }

    public void setTabId(String tabId) {
        if (AndroidInstantRuntime.support($ipChange, "14474")) $ipChange.ipc$dispatch("14474", new Object[]{this, tabId}); else this.tabId = tabId;
    }

    public long getConfigChangeTime() {
        // Unboxes a Long, so a patch result here must be a non-null Long.
        return (Long) (AndroidInstantRuntime.support($ipChange, "13985") ? $ipChange.ipc$dispatch("13985", new Object[]{this}) : configChangeTime);
    }

    public void setConfigChangeTime(long configChangeTime) {
        if (AndroidInstantRuntime.support($ipChange, "14350")) $ipChange.ipc$dispatch("14350", new Object[]{this, configChangeTime}); else this.configChangeTime = configChangeTime;
    }

    /**
     * Chosen for a boxed or null argument, so setTitleSize(null) lands here and clears the size
     * back to unset.
     */
    public void setTitleSize(Integer titleSize) {
        if (AndroidInstantRuntime.support($ipChange, "14502")) $ipChange.ipc$dispatch("14502", new Object[]{this, titleSize}); else this.titleSize = titleSize;
    }

    public String getBigIcon() {
        return (String) (AndroidInstantRuntime.support($ipChange, "13966") ? $ipChange.ipc$dispatch("13966", new Object[]{this}) : bigIcon);
    }

    public void setBigIcon(String bigIcon) {
        if (AndroidInstantRuntime.support($ipChange, "14343")) $ipChange.ipc$dispatch("14343", new Object[]{this, bigIcon}); else this.bigIcon = bigIcon;
    }

    public ContainerConfigResponse.TabData getTabData() {
        return (ContainerConfigResponse.TabData) (AndroidInstantRuntime.support($ipChange, "14166") ? $ipChange.ipc$dispatch("14166", new Object[]{this}) : tabData);
    }

    public void setTabData(ContainerConfigResponse.TabData tabData) {
        if (AndroidInstantRuntime.support($ipChange, "14459")) $ipChange.ipc$dispatch("14459", new Object[]{this, tabData}); else this.tabData = tabData;
    }

    public String getIndicatorBarColor() {
        // Example of the read-through getters: with tabData null this returns "", and with tabData
        // set it returns whatever tabData reports, which may itself be null.
        return (String) (AndroidInstantRuntime.support($ipChange, "14028") ? $ipChange.ipc$dispatch("14028", new Object[]{this}) : tabData != null ? tabData.getIndicatorBarColor() : "");
    }

    public String getThemeColor() {
        return (String) (AndroidInstantRuntime.support($ipChange, "14208") ? $ipChange.ipc$dispatch("14208", new Object[]{this}) : tabData != null ? tabData.getThemeColor() : "");
    }

    public String getThemeMidColor() {
        return (String) (AndroidInstantRuntime.support($ipChange, "14216") ? $ipChange.ipc$dispatch("14216", new Object[]{this}) : tabData != null ? tabData.getThemeMidColor() : "");
    }

    public String getSelectedColor() {
        return (String) (AndroidInstantRuntime.support($ipChange, "14125") ? $ipChange.ipc$dispatch("14125", new Object[]{this}) : tabData != null ? tabData.getSelectedColor() : "");
    }

    public String getSearchDefaultHint() {
        // Reads tabData.getDefaultSearchHint; the word order differs from this getter's own name.
        return (String) (AndroidInstantRuntime.support($ipChange, "14118") ? $ipChange.ipc$dispatch("14118", new Object[]{this}) : tabData != null ? tabData.getDefaultSearchHint() : "");
    }

    public String getTitleBarType() {
        return (String) (AndroidInstantRuntime.support($ipChange, "14223") ? $ipChange.ipc$dispatch("14223", new Object[]{this}) : tabData != null ? tabData.getTitleBarType() : "");
    }

    public boolean isNaviAnimate() {
        // A flag getter: a null tabData yields false through the short-circuit, so the nested call
        // is never made.
        return (Boolean) (AndroidInstantRuntime.support($ipChange, "14285") ? $ipChange.ipc$dispatch("14285", new Object[]{this}) : tabData != null && tabData.isNaviAnimate());
    }

    public boolean isBackBtnShown() {
        return (Boolean) (AndroidInstantRuntime.support($ipChange, "14271") ? $ipChange.ipc$dispatch("14271", new Object[]{this}) : tabData != null && tabData.isBackBtnShown());
    }

    public boolean isDarkStatusText() {
        // True whenever tabData exists and its status bar type is anything but "2".
        // TextUtils.equals treats null safely, so "2" gives false, "1" gives true and a null type
        // gives true. A null tabData gives false.
        return (Boolean) (AndroidInstantRuntime.support($ipChange, "14280") ? $ipChange.ipc$dispatch("14280", new Object[]{this}) : tabData != null
                && !TextUtils.equals("2", tabData.getStatusBarType()));
    }

    public String getPageNameIcon() {
        return (String) (AndroidInstantRuntime.support($ipChange, "14059") ? $ipChange.ipc$dispatch("14059", new Object[]{this}) : tabData != null ? tabData.getPageNameIcon() : "");
    }

    public String getPageNameIconSize() {
        return (String) (AndroidInstantRuntime.support($ipChange, "14067") ? $ipChange.ipc$dispatch("14067", new Object[]{this}) : tabData != null ? tabData.getPageNameIconSize() : "");
    }

    public boolean isNeedLogin() {
        return (Boolean) (AndroidInstantRuntime.support($ipChange, "14307") ? $ipChange.ipc$dispatch("14307", new Object[]{this}) : tabData != null && tabData.isNeedLogin());
    }

    public String getTabTitle() {
        // Returns the field written by setTitle and the constructor, not anything from tabData;
        // compare getPageTitle below.
        return (String) (AndroidInstantRuntime.support($ipChange, "14196") ? $ipChange.ipc$dispatch("14196", new Object[]{this}) : title);
    }

    public String getPageChannel() {
        return (String) (AndroidInstantRuntime.support($ipChange, "14039") ? $ipChange.ipc$dispatch("14039", new Object[]{this}) : tabData != null ? tabData.getPageChannel() : "");
    }

    public String getPageName() {
        return (String) (AndroidInstantRuntime.support($ipChange, "14042") ? $ipChange.ipc$dispatch("14042", new Object[]{this}) : tabData != null ? tabData.getPageName() : "");
    }

    public String getPageSpmName() {
        return (String) (AndroidInstantRuntime.support($ipChange, "14071") ? $ipChange.ipc$dispatch("14071", new Object[]{this}) : tabData != null ? tabData.getPageSpmName() : "");
    }

    public String getPageTitle() {
        return (String) (AndroidInstantRuntime.support($ipChange, "14080") ? $ipChange.ipc$dispatch("14080", new Object[]{this}) : tabData != null ? tabData.getPageTitle() : "");
    }

    public String getSpmb() {
        return (String) (AndroidInstantRuntime.support($ipChange, "14135") ? $ipChange.ipc$dispatch("14135", new Object[]{this}) : tabData != null ? tabData.getSpmb() : "");
    }

    public String getType() {
        return (String) (AndroidInstantRuntime.support($ipChange, "14259") ? $ipChange.ipc$dispatch("14259", new Object[]{this}) : tabData != null ? tabData.getType() : "");
    }

    public String getBizId() {
        // Returns tabData's data only when its type is "mist", compared case-insensitively, so
        // "MIST" also matches. A null type, a null tabData or any other type gives "". The null
        // check on getType keeps equalsIgnoreCase from being called on null.
        return (String) (AndroidInstantRuntime.support($ipChange, "13974") ? $ipChange.ipc$dispatch("13974", new Object[]{this}) : tabData != null && tabData.getType() != null
                && tabData.getType().equalsIgnoreCase("mist") ? tabData.getData() : "");
    }

    public String getScheme() {
        // Reads the same data field as getBizId but only for type "h5" or "native", ignoring case,
        // so a given tabData yields its data from at most one of these two getters. For type
        // "mist" this returns "".
        return (String) (AndroidInstantRuntime.support($ipChange, "14096") ? $ipChange.ipc$dispatch("14096", new Object[]{this}) : tabData != null && tabData.getType() != null
                && (tabData.getType().equalsIgnoreCase("h5") || tabData.getType().equalsIgnoreCase(
                "native")) ? tabData.getData() : "");
    }

    public String getSubTitleName() {
        return (String) (AndroidInstantRuntime.support($ipChange, "14156") ? $ipChange.ipc$dispatch("14156", new Object[]{this}) : subTitleName);
    }

    public void setSubTitleName(String subTitleName) {
        if (AndroidInstantRuntime.support($ipChange, "14455")) $ipChange.ipc$dispatch("14455", new Object[]{this, subTitleName}); else this.subTitleName = subTitleName;
    }

    public String getBigFloatWindow() {
        return (String) (AndroidInstantRuntime.support($ipChange, "13959") ? $ipChange.ipc$dispatch("13959", new Object[]{this}) : bigFloatWindow);
    }

    public void setBigFloatWindow(String bigFloatWindow) {
        if (AndroidInstantRuntime.support($ipChange, "14319")) $ipChange.ipc$dispatch("14319", new Object[]{this, bigFloatWindow}); else this.bigFloatWindow = bigFloatWindow;
    }
}
