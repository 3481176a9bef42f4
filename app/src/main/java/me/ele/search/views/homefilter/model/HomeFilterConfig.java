/*
 * Describes the filter configuration read with fastjson. The @JSONField names map the JSON keys
 * insideSortFilter, outsideSortFilter, quickFilters and style onto the fields below, and
 * FilterStyle carries the browse-mode switch, its style string and the two images shown for each
 * mode.
 */
package me.ele.search.views.homefilter.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class HomeFilterConfig implements Serializable {
    @JSONField(name = "insideSortFilter")
    public List<FilterItem> insideSortItems;
    @JSONField(name = "outsideSortFilter")
    public List<FilterItem> outSideSortItems;
    @JSONField(name = "quickFilters")
    public List<me.ele.search.views.rapidfilter.model.FilterItem> quickFilters;
    @JSONField(name = "style")
    public FilterStyle style;

    public static class FilterStyle implements Serializable {
        private static transient IpChange $ipChange;
        /**
         * Starts at 1, which inverseBrowMode leaves unchanged until the value becomes 2 or 3; any
         * value other than 3 counts as the shop mode in getNowImage and getSearchModeString.
         */
        public int browseModeSwitch = 1;
        public String foodModeImage;
        public String shopModeImage;
        /** "2" asks for the image toggle in the filter bar. */
        public String browseModeSwitchStyle;

        public String getNowImage() {
            IpChange ipChange = $ipChange;
            // Mode 3 shows foodModeImage; 1, 2 and any other value show shopModeImage.
            return AndroidInstantRuntime.support(ipChange, "5891") ? (String) ipChange.ipc$dispatch("5891", new Object[]{this}) : this.browseModeSwitch == 3 ? this.foodModeImage : this.shopModeImage;
        }

        // Toggles between browse modes 2 and 3; other values stay unchanged.
        public void inverseBrowMode() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5908")) {
                ipChange.ipc$dispatch("5908", new Object[]{this});
                return;
            }
            int i = this.browseModeSwitch;
            if (i == 2) {
                this.browseModeSwitch = 3;
            } else if (i == 3) {
                this.browseModeSwitch = 2;
            }
        }

        public String getSearchModeString() {
            IpChange ipChange = $ipChange;
            // Mode 3 yields "店铺" and every other value "商品", the reverse pairing of getNowImage's
            // images.
            return AndroidInstantRuntime.support(ipChange, "5902") ? (String) ipChange.ipc$dispatch("5902", new Object[]{this}) : this.browseModeSwitch == 3 ? "店铺" : "商品";
        }
    }
}
