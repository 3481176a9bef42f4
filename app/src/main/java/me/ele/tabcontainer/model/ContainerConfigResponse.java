/*
 * Data model for a tab container's configuration payload: the response wraps one ConfigData, which
 * holds a list of Item entries, each pairing a baseScheme string with an ItemContent of display
 * fields for one tab. Fields bind to JSON keys by their own names, except the snake_case keys
 * schema_url, navigation_type and navigation_color, which are mapped by both fastjson and Gson
 * annotations so either parser fills the same object. Every accessor first checks its class's
 * static $ipChange hook and, when one is set, hands the call to it instead of touching the field.
 * No setter validates or copies its argument, so absent keys simply stay null.
 */
package me.ele.tabcontainer.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.service.marker.ServiceMarker;

/**
 * Keep stops the shrinker from removing or renaming this class and its members, which
 * reflection-based JSON parsers need to find fields by name.
 */
@Keep
public class ContainerConfigResponse implements ServiceMarker {
    /**
     * Per-class hook read by every accessor below; volatile makes a hook installed on one thread
     * visible to accessors running on another.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Null until setData runs or a parser finds a data key, so callers must null-check before
     * reading items.
     */
    private ConfigData data;

    static {
        // Records this class with ReportUtil when it is first initialised; the second id is
        // repeated in every class of this file.
        ReportUtil.addClassCallTime(1415460003);
        ReportUtil.addClassCallTime(-750789533);
    }

