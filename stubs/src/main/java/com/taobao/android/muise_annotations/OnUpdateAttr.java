// Stand-in for the weex (muise) SDK's code-generation annotation (com.taobao.android.muise_annotations.OnUpdateAttr).
package com.taobao.android.muise_annotations;

/** The method that takes a new attribute value, by the attribute's name. */
public @interface OnUpdateAttr {
    String name();
}
