/*
 * Supplies the districtId placeholder: builds page info and returns its subtitle as text;
 * String.valueOf turns a null subtitle into "null", while missing page info gives an empty string.
 */
package me.ele.android.lmagex.expression.value;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.expression.ValueProvider;
import me.ele.android.lmagex.page.PageController;

/**
 * 行政区ID
 */

public class DistrictIdProvider implements ValueProvider {

    @Override
    public String getValue() {
        PageController.PageInfo pageInfo = LMagexInitializer.getService(PageController.class).buildPageInfo(null);
        return pageInfo != null ? String.valueOf(pageInfo.getSubtitle()) : "";
    }
}
