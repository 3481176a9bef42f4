/*
 * Holds the configuration and display state of one tab: titles, icons and their sizes, animation
 * JSON, badge and event settings, a WindVane callback and a nested
 * ContainerConfigResponse.TabData. Every method except the two constructors first copies the
 * static $ipChange. If AndroidInstantRuntime.support accepts that method's id, it passes this and
 * the arguments to ipc$dispatch, returns the cast result and skips its own body. Plain getters and
 * setters store values filled in by JSON parsing or by callers. A second group of getters derives
 * page, theme and routing values from tabData and falls back to "" or false when tabData is null.
 * Event names live in a list that register, unregister and containsTabEvent keep free of
 * duplicates.
 */
package me.ele.newretail.pack.model;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Java serialization skips the transient fields (the drawable and the text color), so they are
 * null on a deserialized copy and must be set again before the tab is drawn.
 */
public class TabInfo implements Serializable {

    // set by the patch runtime; when it supports a method id, the call is dispatched to the patch
    private static transient IpChange $ipChange;

    /**
     * These two constants match the values noted on tabType. Nothing in this class compares
     * tabType against them.
     */
    public static final String CONTAINER = "container";
    public static final String LINK = "link";

    private transient Drawable tabIconDrawable;

    private transient ColorStateList textColor;
    /**
     * Only setWVCallBackContext and getWVCallBackContext touch this field, which is not marked
     * transient.
     */
    private WVCallBackContext callback;

    private String title;


    private String bigIcon;
    private String bigFloatWindow;
    /**
     * Initialized at declaration so that registerTabEvent, unregisterTabEvent and containsTabEvent
     * can work on a new instance without a null check.
     */
    private List<String> eventArray = new ArrayList<>();
    /**
     * Stays "default" until setTabEventType replaces it.
     */
    private String tabEventType = "default";

    private int version;


    /**
     * 使用Windvance 自定义接口更改tabinfo
     */
    private boolean useWindvanceChangeTabInfo = false;

