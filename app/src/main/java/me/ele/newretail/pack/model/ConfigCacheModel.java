/*
 * Cacheable form of the tab configuration: a list of WrapperItem, each pairing a response item
 * with derived font colors, a navigation color and the parameters for its scheme.
 * DataProcessFunction fills these through the setters and serializes the whole model with
 * fastjson, which reads the getters. @Keep stops code shrinking from removing or renaming these
 * members.
 */
package me.ele.newretail.pack.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import me.ele.service.marker.MarkerOne;

@Keep
public class ConfigCacheModel implements MarkerOne{
    private List<WrapperItem> items;

    public List<WrapperItem> getItems() {
        return items;
    }

    public void setItems(List<WrapperItem> items) {
        this.items = items;
    }

    public static class WrapperItem implements MarkerOne{
        private ContainerConfigResponse.Item item;

        /**
         * Nothing in DataProcessFunction sets this field; buildWrapperItem only copies its current
         * value into the scheme params.
         */
        private String navigationColor;
        private String selectedFontColor;
        private String unSelectedFontColor;
        //scheme参数参数列表
        private Map<String,String> schemeParams;

        /**
         * The no-argument constructor leaves every field null, so the setters must fill them.
         */
        public WrapperItem() {
        }

        public WrapperItem(@Nullable ContainerConfigResponse.Item item) {
            this.item = item;
        }

        public ContainerConfigResponse.Item getItem() {
            return item;
        }

        public void setItem(ContainerConfigResponse.Item item) {
            this.item = item;
        }

        public String getNavigationColor() {
            return navigationColor;
        }

        public void setNavigationColor(String navigationColor) {
            this.navigationColor = navigationColor;
        }

        public String getSelectedFontColor() {
            return selectedFontColor;
        }

        public void setSelectedFontColor(String selectedFontColor) {
            this.selectedFontColor = selectedFontColor;
        }

        public String getUnSelectedFontColor() {
            return unSelectedFontColor;
        }

        public void setUnSelectedFontColor(String unSelectedFontColor) {
            this.unSelectedFontColor = unSelectedFontColor;
        }

        public Map<String, String> getSchemeParams() {
            return schemeParams;
        }

        public void setSchemeParams(Map<String, String> schemeParams) {
            this.schemeParams = schemeParams;
        }
    }
}
