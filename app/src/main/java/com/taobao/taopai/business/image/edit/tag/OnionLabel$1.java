/*
 * Holds only a static initializer, which calls ReportUtil.addClassCallTime once when the class
 * first initializes.
 */
package com.taobao.taopai.business.image.edit.tag;

import com.taobao.codetrack.sdk.util.ReportUtil;

class OnionLabel$1 {
    static {
        ReportUtil.addClassCallTime(-870744203);
    }
}