    public ConfigData getData() {
        // The hook is read once into a local, so a hook cleared by another thread between the
        // check and the call cannot cause a null dereference.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // When hooked, the result comes from ipc$dispatch with a fixed key and an argument
            // array holding this as its first element, and the field is not read.
            return (ConfigData) change.ipc$dispatch("671bb591", new Object[]{this});
        }
        return data;
    }

    public void setData(ConfigData data) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // A hooked setter returns right after dispatching, so the field keeps its old value
            // unless the hook itself stores the new one.
            change.ipc$dispatch("7ca286f5", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    /**
     * One tab entry as it appears in ConfigData.items.
     */
    public static class Item implements ServiceMarker {
        public static transient volatile IpChange $ipChange;

        /**
         * Stored as a raw string with no format check.
         */
        private String baseScheme;
        /**
         * Null when the entry carries no content object, so a tab built from it has no name, icons
         * or link.
         */
        private ItemContent content;

        static {
            ReportUtil.addClassCallTime(-1968802156);
            ReportUtil.addClassCallTime(-750789533);
        }

        public String getBaseScheme() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (String) change.ipc$dispatch("f84a86ad", new Object[]{this});
            }
            return baseScheme;
        }

        public void setBaseScheme(String baseScheme) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("87efd669", new Object[]{this, baseScheme});
                return;
            }
            this.baseScheme = baseScheme;
        }

        public ItemContent getContent() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (ItemContent) change.ipc$dispatch("5f504cd6", new Object[]{this});
            }
            return content;
        }

        public void setContent(ItemContent content) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("253e061e", new Object[]{this, content});
                return;
            }
            this.content = content;
        }
    }

    /**
     * Display and navigation settings for one tab; every field is a String, so any numeric or
     * colour parsing is left to the code that reads them.
     */
    public static class ItemContent implements ServiceMarker {
        public static transient volatile IpChange $ipChange;

        private String name;
        /**
         * Both annotations are needed because fastjson honours only JSONField and Gson only
         * SerializedName; dropping one leaves the field null under that parser.
         */
        @JSONField(name = "schema_url")
        @SerializedName("schema_url")
        private String schemaUrl;
        private String badge;
        private String selectedIcon;
        private String unSelectedIcon;
        /**
         * Kept as text, so code that places tabs by it must parse it and handle non-numeric or
         * null values itself.
         */
        private String position;
        private String selectedFontIcon;
        private String unSelectedFontIcon;
        /**
         * As a string it does not order numerically, for example "10" sorts before "9", so ranking
         * must parse it first.
         */
        private String rankingWeight;
        /**
         * Bound to the navigation_type key rather than the field name.
         */
        @JSONField(name = "navigation_type")
        @SerializedName("navigation_type")
        private String navigationType;
        /**
         * Bound to the navigation_color key; the value is passed through unparsed.
         */
        @JSONField(name = "navigation_color")
        @SerializedName("navigation_color")
        private String navigationColor;

        static {
            ReportUtil.addClassCallTime(-1016690875);
            ReportUtil.addClassCallTime(-750789533);
        }

        public String getSelectedFontIcon() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (String) change.ipc$dispatch("1931c800", new Object[]{this});
            }
            return selectedFontIcon;
        }

        /**
         * Like every setter here, stores the given reference as is, including null.
         */
        public void setSelectedFontIcon(String selectedFontIcon) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("4949c676", new Object[]{this, selectedFontIcon});
                return;
            }
            this.selectedFontIcon = selectedFontIcon;
        }

        public String getUnSelectedIcon() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (String) change.ipc$dispatch("e3261af6", new Object[]{this});
            }
            return unSelectedIcon;
        }

        public void setUnSelectedIcon(String unSelectedIcon) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("92696540", new Object[]{this, unSelectedIcon});
                return;
            }
            this.unSelectedIcon = unSelectedIcon;
        }

        public String getBadge() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (String) change.ipc$dispatch("3f4b532c", new Object[]{this});
            }
            return badge;
        }

        public void setBadge(String badge) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("56f7a832", new Object[]{this, badge});
                return;
            }
            this.badge = badge;
        }

        public String getSelectedIcon() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (String) change.ipc$dispatch("eec75d0f", new Object[]{this});
            }
            return selectedIcon;
        }

        public void setSelectedIcon(String selectedIcon) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("7ac2b947", new Object[]{this, selectedIcon});
                return;
            }
            this.selectedIcon = selectedIcon;
        }

        public String getRankingWeight() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (String) change.ipc$dispatch("71a58761", new Object[]{this});
            }
            return rankingWeight;
        }

        public void setRankingWeight(String rankingWeight) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("f7ab469d", new Object[]{this, rankingWeight});
                return;
            }
            this.rankingWeight = rankingWeight;
        }

        public String getName() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (String) change.ipc$dispatch("7c09e698", new Object[]{this});
            }
            return name;
        }

        public void setName(String name) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("99b22cde", new Object[]{this, name});
                return;
            }
            this.name = name;
        }

        public String getSchemaUrl() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (String) change.ipc$dispatch("883e5ca1", new Object[]{this});
            }
            return schemaUrl;
        }

        /**
         * Stores the link target unchecked; an empty or malformed URL is kept as given.
         */
        public void setSchemaUrl(String schemaUrl) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("1caf35d", new Object[]{this, schemaUrl});
                return;
            }
            this.schemaUrl = schemaUrl;
        }

        public String getPosition() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (String) change.ipc$dispatch("216f01ba", new Object[]{this});
            }
            return position;
        }

        public void setPosition(String position) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("974e8ffc", new Object[]{this, position});
                return;
            }
            this.position = position;
        }

        public String getUnSelectedFontIcon() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (String) change.ipc$dispatch("22a13a67", new Object[]{this});
            }
            return unSelectedFontIcon;
        }

        public void setUnSelectedFontIcon(String unSelectedFontIcon) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("9557cdef", new Object[]{this, unSelectedFontIcon});
                return;
            }
            this.unSelectedFontIcon = unSelectedFontIcon;
        }

        public String getNavigationType() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (String) change.ipc$dispatch("7d4b6515", new Object[]{this});
            }
            return navigationType;
        }

        public void setNavigationType(String navigationType) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("3ced5f01", new Object[]{this, navigationType});
                return;
            }
            this.navigationType = navigationType;
        }

        public String getNavigationColor() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (String) change.ipc$dispatch("45771120", new Object[]{this});
            }
            return navigationColor;
        }

        public void setNavigationColor(String navigationColor) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("2392e7be", new Object[]{this, navigationColor});
                return;
            }
            this.navigationColor = navigationColor;
        }
    }

    /**
     * Holds the list of tab items for the response.
     */
    public static class ConfigData implements ServiceMarker {
        public static transient volatile IpChange $ipChange;
        /**
         * Kept by reference: setItems stores the caller's list and getItems returns that same
         * list, so changes made through either are visible through both.
         */
        private List<Item> items;

        static {
            ReportUtil.addClassCallTime(2031684813);
            ReportUtil.addClassCallTime(-750789533);
        }

        public List<Item> getItems() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                // The hook returns Object, so it is cast to a raw List and the element type is not
                // checked here.
                return (List) change.ipc$dispatch("46e3e096", new Object[]{this});
            }
            return items;
        }

        public void setItems(List<Item> items) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("ba1ea0f6", new Object[]{this, items});
                return;
            }
            this.items = items;
        }
    }

    /**
     * A tab badge as configured by the container; render models carry it to the tab views.
     */
    public static class Badge implements ServiceMarker {
    }
}
