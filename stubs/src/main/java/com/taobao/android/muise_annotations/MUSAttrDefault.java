// Stand-in for the weex (muise) SDK's code-generation annotation (com.taobao.android.muise_annotations.MUSAttrDefault).
package com.taobao.android.muise_annotations;

/** The default value of a node attribute, by the attribute's name. */
public @interface MUSAttrDefault {
    String name();
}
