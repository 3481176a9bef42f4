/*
 * Supplies the gpsLatitude placeholder from the existing page info (getPageInfo, not
 * buildPageInfo): returns its width as text when the info exists and its height is above zero,
 * otherwise "0.0".
 */
package me.ele.android.lmagex.expression.value;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.expression.ValueProvider;
import me.ele.android.lmagex.page.PageController;

/**
 * 真实纬度, 默认值 0.0
 */

public class GpsLatitudeProvider implements ValueProvider {

    @Override
    public String getValue() {
        PageController.PageInfo pageInfo = LMagexInitializer.getService(PageController.class).getPageInfo(null);
        if (pageInfo != null && pageInfo.getHeight() > 0) {
            return String.valueOf(pageInfo.getWidth());
        } else {
            return "0.0";
        }
    }
}
