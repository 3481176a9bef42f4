/*
 * Holds a parsed configuration response: a change time, an address flag and a list of tab entries
 * read from the JSON key retail_bottom_tab. Each entry (Item) carries icon, name and layout
 * strings plus a nested TabData of page display settings, and a few Item getters derive values
 * from that nested TabData. Badge keeps a numeric type code, an image hash and an optional
 * version. Every accessor first passes the static $ipChange and a string key to
 * AndroidInstantRuntime.support; when that returns true, the call goes through ipc$dispatch, and
 * otherwise the field is read or written directly. Most fields carry both a fastjson @JSONField
 * and a Gson @SerializedName with the same name, so either parser maps the same keys.
 */
package me.ele.newretail.pack.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import me.ele.service.marker.ServiceMarker;

@Keep
public class ContainerConfigResponse implements Serializable, ServiceMarker {
    /**
     * Because this field is static, every instance shares it, and Java serialization never writes
     * static fields anyway. Gson also skips static and transient fields by default, so the field
     * never shows up in JSON output.
     */
    private static transient IpChange $ipChange;
    /**
     * This is a primitive, so it is 0 when the key is absent from the JSON. Each Item has its own
     * configChangeTime, and no code here ties the two values together.
     */
    @JSONField(name = "configChangeTime")
    @SerializedName("configChangeTime")
    private long configChangeTime;
    /**
     * Unlike the fields around it, this one has no JSON name annotation. It stays false unless a
     * parser matches it by its own name or setForAddressChanged is called.
     */
    private boolean forAddressChanged;
    /**
     * The JSON key differs from the field name, so the annotations are the only link between them.
     * If the key is absent, the field stays null rather than becoming an empty list.
     */
    @JSONField(name = "retail_bottom_tab")
    @SerializedName("retail_bottom_tab")
    private List<Item> items;

    /**
     * Describes a badge by type code, image hash and version. Unlike the other types here, it does
     * not implement Serializable, and its fields have no JSON name annotations.
     */
    public static class Badge implements ServiceMarker {
        private static transient IpChange $ipChange;
        /**
         * BADGE, CUSTOM, HOT and NEW take the codes 1 to 4 for the type field. A Badge that has
         * just been built has type 0, which matches none of them.
         */
        public static final long BADGE = 1;
        public static final long CUSTOM = 2;
        /**
         * This is the largest long, so it compares greater than or equal to every other version
         * value.
         */
        public static final long EXTRA_VERSION = Long.MAX_VALUE;
        public static final long HOT = 3;
        public static final long NEW = 4;
        private String imageHash;
        private long type;
        /**
         * The field is a boxed Long, so "no version" (null) is kept apart from a version of 0.
         */
        private Long version;

