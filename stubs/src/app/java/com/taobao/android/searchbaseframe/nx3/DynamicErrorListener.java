// Stand-in for the search frame's dynamic render error listener (com.taobao.android.searchbaseframe.nx3.DynamicErrorListener), written from its callers.
package com.taobao.android.searchbaseframe.nx3;

import com.taobao.android.searchbaseframe.widget.IWidget;

/**
 * Hears that a widget's dynamic template failed: for which mod and template, of what type, and
 * with which code.
 */
public interface DynamicErrorListener {
    void onDynamicError(IWidget sender, String mod, Object template, String type, String code);
}
