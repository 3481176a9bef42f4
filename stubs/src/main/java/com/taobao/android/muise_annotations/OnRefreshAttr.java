// Stand-in for the weex (muise) SDK's code-generation annotation (com.taobao.android.muise_annotations.OnRefreshAttr).
package com.taobao.android.muise_annotations;

/** The method that applies a changed attribute to mounted content, by the attribute's name. */
public @interface OnRefreshAttr {
    String name();
}
