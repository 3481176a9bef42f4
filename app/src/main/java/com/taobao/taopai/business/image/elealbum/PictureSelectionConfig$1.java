/*
 * Only records a class-load call time with ReportUtil when the class initializes.
 */
package com.taobao.taopai.business.image.elealbum;

import com.taobao.codetrack.sdk.util.ReportUtil;

class PictureSelectionConfig$1 {
    static {
        ReportUtil.addClassCallTime(-1775254498);
    }
}