    /**
     * This is the pattern every method follows. When the runtime supports the id, the dispatched
     * Object is cast to the return type and returned instead of the field. positionStyle is
     * declared further down, which Java allows because the reference is inside a method body.
     */
    public String getPositionStyle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13784")) {
            return (String) change.ipc$dispatch("13784", new Object[]{this});
        }
        return positionStyle;
    }

    public void setPositionStyle(String positionStyle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14131")) {
            change.ipc$dispatch("14131", new Object[]{this, positionStyle});
            return;
        }
        this.positionStyle = positionStyle;
    }

    /**
     * 页签左侧icon跳转地址
     */
    private String linkIconUrl;

    /**
     * 标签是否增加小红点
     */
    private boolean showBadge;

    public String getOverFlowIcon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13702")) {
            return (String) change.ipc$dispatch("13702", new Object[]{this});
        }
        return overFlowIcon;
    }

    public void setOverFlowIcon(String overFlowIcon) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14120")) {
            change.ipc$dispatch("14120", new Object[]{this, overFlowIcon});
            return;
        }
        this.overFlowIcon = overFlowIcon;
    }

    public String getOverFlowBgIcon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13696")) {
            return (String) change.ipc$dispatch("13696", new Object[]{this});
        }
        return overFlowBgIcon;
    }

    public void setOverFlowBgIcon(String overFlowBgIcon) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14111")) {
            change.ipc$dispatch("14111", new Object[]{this, overFlowBgIcon});
            return;
        }
        this.overFlowBgIcon = overFlowBgIcon;
    }

    /**
     * 动画lottie-- current
     */
    private String currentLottieJson;
    /**
     * positionStyle, overFlowIcon and overFlowBgIcon are declared here, but their accessors appear
     * above.
     */
    private String positionStyle;
    private String overFlowIcon;
    private String overFlowBgIcon;

    /**
     * Both the fastjson and the Gson annotations name the same key, so either parser fills this
     * field from "configChangeTime".
     */
    @JSONField(name = "configChangeTime")
    @SerializedName("configChangeTime")
    private long configChangeTime;

    /**
     * Uses the same dual annotation as configChangeTime, so both parsers read the key "tabId".
     */
    @SerializedName("tabId")
    @JSONField(name = "tabId")
    private String tabId;//配置id

    /**
     * getParams returns this same map reference, so changes made by a caller show up in this tab.
     */
    private Map<String, String> params;

    public Map<String, String> getParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13777")) {
            return (Map) change.ipc$dispatch("13777", new Object[]{this});
        }
        return params;
    }

    public void setParams(Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14127")) {
            change.ipc$dispatch("14127", new Object[]{this, params});
            return;
        }
        this.params = params;
    }

    public int getVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13982")) {
            // The dispatched value is cast to Integer and then unboxed to int, so a null result
            // from ipc$dispatch would throw a NullPointerException here. The Boolean and Long
            // getters below unbox the same way.
            return (Integer) change.ipc$dispatch("13982", new Object[]{this});
        }
        return version;
    }

    public void setVersion(int version) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14214")) {
            change.ipc$dispatch("14214", new Object[]{this, version});
            return;
        }
        this.version = version;
    }

    /**
     * These are boxed Integers, so null means no size was set. That is different from a size of 0.
     */
    private Integer iconHeight;
    private Integer iconWidth;

    private String lottieJson;
    private String selectedIconHash;

    public Integer getIconWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13667")) {
            return (Integer) change.ipc$dispatch("13667", new Object[]{this});
        }
        return iconWidth;
    }

    public void setIconWidth(Integer iconWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14103")) {
            change.ipc$dispatch("14103", new Object[]{this, iconWidth});
            return;
        }
        this.iconWidth = iconWidth;
    }

    public Integer getIconHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13659")) {
            return (Integer) change.ipc$dispatch("13659", new Object[]{this});
        }
        return iconHeight;
    }

    public void setIconHeight(Integer iconHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14099")) {
            change.ipc$dispatch("14099", new Object[]{this, iconHeight});
            return;
        }
        this.iconHeight = iconHeight;
    }

    public String getSelectedIconHash() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13809")) {
            return (String) change.ipc$dispatch("13809", new Object[]{this});
        }
        return selectedIconHash;
    }

    public void setSelectedIconHash(String selectedIconHash) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14138")) {
            change.ipc$dispatch("14138", new Object[]{this, selectedIconHash});
            return;
        }
        this.selectedIconHash = selectedIconHash;
    }

    public boolean isShowBadge() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14041")) {
            return (Boolean) change.ipc$dispatch("14041", new Object[]{this});
        }
        return showBadge;
    }

    public void setShowBadge(boolean showBadge) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14141")) {
            change.ipc$dispatch("14141", new Object[]{this, showBadge});
            return;
        }
        this.showBadge = showBadge;
    }

    public String getLottieJson() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13685")) {
            return (String) change.ipc$dispatch("13685", new Object[]{this});
        }
        return lottieJson;
    }

    public void setLottieJson(String lottieJson) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14107")) {
            change.ipc$dispatch("14107", new Object[]{this, lottieJson});
            return;
        }
        this.lottieJson = lottieJson;
    }

    public String getTabId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13857")) {
            return (String) change.ipc$dispatch("13857", new Object[]{this});
        }
        return tabId;
    }

    public void setTabId(String tabId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14176")) {
            change.ipc$dispatch("14176", new Object[]{this, tabId});
            return;
        }
        this.tabId = tabId;
    }


    public long getConfigChangeTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13647")) {
            // The dispatched value is cast to Long and unboxed into the long return type.
            return (Long) change.ipc$dispatch("13647", new Object[]{this});
        }
        return configChangeTime;
    }

    public void setConfigChangeTime(long configChangeTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14086")) {
            change.ipc$dispatch("14086", new Object[]{this, configChangeTime});
            return;
        }
        this.configChangeTime = configChangeTime;
    }

    /**
     * titleSize is written by two overloads of setTitleSize that use different dispatch ids.
     */
    private Integer titleSize;

    /**
     * A call with a null or Integer argument resolves to this overload. A plain int literal
     * resolves to the int overload further down. Both assign the same field.
     */
    public void setTitleSize(Integer titleSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14198")) {
            change.ipc$dispatch("14198", new Object[]{this, titleSize});
            return;
        }
        this.titleSize = titleSize;
    }

    public String getBigIcon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13625")) {
            return (String) change.ipc$dispatch("13625", new Object[]{this});
        }
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14077")) {
            change.ipc$dispatch("14077", new Object[]{this, bigIcon});
            return;
        }
        this.bigIcon = bigIcon;
    }

    /**
     * This is the single source for the derived getters near the end of the class. While it is
     * null they report "" or false.
     */
    private ContainerConfigResponse.TabData tabData;

    public ContainerConfigResponse.TabData getTabData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13832")) {
            return (ContainerConfigResponse.TabData) change.ipc$dispatch("13832", new Object[]{this});
        }
        return tabData;
    }

    public void setTabData(ContainerConfigResponse.TabData tabData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14151")) {
            change.ipc$dispatch("14151", new Object[]{this, tabData});
            return;
        }
        this.tabData = tabData;
    }

    /**
     * The trailing note lists "container" and "link", the same strings as the CONTAINER and LINK
     * constants.
     */
    private String tabType;//container  link


    public String getTabType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13881")) {
            return (String) change.ipc$dispatch("13881", new Object[]{this});
        }
        return tabType;
    }

    public void setTabType(String tabType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14179")) {
            change.ipc$dispatch("14179", new Object[]{this, tabType});
            return;
        }
        this.tabType = tabType;
    }


    public void setTitle(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14187")) {
            change.ipc$dispatch("14187", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public Integer getTitleSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13965")) {
            return (Integer) change.ipc$dispatch("13965", new Object[]{this});
        }
        return titleSize;
    }

    /**
     * Autoboxes the int into the Integer field. The boxed value is also what gets passed to
     * ipc$dispatch in the Object array.
     */
    public void setTitleSize(int titleSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14191")) {
            change.ipc$dispatch("14191", new Object[]{this, titleSize});
            return;
        }
        this.titleSize = titleSize;
    }


    public ColorStateList getTextColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13892")) {
            return (ColorStateList) change.ipc$dispatch("13892", new Object[]{this});
        }
        return textColor;
    }

    public void setTextColor(ColorStateList textColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14183")) {
            change.ipc$dispatch("14183", new Object[]{this, textColor});
            return;
        }
        this.textColor = textColor;
    }


    /**
     * Leaves every field at its declared default: an empty eventArray, tabEventType "default",
     * useWindvanceChangeTabInfo false, and null or 0 for the rest.
     */
    public TabInfo() {

    }

    /**
     * Assigns the three fields directly, without the dispatch check that the methods use.
     */
    public TabInfo(Drawable tabIconDrawable, ColorStateList textColor, String title) {
        this.tabIconDrawable = tabIconDrawable;
        this.textColor = textColor;
        this.title = title;
    }


    public Drawable getTabIconDrawable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13854")) {
            return (Drawable) change.ipc$dispatch("13854", new Object[]{this});
        }
        return tabIconDrawable;
    }

    public void setTabIconDrawable(Drawable tabIconDrawable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14166")) {
            change.ipc$dispatch("14166", new Object[]{this, tabIconDrawable});
            return;
        }
        this.tabIconDrawable = tabIconDrawable;
    }


    /**
     * 动画lottie-- current
     */
    public String getCurrentLottieJson() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13652")) {
            return (String) change.ipc$dispatch("13652", new Object[]{this});
        }
        return currentLottieJson;
    }

    public void setCurrentLottieJson(String currentLottieJson) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14090")) {
            change.ipc$dispatch("14090", new Object[]{this, currentLottieJson});
            return;
        }
        this.currentLottieJson = currentLottieJson;
    }


    private String subTitleName;

    public String getBigFloatWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13615")) {
            return (String) change.ipc$dispatch("13615", new Object[]{this});
        }
        return bigFloatWindow;
    }

    public void setBigFloatWindow(String bigFloatWindow) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14063")) {
            change.ipc$dispatch("14063", new Object[]{this, bigFloatWindow});
            return;
        }
        this.bigFloatWindow = bigFloatWindow;
    }

    public void setTabEventType(String tabEventType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14160")) {
            change.ipc$dispatch("14160", new Object[]{this, tabEventType});
            return;
        }
        this.tabEventType = tabEventType;
    }

    public String getTabEventType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13842")) {
            return (String) change.ipc$dispatch("13842", new Object[]{this});
        }
        return tabEventType;
    }

    /**
     * 注册tab事件
     */
    public void registerTabEvent(@NonNull String eventName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14054")) {
            change.ipc$dispatch("14054", new Object[]{this, eventName});
            return;
        }
        // The contains check keeps names unique. For example, registering "refresh" twice leaves
        // ["refresh"].
        if (!eventArray.contains(eventName)) {
            eventArray.add(eventName);
        }
    }


    public void unregisterTabEvent(@NonNull String eventName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14229")) {
            change.ipc$dispatch("14229", new Object[]{this, eventName});
            return;
        }
        // eventName is a String, so List.remove(Object) is the overload chosen, not remove(int).
        // Because registerTabEvent never adds duplicates, one removal clears the name completely.
        if (eventArray.contains(eventName)) {
            eventArray.remove(eventName);
        }
    }

    /**
     * 是否注册了相应的事件
     */
    public boolean containsTabEvent(String eventName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13608")) {
            return (Boolean) change.ipc$dispatch("13608", new Object[]{this, eventName});
        }
        // Returns false for null or "" without searching the list, so an empty name never counts
        // as registered.
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }
        return eventArray.contains(eventName);
    }


    public void setWVCallBackContext(WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14216")) {
            change.ipc$dispatch("14216", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
    }

    public WVCallBackContext getWVCallBackContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13990")) {
            return (WVCallBackContext) change.ipc$dispatch("13990", new Object[]{this});
        }
        return callback;
    }


    /**
     * This setter's name does not mirror its getter, isUseWindvanceChangeTabInfo. Both access the
     * useWindvanceChangeTabInfo flag.
     */
    public void setUseWindvanceMethod(boolean b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14208")) {
            change.ipc$dispatch("14208", new Object[]{this, b});
            return;
        }
        useWindvanceChangeTabInfo = b;
    }

    public boolean isUseWindvanceChangeTabInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14045")) {
            return (Boolean) change.ipc$dispatch("14045", new Object[]{this});
        }
        return useWindvanceChangeTabInfo;
    }

    public String getIndicatorBarColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13678")) {
            return (String) change.ipc$dispatch("13678", new Object[]{this});
        }
        // From here on, the String getters return "" only when tabData is null. A non-null tabData
        // passes its own value through unchanged, which may itself be null or empty.
        return null != tabData ? tabData.getIndicatorBarColor() : "";
    }

    public String getThemeColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13912")) {
            return (String) change.ipc$dispatch("13912", new Object[]{this});
        }
        return null != tabData ? tabData.getThemeColor() : "";
    }

    public String getThemeMidColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13927")) {
            return (String) change.ipc$dispatch("13927", new Object[]{this});
        }
        return null != tabData ? tabData.getThemeMidColor() : "";
    }

    public String getSelectedColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13802")) {
            return (String) change.ipc$dispatch("13802", new Object[]{this});
        }
        return null != tabData ? tabData.getSelectedColor() : "";
    }

    public String getSearchDefaultHint() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13795")) {
            return (String) change.ipc$dispatch("13795", new Object[]{this});
        }
        return null != tabData ? tabData.getDefaultSearchHint() : "";
    }

    public String getTitleBarType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13949")) {
            return (String) change.ipc$dispatch("13949", new Object[]{this});
        }
        return null != tabData ? tabData.getTitleBarType() : "";
    }

    public boolean isNaviAnimate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14012")) {
            return (Boolean) change.ipc$dispatch("14012", new Object[]{this});
        }
        // The boolean getters follow the same rule: false when tabData is null, otherwise
        // tabData's own flag.
        return null != tabData && tabData.isNaviAnimate();
    }

    public boolean isBackBtnShown() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13999")) {
            return (Boolean) change.ipc$dispatch("13999", new Object[]{this});
        }
        return null != tabData && tabData.isBackBtnShown();
    }

    public boolean isDarkStatusText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14010")) {
            return (Boolean) change.ipc$dispatch("14010", new Object[]{this});
        }
        // Returns true when tabData exists and its statusBarType is anything other than "2".
        // TextUtils.equals handles null, so a null type also gives true. For example, "1" gives
        // true, "2" gives false, and no tabData gives false.
        return null != tabData && !TextUtils.equals("2", tabData.getStatusBarType());
    }

    public String getPageNameIcon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13736")) {
            return (String) change.ipc$dispatch("13736", new Object[]{this});
        }
        return null != tabData ? tabData.getPageNameIcon() : "";
    }

    public String getPageNameIconSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13748")) {
            return (String) change.ipc$dispatch("13748", new Object[]{this});
        }
        return null != tabData ? tabData.getPageNameIconSize() : "";
    }

    public boolean isNeedLogin() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14027")) {
            return (Boolean) change.ipc$dispatch("14027", new Object[]{this});
        }
        return null != tabData && tabData.isNeedLogin();
    }

    public String getTabTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13865")) {
            return (String) change.ipc$dispatch("13865", new Object[]{this});
        }
        // Returns the title field set by setTitle or the three-argument constructor. No other
        // method in this class reads title.
        return this.title;
    }

    public String getPageChannel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13711")) {
            return (String) change.ipc$dispatch("13711", new Object[]{this});
        }
        return null != tabData ? tabData.getPageChannel() : "";
    }

    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13723")) {
            return (String) change.ipc$dispatch("13723", new Object[]{this});
        }
        return null != tabData ? tabData.getPageName() : "";
    }

    public String getPageSpmName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13761")) {
            return (String) change.ipc$dispatch("13761", new Object[]{this});
        }
        return null != tabData ? tabData.getPageSpmName() : "";
    }

    public String getPageTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13772")) {
            return (String) change.ipc$dispatch("13772", new Object[]{this});
        }
        return null != tabData ? tabData.getPageTitle() : "";
    }


    public String getSpmb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13816")) {
            return (String) change.ipc$dispatch("13816", new Object[]{this});
        }
        return null != tabData ? tabData.getSpmb() : "";
    }

    public String getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13976")) {
            return (String) change.ipc$dispatch("13976", new Object[]{this});
        }
        return null != tabData ? tabData.getType() : "";
    }

    public String getBizId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13637")) {
            return (String) change.ipc$dispatch("13637", new Object[]{this});
        }
        // The type comparison ignores case. A type of "MIST" or "mist" returns tabData's data
        // string, and any other type, or a null type, returns "".
        if (null != tabData && null != tabData.getType() && tabData.getType().equalsIgnoreCase("mist")) {
            return tabData.getData();
        } else {
            return "";
        }
    }

    public String getScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13787")) {
            return (String) change.ipc$dispatch("13787", new Object[]{this});
        }
        // Only "h5" or "native" (case ignored) return the data string. Since a type cannot equal
        // both "mist" and one of these, getBizId and getScheme never both return tabData's data
        // for the same tab.
        if (null != tabData && null != tabData.getType() && (tabData.getType().equalsIgnoreCase("h5") ||
                tabData.getType().equalsIgnoreCase("native"))) {
            return tabData.getData();
        } else {
            return "";
        }
    }

    public String getSubTitleName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13822")) {
            return (String) change.ipc$dispatch("13822", new Object[]{this});
        }
        return subTitleName;
    }

    public void setSubTitleName(String subTitleName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14146")) {
            change.ipc$dispatch("14146", new Object[]{this, subTitleName});
            return;
        }
        this.subTitleName = subTitleName;
    }

}