        /**
         * Reading the static $ipChange into a local means the support check and the dispatch both
         * use the same reference, even if the static changes in between. The dispatched result is
         * cast to Number before longValue(), so any numeric box is accepted. A null result would
         * throw NullPointerException on unboxing.
         */
        public long getType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14276")) {
                return ((Number) ipChange.ipc$dispatch("14276", new Object[]{this})).longValue();
            }
            return this.type;
        }

        /**
         * The receiver comes first in the Object array, followed by the argument boxed with
         * Long.valueOf. When the call is dispatched, the return skips the assignment, so this.type
         * is not written here.
         */
        public void setType(long type) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14294")) {
                ipChange.ipc$dispatch("14294", new Object[]{this, Long.valueOf(type)});
                return;
            }
            this.type = type;
        }

        /**
         * Returns the stored hash as it is, which may be null if it was never set.
         */
        public String getImageHash() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14264")) {
                return (String) ipChange.ipc$dispatch("14264", new Object[]{this});
            }
            return this.imageHash;
        }

        public void setImageHash(String imageHash) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14291")) {
                ipChange.ipc$dispatch("14291", new Object[]{this, imageHash});
                return;
            }
            this.imageHash = imageHash;
        }

        /**
         * May return null. A caller that unboxes the result into a long must check for null first
         * or it will get a NullPointerException.
         */
        public Long getVersion() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14287")) {
                return (Long) ipChange.ipc$dispatch("14287", new Object[]{this});
            }
            return this.version;
        }

        /**
         * Passing null clears the version back to the unset state.
         */
        public void setVersion(Long version) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14301")) {
                ipChange.ipc$dispatch("14301", new Object[]{this, version});
                return;
            }
            this.version = version;
        }

        /**
         * SOURCE retention means the compiler drops this annotation, so nothing can read it at
         * runtime. It has no members and only marks declarations in source.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface BadgeType {
        }
    }

    /**
     * Holds page display settings for one tab. It is Serializable but, unlike Item and Badge, does
     * not implement ServiceMarker. Every field is either a String or a boolean, and an absent key
     * leaves it null or false.
     */
    public static class TabData implements Serializable {
        /**
         * The explicit null is the same as the default value a static field gets anyway.
         */
        private static transient IpChange $ipChange = null;
        /**
         * Item.getSelectedFontIcon reads this field directly instead of going through
         * getColorSelected.
         */
        @JSONField(name = "colorSelected")
        @SerializedName("colorSelected")
        private String colorSelected;
        /**
         * Item.getUnSelectedFontIcon reads this field directly, in the same way colorSelected is
         * read.
         */
        @JSONField(name = "colorUnSelected")
        @SerializedName("colorUnSelected")
        private String colorUnSelected;
        @JSONField(name = "data")
        @SerializedName("data")
        private String data;
        @JSONField(name = "defaultSearchHint")
        @SerializedName("defaultSearchHint")
        private String defaultSearchHint;
        @JSONField(name = "indicatorBarColor")
        @SerializedName("indicatorBarColor")
        private String indicatorBarColor;
        /**
         * The JSON key keeps the "is" prefix, but the setter below drops it: setBackBtnShown.
         */
        @JSONField(name = "isBackBtnShown")
        @SerializedName("isBackBtnShown")
        private boolean isBackBtnShown;
        /**
         * Like isBackBtnShown, the key keeps its prefix, while the setter is named setNaviAnimate.
         */
        @JSONField(name = "isNaviAnimate")
        @SerializedName("isNaviAnimate")
        private boolean isNaviAnimate;
        /**
         * Item.getLottiJson reads this field directly, so a change to it shows up through both
         * accessors.
         */
        @JSONField(name = "lottieFile")
        @SerializedName("lottieFile")
        private String lottieFile;
        /**
         * Defaults to false when the key is missing.
         */
        @JSONField(name = "needLogin")
        @SerializedName("needLogin")
        private boolean needLogin;
        @JSONField(name = "pageChannel")
        @SerializedName("pageChannel")
        private String pageChannel;
        @JSONField(name = "pageName")
        @SerializedName("pageName")
        private String pageName;
        @JSONField(name = "pageNameIcon")
        @SerializedName("pageNameIcon")
        private String pageNameIcon;
        @JSONField(name = "pageNameIconSize")
        @SerializedName("pageNameIconSize")
        private String pageNameIconSize;
        /**
         * This is the only field in TabData whose JSON key ("scheme") differs from its field name,
         * so the accessors use pageScheme while the payload uses scheme.
         */
        @JSONField(name = "scheme")
        @SerializedName("scheme")
        private String pageScheme;
        @JSONField(name = "pageSpmName")
        @SerializedName("pageSpmName")
        private String pageSpmName;
        @JSONField(name = "pageTitle")
        @SerializedName("pageTitle")
        private String pageTitle;
        /**
         * This is a separate field from colorSelected under a different key. No code here copies
         * one into the other.
         */
        @JSONField(name = "selectedColor")
        @SerializedName("selectedColor")
        private String selectedColor;
        @JSONField(name = "spmb")
        @SerializedName("spmb")
        private String spmb;
        @JSONField(name = "statusBarType")
        @SerializedName("statusBarType")
        private String statusBarType;
        @JSONField(name = "themeColor")
        @SerializedName("themeColor")
        private String themeColor;
        @JSONField(name = "themeMidColor")
        @SerializedName("themeMidColor")
        private String themeMidColor;
        @JSONField(name = "titleBarType")
        @SerializedName("titleBarType")
        private String titleBarType;
        /**
         * Here type is a free-form String, unlike the long code in Badge.type.
         */
        @JSONField(name = "type")
        @SerializedName("type")
        private String type;

        /**
         * Follows the same shape as every accessor in the file: check support, dispatch with this
         * as the first element, or else return the field.
         */
        public String getColorSelected() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13931")) {
                return (String) ipChange.ipc$dispatch("13931", new Object[]{this});
            }
            return this.colorSelected;
        }

        public void setColorSelected(String colorSelected) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14113")) {
                ipChange.ipc$dispatch("14113", new Object[]{this, colorSelected});
                return;
            }
            this.colorSelected = colorSelected;
        }

        public String getColorUnSelected() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13937")) {
                return (String) ipChange.ipc$dispatch("13937", new Object[]{this});
            }
            return this.colorUnSelected;
        }

        public void setColorUnSelected(String colorUnSelected) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14116")) {
                ipChange.ipc$dispatch("14116", new Object[]{this, colorUnSelected});
                return;
            }
            this.colorUnSelected = colorUnSelected;
        }

        public String getData() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13951")) {
                return (String) ipChange.ipc$dispatch("13951", new Object[]{this});
            }
            return this.data;
        }

        public void setData(String data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14121")) {
                ipChange.ipc$dispatch("14121", new Object[]{this, data});
                return;
            }
            this.data = data;
        }

        public String getStatusBarType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14051")) {
                return (String) ipChange.ipc$dispatch("14051", new Object[]{this});
            }
            return this.statusBarType;
        }

        public void setStatusBarType(String statusBarType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14218")) {
                ipChange.ipc$dispatch("14218", new Object[]{this, statusBarType});
                return;
            }
            this.statusBarType = statusBarType;
        }

        /**
         * The dispatched result is cast to Boolean and unboxed, so a null result would throw
         * NullPointerException.
         */
        public boolean isNaviAnimate() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14100")) {
                return ((Boolean) ipChange.ipc$dispatch("14100", new Object[]{this})).booleanValue();
            }
            return this.isNaviAnimate;
        }

        /**
         * The boolean is boxed with Boolean.valueOf so it can travel in the Object array to
         * ipc$dispatch.
         */
        public void setNaviAnimate(boolean naviAnimate) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14140")) {
                ipChange.ipc$dispatch("14140", new Object[]{this, Boolean.valueOf(naviAnimate)});
                return;
            }
            this.isNaviAnimate = naviAnimate;
        }

        public boolean isNeedLogin() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14105")) {
                return ((Boolean) ipChange.ipc$dispatch("14105", new Object[]{this})).booleanValue();
            }
            return this.needLogin;
        }

        public void setNeedLogin(boolean needLogin) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14147")) {
                ipChange.ipc$dispatch("14147", new Object[]{this, Boolean.valueOf(needLogin)});
                return;
            }
            this.needLogin = needLogin;
        }

        /**
         * Returns the value read from the JSON key scheme.
         */
        public String getPageScheme() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14006")) {
                return (String) ipChange.ipc$dispatch("14006", new Object[]{this});
            }
            return this.pageScheme;
        }

        public void setPageScheme(String pageScheme) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14188")) {
                ipChange.ipc$dispatch("14188", new Object[]{this, pageScheme});
                return;
            }
            this.pageScheme = pageScheme;
        }

        public String getPageName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13986")) {
                return (String) ipChange.ipc$dispatch("13986", new Object[]{this});
            }
            return this.pageName;
        }

        public void setPageName(String pageName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14162")) {
                ipChange.ipc$dispatch("14162", new Object[]{this, pageName});
                return;
            }
            this.pageName = pageName;
        }

        public String getPageTitle() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14026")) {
                return (String) ipChange.ipc$dispatch("14026", new Object[]{this});
            }
            return this.pageTitle;
        }

        public void setPageTitle(String pageTitle) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14201")) {
                ipChange.ipc$dispatch("14201", new Object[]{this, pageTitle});
                return;
            }
            this.pageTitle = pageTitle;
        }

        public String getSpmb() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14042")) {
                return (String) ipChange.ipc$dispatch("14042", new Object[]{this});
            }
            return this.spmb;
        }

        public void setSpmb(String spmb) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14212")) {
                ipChange.ipc$dispatch("14212", new Object[]{this, spmb});
                return;
            }
            this.spmb = spmb;
        }

        /**
         * Returns the raw string without checking it against any fixed set of values.
         */
        public String getType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14089")) {
                return (String) ipChange.ipc$dispatch("14089", new Object[]{this});
            }
            return this.type;
        }

        public void setType(String type) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14256")) {
                ipChange.ipc$dispatch("14256", new Object[]{this, type});
                return;
            }
            this.type = type;
        }

        /**
         * This returns the same field that Item.getLottiJson exposes. When TabData itself is
         * missing, that Item getter returns an empty string instead.
         */
        public String getLottieFile() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13979")) {
                return (String) ipChange.ipc$dispatch("13979", new Object[]{this});
            }
            return this.lottieFile;
        }

        public void setLottieFile(String lottieFile) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14135")) {
                ipChange.ipc$dispatch("14135", new Object[]{this, lottieFile});
                return;
            }
            this.lottieFile = lottieFile;
        }

        public String getIndicatorBarColor() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13969")) {
                return (String) ipChange.ipc$dispatch("13969", new Object[]{this});
            }
            return this.indicatorBarColor;
        }

        public void setIndicatorBarColor(String indicatorBarColor) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14130")) {
                ipChange.ipc$dispatch("14130", new Object[]{this, indicatorBarColor});
                return;
            }
            this.indicatorBarColor = indicatorBarColor;
        }

        public String getThemeColor() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14056")) {
                return (String) ipChange.ipc$dispatch("14056", new Object[]{this});
            }
            return this.themeColor;
        }

        public void setThemeColor(String themeColor) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14233")) {
                ipChange.ipc$dispatch("14233", new Object[]{this, themeColor});
                return;
            }
            this.themeColor = themeColor;
        }

        public String getThemeMidColor() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14064")) {
                return (String) ipChange.ipc$dispatch("14064", new Object[]{this});
            }
            return this.themeMidColor;
        }

        public void setThemeMidColor(String themeMidColor) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14241")) {
                ipChange.ipc$dispatch("14241", new Object[]{this, themeMidColor});
                return;
            }
            this.themeMidColor = themeMidColor;
        }

        public String getSelectedColor() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14038")) {
                return (String) ipChange.ipc$dispatch("14038", new Object[]{this});
            }
            return this.selectedColor;
        }

        public void setSelectedColor(String selectedColor) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14207")) {
                ipChange.ipc$dispatch("14207", new Object[]{this, selectedColor});
                return;
            }
            this.selectedColor = selectedColor;
        }

        public String getPageNameIcon() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13993")) {
                return (String) ipChange.ipc$dispatch("13993", new Object[]{this});
            }
            return this.pageNameIcon;
        }

        public void setPageNameIcon(String pageNameIcon) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14177")) {
                ipChange.ipc$dispatch("14177", new Object[]{this, pageNameIcon});
                return;
            }
            this.pageNameIcon = pageNameIcon;
        }

        public String getPageNameIconSize() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13998")) {
                return (String) ipChange.ipc$dispatch("13998", new Object[]{this});
            }
            return this.pageNameIconSize;
        }

        public void setPageNameIconSize(String pageNameIconSize) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14181")) {
                ipChange.ipc$dispatch("14181", new Object[]{this, pageNameIconSize});
                return;
            }
            this.pageNameIconSize = pageNameIconSize;
        }

        /**
         * The getter keeps the "is" prefix from the field name, while the matching setter drops
         * it.
         */
        public boolean isBackBtnShown() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14095")) {
                return ((Boolean) ipChange.ipc$dispatch("14095", new Object[]{this})).booleanValue();
            }
            return this.isBackBtnShown;
        }

        public void setBackBtnShown(boolean backBtnShown) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14110")) {
                ipChange.ipc$dispatch("14110", new Object[]{this, Boolean.valueOf(backBtnShown)});
                return;
            }
            this.isBackBtnShown = backBtnShown;
        }

        public String getDefaultSearchHint() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13960")) {
                return (String) ipChange.ipc$dispatch("13960", new Object[]{this});
            }
            return this.defaultSearchHint;
        }

        public void setDefaultSearchHint(String defaultSearchHint) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14124")) {
                ipChange.ipc$dispatch("14124", new Object[]{this, defaultSearchHint});
                return;
            }
            this.defaultSearchHint = defaultSearchHint;
        }

        public String getTitleBarType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14081")) {
                return (String) ipChange.ipc$dispatch("14081", new Object[]{this});
            }
            return this.titleBarType;
        }

        public void setTitleBarType(String titleBarType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14251")) {
                ipChange.ipc$dispatch("14251", new Object[]{this, titleBarType});
                return;
            }
            this.titleBarType = titleBarType;
        }

        public String getPageSpmName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14013")) {
                return (String) ipChange.ipc$dispatch("14013", new Object[]{this});
            }
            return this.pageSpmName;
        }

        public void setPageSpmName(String pageSpmName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14192")) {
                ipChange.ipc$dispatch("14192", new Object[]{this, pageSpmName});
                return;
            }
            this.pageSpmName = pageSpmName;
        }

        public String getPageChannel() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13983")) {
                return (String) ipChange.ipc$dispatch("13983", new Object[]{this});
            }
            return this.pageChannel;
        }

        public void setPageChannel(String pageChannel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14155")) {
                ipChange.ipc$dispatch("14155", new Object[]{this, pageChannel});
                return;
            }
            this.pageChannel = pageChannel;
        }
    }

    /**
     * Describes one tab entry. It holds its own icon and name strings plus an optional TabData,
     * and some getters below derive their values from that nested object instead of from Item
     * fields.
     */
    public static class Item implements Serializable, ServiceMarker {
        private static transient IpChange $ipChange = null;
        /**
         * This field has no JSON name annotation, so only a parser matching it by name or
         * setBaseScheme fills it.
         */
        private String baseScheme;
        @JSONField(name = "bigFloatWindow")
        @SerializedName("bigFloatWindow")
        private String bigFloatWindow;
        @JSONField(name = "bigIcon")
        @SerializedName("bigIcon")
        private String bigIcon;
        /**
         * This is separate from the response-level configChangeTime and defaults to 0 when absent.
         */
        @JSONField(name = "configChangeTime")
        @SerializedName("configChangeTime")
        private long configChangeTime;
        @JSONField(name = "iconUnselected")
        @SerializedName("iconUnselected")
        private String iconUnselected;
        @JSONField(name = "overFlowBgIcon")
        @SerializedName("overFlowBgIcon")
        private String overFlowBgIcon;
        @JSONField(name = "overFlowIcon")
        @SerializedName("overFlowIcon")
        private String overFlowIcon;
        @JSONField(name = "positionStyle")
        @SerializedName("positionStyle")
        private String positionStyle;
        /**
         * The JSON key is iconSelected, but the field and its accessors use the name selectedIcon.
         */
        @JSONField(name = "iconSelected")
        @SerializedName("iconSelected")
        private String selectedIcon;
        @JSONField(name = "subTitleName")
        @SerializedName("subTitleName")
        private String subTitleName;
        /**
         * This stays null when tabData is absent from the payload. getTabData, the two font icon
         * getters and getLottiJson each handle that null in a different way.
         */
        @JSONField(name = "tabData")
        @SerializedName("tabData")
        private TabData tabData;
        @JSONField(name = "tabId")
        @SerializedName("tabId")
        private String tabId;
        @JSONField(name = "tabName")
        @SerializedName("tabName")
        private String tabName;
        @JSONField(name = "tabType")
        @SerializedName("tabType")
        private String tabType;

        public String getBaseScheme() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13620")) {
                return (String) ipChange.ipc$dispatch("13620", new Object[]{this});
            }
            return this.baseScheme;
        }

        public void setBaseScheme(String baseScheme) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13750")) {
                ipChange.ipc$dispatch("13750", new Object[]{this, baseScheme});
                return;
            }
            this.baseScheme = baseScheme;
        }

        /**
         * Reads colorSelected directly from the nested object; the outer class may access a nested
         * class's private field. This bypasses TabData.getColorSelected and its dispatch check.
         * For example, with tabData null the result is null, and with colorSelected "#FF0000" the
         * result is "#FF0000".
         */
        public String getSelectedFontIcon() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13672")) {
                return (String) ipChange.ipc$dispatch("13672", new Object[]{this});
            }
            TabData tabData = this.tabData;
            return tabData != null ? tabData.colorSelected : null;
        }

        /**
         * This mirrors getSelectedFontIcon but reads colorUnSelected. It returns null both when
         * tabData is missing and when the color is unset.
         */
        public String getUnSelectedFontIcon() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13737")) {
                return (String) ipChange.ipc$dispatch("13737", new Object[]{this});
            }
            TabData tabData = this.tabData;
            return tabData != null ? tabData.colorUnSelected : null;
        }

        public String getTabType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13733")) {
                return (String) ipChange.ipc$dispatch("13733", new Object[]{this});
            }
            return this.tabType;
        }

        public void setTabType(String tabType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13839")) {
                ipChange.ipc$dispatch("13839", new Object[]{this, tabType});
                return;
            }
            this.tabType = tabType;
        }

        /**
         * getUnSelectedIcon and getIconUnselected both return iconUnselected, so setIconUnselected
         * changes the value both of them report.
         */
        public String getUnSelectedIcon() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13743")) {
                return (String) ipChange.ipc$dispatch("13743", new Object[]{this});
            }
            return this.iconUnselected;
        }

        /**
         * Returns the value parsed from the JSON key iconSelected.
         */
        public String getSelectedIcon() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13694")) {
                return (String) ipChange.ipc$dispatch("13694", new Object[]{this});
            }
            return this.selectedIcon;
        }

        public void setSelectedIcon(String selectedIcon) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13810")) {
                ipChange.ipc$dispatch("13810", new Object[]{this, selectedIcon});
                return;
            }
            this.selectedIcon = selectedIcon;
        }

        public String getTabName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13729")) {
                return (String) ipChange.ipc$dispatch("13729", new Object[]{this});
            }
            return this.tabName;
        }

        public void setTabName(String tabName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13834")) {
                ipChange.ipc$dispatch("13834", new Object[]{this, tabName});
                return;
            }
            this.tabName = tabName;
        }

        public String getTabId() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13717")) {
                return (String) ipChange.ipc$dispatch("13717", new Object[]{this});
            }
            return this.tabId;
        }

        public void setTabId(String tabId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13827")) {
                ipChange.ipc$dispatch("13827", new Object[]{this, tabId});
                return;
            }
            this.tabId = tabId;
        }

        /**
         * Returns 0 if the key was absent. The dispatched result is cast to Long, not Number,
         * before unboxing.
         */
        public long getConfigChangeTime() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13636")) {
                return ((Long) ipChange.ipc$dispatch("13636", new Object[]{this})).longValue();
            }
            return this.configChangeTime;
        }

        public void setConfigChangeTime(long configChangeTime) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13765")) {
                ipChange.ipc$dispatch("13765", new Object[]{this, Long.valueOf(configChangeTime)});
                return;
            }
            this.configChangeTime = configChangeTime;
        }

        public String getBigIcon() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13629")) {
                return (String) ipChange.ipc$dispatch("13629", new Object[]{this});
            }
            return this.bigIcon;
        }

        public void setBigIcon(String bigIcon) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13759")) {
                ipChange.ipc$dispatch("13759", new Object[]{this, bigIcon});
                return;
            }
            this.bigIcon = bigIcon;
        }

        /**
         * When tabData is null, this returns a new empty TabData on every call and never stores
         * it. Values set on that object are lost, and two calls return different objects. For
         * example, getTabData().setPageName("x") followed by getTabData().getPageName() gives
         * null. A non-null result therefore does not show that tab data was parsed.
         */
        public TabData getTabData() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13706")) {
                return (TabData) ipChange.ipc$dispatch("13706", new Object[]{this});
            }
            TabData tabData = this.tabData;
            return tabData == null ? new TabData() : tabData;
        }

        /**
         * This is the same field that getUnSelectedIcon reads.
         */
        public String getIconUnselected() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13642")) {
                return (String) ipChange.ipc$dispatch("13642", new Object[]{this});
            }
            return this.iconUnselected;
        }

        public void setIconUnselected(String iconUnselected) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13776")) {
                ipChange.ipc$dispatch("13776", new Object[]{this, iconUnselected});
                return;
            }
            this.iconUnselected = iconUnselected;
        }

        /**
         * Passing null brings back the fallback paths. getTabData then returns fresh empty
         * objects, the font icon getters return null, and getLottiJson returns an empty string.
         */
        public void setTabData(TabData tabData) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13820")) {
                ipChange.ipc$dispatch("13820", new Object[]{this, tabData});
                return;
            }
            this.tabData = tabData;
        }

        /**
         * Returns an empty string only when tabData is null. Otherwise it returns lottieFile as
         * stored, which can itself be null, so callers must handle both. With tabData null the
         * result is ""; with TabData present but lottieFile unset, it is null.
         */
        public String getLottiJson() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13648")) {
                return (String) ipChange.ipc$dispatch("13648", new Object[]{this});
            }
            TabData tabData = this.tabData;
            return tabData == null ? "" : tabData.lottieFile;
        }

        /**
         * Returns the bigFloatWindow string as parsed, with no parsing of its contents.
         */
        public String getBigFloatWindow() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13628")) {
                return (String) ipChange.ipc$dispatch("13628", new Object[]{this});
            }
            return this.bigFloatWindow;
        }

        public void setBigFloatWindow(String bigFloatWindow) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13757")) {
                ipChange.ipc$dispatch("13757", new Object[]{this, bigFloatWindow});
                return;
            }
            this.bigFloatWindow = bigFloatWindow;
        }

        /**
         * Returns null when subTitleName was absent.
         */
        public String getSubTitleName() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13703")) {
                return (String) ipChange.ipc$dispatch("13703", new Object[]{this});
            }
            return this.subTitleName;
        }

        public void setSubTitleName(String subTitleName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13815")) {
                ipChange.ipc$dispatch("13815", new Object[]{this, subTitleName});
                return;
            }
            this.subTitleName = subTitleName;
        }

        /**
         * Returns the overflow icon string as stored, with no fallback to any other icon field.
         */
        public String getOverFlowIcon() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13660")) {
                return (String) ipChange.ipc$dispatch("13660", new Object[]{this});
            }
            return this.overFlowIcon;
        }

        public void setOverFlowIcon(String overFlowIcon) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13800")) {
                ipChange.ipc$dispatch("13800", new Object[]{this, overFlowIcon});
                return;
            }
            this.overFlowIcon = overFlowIcon;
        }

        /**
         * Returns the overflow background string, separate from overFlowIcon under its own key.
         */
        public String getOverFlowBgIcon() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13651")) {
                return (String) ipChange.ipc$dispatch("13651", new Object[]{this});
            }
            return this.overFlowBgIcon;
        }

        public void setOverFlowBgIcon(String overFlowBgIcon) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13781")) {
                ipChange.ipc$dispatch("13781", new Object[]{this, overFlowBgIcon});
                return;
            }
            this.overFlowBgIcon = overFlowBgIcon;
        }

        /**
         * Returns the raw positionStyle string; no code here checks or converts it.
         */
        public String getPositionStyle() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13668")) {
                return (String) ipChange.ipc$dispatch("13668", new Object[]{this});
            }
            return this.positionStyle;
        }

        public void setPositionStyle(String positionStyle) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13803")) {
                ipChange.ipc$dispatch("13803", new Object[]{this, positionStyle});
                return;
            }
            this.positionStyle = positionStyle;
        }
    }

    /**
     * Returns the stored list reference itself, so changes made through it change this response.
     * The result is null if the key was absent.
     */
    public List<Item> getItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13868")) {
            return (List) ipChange.ipc$dispatch("13868", new Object[]{this});
        }
        return this.items;
    }

    /**
     * Stores the list exactly as given, with no copy, and null is accepted.
     */
    public void setItems(List<Item> items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13909")) {
            ipChange.ipc$dispatch("13909", new Object[]{this, items});
            return;
        }
        this.items = items;
    }

    /**
     * Returns the response-level change time, which is 0 if the key was absent.
     */
    public long getConfigChangeTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13858")) {
            return ((Long) ipChange.ipc$dispatch("13858", new Object[]{this})).longValue();
        }
        return this.configChangeTime;
    }

    public void setConfigChangeTime(long configChangeTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13883")) {
            ipChange.ipc$dispatch("13883", new Object[]{this, Long.valueOf(configChangeTime)});
            return;
        }
        this.configChangeTime = configChangeTime;
    }

    /**
     * Returns false unless something has set the flag, since the field has no JSON key annotation.
     */
    public boolean isForAddressChanged() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13872")) {
            return ((Boolean) ipChange.ipc$dispatch("13872", new Object[]{this})).booleanValue();
        }
        return this.forAddressChanged;
    }

    /**
     * The flag is boxed with Boolean.valueOf for dispatch; otherwise it is written directly.
     */
    public void setForAddressChanged(boolean forAddressChanged) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13895")) {
            ipChange.ipc$dispatch("13895", new Object[]{this, Boolean.valueOf(forAddressChanged)});
            return;
        }
        this.forAddressChanged = forAddressChanged;
    }
}
