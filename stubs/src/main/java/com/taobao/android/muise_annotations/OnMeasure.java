// Stand-in for the weex (muise) SDK's code-generation annotation (com.taobao.android.muise_annotations.OnMeasure).
package com.taobao.android.muise_annotations;

/** The method that measures a node. */
public @interface OnMeasure {
}
