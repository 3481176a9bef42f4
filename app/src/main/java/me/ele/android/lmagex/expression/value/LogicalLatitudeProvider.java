/*
 * Supplies the logicalLatitude placeholder from freshly built page info: returns its width as text
 * when the width is above zero; missing info or a width of 0 or less gives "0.0".
 */
package me.ele.android.lmagex.expression.value;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.expression.ValueProvider;
import me.ele.android.lmagex.page.PageController;

/**
 * 逻辑纬度
 */

public class LogicalLatitudeProvider implements ValueProvider {

    @Override
    public String getValue() {
        PageController.PageInfo pageInfo = LMagexInitializer.getService(PageController.class).buildPageInfo(null);
        if (pageInfo != null && pageInfo.getWidth() > 0) {
            return String.valueOf(pageInfo.getWidth());
        } else {
            return "0.0";
        }
    }
}
