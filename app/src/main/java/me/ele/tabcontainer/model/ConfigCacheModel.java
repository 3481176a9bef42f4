/*
 * Holds a list of wrapped config items, each pairing one ContainerConfigResponse.Item with a
 * navigation colour, selected and unselected font colours and a string map of scheme parameters.
 * Every field is plain mutable state set through setters or the item constructor, with nothing
 * derived or checked, so any field may be null until set.
 */
package me.ele.tabcontainer.model;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import java.util.List;
import java.util.Map;

import me.ele.service.launch.LaunchTaskGroup;

@Keep
public class ConfigCacheModel implements LaunchTaskGroup {
    /**
     * Null until setItems runs; the reference is stored as given, so later changes to the caller's
     * list show up here.
     */
    private List<WrapperItem> items;

    public List<WrapperItem> getItems() {
        return items;
    }

    public void setItems(final List<WrapperItem> items) {
        this.items = items;
    }

    public static class WrapperItem implements LaunchTaskGroup {
        private ContainerConfigResponse.Item item;
        private String navigationColor;
        private String selectedFontColor;
        private String unSelectedFontColor;
        private Map<String, String> schemeParams;

        /**
         * Leaves every field null; the setters fill them one at a time.
         */
        public WrapperItem() {

        }

        /**
         * Accepts a null item, so getItem may still return null after this constructor.
         */
        public WrapperItem(@Nullable final ContainerConfigResponse.Item item) {
            this.item = item;
        }

        public ContainerConfigResponse.Item getItem() {
            return item;
        }

        public void setItem(final ContainerConfigResponse.Item item) {
            this.item = item;
        }

        public String getNavigationColor() {
            return navigationColor;
        }

        public void setNavigationColor(final String navigationColor) {
            this.navigationColor = navigationColor;
        }

        public String getSelectedFontColor() {
            return selectedFontColor;
        }

        public void setSelectedFontColor(final String selectedFontColor) {
            this.selectedFontColor = selectedFontColor;
        }

        public String getUnSelectedFontColor() {
            return unSelectedFontColor;
        }

        public void setUnSelectedFontColor(final String unSelectedFontColor) {
            this.unSelectedFontColor = unSelectedFontColor;
        }

        public Map<String, String> getSchemeParams() {
            return schemeParams;
        }

        public void setSchemeParams(final Map<String, String> schemeParams) {
            this.schemeParams = schemeParams;
        }


    }
}
