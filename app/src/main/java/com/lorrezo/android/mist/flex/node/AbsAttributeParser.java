/*
 * Abstract base for AttributeParser implementations that declares no members beyond a static
 * initializer.
 */
package com.lorrezo.android.mist.flex.node;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class AbsAttributeParser<T> implements AttributeParser<T> {
    static {
        // Both ReportUtil calls run once, when the class is first initialized.
        ReportUtil.addClassCallTime(232921350);
        ReportUtil.addClassCallTime(378657022);
    }
}
